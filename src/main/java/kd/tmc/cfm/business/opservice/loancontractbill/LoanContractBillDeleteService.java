/*
 * Handles deletion of loan contracts by undoing their credit records. It first sets the contract
 * confirm status on linked loan applications, passing true. It then checks each contract for a
 * header credit limit or any syndicate entry that carries one. For such a contract, it removes the
 * credit occupation, but only when pre-use applies to its loan type and creditor type. It then
 * deletes the credit-use records keyed by the contract id and entity name. Contracts with no
 * credit limit anywhere are left untouched.
 */
package kd.tmc.cfm.business.opservice.loancontractbill;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.KDException;
import kd.tmc.cfm.common.helper.CfmContractBillHelper;
import kd.tmc.cfm.common.helper.CreditLimitHelper;
import kd.tmc.fbp.business.opservice.AbstractTmcBizOppService;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

public class LoanContractBillDeleteService extends AbstractTmcBizOppService {
    /**
     * 获取服务选择的字段
     *
     */
    @Override
    public List<String> getSelector() {
        // process reads creditlimit, e_creditlimit, loanapply, loantype and creditortype from the
        // loaded contracts, so these fields must stay in the selector.
        List<String> sic = super.getSelector();
        sic.add("notdrawamount");
        sic.add("amount");
        sic.add("registorg");
        sic.add("lendernature");
        sic.add("org");
        sic.add("creditorg");
        sic.add("sourcebillid");
        sic.add("lenderapplyno");
        sic.add("textcreditor");
        sic.add("textdebtor");
        sic.add("loanapply");
        sic.add("creditlimit");
        sic.add("e_creditlimit");
        sic.add("loantype");
        sic.add("creditortype");
        return sic;
    }

    /**
    * 恢复额度占用
    *
    **/
    public void process(DynamicObject[] dataEntities) throws KDException {
        // 更新关联融资用款申请单的贷款合同确认状态
        CfmContractBillHelper.setLoanApplyBillConfirmStatus(dataEntities, true);
        for (DynamicObject dataEntity : dataEntities) {
            // 统计银团分录中使用了额度的行数
            DynamicObjectCollection entrys = dataEntity.getDynamicObjectCollection("banksyndicate_entry");
            // Counts syndicate rows with a non-empty e_creditlimit. For example, three rows with a
            // limit on two of them give 2, which enters the release branch even when the header
            // has no limit.
            long creditEntryCount = entrys.stream().filter(o->EmptyUtil.isNoEmpty(o.getDynamicObject("e_creditlimit"))).count();
            // A contract with neither a header limit nor any entry limit is skipped completely, so
            // its credit-use records are not deleted either.
            if(dataEntity.getDynamicObject("creditlimit") != null || creditEntryCount >0){
                // 提前占用
                if(CfmContractBillHelper.creditPreUse(dataEntity.getString("loantype"),dataEntity.getString("creditortype"))){
                    DynamicObject applybillF7 = dataEntity.getDynamicObject("loanapply");
                    // applyBill stays null when no loan application is linked, and creditBizDel is
                    // then called with null.
                    DynamicObject applyBill = null;
                    if(applybillF7 != null){
                        // Reloads the whole application from cfm_loan_apply by the primary key of
                        // the referenced object, instead of using the reference object itself.
                        applyBill = TmcDataServiceHelper.loadSingle(applybillF7.getPkValue(),"cfm_loan_apply");
                    }
                    // 删除额度占用
                    CreditLimitHelper.creditBizDel(dataEntity,applyBill,"banksyndicate_entry","e_creditlimit");
                }
                // 删除额度使用记录
                CreditLimitHelper.deleteCreditUse(dataEntity.getLong("id"), dataEntity.getDataEntityType().getName());
            }
        }
    }
}
