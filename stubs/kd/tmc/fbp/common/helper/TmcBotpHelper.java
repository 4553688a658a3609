/* Stand-in for the maker's base library (not its code): pushes a source bill to new target bills by the host's conversion. */
package kd.tmc.fbp.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.BotpPush;

public class TmcBotpHelper {
    /** The unsaved target bills made from the source (one here). */
    public static DynamicObject[] push(DynamicObject source, String targetEntity) {
        return new DynamicObject[]{BotpPush.push(source, targetEntity)};
    }
}
