/*
 * Saves loan bills through a chain of four batch handlers, which run at three stages:
 * beforeProcess, process and beforeCommit. Each stage first makes sure a shared
 * BusinessHandleParam is on the chain. It wraps a LoanBillSaveParam built from the operation
 * variables and the operation result, so all stages of this instance see the same parameter
 * object. Before the chain's process stage, fields needing a saved value are filled. Rate fields
 * that do not fit the interest type are also cleared, so the handlers see the cleaned values.
 */
package kd.tmc.cfm.business.opservice.loanbill;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.exception.KDException;
import kd.tmc.cfm.business.opservice.loanbill.save.LoanBillSaveByBondHandler;
import kd.tmc.cfm.business.opservice.loanbill.save.LoanBillSaveByInitHandler;
import kd.tmc.cfm.business.opservice.loanbill.save.LoanBillSaveFromIscHandler;
import kd.tmc.cfm.business.opservice.loanbill.save.LoanBillSaveHandler;
import kd.tmc.cfm.business.opservice.loanbill.save.LoanBillSaveParam;
import kd.tmc.cfm.common.enums.RateAdjustStyleEnum;
import kd.tmc.cfm.common.helper.CfmBillCommonHelper;
import kd.tmc.fbp.business.opservice.AbstractTmcBizOppService;
import kd.tmc.fbp.business.opservice.common.chain.BusinessBatchHandlerChain;
import kd.tmc.fbp.business.opservice.common.chain.BusinessHandleParam;
import kd.tmc.fbp.common.enums.InterestTypeEnum;

public class LoanBillSaveService extends AbstractTmcBizOppService {
    
    /**
     * One chain per service instance, so its handle param lives across every stage of that
     * instance.
     */
    private BusinessBatchHandlerChain handlerChain = null;
    
    public LoanBillSaveService() {
        // Each handler is added by its own call, in the order written.
        this.handlerChain = new BusinessBatchHandlerChain();
        this.handlerChain
                .addHandler(new LoanBillSaveHandler())
                .addHandler(new LoanBillSaveByBondHandler())
                .addHandler(new LoanBillSaveByInitHandler())
                .addHandler(new LoanBillSaveFromIscHandler());
    }
    
    /**
     * 获取需要回传的单据字段
     */
    @Override
    public List<String> getSelector() {
        // These fields must be loaded so the handlers and the rate clearing can read and write
        // them, including the repayment plan and underwriter entries.
        List<String> sic = new ArrayList<>(20);
        sic.add("notrepayamount"); // 未还本金
        sic.add("amount"); // 合同金额
        sic.add("billstatus"); // 状态
        sic.add("drawamount"); // 借款金额
        sic.add("bizdate"); // 业务日期
        sic.add("startintdate"); // 计息日期
        sic.add("receivedate"); // 放款日期
        sic.add("expiredate"); // 到期日期
        sic.add("loanrate"); // 借款利率
        sic.add("accountbank"); // 付款银行
        sic.add("repayamount");
        sic.add("payinterestamount");
        sic.add("endpreinstdate");
        sic.add("initendpreinstdate");
        sic.add("renewalexpiredate"); // 展期到期日
        sic.add("overduedate");
        sic.add("interesttype"); //利息方式
        sic.add("ratetype"); //利率种类
        sic.add("ratedeadline"); //利率期限
        sic.add("ratesign"); //利率符号
        sic.add("ratefloatpoint"); //利率浮动点
        sic.add("rateadjuststyle"); //利率调整方式
        sic.add("rateadjustdate"); //指定调整日
        sic.add("rateadjustcycle"); //利率重定价周期
        sic.add("creditlimit"); // 授信额度
        sic.add("confirmstatus"); // 确认状态
		sic.add("confirmer"); //  确认人
		sic.add("confirmtime"); //  确认时间
        sic.add("datasource"); // 数据来源
        sic.add("sourcebillid"); // 数据来源单据id
        sic.add("org"); // ORG
        sic.add("creditorg"); // 授信组织
        sic.add("registorg");
        sic.add("textdebtor"); // 借款人（文本）
        //租赁信息
        sic.add("productfactory");
        sic.add("isinit");
        sic.add("lendernature");
        sic.add("creditor");
        sic.add("creditortype");
        sic.add("textcreditor");
        sic.add("debtortype");
        sic.add("debtor");
        sic.add("loancontractbill");
        sic.add("settlestatus");
        sic.add("drawway");
        sic.add("loantype");
        sic.add("underwriter_entry");
        sic.add("underwriter_entry.e_underwritertype");
        sic.add("underwriter_entry.e_isbookrunner");
        sic.add("underwriter_entry.e_underwriteratio");
        sic.add("underwriter_entry.e_underwriteamount");
        sic.add("underwriter_entry.e_underwriter");
        
        sic.add("issetpluspoint");
        sic.add("condition_entry_er");
        sic.add("stageplan");
        sic.add("repaymentway");
        sic.add("currency");
        sic.add("fixedRepayAmount");

        sic.add("startintdate");// 计息日期
        sic.add("term");// 期限

        // 还款计划
        sic.add("repayplan_entry");
        sic.add("repayplan_entry.exrepaymentdate");
        sic.add("repayplan_entry.exrepaymentdate");
        sic.add("repayplan_entry.exdrawamount");
        sic.add("repayplan_entry.erepayamount");
        sic.add("repayplan_entry.enotrepayamount");
        sic.add("repayplan_entry.repayaccount");
        sic.add("repayplan_entry.repaymentmodifier");
        sic.add("repayplan_entry.repaymentmodifytime");
        sic.add("repayplan_entry.repaystate");
        sic.add("repayplan_entry.seq");
        return sic;
    }
    
