/*
 * Stand-in for the maker's base library (not its code): the base of the module's validators,
 * which check the bills of an operation in validate(ExtendedDataEntity[]).
 */
package kd.tmc.fbp.business.validate;

import java.util.ArrayList;
import java.util.List;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.exception.KDBizException;

public abstract class AbstractTmcBizOppValidator extends AbstractValidator {

    public List<String> getSelector() {
        return new ArrayList<>();
    }

    public abstract void validate(ExtendedDataEntity[] dataEntities) throws KDBizException;

    @Override
    public void validate() {
        getSelector();
        validate(getDataEntities());
    }
}
