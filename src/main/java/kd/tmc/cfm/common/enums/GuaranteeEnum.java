/*
 * Guarantee kinds ensure, mortgage and pledge, each stored as its lower-case name.
 */
package kd.tmc.cfm.common.enums;

public enum GuaranteeEnum {
    ENSURE("ensure"),
    MORTGAGE("mortgage"),
    PLEDGE("pledge");

    private final String value;

    GuaranteeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
