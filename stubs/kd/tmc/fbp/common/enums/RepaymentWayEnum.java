// Small stand-in for the base library's enum (not its code): the constants this module calls.
package kd.tmc.fbp.common.enums;

public enum RepaymentWayEnum {
    debx("debx"),
    debj("debj"),
    dbdx("dbdx"),
    zdyhk("zdyhk");

    private final String value;

    RepaymentWayEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** Self-defined repayment: the plan is entered by hand. */
    public static boolean isZdyhk(String value) {
        return zdyhk.value.equals(value);
    }
}
