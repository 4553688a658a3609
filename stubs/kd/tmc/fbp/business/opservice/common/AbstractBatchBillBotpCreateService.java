/*
 * Stand-in for the maker's base library (not its code): after a batch bill's operation has
 * written, on each entry row, the id of the bill above (getUppBillField) and of the bill made
 * below (getDownBillField), it records the conversion links as "botp_link" store records
 * (sourceentity, sourceid, targetentity, targetid, entryid): upper bill -> batch bill and
 * batch bill -> lower bill, under the entity names getBotpPair gives. A bill's old links are
 * replaced; a bill without a pair (null) gets none.
 */
package kd.tmc.fbp.business.opservice.common;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;
import kd.bos.host.DataStore;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.business.opservice.AbstractTmcBizOppService;
import org.apache.commons.lang3.tuple.Pair;

public abstract class AbstractBatchBillBotpCreateService extends AbstractTmcBizOppService {
    protected static final String UPPER = "upper";
    protected static final String LOWER = "lower";

    public abstract String getEntryName();

    public abstract String getUppBillField();

    public abstract String getDownBillField();

    /** The (source, target) entity names of the relation of the given type (UPPER or LOWER). */
    public abstract Pair<String, String> getBotpPair(DynamicObject data, String relateType);

    protected boolean isUpper(String relateType) {
        return UPPER.equals(relateType);
    }

    @Override
    public void beforeCommit(DynamicObject[] dataEntities) throws KDException {
        for (DynamicObject bill : dataEntities) {
            long billId = bill.getLong("id");
            for (DynamicObject old : DataStore.load("botp_link",
                    new QFilter("sourceid", "=", billId).or(new QFilter("targetid", "=", billId)).toArray())) {
                DataStore.delete("botp_link", old.getPkValue());
            }
            Pair<String, String> upper = getBotpPair(bill, UPPER);
            Pair<String, String> lower = getBotpPair(bill, LOWER);
            if (upper == null || lower == null) {
                continue;
            }
            for (DynamicObject entry : bill.getDynamicObjectCollection(getEntryName())) {
                long entryId = entry.getLong("id");
                link(upper, entry.getLong(getUppBillField()), billId, entryId);
                link(lower, billId, entry.getLong(getDownBillField()), entryId);
            }
        }
    }

    private static void link(Pair<String, String> pair, long sourceId, long targetId, long entryId) {
        if (sourceId == 0L || targetId == 0L) {
            return;
        }
        DynamicObject link = new DynamicObject("botp_link");
        link.set("sourceentity", pair.getLeft());
        link.set("sourceid", sourceId);
        link.set("targetentity", pair.getRight());
        link.set("targetid", targetId);
        link.set("entryid", entryId);
        DataStore.save(new DynamicObject[]{link});
    }
}
