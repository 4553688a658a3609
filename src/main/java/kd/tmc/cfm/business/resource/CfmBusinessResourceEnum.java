/*
 * Holds the fixed set of user-facing validation and service messages for the financing business
 * module. Each constant pairs a default Chinese text with a resource ID that repeats the
 * constant's own name. Callers pick a constant and read its text through one of two methods: the
 * no-argument form returns the looked-up text unchanged, and the varargs form passes that text to
 * String.format to fill its %s, %1$s or %d slots. Lookup goes through the private nested
 * LangBridge, which adds one system type shared by every constant. Nothing changes the constants
 * after class initialization, so they behave as read-only values.
 */
package kd.tmc.cfm.business.resource;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

/**
 * Constants are grouped by a name prefix and a numeric suffix. The suffix is only part of the key,
 * and the numbering has gaps and mixed widths such as _02 beside _1, so a key must be typed
 * exactly as declared. ordinal() and values() follow declaration order, so inserting a constant
 * anywhere shifts the ordinal of every later one.
 */
public enum CfmBusinessResourceEnum {

    /**
     * Each constant passes its own name again as the resource ID, and the two must match character
     * for character. A constant renamed without its ID string would still compile, yet it would be
     * looked up under the old key.
     */
    BondBillSaveValidator_0(new LangBridge("主要投资人的合计金额不能大于发行金额，请修改。", "BondBillSaveValidator_0")),
    /**
     * The %s slot is filled by the first argument of loadKDString(Object...). For example,
     * loadKDString(3) yields "第3行投资人重复，请修改。". Called with no arguments, String.format throws
     * MissingFormatArgumentException, while the no-arg overload returns the text with %s left
     * literal.
     */
    BondBillSaveValidator_1(new LangBridge("第%s行投资人重复，请修改。", "BondBillSaveValidator_1")),
    /**
     * There is no placeholder here, so both overloads return the same text. Extra arguments given
     * to the varargs form are ignored by String.format.
     */
    BondBillSaveValidator_2(new LangBridge("首次赎回日期需要大于起息日期和发行日期。", "BondBillSaveValidator_2")),
    BondLimitOccupyOpValidator_0(new LangBridge("发行额度的单据状态不是已审核，请修改占用发行额度。", "BondLimitOccupyOpValidator_0")),
    BondLimitOccupyOpValidator_1(new LangBridge("发行额度的使用状态不可用，请修改占用发行额度。", "BondLimitOccupyOpValidator_1")),
    BondLimitOccupyOpValidator_2(new LangBridge("发行日期不在发行额度有效期内，请修改占用发行额度。", "BondLimitOccupyOpValidator_2")),
    BondLimitOccupyOpValidator_3(new LangBridge("发行额度可用额度不足，请修改占用发行额度。", "BondLimitOccupyOpValidator_3")),
    BusinessInfoSaveValidator_0(new LangBridge("银团份额总金额不能大于合同金额。", "BusinessInfoSaveValidator_0")),
    BusinessInfoSaveValidator_1(new LangBridge("银团信息只能有一家管理行。", "BusinessInfoSaveValidator_1")),
    /**
     * The %s takes the duplicated reference. A null argument prints as the word null, because
     * String.format renders null that way for %s.
     */
    BusinessInfoSaveValidator_2(new LangBridge("贸融关联信息存在重复关联单号%s。", "BusinessInfoSaveValidator_2")),
    BusinessInfoSaveValidator_3(new LangBridge("供应链融资核心企业必须为同一家。", "BusinessInfoSaveValidator_3")),
    /**
     * This constant and the next one are bare labels with no sentence around them. Formatting
     * BusinessInfoSaveValidator_9 with the text of _5 gives "银团份额总金额不等于合同金额。", and formatting it
     * with _4 gives the variant that names 发行.
     */
    BusinessInfoSaveValidator_4(new LangBridge("发行", "BusinessInfoSaveValidator_4")),
    BusinessInfoSaveValidator_5(new LangBridge("合同", "BusinessInfoSaveValidator_5")),
    BusinessInfoSaveValidator_6(new LangBridge("银团信息中存在重复银行。", "BusinessInfoSaveValidator_6")),
    BusinessInfoSaveValidator_7(new LangBridge("银团信息需要录入一条管理行信息。", "BusinessInfoSaveValidator_7")),
    BusinessInfoSaveValidator_8(new LangBridge("存在份额金额为0的银团信息，请检查。", "BusinessInfoSaveValidator_8")),
    BusinessInfoSaveValidator_9(new LangBridge("银团份额总金额不等于%s金额。", "BusinessInfoSaveValidator_9")),
    BusinessInfoSaveValidator_10(new LangBridge("银团信息至少需要录入一条参与行信息。", "BusinessInfoSaveValidator_10")),

    /**
     * The row number goes into %s exactly as passed, since the template adds nothing to it. Any
     * shift between 0-based and 1-based row indexes is left to the caller.
     */
    BusinessInfoSubmitValidator_0(new LangBridge("银团信息第%s行 银行角色为空。", "BusinessInfoSubmitValidator_0")),
    BusinessInfoSubmitValidator_1(new LangBridge("银团信息第%s行 银行名称为空。", "BusinessInfoSubmitValidator_1")),

    /**
     * The %s sits at the very start with no separator, so the argument appears directly before the
     * message. loadKDString("X") gives "X存在“申请中”或“办理中”的合同变更申请单，不能反审核。".
     */
    ContractApplyUnAuditValidator_0(new LangBridge("%s存在“申请中”或“办理中”的合同变更申请单，不能反审核。", "ContractApplyUnAuditValidator_0")),
    ContractApplyUnAuditValidator_1(new LangBridge("%s存在多张申请单，必须按倒序顺序依次反审核。", "ContractApplyUnAuditValidator_1")),
    ContractApplyUnAuditValidator_2(new LangBridge("%s非执行中的合同不能反审核。", "ContractApplyUnAuditValidator_2")),


    //承销信息保存校验
    ContractBondSaveValidator_01(new LangBridge("发行总额不能小于0。", "ContractBondSaveValidator_01")),
    ContractBondSaveValidator_02(new LangBridge("簿记管理人只能有一个。", "ContractBondSaveValidator_02")),
    ContractBondSaveValidator_03(new LangBridge("承销商不能为空。", "ContractBondSaveValidator_03")),
    ContractBondSaveValidator_04(new LangBridge("承销金额不能小于0。", "ContractBondSaveValidator_04")),
    ContractBondSaveValidator_05(new LangBridge("承销比例不能小于0。", "ContractBondSaveValidator_05")),
    /**
     * The lone % in "100%。" is not a valid format conversion, so this text can only be read
     * through the no-arg loadKDString. String.format would throw UnknownFormatConversionException
     * on it.
     */
    ContractBondSaveValidator_06(new LangBridge("承销总比例不能大于100%。", "ContractBondSaveValidator_06")),
    ContractBondSaveValidator_07(new LangBridge("承销总金额不能大于合同金额。", "ContractBondSaveValidator_07")),
    ContractBondSaveValidator_08(new LangBridge("期限不能为空。", "ContractBondSaveValidator_08")),
    ContractBondSaveValidator_09(new LangBridge("结束日期不能为空。", "ContractBondSaveValidator_09")),

