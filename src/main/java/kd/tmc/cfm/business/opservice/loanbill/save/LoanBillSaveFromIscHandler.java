/*
 * Save handler for loan bills coming from the integration service (operation variable
 * op_from_isc=true). Such bills carry the creditor and debtor as text only; the handler looks each
 * up by name in the base data of its type (creditortype / debtortype) and sets the reference. A
 * name not found leaves the reference empty and a message on the operation result.
 */
package kd.tmc.cfm.business.opservice.loanbill.save;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.business.opservice.common.chain.BusinessBatchHandler;
import kd.tmc.fbp.business.opservice.common.chain.BusinessHandleParam;
import kd.tmc.fbp.common.enums.CreditorTypeEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;

public class LoanBillSaveFromIscHandler implements BusinessBatchHandler {

    @Override
    public void doProcess(DynamicObject[] bills, BusinessHandleParam param) {
        LoanBillSaveParam saveParam = param.getParam();
        if (!"true".equalsIgnoreCase(saveParam.getOperationVariable().get("op_from_isc"))) {
            return;
        }
        for (DynamicObject bill : bills) {
            setPartner(bill, "creditor", saveParam);
            setPartner(bill, "debtor", saveParam);
        }
    }

    private static void setPartner(DynamicObject bill, String partner, LoanBillSaveParam saveParam) {
        String name = bill.getString("text" + partner);
        if (bill.getDynamicObject(partner) != null || name.isEmpty()) {
            return;
        }
        for (CreditorTypeEnum type : CreditorTypeEnum.values()) {
            if (type.getValue().equals(bill.getString(partner + "type")) && !type.getFormId().isEmpty()) {
                DynamicObject found = TmcDataServiceHelper.loadSingle(type.getFormId(), "id,name",
                        new QFilter("name", "=", name).toArray());
                if (found != null) {
                    bill.set(partner, found);
                } else {
                    String text = "creditor".equals(partner)
                            ? ResManager.loadKDString("%1$s: 债权人%2$s在%3$s中不存在。", "LoanBillSaveFromIscHandler_0",
                                    "tmc-cfm-business", new Object[0])
                            : ResManager.loadKDString("%1$s: 借款人%2$s在%3$s中不存在。", "LoanBillSaveFromIscHandler_1",
                                    "tmc-cfm-business", new Object[0]);
                    saveParam.getOperationResult().getMessages().add(String.format(text, bill.getString("billno"), name,
                            type.getFormId()));
                }
            }
        }
    }
}
