/* Stand-in for the maker's base library (not its code): in-memory mutual-exclusion locks on bills per operation. */
package kd.tmc.fbp.common.helper;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MutexServiceHelper {
    private static final Set<String> LOCKS = new HashSet<>();

    /** Tries to lock each id; the map tells per id whether this call got the lock. */
    public static synchronized Map<String, Boolean> batchRequest(List<String> ids, String entity, String operation) {
        Map<String, Boolean> got = new LinkedHashMap<>();
        for (String id : ids) {
            got.put(id, LOCKS.add(entity + "|" + id + "|" + operation));
        }
        return got;
    }

    public static synchronized void batchRelease(List<String> ids, String entity, String operation) {
        for (String id : ids) {
            LOCKS.remove(entity + "|" + id + "|" + operation);
        }
    }
}
