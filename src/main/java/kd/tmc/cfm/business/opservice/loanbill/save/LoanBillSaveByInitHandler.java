/*
 * Save handler for initial loan bills (isinit), entered for loans running before the system:
 * they are already drawn, and interest is accrued up to their initial accrual end date
 * (initendpreinstdate), which becomes the accrual end date (endpreinstdate).
 */
package kd.tmc.cfm.business.opservice.loanbill.save;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tmc.cfm.common.enums.DrawTypeEnum;
import kd.tmc.fbp.business.opservice.common.chain.BusinessBatchHandler;
import kd.tmc.fbp.business.opservice.common.chain.BusinessHandleParam;

public class LoanBillSaveByInitHandler implements BusinessBatchHandler {

    @Override
    public void doProcess(DynamicObject[] bills, BusinessHandleParam param) {
        for (DynamicObject bill : bills) {
            if (!bill.getBoolean("isinit")) {
                continue;
            }
            bill.set("drawtype", DrawTypeEnum.DRAWED.getValue());
            if (bill.getDate("initendpreinstdate") != null) {
                bill.set("endpreinstdate", bill.getDate("initendpreinstdate"));
            }
        }
    }
}
