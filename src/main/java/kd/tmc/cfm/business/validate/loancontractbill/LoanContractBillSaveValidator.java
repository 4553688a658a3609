/*
 * Checks a loan contract must pass to be saved: its org, business type, currency, a positive
 * amount, start and end dates with the end not before the start; and, for a floating rate, the
 * reference rate and the rate adjustment style (with its cycle when it adjusts by cycle). The
 * submit validator extends it and runs the same checks first.
 */
package kd.tmc.cfm.business.validate.loancontractbill;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.exception.KDBizException;
import kd.tmc.cfm.common.enums.RateAdjustStyleEnum;
import kd.tmc.fbp.business.validate.AbstractTmcBizOppValidator;
import kd.tmc.fbp.common.enums.InterestTypeEnum;
import kd.tmc.fbp.common.util.EmptyUtil;

public class LoanContractBillSaveValidator extends AbstractTmcBizOppValidator {

    private static final String SYSTEM = "tmc-cfm-business";

    /** Required fields and their names in messages. */
    private static final String[][] MUST_INPUT = {{"org", "Organization"}, {"loantype", "Business type"},
            {"currency", "Currency"}, {"amount", "Amount"}, {"startdate", "Start date"}, {"enddate", "End date"}};

    @Override
    public List<String> getSelector() {
        List<String> selector = new ArrayList<>();
        for (String[] field : MUST_INPUT) {
            selector.add(field[0]);
        }
        selector.add("interesttype");
        selector.add("referencerate");
        selector.add("rateadjuststyle");
        selector.add("rateadjustcycle");
        selector.add("rateadjustcycletype");
        return selector;
    }

    @Override
    public void validate(ExtendedDataEntity[] dataEntities) throws KDBizException {
        for (ExtendedDataEntity dataEntity : dataEntities) {
            validate(dataEntity);
            validateFloatRate(dataEntity);
        }
    }

    protected void validate(ExtendedDataEntity dataEntity) {
        DynamicObject contract = dataEntity.getDataEntity();
        for (String[] field : MUST_INPUT) {
            if (EmptyUtil.isEmpty(contract.get(field[0]))) {
                addErrorMessage(dataEntity, String.format(ResManager.loadKDString("%1$s must not be empty to %2$s.",
                        "LoanContractBillSaveValidator_01", SYSTEM), field[1], getOpVatidateName()));
            }
        }
        if (contract.getBigDecimal("amount").signum() < 0) {
            addErrorMessage(dataEntity, ResManager.loadKDString("The amount must be greater than 0.",
                    "LoanContractBillSaveValidator_02", SYSTEM));
        }
        Date startDate = contract.getDate("startdate");
        Date endDate = contract.getDate("enddate");
        if (startDate != null && endDate != null && endDate.before(startDate)) {
            addErrorMessage(dataEntity, ResManager.loadKDString("The end date must not be before the start date.",
                    "LoanContractBillSaveValidator_03", SYSTEM));
        }
    }

    protected void validateFloatRate(ExtendedDataEntity dataEntity) {
        DynamicObject contract = dataEntity.getDataEntity();
        if (!InterestTypeEnum.FLOAT.getValue().equals(contract.getString("interesttype"))) {
            return;
        }
        if (EmptyUtil.isEmpty(contract.get("referencerate"))) {
            addErrorMessage(dataEntity, ResManager.loadKDString("A floating rate needs a reference rate.",
                    "LoanContractBillSaveValidator_04", SYSTEM));
        }
        String adjustStyle = contract.getString("rateadjuststyle");
        if (EmptyUtil.isEmpty(adjustStyle)) {
            addErrorMessage(dataEntity, ResManager.loadKDString("A floating rate needs a rate adjustment style.",
                    "LoanContractBillSaveValidator_05", SYSTEM));
        } else if (RateAdjustStyleEnum.isCycle(adjustStyle) && (contract.getLong("rateadjustcycle") <= 0L
                || EmptyUtil.isEmpty(contract.getString("rateadjustcycletype")))) {
            addErrorMessage(dataEntity, ResManager.loadKDString("A rate adjusted by cycle needs its cycle and cycle unit.",
                    "LoanContractBillSaveValidator_06", SYSTEM));
        }
    }

    /** The operation these checks belong to, named in messages. */
    protected String getOpVatidateName() {
        return "save";
    }
}
