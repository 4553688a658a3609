/*
 * Returns credit-limit occupation for a repayment bill's loans, and reverses such returns. Each
 * public entry point reads the repayment bill's datasource and its "loans" entries. It then loads
 * the referenced loan or bond bills, and for loan bills without their own credit limit it also
 * loads their contracts through getContractMap. It builds one ReturnCreditLimitInfo per bill that
 * holds credit and passes the list to CreditLimitServiceHelper in a single batch call. A return
 * carries either one amount or per-entry amounts prorated by share, while a cancellation carries
 * only ids. The target is the loan bill when the bill or its syndicate entries hold credit,
 * otherwise the contract.
 */
package kd.tmc.cfm.business.service.repay;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.tmc.cfm.common.enums.DataSourceEnum;
import kd.tmc.fbp.common.helper.CreditLimitServiceHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.model.interest.ReturnCreditLimitInfo;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * 借款计划-还款申请辅助类
 *
 */
public class RepayServiceHelper {

	/**
	 * 分情况调用归还额度
	 */
	public static void returnCreditLimit(DynamicObject repayBill) {
		// A datasource other than CFM, INVEST, IFM or BOND returns nothing.
		String dataSource = repayBill.getString("datasource");
		if (DataSourceEnum.CFM.getValue().equals(dataSource) || DataSourceEnum.INVEST.getValue().equals(dataSource)
				|| DataSourceEnum.IFM.getValue().equals(dataSource)) {
			returnCreditLimitFromCfm(repayBill);
		} else if (DataSourceEnum.BOND.getValue().equals(dataSource)) {
			returnCreditLimitFromBond(repayBill);
		}
	}