    //额度续授信校验器
    CreditLimitMergeValidator_0(new LangBridge("请选择至少两条数据进行续授信操作。", "CreditLimitMergeValidator_0")),
    CreditLimitMergeValidator_1(new LangBridge("只有已审核且未关闭的额度单才能续授信。", "CreditLimitMergeValidator_1")),
    CreditLimitMergeValidator_2(new LangBridge("该新续授信的额度单未被使用, 不能续授信。", "CreditLimitMergeValidator_2")),
    CreditLimitMergeValidator_3(new LangBridge("只能对授信主体, 授信机构, 币别一致的授信进行续授信操作。", "CreditLimitMergeValidator_3")),


    /**
     * This text has no slot for details of the failure, so both overloads return it unchanged
     * whatever arguments are given.
     */
    CreditLimitRpcServiceImpl_0(new LangBridge("JSON解析异常, 请检查参数。", "CreditLimitRpcServiceImpl_0")),

    CreditLimitUpdateByRateValidator_0(new LangBridge("授信额度单非已审核状态。", "CreditLimitUpdateByRateValidator_0")),
    CreditLimitUpdateByRateValidator_1(new LangBridge("授信额度单已关闭。", "CreditLimitUpdateByRateValidator_1")),

    //展期申请单下推展期校验
    ExtApplyBillPush2ExtendValidator_1(new LangBridge("该展期申请单已经生成展期单,不能进行此操作。", "ExtApplyBillPush2ExtendValidator_1")),
    ExtApplyBillPush2ExtendValidator_2(new LangBridge("已审核状态才能点击该操作。", "ExtApplyBillPush2ExtendValidator_2")),

    //展期申请单保存提交校验
    ExtApplyBillSaveOrSubmitValidator_1(new LangBridge("该合同不允许展期。", "ExtApplyBillSaveOrSubmitValidator_1")),
    ExtApplyBillSaveOrSubmitValidator_2(new LangBridge("已经存在在途展期单,请先完成在途展期。", "ExtApplyBillSaveOrSubmitValidator_2")),
    ExtApplyBillSaveOrSubmitValidator_3(new LangBridge("该合同的展期次数已等于所选融资模型的展期最大次数。", "ExtApplyBillSaveOrSubmitValidator_3")),
    ExtApplyBillSaveOrSubmitValidator_4(new LangBridge("合同所选融资模型不允许展期期限超过借款期限，请修改展期后到期日期。", "ExtApplyBillSaveOrSubmitValidator_4")),
    ExtApplyBillSaveOrSubmitValidator_5(new LangBridge("展期后到期日必须大于等于展期前到期日。", "ExtApplyBillSaveOrSubmitValidator_5")),
    /**
     * The %s is wrapped in square brackets inside the text, so the argument only needs the bare
     * entry identifier. Passing "D01" gives "展期分录中[D01]展期后到期日期必须大于等于展期前到期日期。".
     */
    ExtApplyBillSaveOrSubmitValidator_6(new LangBridge("展期分录中[%s]展期后到期日期必须大于等于展期前到期日期。", "ExtApplyBillSaveOrSubmitValidator_6")),
    ExtApplyBillSaveOrSubmitValidator_7(new LangBridge("合同所选融资模型不允许展期期限超过借款期限, 提款单%s展期期限超过借款期限，请修改展期后到期日期。", "ExtApplyBillSaveOrSubmitValidator_7")),
    ExtApplyBillSaveOrSubmitValidator_8(new LangBridge("展期分录中[%s]展期后到期日期不能为空。", "ExtApplyBillSaveOrSubmitValidator_8")),

    //展期申请单反审核校验器
    ExtApplyBillUnAuditValidator_1(new LangBridge("存在已生成的展期单状态不是暂存状态,不能进行此操作。", "ExtApplyBillUnAuditValidator_1")),

    //展期申请单下推展期
    ExtendApplyBillPush2ExtendService_0(new LangBridge("下推失败:%s。", "ExtendApplyBillPush2ExtendService_0")),
    ExtendApplyBillPush2ExtendService_1(new LangBridge("下推展期单失败，提款单已删除。", "ExtendApplyBillPush2ExtendService_1")),

    //展期单保存校验
    ExtendBillSaveValidator_01(new LangBridge("合同所选融资模型不允许展期期限超过借款期限，请修改展期后到期日期。", "ExtendBillSaveValidator_01")),
    ExtendBillSaveValidator_02(new LangBridge("展期后到期日必须大于等于展期前到期日。", "ExtendBillSaveValidator_02")),
    ExtendBillSaveValidator_03(new LangBridge("展期分录中[%s]展期后到期日期必须大于等于展期前到期日期。", "ExtendBillSaveValidator_03")),
    ExtendBillSaveValidator_04(new LangBridge("合同所选融资模型不允许展期期限超过借款期限, 提款单%s展期期限超过借款期限，请修改展期后到期日期。", "ExtendBillSaveValidator_04")),
    ExtendBillSaveValidator_05(new LangBridge("展期分录中[%s]展期后到期日期不能为空。", "ExtendBillSaveValidator_05")),
    ExtendBillSaveValidator_06(new LangBridge("利率浮动基点不能为空或0，请重新输入。", "ExtendBillSaveValidator_06")),
    ExtendBillSaveValidator_07(new LangBridge("固定息票率不能为空或0，请重新输入。", "ExtendBillSaveValidator_07")),
    ExtendBillSaveValidator_08(new LangBridge("参考利率不能为空。", "ExtendBillSaveValidator_08")),

    //展期单反审核校验
    ExtendBillUnAuditValidator_01(new LangBridge("存在多次展期时只能从最后一次展期开始操作。", "ExtendBillUnAuditValidator_01")),
    ExtendBillUnAuditValidator_02(new LangBridge("该展期单的展期期间内存在已审核的利率调整单，不能反审核。", "ExtendBillUnAuditValidator_02")),

    //展期单取消确认校验
    ExtendBillUnConfirmValidator_01(new LangBridge("存在多次展期时只能从最后一次展期开始操作。", "ExtendBillUnConfirmValidator_01")),

    /**
     * The bill reference is placed inside the brackets. Without an argument, the varargs form
     * throws MissingFormatArgumentException.
     */
    FeeShareSubmitValidator_0(new LangBridge("银行提款单[%s]已不存在，请重新选择。", "FeeShareSubmitValidator_0")),
    FeeShareSubmitValidator_1(new LangBridge("银行提款单[%s]非已审核状态，不能进行费用摊销。", "FeeShareSubmitValidator_1")),
    FeeShareSubmitValidator_2(new LangBridge("该银行提款单已存在费用摊销单，请重新选择数据。", "FeeShareSubmitValidator_2")),
    FeeShareSubmitValidator_3(new LangBridge("提款币别为空，请检查。", "FeeShareSubmitValidator_3")),
    FeeShareSubmitValidator_4(new LangBridge("源单[%s]关联的费用摊销金额为0，不允许进行费用摊销。", "FeeShareSubmitValidator_4")),
    FeeShareSubmitValidator_5(new LangBridge("摊销总额[%s]已发生变化，请重新计算费用摊销数据。", "FeeShareSubmitValidator_5")),
    FeeShareSubmitValidator_6(new LangBridge("摊销明细数据为空，不允许提交。", "FeeShareSubmitValidator_6")),

