/*
 * Runs the save operation of rate adjustment bills and checks which bills pass and the messages of
 * those refused. Bills 41 and 42 save; bills 43 to 46 are each refused. Their messages are
 * compared as one list in bill order, and a bill that breaks several rules gives each message in
 * turn.
 */
package kd.tmc.cfm.business.validate.rateadjust;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import kd.bos.entity.operate.result.OperationResult;
import kd.tmc.cfm.business.BillTestSupport;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RateAdjustBillSaveValidatorTest extends BillTestSupport {

    @BeforeEach
    void setUp() {
        load("rateadjust.json");
    }

    @Test
    void validContractAndEntryBillsSave() {
        OperationResult result = run("cfm_rateadjustbill", "save", "", 41L, 42L);
        // The messages are the failure text, so a refused save shows why.
        assertTrue(result.isSuccess(), result.getMessages().toString());
        assertEquals(List.of(41L, 42L), result.getSuccessPkIds());
    }

    @Test
    void datesInProgressBillsCycleRuleAndSwitchToFloatAreRefused() {
        OperationResult result = run("cfm_rateadjustbill", "save", "", 43L, 44L, 45L, 46L);
        // One error is enough to refuse a bill, so none of the four reaches the success list.
        assertTrue(result.getSuccessPkIds().isEmpty());
        assertEquals(List.of(
                "RA-043: 调整生效日期必须大于上一次审核后利率调整单的调整生效日。",
                "RA-043: 调整生效日期必须大于提款单的上次结息日",
                "RA-044: 关联的贷款存在在途的结息单，请先处理。",
                "RA-045: 调整选项为调整合同,调整后利率重置周期不能为空。",
                "RA-046: 调整选项为调整合同,调整后参考利率不能为空。",
                "RA-046: 关联的贷款存在在途的还款，请先处理。",
                "RA-046: 固定或协议利率调整为浮动利率，利率重置方式不能为空。",
                "RA-046: 固定或协议利率调整为浮动利率，参考利率、调整后利率浮动基点（BP）不能为空。"), result.getMessages());
    }
}
