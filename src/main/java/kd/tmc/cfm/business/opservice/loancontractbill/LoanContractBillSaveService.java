/*
 * Prepares loan contracts on save and, where required, occupies credit in advance. Helpers first
 * fill derived fields and reset the linked applications' confirm status. A save that is not an
 * initial import then resets the undrawn amount and clears the cycle-loan flag for one-time
 * drawing. Each contract gets its term from its dates and loses its credit limit when it may not
 * use it. Initial imports call creditBizSubmit directly. Other saves create a credit-use record
 * and call creditBizSave, but only when pre-use applies. afterProcess then sets the application
 * confirm status and attachments.
 */
package kd.tmc.cfm.business.opservice.loancontractbill;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;
import kd.tmc.cfm.common.enums.DrawWayEnum;
import kd.tmc.cfm.common.helper.CfmAttachmentHelper;
import kd.tmc.cfm.common.helper.CfmBillCommonHelper;
import kd.tmc.cfm.common.helper.CfmContractBillHelper;
import kd.tmc.cfm.common.helper.CreditLimitHelper;
import kd.tmc.fbp.business.opservice.AbstractTmcBizOppService;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;

public class LoanContractBillSaveService extends AbstractTmcBizOppService {
    @Override
    public List<String> getSelector() {
        // process reads loantype, creditortype, drawway, startdate, enddate and loanapply, so
        // these fields must stay loaded.
        List<String> sic = super.getSelector();
        sic.add("notdrawamount");
        sic.add("returnreason");
        sic.add("currency");
        sic.add("amount");
        sic.add("registorg");
        sic.add("datasource");
        sic.add("lendernature");
        sic.add("org");
        sic.add("sourcebillid");
        sic.add("lenderapplyno");
        sic.add("datasource");
        sic.add("rateadjustcycletype");
        sic.add("creditorg");
        sic.add("creditor");
        sic.add("creditortype");
        sic.add("textcreditor");
        sic.add("debtortype");
        sic.add("debtor");
        sic.add("textdebtor");
        sic.add("finproduct");
        sic.add("productfactory");
        sic.add("creditlimit");
        sic.add("loanapply");
        sic.add("e_creditlimit");
        sic.add("loantype");
        sic.add("startdate");
        sic.add("enddate");
        sic.add("iscycleloan");
        sic.add("drawway");
        return sic;
    }

    /**
     * 贷款合同占用额度
     * @param dataEntities
     * @throws KDException
     */
    public void process(DynamicObject[] dataEntities) throws KDException {
        //合同保存设置是否使用我方额度 和 设置可用额度
        CfmBillCommonHelper.setNeedSaveFieldValue(dataEntities);
        CfmContractBillHelper.dealFieldValueOnSave(dataEntities);
        // 重置关联融资用款申请单的贷款合同确认状态
        CfmContractBillHelper.resetApplyBillConfirmStatus(dataEntities);
        // 是否初始化引入
        boolean isByInit = "true".equals(operationVariable.get("byInit"));
        // 非初始化时重置未提款金额
        if (!isByInit){
            for (DynamicObject contractDO : dataEntities) {
                // The undrawn amount always restarts at the contract amount. For example, a
                // contract of 1,000,000 gets 1,000,000, whatever value it held before.
                contractDO.set("notdrawamount", contractDO.getBigDecimal("amount"));
                // One-time drawing cannot be a cycle loan, so the flag is forced to false.
                if(DrawWayEnum.ONCE.getValue().equals(contractDO.getString("drawway"))){
                    contractDO.set("iscycleloan",false);
                }
            }
        }
        for (DynamicObject contractDO : dataEntities) {
            String loanType = contractDO.getString("loantype");
            Date startDate = contractDO.getDate("startdate");
            Date endDate = contractDO.getDate("enddate");
            // The term is recomputed only when both dates are set; otherwise the stored term stays
            // as it is.
            if (EmptyUtil.isNoEmpty(startDate) && EmptyUtil.isNoEmpty(endDate)) {
                String term = DateUtils.getDiff_ymd(startDate, endDate);
                contractDO.set("term", term);
            }
            // 若非使用我方额度，则清空额度字段
            if (!CfmContractBillHelper.mayUseCreditLimit(contractDO)) {
                // Cleared before the credit calls below, so they see no header limit for this
                // contract.
                contractDO.set("creditlimit", null);
            }
            // An initial import occupies credit directly, with no application and without the
            // pre-use check.
            if(isByInit){
                // 提前占用额度
                CreditLimitHelper.creditBizSubmit(contractDO, null, "banksyndicate_entry",
                        "e_creditlimit");
            }else{
                // 需要提前占用额度
                if(CfmContractBillHelper.creditPreUse( loanType, contractDO.getString("creditortype"))){
                    // 创建额度占用使用
                    CreditLimitHelper.createCreditUse(contractDO, true);

                    DynamicObject applyBillF7 = contractDO.getDynamicObject("loanapply");
                    DynamicObject applyBill = null;
                    if(applyBillF7 != null){
                        // Loads only the id and creditlimit of the linked application for
                        // creditBizSave.
                        applyBill = TmcDataServiceHelper.loadSingle(applyBillF7.getPkValue(),"cfm_loan_apply","id,creditlimit");
                    }
                    // 预占额度
                    CreditLimitHelper.creditBizSave(contractDO, applyBill, "banksyndicate_entry",
                            "e_creditlimit");
                }
            }

        }
    }

    @Override
    public void afterProcess(DynamicObject[] dataEntities) throws KDException {
        // Runs after process; the confirm status is set with false here, while delete passes true.
        super.afterProcess(dataEntities);
        // 更新关联融资用款申请单的贷款合同确认状态
        CfmContractBillHelper.setLoanApplyBillConfirmStatus(dataEntities, false);
        // 合同带出附件
        CfmAttachmentHelper.dealAttachment(dataEntities);
    }
}
