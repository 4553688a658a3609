/*
 * Checks the loan interest batch bill on interest.json. Submit turns each entry row into a
 * submitted interest bill with link records. A submit lock held on a loan bill makes the whole
 * submit fail, with no new interest bills. Unaudit deletes the pushed interest bills and resets
 * the rows.
 */
package kd.tmc.cfm.business.opservice.interestbill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.host.DataStore;
import kd.bos.orm.query.QFilter;
import kd.tmc.cfm.business.BillTestSupport;
import kd.tmc.fbp.common.helper.MutexServiceHelper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoanIntBillBatchTest extends BillTestSupport {

    @BeforeEach
    void setUp() {
        load("interest.json");
    }

    @Test
    void submitPushesOneSubmittedInterestBillPerRowAndLinksBothWays() {
        // Batch 70 is submitted with no option variables; its entry rows are read from the
        // cfm_intbill_batch_pre bill with the same id.
        assertTrue(run("cfm_intbill_batch_loan", "submit", "", 70L).isSuccess());
        DynamicObject row = bill("cfm_intbill_batch_pre", 70L).getDynamicObjectCollection("entry").get(0);
        assertEquals("success", row.getString("status"));
        DynamicObject intBill = bill("cfm_interestbill", row.getLong("intbillid"));
        assertEquals("B", intBill.getString("billstatus"));
        // The interest bill's number is expected to equal the row's intdetailnum, tying the row to
        // exactly one bill.
        assertEquals(row.getString("intdetailnum"), intBill.getString("billno"));
        assertEquals(0, intBill.getBigDecimal("actualinstamt").compareTo(new java.math.BigDecimal("2700")));
        assertEquals("North Bank", intBill.getString("payee.name"));
        // Exactly one link from source 1 to batch 70 and one from 70 to the new interest bill are
        // expected.
        assertEquals(1, DataStore.load("botp_link", new QFilter("sourceid", "=", 1L)
                .and(new QFilter("targetid", "=", 70L)).toArray()).length);
        assertEquals(1, DataStore.load("botp_link", new QFilter("sourceid", "=", 70L)
                .and(new QFilter("targetid", "=", intBill.getLong("id"))).toArray()).length);
        // The submit locks of loan bills 1 and 3 must be free again after the operation, so this
        // request succeeds; releasing them afterwards leaves no lock held by this test.
        assertTrue(MutexServiceHelper.batchRequest(List.of("1", "3"), "cfm_loanbill", "submit").values().stream().allMatch(b -> b));
        MutexServiceHelper.batchRelease(List.of("1", "3"), "cfm_loanbill", "submit");
    }

    @Test
    void submitFailsWhileALoanBillIsLockedAndMakesNoInterestBill() {
        // Holding loan bill 3's submit lock during the run must make the operation fail, with that
        // bill's number LB-003 in its message.
        MutexServiceHelper.batchRequest(List.of("3"), "cfm_loanbill", "submit");
        OperationResult result = run("cfm_intbill_batch_loan", "submit", "", 70L);
        MutexServiceHelper.batchRelease(List.of("3"), "cfm_loanbill", "submit");
        assertFalse(result.isSuccess());
        assertTrue(result.getMessage().contains("LB-003"));
        // The count is expected to stay at two, so the failed submit pushed no interest bill.
        assertEquals(2, DataStore.load("cfm_interestbill", new QFilter("id", ">=", 1L).toArray()).length);
    }

    @Test
    void unauditDeletesInterestBillsClearsRowsAndReleasesAccrualRowsOfThisBatch() {
        // 81 (invest) comes first; 80's interest bills are still found under 80's own loan type
        assertTrue(run("cfm_intbill_batch_loan", "unaudit", "", 81L, 80L).isSuccess());
        assertNull(bill("cfm_interestbill", 901L));
        assertNull(bill("cfm_interestbill", 902L));
        DynamicObject row = bill("cfm_intbill_batch_pre", 80L).getDynamicObjectCollection("entry").get(0);
        assertEquals(0L, row.getLong("intbillid"));
        assertEquals("", row.getString("status"));
        // The first accrual row is expected to be released and the second left marked, so unaudit
        // frees only the rows tied to the unaudited batches.
        List<DynamicObject> pre = bill("ifm_intbill_batch_pre", 90L).getDynamicObjectCollection("entry");
        assertFalse(pre.get(0).getBoolean("isinterest"));
        assertTrue(pre.get(1).getBoolean("isinterest"));
    }
}
