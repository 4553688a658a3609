/*
 * Stand-in for the maker's base library (not its code): an application's parameters per org.
 * A "tmc_appparam" record (app, key, org, value) of that org, or one with no org, gives the value.
 * Unset parameters are false.
 */
package kd.tmc.fbp.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.DataStore;
import kd.bos.orm.query.QFilter;

public class TmcParameterHelper {
    public static boolean getAppBoolParameter(String appId, long orgId, String key) {
        boolean result = false;
        for (DynamicObject param : DataStore.load("tmc_appparam",
                new QFilter("app", "=", appId).and(new QFilter("key", "=", key)).toArray())) {
            long org = param.getLong("org");
            if (org == orgId) {
                return param.getBoolean("value");
            }
            if (org == 0L) {
                result = param.getBoolean("value");
            }
        }
        return result;
    }
}
