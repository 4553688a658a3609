/* Stand-in for the host platform (not the platform's code): bill numbers, one sequence per entity. */
package kd.bos.servicehelper.coderule;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.DataStore;

public class CodeRuleServiceHelper {
    public static String getNumber(String entityName, DynamicObject bill, String orgId) {
        return DataStore.nextNumber(entityName);
    }
}
