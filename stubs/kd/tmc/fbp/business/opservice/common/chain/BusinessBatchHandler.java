/* Stand-in for the maker's base library (not its code): one step of a handler chain; each stage gets the whole batch of bills. */
package kd.tmc.fbp.business.opservice.common.chain;

import kd.bos.dataentity.entity.DynamicObject;

public interface BusinessBatchHandler {
    default void doBeforeProcess(DynamicObject[] bills, BusinessHandleParam param) {
    }

    default void doProcess(DynamicObject[] bills, BusinessHandleParam param) {
    }

    default void doBeforeCommit(DynamicObject[] bills, BusinessHandleParam param) {
    }
}
