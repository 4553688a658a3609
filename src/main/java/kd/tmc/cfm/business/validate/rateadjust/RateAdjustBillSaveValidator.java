/*
 * Checks a rate adjustment bill before it is saved and records each problem with addErrorMessage
 * instead of throwing, so one entity can collect several messages. For each entity, validateDate
 * first tests the adjustment effective date against the contract or extended end date, earlier
 * audited adjustments and extension bills, and the settlement dates of the loan bills being
 * adjusted. Then validate requires a real change: on header fields when the adjustment targets the
 * contract, or on entry rows otherwise. It also blocks saving when a related loan bill has
 * interest settlement in progress. When a fixed or agreed rate is switched to floating, it further
 * checks for in-progress repayments and required floating-rate fields. The getSelector list
 * declares the header and entry fields that these checks read.
 */
package kd.tmc.cfm.business.validate.rateadjust;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.cfm.common.enums.AdjustEleEnum;
import kd.tmc.cfm.common.enums.DataSourceEnum;
import kd.tmc.cfm.common.enums.RateAdjustStyleEnum;
import kd.tmc.cfm.common.helper.CfmRateAdjustWriteBackHelper;
import kd.tmc.cfm.common.helper.RateAdjustHelper;
import kd.tmc.cfm.common.resource.AbstractBizResource;
import kd.tmc.cfm.common.resource.BizResourceFactory;
import kd.tmc.fbp.business.validate.AbstractTmcBizOppValidator;
import kd.tmc.fbp.common.enums.InterestTypeEnum;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * @Description: 利率调整单-保存操作校验器
 */
public class RateAdjustBillSaveValidator extends AbstractTmcBizOppValidator {

    /**
     * Adds to the parent's selector list the header fields and the entry columns that validate and
     * validateDate read from each data entity.
     */
    @Override
    public List<String> getSelector() {

        List<String> selectors = super.getSelector();
        // 主单据体
        selectors.add("loancontractbill");
        selectors.add("adjustele");
        selectors.add("refrate");
        selectors.add("rateadjustkey");
        selectors.add("rateadjustval");
        selectors.add("ratesign");
        selectors.add("interestrate");
        selectors.add("ratefloatpoint");
        selectors.add("afterrefrate");
        selectors.add("afterrateadjustkey");
        selectors.add("afterrateadjustval");
        selectors.add("afterratesign");
        selectors.add("afterinterestrate");
        selectors.add("afterratefloatpoint");
        selectors.add("adjusteffectdate");
        selectors.add("datasource");
        selectors.add("isadjusttofloat");
        selectors.add("rateadjuststyle");
        selectors.add("rateadjustdate");
        // 分录体
        selectors.add("entry");
        selectors.add("entry.lloanrate");
        selectors.add("entry.lratesign");
        selectors.add("entry.lratefloatpoint");
        selectors.add("entry.afterlloanrate");
        selectors.add("entry.afterlratesign");
        selectors.add("entry.afterlratefloatpoint");
        selectors.add("entry.ldrawbill");
        selectors.add("entry.lisadjust");
        return selectors;
    }

