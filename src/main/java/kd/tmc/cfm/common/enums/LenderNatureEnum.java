/*
 * Holds OUTGROUP; BusinessHelper.isAutoConfirm treats a loan bill with this lender nature as
 * confirming itself.
 */
package kd.tmc.cfm.common.enums;

public enum LenderNatureEnum {
    OUTGROUP("outgroup");

    private final String value;

    LenderNatureEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
