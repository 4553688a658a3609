// Small stand-in for the base library's enum (not its code): the constants this module calls.
package kd.tmc.fbp.common.enums;

public enum SettleIntModeEnum {
    gdpljx("gdpljx");

    private final String value;

    SettleIntModeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
