/*
 * Releases credit-limit usage when loan bills are deleted. For a bill with a header credit limit,
 * the credit business is first reversed when creditPreUse holds for the loan type and creditor
 * type. Its usage records are then deleted by bill id and entity name. A bank-syndicate loan
 * without a header limit goes through the same two steps, using the e_bankcreditlimit field of
 * banksyndicate_entry. That happens only when the product factory is missing or has isloancommit
 * false. Bills of other kinds are left untouched.
 */
package kd.tmc.cfm.business.opservice.loanbill;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;
import kd.tmc.cfm.common.enums.LoanTypeEnum;
import kd.tmc.cfm.common.helper.BusinessHelper;
import kd.tmc.cfm.common.helper.CfmContractBillHelper;
import kd.tmc.cfm.common.helper.CreditLimitHelper;
import kd.tmc.fbp.business.opservice.AbstractTmcBizOppService;
import kd.tmc.fbp.common.util.EmptyUtil;

public class LoanBillDelService extends AbstractTmcBizOppService {

	/**
	 * 获取需要回传的单据字段
	 */
	@Override
	public List<String> getSelector() {
		// These fields must be loaded for the credit helpers, including the bank-syndicate entry
		// and its credit-limit field.
		List<String> sic = new ArrayList<>(20);
		sic.add("creditlimit"); // 授信额度
		sic.add("billno"); // 单据编号
		sic.add("datasource"); // 数据来源
		sic.add("org"); // ORG
		sic.add("creditorg"); // 授信组织
		sic.add("registorg");
		sic.add("textdebtor"); // 借款人（文本）
		sic.add("textcreditor"); // 贷款人（文本）
		sic.add("returnreason"); // 驳回原因
		//租赁信息页签
		sic.add("productfactory");
		sic.add("isinit");
		sic.add("lendernature");
		sic.add("creditorg");
		sic.add("creditor");
		sic.add("creditortype");
		sic.add("textcreditor");
		sic.add("debtortype");
		sic.add("debtor");
		sic.add("textdebtor");
		sic.add("loancontractbill");
		sic.add("drawamount");
		sic.add("loantype");
		sic.add("banksyndicate_entry");
		sic.add("banksyndicate_entry.e_bankcreditlimit");
		return sic;
	}

	@Override
	public void process(DynamicObject[] dataEntities) throws KDException {
		for (DynamicObject data : dataEntities) {
			// The header credit limit decides the branch: any bill that has one takes this path,
			// whatever its loan type.
			if (EmptyUtil.isNoEmpty(data.getDynamicObject("creditlimit"))) {
				if (CfmContractBillHelper.creditPreUse(data.getString("loantype"), data.getString("creditortype"))) {
					DynamicObject applybill = BusinessHelper.getLoanApplyBill(data.getDynamicObject("loancontractbill"));
					// Null entry and field names make the reversal use the header credit limit.
					CreditLimitHelper.creditBizDel(data, applybill, null, null);
				}
				// Usage records are deleted whether or not the reversal above ran.
				CreditLimitHelper.deleteCreditUse(data.getLong("id"), data.getDataEntityType().getName()); // 删除额度占用记录
			} else if (LoanTypeEnum.isBanksLoan(data.getString("loantype"))) {
				DynamicObject productFactory = data.getDynamicObject("productfactory");
				// A missing product factory is treated the same as isloancommit being false.
				if (EmptyUtil.isEmpty(productFactory) || !productFactory.getBoolean("isloancommit")) {
					// The reversal runs only when the syndicate entries themselves carry credit.
					if (CreditLimitHelper.isLoanBillEntryCredit(data)) {
						DynamicObject applybill = BusinessHelper.getLoanApplyBill(data.getDynamicObject("loancontractbill"));
						CreditLimitHelper.creditBizDel(data, applybill, "banksyndicate_entry", "e_bankcreditlimit");
					}
					// Unlike the header branch, this deletion is also skipped when isloancommit is
					// true.
					CreditLimitHelper.deleteCreditUse(data.getLong("id"), data.getDataEntityType().getName()); // 删除额度占用记录
				}
			}
		}
	}

}
