/* Stand-in for the host platform (not the platform's code): the base of an operation's validators. */
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kd.bos.dataentity.OperateOption;
import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {
    private ExtendedDataEntity[] dataEntities;
    private OperateOption option;
    private final Map<ExtendedDataEntity, List<String>> errors = new LinkedHashMap<>();
    private final List<String> warnings = new ArrayList<>();

    public void initialize(OperateOption option, ExtendedDataEntity[] dataEntities) {
        this.option = option;
        this.dataEntities = dataEntities;
    }

    public abstract void validate();

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    public OperateOption getOption() {
        return option;
    }

    public void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
        errors.computeIfAbsent(dataEntity, k -> new ArrayList<>()).add(message);
    }

    public void addWarningMessage(ExtendedDataEntity dataEntity, String message) {
        // Warnings are kept here as plain text with the bill number in front, while the platform
        // records them as validation results of warning level.
        warnings.add(dataEntity.getBillNo() + ": " + message);
    }

    public Map<ExtendedDataEntity, List<String>> getErrors() {
        return errors;
    }

    public List<String> getWarnings() {
        return warnings;
    }
}
