/*
 * Creates one payable interest batch bill per selected loan bill, then saves them and, depending
 * on an operation variable, submits and audits them. Each bill has a single entry that starts the
 * day after the loan's last interest end date, or at its interest start date, and ends on the date
 * getLastDay derives from today. Interest is computed with the payable formula (flag false) up to
 * the current date, and the converted amount and rate of one are set in the same currency. Loan
 * bills that already have an unaudited "loan" batch bill are skipped. Only the ids that saved are
 * submitted, and only the ids that submitted are audited.
 */
package kd.tmc.cfm.business.opservice.loanbill;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;
import kd.tmc.cfm.common.enums.BillTypeEnum;
import kd.tmc.cfm.common.enums.SettleTypeEnum;
import kd.tmc.cfm.common.helper.InterestCalcHelper;
import kd.tmc.fbp.business.opservice.AbstractTmcBizOppService;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.helper.TermHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.helper.TmcOperateServiceHelper;
import kd.tmc.fbp.common.model.interest.IntBillDetailInfo;
import kd.tmc.fbp.common.model.interest.IntBillExtInfo;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * 批量生成应付
 */
public class BatchLoanBillAutoInterestService extends AbstractTmcBizOppService {

    /**
     * This logger is created for BatchExecutePush2PreInstService.class, so messages from this
     * service are logged under that class name.
     */
    private static final Log logger = LogFactory.getLog(BatchExecutePush2PreInstService.class);

    /**
     * Compared with the accrual service this reads endinstdate instead of endpreinstdate and adds
     * accountbank for the entry.
     */
    @Override
    public List<String> getSelector() {
        List<String> selector = super.getSelector();
        selector.add("id");
        selector.add("org");
        selector.add("textcreditor");
        selector.add("billno");
        selector.add("currency");
        selector.add("loancontractbill");
        selector.add("endinstdate");
        selector.add("startintdate");
        selector.add("notrepayamount");
        selector.add("lastrepaydate");
        selector.add("loantype");
        selector.add("datasource");
        selector.add("accountbank");
        return selector;
    }

