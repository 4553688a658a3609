/*
 * Credit use of loan contracts and loan bills. A bill uses its header credit limit (creditlimit,
 * for its amount, or drawamount on a loan bill) and the limits on its syndicate entry rows (for
 * e_creditamt on a contract, e_shareamount on a loan bill). Each use is one cfm_credituse record
 * (bizbillid, entityname, entryid 0 for the header, creditlimit, amount, returnamt, preoccupy,
 * occupied); occupying adds its amount to the limit's usedamt, releasing takes back what was not
 * returned. When the bill's loan application holds credit, the bill takes that over: the
 * application returns as much as the bill occupies, and gets it back when the bill is deleted.
 */
package kd.tmc.cfm.common.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.tmc.fbp.common.helper.CreditLimitServiceHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.helper.TmcOperateServiceHelper;

public class CreditLimitHelper {

    private static final String CREDIT_USE = "cfm_credituse";
    private static final String CREDIT_LIMIT = "cfm_creditlimit";
    private static final String SYNDICATE_ENTRY = "banksyndicate_entry";
    private static final String LOAN_ENTRY_CREDIT = "e_bankcreditlimit";

    /** True when a syndicate entry row of the loan bill carries a credit limit. */
    public static boolean isLoanBillEntryCredit(DynamicObject loanBill) {
        return loanBill.getDynamicObjectCollection(SYNDICATE_ENTRY).stream()
                .anyMatch(o -> o.getDynamicObject(LOAN_ENTRY_CREDIT) != null);
    }

    /**
     * Writes the contract's credit-use records anew (header and syndicate rows), not yet occupied;
     * what the old records still occupied is released first.
     */
    public static void createCreditUse(DynamicObject contract, boolean preOccupy) {
        writeUses(contract, SYNDICATE_ENTRY, "e_creditlimit", preOccupy);
    }

    /** Occupies the bill's credit in advance (on save). */
    public static void creditBizSave(DynamicObject bill, DynamicObject applyBill, String entryName, String entryField) {
        occupy(bill, applyBill, entryName, entryField, true);
    }

    /** Occupies the bill's credit (on submit). */
    public static void creditBizSubmit(DynamicObject bill, DynamicObject applyBill, String entryName, String entryField) {
        occupy(bill, applyBill, entryName, entryField, false);
    }

    /**
     * Releases what the bill occupies: its header use, and with an entry name its row uses too.
     * The loan application gets back what the bill took over from it.
     */
    public static void creditBizDel(DynamicObject bill, DynamicObject applyBill, String entryName, String entryField) {
        for (DynamicObject use : loadUses(bill)) {
            if (entryName != null || use.getLong("entryid") == 0L) {
                release(use);
            }
        }
        if (holdsCredit(applyBill)) {
            CreditLimitServiceHelper.cancelReturnCreditLimit(bill, applyBill, true, null, bill.getLong("id"));
        }
    }

    /** Removes the credit-use records of the bill, releasing first what they still occupy. */
    public static void deleteCreditUse(Long billId, String entityName) {
        List<DynamicObject> uses = loadUses(billId, entityName);
        uses.forEach(CreditLimitHelper::release);
        delete(uses.toArray(new DynamicObject[0]));
    }

    private static void occupy(DynamicObject bill, DynamicObject applyBill, String entryName, String entryField,
                               boolean preOccupy) {
        List<DynamicObject> uses = loadUses(bill);
        if (uses.isEmpty()) {
            uses = writeUses(bill, entryName, entryField, preOccupy);
        }
        BigDecimal occupied = BigDecimal.ZERO;
        for (DynamicObject use : uses) {
            if (!use.getBoolean("occupied")) {
                use.set("occupied", true);
                changeUsed(use.getLong("creditlimit"), use.getBigDecimal("amount"));
            }
            use.set("preoccupy", preOccupy);
            occupied = occupied.add(use.getBigDecimal("amount"));
        }
        TmcDataServiceHelper.save(uses.toArray(new DynamicObject[0]));
        // The application's credit is taken over once, for what the bill occupies now.
        if (holdsCredit(applyBill) && occupied.signum() > 0) {
            CreditLimitServiceHelper.cancelReturnCreditLimit(bill, applyBill, true, null, bill.getLong("id"));
            CreditLimitServiceHelper.returnCreditLimit(bill, applyBill, true, occupied, bill.getLong("id"));
        }
    }

