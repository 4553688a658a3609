/*
 * Stand-in for the host platform's operation metadata (not the platform's code): reads
 * operation-plugins.properties, where "entity.operation" names the validators and services of
 * the operation in order, or "push:target" for an operation that pushes each bill to a saved
 * target bill, and "table.entity" names the entity whose table an extending entity shares.
 */
package kd.bos.host;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class OperationRegistry {
    private static final Properties PLUGINS = new Properties();

    static {
        try (InputStream in = OperationRegistry.class.getResourceAsStream("/operation-plugins.properties")) {
            if (in != null) {
                PLUGINS.load(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private OperationRegistry() {
    }

    /** The table an entity's bills are kept in: its own, or the one of the entity it extends. */
    public static String table(String entity) {
        return PLUGINS.getProperty("table." + entity, entity);
    }

    public static List<String> plugins(String entity, String operation) {
        List<String> names = new ArrayList<>();
        for (String name : PLUGINS.getProperty(entity + "." + operation, "").split(",")) {
            if (!name.isBlank()) {
                names.add(name.trim());
            }
        }
        return names;
    }
}
