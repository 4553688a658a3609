/*
 * Common steps of the loan and contract operations: the loan application behind a contract, the
 * bills already made from a bill (which block reversing it), the return reason cleared on
 * submit, and the confirmation of a loan bill (automatic when the lender is outside the group).
 */
package kd.tmc.cfm.common.helper;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.tmc.cfm.common.enums.LenderNatureEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;

public class BusinessHelper {

    /** Confirm status of a confirmed loan bill. */
    private static final String CONFIRMED = "confirmed";

    /** The contract entity of each loan bill entity; other loan bills belong to cfm_loancontractbill. */
    private static final Map<String, String> CONTRACT_ENTITY = Map.of("cfm_loanbill_bond", "cfm_loancontract_bo",
            "ifm_loanbill", "ifm_loancontractbill", "cim_invest_loanbill", "cim_invest_contract");

    /** The bills made from a bill of each entity: they are linked to it by sourcebillid. */
    private static final Map<String, String> TARGET_ENTITY = Map.of("cfm_loancontractbill", "cfm_loanbill",
            "cfm_loancontract_bo", "cfm_loanbill_bond", "ifm_loancontractbill", "ifm_loanbill",
            "cim_invest_contract", "cim_invest_loanbill");

    /** The loan application of a loan contract of cfm_loancontractbill; null without one. */
    public static DynamicObject getLoanApplyBill(DynamicObject contract) {
        return getLoanApplyBill(contract, null);
    }

    /** The loan application of the contract of a loan bill of entity loanEntity; null without one. */
    public static DynamicObject getLoanApplyBill(DynamicObject contract, String loanEntity) {
        if (contract == null) {
            return null;
        }
        DynamicObject stored = loadContract(contract, loanEntity);
        DynamicObject apply = (stored == null ? contract : stored).getDynamicObject("loanapply");
        return apply == null ? null : TmcDataServiceHelper.loadSingle(apply.getPkValue(), "cfm_loan_apply");
    }

    /** The stored contract a loan bill of entity loanEntity refers to (cfm_loancontractbill without one); null when not stored. */
    static DynamicObject loadContract(DynamicObject contract, String loanEntity) {
        return TmcDataServiceHelper.loadSingle(contract.getPkValue(), contractEntity(loanEntity));
    }

    /** The contract entity of the loan bills of entity loanEntity; cfm_loancontractbill without one. */
    static String contractEntity(String loanEntity) {
        String contractEntity = loanEntity == null ? null : CONTRACT_ENTITY.get(loanEntity);
        return contractEntity == null ? "cfm_loancontractbill" : contractEntity;
    }

    /** A message naming the bills made from the bill, or null when there are none. */
    public static String checkTargetBills(String entityName, Long billId) {
        String target = entityName == null ? null : TARGET_ENTITY.get(entityName);
        if (target == null) {
            return null;
        }
        DynamicObject[] bills = TmcDataServiceHelper.load(target, "id,billno",
                new QFilter("sourcebillid", "=", billId).toArray());
        if (bills.length == 0) {
            return null;
        }
        String billNos = Arrays.stream(bills).map(o -> o.getString("billno")).collect(Collectors.joining(", "));
        return String.format(ResManager.loadKDString("已存在下游单据[%s]，请先删除。",
                "BusinessHelper_0", "tmc-cfm-common", new Object[0]), billNos);
    }

    public static void clearReturnreason(DynamicObject bill) {
        bill.set("returnreason", null);
    }

    /** A loan from a lender outside the group has no one in the group to confirm it, so it confirms itself. */
    public static boolean isAutoConfirm(DynamicObject loanBill) {
        return LenderNatureEnum.OUTGROUP.getValue().equals(loanBill.getString("lendernature"));
    }

    /** Marks the loan bill confirmed by the current user now. */
    public static void fillConfirmInfo(DynamicObject loanBill) {
        loanBill.set("confirmstatus", CONFIRMED);
        loanBill.set("confirmer", RequestContext.get().getCurrUserId());
        loanBill.set("confirmtime", new Date());
    }
}
