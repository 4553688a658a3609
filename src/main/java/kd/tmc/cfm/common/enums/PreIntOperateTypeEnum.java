/*
 * Holds one operate type, PREINT, stored as preint and returned by getValue.
 */
package kd.tmc.cfm.common.enums;

public enum PreIntOperateTypeEnum {
    PREINT("preint");

    private final String value;

    PreIntOperateTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
