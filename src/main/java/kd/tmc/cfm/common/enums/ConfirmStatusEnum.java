/*
 * Holds one confirm status, WAITCONFIRM, stored as waitconfirm and returned by getValue.
 */
package kd.tmc.cfm.common.enums;

public enum ConfirmStatusEnum {
    WAITCONFIRM("waitconfirm");

    private final String value;

    ConfirmStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
