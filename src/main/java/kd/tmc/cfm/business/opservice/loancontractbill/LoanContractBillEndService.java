/*
 * Settles loan contracts and releases the credit they and their draw bills hold. Each contract
 * releases credit by one of three paths. With a header credit limit, it returns its own
 * drawamount. A syndicate loan returns each entry's e_creditamt. Any other contract returns the
 * amount of the loan application found by lenderapplyno. The contract is then marked closed and
 * hand-ended. Every draw bill that is not yet closed out is closed and saved, and its credit is
 * returned in one batch call. All contracts are saved together after the loop. creditLimitFlag
 * tells the draw-bill step to skip ordinary draw bills whose credit the contract already returned.
 */
package kd.tmc.cfm.business.opservice.loancontractbill;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.KDException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.cfm.common.enums.DataSourceEnum;
import kd.tmc.cfm.common.enums.DrawTypeEnum;
import kd.tmc.cfm.common.enums.LoanContractStatusEnum;
import kd.tmc.cfm.common.enums.LoanTypeEnum;
import kd.tmc.cfm.common.helper.BondLimitHelper;
import kd.tmc.fbp.business.opservice.AbstractTmcBizOppService;
import kd.tmc.fbp.common.helper.CreditLimitServiceHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.model.interest.ReturnCreditLimitInfo;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * 贷款合同结清
 */
public class LoanContractBillEndService extends AbstractTmcBizOppService {
    /**
     * Joins field names into the comma-separated list passed to the load calls.
     */
    private static final String COMMA_CHAR = ",";
    /**
     * Joins an entry name and a field name into the dotted form used for entry fields.
     */
    private static final String PERIOD_CHAR = ".";
    /**
     * Fields loaded for the loan application found by billno; returnLoanApplyCreditLimit reads
     * amount and creditlimit.
     */
    private static final String[] LOAN_APPLY_PROP = {"id", "billno", "amount", "creditlimit"};
    /**
     * Bond draw-bill fields, including the investor entry's limit and amounts that
     * dealBondCreditLimit reads.
     */
    private static final String[] LOAN_BOND_PROP = {"id", "drawtype", "ishandend", "creditlimit", "drawamount", "occupybondlimit", "closeoffdate",
            String.join(PERIOD_CHAR, "investor_entry", "e_creditlimit"),
            String.join(PERIOD_CHAR, "investor_entry", "e_creditamt"),
            String.join(PERIOD_CHAR, "investor_entry", "e_investamount")};
    /**
     * Ordinary draw-bill fields; dealDownLoanLimit uses datasource to pick the entity name for the
     * return.
     */
    private static final String[] CFM_LOAN_PROP = {"id", "drawtype", "ishandend", "datasource", "creditlimit", "closeoffdate", "drawamount"};

    @Override
    public List<String> getSelector() {
        // The banksyndicate_entry subfields are needed by returnBanksLoanCreditLimit to build the
        // per-entry return map.
        List<String> sl = super.getSelector();
        sl.add("contractstatus");
        sl.add("ishandend");
        sl.add("creditlimit");
        sl.add("drawamount");
        sl.add("lenderapplyno");
        sl.add("loantype");
        sl.add("amount");
        sl.add("banksyndicate_entry");
        sl.add(String.join(PERIOD_CHAR, "banksyndicate_entry", "e_creditlimit"));
        sl.add(String.join(PERIOD_CHAR, "banksyndicate_entry", "e_creditamt"));
        return sl;
    }

    public void process(DynamicObject[] contractBills) throws KDException {
        for (DynamicObject contractBill : contractBills) {
            // Set to true only when the header-limit path runs. Bond draw bills are still released
            // when it is true.
            boolean creditLimitFlag = false;
            // 0.1 释放额度
            if (null != contractBill.get("creditlimit")) {
                //融资合同信息反写释放
                returnCreditLimit(contractBill);
                creditLimitFlag = true;
            } else if (LoanTypeEnum.BANKSLOAN.getValue().equals(contractBill.get("loantype"))) {
                returnBanksLoanCreditLimit(contractBill);
            } else {
                // 0.2 返还申请单上的占用额度
                returnLoanApplyCreditLimit(contractBill);
            }
            // These values are kept only through the save after the loop, once every contract has
            // been processed.
            contractBill.set("contractstatus", LoanContractStatusEnum.CLOSED.getValue());
            contractBill.set("ishandend", true);
            // 1、把该合同下的放款单调整为已结清，结清日期修改为当前日期
            dealDownLoanBill(contractBill, creditLimitFlag);
        }
        // Saves all contracts in one call; the draw bills were already saved per contract inside
        // dealDownLoanBill.
        SaveServiceHelper.save(contractBills);
    }

