/*
 * Stand-in for the maker's base library (not its code): the interest of a loan over a date range,
 * as the range calculation returns it; it holds what IntBillInfo holds.
 */
package kd.tmc.fbp.common.model.interest;

public class IntBillExtInfo extends IntBillInfo {
}
