/*
 * Checks a loan contract must pass to be saved: its org, business type, currency, an amount not
 * below 0, start and end dates with the end not before the start; and, for a floating rate, the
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
import kd.tmc.cfm.business.resource.CfmBusinessResourceEnum;
import kd.tmc.cfm.common.enums.RateAdjustStyleEnum;
import kd.tmc.fbp.business.validate.AbstractTmcBizOppValidator;
import kd.tmc.fbp.common.enums.InterestTypeEnum;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * Each failed check adds its own message and checking carries on, so one contract can collect
 * several messages in a single run.
 */
public class LoanContractBillSaveValidator extends AbstractTmcBizOppValidator {

    /**
     * Resource project that every message text of this validator is loaded from.
     */
    private static final String SYSTEM = "tmc-cfm-business";

    /** Required fields with the text and key of their message. */
    private static final String[][] MUST_INPUT = {{"org", "组织不能为空。", "LoanContractBillSaveValidator_01"},
            {"loantype", "业务类型不能为空。", "LoanContractBillSaveValidator_07"},
            {"currency", "币别不能为空。", "LoanContractBillSaveValidator_08"},
            {"amount", "合同金额不能为空。", "LoanContractBillSaveValidator_09"},
            {"startdate", "开始日期不能为空。", "LoanContractBillSaveValidator_10"},
            {"enddate", "结束日期不能为空。", "LoanContractBillSaveValidator_11"}};

    /**
     * Builds the fields the checks read: the field of each MUST_INPUT row, then the floating-rate
     * fields that validateFloatRate reads. A row added to MUST_INPUT therefore lands here as well.
     */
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
        // Both checks run on each contract, the required-field checks first, so a floating-rate
        // contract can carry messages from both.
        for (ExtendedDataEntity dataEntity : dataEntities) {
            validate(dataEntity);
            validateFloatRate(dataEntity);
        }
    }

    /**
     * Gives one message per empty field of MUST_INPUT, in table order, then checks the amount's
     * sign and the order of the dates.
     */
    protected void validate(ExtendedDataEntity dataEntity) {
        DynamicObject contract = dataEntity.getDataEntity();
        for (String[] field : MUST_INPUT) {
            if (EmptyUtil.isEmpty(contract.get(field[0]))) {
                addErrorMessage(dataEntity, ResManager.loadKDString(field[1], field[2], SYSTEM, new Object[0]));
            }
        }
        // An amount of 0 passes; only a negative one, such as -1, gives this message.
        if (contract.getBigDecimal("amount").signum() < 0) {
            addErrorMessage(dataEntity, CfmBusinessResourceEnum.LoanContractBillSaveValidator_02.loadKDString());
        }
        Date startDate = contract.getDate("startdate");
        Date endDate = contract.getDate("enddate");
        // Compares the dates only when both are present, since a missing date was already reported
        // above. Equal dates pass because before is strict.
        if (startDate != null && endDate != null && endDate.before(startDate)) {
            addErrorMessage(dataEntity, ResManager.loadKDString("结束日期不能小于开始日期。",
                    "LoanContractBillSaveValidator_12", SYSTEM, new Object[0]));
        }
    }

    protected void validateFloatRate(ExtendedDataEntity dataEntity) {
        DynamicObject contract = dataEntity.getDataEntity();
        // Any interest type other than floating, including none, returns without a message.
        if (!InterestTypeEnum.FLOAT.getValue().equals(contract.getString("interesttype"))) {
            return;
        }
        if (EmptyUtil.isEmpty(contract.get("referencerate"))) {
            addErrorMessage(dataEntity, ResManager.loadKDString("利率类型为浮动利率时，参考利率不能为空。",
                    "LoanContractBillSaveValidator_13", SYSTEM, new Object[0]));
        }
        // An empty style gives the first message below; only a non-empty cycle style goes on to
        // the cycle check.
        String adjustStyle = contract.getString("rateadjuststyle");
        if (EmptyUtil.isEmpty(adjustStyle)) {
            addErrorMessage(dataEntity, ResManager.loadKDString("利率类型为浮动利率时，利率重置方式不能为空。",
                    "LoanContractBillSaveValidator_05", SYSTEM, new Object[0]));
        } else if (RateAdjustStyleEnum.isCycle(adjustStyle) && (contract.getLong("rateadjustcycle") <= 0L
                || EmptyUtil.isEmpty(contract.getString("rateadjustcycletype")))) {
            // Reached for a cycle style when the cycle count is 0 or less or its unit is empty. A
            // cycle of 0 with an empty unit still gives just this one message.
            addErrorMessage(dataEntity, ResManager.loadKDString("利率重置方式为周期性重置时，利率重置周期及其单位不能为空。",
                    "LoanContractBillSaveValidator_06", SYSTEM, new Object[0]));
        }
    }

    /** The operation these checks belong to. */
    protected String getOpVatidateName() {
        return "save";
    }
}