    FeeShareUnAuditValidator_0(new LangBridge("下游已生成凭证，不允许反审核。", "FeeShareUnAuditValidator_0")),

    FinVarietySaveValidator_0(new LangBridge("当前融资品种已被使用, 无法修改授信类别。", "FinVarietySaveValidator_0")),
    FinVarietySaveValidator_1(new LangBridge("当前融资品种已被使用, 无法修改是否委托贷款。", "FinVarietySaveValidator_1")),

    /**
     * The dot inside "融资申请.单据编码" is plain text, not a format token. Only % has a meaning to
     * String.format.
     */
    FinancingSchemeSaveValitator_1(new LangBridge("融资申请.单据编码不能为空。","FinancingSchemeSaveValitator_1")),
    FinancingSchemeSaveValitator_2(new LangBridge("融资申请.单据编码的不需要出具方案。","FinancingSchemeSaveValitator_2")),

    FinancingSchemeSaveValitator_3(new LangBridge("融资申请.单据编码的状态为已审批，不允许再关联融资方案。","FinancingSchemeSaveValitator_3")),
    FinancingSchemeSaveValitator_4(new LangBridge("借款组织不等于融资申请的资金组织。","FinancingSchemeSaveValitator_4")),
    FinancingSchemeSaveValitator_5(new LangBridge("借款组织等于债权人，业务不合理。","FinancingSchemeSaveValitator_5")),
    FinancingSchemeSaveValitator_6(new LangBridge("请录入融资成本。","FinancingSchemeSaveValitator_6")),

    InitBillBizInfoTabSaveValidator_0(new LangBridge("银团信息中存在重复的银行，请检查。", "InitBillBizInfoTabSaveValidator_0")),

    InitBillOccupyBondLimitValidator_0(new LangBridge("发行额度的单据状态不是已审核，请修改占用发行额度。","InitBillOccupyBondLimitValidator_0")),
    InitBillOccupyBondLimitValidator_1(new LangBridge("发行额度的使用状态不可用，请修改占用发行额度。","InitBillOccupyBondLimitValidator_1")),
    InitBillOccupyBondLimitValidator_2(new LangBridge("发行日期不在发行额度有效期内，请修改占用发行额度。","InitBillOccupyBondLimitValidator_2")),
    /**
     * Unlike BondLimitOccupyOpValidator_3, this text has a %s slot that names which issue quota
     * ran short. So it needs one argument when read through the varargs form.
     */
    InitBillOccupyBondLimitValidator_3(new LangBridge("发行额度%s可用额度不足，请修改占用发行额度。","InitBillOccupyBondLimitValidator_3")),
    /**
     * %1$s is an explicitly indexed slot that always reads the first argument. Its index does not
     * depend on the order of other slots, so a template can repeat it without needing more
     * arguments.
     */
    InitBillOccupyBondLimitValidator_4(new LangBridge("结束初始化失败，发行额度%1$s可用额度不足。","InitBillOccupyBondLimitValidator_4")),

    // 初始化单据保存校验

    InitBillSaveValidator_02(new LangBridge("展期利率不能为0。","InitBillSaveValidator_02")),
    InitBillSaveValidator_1(new LangBridge("发行计划","InitBillSaveValidator_1")),
    InitBillSaveValidator_2(new LangBridge("提款","InitBillSaveValidator_2")),
    /**
     * The positional slots require the label first and the row second. loadKDString("提款", 3) gives
     * "提款费用明细的第【3】行对方单位类型和对方单位值不匹配,请重新点击对方单位选择。".
     */
    InitBillSaveValidator_3(new LangBridge("%1$s费用明细的第【%2$s】行对方单位类型和对方单位值不匹配,请重新点击对方单位选择。","InitBillSaveValidator_3")),

    // 初始化发行信息保存校验

    InitBondBillSaveValidator_01(new LangBridge("“发行信息”第%s行利率为0。","InitBondBillSaveValidator_01")),
    InitBondBillSaveValidator_1(new LangBridge("第【%s】行发行信息的承销信息中,簿记管理人只能有一个。","InitBondBillSaveValidator_1")),
    InitBondBillSaveValidator_2(new LangBridge("第【%s】行发行信息的承销信息中,承销商不能为空。","InitBondBillSaveValidator_2")),
    InitBondBillSaveValidator_3(new LangBridge("第【%s】行发行信息的承销信息中,承销金额不能小于0。","InitBondBillSaveValidator_3")),
    InitBondBillSaveValidator_4(new LangBridge("第【%s】行发行信息的承销信息中,承销比例不能小于0。","InitBondBillSaveValidator_4")),
    InitBondBillSaveValidator_5(new LangBridge("第【%s】行发行信息的承销信息中,承销总比例不能大于100%%。","InitBondBillSaveValidator_5")),
    InitBondBillSaveValidator_6(new LangBridge("第【%s】行发行信息的承销信息中,承销总金额不能大于发行金额。","InitBondBillSaveValidator_6")),
    /**
     * Here the percent sign is escaped as %%, so the varargs overload prints a single % after
     * filling the row number. Read through the no-arg overload, the text would show both percent
     * signs.
     */
    InitBondBillSaveValidator_7(new LangBridge("第【%s】行发行信息的承销信息中,承销总比例不能大于100%%。","InitBondBillSaveValidator_7")),
    InitBondBillSaveValidator_8(new LangBridge("第【%s】行发行信息的承销信息中,承销总金额不能大于合同金额。","InitBondBillSaveValidator_8")),
    /**
     * A space follows %1$s here, unlike InitBillSaveValidator_3, so the formatted label is
     * followed by a space before the rest of the sentence.
     */
    InitBondBillSaveValidator_9(new LangBridge("%1$s 费用明细的第【%2$s】行对方单位类型和对方单位值不匹配,请重新点击对方单位选择。","InitBondBillSaveValidator_9")),

    InterestBillAuditValidator_01(new LangBridge("上游单据已结清,该单据不能进行审核操作。","InterestBillAuditValidator_01")),

    /**
     * The %s closes the sentence just before the full stop, so whatever string is passed becomes
     * its last word.
     */
    InterestBillLoanTypeValidator_0(new LangBridge("只能由企业贷款发起%s。","InterestBillLoanTypeValidator_0")),

    InterestBillLoanTypeValidator_1(new LangBridge("只能由企业借款发起%s。","InterestBillLoanTypeValidator_1")),

    InterestBillPush2RecValidator_0(new LangBridge("该收息单不产生实际现金流，不允许生成收款单，请检查。","InterestBillPush2RecValidator_0")),
    InterestBillPush2RecValidator_1(new LangBridge("收息单类别为预扣息，不能生成收款单。","InterestBillPush2RecValidator_1")),
    InterestBillPush2RecValidator_2(new LangBridge("收息单已经与本金收回单合并生成一张收款单，不允许再次生成。","InterestBillPush2RecValidator_2")),

