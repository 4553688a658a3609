/*
 * Submits batch interest accrual bills. For every entry row it pushes the referenced loan bill
 * into a new interest bill through BOTP, copies the row's dates, amounts, payee and currency onto
 * it, submits it, and writes the number, id, status and comment back to the row. The datasource of
 * the first bill picks one of two paths. The non-"ifm" path locks all the loan bills of a batch
 * before pushing and unlocks them in finally. After each batch, checkFail compares the count of
 * created bills with the row count. If any row failed, it resets the rows that succeeded, saves
 * the batch back in saved status and throws.
 */
package kd.tmc.cfm.business.opservice.interestbill;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.extplugin.PluginProxy;
import kd.bos.orm.query.QFilter;
import kd.sdk.tmc.cfm.extpoint.interestbill.ILoanIntBillBatchSecondDevFields;
import kd.tmc.cfm.common.enums.BatchIntViewInfoEnum;
import kd.tmc.cfm.common.helper.BatchIntBillHelper;
import kd.tmc.fbp.business.opservice.AbstractTmcBizOppService;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.helper.MutexServiceHelper;
import kd.tmc.fbp.common.helper.TmcBotpHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.helper.TmcOperateServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

import org.apache.commons.lang3.tuple.Pair;

public class LoanIntBillBatchSubmitService extends AbstractTmcBizOppService {

    @Override
    public List<String> getSelector() {
        // These fields must be loaded so that the later reads of datasource, bizdate,
        // businessdate, creator and the entry columns find their values.
        List<String> selector = super.getSelector();
        selector.add("billno");
        selector.add("loanbillid");
        selector.add("bizdate");
        selector.add("interestamt");
        selector.add("intdetailnum");
        selector.add("intcomment");
        selector.add("startdate");
        selector.add("enddate");
        selector.add("intbillid");
        selector.add("bizdealno");
        selector.add("settlecenter");
        selector.add("org");
        selector.add("company");//收款/付款单位
        selector.add("datasource");
        selector.add("loantype");
        selector.add("status");
        selector.add("actualinstamt");
        selector.add("payee"); // 收款/付款人
        selector.add("payeetype"); // 收款/付款人类型
        selector.add("payeetext"); // 收/付款人名称
        selector.add("payeebank"); // 收付款银行
        selector.add("payeeaccttext");//收款/付款银行账户
        selector.add("e_isrelcash");
        selector.add("businessdate");// 业务日期
        selector.add("creator");//创建人
        selector.add("calcoverint");
        selector.add("currency");//交易币种
        selector.add("loancurrency");//贷款合同币种
        selector.add("convertrate");//换算汇率
        selector.add("convertintamt");//折本位币
        selector.add("loanbillno");//贷款单编号
        return selector;
    }

    @Override
    public void process(DynamicObject[] dataEntities) throws KDException {
        // Only the first bill's datasource is checked, so every bill in the array follows the same
        // path.
        String datasource = dataEntities[0].getString("datasource");
        if (StringUtils.equals(datasource, "ifm")){
            dealIfmBatchInt(dataEntities);
        }else {
            dealCfmBatchInt(dataEntities);
        }
    }