    /**
     * 银团贷款返还额度
     *
     * @param contract
     */
    private void returnBanksLoanCreditLimit(DynamicObject contract) {
        DynamicObjectCollection bankEntries = contract.getDynamicObjectCollection("banksyndicate_entry");
        // Keeps only the entries that have a credit limit. When none has one, the method returns
        // without calling the credit service.
        List<DynamicObject> entryCredList = bankEntries.stream().filter(o->o.getDynamicObject("e_creditlimit") != null).collect(Collectors.toList());
        if (EmptyUtil.isEmpty(entryCredList)){
            return;
        }

        // Maps entry id to e_creditamt. For example, two limited entries with 600 and 400 give
        // {id1: 600, id2: 400}.
        Map<Long, BigDecimal> entryReturnAmtMap = new HashMap<>(entryCredList.size());
        for (DynamicObject entryCred : entryCredList) {
            entryReturnAmtMap.put(entryCred.getLong("id"), entryCred.getBigDecimal("e_creditamt"));
        }

        ReturnCreditLimitInfo returnInfo = getReturnInfo(contract);
        returnInfo.setId(contract.getLong("id"));
        returnInfo.setEntityName(contract.getDataEntityType().getName());
        returnInfo.setLast(true);
        returnInfo.setReturnBillId(contract.getLong("id"));
        returnInfo.setEntryReturnAmtMap(entryReturnAmtMap);
        // Sent at once, unlike the draw-bill returns, which are collected and sent in one batch.
        CreditLimitServiceHelper.returnCreditLimit(returnInfo);
    }

    public void returnLoanApplyCreditLimit(DynamicObject bill) {
        String lenderApplyNo = bill.getString("lenderapplyno");
        // With no application number there is nothing to look up, so no credit is returned.
        if (StringUtils.isEmpty(lenderApplyNo)) {
            return;
        }
        DynamicObject loanApply = TmcDataServiceHelper.loadSingle("cfm_loan_apply", String.join(COMMA_CHAR, LOAN_APPLY_PROP),
                new QFilter[]{new QFilter("billno", "=", lenderApplyNo)});
        // Returns credit only when the application exists and has a credit limit. The amount used
        // is the application's amount, not the contract's.
        if (null != loanApply && null != loanApply.get("creditlimit")) {
            CreditLimitServiceHelper.returnCreditLimit(bill, loanApply, true, loanApply.getBigDecimal("amount"),
                    bill.getLong("id"));
        }
    }

    public void dealDownLoanBill(DynamicObject contractBill, boolean creditLimitFlag) {
        DynamicObject[] downLoanBills = getDrawBill(contractBill);
        // Gathers the return parameters of all draw bills of this contract for the single batch
        // call below.
        List<ReturnCreditLimitInfo> paramList = new ArrayList<>(downLoanBills.length);
        for (DynamicObject bill : downLoanBills) {
            bill.set("drawtype", DrawTypeEnum.CLOSEOUT.getValue());
            // Every draw bill of the contract gets the same current date as its closing date.
            bill.set("closeoffdate", DateUtils.getCurrentDate());
            bill.set("ishandend", true);
            // Bond draw bills always release their limits, whatever creditLimitFlag says.
            if (StringUtils.equals(bill.getDataEntityType().getName(), "cfm_loanbill_bond")) {
                //释放债券额度
                dealBondLimit(bill, paramList);
            } else if (!creditLimitFlag && null != bill.get("creditlimit")) {
                //普通释放额度
                dealDownLoanLimit(bill, paramList);
            }
        }

        // The save is skipped when the contract has no open draw bills.
        if (EmptyUtil.isNoEmpty(downLoanBills)) {
            SaveServiceHelper.save(downLoanBills);
        }

        // The batch call is made only when at least one draw bill produced a return parameter.
        if (EmptyUtil.isNoEmpty(paramList)) {
            CreditLimitServiceHelper.batchRreturnCreditLimit(paramList);
        }
    }

    public void dealDownLoanLimit(DynamicObject bill, List<ReturnCreditLimitInfo> returnCreditLimitList) {
        ReturnCreditLimitInfo returnInfo = this.getReturnInfo(bill);
        returnInfo.setId(bill.getLong("id"));
        // A datasource missing from the map gives a null entity name.
        returnInfo.setEntityName(getLoanEntityName(bill.getString("datasource")));
        returnInfo.setLast(true);
        returnInfo.setReturnBillId(bill.getLong("id"));
        // Returns the draw bill's full drawamount.
        returnInfo.setReturnAmt(bill.getBigDecimal("drawamount"));
        returnCreditLimitList.add(returnInfo);
    }

