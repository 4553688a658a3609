/*
 * Runs the checks a loan or investment contract must pass before submit, on top of the save checks
 * from the parent validator. getSelector extends the parent's field list so that every property
 * read here is loaded with the bill. Each entity first goes through the parent's save and
 * float-rate checks. It then gets the product-factory-driven required fields, credit-limit,
 * creditor/debtor, client-org, guarantee and synchronous-draw checks in that order. Problems are
 * collected with addErrorMessage rather than thrown, so one bill can gather several messages, and
 * the guarantee check only adds a warning.
 */
package kd.tmc.cfm.business.validate.loancontractbill;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.exception.KDBizException;
import kd.tmc.cfm.common.enums.BizTypeEnum;
import kd.tmc.cfm.common.enums.GuaranteeEnum;
import kd.tmc.cfm.common.enums.LoanTypeEnum;
import kd.tmc.cfm.common.helper.CfmContractBillHelper;
import kd.tmc.cfm.common.helper.DefaultProductFactoryHelper;
import kd.tmc.cfm.common.resource.AbstractBizResource;
import kd.tmc.cfm.common.resource.BizResourceFactory;
import kd.tmc.fbp.common.enums.CreditorTypeEnum;
import kd.tmc.fbp.common.enums.RepaymentWayEnum;
import kd.tmc.fbp.common.enums.SettleIntModeEnum;
import kd.tmc.fbp.common.enums.TmcAppEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.helper.TmcParameterHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * 借款合同提交校验器
 */
public class LoanContractBillSubmitValidator extends LoanContractBillSaveValidator {

    @Override
    public List<String> getSelector() {
        // Starts from the parent's selector so the fields its save checks read stay loaded, then
        // appends the fields read by the submit checks below.
        List<String> selector = super.getSelector();
        // 业务类型
        selector.add("loantype");
        // 贷款人性质
        selector.add("lendernature");
        // 借款人
        selector.add("debtor");
        // Debtor type and text are read by validateCreditorDebtor for investment contracts, to
        // resolve the debtor in base data and compare its name.
        selector.add("debtortype");
        selector.add("textdebtor");
        // 利率类型
        selector.add("interesttype");
        // 利率
        selector.add("interestrate");
        // 是否代客贷款
        selector.add("isclientloan");
        // 委托单位
        selector.add("clientorg");
        // 还款方式
        selector.add("repaymentway");
        // 分期还款计划
        selector.add("stageplan");
        // 业务日期
        selector.add("bizdate");
        // Start and end dates; startdate is compared with the synchronous draw date in
        // validateSyncDrawInfo.
        selector.add("startdate");
        selector.add("enddate");
        // 合同是否有限制条款
        selector.add("islimitclause");
        // 说明
        selector.add("limitclauseexplain");
        // 调息模板
        selector.add("rateadjuststyle");
        // 浮动符号
        selector.add("ratesign");
        // 浮动点
        selector.add("ratefloatpoint");
        // 利率变化模式
        selector.add("rateadjuststyle");
        // 利率调整基准日
        selector.add("rateadjustdate");
        // 利率调整周期
        selector.add("rateadjustcycle");
        // 利率调整周期单位
        selector.add("rateadjustcycletype");

        // datasource selects the BizResourceFactory resource, so the same check can report
        // source-specific message text.
        selector.add("datasource");
        //业务类型
        selector.add("loantype");
        //贷款人账户
        selector.add("loaneracctbank");
        //收款账户
        selector.add("accountbank");
        //产品工厂
        selector.add("productfactory");
        //是否计息
        selector.add("iscallint");
        //参考利率
        selector.add("referencerate");
        //结息方式
        selector.add("settleintmode");
        //工作日历
        selector.add("workcalendar");
        //债权人
        selector.add("creditor");
        // Creditor type, org and text are read by validateCreditorDebtor for loan contracts.
        selector.add("creditortype");
        selector.add("creditorg");
        selector.add("textcreditor");

        //授信合同
        selector.add("creditlimit");

        //还款方式
        selector.add("repaymentway");
        //结息计划
        selector.add("interestsettledplan");
        //计息基准
        selector.add("basis");
        //结息计划
        selector.add("interestsettledplan");
        //担保方式
        selector.add("guarantee");
        //担保合同
        selector.add("entry_gcontract");

        //同步提款
        selector.add("issyncdraw");
        // Amounts and dates read only by validateSyncDrawInfo when issyncdraw is set.
        selector.add("amount");
        selector.add("syncdrawamount");
        selector.add("expiredate");
        selector.add("syncdrawdate");
        selector.add("startintdate");
        selector.add("fixedrepayamount");

        return selector;
    }

