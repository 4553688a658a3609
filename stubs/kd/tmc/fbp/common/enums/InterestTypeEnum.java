// Small stand-in for the base library's enum (not its code): the constants this module calls.
package kd.tmc.fbp.common.enums;

public enum InterestTypeEnum {
    FIXED("fixed"),
    FLOAT("float"),
    AGREE("agree");

    private final String value;

    InterestTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
