/* Stand-in for the host platform (not the platform's code): queries on the in-memory store. */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.List;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.DataStore;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    /** The ids of the matching bills, at most top of them when top is positive. */
    public static List<Object> queryPrimaryKeys(String entityName, QFilter[] filters, String orderBy, int top) {
        List<Object> ids = new ArrayList<>();
        for (DynamicObject bill : DataStore.load(entityName, filters)) {
            if (top <= 0 || ids.size() < top) {
                ids.add(bill.getPkValue());
            }
        }
        return ids;
    }
}
