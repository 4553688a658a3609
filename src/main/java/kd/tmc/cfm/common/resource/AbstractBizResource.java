/*
 * Builds localized check messages for loan-type bills. Each getter looks up a text by its
 * BizResource_NN key in the tmc-cfm-common resources through load. Getters whose text holds %s
 * then fill it with the subclass's getBizName().
 */
package kd.tmc.cfm.common.resource;

import kd.bos.dataentity.resource.ResManager;

/**
 * Check messages whose wording depends on the bill's data source. The base texts speak of loans
 * and creditors; a source names its own bill in getBizName() and its own counterpart texts.
 */
public abstract class AbstractBizResource {

    /** Name of the business in messages, e.g. "贷款". */
    protected abstract String getBizName();

    /**
     * No arguments go to the resource lookup, so any %s comes back untouched and is filled
     * afterwards by String.format; text is the default wording used when the key has no
     * translation.
     */
    protected String load(String text, String key) {
        return ResManager.loadKDString(text, key, "tmc-cfm-common", new Object[0]);
    }

    public String getCbIslimitCheck() {
        // For a bizName of "债券" this gives "债券存在限制条款，限制条款说明不能为空。"; a translated text must keep
        // exactly one %s, since a second one makes String.format throw
        // MissingFormatArgumentException.
        return String.format(load("%s存在限制条款，限制条款说明不能为空。", "BizResource_01"), getBizName());
    }

    public String getCbClientorgNotNull() {
        return String.format(load("委托%s的委托单位不能为空。", "BizResource_02"), getBizName());
    }

    public String getInterestSettledPlanNotNull() {
        // Fixed wording: this and the other getters without %s do not use the business name.
        return load("结息方式为固定批量结息且还款方式为自定义还款时，结息计划不能为空。", "BizResource_03");
    }

    public String getStagePlanNotNull() {
        return load("该还款方式的分期还款计划不能为空。", "BizResource_04");
    }

    public String getLoanFundOrgNotNull() {
        return load("借款人不能为空。", "BizResource_05");
    }

    public String getContractLoanerAcctBankNotNull() {
        return load("借款人账户不能为空。", "BizResource_06");
    }

    public String getCreditorCanNotNull() {
        return load("债权人不能为空。", "BizResource_07");
    }

    public String getContractAcctBankNotNull() {
        return load("收款账户不能为空。", "BizResource_08");
    }

    public String getCbUnauditContractInit() {
        return String.format(load("初始化的%s不能反审核。", "BizResource_09"), getBizName());
    }

    public String getCbUnauditContractStatus() {
        return String.format(load("只有已登记的%s才能反审核。", "BizResource_10"), getBizName());
    }

    public String getUnauditConfirmStatus() {
        return String.format(load("只有待确认的%s才能反审核。", "BizResource_11"), getBizName());
    }

    public String checkExtLoanBillHasInDoingInt() {
        return String.format(load("关联的%s存在在途的结息单，请先处理。", "BizResource_12"), getBizName());
    }

    public String checkExtLoanBillHasInDoingRepay() {
        return String.format(load("关联的%s存在在途的还款，请先处理。", "BizResource_13"), getBizName());
    }
}
