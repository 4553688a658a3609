/*
 * Holds one adjust element, ADJUSTCONTRACT, whose stored value adjustcontract is returned by
 * getValue.
 */
package kd.tmc.cfm.common.enums;

public enum AdjustEleEnum {
    ADJUSTCONTRACT("adjustcontract");

    private final String value;

    AdjustEleEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
