/*
 * Attachments a bill brings along from the bill it was made from: a contract those of its loan
 * application, a loan bill those of its contract. Attachments are bos_attachment records
 * (entity, billid, name, url); one of the same name already on the bill is not copied again.
 */
package kd.tmc.cfm.common.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;

public class CfmAttachmentHelper {

    private static final String ATTACHMENT = "bos_attachment";

    public static void dealAttachment(DynamicObject[] bills) {
        List<DynamicObject> copies = new ArrayList<>();
        for (DynamicObject bill : bills) {
            String entity = bill.getDataEntityType().getName();
            DynamicObject source = bill.getDynamicObject("loanapply");
            String sourceEntity = "cfm_loan_apply";
            if (source == null) {
                source = bill.getDynamicObject("loancontractbill");
                sourceEntity = BusinessHelper.contractEntity(entity);
            }
            if (source == null) {
                continue;
            }
            Set<String> names = load(entity, bill.getPkValue()).stream().map(o -> o.getString("name")).collect(Collectors.toSet());
            for (DynamicObject attachment : load(sourceEntity, source.getPkValue())) {
                if (names.add(attachment.getString("name"))) {
                    DynamicObject copy = BusinessDataServiceHelper.newDynamicObject(ATTACHMENT);
                    copy.set("entity", entity);
                    copy.set("billid", bill.getPkValue());
                    copy.set("name", attachment.getString("name"));
                    copy.set("url", attachment.getString("url"));
                    copies.add(copy);
                }
            }
        }
        if (!copies.isEmpty()) {
            TmcDataServiceHelper.save(copies.toArray(new DynamicObject[0]));
        }
    }

    private static List<DynamicObject> load(String entity, Object billId) {
        return List.of(TmcDataServiceHelper.load(ATTACHMENT, "id,name,url",
                new QFilter("entity", "=", entity).and("billid", "=", billId).toArray()));
    }
}
