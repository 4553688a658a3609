/*
 * Holds one business type, ENTRUST, stored as entrust and returned by getValue.
 */
package kd.tmc.cfm.common.enums;

public enum BizTypeEnum {
    ENTRUST("entrust");

    private final String value;

    BizTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
