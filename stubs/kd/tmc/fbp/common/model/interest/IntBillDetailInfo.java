/*
 * Stand-in for the maker's base library (not its code): one interest segment, from beginDate to
 * endDate (both counted, days in all) on a constant principal at an annual rate in percent.
 */
package kd.tmc.fbp.common.model.interest;

import java.math.BigDecimal;
import java.util.Date;

public class IntBillDetailInfo {
    private final Date beginDate;
    private final Date endDate;
    private final long days;
    private final BigDecimal principle;
    private final BigDecimal rate;
    private final BigDecimal amount;

    public IntBillDetailInfo(Date beginDate, Date endDate, long days, BigDecimal principle, BigDecimal rate,
                             BigDecimal amount) {
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.days = days;
        this.principle = principle;
        this.rate = rate;
        this.amount = amount;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public long getDays() {
        return days;
    }

    public BigDecimal getPrinciple() {
        return principle;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
