package com.drarara.newstudent.constant;

/**
 * @ClassName : GreenChannelConstant
 * @Description : 绿色通道常量
 */

public interface GreenChannelConstant {

    /**
     * 审批通过
     */
    String APPROVAL_STATUE_YES = "1";
    /**
     * 已提交
     */
    String APPROVAL_STATUE_APPLY = "2";
    /**
     * 申请撤回
     */
    String APPROVAL_STATUE_RECALL = "3";
    /**
     * 申请中
     */
    String APPROVAL_STATUE_NO = "0";

    /**
     * 未填写
     */
    String APPROVAL_STATUE_INSERT = "11";
    /**
     * 导入
     */
    String APPROVAL_STATUE_IMPORT = "12";
    
    /**
     * 退回修改
     */
    String APPROVAL_STATUE_BACK = "99";
    
    /**
     * 状态是否更改1=是
     */
    String UPDATE_STATUS_1 = "1";
    /**
     * 首次申请
     */
    String APPROVAL_TYPE_ADD = "add";

    /**
     * 修改申请
     */
    String APPROVAL_TYPE_EDIT = "edit";

    /**
     * 数字校验类型
     */
    String VERIFY_TYPE_NUMBER = "number";
    /**
     * 日期校验类型
     */
    String VERIFY_TYPE_DATE = "date";
    /**
     * 时间校验类型
     */
    String VERIFY_TYPE_TIME = "time";

}