    @Override
    public void validate(ExtendedDataEntity[] dataEntities) throws KDBizException {
        // Each entity is validated on its own, and messages attach to that entity only.
        for (ExtendedDataEntity dataEntity : dataEntities) {
            validate(dataEntity);
        }
    }

    @Override
    protected void validate(ExtendedDataEntity dataEntity) {
        // The parent's save checks run first and add messages without stopping, so submit can
        // report save-level and submit-level errors together.
        super.validate(dataEntity);
        super.validateFloatRate(dataEntity);
        validateMustInput(dataEntity);
        DynamicObject contractBill = dataEntity.getDataEntity();

        // Resource chosen from datasource; it supplies the text for most of the messages below.
        AbstractBizResource bizResource = new BizResourceFactory().getBizResource(contractBill.getString("datasource"));
        // 校验是否有限制条款
        Boolean isLimitClause = contractBill.getBoolean("islimitclause");
        String limitClauseExplain = contractBill.getString("limitclauseexplain");
        // The explanation is needed only when the limit-clause flag is set; a whitespace-only
        // explanation counts as blank.
        if (isLimitClause && StringUtils.isBlank(limitClauseExplain)) {
            addErrorMessage(dataEntity, bizResource.getCbIslimitCheck());
        }


        // A credit contract is demanded only when the helper says this bill must use a credit
        // limit. Syndicated loans check each syndicate row, and all other loan types check the
        // header field.
        if (CfmContractBillHelper.mustUseCreditLimit(contractBill)) {
            String loanType = contractBill.getString("loantype");
            if (LoanTypeEnum.isBanksLoan(loanType)) {
                DynamicObjectCollection entrys = contractBill.getDynamicObjectCollection("banksyndicate_entry");
                // One error per row with no credit contract, so two empty rows give the same
                // message twice.
                for (DynamicObject entry : entrys) {
                    DynamicObject creditlimit = entry.getDynamicObject("e_creditlimit");
                    if (EmptyUtil.isEmpty(creditlimit)) {
                        addErrorMessage(dataEntity, ResManager.loadKDString("银团-授信合同不能为空。", "LoanContractBillSubmitValidator_14", "tmc-cfm-business", new Object[0]));
                    }
                }
            } else {
                DynamicObject creditLimitDO = contractBill.getDynamicObject("creditlimit");
                if (EmptyUtil.isEmpty(creditLimitDO)) {
                    addErrorMessage(dataEntity, ResManager.loadKDString("授信合同不能为空", "LoanContractBillSubmitValidator_02", "tmc-cfm-business", new Object[0]));
                }
            }
        }

        // Creditor or debtor check, picked by entity type.
        validateCreditorDebtor(dataEntity, contractBill, bizResource);

        //如果是委贷类型合同委托单位为必填
        if (BizTypeEnum.ENTRUST.getValue().equals(contractBill.getString("loantype")) && EmptyUtil.isEmpty(contractBill.getDynamicObject("clientorg"))) {
            // Entrusted loan with no client org.
            addErrorMessage(dataEntity, bizResource.getCbClientorgNotNull());
        }
        // The guarantee tip runs when the entity has no issyncdraw property or the flag is false;
        // with synchronous draw on, it is skipped.
        if (!contractBill.containsProperty("issyncdraw") || !contractBill.getBoolean("issyncdraw")) {
            this.loanContractGuaranteeTip(dataEntity);
        }
        this.validateSyncDrawInfo(dataEntity);
    }

