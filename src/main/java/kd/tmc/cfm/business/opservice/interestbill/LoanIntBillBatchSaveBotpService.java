/*
 * Supplies the entry name, the upstream and downstream id fields, and the rule pair that a shared
 * batch BOTP base service uses to relate each row of a batch interest bill to a loan bill above it
 * and an interest bill below it. Its own process does nothing.
 */
package kd.tmc.cfm.business.opservice.interestbill;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.KDException;
import kd.tmc.cfm.common.helper.BatchIntBillHelper;
import kd.tmc.fbp.business.opservice.common.AbstractBatchBillBotpCreateService;
import kd.tmc.fbp.common.util.EmptyUtil;

import org.apache.commons.lang3.tuple.Pair;

/**
 * 批量计提转单服务
 */
public class LoanIntBillBatchSaveBotpService extends AbstractBatchBillBotpCreateService{

    @Override
    public List<String> getSelector() {
        // Adds the entry fields that the getters below name, plus biztype, loantype and
        // datasource, which getBotpPair reads.
        List<String> selector = super.getSelector();
        selector.add("entry");
        selector.add("loanbillid");
        selector.add("status");
        selector.add("intbillid");
        selector.add("biztype");
        selector.add("loantype");
        selector.add("datasource");
        return  selector;
    }

    @Override
    public void process(DynamicObject[] dataEntities) throws KDException {
    }

    @Override
    public String getEntryName() {
        return "entry";
    }

    @Override
    public String getUppBillField() {
        return "loanbillid";
    }

    @Override
    public String getDownBillField() {
        return "intbillid";
    }

    @Override
    public Pair<String, String> getBotpPair(DynamicObject data, String relateType) {
        String entityName = data.getDynamicObjectType().getName();
        String bizType = data.getString("biztype");
        String loanType = data.getString("loantype");
        // A missing loan type returns null before any helper lookup is made.
        if (EmptyUtil.isEmpty(loanType)){
            return null;
        }
        Pair<String, String> botpPair;
        // Only biztype "loan" takes the interest-bill pair. Any other value, null included, takes
        // the pre-interest pair, which also depends on datasource.
        if (StringUtils.equals(bizType, "loan")){
            botpPair = BatchIntBillHelper.getIntBotpPair(loanType);
        }else {
            botpPair = BatchIntBillHelper.getPreIntBotpPair(loanType, data.getString("datasource"));
        }
        // For an upper relation the source entity (left of the pair) is paired with this bill's
        // own entity. Otherwise this entity is paired with the target (right). For example, a pair
        // (A, B) on entity E gives (A, E) or (E, B).
        if (isUpper(relateType)){
            return Pair.of(botpPair.getLeft(), entityName);
        }else {
            return Pair.of(entityName, botpPair.getRight());
        }
    }
}
