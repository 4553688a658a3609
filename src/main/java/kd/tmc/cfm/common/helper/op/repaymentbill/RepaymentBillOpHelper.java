/*
 * Runs the submit and audit operations of the repayment bill (cfm_repaymentbill) with the given
 * option and hands back the operation's result.
 */
package kd.tmc.cfm.common.helper.op.repaymentbill;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.tmc.fbp.common.helper.TmcOperateServiceHelper;

public class RepaymentBillOpHelper {

    private static final String REPAYMENT_BILL = "cfm_repaymentbill";

    public static OperationResult submit(DynamicObject[] repaymentBills, OperateOption option) {
        return TmcOperateServiceHelper.execOperate("submit", REPAYMENT_BILL, repaymentBills, option);
    }

    /** Audits the stored repayment bills of the ids. */
    public static OperationResult audit(Object[] repaymentBillIds, OperateOption option) {
        return TmcOperateServiceHelper.execOperate("audit", REPAYMENT_BILL, repaymentBillIds, option);
    }
}
