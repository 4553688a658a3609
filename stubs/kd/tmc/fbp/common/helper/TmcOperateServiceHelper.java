/* Stand-in for the maker's base library (not its code): runs an operation of the host on bills or bill ids. */
package kd.tmc.fbp.common.helper;

import java.util.ArrayList;
import java.util.List;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.host.DataStore;
import kd.bos.host.OperationExecutor;

public class TmcOperateServiceHelper {
    public static OperationResult execOperate(String operation, String entity, DynamicObject[] bills, OperateOption option) {
        return OperationExecutor.execute(operation, entity, bills, option);
    }

    /** Loads the stored bills of the ids (missing ones are left out) and runs the operation on them. */
    public static OperationResult execOperate(String operation, String entity, Object[] ids, OperateOption option) {
        List<DynamicObject> bills = new ArrayList<>();
        for (Object id : ids) {
            DynamicObject bill = DataStore.loadById(entity, id);
            if (bill != null) {
                bills.add(bill);
            }
        }
        return execOperate(operation, entity, bills.toArray(new DynamicObject[0]), option);
    }

    /** With throwOnFail a failed operation throws its messages instead of returning them. */
    public static OperationResult execOperate(String operation, String entity, DynamicObject[] bills, OperateOption option,
                                              boolean throwOnFail) {
        OperationResult result = execOperate(operation, entity, bills, option);
        if (throwOnFail && !result.isSuccess()) {
            throw new KDBizException(String.join("; ", result.getMessages()));
        }
        return result;
    }
}
