package com.drarara.newstudent.constant;

/**
 * @ClassName : MsgInfoConstant
 * @Description : 提示信息常量
 */
public interface MsgInfoConstant {
    /**
     * 认证失败提醒
     */
    String AUTH_FAIL_MSG = "用户身份获取失败";
    /**
     * formId为空提示
     */
    String FORMID_NOT_NULL = "formId不能为空";
    /**
     * 学生ID为空提示
     */
    String STUDENTID_NOT_NULL = "学生ID不能为空";

    /**
     * 重复添加
     */
    String REPEAD_ADD = "该生已经有绿色通道记录，不能重复添加！";
    /**
     * 已经有提交记录，不能修改启用流程状态
     */
    String REPEAD_UPDATE = "已经有提交记录，不能修改启用流程状态！";
    /**
     * 申请重复
     */
    String REAPPLY_FAILD = "申请重复,一名学生只允许有一条(”申请中“或”申请通过“)信息！";

    /**
     * 申请失败
     */
    String APPLY_FAILD = "申请失败";

    /**
     * 保存失败
     */
    String SAVE_FAILD = "保存失败";
    
    /**
     * 导入失败，导入文件非法
     */
    String GREENCHANNEL_IMPORTFAIL = "导入失败，导入文件不合法";
}