    InterestBillUnAuditValidator_0(new LangBridge("内部金融批量贷款结息生成的银行利息单需要在内部金融中反审核。","InterestBillUnAuditValidator_0")),
    InterestBillUnAuditValidator_1(new LangBridge("存在关联的业务受理单，不允许反审核。","InterestBillUnAuditValidator_1")),
    InterestBillUnAuditValidator_2(new LangBridge("付息单类别为预扣息，请在提款列表（放款列表、债券发行列表）反审核。","InterestBillUnAuditValidator_2")),

    InterestBillUnWriteOffValidator_0(new LangBridge("已冲销单据才允许反冲销。","InterestBillUnWriteOffValidator_0")),

    InterestBillWriteOffValidator_0(new LangBridge("已审核且未冲销单据允许冲销。","InterestBillWriteOffValidator_0")),
    InterestBillWriteOffValidator_4(new LangBridge("请选择参数：全额冲销法。","InterestBillWriteOffValidator_4")),


    // 融资申请单审核
    LoanApplyAuditValidator_0(new LangBridge("请选择方案。","LoanApplyAuditValidator_0")),

    LoanApplyAuditValidator_1(new LangBridge("只能选择一个方案。","LoanApplyAuditValidator_1")),

    //融资申请保存提交
    LoanApplySchemeSaveOrSubmitValidator_0(new LangBridge("“方案编码”","LoanApplySchemeSaveOrSubmitValidator_0")),
    LoanApplySchemeSaveOrSubmitValidator_1(new LangBridge("“方案名称”","LoanApplySchemeSaveOrSubmitValidator_1")),
    LoanApplySchemeSaveOrSubmitValidator_11(new LangBridge("“融资币别”","LoanApplySchemeSaveOrSubmitValidator_11")),
    LoanApplySchemeSaveOrSubmitValidator_12(new LangBridge("“融资金额”","LoanApplySchemeSaveOrSubmitValidator_12")),
    LoanApplySchemeSaveOrSubmitValidator_13(new LangBridge("“担保方式”","LoanApplySchemeSaveOrSubmitValidator_13")),
    LoanApplySchemeSaveOrSubmitValidator_14(new LangBridge("“利率类型”","LoanApplySchemeSaveOrSubmitValidator_14")),
    /**
     * The label contains a bare percent sign inside the brackets, so used as a template it must go
     * through the no-arg overload. Passed as an argument to another template it is fine, because
     * String.format does not parse arguments for format tokens.
     */
    LoanApplySchemeSaveOrSubmitValidator_15(new LangBridge("“贷款年利率（%）”","LoanApplySchemeSaveOrSubmitValidator_15")),
    LoanApplySchemeSaveOrSubmitValidator_16(new LangBridge("“参考利率”","LoanApplySchemeSaveOrSubmitValidator_16")),
    LoanApplySchemeSaveOrSubmitValidator_18(new LangBridge("请按要求填写“融资成本”。","LoanApplySchemeSaveOrSubmitValidator_18")),
    LoanApplySchemeSaveOrSubmitValidator_19(new LangBridge("“成本金额”","LoanApplySchemeSaveOrSubmitValidator_19")),
    LoanApplySchemeSaveOrSubmitValidator_2(new LangBridge("“融资申请”","LoanApplySchemeSaveOrSubmitValidator_2")),
    /**
     * The first slot takes a leading name and the second a field label. Formatting with "方案1" and
     * the text of _12 gives "方案1:请按要求填写“融资金额”。".
     */
    LoanApplySchemeSaveOrSubmitValidator_20(new LangBridge("%1$s:请按要求填写%2$s。","LoanApplySchemeSaveOrSubmitValidator_20")),
    LoanApplySchemeSaveOrSubmitValidator_21(new LangBridge("请录入方案。","LoanApplySchemeSaveOrSubmitValidator_21")),
    LoanApplySchemeSaveOrSubmitValidator_3(new LangBridge("“融资品种”","LoanApplySchemeSaveOrSubmitValidator_3")),
    LoanApplySchemeSaveOrSubmitValidator_4(new LangBridge("“融资业务分类”","LoanApplySchemeSaveOrSubmitValidator_4")),
    LoanApplySchemeSaveOrSubmitValidator_5(new LangBridge("“开始日期”","LoanApplySchemeSaveOrSubmitValidator_5")),
    LoanApplySchemeSaveOrSubmitValidator_6(new LangBridge("“期限（ymd）”","LoanApplySchemeSaveOrSubmitValidator_6")),
    LoanApplySchemeSaveOrSubmitValidator_7(new LangBridge("“结束日期”","LoanApplySchemeSaveOrSubmitValidator_7")),
    LoanApplySchemeSaveOrSubmitValidator_8(new LangBridge("“债权人类型”","LoanApplySchemeSaveOrSubmitValidator_8")),
    LoanApplySchemeSaveOrSubmitValidator_9(new LangBridge("“债权人”","LoanApplySchemeSaveOrSubmitValidator_9")),

    LoanApplySelectSchemeValidator_0(new LangBridge("请选择方案。","LoanApplySelectSchemeValidator_0")),
    /**
     * The single quotes around %s are plain text and do not affect formatting.
     */
    LoanApplySelectSchemeValidator_1(new LangBridge("债权人'%s'数据不存在。","LoanApplySelectSchemeValidator_1")),
    LoanApplySelectSchemeValidator_10(new LangBridge("融资业务分类为银团贷款，债权人类型只能为银行。","LoanApplySelectSchemeValidator_10")),
    LoanApplySelectSchemeValidator_11(new LangBridge("融资业务分类为委托贷款或企业往来，债权人类型只能为内部单位、客商或其他。","LoanApplySelectSchemeValidator_11")),
    LoanApplySelectSchemeValidator_2(new LangBridge("预计开始日必须小于预计结束日期。","LoanApplySelectSchemeValidator_2")),
    /**
     * The %s receives the expected term value as text. LoanContractBillSaveValidator_24 has the
     * same wording under a separate key.
     */
    LoanApplySelectSchemeValidator_3(new LangBridge("期限值不符合规范，期望值为%s。","LoanApplySelectSchemeValidator_3")),
    LoanApplySelectSchemeValidator_4(new LangBridge("债权人类型非银行/内部单位/客商，不支持预占授信。","LoanApplySelectSchemeValidator_4")),
    LoanApplySelectSchemeValidator_5(new LangBridge("融资品种关联的授信类别为空，不支持预占授信。","LoanApplySelectSchemeValidator_5")),
    LoanApplySelectSchemeValidator_6(new LangBridge("授信额度单非已审核状态。","LoanApplySelectSchemeValidator_6")),
    LoanApplySelectSchemeValidator_7(new LangBridge("授信额度单已关闭。","LoanApplySelectSchemeValidator_7")),
    LoanApplySelectSchemeValidator_8(new LangBridge("债权人和授信机构对应的银行类别不匹配。","LoanApplySelectSchemeValidator_8")),
    LoanApplySelectSchemeValidator_9(new LangBridge("融资业务分类为普通贷款，债权人类型只能为银行、非银行金融机构或结算中心。","LoanApplySelectSchemeValidator_9")),

