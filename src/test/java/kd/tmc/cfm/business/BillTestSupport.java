/*
 * Test base that resets the in-memory store and fills it from a JSON data file, so each test
 * starts from the same data. It then runs named operations on stored bills or reads bills back.
 */
package kd.tmc.cfm.business;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.host.DataStore;
import kd.bos.host.OperationExecutor;
import kd.bos.host.Runner;

/** Loads a data file of data/ into a fresh store and runs operations as the host does. */
public abstract class BillTestSupport {

    protected static void load(String dataFile) {
        DataStore.clear();
        try {
            // Floats are read as BigDecimal, so amounts such as 200000.00 keep their exact digits
            // and scale.
            Runner.load(new ObjectMapper().enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS)
                    .readTree(new File("data/" + dataFile)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static OperationResult run(String entity, String operation, String variables, Object... ids) {
        OperateOption option = OperateOption.create();
        // variables is a space-separated list of key=value pairs, e.g. "preperiod=thismonth
        // preinstbillstatus=submit". A pair without "=" throws ArrayIndexOutOfBoundsException, and
        // a value holding "=" is cut off at it.
        if (!variables.isEmpty()) {
            for (String pair : variables.split(" ")) {
                option.setVariableValue(pair.split("=")[0], pair.split("=")[1]);
            }
        }
        DynamicObject[] bills = Arrays.stream(ids).map(id -> DataStore.loadById(entity, id)).toArray(DynamicObject[]::new);
        return OperationExecutor.execute(operation, entity, bills, option);
    }

    protected static DynamicObject bill(String entity, Object id) {
        return DataStore.loadById(entity, id);
    }
}
