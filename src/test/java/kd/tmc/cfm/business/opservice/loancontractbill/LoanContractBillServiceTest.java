/*
 * Checks save, submit, delete and end of loan contracts on contract.json by reading credit limits
 * (usedamt) and credit-use records. Save pre-occupies credit and takes over a loan application's
 * occupancy, and submit turns that into a real occupancy once. Delete and end give the credit
 * back, and end also closes the contract's draw bills.
 */
package kd.tmc.cfm.business.opservice.loancontractbill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.DataStore;
import kd.bos.orm.query.QFilter;
import kd.tmc.cfm.business.BillTestSupport;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoanContractBillServiceTest extends BillTestSupport {

    @BeforeEach
    void setUp() {
        load("contract.json");
    }

    /**
     * Credit used on a limit; callers compare it with compareTo, so its scale does not matter.
     */
    private static BigDecimal used(long limitId) {
        return bill("cfm_creditlimit", limitId).getBigDecimal("usedamt");
    }

    /**
     * Number of credit-use records whose business bill is the given id.
     */
    private static int uses(long billId) {
        return DataStore.load("cfm_credituse", new QFilter("bizbillid", "=", billId).toArray()).length;
    }

    @Test
    void saveResetsFieldsAndPreOccupiesTakingOverTheApplication() {
        // Ids are passed here as Integer values, unlike the Long ids in the other test classes.
        assertTrue(run("cfm_loancontractbill", "save", "", 1, 2).isSuccess());
        DynamicObject c1 = bill("cfm_loancontractbill", 1);
        assertEquals(0, new BigDecimal("1000000").compareTo(c1.getBigDecimal("notdrawamount")));
        assertFalse(c1.getBoolean("iscycleloan"));
        assertTrue(bill("cfm_loancontractbill", 2).getBoolean("iscycleloan"));
        // 1y6m0d reads as one year and six months.
        assertEquals("1y6m0d", c1.getString("term"));
        assertTrue(bill("cfm_loan_apply", 401).getBoolean("iscontractconfirm"));
        // 301: +1,000,000 by the contract, -1,000,000 returned by the application it takes over
        assertEquals(0, new BigDecimal("2500000").compareTo(used(301)));
        // Contract 2 is expected to use 900,000 of limit 302 and to get two credit-use records.
        assertEquals(0, new BigDecimal("900000").compareTo(used(302)));
        assertEquals(2, uses(2));
    }

    @Test
    void initialSaveKeepsUndrawnAmountAndOccupiesWithoutTheApplication() {
        // With byInit=true the undrawn amount stays zero and the contract is cyclic. Limit 301
        // rises to 3,500,000, because the application's 1,000,000 is not given back as it is in a
        // normal save.
        assertTrue(run("cfm_loancontractbill", "save", "byInit=true", 1).isSuccess());
        assertEquals(0, bill("cfm_loancontractbill", 1).getBigDecimal("notdrawamount").signum());
        assertTrue(bill("cfm_loancontractbill", 1).getBoolean("iscycleloan"));
        assertEquals(0, new BigDecimal("3500000").compareTo(used(301)));
    }

    @Test
    void productWithoutCreditClearsTheLimitOnSave() {
        DynamicObject c1 = bill("cfm_loancontractbill", 1);
        // Contract 1 is pointed at product 202 before saving, and save is expected to clear its
        // limit and leave no credit use.
        c1.set("productfactory", bill("cfm_productfactory", 202));
        DataStore.save(new DynamicObject[]{c1});
        assertTrue(run("cfm_loancontractbill", "save", "", 1).isSuccess());
        assertNull(bill("cfm_loancontractbill", 1).getDynamicObject("creditlimit"));
        assertEquals(0, uses(1));
    }

    @Test
    void submitAfterSaveOccupiesOnceAndClearsTheReturnReason() {
        run("cfm_loancontractbill", "save", "", 1);
        assertTrue(run("cfm_loancontractbill", "submit", "", 1).isSuccess());
        DynamicObject c1 = bill("cfm_loancontractbill", 1);
        assertEquals("B", c1.getString("billstatus"));
        assertEquals("", c1.getString("returnreason"));
        // Submitting after a save leaves 301 at the saved 2,500,000, so the credit is not taken
        // twice, and the application's use 1401 shows 1,000,000 returned.
        assertEquals(0, new BigDecimal("2500000").compareTo(used(301)));
        assertEquals(0, new BigDecimal("1000000").compareTo(bill("cfm_credituse", 1401).getBigDecimal("returnamt")));
        // The contract's own use is expected to be a real occupation, no longer a pre-occupation.
        assertFalse(DataStore.load("cfm_credituse", new QFilter("bizbillid", "=", 1L).toArray())[0].getBoolean("preoccupy"));
    }

    @Test
    void deleteReleasesCreditRemovesUsesAndFreesTheApplication() {
        assertTrue(run("cfm_loancontractbill", "delete", "", 11).isSuccess());
        // Deleting contract 11 takes limit 301 to 1,700,000 and frees application 402 for another
        // contract.
        assertEquals(0, new BigDecimal("1700000").compareTo(used(301)));
        assertEquals(0, uses(11));
        assertFalse(bill("cfm_loan_apply", 402).getBoolean("iscontractconfirm"));
        // a saved syndicated contract gives its entry credit back; the taken-over application gets its credit back
        run("cfm_loancontractbill", "save", "", 1, 2);
        assertTrue(run("cfm_loancontractbill", "delete", "", 1, 2).isSuccess());
        // Limit 302 goes from 900,000 after the save to 300,000. Limit 301 is back at 1,700,000,
        // and use 1401's returned amount is zero again.
        assertEquals(0, new BigDecimal("300000").compareTo(used(302)));
        assertEquals(0, new BigDecimal("1700000").compareTo(used(301)));
        assertEquals(0, bill("cfm_credituse", 1401).getBigDecimal("returnamt").signum());
    }

    @Test
    void endClosesContractsAndDrawBillsAndReturnsTheirCredit() {
        assertTrue(run("cfm_loancontractbill", "end", "", 4, 5).isSuccess());
        assertEquals("closed", bill("cfm_loancontractbill", 4).getString("contractstatus"));
        assertTrue(bill("cfm_loancontractbill", 5).getBoolean("ishandend"));
        // Draw bill 801 is closed out; 803 gets a close-off date and 802 gets none.
        assertEquals("closeout", bill("cfm_loanbill", 801).getString("drawtype"));
        assertTrue(bill("cfm_loanbill", 803).getDate("closeoffdate") != null);
        assertNull(bill("cfm_loanbill", 802).getDate("closeoffdate"));
        // 301: 2,500,000 - 500,000 (contract 4) - 200,000 (draw bill 803); 302: the application's 300,000
        assertEquals(0, new BigDecimal("1800000").compareTo(used(301)));
        assertEquals(0, used(302).signum());
    }

    @Test
    void endReturnsSyndicateAndBondCredit() {
        run("cfm_loancontractbill", "submit", "", 2);
        DynamicObject c2 = bill("cfm_loancontractbill", 2);
        // Contract 2 is set to status "C" directly in the store after submit, before end is run.
        c2.set("billstatus", "C");
        DataStore.save(new DynamicObject[]{c2});
        assertTrue(run("cfm_loancontractbill", "end", "", 2).isSuccess());
        assertEquals(0, new BigDecimal("300000").compareTo(used(302)));
        // Ending bond contract 12 (cfm_loancontract_bo) should leave bond limit 951 and limit 303
        // at zero and close out its bond draw bill 901.
        assertTrue(run("cfm_loancontract_bo", "end", "", 12).isSuccess());
        assertEquals(0, bill("cfm_bondlimit", 951).getBigDecimal("usedamt").signum());
        assertEquals(0, used(303).signum());
        assertEquals("closeout", bill("cfm_loanbill_bond", 901).getString("drawtype"));
    }
}
