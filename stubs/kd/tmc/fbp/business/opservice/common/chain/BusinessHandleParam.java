/* Stand-in for the maker's base library (not its code): the parameter a handler chain shares with its handlers. */
package kd.tmc.fbp.business.opservice.common.chain;

public class BusinessHandleParam {
    private final Object param;

    /** The extension parameter is not kept: no handler reads it. */
    public BusinessHandleParam(Object param, Object extParam) {
        this.param = param;
    }

    /** The main parameter, as the type the handler expects. */
    @SuppressWarnings("unchecked")
    public <T> T getParam() {
        return (T) param;
    }
}
