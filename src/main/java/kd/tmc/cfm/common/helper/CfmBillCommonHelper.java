/*
 * Field values a bill keeps stored although they follow from other fields: whether the bill
 * uses our own credit limits, as its financing product (or the default product) allows.
 */
package kd.tmc.cfm.common.helper;

import kd.bos.dataentity.entity.DynamicObject;

public class CfmBillCommonHelper {

    /** Sets isusecredit: false only when the bill's product rules credit limits out. */
    public static void setNeedSaveFieldValue(DynamicObject[] bills) {
        for (DynamicObject bill : bills) {
            bill.set("isusecredit", !CfmContractBillHelper.CREDIT_NONE.equals(CfmContractBillHelper.getCreditCtrl(bill)));
        }
    }
}
