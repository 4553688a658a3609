/*
 * Creates one accrual (preint) batch interest bill per selected loan bill, then saves them and,
 * depending on an operation variable, submits and audits them. Each bill is built in memory with a
 * single entry whose period runs from the day after the loan's last accrual end, or from its
 * interest start date, to an end date chosen by the preperiod variable. InterestCalcHelper fills
 * the interest amount, rate and principal for that period. Loan bills that already have an
 * unaudited preint batch bill are skipped before anything is built. All new bills are saved in one
 * operation, and only the ids that saved are passed on to submit and audit.
 */
package kd.tmc.cfm.business.opservice.loanbill;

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
import kd.tmc.cfm.common.enums.PreIntOperateTypeEnum;
import kd.tmc.cfm.common.enums.PrePeriodParamEnum;
import kd.tmc.cfm.common.enums.PreintTypeEnum;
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

//预提批量生成单
public class BatchExecutePush2PreInstService extends AbstractTmcBizOppService {

    private static final Log logger = LogFactory.getLog(BatchExecutePush2PreInstService.class);

    /**
     * Adds the loan bill fields that process reads: ids, org, currency, contract, the two
     * start-date sources and datasource.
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
        selector.add("endpreinstdate");
        selector.add("startintdate");
        selector.add("notrepayamount");
        selector.add("lastrepaydate");
        selector.add("loantype");
        selector.add("datasource");
        selector.add("creditortype");
        return selector;
    }

    @Override
    public void process(DynamicObject[] dataEntities) throws KDException {
        // Chooses the accrual end date below; a null or unrecognised value leaves the end date at
        // today.
        String preperiod = this.operationVariable.get("preperiod");
        logger.info("期间:preperiod="+preperiod);
        
        
        // Only "submit" or "audit" trigger work after the save; any other value, including null,
        // leaves the new bills saved only.
        String preinstbillstatus = this.operationVariable.get("preinstbillstatus");
        logger.info("状态:preinstbillstatus="+preinstbillstatus);
        
        // Read only for logging; it does not change how the bills are built.
        String autoPre = this.operationVariable.get("auto");
        logger.info("自动预提:autoPre="+autoPre);
        
       
        // Sized for every input bill; skipped bills just leave it shorter, and an all-skipped
        // batch still reaches the save call with an empty array.
        List<DynamicObject> batchPreObjList = new ArrayList<>(dataEntities.length);
        for (DynamicObject data : dataEntities) {
            // The check only sees stored bills, so bills built earlier in this loop are not yet
            // visible to it.
            if (validateOnWayBill(data, true)) {
                continue;
            }
            // The object is always created as ifm_intbill_batch_pre; datasource only changes which
            // entity's code rule numbers it.
            DynamicObject batchPreObj = BusinessDataServiceHelper.newDynamicObject("ifm_intbill_batch_pre");
            String entity ="cfm_intbill_batch_pre";
            if ("ifm".equals(data.getString("datasource"))){
                entity ="ifm_intbill_batch_pre";
            }
            // The number comes from the code rule of the chosen entity, scoped by the loan bill's
            // org primary key as a string.
            batchPreObj.set("billno",CodeRuleServiceHelper.getNumber(entity, batchPreObj, data.getDynamicObject("org").getPkValue().toString()));
            batchPreObj.set("operateType", PreIntOperateTypeEnum.PREINT.getValue());
            batchPreObj.set("creator", RequestContext.get().getCurrUserId());
            batchPreObj.set("createtime", new Date());
            batchPreObj.set("bizdate", DateUtils.getCurrentDate());
            batchPreObj.set("businessdate", DateUtils.getCurrentDate());
            batchPreObj.set("issettleadd", Boolean.FALSE);
            batchPreObj.set("billstatus", BillStatusEnum.SAVE.getValue());
            batchPreObj.set("org", data.getDynamicObject("org"));
            batchPreObj.set("biztype", BillTypeEnum.PREINT.getValue());
            batchPreObj.set("loantype", data.getString("loantype"));
            batchPreObj.set("datasource", data.getString("datasource"));
            batchPreObj.set("interesttype","loanint");
            if ("ifm".equals(data.getString("datasource"))){
                // For "ifm" loans the settle center is read from the stored ifm_loanbill with the
                // same id, and the interest type is replaced by the LOANINT enum value.
                DynamicObject loanBill = TmcDataServiceHelper.loadSingle("ifm_loanbill", "id, settlecenter", new QFilter[]{new QFilter("id", "=", data.getLong("id"))});
                batchPreObj.set("settlecenter", loanBill.get("settlecenter"));
                batchPreObj.set("interesttype", PreintTypeEnum.LOANINT.getValue());
            }
            batchPreObj.set("comment","auto");
            // Exactly one entry is added, so each batch bill covers exactly one loan bill.
            DynamicObjectCollection entryList = batchPreObj.getDynamicObjectCollection("entry");
            DynamicObject entry = entryList.addNew();
            entry.set("loanbillid", data.getPkValue());
            entry.set("company", data.getDynamicObject("org"));
            entry.set("textcreditor", data.getString("textcreditor"));
            entry.set("loannum", data.getString("billno"));
            entry.set("currency", data.getDynamicObject("currency"));
            // Continues from the last accrual: if endpreinstdate is the 31st, the new period
            // starts on the 1st of the next month; with no earlier accrual it starts at
            // startintdate.
            Date startDate = data.getDate("endpreinstdate");
            if (EmptyUtil.isNoEmpty(startDate)) {
                startDate = DateUtils.getNextDay(startDate, 1);
            } else {
                startDate = data.getDate("startintdate");
            }
            entry.set("startdate", startDate);
            // 结息日
            Date endDate =DateUtils.getCurrentDate();
            // THISMONTH runs to the last day of the current month, LASTMONTH to the last day of
            // the previous month, THISSEASON to the quarter end.
            if (PrePeriodParamEnum.THISMONTH.getValue().equals(preperiod)) {
                //本月
                //本月去月末, 上月去次月月初
                endDate = DateUtils.getLastDayOfMonth(DateUtils.getCurrentDate());
               
            } else if (PrePeriodParamEnum.LASTMONTH.getValue().equals(preperiod)) {
                //上月
                endDate = DateUtils.getLastDayOfMonth(DateUtils.getLastMonth(DateUtils.getCurrentDate(), 1));
            } else if (PrePeriodParamEnum.THISSEASON.getValue().equals(preperiod)) {
                //本季
                endDate = DateUtils.getQuarterEnd(DateUtils.getCurrentDate());
            }
            // The header accrual date is the day after the period end, taken before getEndIntDate
            // adjusts the end date.
            batchPreObj.set("preintdate",DateUtils.getNextDay(endDate, 1));
            entry.set("enddate", endDate);
            // Adding one counts both ends, so a period from the 1st to the 30th gives 30 days;
            // this also uses the unadjusted end date.
            entry.set("intdays", TermHelper.getDiffDays(startDate, endDate) + 1);
            // From here endDate is the helper's adjusted value; the entry keeps the period end
            // already stored in enddate.
            endDate = InterestCalcHelper.getEndIntDate(data, endDate);
            // When either date is empty or the adjusted end falls before the start, the entry is
            // saved without interest amounts, rate or principal.
            if (EmptyUtil.isNoEmpty(endDate) && EmptyUtil.isNoEmpty(startDate) && endDate.compareTo(startDate) >= 0) {
                // The last argument is true here, while the payable batch service passes false for
                // the same call.
                IntBillExtInfo intBill = InterestCalcHelper.callInt(data.getLong("id"), startDate, endDate, true);
                if (EmptyUtil.isNoEmpty(intBill)) {
                    entry.set("interestamt", intBill.getAmount());
                    entry.set("actualinstamt", intBill.getAmount());
                    entry.set("intdetail", intBill);
                    entry.set("intdetail_tag", SerializationUtils.toJsonString(intBill));
                    List<IntBillDetailInfo> details = intBill.getDetails();
                    // Rate and principal come from the first interest detail segment only, even
                    // when the result holds several.
                    entry.set("rate", details.get(0).getRate());
                    entry.set("principle", details.get(0).getPrinciple());
                }
            }
            // 编号填入 贷款合同号
            entry.set("loancontractbillno", data.getDynamicObject("loancontractbill").getString("number"));
            entry.set("contractnum", data.getDynamicObject("loancontractbill").getString("contractno"));

            batchPreObjList.add(batchPreObj);
        }

        // 保存单据
        OperationResult operationResult = TmcOperateServiceHelper.execOperate("save", "ifm_intbill_batch_pre",
                batchPreObjList.toArray(new DynamicObject[0]), OperateOption.create());

        // 根据外部提供的参数,对单据进行对应处理: 保存,提交,审核
        // 如果存在提交或审批,这里进行提交
        if ("submit".equals(preinstbillstatus) || "audit".equals(preinstbillstatus)) {

            // One option object carries "auto" and "WF" into both the submit and the audit call.
            OperateOption operateOption = OperateOption.create();
            operateOption.setVariableValue("auto", "true");
            operateOption.setVariableValue("WF", "TRUE");
            // Submits only the ids that the save reported as successful, so bills that failed to
            // save are left out.
            OperationResult submitResult = TmcOperateServiceHelper.execOperate("submit", "ifm_intbill_batch_pre",
                    operationResult.getSuccessPkIds().toArray(), operateOption);
            // Audit runs only when the submit result reports success, and then only on the ids
            // that submit accepted.
            if ("audit".equals(preinstbillstatus) && submitResult.isSuccess()) {
                TmcOperateServiceHelper.execOperate("audit", "ifm_intbill_batch_pre",
                        submitResult.getSuccessPkIds().toArray(), operateOption);
            }
        }

    }

    /**
     * Returns true when cfm_intbill_batch_pre holds a bill that is not audited, has an entry
     * pointing at this loan bill, and has biztype "preint" (isPreInt true) or "loan" (false).
     */
    protected boolean validateOnWayBill(DynamicObject loanBill, boolean isPreInt) {
        QFilter qfilter = new QFilter("billstatus", "!=", BillStatusEnum.AUDIT.getValue());
        qfilter.and(new QFilter("entry.loanbillid", "=", loanBill.getPkValue()));
        String bizType = isPreInt ? "preint" : "loan";
        qfilter.and(new QFilter("biztype", "=", bizType));
        return TmcDataServiceHelper.exists("cfm_intbill_batch_pre", qfilter.toArray());
    }

}
