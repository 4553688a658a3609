/*
 * Look-ups of the rate adjustment bill: the latest effective dates already audited for a contract,
 * the loan bills it ticks for adjustment, and whether those loans have interest or repayment bills
 * still in progress (not yet audited).
 */
package kd.tmc.cfm.common.helper;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;

public class RateAdjustHelper {

    /** The latest rate adjustment effective date among the contract's audited extension bills. */
    public static Date getExtendAdjustDate(DynamicObject loanContractBill, boolean isBond) {
        return maxAuditedDate(isBond ? "cfm_extendbill_bond" : "cfm_extendbill", loanContractBill);
    }

    /** The effective date of the contract's last audited rate adjustment bill. */
    public static Date getLastAdjustDate(DynamicObject loanContractBill, boolean isBond) {
        return maxAuditedDate(isBond ? "cfm_rateadjustbill_bond" : "cfm_rateadjustbill", loanContractBill);
    }

    /** Numbers of the loan bills on the rows ticked for adjustment. */
    public static List<String> getLoanBillNoList(DynamicObject rateAdjustBill) {
        return rateAdjustBill.getDynamicObjectCollection("entry").stream().filter(o -> o.getBoolean("lisadjust"))
                .map(o -> o.getString("ldrawbill.billno")).collect(Collectors.toList());
    }

    /** True when an interest bill pushed from one of these loan bills is not audited yet. */
    public static boolean validateLoanBillHasInDoingInt(List<String> loanBillNoList) {
        QFilter filter = new QFilter("sourcebillnumber", "in", loanBillNoList)
                .and("billstatus", "!=", BillStatusEnum.AUDIT.getValue());
        return TmcDataServiceHelper.exists("cfm_interestbill", filter.toArray());
    }

    /** True when a repayment bill of a loan ticked on the bill is not audited yet. */
    public static boolean validateLoanBillHasInDoingRepay(DynamicObject rateAdjustBill) {
        List<Object> loanIds = rateAdjustBill.getDynamicObjectCollection("entry").stream()
                .filter(o -> o.getBoolean("lisadjust")).map(o -> o.get("ldrawbill_id")).collect(Collectors.toList());
        QFilter filter = new QFilter("loans.e_loanbill", "in", loanIds)
                .and("billstatus", "!=", BillStatusEnum.AUDIT.getValue());
        return TmcDataServiceHelper.exists("cfm_repaymentbill", filter.toArray());
    }

    private static Date maxAuditedDate(String entity, DynamicObject loanContractBill) {
        QFilter filter = new QFilter("loancontractbill", "=", loanContractBill.getPkValue())
                .and("billstatus", "=", BillStatusEnum.AUDIT.getValue());
        return Arrays.stream(TmcDataServiceHelper.load(entity, "id,adjusteffectdate", filter.toArray()))
                .map(o -> o.getDate("adjusteffectdate")).filter(Objects::nonNull).max(Date::compareTo).orElse(null);
    }
}
