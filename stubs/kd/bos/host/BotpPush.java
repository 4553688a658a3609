/*
 * Stand-in for the host platform's bill conversion (not the platform's code): a target bill is
 * made from a source bill by copying the header fields they share and linking it to the source
 * through sourcebilltype, sourcebillid and sourcebillnumber.
 */
package kd.bos.host;

import java.util.Set;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public final class BotpPush {
    private static final Set<String> NOT_COPIED = Set.of("id", "billno", "billstatus", "auditor", "auditdate",
            "sourcebilltype", "sourcebillid", "sourcebillnumber");

    private BotpPush() {
    }

    public static DynamicObject push(DynamicObject source, String targetEntity) {
        DynamicObject target = new DynamicObject(targetEntity);
        source.copy().getValues().forEach((name, value) -> {
            if (!NOT_COPIED.contains(name) && !(value instanceof DynamicObjectCollection)) {
                target.set(name, value);
            }
        });
        target.set("id", DataStore.newId());
        target.set("billstatus", "A");
        target.set("sourcebilltype", source.getDataEntityType().getName());
        target.set("sourcebillid", source.getPkValue());
        target.set("sourcebillnumber", source.getString("billno"));
        return target;
    }
}