    LoanApplySubmitValidator_0(new LangBridge("请录入方案。","LoanApplySubmitValidator_0")),
    LoanApplySubmitValidator_1(new LangBridge("请填写“利率类型”。","LoanApplySubmitValidator_1")),
    /**
     * The bare percent sign here means this text works only with the no-arg overload.
     * String.format would reject it.
     */
    LoanApplySubmitValidator_2(new LangBridge("请填写“贷款年利率（%）”。","LoanApplySubmitValidator_2")),
    LoanApplySubmitValidator_3(new LangBridge("请填写“债权人”。","LoanApplySubmitValidator_3")),
    LoanApplySubmitValidator_4(new LangBridge("预计开始日期不能大于预计结束日期。","LoanApplySubmitValidator_4")),
    LoanApplySubmitValidator_5(new LangBridge("请填写“融资品种”。","LoanApplySubmitValidator_5")),
    LoanApplySubmitValidator_6(new LangBridge("请填写“担保方式”。","LoanApplySubmitValidator_6")),
    LoanApplySubmitValidator_7(new LangBridge("请选择“参考利率”。","LoanApplySubmitValidator_7")),
    LoanApplySubmitValidator_8(new LangBridge("预计开始日期不能为空。","LoanApplySubmitValidator_8")),
    LoanApplySubmitValidator_9(new LangBridge("预计结束日期不能为空。","LoanApplySubmitValidator_9")),

    LoanApplyUnAuditValidator_0(new LangBridge("合同号%s已关联此融资借款申请单，不能反审核。","LoanApplyUnAuditValidator_0")),

    //提款生成利息
    LoanBillAutoInterestValidator_2(new LangBridge("融资模型为不计息。","LoanBillAutoInterestValidator_2")),
    LoanBillAutoInterestValidator_3(new LangBridge("还款方式为等额本息、等额本金、等本等息时,不能进行付息操作。","LoanBillAutoInterestValidator_3")),
    LoanBillAutoInterestValidator_4(new LangBridge("付息计划为空，不能进行自动付息。","LoanBillAutoInterestValidator_4")),

    //提款自动还款
    LoanBillAutoRepayValidator_01(new LangBridge("还款计划为空，不能进行自动还款。","LoanBillAutoRepayValidator_01")),
    /**
     * These are two positional slots: the entity name is argument one and the loan type is
     * argument two. Swapping them swaps their places in the sentence.
     */
    LoanBillAutoRepayValidator_02(new LangBridge("实体名称:%1$s与贷款类型%2$s不匹配。","LoanBillAutoRepayValidator_02")),

    //利息计划保存
    LoanBillInstPlanSaveValidator_01(new LangBridge("预计付/收息日期必须大于等于放款日期:%s。","LoanBillInstPlanSaveValidator_01")),
    LoanBillInstPlanSaveValidator_02(new LangBridge("预计付/收息日期必须小于等于展期后到期日:%s。","LoanBillInstPlanSaveValidator_02")),
    LoanBillInstPlanSaveValidator_03(new LangBridge("预计付/收息日期必须小于等于到期日:%s。","LoanBillInstPlanSaveValidator_03")),
    /**
     * The number in this text is plain text, not a format token. Nothing here checks any amount
     * against it.
     */
    LoanBillInstPlanSaveValidator_04(new LangBridge("金额数值不能大于9999999999999.9999。","LoanBillInstPlanSaveValidator_04")),

    //提款单保存校验
    LoanBillSaveValidator_0(new LangBridge("簿记管理人只能有一个。","LoanBillSaveValidator_0")),
    LoanBillSaveValidator_1(new LangBridge("承销商不能为空。","LoanBillSaveValidator_1")),
    LoanBillSaveValidator_2(new LangBridge("承销金额不能小于0。","LoanBillSaveValidator_2")),
    LoanBillSaveValidator_3(new LangBridge("承销比例不能小于0。","LoanBillSaveValidator_3")),
    /**
     * The bare percent sign before the full stop limits this text to the no-arg overload.
     */
    LoanBillSaveValidator_4(new LangBridge("承销总比例不能大于100%。","LoanBillSaveValidator_4")),
    LoanBillSaveValidator_5(new LangBridge("承销总金额不能大于合同金额。","LoanBillSaveValidator_5")),

    LoanBillService_0(new LangBridge("收款反写融资提款服务异常,入参有误。","LoanBillService_0")),
    LoanBillService_1(new LangBridge("收款反写融资提款服务异常,无法找到源单。","LoanBillService_1")),

    LoanBillUnAuditValidator_1(new LangBridge("债权人为结算中心的合同不支持反审核。","LoanBillUnAuditValidator_1")),

    LoanBondCostShareValidator_1(new LangBridge("该银行提款处理已存在银行提款费用摊销单，请重新选择数据。","LoanBondCostShareValidator_1")),
    LoanBondCostShareValidator_2(new LangBridge("该银行提款处理摊销总额为0，请重新选择数据。","LoanBondCostShareValidator_2")),

    LoanContractBillSaveValidator_02(new LangBridge("合同金额不能小于0。","LoanContractBillSaveValidator_02")),
    LoanContractBillSaveValidator_03(new LangBridge("合同开始日期不能小于签约日期。","LoanContractBillSaveValidator_03")),
    LoanContractBillSaveValidator_04(new LangBridge("融资申请已存在下游合同。","LoanContractBillSaveValidator_04")),
    LoanContractBillSaveValidator_19(new LangBridge("计息基准不能为空。","LoanContractBillSaveValidator_19")),
    LoanContractBillSaveValidator_23(new LangBridge("不能直接创建债权人类型为结算中心的合同。","LoanContractBillSaveValidator_23")),
    /**
     * This has the same wording and slot as LoanApplySelectSchemeValidator_3 but is a separate
     * key.
     */
    LoanContractBillSaveValidator_24(new LangBridge("期限值不符合规范，期望值为%s。","LoanContractBillSaveValidator_24")),
    LoanContractBillSaveValidator_25(new LangBridge("借款类型为普通贷款或银团贷款，债权人类型不能为内部单位、客商或其他。","LoanContractBillSaveValidator_25")),
    LoanContractBillSaveValidator_26(new LangBridge("借款类型为委托贷款或企业往来，债权人类型不能为银行、非银行金融机构或结算中心。","LoanContractBillSaveValidator_26")),
    LoanContractBillSaveValidator_27(new LangBridge("贷款合同对应的债权人必填。","LoanContractBillSaveValidator_27")),

    LoanContractBillSaveValidator_28(new LangBridge("融资模型为空，不支持关联授信。","LoanContractBillSaveValidator_28")),
    LoanContractBillSaveValidator_29(new LangBridge("融资模型中的【合同占用授信】为否，不支持关联授信。","LoanContractBillSaveValidator_29")),
    LoanContractBillSaveValidator_30(new LangBridge("融资品种关联的授信类别为空，不支持关联授信。","LoanContractBillSaveValidator_30")),
    LoanContractBillSaveValidator_31(new LangBridge("授信额度单非已审核状态。","LoanContractBillSaveValidator_31")),
    LoanContractBillSaveValidator_32(new LangBridge("授信额度单已关闭。","LoanContractBillSaveValidator_32")),
    LoanContractBillSaveValidator_33(new LangBridge("债权人和授信机构对应的银行类别不匹配。","LoanContractBillSaveValidator_33")),
    LoanContractBillSaveValidator_34(new LangBridge("债权人类型为客商或其他，不支持关联授信。","LoanContractBillSaveValidator_34")),