	/**
	 * 调用的来源于贷款的额度归还
	 *
	 * @param repayBill
	 */
	public static void returnCreditLimitFromCfm(DynamicObject repayBill) {
		//还款金额
		DynamicObjectCollection entrys = repayBill.getDynamicObjectCollection("loans");
		// 查出此次的还款单对于的贷款单的还款金额
		HashMap<Long, BigDecimal> repayMap = entrys.stream().collect(HashMap::new,
				(k, v) -> k.put(v.getDynamicObject("e_loanbill").getLong("id"), v.getBigDecimal("e_repayamount")),
				HashMap::putAll);

		//折合合同币金额
        HashMap<Long, BigDecimal> repayContractMap = entrys.stream().collect(HashMap::new,
                (k, v) -> k.put(v.getDynamicObject("e_loanbill").getLong("id"), v.getBigDecimal("e_convertrepayamt")),
                HashMap::putAll);

		// 获取还款单对应的贷款单数据
		Set<Object> loanIds = entrys.stream().map(o -> o.getDynamicObject("e_loanbill").getPkValue()).collect(Collectors.toSet());
		String qfields = String.join(",", "amount", "notrepayamount", "creditlimit", "datasource", "loancontractbill",
				"banksyndicate_entry", "banksyndicate_entry.e_bankcreditlimit", "banksyndicate_entry.e_shareamount",
				"drawamount", "currency", "productfactory", "productfactory.isloancommit");// 查询贷款单
		// repayMap and repayContractMap hold one value per loan bill id, so if two entries name
		// the same loan bill, the later entry's amount wins.
		DynamicObject[] loanBills = TmcDataServiceHelper.load("cfm_loanbill",
				qfields,
				new QFilter[]{new QFilter("id", "in", loanIds)});

		//找到对应的合同单
		Set<Object> contractIds = Arrays.stream(loanBills).filter(o -> EmptyUtil.isEmpty(o.getDynamicObject("creditlimit")))
				.map(t -> t.getDynamicObject("loancontractbill").getPkValue()).collect(Collectors.toSet());
		// Only loan bills without their own creditlimit have their contract looked up.
		Map<Long, DynamicObject> contractMap = getContractMap(contractIds);

        // 构建还款参数信息
		List<ReturnCreditLimitInfo> paramList = new ArrayList<>();
		for (DynamicObject loanBill : loanBills) {
			Long creditUseSourceBillId = loanBill.getLong("id");
			// Starts as the loan bill's repayment amount; the branches below may replace it.
			BigDecimal returnAmt = repayMap.get(creditUseSourceBillId);
			String entityName = getLoanEntityName(loanBill.getString("datasource"));
			BigDecimal notRepayAmount = loanBill.getBigDecimal("notrepayamount");
			// Stays null unless the credit is split per entry; once built, it is sent instead of
			// returnAmt.
			Map<Long, BigDecimal> entryReturnAmtMap = null;

			DynamicObjectCollection bankSyndicateEntry = loanBill.getDynamicObjectCollection("banksyndicate_entry");
			// These are the syndicate entries on the loan bill itself that carry a bank credit
			// limit.
			List<DynamicObject> loanbillCreditLimitEntry = bankSyndicateEntry.stream().filter(o -> o.getDynamicObject("e_bankcreditlimit") != null).collect(Collectors.toList());


			DynamicObject productfactory = loanBill.getDynamicObject("productfactory");
			boolean isLoanComit = EmptyUtil.isNoEmpty(productfactory) && productfactory.getBoolean("isloancommit");

			boolean isContractCreditLimit = false;
			// With no credit limit on the loan bill, the return is redirected to its contract when
			// the contract, or any of the contract's syndicate entries, holds credit.
			if (EmptyUtil.isEmpty(loanBill.get("creditlimit"))) {
				DynamicObject loanContract = loanBill.getDynamicObject("loancontractbill");
				if (EmptyUtil.isNoEmpty(loanContract)) {
					DynamicObject contract = contractMap.get(loanContract.getLong("id"));
					DynamicObject creditLimit = contract.getDynamicObject("creditlimit");
					bankSyndicateEntry = contract.getDynamicObjectCollection("banksyndicate_entry");
					List<DynamicObject> entryCredList = bankSyndicateEntry.stream().filter(o -> o.getDynamicObject("e_creditlimit") != null).collect(Collectors.toList());
					if (EmptyUtil.isNoEmpty(entryCredList) || EmptyUtil.isNoEmpty(creditLimit)) {
						isContractCreditLimit = true;
						//循环贷款的合同不在这里处理
						if (contract.getBoolean("iscycleloan")) {
							continue;
						}
					}
					//未还金额=合同未还金额+未提款金额
					notRepayAmount = contract.getBigDecimal("notrepayamount").add(contract.getBigDecimal("notdrawamount"));
					entityName = getConEntityName(loanBill.getString("datasource"));
					creditUseSourceBillId = loanContract.getLong("id");
					// A contract return uses the amount converted to contract currency from
					// e_convertrepayamt, still keyed by the loan bill id.
					returnAmt = repayContractMap.get(loanBill.getLong("id"));
					if (EmptyUtil.isNoEmpty(entryCredList)) {
						entryReturnAmtMap = new HashMap<>(entryCredList.size());
						BigDecimal contractAmount = loanContract.getBigDecimal("amount");
						int currencyPres = loanContract.getDynamicObject("currency").getInt("amtprecision");
						// Each credit-holding entry gets returnAmt prorated by its share of the
						// contract amount, rounded half-up to the currency precision. For example,
						// share 300 of amount 1000 with returnAmt 50 gives 15.00. Because of the
						// rounding, entry amounts need not sum to returnAmt, and a zero amount
						// makes divide throw ArithmeticException.
						for (DynamicObject entryCred : entryCredList) {
							BigDecimal shareAmount = entryCred.getBigDecimal("e_shareamount");
							//分录归还额度=基数额度*分录共享额度/基数共享额度总和
							entryReturnAmtMap.put(entryCred.getLong("id"), shareAmount.multiply(returnAmt).divide(contractAmount, currencyPres, RoundingMode.HALF_UP));
						}
					}
				}
			}
			// Runs when no contract credit was found but the loan bill's own entries carry bank
			// credit, including when the bill also has a creditlimit. In that case the split
			// replaces a single amount.
			if (!isContractCreditLimit && EmptyUtil.isNoEmpty(loanbillCreditLimitEntry)) {
				entryReturnAmtMap = new HashMap<>(loanbillCreditLimitEntry.size());
				BigDecimal drawAmount = loanBill.getBigDecimal("drawamount");
				creditUseSourceBillId = loanBill.getLong("id");
				entityName = getLoanEntityName(loanBill.getString("datasource"));
				notRepayAmount = loanBill.getBigDecimal("notrepayamount");
				returnAmt = repayMap.get(creditUseSourceBillId);
				int currencyPres = loanBill.getDynamicObject("currency").getInt("amtprecision");
				// For example, share 200 against drawamount 800 with returnAmt 40 gives 10.00,
				// rounded half-up to the currency precision.
				for (DynamicObject entryCred : loanbillCreditLimitEntry) {
					BigDecimal shareAmount = entryCred.getBigDecimal("e_shareamount");
					//分录归还额度=基数额度*分录共享额度/基数共享额度总和
					entryReturnAmtMap.put(entryCred.getLong("id"), shareAmount.multiply(returnAmt).divide(drawAmount, currencyPres, RoundingMode.HALF_UP));
				}
			}


			//如果有授信就归还
			if (EmptyUtil.isEmpty(loanBill.get("creditlimit")) && EmptyUtil.isEmpty(loanbillCreditLimitEntry) && isContractCreditLimit == false) {
				// Reached when neither the loan bill, its entries nor its contract holds credit,
				// so nothing is returned for this bill.
				continue;
			}
			ReturnCreditLimitInfo returnInfo = getReturnInfo(repayBill);
			// Per-entry amounts take precedence; the single returnAmt is set only when no split
			// was built.
			if (entryReturnAmtMap != null) {
				returnInfo.setEntryReturnAmtMap(entryReturnAmtMap);
			} else {
				returnInfo.setReturnAmt(returnAmt);
			}
			returnInfo.setId(creditUseSourceBillId);
			returnInfo.setEntityName(entityName);
			// Marks the final return when the outstanding amount is exactly zero; for a contract
			// that amount is unpaid plus undrawn.
			returnInfo.setLast(notRepayAmount.compareTo(BigDecimal.ZERO) == 0);
			returnInfo.setReturnBillId(creditUseSourceBillId);
			// Sets the biz bill id again, this time from the repayment bill's id field rather than
			// the primary key used in getReturnInfo.
			returnInfo.setBizBillId(repayBill.getLong("id"));
			paramList.add(returnInfo);
		}

		//调用批量归还额度服务
		if (paramList.size() > 0) {
			// One batch call covers all loan bills, and no call is made when every bill was
			// skipped.
			CreditLimitServiceHelper.batchRreturnCreditLimit(paramList);
		}
	}

