package kd.tmc.cfm.common.resource;

import kd.tmc.cfm.common.enums.DataSourceEnum;

/** Picks the message resource for a bill's data source; loans (cfm) when unknown. */
public class BizResourceFactory {

    public AbstractBizResource getBizResource(String datasource) {
        String name;
        if (DataSourceEnum.IFM.getValue().equals(datasource)) {
            name = "settlement center loan";
        } else if (DataSourceEnum.BOND.getValue().equals(datasource)) {
            name = "bond";
        } else if (DataSourceEnum.INVEST.getValue().equals(datasource)) {
            name = "investment";
        } else {
            name = "loan";
        }
        return new AbstractBizResource() {
            @Override
            protected String getBizName() {
                return name;
            }
        };
    }
}
