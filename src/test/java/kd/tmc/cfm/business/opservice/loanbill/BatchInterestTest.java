/*
 * Checks the loan bill's batch accrual (batchpreinst) and batch payable-interest
 * (batchautointerest) operations on interest.json. It also checks the interest calculation
 * service. Each amount is compared with the simple-interest formula of interest().
 */
package kd.tmc.cfm.business.opservice.loanbill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.DataStore;
import kd.bos.orm.query.QFilter;
import kd.tmc.cfm.business.BillTestSupport;
import kd.tmc.cfm.business.service.interest.IntCalcService;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BatchInterestTest extends BillTestSupport {

    @BeforeEach
    void setUp() {
        load("interest.json");
    }

    /**
     * Finds the batch pre bill of the given business type that holds a row for the loan. Only ids
     * of at least 1000001 count, and the first match is returned. A null result means no batch was
     * made.
     */
    private static DynamicObject batchOf(long loanBillId, String bizType) {
        DynamicObject[] bills = DataStore.load("cfm_intbill_batch_pre", new QFilter("entry.loanbillid", "=", loanBillId)
                .and(new QFilter("biztype", "=", bizType)).and(new QFilter("id", ">=", 1000001L)).toArray());
        return bills.length == 0 ? null : bills[0];
    }

    private static Date day(String iso) {
        // Midnight of the day in the system time zone, so assertEquals on a Date compares exact
        // instants.
        return Date.from(LocalDate.parse(iso).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Simple interest is principal × rate% × days / basis, rounded half up to cents. For example,
     * 300000 at 3.6 for 30 days on a 360 basis gives 32,400,000 / 36,000 = 900.00.
     */
    private static BigDecimal interest(String principal, String rate, long days, int basis) {
        return new BigDecimal(principal).multiply(new BigDecimal(rate)).multiply(BigDecimal.valueOf(days))
                .divide(BigDecimal.valueOf(basis * 100L), 2, RoundingMode.HALF_UP);
    }

    @Test
    void accrualBatchPerLoanFromLastAccrualAndLoanInPendingBatchSkipped() {
        // Accrual covers the current month, and the created batches are expected to be left
        // submitted ("B").
        assertTrue(run("cfm_loanbill", "batchpreinst", "preperiod=thismonth preinstbillstatus=submit", 1L, 2L, 3L).isSuccess());
        DynamicObject first = batchOf(1, "preint");
        assertEquals("B", first.getString("billstatus"));
        DynamicObject row = first.getDynamicObjectCollection("entry").get(0);
        assertEquals(day("2026-12-01"), row.getDate("startdate"));
        // The expected interest uses the row's own intdays, so the test fixes the formula and the
        // basis (360 for loan 1, 365 for loan 2) but not the day count.
        assertEquals(interest("300000", "3.6", row.getLong("intdays"), 360), row.getBigDecimal("interestamt"));
        DynamicObject second = batchOf(2, "preint").getDynamicObjectCollection("entry").get(0);
        assertEquals(day("2026-12-10"), second.getDate("startdate"));
        assertEquals(interest("200000", "4", second.getLong("intdays"), 365), second.getBigDecimal("interestamt"));
        // Loan 3 is expected to get no accrual batch at all.
        assertNull(batchOf(3, "preint"));
    }

    @Test
    void periodEndingBeforeStartLeavesSavedBillWithoutInterest() {
        // The last day of the previous month: on a run date of 2026-03-15 this is 2026-02-28.
        LocalDate lastMonthEnd = LocalDate.now().withDayOfMonth(1).minusDays(1);
        DynamicObject loan = bill("cfm_loanbill", 1L);
        loan.set("endpreinstdate", day(lastMonthEnd.toString()));
        DataStore.save(new DynamicObject[] {loan});
        // No preinstbillstatus is given. The batch is expected to stay saved ("A"), with the last
        // month end as its end date and zero interest.
        run("cfm_loanbill", "batchpreinst", "preperiod=lastmonth", 1L);
        DynamicObject batch = batchOf(1, "preint");
        assertEquals("A", batch.getString("billstatus"));
        assertEquals(day(lastMonthEnd.toString()), batch.getDynamicObjectCollection("entry").get(0).getDate("enddate"));
        assertEquals(0, batch.getDynamicObjectCollection("entry").get(0).getBigDecimal("interestamt").signum());
    }

    @Test
    void payableBatchUpToYesterdaySkipsLoansInPendingInterestBatch() {
        assertTrue(run("cfm_loanbill", "batchautointerest", "interestbillstatus=submit", 1L, 2L, 3L).isSuccess());
        assertNull(batchOf(1, "loan"));
        assertNull(batchOf(3, "loan"));
        DynamicObject row = batchOf(2, "loan").getDynamicObjectCollection("entry").get(0);
        assertEquals(interest("200000", "4", row.getLong("intdays"), 365), row.getBigDecimal("interestamt"));
        assertEquals("success", row.getString("status"));
    }

    @Test
    void intCalcServiceSplitsAtRepaymentAndCountsEndDayOnlyForAccrual() {
        Date aug = day("2026-08-01");
        Date oct = day("2026-10-01");
        // Both calls cover the same span. The accrual amount is 8.33 above the payable amount, and
        // the payable result carries two detail lines.
        assertEquals(new BigDecimal("680.56"), IntCalcService.callLoanInt(3L, aug, oct).getAmount());
        assertEquals(2, IntCalcService.callLoanInt(3L, aug, oct).getDetails().size());
        assertEquals(new BigDecimal("688.89"), IntCalcService.callLoanPreInt(3L, aug, oct).getAmount());
        assertEquals(new BigDecimal("41.67"), IntCalcService.calRepayInt(3L, day("2026-07-01"), new BigDecimal("10000")).getAmount());
        // The batch result is keyed by loan id; the single-loan call yields null for the unknown
        // id 99.
        assertEquals(new BigDecimal("1830.00"), IntCalcService.batchCallLoanInt(List.of(1L, 3L), aug, oct).get(1L).getAmount());
        assertNull(IntCalcService.callLoanInt(99L, aug, oct));
    }
}
