/*
 * Confirms loan bills as drawn. process marks every bill as drawn, fills in its confirm
 * information and saves all bills in one batch. beforeCommit then writes each bill back to its
 * contract, and afterProcess handles the attachments of the whole batch. getSelector adds the
 * fields these helpers read, including the leasing tab fields, to the parent's list.
 */
package kd.tmc.cfm.business.opservice.loanbill;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.cfm.common.enums.DrawTypeEnum;
import kd.tmc.cfm.common.helper.BusinessHelper;
import kd.tmc.cfm.common.helper.CfmAttachmentHelper;
import kd.tmc.cfm.common.helper.LoanWriteBackHelper;
import kd.tmc.fbp.business.opservice.AbstractTmcBizOppService;

public class LoanBillConfirmService extends AbstractTmcBizOppService {

	private static Log logger = LogFactory.getLog(LoanBillConfirmService.class);

	/**
	 * 获取需要回传的单据字段
	 */
	@Override
	public List<String> getSelector() {
		// Starts from the parent's selector list, so the base fields stay loaded next to the ones
		// added here.
		List<String> sic = super.getSelector();
		sic.add("drawtype");
		sic.add("sourcebillid");
		sic.add("confirmstatus");
		sic.add("confirmer");
		sic.add("confirmtime");
		sic.add("accountbank");
		sic.add("loaneracctbank");
		sic.add("loaneracctbank");
		sic.add("calculaterateamount");
		sic.add("notrepayamount");
		sic.add("amount");
		sic.add("drawamount");
		sic.add("loaneracctbank");
		sic.add("calculaterateamount");
		sic.add("notrepayamount");
		sic.add("amount");
		sic.add("drawamount");
		sic.add("productfactory");
		sic.add("isinit");
		//租赁信息页签
		sic.add("lendernature");
		sic.add("creditorg");
		sic.add("creditor");
		sic.add("creditortype");
		sic.add("textcreditor");
		sic.add("debtortype");
		sic.add("debtor");
		sic.add("textdebtor");
		sic.add("loancontractbill");
		sic.add("loantype");
		return sic;
	}

	@Override
	public void process(DynamicObject[] dataEntities) throws KDException {
		//将放款单据状态修改为已放款
		for(DynamicObject loanBill : dataEntities) {
			// The drawn status and the confirm info are both set before the single save, so they
			// are stored together.
			loanBill.set("drawtype", DrawTypeEnum.DRAWED.getValue());
			BusinessHelper.fillConfirmInfo(loanBill);
		}
		// A single save for the whole batch, after every bill is updated.
		SaveServiceHelper.save(dataEntities);

	}

	@Override
	public void beforeCommit(DynamicObject[] dataEntities) throws KDException {
        for (DynamicObject loanBill : dataEntities) {
            //回写合同
            LoanWriteBackHelper.writeBackContract(loanBill);
        }
    }

    @Override
    public void afterProcess(DynamicObject[] dataEntities) throws KDException {
        // The parent's afterProcess runs before the attachments are handled.
        super.afterProcess(dataEntities);
        // 处理附件
        CfmAttachmentHelper.dealAttachment(dataEntities);
	}
}
