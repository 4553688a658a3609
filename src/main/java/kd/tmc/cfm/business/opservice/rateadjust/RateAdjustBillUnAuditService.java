/*
 * Reverses the effect of an audited rate adjustment bill when it is un-audited. For each loan bill
 * flagged as adjusted in the bill's entries, it restores the pre-adjustment pricing fields on that
 * loan bill. When the adjustment targeted the contract, the same fields are restored on the loan
 * contract too. process groups entries by loan id, loads the loan and contract bills, hands them
 * to reWriteBackContractLoanBillOp and saves them. beforeCommit then asks for a repayment plan
 * write-back for every adjusted loan.
 */
package kd.tmc.cfm.business.opservice.rateadjust;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.exception.KDException;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.cfm.common.enums.AdjustEleEnum;
import kd.tmc.cfm.common.enums.LoanTypeEnum;
import kd.tmc.cfm.common.enums.LoanWBTypeEnum;
import kd.tmc.cfm.common.helper.CfmRateAdjustWriteBackHelper;
import kd.tmc.cfm.common.helper.LoanWriteBackHelper;
import kd.tmc.fbp.business.opservice.AbstractTmcBizOppService;
import kd.tmc.fbp.common.enums.InterestTypeEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * @Description: 定价利率维护 反审核
 */
public class RateAdjustBillUnAuditService extends AbstractTmcBizOppService {
    /**
     * Fields loaded on each bill: the head's before and after pricing values plus the entry's
     * per-loan before and after values, all of which reWriteBackContractLoanBillOp compares to
     * decide what to restore.
     */
    @Override
    public List<String> getSelector() {
        List<String> selectors = new ArrayList<>(10);
        selectors.add("adjustele");
        selectors.add("afterrefrate");
        selectors.add("afterrateadjustkey");
        selectors.add("afterrateadjustval");
        selectors.add("afterratesign");
        selectors.add("afterinterestrate");
        selectors.add("afterratefloatpoint");
        selectors.add("adjusteffectdate");
        selectors.add("loancontractbill");
        selectors.add("ratefloatpoint");//利差
        selectors.add("ratesign");//浮动符号
        selectors.add("refrate");//基准利率
        selectors.add("interestrate");//计息方式为固定时，利率
        selectors.add("rateadjustkey");
        selectors.add("rateadjustval");
        selectors.add("isadjusttofloat");
        selectors.add("rateadjuststyle");
        selectors.add("rateadjustdate");
        selectors.add("beforeinteresttype");
        selectors.add("entry");
        selectors.add("entry.afterlloanrate");
        selectors.add("entry.afterlratesign");
        selectors.add("entry.lratefloatpoint");
        selectors.add("entry.afterlratefloatpoint");
        selectors.add("entry.ldrawbill");
        selectors.add("entry.lisadjust");
        selectors.add("entry.lratesign");
        selectors.add("entry.lloanrate");
        return selectors;
    }

