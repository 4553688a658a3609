/*
 * Stand-in for the host platform's entity type (not the platform's code): only the entity name,
 * since the in-memory store is schemaless.
 */
package kd.bos.dataentity.entity;

public class DynamicObjectType {
    private final String name;

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The main organisation field of the entity; every bill here keeps it in "org". */
    public String getMainOrg() {
        return "org";
    }
}
