/*
 * The product factory (the financing product's settings, e.g. iscallint) that applies to a bill.
 */
package kd.tmc.cfm.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;

public class DefaultProductFactoryHelper {

    /** The bill's productfactory, else the one marked isdefault; null when there is neither. */
    public static DynamicObject getProductFactoryOrDefault(DynamicObject bill) {
        DynamicObject productFactory = bill.getDynamicObject("productfactory");
        if (productFactory != null) {
            return productFactory;
        }
        DynamicObject[] defaults = TmcDataServiceHelper.load("cfm_productfactory", "id,iscallint,isloancommit,creditctrl",
                new QFilter("isdefault", "=", true).toArray());
        return defaults.length == 0 ? null : defaults[0];
    }
}
