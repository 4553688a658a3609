/*
 * Rate reset styles, of which only the cyclic one, stored as cycle, is defined.
 */
package kd.tmc.cfm.common.enums;

public enum RateAdjustStyleEnum {
    CYCLE("cycle");

    private final String value;

    RateAdjustStyleEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * A null value or any other style gives false.
     */
    public static boolean isCycle(String value) {
        return CYCLE.value.equals(value);
    }
}
