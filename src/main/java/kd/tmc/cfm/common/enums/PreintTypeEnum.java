/*
 * Holds one preint type, LOANINT, stored as loanint and returned by getValue.
 */
package kd.tmc.cfm.common.enums;

public enum PreintTypeEnum {
    LOANINT("loanint");

    private final String value;

    PreintTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
