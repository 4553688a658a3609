/*
 * Maps a data source value to a message resource whose business name is a localized word for
 * settlement-center loans, bonds or investments, and for every other value the word for loans.
 */
package kd.tmc.cfm.common.resource;

import kd.bos.dataentity.resource.ResManager;
import kd.tmc.cfm.common.enums.DataSourceEnum;

/** Picks the message resource for a bill's data source; loans (cfm) when unknown. */
public class BizResourceFactory {

    public AbstractBizResource getBizResource(String datasource) {
        String name;
        // The enum value is the receiver of equals, so a null datasource matches nothing and ends
        // on the loan branch.
        if (DataSourceEnum.IFM.getValue().equals(datasource)) {
            name = ResManager.loadKDString("结算中心贷款", "BizResourceFactory_0", "tmc-cfm-common", new Object[0]);
        } else if (DataSourceEnum.BOND.getValue().equals(datasource)) {
            name = ResManager.loadKDString("债券", "BizResourceFactory_1", "tmc-cfm-common", new Object[0]);
        } else if (DataSourceEnum.INVEST.getValue().equals(datasource)) {
            name = ResManager.loadKDString("投资", "BizResourceFactory_2", "tmc-cfm-common", new Object[0]);
        } else {
            name = ResManager.loadKDString("贷款", "BizResourceFactory_3", "tmc-cfm-common", new Object[0]);
        }
        // Each call returns a new instance; the name is looked up once here, not on each message.
        return new AbstractBizResource() {
            @Override
            protected String getBizName() {
                return name;
            }
        };
    }
}
