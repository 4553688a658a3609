/*
 * Checks that loadKDString of CfmBusinessResourceEnum gives a message as it stands when called
 * without arguments. With arguments it fills the message's slots in order: a row number alone, or
 * a bill kind followed by a row number.
 */
package kd.tmc.cfm.business.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CfmBusinessResourceEnumTest {

    @Test
    void plainFormReturnsTheTextAndVarargsFormFillsItsSlots() {
        assertEquals("承销总比例不能大于100%。", CfmBusinessResourceEnum.ContractBondSaveValidator_06.loadKDString());
        assertEquals("第3行投资人重复，请修改。", CfmBusinessResourceEnum.BondBillSaveValidator_1.loadKDString(3));
        assertEquals("第【2】行发行信息的承销信息中,承销总比例不能大于100%。", CfmBusinessResourceEnum.InitBondBillSaveValidator_5.loadKDString(2));
        assertEquals("提款费用明细的第【3】行对方单位类型和对方单位值不匹配,请重新点击对方单位选择。",
                CfmBusinessResourceEnum.InitBillSaveValidator_3.loadKDString("提款", 3));
    }
}
