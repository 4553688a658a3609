/*
 * Checks the loan bill's save and delete operations on loanbill.json. Save fills derived fields
 * and clears rate fields that do not fit the interest type; for integration bills it resolves the
 * creditor by name. Delete gives credit-limit usage back and removes the credit-use records,
 * except for a bank loan whose product keeps the credit.
 */
package kd.tmc.cfm.business.opservice.loanbill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.tmc.cfm.business.BillTestSupport;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoanBillSaveDeleteTest extends BillTestSupport {

    @BeforeEach
    void setUp() {
        load("loanbill.json");
    }

    private static long amount(String entity, long id, String field) {
        // longValueExact throws ArithmeticException when the amount has a fraction, so a used
        // amount such as 0.50 fails the test instead of being rounded.
        return bill(entity, id).getBigDecimal(field).longValueExact();
    }

    @Test
    void saveRunsTheHandlerChainOnAllBondAndInitialBills() {
        assertTrue(run("cfm_loanbill", "save", "", 1L, 3L, 4L).isSuccess());
        assertEquals("North Bank", bill("cfm_loanbill", 1L).getString("textcreditor"));
        DynamicObject bond = bill("cfm_loanbill", 3L);
        // assertEquals on BigDecimal compares scale too, so the underwriting amount must come back
        // as 200000.00, not 200000.
        assertEquals(new BigDecimal("200000.00"), bond.getDynamicObjectCollection("underwriter_entry").get(1).getBigDecimal("e_underwriteamount"));
        DynamicObject init = bill("cfm_loanbill", 4L);
        assertEquals(BigDecimal.valueOf(300000), init.getBigDecimal("notrepayamount"));
        // The initial bill's accrual end date is expected to be copied from its initial accrual
        // end date.
        assertEquals(init.getDate("initendpreinstdate"), init.getDate("endpreinstdate"));
    }

    @Test
    void saveClearsRateFieldsByInterestType() {
        run("cfm_loanbill", "save", "", 1L, 2L, 4L);
        DynamicObject fixed = bill("cfm_loanbill", 1L);
        assertNull(fixed.get("rateadjuststyle"));
        assertNull(fixed.get("ratesign"));
        DynamicObject floatOther = bill("cfm_loanbill", 2L);
        // The float bill keeps its adjust style but has its cycle zeroed and its adjust date
        // cleared, while bill 4 keeps cycle 3.
        assertEquals("fixeddate", floatOther.getString("rateadjuststyle"));
        assertEquals(0, floatOther.getInt("rateadjustcycle"));
        assertNull(floatOther.get("rateadjustdate"));
        assertEquals(3, bill("cfm_loanbill", 4L).getInt("rateadjustcycle"));
    }

    @Test
    void integrationBillsGetTheirCreditorByNameOrAMessage() {
        // With op_from_isc=true, bill 5's creditor is resolved to 902. Bill 8's name finds no
        // match, which gives the single message in the exact list below.
        OperationResult result = run("cfm_loanbill", "save", "op_from_isc=true", 5L, 8L);
        assertEquals(902L, bill("cfm_loanbill", 5L).getLong("creditor"));
        assertNull(bill("cfm_loanbill", 8L).getDynamicObject("creditor"));
        assertEquals(List.of("LB-008: 债权人Harbor Bnk在bd_finorginfo中不存在。"), result.getMessages());
        // After the data is reloaded, saving bill 5 without the variable leaves its creditor
        // empty, so the name lookup runs only for integration saves.
        load("loanbill.json");
        run("cfm_loanbill", "save", "", 5L);
        assertNull(bill("cfm_loanbill", 5L).getDynamicObject("creditor"));
    }

    @Test
    void deleteReleasesHeaderAndSyndicateCreditAndRemovesItsUses() {
        assertTrue(run("cfm_loanbill", "delete", "", 10L, 11L, 12L).isSuccess());
        assertEquals(0L, amount("cfm_creditlimit", 500L, "usedamt"));
        assertEquals(0L, amount("cfm_creditlimit", 501L, "usedamt"));
        assertEquals(0L, amount("cfm_creditlimit", 503L, "usedamt"));
        assertNull(bill("cfm_credituse", 7001L));
        assertNull(bill("cfm_credituse", 7002L));
    }

    @Test
    void deleteLeavesCreditOfABanksLoanCommittedByItsProduct() {
        run("cfm_loanbill", "delete", "", 13L);
        assertEquals(5000L, amount("cfm_creditlimit", 502L, "usedamt"));
        assertEquals(13L, bill("cfm_credituse", 7003L).getLong("bizbillid"));
    }
}
