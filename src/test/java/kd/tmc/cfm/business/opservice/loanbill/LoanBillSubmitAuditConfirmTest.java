package kd.tmc.cfm.business.opservice.loanbill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;
import kd.bos.dataentity.entity.DynamicObject;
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
        assertEquals("1y0m0d", loan.getString("term"));
        assertEquals(0, BigDecimal.valueOf(300000).compareTo(loan.getBigDecimal("notrepayamount")));
        // contract 1,000,000 less the submitted and audited loans 730,000 (this one included), plus this one's 300,000
        assertEquals(0, BigDecimal.valueOf(570000).compareTo(loan.getBigDecimal("notdrawamount")));
        assertEquals(4, loan.getDynamicObjectCollection("repayplan_entry").size());
        assertEquals("unpaid", loan.getDynamicObjectCollection("repayplan_entry").get(0).getString("repaystate"));
    }

    @Test
    void auditDrawsOnlyTheBillsItMayAndWritesTheContractBack() {
        assertTrue(run("cfm_loanbill", "audit", "", 9L, 10L).isSuccess());
        DynamicObject settleCenter = bill("cfm_loanbill", 9L);
        assertEquals("submit", settleCenter.getString("settlestatus"));
        assertEquals("waitconfirm", settleCenter.getString("confirmstatus"));
        assertEquals("waitconfirm", bill("cfm_loanbill", 10L).getString("confirmstatus"));
        assertTrue(run("cfm_loanbill", "audit", "issyncdraw=true", 11L).isSuccess());
        assertEquals("drawed", bill("cfm_loanbill", 11L).getString("drawtype"));
        assertEquals(0, BigDecimal.valueOf(210000).compareTo(bill("cfm_loancontractbill", 100L).getBigDecimal("drawamount")));
    }

    @Test
    void confirmDrawsTheBillAndWritesTheContractBack() {
        assertTrue(run("cfm_loanbill", "confirm", "", 10L).isSuccess());
        DynamicObject loan = bill("cfm_loanbill", 10L);
        assertEquals("drawed", loan.getString("drawtype"));
        assertEquals("confirmed", loan.getString("confirmstatus"));
        assertEquals(0, BigDecimal.valueOf(300000).compareTo(bill("cfm_loancontractbill", 100L).getBigDecimal("drawamount")));
    }

    @Test
    void repayPlanSplitsEqualInstalmentsRepaysOtherWaysAtExpiryAndKeepsAHandPlan() {
        run("cfm_loanbill", "submit", "", 2L, 14L, 15L);
        assertEquals(List.of("73995.06", "74661.02", "75332.96", "76010.96"), planPrincipals(14L));
        assertEquals(List.of("5000", "15000"), planPrincipals(15L));
        assertEquals(List.of("200000"), planPrincipals(2L));
    }

    @Test
    void auditConfirmsAnOutsideLenderAndASyncDrawUpdatesTheUnifiedLoan() {
        assertTrue(run("cfm_loanbill", "audit", "", 1L).isSuccess());
        assertEquals("confirmed", bill("cfm_loanbill", 1L).getString("confirmstatus"));
        run("cfm_loanbill", "audit", "issyncdraw=true", 2L);
        assertEquals(40000L, bill("cfm_loanbill", 6L).getBigDecimal("unifyusedamt").longValueExact());
    }

    private static List<String> planPrincipals(long loanBillId) {
        return bill("cfm_loanbill", loanBillId).getDynamicObjectCollection("repayplan_entry").stream()
                .map(o -> o.getBigDecimal("erepayamount").toPlainString()).collect(Collectors.toList());
    }
}
