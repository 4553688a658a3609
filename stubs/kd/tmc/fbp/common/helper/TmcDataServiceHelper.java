/*
 * Stand-in for the maker's base library (not its code): reads and writes bills on the host's
 * in-memory store. The store is schemaless and hands out whole bills, so the field lists callers
 * give are not needed to pick properties.
 */
package kd.tmc.fbp.common.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.host.DataStore;
import kd.bos.orm.query.QFilter;

public class TmcDataServiceHelper {
    public static boolean exists(Object id, String entity) {
        return DataStore.loadById(entity, id) != null;
    }

    public static boolean exists(String entity, QFilter[] filters) {
        return DataStore.load(entity, filters).length > 0;
    }

    public static DynamicObject loadSingle(Object id, String entity) {
        return DataStore.loadById(entity, id);
    }

    public static DynamicObject loadSingle(Object id, String entity, String fields) {
        return DataStore.loadById(entity, id);
    }

    /** The first matching bill, or null. */
    public static DynamicObject loadSingle(String entity, String fields, QFilter[] filters) {
        DynamicObject[] bills = DataStore.load(entity, filters);
        return bills.length == 0 ? null : bills[0];
    }

    public static DynamicObject loadSingleFromCache(String entity, String fields, QFilter[] filters) {
        return loadSingle(entity, fields, filters);
    }

    public static DynamicObject[] load(String entity, String fields, QFilter[] filters) {
        return DataStore.load(entity, filters);
    }

    /** The bills of the given ids that exist, each once, in the order of the ids. */
    public static DynamicObject[] load(Object[] ids, DynamicObjectType type) {
        List<DynamicObject> bills = new ArrayList<>();
        for (Object id : new LinkedHashSet<>(Arrays.asList(ids))) {
            DynamicObject bill = DataStore.loadById(type.getName(), id);
            if (bill != null) {
                bills.add(bill);
            }
        }
        return bills.toArray(new DynamicObject[0]);
    }

    public static void save(DynamicObject[] bills) {
        DataStore.save(bills);
    }
}
