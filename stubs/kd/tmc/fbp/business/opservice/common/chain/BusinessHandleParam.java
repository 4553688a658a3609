/* Stand-in for the maker's base library (not its code): the parameter a handler chain shares with its handlers. */
package kd.tmc.fbp.business.opservice.common.chain;

public class BusinessHandleParam {
    private final Object param;
    private final Object extParam;

    public BusinessHandleParam(Object param, Object extParam) {
        this.param = param;
        this.extParam = extParam;
    }

    /** The main parameter, as the type the handler expects. */
    @SuppressWarnings("unchecked")
    public <T> T getParam() {
        return (T) param;
    }

    public Object getExtParam() {
        return extParam;
    }
}
