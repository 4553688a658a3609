/*
 * Holds one settle type, JX, stored as jx and returned by getValue.
 */
package kd.tmc.cfm.common.enums;

public enum SettleTypeEnum {
    JX("jx");

    private final String value;

    SettleTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