	/**
	 * 调用的来源于债券的额度归还
	 */
	public static void returnCreditLimitFromBond(DynamicObject repayBill) {
		//还款金额
		DynamicObjectCollection entrys = repayBill.getDynamicObjectCollection("loans");
		// 查出此次的还款单对于的贷款单的还款金额
		HashMap<Long, BigDecimal> repayMap = entrys.stream().collect(HashMap::new,
				(k, v) -> k.put(v.getDynamicObject("e_loanbill").getLong("id"), v.getBigDecimal("e_repayamount")),
				HashMap::putAll);

		// 获取还款单对应的债券单数据
		Set<Object> loanIds = entrys.stream().map(o -> o.getDynamicObject("e_loanbill").getPkValue()).collect(Collectors.toSet());
		// Bond bills are always returned per investor entry, with no single-amount path.
		DynamicObject[] bondBills = TmcDataServiceHelper.load("cfm_loanbill_bond",
				"id,billno,currency,notrepayamount,drawamount,investor_entry.e_creditlimit,investor_entry.e_investamount",
				new QFilter[]{new QFilter("id", "in", loanIds)});
		// 构建还款参数信息
		List<ReturnCreditLimitInfo> paramList = new ArrayList<>(10);
		for (DynamicObject bondBill : bondBills) {
			DynamicObjectCollection investEntrys = bondBill.getDynamicObjectCollection("investor_entry");
			List<DynamicObject> entryCredList = investEntrys.stream().filter(o -> o.getDynamicObject("e_creditlimit") != null).collect(Collectors.toList());
			// A bond bill without credit entries has nothing to return; the others still do.
			if (EmptyUtil.isEmpty(entryCredList)) {
				continue;
			}
			BigDecimal returnAmt = repayMap.get(bondBill.getLong("id"));
			BigDecimal bondAmount = bondBill.getBigDecimal("drawamount");
			int currencyPres = bondBill.getDynamicObject("currency").getInt("amtprecision");
			Map<Long, BigDecimal> entryReturnAmtMap = new HashMap<>(entryCredList.size());
			// Each entry's share is its investment amount over drawamount. For example, 250 of
			// 1000 with returnAmt 80 gives 20.00.
			for (DynamicObject entryCred : entryCredList) {
				BigDecimal investAmt = entryCred.getBigDecimal("e_investamount");
				//分录归还额度=基数额度*分录共享额度/基数共享额度总和
				entryReturnAmtMap.put(entryCred.getLong("id"), investAmt.multiply(returnAmt).divide(bondAmount, currencyPres, RoundingMode.HALF_UP));
			}
			ReturnCreditLimitInfo returnInfo = getReturnInfo(repayBill);
			returnInfo.setId(bondBill.getLong("id"));
			// The entity name comes from the loaded bill's type instead of a datasource lookup.
			returnInfo.setEntityName(bondBill.getDataEntityType().getName());
			returnInfo.setLast(bondBill.getBigDecimal("notrepayamount").compareTo(BigDecimal.ZERO) == 0);
			returnInfo.setReturnBillId(bondBill.getLong("id"));
			returnInfo.setEntryReturnAmtMap(entryReturnAmtMap);
			paramList.add(returnInfo);
		}
		//调用批量归还额度服务
		if (paramList.size() > 0) {
			CreditLimitServiceHelper.batchRreturnCreditLimit(paramList);
		}
	}

