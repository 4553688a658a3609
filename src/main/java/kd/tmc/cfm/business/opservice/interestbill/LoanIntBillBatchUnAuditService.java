/*
 * Reverses batch interest bills. For each bill it first unlinks pre-accrual batch rows that point
 * at this bill's number. Then, for every row whose interest bill still exists in cfm_interestbill,
 * it unaudits or unsubmits that bill as its status requires and deletes it. Finally it blanks the
 * row's bill number, id and status.
 */
package kd.tmc.cfm.business.opservice.interestbill;

import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.KDException;
import kd.bos.orm.query.QFilter;
import kd.tmc.cfm.common.helper.BatchIntBillHelper;
import kd.tmc.fbp.business.opservice.AbstractTmcBizOppService;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.helper.TmcOperateServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

import org.apache.commons.lang3.tuple.Pair;

public class LoanIntBillBatchUnAuditService extends AbstractTmcBizOppService {

    @Override
    public List<String> getSelector() {
        List<String> selector = super.getSelector();
        selector.add("intbillid");
        selector.add("loanbillid");
        selector.add("interestamt");
        selector.add("intdetailnum");
        selector.add("intcomment");
        selector.add("datasource");
        selector.add("status");
        selector.add("loantype");
        return selector;
    }

    @Override
    public void process(DynamicObject[] dataEntities) throws KDException {
        for (DynamicObject batchIntBill : dataEntities) {
            // The operation entity comes from each bill's own loan type.
            String loanType = batchIntBill.getString("loantype");
            Pair<String,String> intBotpPair = BatchIntBillHelper.getIntBotpPair(loanType);
            String entityName = intBotpPair.getRight();
            // 重置预提批量计提单的关联关系
            dealBatchPreBill(batchIntBill);
            DynamicObjectCollection batchEntryIntBills = batchIntBill.getDynamicObjectCollection("entry");
            for (DynamicObject batchIntEntry : batchEntryIntBills) {
                Long id = batchIntEntry.getLong("intbillid");
                // Rows with no id, or an id no longer found, skip the operations but are still
                // cleared below.
                if (EmptyUtil.isNoEmpty(id) && TmcDataServiceHelper.exists(id,"cfm_interestbill")) {
                    DynamicObject intBill = TmcDataServiceHelper.loadSingle(id, "cfm_interestbill", "id,billstatus");
                    String billStatus = intBill.getString("billstatus");
                    // The status is read once, so an audited bill gets unaudit only, a submitted
                    // one gets unsubmit only, and any other status goes straight to delete.
                    if (BillStatusEnum.AUDIT.getValue().equals(billStatus)) {
                        TmcOperateServiceHelper.execOperate("unaudit", entityName,
                                new Object[]{id}, OperateOption.create());
                    }
                    if (BillStatusEnum.SUBMIT.getValue().equals(billStatus)) {
                        TmcOperateServiceHelper.execOperate("unsubmit", entityName,
                                new Object[]{id}, OperateOption.create());
                    }
                    TmcOperateServiceHelper.execOperate("delete", entityName,
                            new Object[]{id}, OperateOption.create());
                }
                batchIntEntry.set("intdetailnum" ,null);
                batchIntEntry.set("intbillid" ,null );
                batchIntEntry.set("status",  "");
            }
        }
    }

    private void dealBatchPreBill(DynamicObject batchIntBill) {
        String billno = batchIntBill.getString("billno");
        // The filter matches a pre-accrual bill if any of its rows carries this number. The loop
        // below then resets only those matching rows, setting isinterest to false and intsetnum to
        // null.
        QFilter filter = new QFilter("entry.intsetnum", "=", billno);
        DynamicObject[] prebatchIntBills = TmcDataServiceHelper
                .load("ifm_intbill_batch_pre",
                        "id,entry,entry.intbillid,entry.isinterest,entry.intsetnum", filter.toArray());
        for (DynamicObject prebatchIntBill : prebatchIntBills) {
            for (DynamicObject entry : prebatchIntBill.getDynamicObjectCollection("entry")) {
                if (entry.getString("intsetnum").equals(billno)){
                    entry.set("isinterest",false);
                    entry.set("intsetnum",null);
                }
            }
        }
        // 更新预提批量计提单
        if (EmptyUtil.isNoEmpty(prebatchIntBills)) {
            TmcDataServiceHelper.save(prebatchIntBills);
        }
    }
}