    /**
     * Builds three lookups keyed by loan id (head, entry, contract id), loads only the flagged
     * loans, reverts them in memory and saves contracts before loan bills.
     */
    public void process(DynamicObject[] dataEntities) throws KDException {
        // Several bills are reverted one at a time, the latest effective date first, so a loan that
        // several of them adjusted ends with the values it had before the earliest.
        if (dataEntities.length > 1) {
            Arrays.stream(dataEntities).sorted(Comparator.comparing((DynamicObject o) -> o.getDate("adjusteffectdate")).reversed())
                    .forEach(o -> process(new DynamicObject[]{o}));
            return;
        }
        //loan,adjustinfo
        Map<Long, DynamicObject> loanIdEntryMap = new HashMap<>(16);
        Map<Long, DynamicObject> loanIdHeadMap = new HashMap<>(16);
        // loan,contract
        Map<Long, Long> loanIdContractIdMap = new HashMap<>(16);
        for (DynamicObject dataEntity : dataEntities) {
            DynamicObjectCollection entrys = dataEntity.getDynamicObjectCollection("entry");
            for (DynamicObject entry : entrys) {
                if (entry.getBoolean("lisadjust")) {
                    // A loan that appears in several entries of the bill keeps only the last entry
                    // seen, so it is reverted once.
                    loanIdHeadMap.put(entry.getDynamicObject("ldrawbill").getLong("id"), dataEntity);
                    loanIdEntryMap.put(entry.getDynamicObject("ldrawbill").getLong("id"), entry);
                }
                // The contract id is recorded for every entry of a contract-level bill, whether or
                // not the entry is flagged; only flagged loans are later looked up in it.
                if (AdjustEleEnum.ADJUSTCONTRACT.getValue().equals(dataEntity.getString("adjustele"))) {
                    loanIdContractIdMap.put(entry.getDynamicObject("ldrawbill").getLong("id"), dataEntity.getDynamicObject("loancontractbill").getLong("id"));
                }
            }
        }
        // Only loans with lisadjust set are loaded, so reWriteBackContractLoanBillOp never visits
        // an unflagged loan and always finds its head and entry in the maps.
        DynamicObject[] drawBills = TmcDataServiceHelper.load(loanIdEntryMap.keySet().toArray(), EntityMetadataCache.getDataEntityType("cfm_loanbill"));
        //合同，借款
        if (EmptyUtil.isNoEmpty(loanIdContractIdMap)) {
            DynamicObject[] contractBills = TmcDataServiceHelper.load(loanIdContractIdMap.values().toArray(), EntityMetadataCache.getDataEntityType("cfm_loancontractbill"));
            //借款，合同
            Map<Long, DynamicObject> loanIdContractMap = new HashMap<>(16);
            // Pairs each loan with its loaded contract by comparing primary keys; the nested loop
            // costs loans times contracts comparisons.
            for (Map.Entry<Long, Long> entry : loanIdContractIdMap.entrySet()) {
                Long loanId = entry.getKey();
                Long contractId = entry.getValue();
                for (DynamicObject contractBill : contractBills) {
                    if (contractBill.getPkValue().equals(contractId)) {
                        loanIdContractMap.put(loanId, contractBill);
                    }
                }
            }
            // Contract changes are made on the loaded objects in loanIdContractMap, so saving its
            // values persists them.
            reWriteBackContractLoanBillOp(loanIdHeadMap, loanIdEntryMap, loanIdContractMap, drawBills);
            SaveServiceHelper.save(loanIdContractMap.values().toArray(new DynamicObject[]{}));
        } else {
            // With no contract-level bills, an empty map is passed and contractBill is null for
            // every loan in the revert step.
            reWriteBackContractLoanBillOp(loanIdHeadMap, loanIdEntryMap, new HashMap<>(), drawBills);
        }
        SaveServiceHelper.save(drawBills);
    }


    @Override
    public void beforeCommit(DynamicObject[] dataEntities) throws KDException {
        // Runs the parent's commit handling first, then gathers the flagged loans across all
        // bills; a loan listed in two flagged entries is written back twice.
        super.beforeCommit(dataEntities);
        //回写调整过的借款单的还款计划
        List<Long> loanIds = Arrays.stream(dataEntities).map(o -> o.getDynamicObjectCollection("entry")).flatMap(Collection::stream)
                .filter(o -> o.getBoolean("lisadjust"))
                .map(o -> o.getDynamicObject("ldrawbill").getLong("id")).collect(Collectors.toList());
        if (EmptyUtil.isNoEmpty(loanIds)){
            // Each loan's repayment plan is rebuilt separately through the REPAYPLAN write-back
            // type.
            loanIds.forEach(o -> LoanWriteBackHelper.writeBack(o, LoanWBTypeEnum.REPAYPLAN));
        }
    }


