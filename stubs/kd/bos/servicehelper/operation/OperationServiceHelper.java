/* Stand-in for the host platform (not the platform's code): runs an operation through the stand-in operation engine. */
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.host.OperationExecutor;

public class OperationServiceHelper {
    public static OperationResult executeOperate(String operation, String entityName, DynamicObject[] bills,
                                                 OperateOption option) {
        return OperationExecutor.execute(operation, entityName, bills, option);
    }
}
