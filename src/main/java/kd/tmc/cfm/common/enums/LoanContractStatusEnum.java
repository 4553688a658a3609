/*
 * Loan contract statuses registered and closed, each stored as the string getValue returns.
 */
package kd.tmc.cfm.common.enums;

public enum LoanContractStatusEnum {
    REGISTERED("registered"),
    CLOSED("closed");

    private final String value;

    LoanContractStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