    @Override
    public void validate(ExtendedDataEntity[] dataEntitys) throws KDBizException {

        // When the operation option carries the op_from_isc variable, every check below is skipped
        // and no entity gets a message.
        if (getOption().containsVariable("op_from_isc")) {
            return;
        }
        for (ExtendedDataEntity entity : dataEntitys) {
            // 校验调整生效日期
            validateDate(entity);
            DynamicObject dataEntity = entity.getDataEntity();
            String dataSource = dataEntity.getString("datasource");
            String adjustEle = dataEntity.getString("adjustele");
            DynamicObject loanContractBill = dataEntity.getDynamicObject("loancontractbill");
            // 计息方式
            String interestType = loanContractBill.getString("interesttype");
            // 债券的利率调整单需要重新计算计息方式
            String entityName = dataEntity.getDataEntityType().getName();
            // 调整利率为浮动收益率
            boolean isAdjustToFloat = dataEntity.getBoolean("isadjusttofloat");

            // Only the bond bill type recomputes the interest type through the helper; other bill
            // types keep the interesttype stored on the contract.
            if (StringUtils.equals("cfm_rateadjustbill_bond", entityName)) {
                interestType = CfmRateAdjustWriteBackHelper.reCalInterestType(loanContractBill, interestType);
            }

            // The contract branch works on header fields only; any other adjustele value goes to
            // the entry-row branch.
            if (AdjustEleEnum.ADJUSTCONTRACT.getValue().equals(adjustEle)) {
                // For a fixed or agreed rate that stays non-floating, only the header rate value
                // is compared. compareTo ignores scale, so 3.50 against 3.5 counts as unchanged
                // and is rejected. An empty afterinterestrate skips the check.
                if ((InterestTypeEnum.FIXED.getValue().equals(interestType) || InterestTypeEnum.AGREE.getValue().equals(interestType)) && !isAdjustToFloat) {
                    // 校验利率是否存在修改
                    BigDecimal afterInterestRate = dataEntity.getBigDecimal("afterinterestrate");
                    BigDecimal interestRate = dataEntity.getBigDecimal("interestrate");
                    if (EmptyUtil.isNoEmpty(afterInterestRate) && afterInterestRate.compareTo(interestRate) == 0) {
                        this.addErrorMessage(entity, ResManager.loadKDString("调整选项为调整合同,合同调整后利率（%）没有发生变化,不能保存。",
                                "RateAdjustBillSaveValidator_4", "tmc-cfm-business", new Object[]{}));
                    }

                } else {
                    //调整合同 操作校验
                    // 校验调整后参考利率非空
                    DynamicObject afterRefrate = dataEntity.getDynamicObject("afterrefrate");
                    // A missing reference rate adds a message, but the change detection below
                    // still runs for this entity.
                    if (EmptyUtil.isEmpty(afterRefrate)) {
                        this.addErrorMessage(entity, ResManager.loadKDString("调整选项为调整合同,调整后参考利率不能为空。",
                                "RateAdjustBillSaveValidator_5", "tmc-cfm-business", new Object[]{}));
                    }
                    String afterRateSign = dataEntity.getString("afterratesign");
                    BigDecimal afterRateFloatPoint = dataEntity.getBigDecimal("afterratefloatpoint");

                    // 是否存在实际值的调整操作
                    boolean chgFlag = true;
                    DynamicObject refrate = dataEntity.getDynamicObject("refrate");
                    String rateSign = dataEntity.getString("ratesign");
                    BigDecimal rateFloatPoint = dataEntity.getBigDecimal("ratefloatpoint");
                    // chgFlag becomes false only when the after-reference rate, sign and float
                    // point are all present and equal the current ones. For example, the same
                    // reference rate, the same sign and 25 against 25.00 BP make the header
                    // unchanged.
                    if (EmptyUtil.isNoEmpty(afterRefrate) && EmptyUtil.isNoEmpty(afterRateSign) && EmptyUtil.isNoEmpty(afterRateFloatPoint)
                            && afterRefrate.equals(refrate) && afterRateSign.equals(rateSign) && afterRateFloatPoint.compareTo(rateFloatPoint) == 0) {
                        chgFlag = false;
                    }

                    // The reset style is read from the contract here, not from the bill's own
                    // rateadjuststyle used in the floating switch check below.
                    if (RateAdjustStyleEnum.CYCLE.getValue().equals(loanContractBill.getString("rateadjuststyle"))) {
                        // With cycle resetting, an unchanged rate alone is not rejected. The reset
                        // period key and value must also be unchanged, and the empty-period
                        // message takes priority over the no-change message.
                        String afterRateAdjustKey = dataEntity.getString("afterrateadjustkey");
                        int afterRateAdjustVal = dataEntity.getInt("afterrateadjustval");
                        String rateAdjustKey = dataEntity.getString("rateadjustkey");
                        int rateAdjustVal = dataEntity.getInt("rateadjustval");
                        // 校验重置周期非空
                        if (EmptyUtil.isEmpty(afterRateAdjustKey) || EmptyUtil.isEmpty(afterRateAdjustVal)) {
                            this.addErrorMessage(entity, ResManager.loadKDString("调整选项为调整合同,调整后利率重置周期不能为空。",
                                    "RateAdjustBillSaveValidator_7", "tmc-cfm-business", new Object[]{}));
                        } else if (!chgFlag && EmptyUtil.isNoEmpty(afterRateAdjustKey) && EmptyUtil.isNoEmpty(afterRateAdjustVal) && afterRateAdjustVal == rateAdjustVal && afterRateAdjustKey.equals(rateAdjustKey)) {
                            // 如果利率没有发生变化，周期也没变，则不能保存
                            this.addErrorMessage(entity, ResManager.loadKDString("调整选项为调整合同,调整前后数据无变化,不能保存。",
                                    "RateAdjustBillSaveValidator_8", "tmc-cfm-business", new Object[]{}));
                        }
                    } else if (!chgFlag) {
                        // Without cycle resetting, chgFlag alone decides whether the contract
                        // adjustment changes anything.
                        this.addErrorMessage(entity, ResManager.loadKDString("调整选项为调整合同,调整合同前后数据无变化,不能保存。",
                                "RateAdjustBillSaveValidator_9", "tmc-cfm-business", new Object[]{}));
                    }
                }

            } else {
                // 调整分录
                DynamicObjectCollection entrys = dataEntity.getDynamicObjectCollection("entry");
                // 校验利率是否勾选
                long count = entrys.stream().filter(o -> o.getBoolean("lisadjust")).count();
                // At least one entry row must have lisadjust ticked. The label says drawing or
                // issuance, depending on the data source.
                if (count < 1) {
                    this.addErrorMessage(entity, String.format(ResManager.loadKDString("调整选项为调整%s,分录中必须有一条数据是利率调整。",
                            "RateAdjustBillSaveValidator_10", "tmc-cfm-business", new Object[]{}), getNameFromDataSource(dataSource)));
                }

                // Starts as unchanged. Any row that the loops below find changed turns it true.
                boolean entryChgFlag = false;
                // 固定利率或者协议利率
                if (InterestTypeEnum.FIXED.getValue().equals(interestType)
                        || InterestTypeEnum.AGREE.getValue().equals(interestType)) {
                    // For fixed or agreed rates, a row counts as changed when its after-rate
                    // differs in value from its current rate. The loop runs over every row without
                    // stopping early.
                    for (int i = 0; i < entrys.size(); i++) {
                        DynamicObject entry = entrys.get(i);
                        // 调整后利率
                        BigDecimal afterLLoanRate = entry.getBigDecimal("afterlloanrate");
                        BigDecimal lLoanRate = entry.getBigDecimal("lloanrate");
                        if (afterLLoanRate.compareTo(lLoanRate) != 0) {
                            entryChgFlag = true;
                        }
                    }
                } else {
                    // For floating rates, a row counts as changed when its sign or float point
                    // differs. It also counts as changed when afterlratesign or lratefloatpoint is
                    // empty. The first such row ends the loop.
                    for (DynamicObject entry : entrys) {
                        String afterLRateSign = entry.getString("afterlratesign");
                        BigDecimal afterLRateFloatPoint = entry.getBigDecimal("afterlratefloatpoint");
                        String lRateSign = entry.getString("lratesign");
                        BigDecimal lRateFloatPoint = entry.getBigDecimal("lratefloatpoint");
                        if (EmptyUtil.isNoEmpty(afterLRateSign) && EmptyUtil.isNoEmpty(lRateFloatPoint)) {
                            if (!afterLRateSign.equals(lRateSign) || afterLRateFloatPoint.compareTo(lRateFloatPoint) != 0) {
                                // 存在数据变化
                                entryChgFlag = true;
                                break;
                            }
                        } else {
                            entryChgFlag = true;
                            break;
                        }
                    }
                }

                // Both placeholders take the same data-source name, for example "drawing" twice
                // for a non-bond source.
                if (!entryChgFlag) {
                    this.addErrorMessage(entity, String.format(ResManager.loadKDString("调整选项为调整%1$s,调整%2$s分录前后数据无变化,不能保存。",
                            "RateAdjustBillSaveValidator_13", "tmc-cfm-business", new Object[]{}),
                            getNameFromDataSource(dataSource), getNameFromDataSource(dataSource)));
                }
            }

            // 校验借款单是否存在正执行的结息单
            AbstractBizResource bizResource = new BizResourceFactory().getBizResource(dataSource);
            // The message text comes from the business resource chosen by data source, so bond and
            // non-bond bills report in-progress settlement in their own wording.
            List<String> loanBillNoList = RateAdjustHelper.getLoanBillNoList(dataEntity);
            boolean hasIntBill = RateAdjustHelper.validateLoanBillHasInDoingInt(loanBillNoList);
            if (hasIntBill) {
                this.addErrorMessage(entity, bizResource.checkExtLoanBillHasInDoingInt());
            }

            // 固定或协议利率调整为浮动利率，校验是否存在在途还款
            if ((InterestTypeEnum.FIXED.getValue().equals(interestType) || InterestTypeEnum.AGREE.getValue().equals(interestType))
                    && isAdjustToFloat) {
                // 校验借款单是否有在途还款
                if (RateAdjustHelper.validateLoanBillHasInDoingRepay(dataEntity)) {
                    this.addErrorMessage(entity, bizResource.checkExtLoanBillHasInDoingRepay());
                }
                // Switching from fixed or agreed to floating reads the reset style and cycle from
                // this bill's own fields.
                DynamicObject afterRefRate = dataEntity.getDynamicObject("afterrefrate");
                String rateAdjustStyle = dataEntity.getString("rateadjuststyle");
                String afterRateAdjustKey = dataEntity.getString("afterrateadjustkey");
                int afterRateAdjustVal = dataEntity.getInt("afterrateadjustval");
                Date rateAdjustDate = dataEntity.getDate("rateadjustdate");
                String afterratesign = dataEntity.getString("afterratesign");

                // 调整后利率的周期/首次调整日必录
                if (EmptyUtil.isEmpty(rateAdjustStyle)) {
                    this.addErrorMessage(entity, ResManager.loadKDString("固定或协议利率调整为浮动利率，利率重置方式不能为空。",
                            "RateAdjustBillUnAuditValidator_20", "tmc-cfm-business", new Object[]{}));
                } else if (RateAdjustStyleEnum.isCycle(rateAdjustStyle)) {
                    // A cycle reset style needs the period key, the period value and the first
                    // rate determination date.
                    if (EmptyUtil.isEmpty(afterRateAdjustKey) || EmptyUtil.isEmpty(afterRateAdjustVal) || EmptyUtil.isEmpty(rateAdjustDate)) {
                        this.addErrorMessage(entity, ResManager.loadKDString("固定或协议利率调整为浮动利率，调整后利率重置周期、首次利率确定日不能为空。",
                                "RateAdjustBillUnAuditValidator_21", "tmc-cfm-business", new Object[]{}));
                    }
                }

                // The reference rate and the after-rate sign are required whatever the reset style
                // is.
                if (EmptyUtil.isEmpty(afterratesign) || EmptyUtil.isEmpty(afterRefRate)) {
                    this.addErrorMessage(entity, ResManager.loadKDString("固定或协议利率调整为浮动利率，参考利率、调整后利率浮动基点（BP）不能为空。",
                            "RateAdjustBillUnAuditValidator_22", "tmc-cfm-business", new Object[]{}));
                }
            }

        }
    }

