/*
 * Loan interest: principal x annual rate (percent) x days / day basis (360, or 365 when the loan's
 * or its contract's basis says so), summed over segments of constant principal and rate, each
 * amount at scale 2 HALF_UP. The rate changes on the effective date of each audited rate adjustment
 * that ticked the loan; the principal (drawamount) drops on the date of each audited repayment.
 */
package kd.tmc.cfm.common.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.tmc.cfm.common.enums.AdjustEleEnum;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.helper.TermHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.model.interest.IntBillDetailInfo;
import kd.tmc.fbp.common.model.interest.IntBillExtInfo;
import kd.tmc.fbp.common.model.interest.IntBillInfo;
import kd.tmc.fbp.common.util.DateUtils;

public class InterestCalcHelper {

    private static final String[] LOAN_ENTITIES = {"cfm_loanbill", "cfm_loanbill_bond", "ifm_loanbill", "cim_invest_loanbill"};

    /**
     * Interest from beginDate to endDate. The accrual form (true) counts endDate too; the payable
     * form (false) stops the day before endDate, as a settlement on endDate does. Null when the
     * loan is not found or the range is empty.
     */
    public static IntBillExtInfo callInt(Long loanBillId, Date beginDate, Date endDate, boolean isPreInt) {
        DynamicObject loan = loadLoan(loanBillId);
        return loan == null || endDate == null ? null
                : calc(loan, beginDate, isPreInt ? DateUtils.getNextDay(endDate, 1) : endDate, null);
    }

    /** Interest on a repaid amount, from the day after the last settlement (or the interest start) to the day before payDate. */
    public static IntBillInfo callInt(Long loanBillId, Date payDate, BigDecimal payAmt) {
        DynamicObject loan = loadLoan(loanBillId);
        if (loan == null) {
            return null;
        }
        Date begin = loan.getDate("endinstdate");
        begin = begin == null ? loan.getDate("startintdate") : DateUtils.getNextDay(begin, 1);
        return calc(loan, begin, payDate, payAmt);
    }

    public static Map<Long, IntBillInfo> batchCallInt(List<Long> loanBillIds, Date startDate, Date endDate, boolean isPreInt) {
        Map<Long, IntBillInfo> result = new LinkedHashMap<>();
        for (Long id : loanBillIds) {
            result.put(id, callInt(id, startDate, endDate, isPreInt));
        }
        return result;
    }

    /** The last interest day up to endDate: a loan repaid in full bears interest until the day before its last repayment. */
    public static Date getEndIntDate(DynamicObject loanBill, Date endDate) {
        Date repayDate = loanBill.getDate("lastrepaydate");
        if (repayDate != null && loanBill.getBigDecimal("notrepayamount").signum() == 0) {
            Date lastDay = DateUtils.getNextDay(repayDate, -1);
            return endDate == null || lastDay.before(endDate) ? lastDay : endDate;
        }
        return endDate;
    }

    private static DynamicObject loadLoan(Long id) {
        for (String entity : LOAN_ENTITIES) {
            if (id != null && TmcDataServiceHelper.exists(id, entity)) {
                return TmcDataServiceHelper.loadSingle(id, entity,
                        "id,drawamount,notrepayamount,lastrepaydate,loanrate,basis,loancontractbill,startintdate,endinstdate");
            }
        }
        return null;
    }

