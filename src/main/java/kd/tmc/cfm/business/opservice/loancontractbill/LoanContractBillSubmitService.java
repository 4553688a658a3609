/*
 * Prepares loan contracts on submit and occupies their credit in advance. The steps match a
 * regular save, but none depends on an init flag. It clears the return reason, resets the undrawn
 * amount to the contract amount, drops an unusable credit limit, forces one-time drawing to
 * non-cycle, and computes the term. Every contract then gets a credit-use record, created with
 * false, and a creditBizSubmit call with its loaded application. Unlike save, there is no pre-use
 * check. afterProcess sets the application confirm status and attachments.
 */
package kd.tmc.cfm.business.opservice.loancontractbill;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;
import kd.tmc.cfm.common.enums.DrawWayEnum;
import kd.tmc.cfm.common.helper.BusinessHelper;
import kd.tmc.cfm.common.helper.CfmAttachmentHelper;
import kd.tmc.cfm.common.helper.CfmBillCommonHelper;
import kd.tmc.cfm.common.helper.CfmContractBillHelper;
import kd.tmc.cfm.common.helper.CreditLimitHelper;
import kd.tmc.fbp.business.opservice.AbstractTmcBizOppService;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;

public class LoanContractBillSubmitService extends AbstractTmcBizOppService {
    /**
     * 获取服务选择的字段
     *
     */
    @Override
    public List<String> getSelector() {
        // The selector also loads term, which process overwrites when both dates are set.
        List<String> sic = super.getSelector();
        sic.add("loantype");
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
        sic.add("startdate");
        sic.add("enddate");
        sic.add("term");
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
        for (DynamicObject contractDO : dataEntities) {
            //清除退回原因
            BusinessHelper.clearReturnreason(contractDO);
            // Reset on every submit, so any earlier undrawn value is replaced by the contract
            // amount.
            contractDO.set("notdrawamount", contractDO.getBigDecimal("amount"));
            // 若非使用我方额度，则清空额度字段
            if (!CfmContractBillHelper.mayUseCreditLimit(contractDO)) {
                // Cleared before createCreditUse and creditBizSubmit run, so they see no header
                // limit.
                contractDO.set("creditlimit", null);
            }
            if(DrawWayEnum.ONCE.getValue().equals(contractDO.getString("drawway"))){
                contractDO.set("iscycleloan",false);
            }

            DynamicObject applybillF7 = contractDO.getDynamicObject("loanapply");
            DynamicObject applyBill = null;
            if(applybillF7 != null){
                // Loads the full application record from cfm_loan_apply; it stays null when no
                // application is linked.
                applyBill = TmcDataServiceHelper.loadSingle(applybillF7.getPkValue(),
                        "cfm_loan_apply");
            }
            Date startDate = contractDO.getDate("startdate");
            Date endDate = contractDO.getDate("enddate");
            // The term is left unchanged when either date is missing.
            if (EmptyUtil.isNoEmpty(startDate) && EmptyUtil.isNoEmpty(endDate)) {
                String term = DateUtils.getDiff_ymd(startDate, endDate);
                contractDO.set("term", term);
            }

            // 创建额度占用使用
            CreditLimitHelper.createCreditUse(contractDO, false);
            // 提前占用额度
            CreditLimitHelper.creditBizSubmit(contractDO, applyBill, "banksyndicate_entry",
                    "e_creditlimit");
        }
    }

    @Override
    public void afterProcess(DynamicObject[] dataEntities) throws KDException {
        // Runs after process has occupied credit for all submitted contracts.
        super.afterProcess(dataEntities);
        // 更新关联融资用款申请单的贷款合同确认状态
        CfmContractBillHelper.setLoanApplyBillConfirmStatus(dataEntities, false);
        // 合同带出附件
        CfmAttachmentHelper.dealAttachment(dataEntities);
    }
}
