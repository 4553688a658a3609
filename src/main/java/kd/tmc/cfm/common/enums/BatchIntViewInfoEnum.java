package kd.tmc.cfm.common.enums;

import kd.bos.dataentity.resource.ResManager;

/**
 * What a batch interest run shows for one loan type and business type (loan interest): the name
 * used in the generated interest comment.
 */
public enum BatchIntViewInfoEnum {
    LOAN_INT("loan", "loan", "贷款利息"),
    BANKSLOAN_INT("banksloan", "loan", "银团贷款利息"),
    BOND_INT("bond", "loan", "债券利息");

    private final String loanType;
    private final String bizType;
    private final String name;

    BatchIntViewInfoEnum(String loanType, String bizType, String name) {
        this.loanType = loanType;
        this.bizType = bizType;
        this.name = name;
    }

    public String getName() {
        return ResManager.loadKDString(name, "BatchIntViewInfoEnum_" + name(), "tmc-cfm-common", new Object[0]);
    }

    /** The entry for the loan type and business type; other loan types use the plain loan entry. */
    public static BatchIntViewInfoEnum getBatchViewInfo(String loanType, String bizType) {
        BatchIntViewInfoEnum def = null;
        for (BatchIntViewInfoEnum e : values()) {
            if (e.bizType.equals(bizType)) {
                if (e.loanType.equals(loanType)) {
                    return e;
                }
                if (def == null && "loan".equals(e.loanType)) {
                    def = e;
                }
            }
        }
        return def;
    }
}
