/*
 * Amounts of a loan bill worked out from its contract: the part of the contract amount that its
 * submitted and audited loan bills have not drawn yet.
 */
package kd.tmc.cfm.common.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;

public class LoanBillHelper {

    /**
     * The contract amount, turned into the loans' currency by convertRate (1 when not given),
     * less the drawamount of every submitted or audited loan bill of the contract, at the given
     * scale (HALF_UP). Zero when the contract is not found.
     */
    public static BigDecimal getNotDrawAmount(long contractId, BigDecimal convertRate, int scale) {
        DynamicObject contract = TmcDataServiceHelper.loadSingle(contractId, "cfm_loancontractbill", "id,amount");
        if (contract == null) {
            return BigDecimal.ZERO.setScale(scale);
        }
        BigDecimal rate = convertRate == null || convertRate.signum() <= 0 ? BigDecimal.ONE : convertRate;
        BigDecimal notDraw = contract.getBigDecimal("amount").multiply(rate);
        QFilter filter = new QFilter("loancontractbill", "=", contractId).and("billstatus", "in",
                new String[]{BillStatusEnum.SUBMIT.getValue(), BillStatusEnum.AUDIT.getValue()});
        for (DynamicObject loanBill : TmcDataServiceHelper.load("cfm_loanbill", "id,drawamount", filter.toArray())) {
            notDraw = notDraw.subtract(loanBill.getBigDecimal("drawamount"));
        }
        return notDraw.setScale(scale, RoundingMode.HALF_UP);
    }
}
