/*
 * Stand-in for the maker's base library (not its code): returns credit occupied by a bill and
 * cancels such returns, on the store's cfm_credituse records (one per occupying bill or entry
 * row) and their cfm_creditlimit. Each return adds a "returns" row keyed by the returning bill,
 * so a cancellation reverses exactly what that bill gave back.
 */
package kd.tmc.fbp.common.helper;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.host.DataStore;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.model.interest.ReturnCreditLimitInfo;
import kd.tmc.fbp.common.util.DateUtils;

public class CreditLimitServiceHelper {
    public static void returnCreditLimit(ReturnCreditLimitInfo info) {
        doReturn(info.getId(), info.getEntryReturnAmtMap(), info.getReturnAmt(), info.isLast(), info.getBizBillId(),
                info.getReturnTime());
    }

    public static void batchRreturnCreditLimit(List<ReturnCreditLimitInfo> infos) {
        infos.forEach(CreditLimitServiceHelper::returnCreditLimit);
    }

    public static void batchCancelReturnCreditLimit(List<ReturnCreditLimitInfo> infos) {
        infos.forEach(info -> doCancel(info.getId(), info.getBizBillId()));
    }

    /** bizBill returns amt (null: all the rest) of what srcBill occupies. */
    public static void returnCreditLimit(DynamicObject bizBill, DynamicObject srcBill, boolean preOccupy, BigDecimal amt,
                                         Long returnBillId) {
        returnCreditLimit(bizBill, srcBill, preOccupy, amt, returnBillId, false, DateUtils.getCurrentDate());
    }

    public static void returnCreditLimit(DynamicObject bizBill, DynamicObject srcBill, boolean preOccupy, BigDecimal amt,
                                         Long returnBillId, boolean last, Date returnTime) {
        doReturn(srcBill.getLong("id"), null, amt, last, bizBill.getLong("id"), returnTime);
    }

    /** Reverses what bizBill returned of srcBill's occupation. */
    public static void cancelReturnCreditLimit(DynamicObject bizBill, DynamicObject srcBill, boolean preOccupy,
                                               BigDecimal amt, Long returnBillId) {
        doCancel(srcBill.getLong("id"), bizBill.getLong("id"));
    }

    /**
     * Last returns the whole rest of every record; per-entry amounts go to the records of those
     * entry rows; otherwise amt (null: everything) is spread over the records in order.
     */
    private static void doReturn(Long srcId, Map<Long, BigDecimal> entryAmts, BigDecimal amt, boolean last,
                                 Long returnerId, Date time) {
        BigDecimal left = last || entryAmts != null ? null : amt;
        for (DynamicObject use : uses(srcId)) {
            BigDecimal rest = use.getBigDecimal("amount").subtract(use.getBigDecimal("returnamt"));
            BigDecimal give = rest;
            if (!last && entryAmts != null) {
                BigDecimal entryAmt = entryAmts.get(use.getLong("entryid"));
                give = entryAmt == null ? BigDecimal.ZERO : entryAmt.min(rest);
            } else if (left != null) {
                give = left.min(rest);
                left = left.subtract(give);
            }
            if (give.signum() <= 0) {
                continue;
            }
            use.set("returnamt", use.getBigDecimal("returnamt").add(give));
            DynamicObject row = use.getDynamicObjectCollection("returns").addNew();
            row.set("returnbillid", returnerId);
            row.set("amount", give);
            row.set("returntime", time);
            change(use, give.negate());
        }
    }

    private static void doCancel(Long srcId, Long returnerId) {
        for (DynamicObject use : uses(srcId)) {
            DynamicObjectCollection returns = use.getDynamicObjectCollection("returns");
            BigDecimal back = BigDecimal.ZERO;
            for (DynamicObject row : returns.toArray(new DynamicObject[0])) {
                if (row.getLong("returnbillid") == returnerId) {
                    back = back.add(row.getBigDecimal("amount"));
                    returns.remove(row);
                }
            }
            if (back.signum() != 0) {
                use.set("returnamt", use.getBigDecimal("returnamt").subtract(back));
                change(use, back);
            }
        }
    }

    private static DynamicObject[] uses(Long srcId) {
        return DataStore.load("cfm_credituse", new QFilter("bizbillid", "=", srcId).toArray());
    }

    /** Saves the use record and moves its limit's usedamt by delta. */
    private static void change(DynamicObject use, BigDecimal delta) {
        DataStore.save(new DynamicObject[]{use});
        DynamicObject limit = DataStore.loadById("cfm_creditlimit", use.getLong("creditlimit"));
        if (limit != null) {
            limit.set("usedamt", limit.getBigDecimal("usedamt").add(delta));
            DataStore.save(new DynamicObject[]{limit});
        }
    }
}