    private void setHandleParam() {
        // Created only once. Whichever stage runs first builds the param and later stages reuse
        // it, so calling this at every stage is harmless.
        if (this.handlerChain.getHandleParam() == null) {
            this.handlerChain
                    .setHandleParam(new BusinessHandleParam(new LoanBillSaveParam(this.getOperationVariable(), this.getOperationResult()), null));
        }
    }
    
    @Override
    public void beforeProcess(List<ExtendedDataEntity> dataEntities) throws KDException {
        super.beforeProcess(dataEntities);
        setHandleParam();
        // The chain works on plain DynamicObjects, so the extended entities are unwrapped first.
        DynamicObject[] loanBills = dataEntities.stream().map(ExtendedDataEntity::getDataEntity).toArray(DynamicObject[]::new);
        handlerChain.doBeforeProcess(loanBills);
    }
    
    @Override
    public void process(DynamicObject[] dataEntities) throws KDException {
        // Filling comes before clearing, so the rate clearing has the final say on those fields.
        CfmBillCommonHelper.setNeedSaveFieldValue(dataEntities);
        clearFieldValueOnSave(dataEntities);
        setHandleParam();
        // Uses the param set just above; without it, the chain would run with no param when
        // process is the first stage to execute.
        handlerChain.doProcess(dataEntities);
    }
    
    @Override
    public void beforeCommit(DynamicObject[] dataEntities) throws KDException {
        super.beforeCommit(dataEntities);
        setHandleParam();
        // Runs after the parent's beforeCommit, using the same param object as the earlier stages.
        handlerChain.doBeforeCommit(dataEntities);
    }
    
    /**
     * 保存单据前清除一些字段值
     */
    private static void clearFieldValueOnSave(DynamicObject[] dataEntities) {
        // Example: a FLOAT bill with a style other than CYCLE loses its cycle (set to 0), cycle
        // type and adjust date. A FLOAT bill with CYCLE keeps all of them, and any other interest
        // type has seven rate fields cleared.
        for (DynamicObject dataEntity : dataEntities) {
            String intType = dataEntity.getString("interesttype");
            // A null or unknown interest type fails this check and is cleared as fixed rate.
            if (InterestTypeEnum.FLOAT.getValue().equals(intType)) {
                String adjuststyle = dataEntity.getString("rateadjuststyle");
                if (!RateAdjustStyleEnum.CYCLE.getValue().equals(adjuststyle)) {
                    // The cycle is reset to 0, not null, in both branches.
                    dataEntity.set("rateadjustcycle", 0);
                    dataEntity.set("rateadjustcycletype", null);
                    dataEntity.set("rateadjustdate", null);
                }
            } else {
                // 固定利率
                dataEntity.set("rateadjuststyle", null); // 利率调整方式
                dataEntity.set("referencerate", null); // 参考利率
                dataEntity.set("rateadjustcycle", 0); // 利率重定价周期
                dataEntity.set("rateadjustcycletype", null); // 利率重定价周期类型
                dataEntity.set("rateadjustdate", null); // 指定调整日
                dataEntity.set("ratesign", null); // 利率符号
                dataEntity.set("ratefloatpoint", null); // 利率浮动点
            }
        }
    }
    
}
