/*
 * What a batch interest bill relates to: the loan bill entity its rows point at and the interest
 * (or accrual) bill entity they are pushed into, chosen by loan type and datasource; and the
 * comment written on each row of a batch interest run.
 */
package kd.tmc.cfm.common.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tmc.cfm.common.enums.BatchIntViewInfoEnum;
import kd.tmc.cfm.common.enums.DataSourceEnum;
import kd.tmc.cfm.common.enums.LoanTypeEnum;

import org.apache.commons.lang3.tuple.Pair;

public class BatchIntBillHelper {

    /** (loan bill entity, interest bill entity) for the loan type: bond, invest, otherwise plain loan. */
    public static Pair<String, String> getIntBotpPair(String loanType) {
        if (LoanTypeEnum.isBond(loanType)) {
            return Pair.of("cfm_loanbill_bond", "cfm_interestbill");
        }
        if (DataSourceEnum.INVEST.getValue().equals(loanType)) {
            return Pair.of("cim_invest_loanbill", "cim_invest_interestbill");
        }
        return Pair.of("cfm_loanbill", "cfm_interestbill");
    }

    /** (loan bill entity, accrual bill entity): ifm loans accrue into ifm bills, the rest by loan type. */
    public static Pair<String, String> getPreIntBotpPair(String loanType, String datasource) {
        if (DataSourceEnum.IFM.getValue().equals(datasource)) {
            return Pair.of("ifm_loanbill", "ifm_preinterestbill");
        }
        return Pair.of(getIntBotpPair(loanType).getLeft(), "cfm_preinterestbill");
    }

    /** "view name, loan bill number, date, amount (2 places) currency number", blanks left out. */
    public static String genIntComment(DynamicObject loanBill, BatchIntViewInfoEnum viewInfo, Date bizDate,
                                       BigDecimal amount, DynamicObject currency) {
        StringBuilder sb = new StringBuilder();
        if (viewInfo != null) {
            sb.append(viewInfo.getName());
        }
        sb.append(' ').append(loanBill.getString("billno"));
        if (bizDate != null) {
            sb.append(' ').append(new SimpleDateFormat("yyyy-MM-dd").format(bizDate));
        }
        if (amount != null) {
            sb.append(' ').append(amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        }
        if (currency != null && currency.getString("number") != null) {
            sb.append(' ').append(currency.getString("number"));
        }
        return sb.toString().trim();
    }
}