    /**
     * Adds a warning, not an error, so submit can go on after the user confirms. It fires only
     * when the guarantee string holds any of the ensure, mortgage or pledge codes, the main org's
     * parameter requires relating debt, and the guarantee-contract entry has no rows. If the
     * parameter is off or rows exist, it returns early.
     */
    private void loanContractGuaranteeTip(ExtendedDataEntity dataEntity) {
        DynamicObject loanContract = dataEntity.getDataEntity();
        String guarantee = loanContract.getString("guarantee");
        if (guarantee.contains(GuaranteeEnum.ENSURE.getValue()) || guarantee.contains(GuaranteeEnum.MORTGAGE.getValue()) || guarantee.contains(GuaranteeEnum.PLEDGE.getValue())) {
            if (!this.isRelateDebt(loanContract)) {
                return;
            }

            if (EmptyUtil.isNoEmpty(loanContract.getDynamicObjectCollection("entry_gcontract"))) {
                return;
            }

            this.addWarningMessage(dataEntity, ResManager.loadKDString("参数债务必须关联担保为是，目前合同没有关联，后续的提款或放款环节会必须关联担保合同，请问是否继续？", "LoanContractBillSubmitValidator_08", "tmc-cfm-business", new Object[0]));
        }

    }

    /**
     * Finds the bill's main-org field name from the entity metadata, reads that org's id, and
     * returns the GM app's boolean parameter "isrelatedebt" for that org.
     */
    private boolean isRelateDebt(DynamicObject bizBill) {
        return TmcParameterHelper.getAppBoolParameter(TmcAppEnum.GM.getId(), bizBill.getDynamicObject(EntityMetadataCache.getDataEntityType(bizBill.getDataEntityType().getName()).getMainOrg()).getLong("id"), "isrelatedebt");
    }

    /**
     * Uses the bill's product factory, or the default one when none is set. If that factory bears
     * interest, settlement mode and interest type are both required. The repayment-way checks then
     * run in every case.
     */
    private void validateMustInput(ExtendedDataEntity dataEntity) {
        DynamicObject contractBill = dataEntity.getDataEntity();
        DynamicObject productFactory = DefaultProductFactoryHelper.getProductFactoryOrDefault(contractBill);
        if (productFactory.getBoolean("iscallint")) {
            if (EmptyUtil.isEmpty(contractBill.getString("settleintmode")))
                addErrorMessage(dataEntity, ResManager.loadKDString("结息方式不能为空。", "LoanContractBillSubmitValidator_05", "tmc-cfm-business", new Object[0]));
            String interestType = contractBill.getString("interesttype");
            if (EmptyUtil.isEmpty(interestType)) {
                addErrorMessage(dataEntity, ResManager.loadKDString("利率类型不能为空。", "LoanContractBillSubmitValidator_7", "tmc-cfm-business", new Object[0]));
            }
        }
        validateByRepaymentWay(dataEntity, productFactory);
    }

    /**
     * Makes two independent checks. First, when there is no product factory or it bears interest,
     * a bill with an interest rate, repayment way isZdyhk and settlement mode gdpljx must have an
     * interest settlement plan. Second, repayment ways debx, debj and dbdx need a stage plan
     * whatever the interest settings.
     */
    private void validateByRepaymentWay(ExtendedDataEntity dataEntity, DynamicObject productFactory) {
        DynamicObject contractBill = dataEntity.getDataEntity();
        AbstractBizResource bizResource = new BizResourceFactory().getBizResource(contractBill.getString("datasource"));
        String repaymentWay = contractBill.getString("repaymentway");
        if (EmptyUtil.isEmpty(productFactory) || productFactory.getBoolean("iscallint")) {
            BigDecimal interestRate = contractBill.getBigDecimal("interestrate");
            if (EmptyUtil.isNoEmpty(interestRate) && RepaymentWayEnum.isZdyhk(repaymentWay)) {
                DynamicObject settleIntPlan = contractBill.getDynamicObject("interestsettledplan");
                String settleMode = contractBill.getString("settleintmode");
                if (SettleIntModeEnum.gdpljx.getValue().equals(settleMode) && EmptyUtil.isEmpty(settleIntPlan)) {
                    addErrorMessage(dataEntity, bizResource.getInterestSettledPlanNotNull());
                }
            }
        }
        // These are the three repayment ways that require a stage plan; any other way passes the
        // second check with or without one.
        List<String> repayWays = Lists.newArrayList(RepaymentWayEnum.debx.getValue(), RepaymentWayEnum.debj.getValue(), RepaymentWayEnum.dbdx.getValue());
        if (repayWays.contains(repaymentWay) && EmptyUtil.isEmpty(contractBill.getDynamicObject("stageplan"))) {
            addErrorMessage(dataEntity, bizResource.getStagePlanNotNull());
        }
    }

