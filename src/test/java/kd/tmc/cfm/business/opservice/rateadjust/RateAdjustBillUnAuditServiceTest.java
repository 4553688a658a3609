/*
 * Runs the unaudit operation of rate adjustment bills through run, then reads the loans and loan
 * contracts they touched back with bill. It checks that rates, float sign and points, interest
 * type, reference rate and cycle, rate history and repayment plan states come back as the
 * assertions expect. history joins the rate history numbers of a loan in row order, so one
 * assertion checks the whole remaining history.
 */
package kd.tmc.cfm.business.opservice.rateadjust;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tmc.cfm.business.BillTestSupport;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RateAdjustBillUnAuditServiceTest extends BillTestSupport {

    @BeforeEach
    void setUp() {
        load("rateadjust.json");
    }

    /**
     * Joins the rh_rateadjno of each rate history row in row order with no separator, starting
     * from "". Rows RA-040 and RA-041 would give "RA-040RA-041". A loan with no rows, or only rows
     * without a number, gives "", since an absent entry is created empty and getString reads a
     * missing value as "".
     */
    private static String history(DynamicObject loan) {
        return loan.getDynamicObjectCollection("ratehistory_entry").stream().map(o -> o.getString("rh_rateadjno"))
                .reduce("", (a, b) -> a + b);
    }

    @Test
    void unauditOfTwoBillsOnOneLoanRestoresItsRateBeforeBothOnLoanAndContractDropsHistoryAndWritesPlanBack() {
        // loan 21 was adjusted by 50 and then by the later 55; unaudited together it is back before 50
        assertTrue(run("cfm_rateadjustbill", "unaudit", "", 50L, 55L).isSuccess());
        DynamicObject loan = bill("cfm_loanbill", 21L);
        assertEquals("3.6", loan.getString("loanrate"));
        assertEquals("3.6", bill("cfm_loancontractbill", 200L).getString("interestrate"));
        assertEquals("RA-040", history(loan));
        // The states of repayment plan rows 0 and 1 are joined with a space, so one assertion
        // checks both in row order.
        assertEquals("paid partpaid", loan.getDynamicObjectCollection("repayplan_entry").get(0).getString("repaystate")
                + " " + loan.getDynamicObjectCollection("repayplan_entry").get(1).getString("repaystate"));
        assertEquals("4", bill("cfm_loanbill", 22L).getString("loanrate"));
    }

    @Test
    void floatEntrySwitchToFloatLateDateAndBondInterestTypeBranches() {
        assertTrue(run("cfm_rateadjustbill", "unaudit", "", 51L, 52L, 53L, 54L).isSuccess());
        DynamicObject entryFloat = bill("cfm_loanbill", 23L);
        assertEquals("+ 30", entryFloat.getString("ratesign") + " " + entryFloat.getString("ratefloatpoint"));
        DynamicObject switched = bill("cfm_loanbill", 24L);
        // The double space comes from referencerate, which getString reads as "" when it is null
        // or absent. A cleared reference rate between agree and a cycle of 0 therefore gives
        // "agree  0".
        assertEquals("agree  0", switched.getString("interesttype") + " " + switched.getString("referencerate")
                + " " + switched.getString("rateadjustcycle"));
        assertEquals("agree", bill("cfm_loancontractbill", 202L).getString("interesttype"));
        DynamicObject late = bill("cfm_loanbill", 27L);
        assertEquals("5", late.getString("loanrate"));
        // An empty string here means that loan 27 keeps no numbered rate history row after the
        // unaudit.
        assertEquals("", history(late));
        // a bond loan whose contract a bond adjustment turned floating gets its sign back, not its rate
        DynamicObject bond = bill("cfm_loanbill", 28L);
        // Rate, sign and float point are joined with spaces, so one assertion checks rate 4, sign
        // + and 25 points together.
        assertEquals("4 + 25", bond.getString("loanrate") + " " + bond.getString("ratesign") + " " + bond.getString("ratefloatpoint"));
    }
}