    /**
     * 校验调整日期是否合理
     *
     * @param entity ExtendedDataEntity
     */
    private void validateDate(ExtendedDataEntity entity) {

        // Applies four date rules to adjusteffectdate. Each failed rule adds its own message, and
        // the rules after it still run.
        DynamicObject dataEntity = entity.getDataEntity();
        String dataSource = dataEntity.getString("datasource");
        DynamicObject loanContractBill = dataEntity.getDynamicObject("loancontractbill");

        Date adjustEffectDate = dataEntity.getDate("adjusteffectdate");
        // 已审核的展期单中最大的调整生效日
        Date extendAdjustDate = RateAdjustHelper.getExtendAdjustDate(loanContractBill, false);
        // The effective date must be strictly later than the latest audited extension adjustment;
        // the same day is rejected.
        if (EmptyUtil.isNoEmpty(extendAdjustDate) && adjustEffectDate.compareTo(extendAdjustDate) <= 0) {
            this.addErrorMessage(entity, String.format(ResManager.loadKDString("调整生效日期必须大于已审核展期单中利率调整的最大的调整生效日期。",
                    "RateAdjustBillSaveValidator_19", "tmc-cfm-business", new Object[]{}), getContractNameFromDataSource(dataSource)));
        }

        // 合同到期日，调整日期小于合同到期日
        Date endDate = loanContractBill.getDate("enddate");
        // 展期到期日
        Date renewalExpireDate = loanContractBill.getDate("renewalexpiredate");
        // When an extension expiry date exists, it replaces the contract end date as the upper
        // bound.
        if (EmptyUtil.isNoEmpty(renewalExpireDate)) {
            endDate = renewalExpireDate;
        }
        // The effective date must be strictly before the end date, so an effective date equal to
        // the end date is rejected.
        if (EmptyUtil.isNoEmpty(endDate) && adjustEffectDate.compareTo(endDate) >= 0) {
            this.addErrorMessage(entity, String.format(ResManager.loadKDString("调整生效日期必须小于%s结束日期或小于展期后到期日期。",
                    "RateAdjustBillSaveValidator_0", "tmc-cfm-business", new Object[]{}),
                    getContractNameFromDataSource(dataSource)));
        }

        // 调整日期大于上一次审核后利率调整单的调整日期
        Date lastAdjustDate = RateAdjustHelper.getLastAdjustDate(loanContractBill, false);
        // The effective date must be strictly later than the last audited rate adjustment's
        // effective date.
        if (EmptyUtil.isNoEmpty(lastAdjustDate) && adjustEffectDate.compareTo(lastAdjustDate) <= 0) {
            this.addErrorMessage(entity, ResManager.loadKDString("调整生效日期必须大于上一次审核后利率调整单的调整生效日。",
                    "RateAdjustBillSaveValidator_1", "tmc-cfm-business", new Object[]{}));
        }

        // 勾选调整的借款单中，结息日不早于调整生效日期的，则不能保存
        QFilter loanFilter = new QFilter("sourcebillid", "=", loanContractBill.getPkValue())
                .and(new QFilter("endinstdate", ">=", adjustEffectDate));
        // Finds the loan bills of this contract whose interest end date is on or after the
        // effective date.
        List<Object> loanBillIdList = QueryServiceHelper.queryPrimaryKeys("cfm_loanbill",
                loanFilter.toArray(), "", -1);
        if (EmptyUtil.isNoEmpty(loanBillIdList)) {
            DynamicObjectCollection entryRows = dataEntity.getDynamicObjectCollection("entry");
            // Collects the primary keys of the drawing bills on rows ticked for adjustment.
            List<Object> adjustLoanBillList = entryRows.stream()
                    .filter(o -> o.getBoolean("lisadjust"))
                    .map(o -> o.getDynamicObject("ldrawbill").getPkValue())
                    .collect(Collectors.toList());
            // retainAll trims the query result in place, so only the ticked bills that also failed
            // the date filter remain.
            loanBillIdList.retainAll(adjustLoanBillList);

            // Any remaining bill means an adjusted loan has already settled interest up to or past
            // the effective date.
            if (EmptyUtil.isNoEmpty(loanBillIdList)) {
                this.addErrorMessage(entity, String.format(ResManager.loadKDString("调整生效日期必须大于%s单的上次结息日",
                        "RateAdjustBillSaveValidator_2", "tmc-cfm-business", new Object[]{}),
                        getNameFromDataSource(dataSource)));
            }
        }

    }

