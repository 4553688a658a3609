/*
 * Rate adjustment write-back support for bond bills, whose issue plan keeps its original interest
 * type when a rate adjustment switches it to a floating rate.
 */
package kd.tmc.cfm.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.enums.InterestTypeEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;

public class CfmRateAdjustWriteBackHelper {

    /** FLOAT once an audited bond rate adjustment of the contract switched it to floating, else interestType. */
    public static String reCalInterestType(DynamicObject loanContractBill, String interestType) {
        QFilter filter = new QFilter("loancontractbill", "=", loanContractBill.getPkValue())
                .and("billstatus", "=", BillStatusEnum.AUDIT.getValue()).and("isadjusttofloat", "=", true);
        return TmcDataServiceHelper.exists("cfm_rateadjustbill_bond", filter.toArray())
                ? InterestTypeEnum.FLOAT.getValue() : interestType;
    }
}
