/*
 * Drives the credit return helpers of RepayServiceHelper on repayment bills 80 and 81, then reads
 * back the returnamt of credit use records and the usedamt of credit limit 600. Each test first
 * returns credit for a repayment and then cancels it, either for the whole bill in one call or
 * loan by loan. The returned amounts should fall back to 0 only for the loans whose return was
 * cancelled.
 */
package kd.tmc.cfm.business.service.repay;

import static org.junit.jupiter.api.Assertions.assertEquals;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tmc.cfm.business.BillTestSupport;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RepayServiceHelperTest extends BillTestSupport {

    @BeforeEach
    void setUp() {
        load("repay.json");
    }

    /**
     * Reads each credit use by id and prints its returnamt without trailing zeros, joined by
     * single spaces in the order of the ids given. So 40000.00 prints as 40000 and 0.00 as 0.
     */
    private static String returned(long... useIds) {
        StringBuilder out = new StringBuilder();
        for (long id : useIds) {
            out.append(bill("cfm_credituse", id).getBigDecimal("returnamt").stripTrailingZeros().toPlainString()).append(' ');
        }
        // trim drops the space left after the last amount.
        return out.toString().trim();
    }

    @Test
    void repaymentReturnsCreditOnLoanContractEntriesAndLoanEntriesThenCancelsIt() {
        DynamicObject repay = bill("cfm_repaymentbill", 80L);
        RepayServiceHelper.returnCreditLimit(repay);
        // loan 31 own limit; contract 300 entries 300000/200000 of 500000; loan 32 entries 60000/40000 of 100000; contract 301
        assertEquals("40000 30000 20000 12000 8000 30000", returned(8001, 8002, 8003, 8004, 8005, 8008));
        // usedamt reads 60000 after the return and 100000 after the cancel below, so the return
        // took 40000 off limit 600 and the cancel puts it back.
        assertEquals("60000", bill("cfm_creditlimit", 600L).getBigDecimal("usedamt").toPlainString());
        RepayServiceHelper.batchCancelReturnCreditLimit(repay);
        assertEquals("0 0 0 0 0 0", returned(8001, 8002, 8003, 8004, 8005, 8008));
        assertEquals("100000", bill("cfm_creditlimit", 600L).getBigDecimal("usedamt").toPlainString());
    }

    @Test
    void singleCancelTakesBackOnlyThatLoansReturnWhereverItsCreditIsHeld() {
        DynamicObject repay = bill("cfm_repaymentbill", 80L);
        RepayServiceHelper.returnCreditLimitFromCfm(repay);
        // Cancelling one loan leaves the returns of the others in place. After loan 35, use 8008
        // is back at 0 while 8001 keeps its 40000, and 8001 still keeps it after the two cancels
        // below.
        RepayServiceHelper.cancelReturnCreditLimit(repay, bill("cfm_loanbill", 35L));
        assertEquals("40000 0", returned(8001, 8008));
        // credit held by the contract's syndicate entries (loan 34), then by the loan's own entries (loan 32)
        RepayServiceHelper.cancelReturnCreditLimit(repay, bill("cfm_loanbill", 34L));
        RepayServiceHelper.cancelReturnCreditLimit(repay, bill("cfm_loanbill", 32L));
        assertEquals("40000 0 0 0 0", returned(8001, 8002, 8003, 8004, 8005));
    }

    @Test
    void bondRepaymentReturnsByInvestorSharePassingBondsWithoutCreditAndCancels() {
        DynamicObject repay = bill("cfm_repaymentbill", 81L);
        RepayServiceHelper.returnCreditLimit(repay);
        // The bond repayment splits its return 25000 and 75000 over the two investor credit uses,
        // a 1:3 share.
        assertEquals("25000 75000", returned(8006, 8007));
        RepayServiceHelper.cancelReturnCreditLimit(repay, bill("cfm_loanbill_bond", 33L));
        assertEquals("0 0", returned(8006, 8007));
    }
}