    private static String getLoanEntityName(String dataSource) {
        // The lookup map is rebuilt on every call and holds three datasource values.
        Map<String, String> entityMap = new HashMap<>();
        entityMap.put(DataSourceEnum.CFM.getValue(), "cfm_loanbill");
        entityMap.put(DataSourceEnum.INVEST.getValue(), "cim_invest_loanbill");
        entityMap.put(DataSourceEnum.IFM.getValue(), "ifm_loanbill");
        return entityMap.get(dataSource);
    }

    public void dealBondLimit(DynamicObject bill, List<ReturnCreditLimitInfo> returnCreditLimitList) {
        DynamicObject limit = bill.getDynamicObject("occupybondlimit");
        // Only a loop-type bond limit is adjusted through changeLimitOnDelete; the investor-entry
        // credit is returned in every case.
        if (null != limit && StringUtils.equals("loop", limit.getString("limittype"))) {
            BondLimitHelper.changeLimitOnDelete(bill, bill.getDynamicObject("occupybondlimit").getPkValue());
        }
        dealBondCreditLimit(bill, returnCreditLimitList);
    }

    public void dealBondCreditLimit(DynamicObject bill, List<ReturnCreditLimitInfo> returnCreditLimitList) {
        DynamicObjectCollection investEntries = bill.getDynamicObjectCollection("investor_entry");
        List<DynamicObject> entryCredList = investEntries.stream().filter(o->o.getDynamicObject("e_creditlimit") != null).collect(Collectors.toList());
        if (EmptyUtil.isEmpty(entryCredList)){
            return;
        }

        // For example, investor entries with investment amounts 300 and 700 give {id1: 300, id2:
        // 700}.
        Map<Long, BigDecimal> entryReturnAmtMap = new HashMap<>(entryCredList.size());
        for (DynamicObject entryCred : entryCredList) {
            // 用融资款为实际归还款
            entryReturnAmtMap.put(entryCred.getLong("id"), entryCred.getBigDecimal("e_investamount"));
        }

        ReturnCreditLimitInfo returnInfo = getReturnInfo(bill);
        returnInfo.setId(bill.getLong("id"));
        returnInfo.setEntityName(bill.getDataEntityType().getName());
        returnInfo.setLast(true);
        returnInfo.setReturnBillId(bill.getLong("id"));
        returnInfo.setEntryReturnAmtMap(entryReturnAmtMap);
        returnCreditLimitList.add(returnInfo);
    }

    public ReturnCreditLimitInfo getReturnInfo(DynamicObject bill) {
        ReturnCreditLimitInfo param = new ReturnCreditLimitInfo();
        // Every return parameter built here is marked as not a pre-occupation, and its return time
        // is the current date.
        param.setPreOccupy(false);
        param.setPreEntityName(bill.getDynamicObjectType().getName());
        // The primary key must be a Long, otherwise the cast throws ClassCastException.
        param.setBizBillId((Long) bill.getPkValue());
        param.setReturnTime(DateUtils.getCurrentDate());
        return param;
    }

    private DynamicObject[] getDrawBill(DynamicObject contractBill) {
        // Draw bills are linked by sourcebillid to the contract key. Bills already closed out are
        // excluded, so settling again does not touch them.
        QFilter qFilter = new QFilter("sourcebillid", "=", contractBill.getPkValue())
                .and("drawtype", "!=", DrawTypeEnum.CLOSEOUT.getValue());
        // Contracts of entity cfm_loancontract_bo load bond draw bills; all other contracts load
        // cfm_loanbill.
        if (StringUtils.equals(contractBill.getDataEntityType().getName(), "cfm_loancontract_bo")) {
            return TmcDataServiceHelper.load("cfm_loanbill_bond",
                    String.join(COMMA_CHAR, LOAN_BOND_PROP), qFilter.toArray());
        } else {
            return TmcDataServiceHelper.load("cfm_loanbill",
                    String.join(COMMA_CHAR, CFM_LOAN_PROP), qFilter.toArray());
        }
    }

    /**
     * 释放额度
     *
     * @param bill
     */
    private void returnCreditLimit(DynamicObject bill) {
        // Passes the contract as both arguments, returns its drawamount with flag values false and
        // true, and uses the current date.
        CreditLimitServiceHelper.returnCreditLimit(bill, bill, false, bill.getBigDecimal("drawamount"),
                bill.getLong("id"), true, DateUtils.getCurrentDate());
    }

}
