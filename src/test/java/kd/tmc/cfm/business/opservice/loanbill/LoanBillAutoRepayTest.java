/*
 * Runs autorepay three times on loan bill 6, with billstatus submit, audit and an unrecognised
 * value, then reads every repayment bill whose source is bill 6.
 */
package kd.tmc.cfm.business.opservice.loanbill;

import static org.junit.jupiter.api.Assertions.assertEquals;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.DataStore;
import kd.bos.orm.query.QFilter;
import kd.tmc.cfm.business.BillTestSupport;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoanBillAutoRepayTest extends BillTestSupport {

    @BeforeEach
    void setUp() {
        load("loanbill.json");
    }

    /**
     * Concatenates the status letters in load order, so "BCA" means three bills: one submitted,
     * one audited and one still saved.
     */
    private static String repaymentStatuses(long loanBillId) {
        StringBuilder out = new StringBuilder();
        for (DynamicObject bill : DataStore.load("cfm_repaymentbill", new QFilter("sourcebillid", "=", loanBillId).toArray())) {
            out.append(bill.getString("billstatus"));
        }
        return out.toString();
    }

    @Test
    void onlyTheNewSavedRepaymentBillIsTakenOnAndUnknownStatusLeavesItSaved() {
        run("cfm_loanbill", "autorepay", "billstatus=submit", 6L);
        run("cfm_loanbill", "autorepay", "billstatus=audit", 6L);
        run("cfm_loanbill", "autorepay", "billstatus=paid", 6L);
        assertEquals("BCA", repaymentStatuses(6));
    }
}
