/*
 * Checks submit, audit and confirm of loan bills on loanbill.json. Submit builds the term, the
 * unpaid repayment plan and the undrawn amount. Audit either leaves a bill waiting for
 * confirmation or confirms it, and with issyncdraw it also draws the bill. Confirm draws a bill
 * and writes its amount to the contract.
 */
package kd.tmc.cfm.business.opservice.loanbill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.DataStore;
import kd.bos.orm.query.QFilter;
import kd.tmc.cfm.business.BillTestSupport;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoanBillSubmitAuditConfirmTest extends BillTestSupport {

    @BeforeEach
    void setUp() {
        load("loanbill.json");
    }

    @Test
    void submitPlansRepaymentAndTakesNotDrawAmountFromTheContract() {
        assertTrue(run("cfm_loanbill", "submit", "", 1L).isSuccess());
        DynamicObject loan = bill("cfm_loanbill", 1L);
        assertNull(loan.get("returnreason"));
        // The term string gives years, months and days, here exactly one year.
        assertEquals("1y0m0d", loan.getString("term"));
        assertEquals(0, BigDecimal.valueOf(300000).compareTo(loan.getBigDecimal("notrepayamount")));
        // contract 1,000,000 less the submitted and audited loans 730,000 (this one included), plus this one's 300,000
        assertEquals(0, BigDecimal.valueOf(570000).compareTo(loan.getBigDecimal("notdrawamount")));
        assertEquals(4, loan.getDynamicObjectCollection("repayplan_entry").size());
        assertEquals("unpaid", loan.getDynamicObjectCollection("repayplan_entry").get(0).getString("repaystate"));
    }

    @Test
    void auditConfirmsOrDrawsOnlyTheBillsItMayAndWritesTheContractAndUnifiedLoanBack() {
        // Bills 9 and 10 are expected to wait for confirmation, bill 9 also with settlement status
        // "submit", while bill 1 is confirmed at once.
        assertTrue(run("cfm_loanbill", "audit", "", 9L, 10L, 1L).isSuccess());
        DynamicObject settleCenter = bill("cfm_loanbill", 9L);
        assertEquals("submit", settleCenter.getString("settlestatus"));
        assertEquals("waitconfirm", settleCenter.getString("confirmstatus"));
        assertEquals("waitconfirm", bill("cfm_loanbill", 10L).getString("confirmstatus"));
        assertEquals("confirmed", bill("cfm_loanbill", 1L).getString("confirmstatus"));
        assertTrue(run("cfm_loanbill", "audit", "issyncdraw=true", 2L).isSuccess());
        assertEquals("drawed", bill("cfm_loanbill", 2L).getString("drawtype"));
        // Bill 6's unifyusedamt is expected to be 40,000: the sum of e_useamt on drawn unified
        // loan bills that name bill 6, as updateRelateLoanUnify computes it.
        assertEquals(40000L, bill("cfm_loanbill", 6L).getBigDecimal("unifyusedamt").longValueExact());
        // Drawn 650,000 and undrawn 350,000 together make the contract's 1,000,000.
        assertEquals(0, BigDecimal.valueOf(650000).compareTo(bill("cfm_loancontractbill", 100L).getBigDecimal("drawamount")));
        assertEquals(0, BigDecimal.valueOf(350000).compareTo(bill("cfm_loancontractbill", 100L).getBigDecimal("notdrawamount")));
    }

    @Test
    void auditAcceptsASettlementCenterLoanAndCopiesTheAttachmentsOfItsContract() {
        assertTrue(run("ifm_loanbill", "audit", "", 40L).isSuccess());
        assertEquals("accept", bill("ifm_loanbill", 40L).getString("settlestatus"));
        DynamicObject[] copies = DataStore.load("bos_attachment", new QFilter("billid", "=", 40L).toArray());
        // Exactly one attachment, center.pdf, is expected on bill 40 after audit.
        assertEquals(List.of("center.pdf"), Arrays.stream(copies).map(o -> o.getString("name")).collect(Collectors.toList()));
    }

    @Test
    void confirmDrawsTheBillAndWritesTheContractBack() {
        assertTrue(run("cfm_loanbill", "confirm", "", 10L).isSuccess());
        DynamicObject loan = bill("cfm_loanbill", 10L);
        assertEquals("drawed", loan.getString("drawtype"));
        assertEquals("confirmed", loan.getString("confirmstatus"));
        // After bill 10 alone is confirmed, the contract's drawn amount is expected to be 300,000.
        assertEquals(0, BigDecimal.valueOf(300000).compareTo(bill("cfm_loancontractbill", 100L).getBigDecimal("drawamount")));
    }

    @Test
    void repayPlanSplitsEqualInstalmentsRepaysOtherWaysAtExpiryAndKeepsAHandPlan() {
        run("cfm_loanbill", "submit", "", 2L, 14L, 15L);
        // Bill 14's equal instalments rise from period to period and sum to 73995.06 + 74661.02 +
        // 75332.96 + 76010.96 = 300000.00. Bill 15 keeps its hand plan of 5,000 and 15,000, and
        // bill 2 repays its 200,000 in one row.
        assertEquals(List.of("73995.06", "74661.02", "75332.96", "76010.96"), planPrincipals(14L));
        assertEquals(List.of("5000", "15000"), planPrincipals(15L));
        assertEquals(List.of("200000"), planPrincipals(2L));
    }

    private static List<String> planPrincipals(long loanBillId) {
        // toPlainString keeps the stored scale, so "5000" and "5000.00" would not match.
        return bill("cfm_loanbill", loanBillId).getDynamicObjectCollection("repayplan_entry").stream()
                .map(o -> o.getBigDecimal("erepayamount").toPlainString()).collect(Collectors.toList());
    }
}
