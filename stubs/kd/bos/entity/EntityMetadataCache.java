/* Stand-in for the host platform (not the platform's code): entity metadata; the store is schemaless, so a type is its name. */
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObjectType;

public class EntityMetadataCache {
    public static DynamicObjectType getDataEntityType(String entityName) {
        return new DynamicObjectType(entityName);
    }
}