    /**
     * Investment contracts check the debtor side and receiving-loaner account. Loan contracts
     * check the creditor side and receiving account. Any other entity name gets no check. For a
     * type other than OTHER, the stored id is loaded from the base-data form for that type, and
     * its name must equal the typed text.
     */
    private void validateCreditorDebtor(ExtendedDataEntity dataEntity, DynamicObject contractBill, AbstractBizResource bizResource) {
        String entityName = contractBill.getDynamicObjectType().getName();
        if ("cim_invest_contract".equals(entityName)) {
            String debtorName = contractBill.getString("textdebtor");
            if (EmptyUtil.isEmpty(contractBill.getString("textdebtor"))) {
                addErrorMessage(dataEntity, bizResource.getLoanFundOrgNotNull());
            } else {
                String debtorType = contractBill.getString("debtortype");
                if (!CreditorTypeEnum.OTHER.getValue().equals(debtorType)) {
                    Long debtorId = contractBill.getLong("debtor");
                    // The stored type code is upper-cased to match the enum constant name, and its
                    // form id tells which base-data entity holds the debtor.
                    String bdTypeEntity = CreditorTypeEnum.valueOf(debtorType.toUpperCase()).getFormId();
                    DynamicObject baseDO = TmcDataServiceHelper.loadSingle(debtorId, bdTypeEntity);
                    String bdName = baseDO.getString("name");
                    // The match is exact and case-sensitive, so a renamed base record or a changed
                    // text field both fail here.
                    if (!debtorName.equals(bdName)) {
                        addErrorMessage(dataEntity, ResManager.loadKDString("借款人数据有误，请重新填写借款人。", "LoanContractBillSubmitValidator_04", "tmc-cfm-business", new Object[0]));
                    }
                }
            }
            DynamicObject loanerAcctBank = contractBill.getDynamicObject("loaneracctbank");
            if (EmptyUtil.isEmpty(loanerAcctBank)) {
                addErrorMessage(dataEntity, bizResource.getContractLoanerAcctBankNotNull());
            }
        } else if ("cfm_loancontractbill".equals(entityName)) {
            String creditorName = contractBill.getString("textcreditor");
            if (EmptyUtil.isEmpty(contractBill.getString("textcreditor"))) {
                addErrorMessage(dataEntity, bizResource.getCreditorCanNotNull());
            } else {
                String creditorType = contractBill.getString("creditortype");
                if (!CreditorTypeEnum.OTHER.getValue().equals(creditorType)) {
                    Long creditorId = contractBill.getLong("creditor");
                    String bdTypeEntity = CreditorTypeEnum.valueOf(creditorType.toUpperCase()).getFormId();
                    // Only the name field is loaded, which is all the comparison needs.
                    DynamicObject baseDO = TmcDataServiceHelper.loadSingle(creditorId, bdTypeEntity, "name");
                    String bdName = baseDO.getString("name");
                    if (!creditorName.equals(bdName)) {
                        addErrorMessage(dataEntity, ResManager.loadKDString("债权人数据有误，请重新填写债权人。", "LoanContractBillSubmitValidator_03", "tmc-cfm-business", new Object[0]));
                    }
                }
            }
            DynamicObject accountBank = contractBill.getDynamicObject("accountbank");
            if (EmptyUtil.isEmpty(accountBank)) {
                addErrorMessage(dataEntity, bizResource.getContractAcctBankNotNull());
            }
        }
    }

    /**
     * Marks these checks as belonging to the submit operation.
     */
    @Override
    protected String getOpVatidateName() {
        return "submit";
    }

