/*
 * Wraps InterestCalcHelper for loan interest: each method hands its arguments to the helper
 * unchanged and returns what the helper returns. The projected and the actual interest for a date
 * range use the same helper call and differ only in the boolean flag.
 */
package kd.tmc.cfm.business.service.interest;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.tmc.cfm.common.helper.InterestCalcHelper;
import kd.tmc.fbp.common.model.interest.IntBillInfo;

/**
 * 利息计算
 */
public class IntCalcService {
	
	/**
	 * 计算beginDate到endDate的预计利息
	 * @param loanBillid 贷款单id
	 * @param beginDate 计算起始日期
	 * @param endDate 计算截止日期
	 * @return
	 */
	public static IntBillInfo callLoanPreInt(Long loanBillid, Date beginDate, Date endDate) {
		// Passing true asks for projected interest; callLoanInt makes the same call with false.
		return InterestCalcHelper.callInt(loanBillid, beginDate, endDate, true);
	}

	/**
	 * 计算从beginDate到endDate的利息
	 * @param loanBillid 贷款单id
	 * @param beginDate 计算起始日期
	 * @param endDate 计算截止日期
	 * @return
	 */
	public static IntBillInfo callLoanInt(Long loanBillid, Date beginDate, Date endDate) {
		return InterestCalcHelper.callInt(loanBillid, beginDate, endDate, false);
	}

	/**
	 * 还款，结息
	 * @param loanBillid 贷款单id
	 * @param payDate 还款日期
	 * @param payAmt 还款金额
	 * @return
	 */
	public static IntBillInfo calRepayInt(Long loanBillid, Date payDate, BigDecimal payAmt) {
		// This overload takes a repayment amount instead of an end date.
		return InterestCalcHelper.callInt(loanBillid, payDate, payAmt);
	}

	/**
	 * 批量计算从startDate到endDate的利息
	 * @param loanBillids 贷款单id列表
	 * @param startDate 开始日期
	 * @param endDate 结息日期
	 * @return 利息信息map
	 */
	public static Map<Long,IntBillInfo> batchCallLoanInt(List<Long> loanBillids, Date startDate, Date endDate) {
		// The batch variant also passes false, like callLoanInt.
		return InterestCalcHelper.batchCallInt(loanBillids, startDate, endDate, false);
	}
}
