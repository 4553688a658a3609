/*
 * Unified borrowing and repayment: a loan bill that takes part (isunifyloanreturn) names on its
 * unifyloanfrom_entry rows the loan bills (e_loanbillid) whose funds it uses (e_useamt). Each of
 * those loans keeps in unifyusedamt how much of it the drawn loan bills use.
 */
package kd.tmc.cfm.common.helper;

import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.tmc.cfm.common.enums.DrawTypeEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;

public class UnifyLoanRepayHelper {

    /** Recomputes unifyusedamt of every loan the given bills use, from all drawn loan bills. */
    public static void updateRelateLoanUnify(DynamicObject[] loanBills) {
        for (DynamicObject loanBill : loanBills) {
            if (!loanBill.getBoolean("isunifyloanreturn")) {
                continue;
            }
            String entityName = loanBill.getDataEntityType().getName();
            Set<Long> relatedIds = new LinkedHashSet<>();
            for (DynamicObject row : loanBill.getDynamicObjectCollection("unifyloanfrom_entry")) {
                if (row.getLong("e_loanbillid") != 0L) {
                    relatedIds.add(row.getLong("e_loanbillid"));
                }
            }
            for (Long relatedId : relatedIds) {
                DynamicObject related = TmcDataServiceHelper.loadSingle(relatedId, entityName);
                if (related == null) {
                    continue;
                }
                related.set("unifyusedamt", usedAmount(entityName, relatedId));
                TmcDataServiceHelper.save(new DynamicObject[]{related});
            }
        }
    }

    private static BigDecimal usedAmount(String entityName, Long relatedId) {
        QFilter filter = new QFilter("isunifyloanreturn", "=", true)
                .and("drawtype", "=", DrawTypeEnum.DRAWED.getValue())
                .and("unifyloanfrom_entry.e_loanbillid", "=", relatedId);
        BigDecimal used = BigDecimal.ZERO;
        for (DynamicObject user : TmcDataServiceHelper.load(entityName, "id,unifyloanfrom_entry", filter.toArray())) {
            for (DynamicObject row : user.getDynamicObjectCollection("unifyloanfrom_entry")) {
                if (row.getLong("e_loanbillid") == relatedId) {
                    used = used.add(row.getBigDecimal("e_useamt"));
                }
            }
        }
        return used;
    }
}
