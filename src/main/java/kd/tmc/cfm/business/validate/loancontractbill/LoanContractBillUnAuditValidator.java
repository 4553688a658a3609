/*
 * Blocks un-audit of contract bills that can no longer be reversed. Only bills in audited status
 * are checked, and other statuses pass with no message. The rules form a chain where the first
 * failing one adds its message and ends the checks for that bill. Stock (initial) contracts are
 * rejected first, then loan contracts whose creditor is the settlement center. Next come bills
 * with downstream documents, and finally the contract-status or confirmation-status rule, chosen
 * by creditor type and lender nature.
 */
package kd.tmc.cfm.business.validate.loancontractbill;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.exception.KDBizException;
import kd.tmc.cfm.common.enums.ConfirmStatusEnum;
import kd.tmc.cfm.common.enums.LenderNatureEnum;
import kd.tmc.cfm.common.enums.LoanContractStatusEnum;
import kd.tmc.cfm.common.helper.BusinessHelper;
import kd.tmc.cfm.common.resource.AbstractBizResource;
import kd.tmc.cfm.common.resource.BizResourceFactory;
import kd.tmc.fbp.business.validate.AbstractTmcBizOppValidator;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.enums.CreditorTypeEnum;

import org.apache.commons.lang3.StringUtils;

public class LoanContractBillUnAuditValidator extends AbstractTmcBizOppValidator {


    @Override
    public List<String> getSelector() {
        super.getSelector();
        List<String> selector = new ArrayList<>();
        // 存量合同
        selector.add("isinit");
        // 贷款人性质
        selector.add("lendernature");
        selector.add("datasource");
        //确认状态
        selector.add("confirmstatus");
        //单据状态
        selector.add("billstatus");
        //合同状态
        selector.add("contractstatus");
        selector.add("creditorg");
        selector.add("org");
        selector.add("productfactory");
        selector.add("creditortype");
        selector.add("rateadjustcycletype");
        return selector;
    }

    public void validate(ExtendedDataEntity[] dataEntities) throws KDBizException {

        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject loanContractBill = dataEntity.getDataEntity();
            AbstractBizResource bizResource = new BizResourceFactory().getBizResource(loanContractBill.getString("datasource"));
            String billStatus = loanContractBill.getString("billstatus");
            // Bills not yet audited get no check here.
            if (StringUtils.equals(BillStatusEnum.AUDIT.getValue(), billStatus)) {
                if (loanContractBill.getBoolean("isinit")) {
                    this.addErrorMessage(dataEntity, bizResource.getCbUnauditContractInit());
                } else {
                    String entityName = loanContractBill.getDataEntityType().getName();
                    String creditorType = loanContractBill.getString("creditortype");
                    // This rejection applies only to the loan-contract entity; an investment
                    // contract with a settlement-center creditor goes on to the downstream check.
                    if (CreditorTypeEnum.SETTLECENTER.getValue().equals(creditorType) && "cfm_loancontractbill".equals(entityName)) {
                        this.addErrorMessage(dataEntity, ResManager.loadKDString("债权人为结算中心的合同不支持反审核。", "LoanBillUnAuditValidator_1", "tmc-cfm-business", new Object[0]));
                    } else {

                        //验证业务次序是否可以继续操作
                        String checkTargetBillsMsg = BusinessHelper.checkTargetBills(loanContractBill.getDataEntityType().getName(), loanContractBill.getLong("id"));
                        // A non-blank message from the helper means later bills block the
                        // reversal, and that message is shown as it is.
                        if (StringUtils.isNotBlank(checkTargetBillsMsg)) {
                            this.addErrorMessage(dataEntity, checkTargetBillsMsg);
                        } else {
                            String lenderNature = loanContractBill.getString("lendernature");
                            // Reached with a settlement-center creditor only for non-loan
                            // entities, or with an out-of-group lender. These bills must still be
                            // in registered status, and continue skips the confirmation rule for
                            // them.
                            if (CreditorTypeEnum.SETTLECENTER.getValue().equals(creditorType) || LenderNatureEnum.OUTGROUP.getValue().equals(lenderNature)) {
                                String contractStatus = loanContractBill.getString("contractstatus");
                                if (!StringUtils.equals(LoanContractStatusEnum.REGISTERED.getValue(), contractStatus))
                                    this.addErrorMessage(dataEntity, bizResource.getCbUnauditContractStatus());
                                continue;
                            }
                            String confirmStatus = loanContractBill.getString("confirmstatus");
                            // All other bills can be un-audited only while still waiting for
                            // confirmation.
                            if (!ConfirmStatusEnum.WAITCONFIRM.getValue().equals(confirmStatus)) {
                                this.addErrorMessage(dataEntity, bizResource.getUnauditConfirmStatus());
                            }
                        }
                    }
                }
            }
        }

    }
}