	/**
	 * 填充归还参数的基本信息：是否预占释放、执行者实体、业务单据id、业务时间
	 */
	public static ReturnCreditLimitInfo getReturnInfo(DynamicObject bill) {
		// Fills only the fields every return shares; callers add the target id, entity, amounts
		// and the last flag.
		ReturnCreditLimitInfo param = new ReturnCreditLimitInfo();
		param.setPreOccupy(false);// 是否为预占释放，默认执行归还
		// Records the entity type of the bill passed in, which is the repayment bill.
		param.setPreEntityName(bill.getDynamicObjectType().getName());// 执行者实体
		param.setBizBillId((Long) bill.getPkValue());
		// The return time is taken from the bill's bizdate.
		param.setReturnTime(bill.getDate("bizdate"));
		return param;
	}

	/**
	 * 获取合同对象信息
	 * @param contractIds
	 */
	private static Map<Long, DynamicObject> getContractMap(Set<Object> contractIds) {
		// Returns an empty map without querying when contractIds is null or empty; otherwise the
		// map is keyed by each loaded contract's id.
		Map<Long, DynamicObject> loanConMap = new HashMap<>(16);
		if (contractIds != null && contractIds.size() != 0) {
			String qfields = String.join(",", "creditlimit", "notrepayamount", "notdrawamount", "e_shareamount", "e_creditlimit", "iscycleloan"); // 查询合同单
			DynamicObject[] loanConArr = TmcDataServiceHelper.load("cfm_loancontractbill",
					qfields,
					new QFilter[]{new QFilter("id", "in", contractIds)});

			for (DynamicObject loanCon : loanConArr) {
				loanConMap.put(loanCon.getLong("id"), loanCon);
			}
			return loanConMap;
		}
		return loanConMap;
	}

	/**
	 * 批量反归还授信占用
	 */
	public static void batchCancelReturnCreditLimit(DynamicObject repayBill) {
		// Routes by datasource like returnCreditLimit, but sends only identifying data and no
		// amounts.
		String dataSource = repayBill.getString("datasource");
		DynamicObjectCollection entrys = repayBill.getDynamicObjectCollection("loans");
		Set<Object> loanIds = entrys.stream().map(o -> o.getDynamicObject("e_loanbill").getPkValue()).collect(Collectors.toSet());
		// 构建还款参数信息
		List<ReturnCreditLimitInfo> paramList = new ArrayList<>();
		if (DataSourceEnum.BOND.getValue().equals(dataSource)) {
			DynamicObject[] bondBills = TmcDataServiceHelper.load("cfm_loanbill_bond",
					"id,billno,investor_entry.e_creditlimit",
					new QFilter[]{new QFilter("id", "in", loanIds)});
			for (DynamicObject bondBill : bondBills) {
				DynamicObjectCollection investEntrys = bondBill.getDynamicObjectCollection("investor_entry");
				long creditEntrys = investEntrys.stream().filter(o -> o.getDynamicObject("e_creditlimit") != null).count();
				// A bond bill is added only if at least one investor entry carries credit; bills
				// without credit are simply passed over.
				if (creditEntrys > 0) {
					ReturnCreditLimitInfo param = new ReturnCreditLimitInfo();
					param.setId((Long) bondBill.getPkValue());
					param.setEntityName(bondBill.getDataEntityType().getName());
					param.setPreOccupy(false);
					param.setReturnBillId(bondBill.getLong("id"));
					param.setBizBillId(repayBill.getLong("id"));
					paramList.add(param);
				}
			}
		} else if (DataSourceEnum.CFM.getValue().equals(dataSource) || DataSourceEnum.INVEST.getValue().equals(dataSource)
				|| DataSourceEnum.IFM.getValue().equals(dataSource)) {
			buildCreditParamCfm(repayBill, paramList);
		}

		if (paramList.size() > 0) {
			CreditLimitServiceHelper.batchCancelReturnCreditLimit(paramList);
		}
	}

