/*
 * Holds one draw way, ONCE, stored as once and returned by getValue.
 */
package kd.tmc.cfm.common.enums;

public enum DrawWayEnum {
    ONCE("once");

    private final String value;

    DrawWayEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
