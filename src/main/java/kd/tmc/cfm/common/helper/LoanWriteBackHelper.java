/*
 * Write-backs of a loan bill. REPAYPLAN marks the rows of its repayment plan (repayplan_entry) in
 * date order as paid, part paid or unpaid by the principal repaid so far (drawamount less
 * notrepayamount). writeBackContract sums onto the loan bill's contract the drawamount and
 * notrepayamount of the contract's drawn loan bills, and sets its notdrawamount to what is left
 * of its amount.
 */
package kd.tmc.cfm.common.helper;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.tmc.cfm.common.enums.DrawTypeEnum;
import kd.tmc.cfm.common.enums.LoanWBTypeEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;

public class LoanWriteBackHelper {

    public static final String PAID = "paid";
    public static final String PART_PAID = "partpaid";
    public static final String UNPAID = "unpaid";

    public static void writeBack(Long loanBillId, LoanWBTypeEnum type) {
        DynamicObject loanBill = LoanWBTypeEnum.REPAYPLAN == type ? TmcDataServiceHelper.loadSingle(loanBillId, "cfm_loanbill") : null;
        if (loanBill == null) {
            return;
        }
        BigDecimal repaid = loanBill.getBigDecimal("drawamount").subtract(loanBill.getBigDecimal("notrepayamount"));
        List<DynamicObject> rows = loanBill.getDynamicObjectCollection("repayplan_entry").stream()
                .sorted(Comparator.comparing(row -> row.getDate("exrepaymentdate"), Comparator.nullsLast(Comparator.naturalOrder())))
                .collect(Collectors.toList());
        for (DynamicObject row : rows) {
            BigDecimal planned = row.getBigDecimal("erepayamount");
            row.set("repaystate", repaid.compareTo(planned) >= 0 ? PAID : repaid.signum() > 0 ? PART_PAID : UNPAID);
            repaid = repaid.subtract(planned).max(BigDecimal.ZERO);
        }
        TmcDataServiceHelper.save(new DynamicObject[]{loanBill});
    }

    public static void writeBackContract(DynamicObject loanBill) {
        DynamicObject contractRef = loanBill.getDynamicObject("loancontractbill");
        if (contractRef == null) {
            return;
        }
        DynamicObject contract = BusinessHelper.loadContract(contractRef, loanBill.getDataEntityType().getName());
        if (contract == null) {
            return;
        }
        QFilter filter = new QFilter("loancontractbill", "=", contract.getPkValue())
                .and("drawtype", "=", DrawTypeEnum.DRAWED.getValue());
        BigDecimal drawAmount = BigDecimal.ZERO;
        BigDecimal notRepayAmount = BigDecimal.ZERO;
        for (DynamicObject drawn : TmcDataServiceHelper.load(loanBill.getDataEntityType().getName(),
                "id,drawamount,notrepayamount", filter.toArray())) {
            drawAmount = drawAmount.add(drawn.getBigDecimal("drawamount"));
            notRepayAmount = notRepayAmount.add(drawn.getBigDecimal("notrepayamount"));
        }
        contract.set("drawamount", drawAmount);
        contract.set("notrepayamount", notRepayAmount);
        contract.set("notdrawamount", contract.getBigDecimal("amount").subtract(drawAmount));
        TmcDataServiceHelper.save(new DynamicObject[]{contract});
    }
}
