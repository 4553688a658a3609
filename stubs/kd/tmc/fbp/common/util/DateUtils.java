/* Stand-in for the maker's base library (not its code): calendar-day arithmetic on dates (time of day dropped). */
package kd.tmc.fbp.common.util;

import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.Date;

public class DateUtils {
    /** Today at midnight. */
    public static Date getCurrentDate() {
        return of(LocalDate.now());
    }

    public static Date getNextDay(Date date, int days) {
        return of(day(date).plusDays(days));
    }

    /** The date the given number of days before. */
    public static Date getLastDay(Date date, int days) {
        return of(day(date).minusDays(days));
    }

    /** The same day the given number of months before (clipped to the month's end). */
    public static Date getLastMonth(Date date, int months) {
        return of(day(date).minusMonths(months));
    }

    public static Date getLastDayOfMonth(Date date) {
        LocalDate d = day(date);
        return of(d.withDayOfMonth(d.lengthOfMonth()));
    }

    public static Date getQuarterEnd(Date date) {
        LocalDate d = day(date);
        LocalDate end = d.withDayOfMonth(1).withMonth((d.getMonthValue() + 2) / 3 * 3);
        return of(end.withDayOfMonth(end.lengthOfMonth()));
    }

    /** The term from start to end as years, months and days, e.g. "1y6m0d". */
    public static String getDiff_ymd(Date start, Date end) {
        Period p = Period.between(day(start), day(end));
        return p.getYears() + "y" + p.getMonths() + "m" + p.getDays() + "d";
    }

    private static LocalDate day(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static Date of(LocalDate day) {
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
