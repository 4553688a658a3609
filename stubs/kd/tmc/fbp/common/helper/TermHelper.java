/* Stand-in for the maker's base library (not its code): terms between dates. */
package kd.tmc.fbp.common.helper;

import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

public class TermHelper {
    /** Calendar days from start to end (end not counted), e.g. 1st to 30th gives 29. */
    public static long getDiffDays(Date start, Date end) {
        return ChronoUnit.DAYS.between(start.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(),
                end.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
    }
}