    /** Segments from begin up to end (not counted); a given principal replaces the loan's. */
    private static IntBillExtInfo calc(DynamicObject loan, Date begin, Date end, BigDecimal fixedPrincipal) {
        if (begin == null || end == null || !begin.before(end)) {
            return null;
        }
        TreeMap<Date, BigDecimal[]> rates = rateChanges(loan.getLong("id"));
        TreeMap<Date, BigDecimal> repaid = repayments(loan);
        TreeSet<Date> points = new TreeSet<>(List.of(begin, end));
        points.addAll(rates.subMap(begin, false, end, false).keySet());
        points.addAll(repaid.subMap(begin, false, end, false).keySet());
        String basis = loan.getString("basis");
        basis = basis.isEmpty() ? loan.getString("loancontractbill.basis") : basis;
        BigDecimal divisor = BigDecimal.valueOf(basis.contains("365") ? 36500 : 36000);
        BigDecimal rate = rates.isEmpty() ? loan.getBigDecimal("loanrate") : rates.firstEntry().getValue()[0];
        if (rate.signum() == 0) {
            rate = loan.getBigDecimal("loancontractbill.interestrate");
        }
        IntBillExtInfo info = new IntBillExtInfo();
        Date from = null;
        for (Date to : points) {
            if (from != null) {
                Map.Entry<Date, BigDecimal[]> change = rates.floorEntry(from);
                BigDecimal segRate = change == null ? rate : change.getValue()[1];
                BigDecimal principal = fixedPrincipal != null ? fixedPrincipal
                        : loan.getBigDecimal("drawamount").subtract(sum(repaid.headMap(from, true).values()));
                long days = TermHelper.getDiffDays(from, to);
                info.addDetail(new IntBillDetailInfo(from, DateUtils.getNextDay(to, -1), days, principal, segRate,
                        principal.multiply(segRate).multiply(BigDecimal.valueOf(days)).divide(divisor, 2, RoundingMode.HALF_UP)));
            }
            from = to;
        }
        return info;
    }

    /** Effective date -> {rate before, rate after} of the audited adjustments whose ticked rows name the loan. */
    private static TreeMap<Date, BigDecimal[]> rateChanges(long loanId) {
        TreeMap<Date, BigDecimal[]> rates = new TreeMap<>();
        QFilter filter = new QFilter("billstatus", "=", BillStatusEnum.AUDIT.getValue()).and("entry.ldrawbill", "=", loanId);
        for (String entity : new String[]{"cfm_rateadjustbill", "cfm_rateadjustbill_bond"}) {
            for (DynamicObject adjust : TmcDataServiceHelper.load(entity,
                    "id,adjustele,adjusteffectdate,interestrate,afterinterestrate,entry", filter.toArray())) {
                // A contract-level bill moves the contract rate; an entry-level one the row's own rate.
                boolean onContract = AdjustEleEnum.ADJUSTCONTRACT.getValue().equals(adjust.getString("adjustele"));
                Date effectDate = adjust.getDate("adjusteffectdate");
                for (DynamicObject row : adjust.getDynamicObjectCollection("entry")) {
                    BigDecimal after = onContract ? adjust.getBigDecimal("afterinterestrate") : row.getBigDecimal("afterlloanrate");
                    if (row.getBoolean("lisadjust") && row.getLong("ldrawbill") == loanId && after.signum() > 0 && effectDate != null) {
                        rates.put(effectDate, new BigDecimal[]{onContract ? adjust.getBigDecimal("interestrate")
                                : row.getBigDecimal("lloanrate"), after});
                    }
                }
            }
        }
        return rates;
    }

    /** Repay date -> principal repaid, from audited repayment bills; what the loan shows repaid beyond them counts from lastrepaydate. */
    private static TreeMap<Date, BigDecimal> repayments(DynamicObject loan) {
        TreeMap<Date, BigDecimal> repaid = new TreeMap<>();
        long loanId = loan.getLong("id");
        QFilter filter = new QFilter("billstatus", "=", BillStatusEnum.AUDIT.getValue()).and("loans.e_loanbill", "=", loanId);
        for (DynamicObject bill : TmcDataServiceHelper.load("cfm_repaymentbill", "id,bizdate,loans", filter.toArray())) {
            for (DynamicObject row : bill.getDynamicObjectCollection("loans")) {
                if (row.getLong("e_loanbill") == loanId && bill.getDate("bizdate") != null) {
                    repaid.merge(bill.getDate("bizdate"), row.getBigDecimal("e_repayamount"), BigDecimal::add);
                }
            }
        }
        BigDecimal rest = loan.getBigDecimal("drawamount").subtract(loan.getBigDecimal("notrepayamount")).subtract(sum(repaid.values()));
        if (rest.signum() > 0 && loan.getDate("lastrepaydate") != null) {
            repaid.merge(loan.getDate("lastrepaydate"), rest, BigDecimal::add);
        }
        return repaid;
    }

    private static BigDecimal sum(Collection<BigDecimal> amounts) {
        return amounts.stream().reduce(BigDecimal.ZERO, BigDecimal::add);
    }
}