    LoanContractBillSubmitValidator_01(new LangBridge("合同名称不能为空。","LoanContractBillSubmitValidator_01")),
    LoanContractBillSubmitValidator_02(new LangBridge("授信合同不能为空。","LoanContractBillSubmitValidator_02")),
    LoanContractBillSubmitValidator_03(new LangBridge("债权人数据有误，请重新填写债权人。","LoanContractBillSubmitValidator_03")),
    LoanContractBillSubmitValidator_04(new LangBridge("借款人数据有误，请重新填写借款人。","LoanContractBillSubmitValidator_04")),
    LoanContractBillSubmitValidator_05(new LangBridge("结息方式不能为空。","LoanContractBillSubmitValidator_05")),
    LoanContractBillSubmitValidator_06(new LangBridge("还款方式不能为空。","LoanContractBillSubmitValidator_06")),
    /**
     * This long confirmation question has no placeholders, so both overloads return it unchanged.
     */
    LoanContractBillSubmitValidator_08(new LangBridge("参数债务必须关联担保为是，目前合同没有关联，后续的提款或放款环节会必须关联担保合同，请问是否继续？","LoanContractBillSubmitValidator_08")),
    LoanContractBillSubmitValidator_09(new LangBridge("同步提款的提款金额不能大于借款金额。","LoanContractBillSubmitValidator_09")),
    LoanContractBillSubmitValidator_10(new LangBridge("同步提款的起息日不能晚于到期日。","LoanContractBillSubmitValidator_10")),
    LoanContractBillSubmitValidator_11(new LangBridge("同步提款的提款金额要大于0。","LoanContractBillSubmitValidator_11")),
    LoanContractBillSubmitValidator_7(new LangBridge("利率类型不能为空。","LoanContractBillSubmitValidator_7")),

    LoanContractBillUnsubmitValidator_01(new LangBridge("非提交状态不能撤销。","LoanContractBillUnsubmitValidator_01")),

    //利息单批量生成
    LoanIntBillBatchSaveService_0(new LangBridge("利息单生成失败：%s","LoanIntBillBatchSaveService_0")),
    LoanIntBillBatchSaveService_1(new LangBridge("利息单审核失败：%s","LoanIntBillBatchSaveService_1")),
    /**
     * This group is made of plain labels with no placeholders.
     */
    LoanIntBillBatchunAuditValidator_0(new LangBridge("货款业务受理","LoanIntBillBatchunAuditValidator_0")),
    LoanIntBillBatchunAuditValidator_1(new LangBridge("货款合同处理","LoanIntBillBatchunAuditValidator_1")),
    LoanIntBillBatchunAuditValidator_2(new LangBridge("贷款放款处理","LoanIntBillBatchunAuditValidator_2")),
    LoanIntBillBatchunAuditValidator_3(new LangBridge("货款收回处理","LoanIntBillBatchunAuditValidator_3")),
    LoanIntBillBatchunAuditValidator_4(new LangBridge("货款结息处理","LoanIntBillBatchunAuditValidator_4")),
    LoanIntBillBatchunAuditValidator_5(new LangBridge("收款交易处理","LoanIntBillBatchunAuditValidator_5")),
    LoanIntBillBatchunAuditValidator_6(new LangBridge("付款交易处理","LoanIntBillBatchunAuditValidator_6")),
    LoanIntBillBatchunAuditValidator_7(new LangBridge("付款处理","LoanIntBillBatchunAuditValidator_7")),
    LoanIntBillBatchunAuditValidator_8(new LangBridge("收款处理","LoanIntBillBatchunAuditValidator_8")),



    LoanPush2PayValidator_0(new LangBridge("该放款单不会产生实际现金流，不允许生成付款单，请检查。","LoanPush2PayValidator_0")),
    LoanPush2PayValidator_1(new LangBridge("放款业务状态非已放款，不允许生成付款单。","LoanPush2PayValidator_1")),

    LoanPush2RecValidator_0(new LangBridge("该提款单不会产生实际现金流，不允许生成收款单，请检查。","LoanPush2RecValidator_0")),

    PreInstBillSaveValidator_0(new LangBridge("请由结算中心发起预提。","PreInstBillSaveValidator_0")),

    PreInstBillUnAuditValidator_0(new LangBridge("冲销预提利息不允许反审核。","PreInstBillUnAuditValidator_0")),

    PreInstBillUnRedWriteOffValidator_01(new LangBridge("操作类别为红字冲销预提利息才允许反冲销。","PreInstBillUnRedWriteOffValidator_01")),
    PreInstBillUnRedWriteOffValidator_02(new LangBridge("已存在后续操作类别为冲销预提利息的预提单不能反冲销。","PreInstBillUnRedWriteOffValidator_02")),
    PreInstBillUnRedWriteOffValidator_03(new LangBridge("该预提区间已存在新的预提单，不能反冲销。","PreInstBillUnRedWriteOffValidator_03")),

    PreInstRedWriteOffValidator_0(new LangBridge("操作类别为预提利息才允许红字冲销。","PreInstRedWriteOffValidator_0")),
    PreInstRedWriteOffValidator_1(new LangBridge("已审核且未冲销单据才允许冲销。","PreInstRedWriteOffValidator_1")),
    PreInstRedWriteOffValidator_2(new LangBridge("请选择参数：差额补提法。","PreInstRedWriteOffValidator_2")),

    PreIntBillBathPushValidator_1(new LangBridge("单据状态必须为已审核才能下推。","PreIntBillBathPushValidator_1")),
    PreIntBillBathPushValidator_2(new LangBridge("不支持批量操作，请重新选择数据。","PreIntBillBathPushValidator_2")),
    PreIntBillBathPushValidator_3(new LangBridge("所有的内部存款预提处理单已成功下推或未提交审核，请重新选择数据。","PreIntBillBathPushValidator_3")),
    PreIntBillBathUnAuditValidator_0(new LangBridge("单据内明细记录状态已经发生变化，不能反审核。","PreIntBillBathUnAuditValidator_0")),

    /**
     * The %s names the accrual bill and sits directly before 存在, with no separator.
     */
    PreIntBillBathUnAuditValidator_1(new LangBridge("预提利息单%s存在在途的冲销预提单据，请先处理后再操作。","PreIntBillBathUnAuditValidator_1")),

