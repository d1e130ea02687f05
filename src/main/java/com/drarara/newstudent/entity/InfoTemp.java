/*
 * Maps one row of the NEWSTUDENT_INFO_TEMP table to a MyBatis-Plus entity, with CANDIDATE_NO as
 * the primary key and each other field bound to the column named in its annotation. Lombok's @Data
 * generates the getters, setters, equals, hashCode and toString, so any field added here also
 * becomes part of equality and of the generated accessors. Because isDeleted carries @TableLogic,
 * MyBatis-Plus turns its delete methods into updates of that flag and adds a filter on it to the
 * queries it generates. isDeleted has no @TableField, so its column name comes from the configured
 * naming strategy rather than an explicit mapping.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * InfoTemp 实体类
 */
@Data
@TableName("NEWSTUDENT_INFO_TEMP")
@ApiModel(value = "InfoTemp对象", description = "新生临时表")
public class InfoTemp implements Serializable {

    /**
     * Fixed at 1 so Java serialization compares the class version against this constant rather
     * than against a value computed from the class structure. Adding or removing fields therefore
     * leaves previously serialized InfoTemp objects readable. Fields missing from the stream are
     * left at their defaults (null here), and fields no longer present in the class are ignored.
     * Changing this number makes those objects fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 高考考生号
     */
    @ApiModelProperty(value = "高考考生号")
    @TableId(value = "CANDIDATE_NO")
    private String candidateNo;

    /**
     * 通知书号
     */
    @ApiModelProperty(value = "通知书号")
    @TableField(value = "NOTICE_NO")
    private String noticeNo;

    /**
     * 学号
     */
    @ApiModelProperty(value = "学号")
    @TableField(value = "STUDENT_NO")
    private String studentNo;

    /**
     * 姓名
     */
    @ApiModelProperty(value = "姓名")
    @TableField(value = "STUDENT_NAME")
    private String studentName;

    /**
     * 性别
     */
    @ApiModelProperty(value = "性别")
    @TableField(value = "SEX")
    private String sex;

    /**
     * 生日
     */
    @ApiModelProperty(value = "生日")
    @TableField(value = "BIRTHDAY")
    private Date birthday;

    /**
     * 政治面貌
     */
    @ApiModelProperty(value = "政治面貌")
    @TableField(value = "POLITICS_CODE")
    private String politicsCode;

    /**
     * 民族
     */
    @ApiModelProperty(value = "民族")
    @TableField(value = "NATION")
    private String nation;

    /**
     * 培养层次
     */
    @ApiModelProperty(value = "培养层次")
    @TableField(value = "TRAINING_LEVEL")
    private String trainingLevel;

    /**
     * 学制
     */
    @ApiModelProperty(value = "学制")
    @TableField(value = "EDUCATIONAL_SYSTEM")
    private String educationalSystem;

    /**
     * 学生类别
     */
    @ApiModelProperty(value = "学生类别")
    @TableField(value = "STUDENT_TYPE")
    private String studentType;

    /**
     * 考生类别
     */
    @ApiModelProperty(value = "考生类别")
    @TableField(value = "CANDIDATE_TYPE")
    private String candidateType;

    /**
     * 证件类型
     */
    @ApiModelProperty(value = "证件类型")
    @TableField(value = "ID_TYPE")
    private String idType;

    /**
     * 身份证号
     */
    @ApiModelProperty(value = "身份证号")
    @TableField(value = "ID_CARD")
    private String idCard;

    /**
     * 家庭详细地址
     */
    @ApiModelProperty(value = "家庭详细地址")
    @TableField(value = "FAMILY_DETAIL_ADDRESS")
    private String familyDetailAddress;

    /**
     * 邮政编码
     */
    @ApiModelProperty(value = "邮政编码")
    @TableField(value = "POSTAL_CODE")
    private String postalCode;

    /**
     * 电话
     */
    @ApiModelProperty(value = "电话")
    @TableField(value = "PHONE")
    private String phone;

    /**
     * 科类
     */
    @ApiModelProperty(value = "科类")
    @TableField(value = "SUBJECT_CATEGORY")
    private String subjectCategory;

    /**
     * 高考总分
     */
    @ApiModelProperty(value = "高考总分")
    @TableField(value = "COUNT_SCORE")
    private Double countScore;

    /**
     * 学院
     */
    @ApiModelProperty(value = "学院")
    @TableField(value = "DEPT_NAME")
    private String deptName;

    /**
     * 专业
     */
    @ApiModelProperty(value = "专业")
    @TableField(value = "MAJOR_NAME")
    private String majorName;

    /**
     * 录取专业名称
     */
    @ApiModelProperty(value = "录取专业名称")
    @TableField(value = "ADMISSION_MAJOR_NAME")
    private String admissionMajorName;

    /**
     * 班级
     */
    @ApiModelProperty(value = "班级")
    @TableField(value = "CLASS_NAME")
    private String className;

    /**
     * 入学前学校
     */
    @ApiModelProperty(value = "入学前学校")
    @TableField(value = "PRE_SCHOOL")
    private String preSchool;

    /**
     * 入学日期
     */
    @ApiModelProperty(value = "入学日期")
    @TableField(value = "ENROLLMENT_DATE")
    private Date enrollmentDate;

    /**
     * 批次
     */
    @ApiModelProperty(value = "批次")
    @TableField(value = "BATCH_NAME")
    private String batchName;

    /**
     * 邮政单号
     */
    @ApiModelProperty(value = "邮政单号")
    @TableField(value = "POSTAL_NUMBER")
    private String postalNumber;

    /**
     * 生源地
     */
    @ApiModelProperty(value = "生源地")
    @TableField(value = "ORIGIN_PLACE")
    private String originPlace;

    /**
     * 其他信息
     */
    @ApiModelProperty(value = "其他信息")
    @TableField(value = "OTHER_INFO")
    private String otherInfo;

    /**
     * 同步状态 0未同步 1已同步 9同步失败
     */
    @ApiModelProperty(value = "同步状态 0未同步 1已同步 9同步失败")
    @TableField(value = "SYNC_STATUS")
    private Integer syncStatus;

    /**
     * 创建人
     */
    @ApiModelProperty(value = "创建人")
    @TableField(value = "CREATE_USER")
    private Long createUser;

    /**
     * 创建时间
     */
    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME")
    private Date createTime;

    /**
     * 更新人
     */
    @ApiModelProperty(value = "更新人")
    @TableField(value = "UPDATE_USER")
    private Long updateUser;

    /**
     * 更新时间
     */
    @ApiModelProperty(value = "更新时间")
    @TableField(value = "UPDATE_TIME")
    private Date updateTime;

    /**
     * 租户ID
     */
    @ApiModelProperty(value = "租户ID")
    @TableField(value = "TENANT_ID")
    private String tenantId;

    /**
     * 备注
     */
    @ApiModelProperty(value = "备注")
    @TableField(value = "REMARK")
    private String remark;

    /**
     * 是否已删除
     */
    @TableLogic
    @ApiModelProperty(value = "是否已删除")
    private Integer isDeleted;
}
