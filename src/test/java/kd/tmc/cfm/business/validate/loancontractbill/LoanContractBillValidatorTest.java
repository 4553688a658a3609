/*
 * Runs the save, submit and unaudit operations of loan contracts through run, after changing
 * stored contracts with edit. It compares the result's messages, each starting with the bill
 * number, against the validators' texts as whole lists, so a change in wording or in the order of
 * checks breaks these tests. A refused submit or unaudit is expected to leave billstatus at A, and
 * a plain audited contract to unaudit.
 */
package kd.tmc.cfm.business.validate.loancontractbill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.host.DataStore;
import kd.tmc.cfm.business.BillTestSupport;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoanContractBillValidatorTest extends BillTestSupport {

    @BeforeEach
    void setUp() {
        load("contract.json");
    }

    /** Sets name/value pairs on a stored contract. */
    private static void edit(long id, Object... pairs) {
        DynamicObject contract = bill("cfm_loancontractbill", id);
        // Pairs are read two at a time, so an odd count makes pairs[i + 1] throw. Integer values
        // are stored as Long by set, and a null value clears the field, which the getters then
        // read as empty.
        for (int i = 0; i < pairs.length; i += 2) {
            contract.set((String) pairs[i], pairs[i + 1]);
        }
        // The contract is only changed in memory until this save, so the operation sees the edit
        // only through it.
        DataStore.save(new DynamicObject[]{contract});
    }

    private static List<String> submit(long id) {
        // Only the messages come back, so callers check wording and order, not success.
        return run("cfm_loancontractbill", "submit", "", id).getMessages();
    }

    @Test
    void submitRejectsEachMissingPartWithTheDatasourceMessages() {
        edit(3, "datasource", "ifm");
        OperationResult result = run("cfm_loancontractbill", "submit", "", 3);
        assertFalse(result.isSuccess());
        assertEquals(List.of("LC-003: 币别不能为空。",
                "LC-003: 该还款方式的分期还款计划不能为空。",
                "LC-003: 债权人数据有误，请重新填写债权人。",
                "LC-003: 收款账户不能为空。",
                "LC-003: 委托结算中心贷款的委托单位不能为空。"), result.getMessages());
        // The contract still reads billstatus A after the failed submit, so a refused submit
        // leaves its status as it was.
        assertEquals("A", bill("cfm_loancontractbill", 3).getString("billstatus"));
    }

    @Test
    void submitChecksCreditLimitsInterestAndRateSettings() {
        // One edit breaks all seven rules at once. A limitclauseexplain of a single space counts
        // as empty, as does an empty textcreditor.
        edit(1, "creditlimit", null, "interestsettledplan", null, "settleintmode", "gdpljx", "interesttype", "float",
                "rateadjuststyle", "cycle", "islimitclause", true, "limitclauseexplain", " ", "textcreditor", "",
                "accountbank", null);
        assertEquals(List.of("LC-001: 利率类型为浮动利率时，参考利率不能为空。",
                "LC-001: 利率重置方式为周期性重置时，利率重置周期及其单位不能为空。",
                "LC-001: 结息方式为固定批量结息且还款方式为自定义还款时，结息计划不能为空。",
                "LC-001: 贷款存在限制条款，限制条款说明不能为空。",
                "LC-001: 授信合同不能为空", "LC-001: 债权人不能为空。",
                "LC-001: 收款账户不能为空。"), submit(1));
        DynamicObject c2 = bill("cfm_loancontractbill", 2);
        // Each syndicate row with its e_creditlimit cleared gives its own syndicate credit
        // contract message, which is why that message appears twice below.
        c2.getDynamicObjectCollection("banksyndicate_entry").forEach(row -> row.set("e_creditlimit", null));
        c2.set("settleintmode", null);
        c2.set("interesttype", null);
        DataStore.save(new DynamicObject[]{c2});
        // subList(0, 4) checks only the first four messages of contract 2 and leaves any later
        // ones unchecked.
        assertEquals(List.of("LC-002: 结息方式不能为空。", "LC-002: 利率类型不能为空。", "LC-002: 银团-授信合同不能为空。",
                "LC-002: 银团-授信合同不能为空。"), submit(2).subList(0, 4));
    }

    @Test
    void guaranteeOnlyWarnsAndNotWhenGuaranteeContractsAreLinked() {
        OperationResult result = run("cfm_loancontractbill", "submit", "", 2);
        // The guarantee rule only warns: the submit still succeeds, and the warning is the first
        // message.
        assertTrue(result.isSuccess());
        assertTrue(result.getMessages().get(0).startsWith("LC-002: 参数债务必须关联担保为是"));
        // The first submit succeeded, so the data is loaded again before contract 2 is changed and
        // submitted a second time.
        load("contract.json");
        DynamicObject c2 = bill("cfm_loancontractbill", 2);
        // A guarantee contract row pointing at id 1 is enough to stop the warning, so the second
        // submit gives no message at all.
        c2.getDynamicObjectCollection("entry_gcontract").addNew().set("gcontract", 1L);
        DataStore.save(new DynamicObject[]{c2});
        assertEquals(List.of(), submit(2));
    }

    @Test
    void syncDrawMustFitTheContract() {
        // Dates are given as yyyy-MM-dd strings. The draw amount, the fixed repayment amount, an
        // interest start one day after expiry and an early draw date each break one rule, giving
        // the four messages in order.
        edit(1, "issyncdraw", true, "syncdrawamount", new java.math.BigDecimal("1200000"),
                "fixedrepayamount", new java.math.BigDecimal("1300000"), "expiredate", "2026-06-01",
                "startintdate", "2026-06-02", "syncdrawdate", "2025-12-31");
        assertEquals(List.of("LC-001: 同步提款的提款金额不能大于借款金额。", "LC-001: 同步提款的起息日不能晚于到期日。",
                "LC-001: 放款日期不能小于合同开始日期。", "LC-001: 固定还款金额不能大于提款金额。"), submit(1));
        // The second edit clears the fixed amount, moves the interest start to the expiry date and
        // the draw date to 2026-01-01. That leaves only the zero draw amount, which gives the one
        // remaining message.
        edit(1, "syncdrawamount", java.math.BigDecimal.ZERO, "fixedrepayamount", null, "startintdate", "2026-06-01",
                "syncdrawdate", "2026-01-01");
        assertEquals(List.of("LC-001: 同步提款的提款金额要大于0。"), submit(1));
    }

    @Test
    void saveRejectsBadAmountAndDates() {
        // The save validators report the negative amount before the end date.
        edit(1, "amount", new java.math.BigDecimal("-1"), "enddate", "2025-12-31");
        assertEquals(List.of("LC-001: 合同金额不能小于0。",
                "LC-001: 结束日期不能小于开始日期。"),
                run("cfm_loancontractbill", "save", "", 1).getMessages());
    }

    @Test
    void unauditRefusesByItsChecksAndLetsAPlainAuditedContractThrough() {
        // Six contracts go into one unaudit. Only 6 passes, and each of the other five gives one
        // message, in the order 7, 8, 9, 10, 4 in which they were given.
        OperationResult result = run("cfm_loancontractbill", "unaudit", "", 6, 7, 8, 9, 10, 4);
        assertEquals(List.of(6L), result.getSuccessPkIds());
        assertEquals(List.of("LC-007: 初始化的结算中心贷款不能反审核。",
                "LC-008: 只有已登记的贷款才能反审核。",
                "LC-009: 债权人为结算中心的合同不支持反审核。",
                "LC-010: 只有待确认的贷款才能反审核。",
                "LC-004: 已存在下游单据[LB-801, LB-802]，请先删除。"), result.getMessages());
        // Contract 6 reads billstatus A after its unaudit passed.
        assertEquals("A", bill("cfm_loancontractbill", 6).getString("billstatus"));
        // Marking contract 8 registered and setting contract 7 to status A clears the two checks
        // that refused them, so both then unaudit.
        edit(8, "contractstatus", "registered");
        edit(7, "billstatus", "A");
        assertTrue(run("cfm_loancontractbill", "unaudit", "", 7, 8).isSuccess());
    }
}