    /**
     * 按关联借款单更新合同和借款单的信息。
     * <p>
     * 当反审核时回写合同、借款单
     * </p>
     *
     * @param drawBills          借款单array
     * @param loanIdEntryMap     借款，利率定价分录
     * @param loanIdContractMap  借款，合同
     * @param loanIdHeadMap      借款，利率定价单头
     */
    private void reWriteBackContractLoanBillOp(Map<Long, DynamicObject> loanIdHeadMap, Map<Long, DynamicObject> loanIdEntryMap,
                                               Map<Long, DynamicObject> loanIdContractMap, DynamicObject[] drawBills) {
        // Every loan bill passed in came from loanIdEntryMap's keys, so both lookups below return
        // non-null values.
        for (DynamicObject drawBill : drawBills) {
            Long loanId = drawBill.getLong("id");
            DynamicObject adjustHeadInfo = loanIdHeadMap.get(loanId);
            // If the adjustment takes effect after the contract end date, nothing on the bills is
            // restored and only the rate history rows are removed. Otherwise fields are restored
            // and then the history rows are removed.
            DynamicObject adjustEntryInfo = loanIdEntryMap.get(loanId);
            //调整生效日晚于合同到期日，只删除定价历史
            if (adjustHeadInfo.getDate("adjusteffectdate").compareTo(adjustHeadInfo.getDynamicObject("loancontractbill").getDate("enddate")) > 0) {
                //修改定价历史字段中的数据
                delLoanRateAdjustEntry(adjustHeadInfo, drawBill);
            } else {
                // The contract's interest type chooses between restoring floating-rate terms and
                // restoring a plain rate.
                DynamicObject loanContractBill = adjustHeadInfo.getDynamicObject("loancontractbill");
                boolean isAdjustToFloat = adjustHeadInfo.getBoolean("isadjusttofloat");
                String interestType = loanContractBill.getString("interesttype");
                // For bond loans the interest type is recalculated from the contract rather than
                // taken as stored.
                if (LoanTypeEnum.isBond(drawBill.getString("loantype"))) {
                    // 如果是标准债业务，需要特殊处理。
                    interestType = CfmRateAdjustWriteBackHelper.reCalInterestType(loanContractBill, interestType);
                }
                DynamicObject contractBill = loanIdContractMap.get(loanId);
                // Contract-level bills restore head values on both contract and loan. Entry-level
                // bills restore only the loan bill from the entry's own values.
                if (AdjustEleEnum.ADJUSTCONTRACT.getValue().equals(adjustHeadInfo.getString("adjustele"))) {
                    // Floating-rate branch: each term is written back only when the bill changed
                    // it, or when the bill had switched the loan to floating, in which case the
                    // term is cleared.
                    if (!InterestTypeEnum.FIXED.getValue().equals(interestType)
                            && !InterestTypeEnum.AGREE.getValue().equals(interestType)) {
                        String rateSign = adjustHeadInfo.getString("ratesign");
                        String afterRateSign = adjustHeadInfo.getString("afterratesign");
                        // Example: ratesign "+" before and "-" after sets both bills back to "+".
                        // With isadjusttofloat set, the field is set to null instead.
                        if (!afterRateSign.equals(rateSign) || isAdjustToFloat) {
                            if (EmptyUtil.isNoEmpty(contractBill)) {
                                contractBill.set("ratesign", isAdjustToFloat ? null : rateSign);
                            }
                            drawBill.set("ratesign", isAdjustToFloat ? null : rateSign);
                        }
                        BigDecimal rateFloatPoint = adjustHeadInfo.getBigDecimal("ratefloatpoint");
                        BigDecimal afterRateFloatPoint = adjustHeadInfo.getBigDecimal("afterratefloatpoint");
                        // compareTo ignores scale, so 1.5 and 1.50 count as unchanged and nothing
                        // is written.
                        if (afterRateFloatPoint.compareTo(rateFloatPoint) != 0 || isAdjustToFloat) {
                            if (EmptyUtil.isNoEmpty(contractBill)) {
                                contractBill.set("ratefloatpoint", isAdjustToFloat ? null : rateFloatPoint);
                            }
                            drawBill.set("ratefloatpoint", isAdjustToFloat ? null : rateFloatPoint);
                        }
                        String rateAdjustKey = adjustHeadInfo.getString("rateadjustkey");
                        String afterRateAdjustKey = adjustHeadInfo.getString("afterrateadjustkey");
                        if (!afterRateAdjustKey.equals(rateAdjustKey) || isAdjustToFloat) {
                            if (EmptyUtil.isNoEmpty(contractBill)) {
                                contractBill.set("rateadjustcycletype", isAdjustToFloat ? null : rateAdjustKey);
                            }
                            drawBill.set("rateadjustcycletype", isAdjustToFloat ? null : rateAdjustKey);
                        }
                        // The cycle count resets to 0, not null, when reverting a switch to
                        // floating.
                        int rateAdjustVal = adjustHeadInfo.getInt("rateadjustval");
                        int afterRateAdjustVal = adjustHeadInfo.getInt("afterrateadjustval");
                        if (rateAdjustVal != afterRateAdjustVal || isAdjustToFloat) {
                            if (EmptyUtil.isNoEmpty(contractBill)) {
                                contractBill.set("rateadjustcycle", isAdjustToFloat ? 0 : rateAdjustVal);
                            }
                            drawBill.set("rateadjustcycle", isAdjustToFloat ? 0 : rateAdjustVal);
                        }
                        DynamicObject refRate = adjustHeadInfo.getDynamicObject("refrate");
                        DynamicObject afterRefRate = adjustHeadInfo.getDynamicObject("afterrefrate");
                        // The reference rate is stored back as the primary key of the
                        // pre-adjustment rate object.
                        if (!afterRefRate.equals(refRate) || isAdjustToFloat) {
                            if (EmptyUtil.isNoEmpty(contractBill)) {
                                contractBill.set("referencerate", isAdjustToFloat ? null : refRate.getPkValue());
                            }
                            drawBill.set("referencerate", isAdjustToFloat ? null : refRate.getPkValue());
                        }
                        // Undoing a switch to floating restores the recorded prior interest type,
                        // or FIXED when none was recorded, and clears the adjust style and date on
                        // both bills.
                        if (isAdjustToFloat) {
                            String beforeInterestType = adjustHeadInfo.getString("beforeinteresttype");
                            beforeInterestType = EmptyUtil.isEmpty(beforeInterestType)? InterestTypeEnum.FIXED.getValue():beforeInterestType;
                            contractBill.set("interesttype", beforeInterestType);
                            drawBill.set("interesttype", beforeInterestType);
                            contractBill.set("rateadjuststyle", null);
                            drawBill.set("rateadjuststyle", null);
                            contractBill.set("rateadjustdate", null);
                            drawBill.set("rateadjustdate", null);
                        }
                    } else {
                        // Fixed or agreed branch: example, interestrate 4.35 and afterinterestrate
                        // 4.10 differ, so loanrate on the loan and interestrate on the contract
                        // return to 4.35.
                        BigDecimal interestRate = adjustHeadInfo.getBigDecimal("interestrate");
                        BigDecimal afterInterestRate = adjustHeadInfo.getBigDecimal("afterinterestrate");
                        if (afterInterestRate.compareTo(interestRate) != 0) {
                            drawBill.set("loanrate", interestRate);
                            if (EmptyUtil.isNoEmpty(contractBill)) {
                                contractBill.set("interestrate", interestRate);
                            }
                        }
                    }
                } else {
                    // Entry-level floating branch: only the sign and float point are restored,
                    // from this loan's entry values.
                    if (!InterestTypeEnum.FIXED.getValue().equals(interestType)
                            && !InterestTypeEnum.AGREE.getValue().equals(interestType)) {
                        String lRateSign = adjustEntryInfo.getString("lratesign");
                        String afterLRateSign = adjustEntryInfo.getString("afterlratesign");
                        if (!afterLRateSign.equals(lRateSign)) {
                            drawBill.set("ratesign", lRateSign);
                        }
                        BigDecimal lrateFloatPoint = adjustEntryInfo.getBigDecimal("lratefloatpoint");
                        BigDecimal afterLRateFloatPoint = adjustEntryInfo.getBigDecimal("afterlratefloatpoint");
                        if (afterLRateFloatPoint.compareTo(lrateFloatPoint) != 0) {
                            drawBill.set("ratefloatpoint", lrateFloatPoint);
                        }
                    } else {
                        // Entry-level fixed or agreed branch: the loan's own pre-adjustment rate
                        // is restored when it differs from the adjusted one.
                        BigDecimal lLoanRate = adjustEntryInfo.getBigDecimal("lloanrate");
                        BigDecimal afterLLoanRate = adjustEntryInfo.getBigDecimal("afterlloanrate");
                        if (afterLLoanRate.compareTo(lLoanRate) != 0) {
                            drawBill.set("loanrate", lLoanRate);
                        }
                    }
                }
                // The history rows this bill added are removed after the fields are restored, in
                // both the contract-level and the entry-level paths.
                delLoanRateAdjustEntry(adjustHeadInfo, drawBill);
            }
        }
    }

    /**
     * Removes from the loan bill's rate history every row whose adjustment number equals this
     * bill's number, leaving rows from other bills in place.
     */
    private void delLoanRateAdjustEntry(DynamicObject adjustInfo, DynamicObject drawBill) {
        DynamicObjectCollection rateHistorys = drawBill.getDynamicObjectCollection("ratehistory_entry");
        String billno = adjustInfo.getString("billno");
        // Matches are collected into a list first so that removal does not modify the collection
        // while it is being streamed.
        List<DynamicObject> delEntryObj = rateHistorys.stream().filter(o -> billno.equals(o.getString("rh_rateadjno"))).collect(Collectors.toList());
        if (EmptyUtil.isNoEmpty(delEntryObj)) {
            rateHistorys.removeAll(delEntryObj);
        }
    }

}
