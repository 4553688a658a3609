/*
 * Submits loan bills. beforeProcess generates the repayment plans. process resets the outstanding
 * principal to the drawn amount and takes up credit through creditBizSubmit; for bills other than
 * bonds it also recomputes the term. beforeCommit sets each bill's undrawn amount from its
 * contract, then writes the repayment plan back. getSelector lists the fields these steps read.
 */
package kd.tmc.cfm.business.opservice.loanbill;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.exception.KDException;
import kd.tmc.cfm.common.enums.LoanTypeEnum;
import kd.tmc.cfm.common.enums.LoanWBTypeEnum;
import kd.tmc.cfm.common.helper.BusinessHelper;
import kd.tmc.cfm.common.helper.CfmBillCommonHelper;
import kd.tmc.cfm.common.helper.CreditLimitHelper;
import kd.tmc.cfm.common.helper.LoanBillHelper;
import kd.tmc.cfm.common.helper.LoanBillRepayPlanHelper;
import kd.tmc.cfm.common.helper.LoanWriteBackHelper;
import kd.tmc.fbp.business.opservice.AbstractTmcBizOppService;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;

public class LoanBillSumbitService extends AbstractTmcBizOppService {

    /**
     * 获取需要回传的单据字段
     */
    @Override
    public List<String> getSelector() {
        // Fields loaded for submission, including the currency precision and the repayment plan
        // entries.
        List<String> sic = new ArrayList<>(10);
        sic.add("notrepayamount"); // 未还本金
        sic.add("creditlimit"); // 授信额度
        sic.add("billno"); // 单据编号
        sic.add("datasource"); // 数据来源
        sic.add("org"); // ORG
        sic.add("creditorg"); // 授信组织
        sic.add("registorg");
        sic.add("textdebtor"); // 借款人（文本）
        sic.add("textcreditor"); // 贷款人（文本）
        sic.add("returnreason"); // 驳回原因
        //租赁信息页签
        sic.add("productfactory");
        sic.add("isinit");
        sic.add("lendernature");
        sic.add("creditorg");
        sic.add("creditor");
        sic.add("creditortype");
        sic.add("textcreditor");
        sic.add("debtortype");
        sic.add("debtor");
        sic.add("textdebtor");
        sic.add("loancontractbill");

        sic.add("issetpluspoint");
        sic.add("condition_entry_er");
        sic.add("startintdate");
        sic.add("term");
        sic.add("convertrate");

        sic.add("loancontractbill");// 贷款合同
        sic.add("accountbank");// 付款银行
        sic.add("drawamount");// 借款金额
        sic.add("bizdate");// 业务日期
        sic.add("expiredate");// 到期日期
        sic.add("stageplan");
        sic.add("repaymentway");
        sic.add("currency");
        sic.add("currency.amtprecision");
        sic.add("productfactory");
        sic.add("fixedRepayAmount");
        sic.add("loancontractbill");// 贷款合同

        //还款计划
        sic.add("repayplan_entry");
        sic.add("repayplan_entry.exrepaymentdate");
        sic.add("repayplan_entry.exdrawamount");
        sic.add("repayplan_entry.erepayamount");
        sic.add("repayplan_entry.enotrepayamount");
        sic.add("repayplan_entry.repayaccount");
        sic.add("repayplan_entry.repaymentmodifier");
        sic.add("repayplan_entry.repaymentmodifytime");
        sic.add("repayplan_entry.seq");
        sic.add("repayplan_entry.repaystate");
        sic.add("eassrcid");
        return sic;
    }

    @Override
    public void beforeProcess(List<ExtendedDataEntity> dataEntities) throws KDException {
        super.beforeProcess(dataEntities);
        // The repayment plans are generated before process, on the extended entities.
        LoanBillRepayPlanHelper.autoGenRepayPlan(dataEntities);
    }

    @Override
    public void process(DynamicObject[] dataEntities) throws KDException {
        CfmBillCommonHelper.setNeedSaveFieldValue(dataEntities);
        for (DynamicObject data : dataEntities) {
            BusinessHelper.clearReturnreason(data); // 清空退回原因
            // Example: a drawamount of 1,000,000 sets notrepayamount to 1,000,000, whatever value
            // it had before.
            data.set("notrepayamount", data.getBigDecimal("drawamount")); // 未还本金 = 借款金额

            // The apply bill is found from the loan contract, with the entity name passed to the
            // lookup.
            DynamicObject applybill = BusinessHelper.getLoanApplyBill(data.getDynamicObject("loancontractbill"), data.getDataEntityType().getName());
            String loanType = data.getString("loantype");
            DynamicObject productFactory = data.getDynamicObject("productfactory");

            // 申请合同出账处理
            if (LoanTypeEnum.isBanksLoan(loanType)) {
                // Bank-syndicate loans take up credit on the syndicate entries only when the
                // product factory is missing or has isloancommit false.
                if (EmptyUtil.isEmpty(productFactory) || !productFactory.getBoolean("isloancommit")) {
                    CreditLimitHelper.creditBizSubmit(data, applybill, "banksyndicate_entry"
                            , "e_bankcreditlimit");
                }
            } else {
                // Every other loan type always takes up credit on the header limit.
                CreditLimitHelper.creditBizSubmit(data, applybill, null, null);
            }

            // Bond bills keep their stored term; all other bills derive it from the interest start
            // date to the expiry date.
            if (!StringUtils.equals(data.getDynamicObjectType().getName(), "cfm_loanbill_bond")) {
                String term = DateUtils.getDiff_ymd(data.getDate("startintdate"),
                        data.getDate("expiredate"));
                data.set("term", term);
            }
        }
    }

    @Override
    public void beforeCommit(DynamicObject[] dataEntities) throws KDException {
        super.beforeCommit(dataEntities);
        for (DynamicObject loanBill : dataEntities) {
            // The id is read here for the write-back below.
            Long loanBillId = loanBill.getLong("id");
            // 更新未出账金额
            this.updateNotDrawAmount(loanBill);
            // 回写还款计划
            LoanWriteBackHelper.writeBack(loanBillId, LoanWBTypeEnum.REPAYPLAN);
        }
    }

    /**
     * 更新未出账金额
     */
    private void updateNotDrawAmount(DynamicObject loanBill) {
        BigDecimal convertRate = loanBill.getBigDecimal("convertrate");
        DynamicObject currency = loanBill.getDynamicObject("currency");
        // Amounts are rounded to the currency's precision, or to 6 when the bill has no currency.
        int scale = EmptyUtil.isNoEmpty(currency) ? currency.getInt("amtprecision") : 6;
        // 计算未出账金额
        long contractId = loanBill.getDynamicObject("loancontractbill").getLong("id");
        BigDecimal notDrawAmount = LoanBillHelper.getNotDrawAmount(contractId, convertRate, scale);
        // 未出账金额加上该笔借款单的出账金额
        loanBill.set("notdrawamount", notDrawAmount.add(loanBill.getBigDecimal("drawamount")));
    }

}