    /**
     * Applies only to loan and investment contracts with synchronous draw on. It checks the drawn
     * amount against zero and the contract amount, the maturity date against the interest start
     * date, the draw date against the contract start date, and the fixed repayment against the
     * drawn amount. Example: with an amount of 1,000,000, a draw of 1,200,000 adds the "cannot
     * exceed" error, and a fixed repayment of 1,300,000 adds the fixed-repayment error as well.
     */
    private void validateSyncDrawInfo(ExtendedDataEntity dataEntity) {
        DynamicObject loanContract = dataEntity.getDataEntity();
        String entityName = loanContract.getDynamicObjectType().getName();
        if ("cfm_loancontractbill".equals(entityName) || "cim_invest_contract".equals(entityName)) {
            boolean isSyncDraw = loanContract.getBoolean("issyncdraw");
            if (!isSyncDraw) {
                return;
            }
            BigDecimal amount = loanContract.getBigDecimal("amount");
            BigDecimal syncDrawAmount = loanContract.getBigDecimal("syncdrawamount");
            // Zero fails because compareTo returns 0, so the draw must be strictly positive.
            if (syncDrawAmount.compareTo(BigDecimal.ZERO) <= 0) {
                addErrorMessage(dataEntity, ResManager.loadKDString("同步提款的提款金额要大于0。", "LoanContractBillSubmitValidator_11", "tmc-cfm-business", new Object[0]));
            }

            if (syncDrawAmount.compareTo(amount) > 0) {
                addErrorMessage(dataEntity, ResManager.loadKDString("同步提款的提款金额不能大于借款金额。", "LoanContractBillSubmitValidator_09", "tmc-cfm-business", new Object[0]));
            }
            Date expireDate = loanContract.getDate("expiredate");
            Date syncDrawDate = loanContract.getDate("syncdrawdate");
            Date startDate = loanContract.getDate("startdate");
            Date startIntDate = loanContract.getDate("startintdate");
            // Date.before is strict, so an interest start date equal to the maturity date passes.
            if (expireDate.before(startIntDate)) {
                addErrorMessage(dataEntity, ResManager.loadKDString("同步提款的起息日不能晚于到期日。", "LoanContractBillSubmitValidator_10", "tmc-cfm-business", new Object[0]));
            }

            // Same strictness: drawing on the contract start date is allowed.
            if (syncDrawDate.before(startDate)) {
                addErrorMessage(dataEntity, ResManager.loadKDString("放款日期不能小于合同开始日期。", "CfmNewBizResource_316", "tmc-cfm-common", new Object[0]));
            }
            BigDecimal fixedRepayAmount = loanContract.getBigDecimal("fixedrepayamount");
            // The fixed repayment is bounded by the drawn amount, not the full contract amount,
            // and is skipped when empty.
            if (EmptyUtil.isNoEmpty(fixedRepayAmount) && fixedRepayAmount.compareTo(syncDrawAmount) > 0) {
                addErrorMessage(dataEntity, ResManager.loadKDString("固定还款金额不能大于提款金额。", "LoanContractBillSubmitValidator_12", "tmc-cfm-business", new Object[0]));
            }
        }
    }

    private void validateSupportedCurrency(ExtendedDataEntity dataEntity, DynamicObject contractBill) {
        String entityName = contractBill.getDynamicObjectType().getName();
        if ("cfm_loancontractbill".equals(entityName)) {
            DynamicObject accountBank = contractBill.getDynamicObject("accountbank");
            Collection<Long> supportedCurrencys = CfmContractBillHelper.getCurrencyPks(accountBank.getLong("id"));
            DynamicObject contractCurrency = contractBill.getDynamicObject("currency");
            if (EmptyUtil.isNoEmpty(contractCurrency) && EmptyUtil.isNoEmpty(accountBank) && !supportedCurrencys.contains(contractCurrency.getLong("id"))) {
                addErrorMessage(dataEntity, ResManager.loadKDString("收款账户不支持业务币别，请重新选择。", "LoanContractBillSubmitValidator_13", "tmc-cfm-business", new Object[0]));
            }
        }
    }
}