    ProductFactorySaveValidator_0(new LangBridge("模型代码已存在，请修改。","ProductFactorySaveValidator_0")),
    ProductFactorySaveValidator_1(new LangBridge("模型已经被引用，不能重复引入。","ProductFactorySaveValidator_1")),
    /**
     * The 【】 brackets are plain text, not format syntax.
     */
    ProductFactorySaveValidator_10(new LangBridge("当【关联业务信息】为否时，【银团信息】、【贸融信息】、【供应链信息】、【项目信息】均为否，请修改。","ProductFactorySaveValidator_10")),
    ProductFactorySaveValidator_2(new LangBridge("【业务分类】与【债权人类型】关联不匹配，请修改。","ProductFactorySaveValidator_2")),
    ProductFactorySaveValidator_3(new LangBridge("【业务分类】与【融资品种】关联不匹配，请修改。","ProductFactorySaveValidator_3")),
    /**
     * The "（d）" part contains no percent sign, so either overload returns this text unchanged.
     */
    ProductFactorySaveValidator_4(new LangBridge("当【利率类型】为浮动利率并且【利率重置方式】为周期性重置时，【利率重置偏移（d）】输入值才能大于0，请修改。","ProductFactorySaveValidator_4")),
    ProductFactorySaveValidator_5(new LangBridge("当【业务分类】为普通贷款时，【承诺贷款】才能为是，请修改。","ProductFactorySaveValidator_5")),
    ProductFactorySaveValidator_6(new LangBridge("当【业务分类】为普通贷款时，【循环贷款】才能为是，请修改。","ProductFactorySaveValidator_6")),
    ProductFactorySaveValidator_7(new LangBridge("当【允许展期】为是时，【展期最大次数】输入值才能大于0，请修改。","ProductFactorySaveValidator_7")),
    ProductFactorySaveValidator_8(new LangBridge("当【允许展期】为是时，【允许展期期限超过贷款期限】才能为是，请修改。","ProductFactorySaveValidator_8")),
    ProductFactorySaveValidator_9(new LangBridge("【结息方式】与【还款方式】关联不匹配，请修改。","ProductFactorySaveValidator_9")),

    RateAdjustBillAuditValidator_0(new LangBridge("调整生效日期必须大于上一次审核后利率调整单的调整生效日。","RateAdjustBillAuditValidator_0")),
    RateAdjustBillAuditValidator_1(new LangBridge("调整生效日期必须小于展期后到期日期。","RateAdjustBillAuditValidator_1")),
    /**
     * The date is placed after a colon and a space. See the note on date arguments above for how a
     * Date prints through %s.
     */
    RateAdjustBillAuditValidator_2(new LangBridge("调整生效日期必须大于等于提款单的上次结息日: %s。","RateAdjustBillAuditValidator_2")),

    RateAdjustBillSaveValidator_0(new LangBridge("调整生效日期必须小于%s结束日期或小于展期后到期日期。","RateAdjustBillSaveValidator_0")),
    RateAdjustBillSaveValidator_1(new LangBridge("调整生效日期必须大于上一次审核后利率调整单的调整生效日。","RateAdjustBillSaveValidator_1")),
    RateAdjustBillSaveValidator_10(new LangBridge("调整选项为调整%s,分录中必须有一条数据是利率调整。","RateAdjustBillSaveValidator_10")),
    /**
     * %d requires an integer-type argument such as Integer or Long. A String row number makes
     * String.format throw IllegalFormatConversionException. loadKDString(2) gives
     * "调整选项为调整提款,第2行,调整利率浮动基点（BP）不能为空。".
     */
    RateAdjustBillSaveValidator_12(new LangBridge("调整选项为调整提款,第%d行,调整利率浮动基点（BP）不能为空。","RateAdjustBillSaveValidator_12")),
    /**
     * Both slots are positional. Formatting with the text of _14 twice gives
     * "调整选项为调整提款,调整提款分录前后数据无变化,不能保存。".
     */
    RateAdjustBillSaveValidator_13(new LangBridge("调整选项为调整%1$s,调整%2$s分录前后数据无变化,不能保存。","RateAdjustBillSaveValidator_13")),
    /**
     * The labels _14 to _18 have no placeholders and fit the %s slots of _0, _2, _10 and _13. For
     * example, _2 formatted with the text of _16 gives "调整生效日期必须大于合同单的上次结息日。".
     */
    RateAdjustBillSaveValidator_14(new LangBridge("提款","RateAdjustBillSaveValidator_14")),
    RateAdjustBillSaveValidator_15(new LangBridge("发行","RateAdjustBillSaveValidator_15")),
    RateAdjustBillSaveValidator_16(new LangBridge("合同","RateAdjustBillSaveValidator_16")),
    RateAdjustBillSaveValidator_17(new LangBridge("发行计划","RateAdjustBillSaveValidator_17")),
    RateAdjustBillSaveValidator_18(new LangBridge("放款","RateAdjustBillSaveValidator_18")),
    RateAdjustBillSaveValidator_19(new LangBridge("调整生效日期必须大于已审核展期单中利率调整的最大的调整生效日期。","RateAdjustBillSaveValidator_19")),
    RateAdjustBillSaveValidator_2(new LangBridge("调整生效日期必须大于%s单的上次结息日。","RateAdjustBillSaveValidator_2")),
    /**
     * The "（%）" in this text holds a bare percent sign, so it must be read through the no-arg
     * overload.
     */
    RateAdjustBillSaveValidator_4(new LangBridge("调整选项为调整合同,合同调整后利率（%）没有发生变化,不能保存。","RateAdjustBillSaveValidator_4")),
    RateAdjustBillSaveValidator_5(new LangBridge("调整选项为调整合同,调整后参考利率不能为空。","RateAdjustBillSaveValidator_5")),
    RateAdjustBillSaveValidator_6(new LangBridge("调整选项为调整合同,调整后利率浮动基点不能为空。","RateAdjustBillSaveValidator_6")),
    RateAdjustBillSaveValidator_7(new LangBridge("调整选项为调整合同,调整后利率重置周期不能为空。","RateAdjustBillSaveValidator_7")),
    RateAdjustBillSaveValidator_8(new LangBridge("调整选项为调整合同,调整前后数据无变化,不能保存。","RateAdjustBillSaveValidator_8")),
    RateAdjustBillSaveValidator_9(new LangBridge("调整选项为调整合同,调整合同前后数据无变化,不能保存。","RateAdjustBillSaveValidator_9")),

    RateAdjustBillUnAuditValidator_0(new LangBridge("只能从最后一笔审核后利率调整单开始反审核。","RateAdjustBillUnAuditValidator_0")),
    RateAdjustBillUnAuditValidator_1(new LangBridge("存在展期时利率调整的展期单，请先反审核展期单。","RateAdjustBillUnAuditValidator_1")),

    // 还款申请单下推还款单

    RepayApplyBillPush2RepayService_1(new LangBridge("该还款单下推失败:%s。","RepayApplyBillPush2RepayService_1")),

    RepayApplyBillPush2RepayValidator_1(new LangBridge("该还款申请单已经生成还款单,不能进行此操作。","RepayApplyBillPush2RepayValidator_1")),
    RepayApplyBillPush2RepayValidator_2(new LangBridge("已审核状态才能点击该操作。","RepayApplyBillPush2RepayValidator_2")),

    RepayApplyBillUnAuditValidator_1(new LangBridge("存在已生成的还款单状态不是暂存状态,不能进行此操作。","RepayApplyBillUnAuditValidator_1")),

