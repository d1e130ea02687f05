/*
 * Carries a student's collected intake record to and from the API. It inherits every field of
 * StudentCollect and adds contact, health, insurance, travel and family-member details. Lombok's
 * @Data generates the accessors. @EqualsAndHashCode(callSuper = true) makes equality and hash
 * codes cover the inherited fields as well as the ones added here, so two DTOs that differ only in
 * a parent field compare unequal.
 */
package com.drarara.newstudent.dto;

import com.drarara.basedata.entity.StudentFamily;
import com.drarara.newstudent.entity.StudentCollect;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 学生信息收集扩展类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class StudentCollectDTO extends StudentCollect {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "个人电话")
    private String personalTel;
    @ApiModelProperty(value = "紧急联系人")
    private String emergencyPerson;

    @ApiModelProperty(value = "紧急联系电话")
    private String emergencyTel;
    @ApiModelProperty(value = "微信号")
    private String wechat;
    @ApiModelProperty(value = "QQ号")
    private String qq;
    @ApiModelProperty(value = "血型")
    private String bloodType;
    @ApiModelProperty(value = "照片")
    private String studentPhoto;
    @ApiModelProperty(value = "宗教信仰")
    private String religion;
    @ApiModelProperty(value = "健康状况")
    private String healthStatus;
    @ApiModelProperty(value = "是否参加社保")
    private String isSocial;

    @ApiModelProperty(value = "是否参加商保")
    private String isCommercial;
    @ApiModelProperty(value = "过敏史")
    private String allergyHistory;
    @ApiModelProperty(value = "是否建档立卡户")
    private String isCardHolder;

    @ApiModelProperty(value = "出发地")
    private String departure;

    @ApiModelProperty(value = "最近健康状况")
    private String recentHealth;

    /**
     * Holds family members as whole StudentFamily objects. Lombok's setter stores the list
     * reference it is given, and the field stays null until it is set.
     */
    @ApiModelProperty(value = "家庭成员列表")
    private List<StudentFamily> familys;

}
