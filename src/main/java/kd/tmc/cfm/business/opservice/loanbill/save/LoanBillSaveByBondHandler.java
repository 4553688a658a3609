/*
 * Save handler for bond loan bills (loantype bond): each underwriter row's amount is the drawn
 * amount times its underwriting ratio (percent), at the currency's precision (2 when no currency).
 */
package kd.tmc.cfm.business.opservice.loanbill.save;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tmc.cfm.common.enums.LoanTypeEnum;
import kd.tmc.fbp.business.opservice.common.chain.BusinessBatchHandler;
import kd.tmc.fbp.business.opservice.common.chain.BusinessHandleParam;

public class LoanBillSaveByBondHandler implements BusinessBatchHandler {

    @Override
    public void doProcess(DynamicObject[] bills, BusinessHandleParam param) {
        for (DynamicObject bill : bills) {
            if (!LoanTypeEnum.isBond(bill.getString("loantype"))) {
                continue;
            }
            DynamicObject currency = bill.getDynamicObject("currency");
            int scale = currency == null ? 2 : currency.getInt("amtprecision");
            for (DynamicObject row : bill.getDynamicObjectCollection("underwriter_entry")) {
                row.set("e_underwriteamount", bill.getBigDecimal("drawamount").multiply(row.getBigDecimal("e_underwriteratio"))
                        .divide(BigDecimal.valueOf(100), scale, RoundingMode.HALF_UP));
            }
        }
    }
}
