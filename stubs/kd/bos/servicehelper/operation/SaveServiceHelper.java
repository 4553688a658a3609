/* Stand-in for the host platform (not the platform's code): saves bills to the in-memory store. */
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.DataStore;

public class SaveServiceHelper {
    public static Object[] save(DynamicObject[] bills) {
        DataStore.save(bills);
        return bills;
    }
}
