/*
 * Draw states drawed and closeout; the initial-bill save handler sets DRAWED.
 */
package kd.tmc.cfm.common.enums;

public enum DrawTypeEnum {
    DRAWED("drawed"),
    CLOSEOUT("closeout");

    private final String value;

    DrawTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
