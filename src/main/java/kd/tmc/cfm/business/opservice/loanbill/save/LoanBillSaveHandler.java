/*
 * Save handler for every loan bill: the credit organisation defaults to the bill's org, the
 * outstanding principal is the drawn amount less what is repaid, and the creditor and debtor texts
 * take the names of the referenced creditor and debtor.
 */
package kd.tmc.cfm.business.opservice.loanbill.save;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tmc.fbp.business.opservice.common.chain.BusinessBatchHandler;
import kd.tmc.fbp.business.opservice.common.chain.BusinessHandleParam;

public class LoanBillSaveHandler implements BusinessBatchHandler {

    @Override
    public void doProcess(DynamicObject[] bills, BusinessHandleParam param) {
        for (DynamicObject bill : bills) {
            if (bill.getDynamicObject("creditorg") == null) {
                bill.set("creditorg", bill.getDynamicObject("org"));
            }
            bill.set("notrepayamount", bill.getBigDecimal("drawamount").subtract(bill.getBigDecimal("repayamount")));
            DynamicObject creditor = bill.getDynamicObject("creditor");
            if (creditor != null) {
                bill.set("textcreditor", creditor.getString("name"));
            }
            DynamicObject debtor = bill.getDynamicObject("debtor");
            if (debtor != null) {
                bill.set("textdebtor", debtor.getString("name"));
            }
        }
    }
}
