/*
 * Generates a loan bill's repayment plan (repayplan_entry) on submit. A self-defined way (zdyhk)
 * keeps the plan entered by hand. Ways debj (equal principal), dbdx (equal principal and equal
 * interest) and debx (equal instalments) repay by stages every stageplan.cycle months (1 when not
 * set) from the interest start date, the last stage on the expiry date; debx splits the instalment
 * at loanrate (annual percent) into interest and principal. Any other way repays all on the
 * expiry date. Amounts use the currency's precision (2 when no currency); the last stage takes
 * what is left.
 */
package kd.tmc.cfm.common.helper;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.ExtendedDataEntity;
import kd.tmc.fbp.common.enums.RepaymentWayEnum;

public class LoanBillRepayPlanHelper {

    public static void autoGenRepayPlan(List<ExtendedDataEntity> dataEntities) {
        for (ExtendedDataEntity dataEntity : dataEntities) {
            genRepayPlan(dataEntity.getDataEntity());
        }
    }

    private static void genRepayPlan(DynamicObject loanBill) {
        String way = loanBill.getString("repaymentway");
        Date start = loanBill.getDate("startintdate");
        Date end = loanBill.getDate("expiredate");
        if (RepaymentWayEnum.isZdyhk(way) || start == null || end == null) {
            return;
        }
        boolean byStages = RepaymentWayEnum.debx.getValue().equals(way) || RepaymentWayEnum.debj.getValue().equals(way)
                || RepaymentWayEnum.dbdx.getValue().equals(way);
        DynamicObject stagePlan = loanBill.getDynamicObject("stageplan");
        int months = stagePlan == null || stagePlan.getInt("cycle") <= 0 ? 1 : stagePlan.getInt("cycle");
        List<Date> dates = byStages ? stageDates(start, end, months) : List.of(end);
        DynamicObject currency = loanBill.getDynamicObject("currency");
        int scale = currency == null ? 2 : currency.getInt("amtprecision");
        BigDecimal drawAmount = loanBill.getBigDecimal("drawamount");
        BigDecimal instalment = null;
        BigDecimal stageRate = loanBill.getBigDecimal("loanrate").multiply(BigDecimal.valueOf(months))
                .divide(BigDecimal.valueOf(1200), MathContext.DECIMAL64);
        if (RepaymentWayEnum.debx.getValue().equals(way) && stageRate.signum() > 0) {
            // A = P * r / (1 - (1 + r)^-n)
            BigDecimal discount = BigDecimal.ONE.subtract(BigDecimal.ONE.divide(
                    BigDecimal.ONE.add(stageRate).pow(dates.size(), MathContext.DECIMAL64), MathContext.DECIMAL64));
            instalment = drawAmount.multiply(stageRate).divide(discount, scale, RoundingMode.HALF_UP);
        }
        DynamicObjectCollection plan = loanBill.getDynamicObjectCollection("repayplan_entry");
        plan.clear();
        BigDecimal left = drawAmount;
        for (int i = 0; i < dates.size(); i++) {
            BigDecimal principal;
            if (i == dates.size() - 1) {
                principal = left;
            } else if (instalment != null) {
                principal = instalment.subtract(left.multiply(stageRate).setScale(scale, RoundingMode.HALF_UP));
            } else {
                principal = drawAmount.divide(BigDecimal.valueOf(dates.size()), scale, RoundingMode.HALF_UP);
            }
            left = left.subtract(principal);
            DynamicObject row = plan.addNew();
            row.set("seq", i + 1);
            row.set("exrepaymentdate", dates.get(i));
            row.set("exdrawamount", drawAmount);
            row.set("erepayamount", principal);
            row.set("enotrepayamount", left);
            row.set("repayaccount", loanBill.getDynamicObject("accountbank"));
        }
    }

    /** Every months from start, before end, then end. */
    private static List<Date> stageDates(Date start, Date end, int months) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate first = start.toInstant().atZone(zone).toLocalDate();
        LocalDate last = end.toInstant().atZone(zone).toLocalDate();
        List<Date> dates = new ArrayList<>();
        for (int k = 1; first.plusMonths((long) k * months).isBefore(last); k++) {
            dates.add(Date.from(first.plusMonths((long) k * months).atStartOfDay(zone).toInstant()));
        }
        dates.add(end);
        return dates;
    }
}
