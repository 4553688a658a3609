/* Stand-in for the maker's base library (not its code): the extension point that lets an extension fill more fields of an interest bill made from a batch row. */
package kd.sdk.tmc.cfm.extpoint.interestbill;

import kd.bos.dataentity.entity.DynamicObject;

public interface ILoanIntBillBatchSecondDevFields {
    void loanIntBillBatchSecondDevFields(DynamicObject batchIntBill, DynamicObject entry, DynamicObject targetIntBill);
}
