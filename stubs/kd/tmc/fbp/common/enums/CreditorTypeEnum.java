// Small stand-in for the base library's enum (not its code): the constants this module calls.
package kd.tmc.fbp.common.enums;

public enum CreditorTypeEnum {
    BANK("bank", "bd_finorginfo"),
    SETTLECENTER("settlecenter", "bd_finorginfo"),
    ORG("org", "bos_org"),
    OTHER("other", "");

    private final String value;
    private final String formId;

    CreditorTypeEnum(String value, String formId) {
        this.value = value;
        this.formId = formId;
    }

    public String getValue() {
        return value;
    }

    /** The base-data entity that holds a creditor of this type. */
    public String getFormId() {
        return formId;
    }
}
