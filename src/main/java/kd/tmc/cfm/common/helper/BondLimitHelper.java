/*
 * Bond issue limits (cfm_bondlimit): a loop-type limit is used by the bond draw bills that
 * occupy it (usedamt) and gets their amount back when such a bill is deleted or closed out.
 */
package kd.tmc.cfm.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;

public class BondLimitHelper {

    /** Gives the bond draw bill's drawamount back to the limit. */
    public static void changeLimitOnDelete(DynamicObject bondBill, Object limitId) {
        DynamicObject limit = TmcDataServiceHelper.loadSingle(limitId, "cfm_bondlimit");
        if (limit != null) {
            limit.set("usedamt", limit.getBigDecimal("usedamt").subtract(bondBill.getBigDecimal("drawamount")));
            TmcDataServiceHelper.save(new DynamicObject[]{limit});
        }
    }
}