	/**
	 * 构建授信数据
	 * @param paramList
	 */
	private static void buildCreditParamCfm(DynamicObject repayBill, List<ReturnCreditLimitInfo> paramList) {
		DynamicObjectCollection entrys = repayBill.getDynamicObjectCollection("loans");
		// 获取还款单对应的贷款单数据
		Set<Object> loanIds = entrys.stream().map(o -> o.getDynamicObject("e_loanbill").getPkValue()).collect(Collectors.toSet());
		String qfields = String.join(",", "id", "creditlimit", "datasource", "loancontractbill",
				"banksyndicate_entry", "banksyndicate_entry.e_bankcreditlimit", "banksyndicate_entry.e_shareamount",
				"drawamount", "currency", "productfactory", "productfactory.isloancommit");// 查询贷款单
		DynamicObject[] loanBills = TmcDataServiceHelper.load("cfm_loanbill",
				qfields,
				new QFilter[]{new QFilter("id", "in", loanIds)});
		// Contract ids here are read with getLong, while returnCreditLimitFromCfm uses the primary
		// key value.
		Set<Object> contractIds = Arrays.stream(loanBills).filter(o -> EmptyUtil.isEmpty(o.get("creditlimit")))
				.map(t -> t.getDynamicObject("loancontractbill").getLong("id")).collect(Collectors.toSet());
		// 查询关联的合同
		Map<Long, DynamicObject> contractMap = getContractMap(contractIds);

		// These are declared outside the loop, but every path that sets isReturn also sets id and
		// entityName in the same iteration.
		Long id = null;
		String entityName = null;
		for (DynamicObject loanBill : loanBills) {
			boolean isReturn = false;
			boolean isInvest = DataSourceEnum.INVEST.getValue().equals(loanBill.getString("datasource"));
			//如果有授信就归还
			if (EmptyUtil.isNoEmpty(loanBill.get("creditlimit"))) {
				isReturn = true;
				entityName = getLoanEntityName(loanBill.getString("datasource"));
				id = loanBill.getLong("id");
			} else {//没有授信就归还合同的
				long loanContractId = loanBill.getDynamicObject("loancontractbill").getLong("id");
				if (EmptyUtil.isNoEmpty(loanContractId)) {
					DynamicObject contract = contractMap.get(loanContractId);
					// The contract's own creditlimit is checked first, then its syndicate entries.
					// Unlike returnCreditLimitFromCfm, cycle-loan contracts are not skipped here.
					if (EmptyUtil.isNoEmpty(contract.getDynamicObject("creditlimit"))) {
						isReturn = true;
					} else {
						DynamicObjectCollection bankSyndicateEntry = contract.getDynamicObjectCollection("banksyndicate_entry");
						List<DynamicObject> entryCredList = bankSyndicateEntry.stream().filter(o -> o.getDynamicObject("e_creditlimit") != null).collect(Collectors.toList());
						if (EmptyUtil.isNoEmpty(entryCredList)) {
							isReturn = true;
						}
					}
					// These are set even when the contract holds no credit; the loan-bill entry
					// check below may then replace them.
					entityName = getConEntityName(loanBill.getString("datasource"));
					id = contract.getLong("id");
				}
			}

			DynamicObjectCollection bankSyndicateEntry = loanBill.getDynamicObjectCollection("banksyndicate_entry");
			List<DynamicObject> entryCredList = bankSyndicateEntry.stream().filter(o -> o.getDynamicObject("e_bankcreditlimit") != null).collect(Collectors.toList());
			// The loan bill's own bank-credit entries count only when neither the bill nor its
			// contract holds credit.
			if (isReturn == false && EmptyUtil.isNoEmpty(entryCredList)) {
				isReturn = true;
				id = loanBill.getLong("id");
				entityName = getLoanEntityName(loanBill.getString("datasource"));
			}
			if (isReturn) {
				ReturnCreditLimitInfo param = new ReturnCreditLimitInfo();
				param.setId(id);
				param.setEntityName(entityName);
				param.setPreOccupy(false);
				param.setReturnBillId(id);
				param.setBizBillId(repayBill.getLong("id"));
				paramList.add(param);
			}
		}
	}

