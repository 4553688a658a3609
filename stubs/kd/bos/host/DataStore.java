/*
 * Stand-in for the host platform's database (not the platform's code): bills kept in memory by
 * table and id; an entity that extends another shares its table (OperationRegistry.table).
 * Loads hand out copies, as a database read does; saves store copies.
 */
package kd.bos.host;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public final class DataStore {
    private static Map<String, Map<Long, DynamicObject>> bills = new LinkedHashMap<>();
    private static final Map<String, Integer> NUMBERS = new LinkedHashMap<>();
    private static long nextId = 1_000_000L;

    private DataStore() {
    }

    public static void clear() {
        bills = new LinkedHashMap<>();
        NUMBERS.clear();
    }

    public static long newId() {
        return ++nextId;
    }

    /** The next bill number of an entity, as a code rule gives it. */
    public static String nextNumber(String entity) {
        return entity.toUpperCase() + "-" + String.format("%05d", NUMBERS.merge(entity, 1, Integer::sum));
    }

    public static DynamicObject[] load(String entity, QFilter[] filters) {
        List<DynamicObject> found = new ArrayList<>();
        for (DynamicObject bill : bills.getOrDefault(OperationRegistry.table(entity), Map.of()).values()) {
            if (QFilter.matchAll(filters, bill)) {
                found.add(bill.copy());
            }
        }
        return found.toArray(new DynamicObject[0]);
    }

    public static DynamicObject loadById(String entity, Object id) {
        DynamicObject bill = id == null ? null : bills.getOrDefault(OperationRegistry.table(entity), Map.of()).get(toId(id));
        return bill == null ? null : bill.copy();
    }

    /** Gives new bills and entry rows their ids, then keeps a copy of each bill. */
    public static void save(DynamicObject[] toSave) {
        for (DynamicObject bill : toSave) {
            giveIds(bill);
            bills.computeIfAbsent(OperationRegistry.table(bill.getDataEntityType().getName()), k -> new LinkedHashMap<>())
                    .put(toId(bill.getPkValue()), bill.copy());
        }
    }

    public static void delete(String entity, Object id) {
        bills.getOrDefault(OperationRegistry.table(entity), new LinkedHashMap<>()).remove(toId(id));
    }

    public static Map<String, Map<Long, DynamicObject>> snapshot() {
        Map<String, Map<Long, DynamicObject>> copy = new LinkedHashMap<>();
        bills.forEach((entity, byId) -> {
            Map<Long, DynamicObject> rows = new LinkedHashMap<>();
            byId.forEach((id, bill) -> rows.put(id, bill.copy()));
            copy.put(entity, rows);
        });
        return copy;
    }

    public static void restore(Map<String, Map<Long, DynamicObject>> snapshot) {
        bills = snapshot;
    }

    private static void giveIds(DynamicObject row) {
        if (row.getLong("id") == 0L) {
            row.set("id", newId());
        }
        for (Object value : row.getValues().values()) {
            if (value instanceof DynamicObjectCollection) {
                ((DynamicObjectCollection) value).forEach(DataStore::giveIds);
            }
        }
    }

    static Long toId(Object id) {
        return id instanceof DynamicObject ? toId(((DynamicObject) id).getPkValue()) : Long.valueOf(id.toString());
    }
}