    /**
     * 数据来源为发行时返回"发行", 否则返回"提款"
     *
     * @param dataSource
     */
    private String getNameFromDataSource(String dataSource) {
        // Returns the localized "drawing" label, or "issuance" when the data source is the bond
        // value.
        String resMsg = ResManager.loadKDString("提款", "RateAdjustBillSaveValidator_14", "tmc-cfm-business", new Object[]{});
        if (StringUtils.equals(DataSourceEnum.BOND.getValue(), dataSource)) {
            resMsg = ResManager.loadKDString("发行", "RateAdjustBillSaveValidator_15", "tmc-cfm-business", new Object[]{});
        }
        return resMsg;
    }

    /**
     * 数据来源为发行时返回"发行计划", 否则返回"合同"
     *
     * @param dataSource
     */
    private String getContractNameFromDataSource(String dataSource) {
        // Returns the localized "contract" label, or "issuance plan" for the bond data source.
        String resMsg = ResManager.loadKDString("合同", "RateAdjustBillSaveValidator_16", "tmc-cfm-business", new Object[]{});
        if (StringUtils.equals(DataSourceEnum.BOND.getValue(), dataSource)) {
            resMsg = ResManager.loadKDString("发行计划", "RateAdjustBillSaveValidator_17", "tmc-cfm-business", new Object[]{});
        }
        return resMsg;
    }

    /**
     * 数据来源为发行时返回"发行", 否则返回"放款"
     *
     * @param dataSource
     */
    private String getLoanNameFromDataSource(String dataSource) {
        // Returns the localized "lending" label, or the shared "issuance" resource for the bond
        // data source.
        String resMsg = ResManager.loadKDString("放款", "RateAdjustBillSaveValidator_18", "tmc-cfm-business", new Object[]{});
        if (StringUtils.equals(DataSourceEnum.BOND.getValue(), dataSource)) {
            resMsg = ResManager.loadKDString("发行", "RateAdjustBillSaveValidator_15", "tmc-cfm-business", new Object[]{});
        }
        return resMsg;
    }
}
