/*
 * Stand-in for the host platform's part (not the platform's code): loads the bills of a JSON data
 * file ({"entity": [bill, ...], ...}; a nested object is a reference, an array of objects an entry)
 * into the store, runs one operation on the named ids and prints, as JSON, the operation's result
 * and the bills it changed or created.
 * Usage: <data.json> <entity> <operation> <id,...> [variable=value ...]
 */
package kd.bos.host;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.entity.operate.result.OperationResult;

public final class Runner {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS).enable(SerializationFeature.INDENT_OUTPUT);

    private Runner() {
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 4) {
            System.err.println("usage: <data.json> <entity> <operation> <id,...> [variable=value ...]");
            System.exit(2);
        }
        load(MAPPER.readTree(new File(args[0])));
        OperateOption option = OperateOption.create();
        for (int i = 4; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            option.setVariableValue(pair[0], pair.length > 1 ? pair[1] : "");
        }
        List<DynamicObject> bills = new ArrayList<>();
        for (String id : args[3].split(",")) {
            DynamicObject bill = DataStore.loadById(args[1], id.trim());
            if (bill == null) {
                System.err.println("no " + args[1] + " with id " + id);
                System.exit(2);
            }
            bills.add(bill);
        }
        Map<String, Object> before = plain(DataStore.snapshot());
        OperationResult result = OperationExecutor.execute(args[2], args[1], bills.toArray(new DynamicObject[0]), option);
        System.out.println(MAPPER.writeValueAsString(report(result, before, plain(DataStore.snapshot()))));
    }

    /** Puts the bills of a data file into the store. */
    public static void load(JsonNode data) {
        data.fields().forEachRemaining(entity -> {
            List<DynamicObject> bills = new ArrayList<>();
            entity.getValue().forEach(bill -> bills.add(toObject(entity.getKey(), bill)));
            DataStore.save(bills.toArray(new DynamicObject[0]));
        });
    }

    public static Map<String, Object> report(OperationResult result, Map<String, Object> before, Map<String, Object> after) {
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("success", result.isSuccess());
        report.put("successPkIds", result.getSuccessPkIds());
        report.put("billNos", result.getBillNos());
        report.put("messages", result.getMessages());
        Map<String, Object> changed = new LinkedHashMap<>();
        after.forEach((entity, bills) -> ((Map<?, ?>) bills).forEach((id, bill) -> {
            Object old = ((Map<?, ?>) before.getOrDefault(entity, Map.of())).get(id);
            if (!bill.equals(old)) {
                ((List<Object>) changed.computeIfAbsent(entity, k -> new ArrayList<>())).add(bill);
            }
        }));
        before.forEach((entity, bills) -> ((Map<?, ?>) bills).keySet().forEach(id -> {
            if (!((Map<?, ?>) after.getOrDefault(entity, Map.of())).containsKey(id)) {
                ((List<Object>) changed.computeIfAbsent(entity, k -> new ArrayList<>())).add(Map.of("id", id, "deleted", true));
            }
        }));
        report.put("changed", changed);
        return report;
    }

    private static DynamicObject toObject(String entity, JsonNode node) {
        DynamicObject obj = new DynamicObject(entity);
        Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            JsonNode value = field.getValue();
            if (value.isObject()) {
                obj.set(field.getKey(), toObject(field.getKey(), value));
            } else if (value.isArray()) {
                DynamicObjectCollection rows = new DynamicObjectCollection(new DynamicObjectType(field.getKey()));
                value.forEach(row -> rows.add(toObject(field.getKey(), row)));
                obj.set(field.getKey(), rows);
            } else if (value.isIntegralNumber()) {
                obj.set(field.getKey(), value.longValue());
            } else if (value.isNumber()) {
                obj.set(field.getKey(), value.decimalValue());
            } else if (value.isBoolean()) {
                obj.set(field.getKey(), value.booleanValue());
            } else if (!value.isNull()) {
                obj.set(field.getKey(), value.asText());
            }
        }
        return obj;
    }

    /** Bills as plain maps, lists and text, to print and compare. */
    public static Map<String, Object> plain(Map<String, Map<Long, DynamicObject>> store) {
        Map<String, Object> out = new LinkedHashMap<>();
        store.forEach((entity, bills) -> {
            Map<Object, Object> byId = new LinkedHashMap<>();
            bills.forEach((id, bill) -> byId.put(id, plain(bill)));
            out.put(entity, byId);
        });
        return out;
    }

    private static Object plain(Object value) {
        if (value instanceof DynamicObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((DynamicObject) value).getValues().forEach((k, v) -> map.put(k, plain(v)));
            return map;
        }
        if (value instanceof DynamicObjectCollection) {
            List<Object> rows = new ArrayList<>();
            ((DynamicObjectCollection) value).forEach(row -> rows.add(plain(row)));
            return rows;
        }
        if (value instanceof Date) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value).replace(" 00:00:00", "");
        }
        return value instanceof BigDecimal ? ((BigDecimal) value).stripTrailingZeros().toPlainString() : value;
    }
}