    RepaymentBillAuditValidator_0(new LangBridge("债权人类型为内部单位，债权组织字段不能为空。","RepaymentBillAuditValidator_0")),
    RepaymentBillPush2PayValidator_0(new LangBridge("该还款单不产生实际现金流，不允许生成付款单，请检查。","RepaymentBillPush2PayValidator_0")),
    RepaymentBillPush2RecValidator_0(new LangBridge("该本金收回不产生实际现金流，不允许生成收款单，请检查。","RepaymentBillPush2RecValidator_0")),
    RepaymentBillSubmitValidator_0(new LangBridge("%s还款金额必须小于等于可还款金额。","RepaymentBillSubmitValidator_0")),
    RepaymentBillUnAuditService_0(new LangBridge("付息单/收息单反审核失败,失败信息: %s。","RepaymentBillUnAuditService_0")),
    RepaymentBillUnAuditService_1(new LangBridge("删除付息单/收息单失败,失败信息: %s。","RepaymentBillUnAuditService_1")),
    /**
     * This text starts with a full-width comma and has no full stop, so on its own it is a
     * fragment. loadKDString("A1") yields "，付息处理单[A1]".
     */
    RepaymentBillUnAuditValidator_0(new LangBridge("，付息处理单[%s]", "RepaymentBillUnAuditValidator_0")),
    RepaymentBillUnAuditValidator_1(new LangBridge("反审核失败，发行额度%1$s可用额度不足，重新占用失败。", "RepaymentBillUnAuditValidator_1")),
    RepaymentBillUnConfirmService_1(new LangBridge("付息单/收息单取消确认失败,失败信息:  %s。","RepaymentBillUnConfirmService_1")),
    /**
     * There are two positional slots: the bill number comes first and the failure detail second.
     */
    RepaymentBillUnSubmitService_0(new LangBridge("单据编号:%1$s, 撤销失败,删除付息单失败,失败信息: %2$s。","RepaymentBillUnSubmitService_0")),
    /**
     * This text has no placeholder, so arguments passed to the varargs overload do not appear in
     * it.
     */
    RepaymentBillUnSubmitService_1(new LangBridge("撤销失败,删除付息单失败,失败信息:。","RepaymentBillUnSubmitService_1")),

    //统借统还
    UnifyLoanReturnSaveOrSubmitValidator_0(new LangBridge("请维护统借统还信息。","UnifyLoanReturnSaveOrSubmitValidator_0")),
    UnifyLoanReturnSaveOrSubmitValidator_1(new LangBridge("用款金额之和不能大于贷款合同金额。","UnifyLoanReturnSaveOrSubmitValidator_1")),


    /**
     * These four status names are plain labels with no placeholders.
     */
    WriteOffStatusEnum_0(new LangBridge("已冲销","WriteOffStatusEnum_0")),
    WriteOffStatusEnum_1(new LangBridge("未冲销","WriteOffStatusEnum_1")),
    WriteOffStatusEnum_2(new LangBridge("部分冲销","WriteOffStatusEnum_2")),
    WriteOffStatusEnum_3(new LangBridge("红字冲销","WriteOffStatusEnum_3")),


    /**
     * These keys start with a lowercase letter. Keys are case-sensitive, so
     * loanBillUnAuditValidator_0 and LoanBillUnAuditValidator_0 would be different constants and
     * different resource IDs.
     */
    loanBillUnAuditValidator_0(new LangBridge("已被放款单【%s】的统借统还分录关联，不能反审核。","loanBillUnAuditValidator_0")),

    loanBillUnAuditValidator_1(new LangBridge("操作失败，已有下游付息处理单据[%s]。","loanBillUnAuditValidator_1")),
    /**
     * This constant is declared apart from the rest of its group. That placement affects only its
     * ordinal, not its key or text.
     */
    FinancingSchemeSaveValitator_7(new LangBridge("结束日期必须大于开始日期。","FinancingSchemeSaveValitator_7")),

    /**
     * The %s is inside brackets here, while Push2RecValidator_5 puts its slot after a colon. Each
     * takes one argument.
     */
    Push2RecValidator_0(new LangBridge("操作失败，已有下游收款处理单据[%s]。", "Push2RecValidator_0")),
    Push2RecValidator_1(new LangBridge("单据不产生现金流，不允许生成收款单。", "Push2RecValidator_1")),
    Push2RecValidator_2(new LangBridge("初始化单据不允许生成收款单。", "Push2RecValidator_2")),
    Push2RecValidator_3(new LangBridge("未审核单据不允许生成收款单。", "Push2RecValidator_3")),
    Push2RecValidator_4(new LangBridge("未确认单据不允许生成收款单。", "Push2RecValidator_4")),
    Push2RecValidator_5(new LangBridge("已存在下游收款处理单据:%s。", "Push2RecValidator_5")),
    Push2RecValidator_6(new LangBridge("EAS升级过来的数据不能生成收款单。", "Push2RecValidator_6")),

    LoanPush2PreInstValidator_1(new LangBridge("未审核单据不允许生成预提单。", "LoanPush2PreInstValidator_1")),
    LoanPush2PreInstValidator_2(new LangBridge("未确认单据不允许生成预提单。", "LoanPush2PreInstValidator_2")),

    Push2BizDealValidator_1(new LangBridge("已存在下游贷款业务受理单据:%s。", "Push2BizDealValidator_1")),
    /**
     * The lone semicolon ends the constant list. The comma after the last constant is legal Java,
     * so new constants can be added above this line without editing the previous one.
     */
    ;

    /**
     * This field is set once by the constructor and never reassigned. Each constant owns its own
     * LangBridge instance.
     */
    private LangBridge bridge;

    /**
     * Enum constructors are implicitly private, so LangBridge instances are created only in the
     * constant declarations above.
     */
    CfmBusinessResourceEnum(LangBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * Returns the text the bridge loads for this constant's resource ID and system type without
     * running it through String.format. Percent signs and placeholders therefore come back as
     * written, which is the only way to read texts that hold a bare percent sign.
     */
    public String loadKDString() {
        return bridge.loadKDString();
    }

    /**
     * Loads the same text and uses it as the String.format template, filling %s, %1$s and %d slots
     * from args. Too few arguments or a mismatched type makes String.format throw, and surplus
     * arguments are ignored. Nothing is cached here, so the text is loaded again on every call.
     */
    public String loadKDString(Object... args) {
        return String.format(bridge.loadKDString(), args);
    }

    /**
     * This class is private, so nothing outside the enum can create bridges. Its only addition to
     * MultiLangEnumBridge is binding the fixed system type.
     */
    private static class LangBridge extends MultiLangEnumBridge {
        /**
         * One system type is shared by every constant. Changing it moves every lookup in this enum
         * to a different resource set at once.
         */
        private static final String SYSTEMTYPE = "tmc-cfm-business";

        /**
         * Passes the default text, the key and the system type to the MultiLangEnumBridge
         * constructor in that order. The description is the Chinese text given with each constant.
         */
        public LangBridge(String description, String resourceID) {
            super(description, resourceID, SYSTEMTYPE);
        }
    }
}
