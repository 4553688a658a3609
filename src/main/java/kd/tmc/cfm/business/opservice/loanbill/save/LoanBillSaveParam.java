/*
 * What the loan bill save service shares with its handlers: the operation's variables and its
 * result (for the messages a handler leaves).
 */
package kd.tmc.cfm.business.opservice.loanbill.save;

import java.util.Map;

import kd.bos.entity.operate.result.OperationResult;

public class LoanBillSaveParam {

    private final Map<String, String> operationVariable;

    private final OperationResult operationResult;

    public LoanBillSaveParam(Map<String, String> operationVariable, OperationResult operationResult) {
        this.operationVariable = operationVariable;
        this.operationResult = operationResult;
    }

    public Map<String, String> getOperationVariable() {
        return operationVariable;
    }

    public OperationResult getOperationResult() {
        return operationResult;
    }
}
