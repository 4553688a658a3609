package kd.tmc.cfm.common.resource;

import kd.bos.dataentity.resource.ResManager;

/**
 * Check messages whose wording depends on the bill's data source. The base texts speak of loans
 * and creditors; a source names its own bill in getBizName() and its own counterpart texts.
 */
public abstract class AbstractBizResource {

    /** Name of the business in messages, e.g. "loan contract". */
    protected abstract String getBizName();

    protected String load(String text, String key) {
        return ResManager.loadKDString(text, key, "tmc-cfm-common");
    }

    public String getCbIslimitCheck() {
        return load("The " + getBizName() + " has limit clauses, so the limit clause explanation must not be empty.", "BizResource_01");
    }

    public String getCbClientorgNotNull() {
        return load("The client org must not be empty for an entrusted " + getBizName() + ".", "BizResource_02");
    }

    public String getInterestSettledPlanNotNull() {
        return load("The interest settlement plan must not be empty for fixed batch interest settlement with a self-defined repayment.", "BizResource_03");
    }

    public String getStagePlanNotNull() {
        return load("The stage plan must not be empty for this repayment way.", "BizResource_04");
    }

    public String getLoanFundOrgNotNull() {
        return load("The borrower must not be empty.", "BizResource_05");
    }

    public String getContractLoanerAcctBankNotNull() {
        return load("The borrower's account must not be empty.", "BizResource_06");
    }

    public String getCreditorCanNotNull() {
        return load("The creditor must not be empty.", "BizResource_07");
    }

    public String getContractAcctBankNotNull() {
        return load("The receiving account must not be empty.", "BizResource_08");
    }

    public String getCbUnauditContractInit() {
        return load("An initial " + getBizName() + " cannot be un-audited.", "BizResource_09");
    }

    public String getCbUnauditContractStatus() {
        return load("Only a registered " + getBizName() + " can be un-audited.", "BizResource_10");
    }

    public String getUnauditConfirmStatus() {
        return load("Only a " + getBizName() + " waiting for confirmation can be un-audited.", "BizResource_11");
    }

    public String checkExtLoanBillHasInDoingInt() {
        return load("A related " + getBizName() + " has an interest bill in progress; finish it first.", "BizResource_12");
    }

    public String checkExtLoanBillHasInDoingRepay() {
        return load("A related " + getBizName() + " has a repayment in progress; finish it first.", "BizResource_13");
    }
}
