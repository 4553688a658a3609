/*
 * Audits loan bills in three stages of the operation. process sets audit and wait-confirm status
 * and then branches on creditor type. Settlement-center creditors get a settle status that depends
 * on the entity type. Other creditors, when they auto-confirm or when issyncdraw is "true", are
 * marked drawn and get confirmation info. beforeCommit applies the same creditor-type and confirm
 * test to write back the contract and update unified loan links for those bills, and afterProcess
 * hands all bills to the attachment helper.
 */
package kd.tmc.cfm.business.opservice.loanbill;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.tmc.cfm.common.enums.ConfirmStatusEnum;
import kd.tmc.cfm.common.enums.DrawTypeEnum;
import kd.tmc.cfm.common.enums.SettleCenterStatusEnum;
import kd.tmc.cfm.common.helper.BusinessHelper;
import kd.tmc.cfm.common.helper.CfmAttachmentHelper;
import kd.tmc.cfm.common.helper.LoanWriteBackHelper;
import kd.tmc.cfm.common.helper.UnifyLoanRepayHelper;
import kd.tmc.fbp.business.opservice.AbstractTmcBizOppService;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.enums.CreditorTypeEnum;

public class LoanBillAuditService extends AbstractTmcBizOppService {

    private static Log logger = LogFactory.getLog(LoanBillAuditService.class);

    /**
     * Loads the status, party, amount, date and unified-loan entry fields used by this service and
     * by the helpers that receive the loan bill.
     */
    @Override
    public List<String> getSelector() {
        List<String> sic = super.getSelector();
        sic.add("drawtype");
        sic.add("sourcebillid");
        sic.add("confirmstatus");
        sic.add("lendernature");
        sic.add("loantype");
        sic.add("datasource");
        sic.add("creditorg");
        sic.add("org");
        sic.add("confirmer");
        sic.add("confirmtime");
        sic.add("accountbank");
        sic.add("loaneracctbank");
        sic.add("calculaterateamount");
        sic.add("notrepayamount");
        sic.add("amount");
        sic.add("drawamount");
        sic.add("productfactory");
        sic.add("isinit");
        sic.add("creditor");
        sic.add("creditortype");
        sic.add("textcreditor");
        sic.add("debtortype");
        sic.add("debtor");
        sic.add("textdebtor");
        sic.add("loancontractbill");
        sic.add("settlestatus");
        sic.add("currency");
        // 借款时间
        sic.add("bizdate");
        // 放款本位币
        sic.add("convertdrawamt");
        // 汇率
        sic.add("convertrate");
        //计算利息
        sic.add("calculaterateamount");
        sic.add("notrepayamount");
        //贷款利率
        sic.add("loanrate");
        // 起息日期
        sic.add("startintdate");
        sic.add("term");
        //到期日期
        sic.add("expiredate");
        //支持统贷统还功能
        sic.add("isunifyloanreturn");
        //统贷统还登记信息分录
        sic.add("unifyloanfrom_entry");
        sic.add("unifyloanfrom_entry.e_loanbillid");
        sic.add("unifyloanfrom_entry.e_useamt");
        sic.add("unifyloanfrom_entry.e_payamt");
        sic.add("unifyloanfrom_entry.e_notpayint");
        sic.add("unifyloanfrom_entry.e_payint");
        sic.add("unifyloanfrom_entry.e_useloanamt");
        return sic;
    }

    @Override
    public void process(DynamicObject[] dataEntities) throws KDException {
        // Compared case-insensitively with "true"; a missing variable gives null, which
        // equalsIgnoreCase treats as not equal, so it counts as false.
        boolean isSyncDraw = Boolean.TRUE.toString().equalsIgnoreCase(getOperationVariable().get("issyncdraw"));
        for (DynamicObject loanBill : dataEntities) {
            loanBill.set("billstatus", BillStatusEnum.AUDIT.getValue());
            // Every audited bill starts as waiting for confirmation; fillConfirmInfo below runs
            // only for auto-confirmed or synchronously drawn bills.
            loanBill.set("confirmstatus", ConfirmStatusEnum.WAITCONFIRM.getValue());
            String creditorType = loanBill.getString("creditortype");
            if (CreditorTypeEnum.SETTLECENTER.getValue().equals(creditorType)) {
                String entityName = loanBill.getDataEntityType().getName();
                // For settlement-center creditors, a cfm_loanbill becomes SUBMIT and any other
                // loan bill entity becomes ACCEPT.
                if ("cfm_loanbill".equals(entityName)) {
                    loanBill.set("settlestatus", SettleCenterStatusEnum.SUBMIT.getValue());
                } else {
                    loanBill.set("settlestatus", SettleCenterStatusEnum.ACCEPT.getValue());
                }
            } else {
                // 非结算中心，审核自动确认直接填入确认信息
                if (BusinessHelper.isAutoConfirm(loanBill) || isSyncDraw) {
                    // The bill is marked drawn before its confirmation info is filled, and only on
                    // the non-settlement-center path.
                    loanBill.set("drawtype", DrawTypeEnum.DRAWED.getValue());
                    BusinessHelper.fillConfirmInfo(loanBill);
                }
            }
        }
    }

    @Override
    public void beforeCommit(DynamicObject[] dataEntities) throws KDException {
        // The variable is parsed the same way as in process, so both stages choose the same bills
        // when the variable is set.
        boolean isSyncDraw = Boolean.TRUE.toString().equalsIgnoreCase(getOperationVariable().get("issyncdraw"));
        for (DynamicObject loanBill : dataEntities) {
            String creditorType = loanBill.getString("creditortype");
            if (!CreditorTypeEnum.SETTLECENTER.getValue().equals(creditorType)) {
                // 非结算中心，审核自动确认直接回写合同
                if (BusinessHelper.isAutoConfirm(loanBill) || isSyncDraw) {
                    // The contract write-back and unified loan update run only for
                    // non-settlement-center bills that meet the same auto-confirm or sync-draw
                    // test as in process.
                    LoanWriteBackHelper.writeBackContract(loanBill);
                    // The unified loan helper is called once per bill with a one-element array.
                    UnifyLoanRepayHelper.updateRelateLoanUnify(new DynamicObject[]{loanBill});
                }
            }
        }
    }

    @Override
    public void afterProcess(DynamicObject[] dataEntities) throws KDException {
        super.afterProcess(dataEntities);
        // Runs after the superclass post-processing, on the whole batch at once.
        CfmAttachmentHelper.dealAttachment(dataEntities);
    }
}