    private void dealCfmBatchInt(DynamicObject[] dataEntities) {
        for (DynamicObject batchIntBill : dataEntities) {
            // The datasource stamped on each new interest bill also comes from the first bill, not
            // from the bill being handled.
            String datasource = dataEntities[0].getString("datasource");
            String loanType = batchIntBill.getString("loantype");
            // The left entity is the loan bill type to load and lock. The right entity is the
            // interest bill type to push into. Both depend on the bill's loan type.
            Pair<String,String> intBotpPair = BatchIntBillHelper.getIntBotpPair(loanType);
            // 批量下推 合同
            DynamicObjectCollection batchInEntrys = batchIntBill.getDynamicObjectCollection("entry");
            DynamicObject[] loanBills = TmcDataServiceHelper.load(batchInEntrys.stream().map(v -> v.getLong("loanbillid")).toArray(), EntityMetadataCache.getDataEntityType(intBotpPair.getLeft()));
            Map<Long, DynamicObject> idObjMap = Arrays.stream(loanBills).collect(Collectors.toMap(o -> o.getLong("id"), o -> o));
            BatchIntViewInfoEnum batchViewInfo = BatchIntViewInfoEnum.getBatchViewInfo(loanType, "loan");
            Date bizDate = batchIntBill.getDate("bizdate");
            // The same id list is passed to batchRequest and batchRelease, so exactly the ids
            // locked are released.
            List<String> ids = Arrays.stream(loanBills).map(bill -> bill.getPkValue().toString()).collect(Collectors.toList());
            try {
                // 加锁
                Map<String, Boolean> limitMap = MutexServiceHelper.batchRequest(ids, intBotpPair.getLeft(), "submit");
                batchInEntrys.parallelStream().forEach(info -> {
                    if (!limitMap.get(info.getString("loanbillid"))) {
                        throw new KDBizException(String.format(ResManager.loadKDString("%s正在下推利息单, 请稍后重试。", "LoanIntBillBatchSaveService_2", "tmc-cfm-business", new Object[0]), info.getString("loanbillno")));
                    }
                });
                // This list holds only the ids of interest bills that were submitted and returned
                // a bill number. checkFail compares its size with the row count.
                List<Object> intBillIds = new ArrayList<>(batchInEntrys.size());
                for (DynamicObject batchIntEntry : batchInEntrys) {
                    // 下推利息单
                    DynamicObject loanBill = idObjMap.get(batchIntEntry.getLong("loanbillid"));
                    DynamicObject[] targetBills = TmcBotpHelper.push(loanBill, intBotpPair.getRight());
                    // Only the first pushed bill is used, one per row.
                    DynamicObject targetBill = targetBills[0];
                    // 进行利息单的审核二开扩展
                    dealLoanIntBillBatchAuditSecondDev(batchIntBill, batchIntEntry, targetBill);
                    fillIntDetail(targetBill, batchIntEntry, bizDate, batchIntBill.getDate("businessdate"));
                    // The invest interest bill entity keeps the bank account in loaneracctbank;
                    // every other target uses instbankacct.
                    targetBill.set("cim_invest_interestbill".equals(intBotpPair.getRight()) ? "loaneracctbank" : "instbankacct", batchIntEntry.getDynamicObject("accountbank"));
                    targetBill.set("datasource", datasource);
                    targetBill.set("creator", batchIntBill.get("creator"));
                    targetBill.set("confirmstatus", "waitconfirm");
                    BigDecimal actualinstamt = batchIntEntry.getBigDecimal("actualinstamt");
                    DynamicObject payCurrency = batchIntEntry.getDynamicObject("currency");
                    targetBill.set("currency", payCurrency);
                    // The comment is built from the loan bill, view info, bizdate, actual amount
                    // and payment currency. doSaveIntBill replaces it with an error text if the
                    // submit throws.
                    String intComment = BatchIntBillHelper.genIntComment(loanBill, batchViewInfo, bizDate, actualinstamt, payCurrency);
                    batchIntEntry.set("intcomment", intComment);
                    //保存生成的利息单
                    doSaveIntBill(batchIntEntry, targetBills, intBillIds);
                }
                // 更新明细状态
                checkFail(intBillIds, batchIntBill, batchInEntrys);
            } catch (Exception e) {
                // Any exception is rewrapped with its original message kept, including the one
                // checkFail throws.
                throw new KDBizException(String.format(ResManager.loadKDString("下推利息单失败:%s", "LoanIntBillBatchSaveService_3", "tmc-cfm-business", new Object[0]), e.getMessage()));
            } finally {
                // Runs on success and on failure, so the locks never outlast this bill's
                // processing.
                MutexServiceHelper.batchRelease(ids, intBotpPair.getLeft(), "submit");
            }
        }
    }

    private void dealLoanIntBillBatchAuditSecondDev(DynamicObject batchIntBill, DynamicObject loanBillEntry, DynamicObject targetIntBill){
        // Calls any registered implementations of the second-development extension with the batch
        // bill, the row and the new interest bill. The returned Object is not used.
        PluginProxy<ILoanIntBillBatchSecondDevFields> pluginProxy = PluginProxy.create(ILoanIntBillBatchSecondDevFields.class, "kd.sdk.tmc.cfm.extpoint.interestbill.ILoanIntBillBatchSecondDevFields.loanIntBillBatchSecondDevFields");
        pluginProxy.callReplace(proxy ->{
            proxy.loanIntBillBatchSecondDevFields(batchIntBill, loanBillEntry, targetIntBill);
            return new Object();
        });
    }

