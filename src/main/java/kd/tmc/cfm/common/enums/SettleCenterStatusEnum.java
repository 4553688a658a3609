/*
 * Settlement center statuses submit and accept, each stored as the string getValue returns.
 */
package kd.tmc.cfm.common.enums;

public enum SettleCenterStatusEnum {
    SUBMIT("submit"),
    ACCEPT("accept");

    private final String value;

    SettleCenterStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
