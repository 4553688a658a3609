/*
 * Period choices this month, last month and this season, stored as thismonth, lastmonth and
 * thisseason.
 */
package kd.tmc.cfm.common.enums;

public enum PrePeriodParamEnum {
    THISMONTH("thismonth"),
    LASTMONTH("lastmonth"),
    THISSEASON("thisseason");

    private final String value;

    PrePeriodParamEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
