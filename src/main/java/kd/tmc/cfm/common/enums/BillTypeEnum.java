/*
 * Bill types loan and preint, each mapped by getValue to its stored string.
 */
package kd.tmc.cfm.common.enums;

public enum BillTypeEnum {
    LOAN("loan"),
    PREINT("preint");

    private final String value;

    BillTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
