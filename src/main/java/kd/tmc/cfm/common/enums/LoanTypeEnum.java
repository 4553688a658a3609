/*
 * Loan types banksloan and bond, with checks that test a stored value against each.
 */
package kd.tmc.cfm.common.enums;

public enum LoanTypeEnum {
    BANKSLOAN("banksloan"),
    BOND("bond");

    private final String value;

    LoanTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static boolean isBanksLoan(String value) {
        return BANKSLOAN.value.equals(value);
    }

    /**
     * A null value or any other string gives false.
     */
    public static boolean isBond(String value) {
        return BOND.value.equals(value);
    }
}