    private static List<DynamicObject> writeUses(DynamicObject bill, String entryName, String entryField, boolean preOccupy) {
        deleteCreditUse(bill.getLong("id"), bill.getDataEntityType().getName());
        List<DynamicObject> uses = new ArrayList<>();
        DynamicObject limit = bill.getDynamicObject("creditlimit");
        if (limit != null) {
            uses.add(newUse(bill, 0L, limit, bill.getBigDecimal(isLoanBill(bill) ? "drawamount" : "amount"), preOccupy));
        }
        if (entryName != null) {
            for (DynamicObject row : bill.getDynamicObjectCollection(entryName)) {
                DynamicObject rowLimit = row.getDynamicObject(entryField);
                if (rowLimit != null) {
                    BigDecimal amount = row.getBigDecimal(LOAN_ENTRY_CREDIT.equals(entryField) ? "e_shareamount" : "e_creditamt");
                    uses.add(newUse(bill, row.getLong("id"), rowLimit, amount, preOccupy));
                }
            }
        }
        TmcDataServiceHelper.save(uses.toArray(new DynamicObject[0]));
        return uses;
    }

    private static DynamicObject newUse(DynamicObject bill, long entryId, DynamicObject limit, BigDecimal amount,
                                        boolean preOccupy) {
        DynamicObject use = BusinessDataServiceHelper.newDynamicObject(CREDIT_USE);
        use.set("bizbillid", bill.getLong("id"));
        use.set("entityname", bill.getDataEntityType().getName());
        use.set("entryid", entryId);
        use.set("creditlimit", limit.getLong("id"));
        use.set("amount", amount);
        use.set("returnamt", BigDecimal.ZERO);
        use.set("preoccupy", preOccupy);
        use.set("occupied", false);
        return use;
    }

    /** Takes back from the limit what the use still occupies. */
    private static void release(DynamicObject use) {
        if (use.getBoolean("occupied")) {
            changeUsed(use.getLong("creditlimit"), use.getBigDecimal("returnamt").subtract(use.getBigDecimal("amount")));
            use.set("occupied", false);
            TmcDataServiceHelper.save(new DynamicObject[]{use});
        }
    }

    private static void delete(DynamicObject[] uses) {
        if (uses.length > 0) {
            TmcOperateServiceHelper.execOperate("delete", CREDIT_USE, uses, OperateOption.create(), true);
        }
    }

    private static void changeUsed(long limitId, BigDecimal delta) {
        DynamicObject limit = TmcDataServiceHelper.loadSingle(limitId, CREDIT_LIMIT);
        if (limit != null) {
            limit.set("usedamt", limit.getBigDecimal("usedamt").add(delta));
            TmcDataServiceHelper.save(new DynamicObject[]{limit});
        }
    }

    private static List<DynamicObject> loadUses(DynamicObject bill) {
        return loadUses(bill.getLong("id"), bill.getDataEntityType().getName());
    }

    private static List<DynamicObject> loadUses(Long billId, String entityName) {
        return new ArrayList<>(List.of(TmcDataServiceHelper.load(CREDIT_USE, "id,entryid,creditlimit,amount,returnamt,occupied",
                new QFilter("bizbillid", "=", billId).and("entityname", "=", entityName).toArray())));
    }

    private static boolean holdsCredit(DynamicObject applyBill) {
        return applyBill != null && applyBill.getDynamicObject("creditlimit") != null;
    }

    private static boolean isLoanBill(DynamicObject bill) {
        return bill.getDataEntityType().getName().contains("loanbill");
    }
}
