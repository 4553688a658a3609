/*
 * Look-up of the repayment bill pushed automatically from a loan bill: the saved (not yet
 * submitted) cfm_repaymentbill whose source bill is the loan bill.
 */
package kd.tmc.cfm.common.helper.op.repaymentbill;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;

public class RepaymentBillDAOHelper {

    /** The newest saved repayment bill made from the loan bill, or null when there is none. */
    public static DynamicObject getAutoRepaymentBillByLoanBillId(Object loanBillId) {
        QFilter filter = new QFilter("sourcebillid", "=", loanBillId)
                .and("billstatus", "=", BillStatusEnum.SAVE.getValue());
        DynamicObject[] bills = TmcDataServiceHelper.load("cfm_repaymentbill", "id,billno,billstatus,sourcebillid",
                filter.toArray());
        return bills.length == 0 ? null : bills[bills.length - 1];
    }
}
