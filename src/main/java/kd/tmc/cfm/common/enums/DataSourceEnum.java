/*
 * Data sources cfm, ifm, bond and invest. BatchIntBillHelper matches IFM against a datasource and
 * INVEST against a loan type.
 */
package kd.tmc.cfm.common.enums;

public enum DataSourceEnum {
    CFM("cfm"),
    IFM("ifm"),
    BOND("bond"),
    INVEST("invest");

    private final String value;

    DataSourceEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
