/* Stand-in for the maker's base library (not its code): runs its handlers in the order added at each operation stage, with the shared param. */
package kd.tmc.fbp.business.opservice.common.chain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kd.bos.dataentity.entity.DynamicObject;

public class BusinessBatchHandlerChain {
    private final List<BusinessBatchHandler> handlers = new ArrayList<>();
    private BusinessHandleParam handleParam;

    public BusinessBatchHandlerChain addHandler(BusinessBatchHandler... toAdd) {
        handlers.addAll(Arrays.asList(toAdd));
        return this;
    }

    public BusinessHandleParam getHandleParam() {
        return handleParam;
    }

    public void setHandleParam(BusinessHandleParam handleParam) {
        this.handleParam = handleParam;
    }

    public void doBeforeProcess(DynamicObject[] bills) {
        handlers.forEach(h -> h.doBeforeProcess(bills, handleParam));
    }

    public void doProcess(DynamicObject[] bills) {
        handlers.forEach(h -> h.doProcess(bills, handleParam));
    }

    public void doBeforeCommit(DynamicObject[] bills) {
        handlers.forEach(h -> h.doBeforeCommit(bills, handleParam));
    }
}
