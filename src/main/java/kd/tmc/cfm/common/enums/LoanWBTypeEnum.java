/*
 * Holds one type, REPAYPLAN, whose stored value repayplan is returned by getValue.
 */
package kd.tmc.cfm.common.enums;

public enum LoanWBTypeEnum {
    REPAYPLAN("repayplan");

    private final String value;

    LoanWBTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
