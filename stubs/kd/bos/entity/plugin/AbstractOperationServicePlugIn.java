/* Stand-in for the host platform (not the platform's code): the base of an operation's service plug-ins. */
package kd.bos.entity.plugin;

import java.util.List;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.operate.result.OperationResult;

public abstract class AbstractOperationServicePlugIn {
    private OperateOption option;
    private OperationResult operationResult;

    public void initialize(OperateOption option, OperationResult operationResult) {
        this.option = option;
        this.operationResult = operationResult;
    }

    public OperateOption getOption() {
        return option;
    }

    public OperationResult getOperationResult() {
        return operationResult;
    }

    public void onPreparePropertys(List<String> fieldKeys) {
    }

    public void beforeExecuteOperationTransaction(List<ExtendedDataEntity> dataEntities) {
    }

    public void beginOperationTransaction(DynamicObject[] dataEntities) {
    }

    public void endOperationTransaction(DynamicObject[] dataEntities) {
    }

    public void afterExecuteOperationTransaction(DynamicObject[] dataEntities) {
    }
}
