/*
 * Stand-in for the maker's base library (not its code): the result of an interest calculation,
 * the total amount and one detail per segment of constant principal and rate.
 */
package kd.tmc.fbp.common.model.interest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class IntBillInfo {
    private BigDecimal amount = BigDecimal.ZERO;
    private final List<IntBillDetailInfo> details = new ArrayList<>();

    public BigDecimal getAmount() {
        return amount;
    }

    public List<IntBillDetailInfo> getDetails() {
        return details;
    }

    /** Adds a segment and its amount to the total. */
    public void addDetail(IntBillDetailInfo detail) {
        details.add(detail);
        amount = amount.add(detail.getAmount());
    }
}