    /**
     * The ifm path uses the fixed entities ifm_loanbill and ifm_interestbill. It takes no locks,
     * calls no extension and sets no comment. It also copies bizdealno and settlecenter from the
     * header and sets the confirmer to the current user.
     */
    private void dealIfmBatchInt(DynamicObject[] dataEntities) {
        for (DynamicObject batchIntBill : dataEntities) {
            // 批量下推 合同
            DynamicObjectCollection batchInEntrys = batchIntBill.getDynamicObjectCollection("entry");
            DynamicObject[] loanBills = TmcDataServiceHelper.load(batchInEntrys.stream().map(v -> v.getLong("loanbillid")).toArray(), EntityMetadataCache.getDataEntityType("ifm_loanbill"));
            Map<Long, DynamicObject> idObjMap = Arrays.stream(loanBills).collect(Collectors.toMap(o -> o.getLong("id"), o -> o));
            List<Object> intBillIds = new ArrayList<>(batchInEntrys.size());
            for (DynamicObject batchIntEntry : batchInEntrys) {
                // 下推利息单
                DynamicObject loanBill = idObjMap.get(batchIntEntry.getLong("loanbillid"));
                DynamicObject[] targetBills = TmcBotpHelper.push(loanBill, "ifm_interestbill");
                fillIntDetail(targetBills[0], batchIntEntry, batchIntBill.getDate("bizdate"), batchIntBill.getDate("businessdate"));
                targetBills[0].set("datasource", "ifm");
                targetBills[0].set("instbankacct", batchIntEntry.getDynamicObject("accountbank"));
                targetBills[0].set("bizdealno", batchIntBill.getString("bizdealno"));
                targetBills[0].set("confirmstatus", "waitconfirm");
                targetBills[0].set("confirmer", RequestContext.get().getCurrUserId());
                targetBills[0].set("settlecenter", batchIntBill.getDynamicObject("settlecenter"));
                targetBills[0].set("creator", batchIntBill.get("creator"));
                //保存生成的利息单
                doSaveIntBill(batchIntEntry, targetBills, intBillIds);
            }
            // 更新明细状态
            checkFail(intBillIds, batchIntBill, batchInEntrys);
        }
    }

    /**
     * Fewer ids than rows means at least one row got no bill. For example, with 5 rows and 3
     * successes, the 3 successful rows are cleared back to blank and the 2 failed rows keep their
     * "fail" status and message. A row whose submit returned no bill numbers is marked "success"
     * but is not counted, so it also triggers this path.
     */
    private void checkFail(List<Object> intBillIds, DynamicObject batchIntBill, DynamicObjectCollection batchInEntrys) {
        if (intBillIds.size() < batchInEntrys.size()){
            DynamicObjectCollection batchEntrys = batchIntBill.getDynamicObjectCollection("entry");
            // 清空已生成利息单的记录的计提结果
            for (DynamicObject intEntry : batchEntrys) {
                if (intBillIds.contains(intEntry.getLong("intbillid"))){
                    intEntry.set("status", "");
                    intEntry.set("intcomment", "");
                    intEntry.set("intdetailnum", null);
                    intEntry.set("intbillid", null);
                }
            }
            batchIntBill.set("billstatus", BillStatusEnum.SAVE.getValue());
            // The batch is saved in saved status before the exception, so the reset rows and
            // status persist.
            TmcOperateServiceHelper.execOperate("save", batchIntBill.getDataEntityType().getName(), new DynamicObject[]{batchIntBill}, OperateOption.create(), true);
            throw new KDBizException(ResManager.loadKDString("有提交失败的记录，请重新提交，或者删除。", "LoanIntBillBatchSubmitService_0", "tmc-cfm-business", new Object[0]));
        }
    }