	/**
	 * 反归还资金授信占用
	 */
	public static void cancelReturnCreditLimit(DynamicObject repay, DynamicObject loanBillF7) {
		String dataSource = repay.getString("datasource");
		// Handles one loan bill rather than every entry of the repayment bill.
		if (DataSourceEnum.BOND.getValue().equals(dataSource)) {
			DynamicObject bill = TmcDataServiceHelper.loadSingle(loanBillF7.getPkValue(),
					"cfm_loanbill_bond",
					"id,billno,investor_entry.e_creditlimit");
			//判断债券单里是否存在授信
			DynamicObjectCollection investEntrys = bill.getDynamicObjectCollection("investor_entry");
			long creditEntrys = investEntrys.stream().filter(o -> o.getDynamicObject("e_creditlimit") != null).count();
			if (creditEntrys > 0) {
				// The bond bill is both the source bill and, through its id, the last argument.
				CreditLimitServiceHelper.cancelReturnCreditLimit(repay, bill, false, null, bill.getLong("id"));
			}
		} else {
			// All non-bond datasources load from cfm_loanbill; the entity names follow the bill's
			// datasource, as in the return.
			DynamicObject bill = TmcDataServiceHelper.loadSingle(loanBillF7.getPkValue(),
					"cfm_loanbill",
					"id,billno,creditlimit,loancontractbill,datasource,banksyndicate_entry.e_bankcreditlimit");
			String entityName = getLoanEntityName(bill.getString("datasource"));
			Long creditUseSourceBillId = bill.getLong("id");
			//判断是否有额度，没有额度看合同是否有
			if (EmptyUtil.isEmpty(bill.get("creditlimit"))) {
				DynamicObject loanContract = bill.getDynamicObject("loancontractbill");
				if (EmptyUtil.isEmpty(loanContract)) {
					return;
				}
				DynamicObject creditLimit = loanContract.getDynamicObject("creditlimit");
				// As in the return, the contract's syndicate entries hold credit too (the contract is
				// loaded only when it holds none of its own), and without any contract credit the
				// bill's own bank-credit entries may hold it.
				boolean isContractCredit = EmptyUtil.isNoEmpty(creditLimit) || getContractMap(Collections.singleton(loanContract.getPkValue()))
						.get(loanContract.getLong("id")).getDynamicObjectCollection("banksyndicate_entry").stream()
						.anyMatch(o -> o.getDynamicObject("e_creditlimit") != null);
				if (isContractCredit) {
					entityName = getConEntityName(bill.getString("datasource"));
					creditUseSourceBillId = loanContract.getLong("id");
				} else if (bill.getDynamicObjectCollection("banksyndicate_entry").stream().noneMatch(o -> o.getDynamicObject("e_bankcreditlimit") != null)) {
					return;
				}
			}
			// The source bill is reloaded with only id and billno before the cancellation call.
			DynamicObject srcbill = TmcDataServiceHelper.loadSingle(creditUseSourceBillId,
					entityName,
					"id,billno");
			CreditLimitServiceHelper.cancelReturnCreditLimit(repay, srcbill, false, null, bill.getLong("id"));
		}
	}

	/**
	 * 贷款单的实体
	 *
	 * @param dataSource
	 * @return
	 */
	private static String getLoanEntityName(String dataSource) {
		// Any other datasource, including BOND, yields null.
		Map<String, String> entityMap = new HashMap<>();
		entityMap.put(DataSourceEnum.CFM.getValue(), "cfm_loanbill");
		entityMap.put(DataSourceEnum.INVEST.getValue(), "cim_invest_loanbill");
		entityMap.put(DataSourceEnum.IFM.getValue(), "ifm_loanbill");
		return entityMap.get(dataSource);
	}

	/**
	 * Gives the contract entity for the same datasources as getLoanEntityName, and null for any
	 * other.
	 */
	private static String getConEntityName(String dataSource) {
		Map<String, String> entityMap = new HashMap<>();
		entityMap.put(DataSourceEnum.CFM.getValue(), "cfm_loancontractbill");
		entityMap.put(DataSourceEnum.INVEST.getValue(), "cim_invest_contract");
		entityMap.put(DataSourceEnum.IFM.getValue(), "ifm_loancontractbill");
		return entityMap.get(dataSource);
	}


}