    @Override
    public void process(DynamicObject[] dataEntities) throws KDException {
        // Only "submit" or "audit" trigger work after the save; null or any other value leaves the
        // new bills just saved.
        String interestBillStatus = this.operationVariable.get("interestbillstatus");
        logger.info("状态:interestBillStatus="+interestBillStatus);
        
        // Only logged; bill building does not depend on it.
        String autoPre = this.operationVariable.get("auto");
        logger.info("自动预提:autoPre="+autoPre);
        
        List<DynamicObject> batchAutoIntObjList = new ArrayList<>(dataEntities.length);
        for (DynamicObject data : dataEntities) {
            // Passing false makes the check look for unaudited bills with biztype "loan" instead
            // of "preint".
            if (validateOnWayBill(data, false)) {
                continue;
            }
            // Always created as ifm_intbill_batch_loan; datasource only chooses which entity's
            // code rule produces the number.
            DynamicObject batchAutoIntObj = BusinessDataServiceHelper.newDynamicObject("ifm_intbill_batch_loan");
            String entity ="cfm_intbill_batch_loan";
            if ("ifm".equals(data.getString("datasource"))){
                entity ="ifm_intbill_batch_loan";
            }
            batchAutoIntObj.set("billno",CodeRuleServiceHelper.getNumber(entity, batchAutoIntObj, data.getDynamicObject("org").getPkValue().toString()));
            batchAutoIntObj.set("creator", RequestContext.get().getCurrUserId());
            batchAutoIntObj.set("createtime", new Date());
            batchAutoIntObj.set("bizdate", DateUtils.getCurrentDate());
            batchAutoIntObj.set("businessdate", DateUtils.getCurrentDate());
            batchAutoIntObj.set("billstatus", BillStatusEnum.SAVE.getValue());
            batchAutoIntObj.set("org", data.getDynamicObject("org"));
            batchAutoIntObj.set("biztype", BillTypeEnum.LOAN.getValue());
            batchAutoIntObj.set("loantype", data.getString("loantype"));
            batchAutoIntObj.set("datasource", data.getString("datasource"));
            batchAutoIntObj.set("interesttype","loan");
            // For "ifm" loans the settle center comes from the stored ifm_loanbill with the same
            // id, and the interest type changes from "loan" to "fx".
            if ("ifm".equals(data.getString("datasource"))){
                DynamicObject loanBill = TmcDataServiceHelper.loadSingle("ifm_loanbill", "id, settlecenter", new QFilter[]{new QFilter("id", "=", data.getLong("id"))});
                batchAutoIntObj.set("settlecenter", loanBill.get("settlecenter"));
                batchAutoIntObj.set("interesttype", "fx");
            }
            batchAutoIntObj.set("comment","auto");
            DynamicObjectCollection entryList = batchAutoIntObj.getDynamicObjectCollection("entry");
            DynamicObject entry = entryList.addNew();
            entry.set("loanbillid", data.getPkValue());
            entry.set("company", data.getDynamicObject("org"));
            entry.set("loanbillno", data.getString("billno"));
            entry.set("textcreditor", data.getString("textcreditor"));
            entry.set("currency", data.getDynamicObject("currency"));
            // The entry currency and loan currency both take the loan's currency, which matches
            // the conversion rate of one set below.
            entry.set("loancurrency", data.getDynamicObject("currency"));
            // If endinstdate is the 31st the new period starts on the 1st of the next month; with
            // no earlier interest settlement it starts at startintdate.
            Date startDate = data.getDate("endinstdate");
            if (EmptyUtil.isNoEmpty(startDate)) {
                startDate = DateUtils.getNextDay(startDate, 1);
            } else {
                startDate = data.getDate("startintdate");
            }
            entry.set("startdate", startDate);
            // 结息日
            Date endDate =DateUtils.getLastDay(DateUtils.getCurrentDate(),1);
            entry.set("enddate", endDate);
            // Adding one counts both ends, so the 1st through the 30th gives 30 days.
            entry.set("intdays", TermHelper.getDiffDays(startDate, endDate) + 1);
            // The adjusted end date here decides only whether interest is computed; it is not
            // written back to the entry.
            endDate = InterestCalcHelper.getEndIntDate(data, endDate);
            // When a date is missing or the adjusted end falls before the start, the entry is
            // saved without amounts, rate or principal.
            if (EmptyUtil.isNoEmpty(endDate) && EmptyUtil.isNoEmpty(startDate) && endDate.compareTo(startDate) >= 0) {
                //批量生成应付获取利息这里 是要用不用预提的利息计算公式
                IntBillExtInfo intBill = InterestCalcHelper.callInt(data.getLong("id"), startDate, DateUtils.getCurrentDate(), false);
                if (EmptyUtil.isNoEmpty(intBill)) {
                    entry.set("interestamt", intBill.getAmount());
                    entry.set("actualinstamt", intBill.getAmount());
                    // The converted amount equals the interest amount because the conversion rate
                    // is fixed at one.
                    entry.set("convertintamt",intBill.getAmount());
                    entry.set("intdetail", intBill);
                    entry.set("intdetail_tag", SerializationUtils.toJsonString(intBill));
                    List<IntBillDetailInfo> details = intBill.getDetails();
                    // Rate and principal come from the first interest detail segment only.
                    entry.set("rate", details.get(0).getRate());
                    entry.set("principle", details.get(0).getPrinciple());
                }
            }
            entry.set("accountbank", data.getDynamicObject("accountbank"));
            entry.set("convertrate", BigDecimal.ONE);

            // 编号填入 贷款合同号
            entry.set("loancontractbillno", data.getDynamicObject("loancontractbill").getString("number"));
            entry.set("contractnum", data.getDynamicObject("loancontractbill").getString("contractno"));
            //利息支付方式
            entry.set("inttype", SettleTypeEnum.JX.getValue());
            batchAutoIntObjList.add(batchAutoIntObj);
        }

        // 保存单据
        OperationResult operationResult = TmcOperateServiceHelper.execOperate("save", "ifm_intbill_batch_loan",
                batchAutoIntObjList.toArray(new DynamicObject[0]), OperateOption.create());

        // 根据外部提供的参数,对单据进行对应处理: 保存,提交,审核
        // 如果存在提交或审批,这里进行提交
        if ("submit".equals(interestBillStatus) || "audit".equals(interestBillStatus)) {

            OperateOption operateOption = OperateOption.create();
            operateOption.setVariableValue("auto", "true");
            operateOption.setVariableValue("WF", "TRUE");
            // Submits only the ids that the save reported as successful.
            OperationResult submitResult = TmcOperateServiceHelper.execOperate("submit", "ifm_intbill_batch_loan",
                    operationResult.getSuccessPkIds().toArray(), operateOption);
            // Audit runs only when the submit result reports success, on the ids that submit
            // accepted.
            if ("audit".equals(interestBillStatus) && submitResult.isSuccess()) {
                TmcOperateServiceHelper.execOperate("audit", "ifm_intbill_batch_loan",
                        submitResult.getSuccessPkIds().toArray(), operateOption);
            }
        }

    }

    /**
     * Returns true when cfm_intbill_batch_pre holds an unaudited bill with an entry for this loan
     * bill and biztype "preint" or "loan" by the flag; this service always passes false.
     */
    protected boolean validateOnWayBill(DynamicObject loanBill, boolean isPreInt) {
        QFilter qfilter = new QFilter("billstatus", "!=", BillStatusEnum.AUDIT.getValue());
        qfilter.and(new QFilter("entry.loanbillid", "=", loanBill.getPkValue()));
        String bizType = isPreInt ? "preint" : "loan";
        qfilter.and(new QFilter("biztype", "=", bizType));
        return TmcDataServiceHelper.exists("cfm_intbill_batch_pre", qfilter.toArray());
    }

}