    /**
     * Copies one row's values onto its interest bill. The fields calcoverint, intyearrate and
     * preintyearrate are copied only when both objects have the property, so a target without them
     * is left unchanged.
     */
    private void fillIntDetail(DynamicObject targetBill, DynamicObject batchIntEntry, Date bizDate, Date businessdate) {
        targetBill.set("bizdate", bizDate);
        targetBill.set("businessdate", businessdate);
        targetBill.set("startinstdate", batchIntEntry.getDate("startdate"));
        targetBill.set("endinstdate", batchIntEntry.getDate("enddate"));
        targetBill.set("predictinstamt", batchIntEntry.getBigDecimal("interestamt"));
        targetBill.set("actualinstamt", batchIntEntry.getBigDecimal("actualinstamt"));
        targetBill.set("org", batchIntEntry.getDynamicObject("company"));
        // The payee is always looked up as a bd_supplier by the row's id, whatever the payeetype,
        // with only id and name loaded.
        QFilter qFilter = new QFilter("id", "=", batchIntEntry.getLong("payee"));
        DynamicObject supplierDy = TmcDataServiceHelper.loadSingleFromCache("bd_supplier", "id, name", qFilter.toArray());
        targetBill.set("payeetype", batchIntEntry.getString("payeetype"));
        targetBill.set("payee", supplierDy);
        targetBill.set("payeetext", batchIntEntry.getString("payeetext"));
        targetBill.set("payeebank", batchIntEntry.getDynamicObject("payeebank"));
        targetBill.set("payeeaccttext", batchIntEntry.getString("payeeaccttext"));
        targetBill.set("isrelcash", batchIntEntry.getString("e_isrelcash"));
        if (targetBill.containsProperty("calcoverint") && batchIntEntry.containsProperty("calcoverint")) {
            targetBill.set("calcoverint", batchIntEntry.getString("calcoverint"));
        }
        targetBill.set("convertrate", batchIntEntry.getBigDecimal("convertrate"));
        targetBill.set("convertintamt", batchIntEntry.getBigDecimal("convertintamt"));
        targetBill.set("loancurrency", batchIntEntry.getDynamicObject("loancurrency"));
        targetBill.set("currency", batchIntEntry.getDynamicObject("currency"));
        if (targetBill.containsProperty("intyearrate") && batchIntEntry.containsProperty("intyearrate")){
            targetBill.set("intyearrate", batchIntEntry.getBigDecimal("intyearrate"));
        }
        if(targetBill.containsProperty("intyearrate") && batchIntEntry.containsProperty("intyearrate")){
            targetBill.set("intyearrate", batchIntEntry.getBigDecimal("intyearrate"));
        }
        if(targetBill.containsProperty("preintyearrate") && batchIntEntry.containsProperty("preintyearrate")) {
            targetBill.set("preintyearrate", batchIntEntry.getBigDecimal("preintyearrate"));
        }
    }

    /**
     * 保存生成的利息单
     */
    private void doSaveIntBill(DynamicObject batchIntEntry, DynamicObject[] targetBills, List<Object> intBillIds) {
        String entityName = targetBills[0].getDataEntityType().getName();
        OperationResult result = null;
        OperateOption operateOption = OperateOption.create();
        // The submit carries the variable WF set to "TRUE".
        operateOption.setVariableValue("WF", "TRUE");
        if (EmptyUtil.isEmpty(targetBills)) {
            return;
        }
        try {
            // If the submit fails or throws, the row is marked "fail" with the message cut to its
            // first 60 characters (a 100-character message keeps characters 0 to 59). result then
            // stays null and the method returns without recording an id.
            result = TmcOperateServiceHelper.execOperate("submit", entityName, targetBills, operateOption, true);
        } catch (Exception e) {
            batchIntEntry.set("status", "fail");
            batchIntEntry.set("intcomment", String.format(ResManager.loadKDString("利息单生成失败：%s", "LoanIntBillBatchSaveService_0", "tmc-cfm-business", new Object[0]),
                    e.getMessage().length() > 60 ? e.getMessage().substring(0, 60) : e.getMessage()));
        }
        if (result == null) {
            return;
        }
        // One bill is submitted per call, so the first success id and first bill number belong to
        // this row.
        Object intBillId = result.getSuccessPkIds().toArray()[0];
        if (EmptyUtil.isNoEmpty(result.getBillNos())) {
            batchIntEntry.set("intdetailnum", result.getBillNos().values().toArray()[0]);
            batchIntEntry.set("intbillid", intBillId);
            intBillIds.add(intBillId);
        }
        // Reached whenever a result came back, even when no bill numbers were returned and no id
        // was recorded.
        batchIntEntry.set("status", "success");
    }

}
