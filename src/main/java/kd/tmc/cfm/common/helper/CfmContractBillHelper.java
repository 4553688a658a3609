/*
 * Loan contract rules: whether a contract may or must use a credit limit (its financing
 * product's creditctrl: "must", "none", otherwise may), whether its credit is occupied already on
 * save, the fields settled on save, the link state of its loan application (iscontractconfirm),
 * and the currencies a bank account takes.
 */
package kd.tmc.cfm.common.helper;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tmc.cfm.common.enums.LoanTypeEnum;
import kd.tmc.fbp.common.enums.CreditorTypeEnum;
import kd.tmc.fbp.common.enums.InterestTypeEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;

public class CfmContractBillHelper {

    static final String CREDIT_MUST = "must";
    static final String CREDIT_NONE = "none";

    private static final String LOAN_APPLY = "cfm_loan_apply";

    /** The credit control of the bill's product, or of the default product; "" when there is none. */
    static String getCreditCtrl(DynamicObject bill) {
        DynamicObject productFactory = DefaultProductFactoryHelper.getProductFactoryOrDefault(bill);
        return productFactory == null ? "" : productFactory.getString("creditctrl");
    }

    /** Set by CfmBillCommonHelper.setNeedSaveFieldValue from the product. */
    public static boolean mayUseCreditLimit(DynamicObject contract) {
        return contract.getBoolean("isusecredit");
    }

    public static boolean mustUseCreditLimit(DynamicObject contract) {
        return CREDIT_MUST.equals(getCreditCtrl(contract));
    }

    /**
     * Whether credit is occupied in advance when the bill is saved. Bonds draw on bond limits, and
     * a loan from the settlement center has its credit handled when the center accepts it.
     */
    public static boolean creditPreUse(String loanType, String creditorType) {
        return !LoanTypeEnum.isBond(loanType) && !CreditorTypeEnum.SETTLECENTER.getValue().equals(creditorType);
    }

    /**
     * The credit and register orgs default to the contract's org, and a contract without a
     * floating rate keeps no rate-adjustment settings.
     */
    public static void dealFieldValueOnSave(DynamicObject[] contracts) {
        for (DynamicObject contract : contracts) {
            DynamicObject org = contract.getDynamicObject("org");
            if (contract.getDynamicObject("creditorg") == null) {
                contract.set("creditorg", org);
            }
            if (contract.getDynamicObject("registorg") == null) {
                contract.set("registorg", org);
            }
            if (!InterestTypeEnum.FLOAT.getValue().equals(contract.getString("interesttype"))) {
                contract.set("rateadjuststyle", null);
                contract.set("rateadjustcycle", 0);
                contract.set("rateadjustcycletype", null);
                contract.set("rateadjustdate", null);
                contract.set("referencerate", null);
                contract.set("ratesign", null);
                contract.set("ratefloatpoint", null);
            }
        }
    }

    /** A saved contract that now names another loan application (or none) frees the one it named. */
    public static void resetApplyBillConfirmStatus(DynamicObject[] contracts) {
        for (DynamicObject contract : contracts) {
            DynamicObject stored = TmcDataServiceHelper.loadSingle(contract.getPkValue(), contract.getDataEntityType().getName());
            DynamicObject oldApply = stored == null ? null : stored.getDynamicObject("loanapply");
            if (oldApply != null && oldApply.getLong("id") != contract.getLong("loanapply")) {
                setConfirmStatus(oldApply.getPkValue(), false);
            }
        }
    }

    /** Marks each contract's loan application as taken by a contract, or free again on delete. */
    public static void setLoanApplyBillConfirmStatus(DynamicObject[] contracts, boolean isDelete) {
        for (DynamicObject contract : contracts) {
            DynamicObject apply = contract.getDynamicObject("loanapply");
            if (apply != null) {
                setConfirmStatus(apply.getPkValue(), !isDelete);
            }
        }
    }

    private static void setConfirmStatus(Object applyId, boolean confirmed) {
        DynamicObject apply = TmcDataServiceHelper.loadSingle(applyId, LOAN_APPLY);
        if (apply != null) {
            apply.set("iscontractconfirm", confirmed);
            TmcDataServiceHelper.save(new DynamicObject[]{apply});
        }
    }

    /** The currencies of the bank account's currency entry. */
    public static Collection<Long> getCurrencyPks(Long accountBankId) {
        DynamicObject account = TmcDataServiceHelper.loadSingle(accountBankId, "am_accountbank", "currency");
        List<Long> pks = account == null ? List.of() : account.getDynamicObjectCollection("currency").stream()
                .map(o -> o.getLong("fbasedataid")).collect(Collectors.toList());
        return pks;
    }
}
