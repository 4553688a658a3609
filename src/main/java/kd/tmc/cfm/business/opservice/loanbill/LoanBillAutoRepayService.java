/*
 * Creates repayment bills for the given loan bills, then submits and optionally audits them
 * according to the requested status. First the "repaymentinitpushandsave" operation runs on all
 * bills in one call and leaves the new repayment bills saved. Then the ids of the loan bills
 * pushed successfully are used, one by one, to look up the automatic repayment bill. Each bill
 * found is submitted, and it is audited only when the status is "audit" and its submit succeeded.
 */
package kd.tmc.cfm.business.opservice.loanbill;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDException;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.tmc.cfm.common.helper.op.repaymentbill.RepaymentBillDAOHelper;
import kd.tmc.cfm.common.helper.op.repaymentbill.RepaymentBillOpHelper;
import kd.tmc.fbp.business.opservice.AbstractTmcBizOppService;
import kd.tmc.fbp.common.util.EmptyUtil;

public class LoanBillAutoRepayService extends AbstractTmcBizOppService {

    @Override
    public void process(DynamicObject[] dataEntities) throws KDException {
        // 生成自动还款单
        String entryName = dataEntities[0].getDynamicObjectType().getName();
        Map<String, String> operationVariable = this.getOperationVariable();
        // Requested final status; any value other than "submit" or "audit", including null, leaves
        // the repayment bills saved only.
        String status = operationVariable.get("billstatus");
        OperateOption option = OperateOption.create();
        option.setVariableValue("auto", "true");
        // Forces the push to stop at the save stage; submit and audit follow as separate calls
        // below.
        option.setVariableValue("billstatus", "save");
        OperationResult operationResult = OperationServiceHelper
            .executeOperate("repaymentinitpushandsave", entryName, dataEntities, option);
        // Only successful pushes are followed up; their ids are treated as loan bill ids in the
        // lookup below.
        List<Object> successPkIds = operationResult.getSuccessPkIds();

        // 提交还款单
        for (Object data : successPkIds) {
            if ("submit".equals(status) || "audit".equals(status)) {
                DynamicObject saveRepaymentBill = RepaymentBillDAOHelper.getAutoRepaymentBillByLoanBillId(data);
                // A loan bill with no automatic repayment bill is skipped.
                if (EmptyUtil.isEmpty(saveRepaymentBill)) {
                    continue;
                }
                OperateOption operateOption = OperateOption.create();
                // The same option, with WF set to TRUE, is passed to both submit and audit.
                operateOption.setVariableValue("WF", "TRUE");

                OperationResult submitResult = RepaymentBillOpHelper.submit(new DynamicObject[] {saveRepaymentBill}, operateOption);

                // 审核还款单
                if ("audit".equals(status) && submitResult.isSuccess()) {
                    // Only the ids that submitted successfully go on to audit.
                    RepaymentBillOpHelper.audit(submitResult.getSuccessPkIds().toArray(), operateOption);
                }
            }

        }
    }

}
