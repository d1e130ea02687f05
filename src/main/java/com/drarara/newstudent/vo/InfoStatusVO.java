/*
 * Holds one new student's check-in status details as a serializable data object: exam and identity
 * numbers, college, major and class names and ids, grade, status, dorm information, non-arrival
 * reason and exam photo, plus a quick-search keyword. The Long ids and the Integer grade are
 * written to JSON as strings by ToStringSerializer, which keeps long ids from losing precision in
 * JavaScript clients, and their null values go through NumNullJsonSerializer instead.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

@Data
@NoArgsConstructor
@ApiModel(value = "InfoStatusVO对象", description = "报到状态用新生信息")
public class InfoStatusVO implements Serializable {
    /**
     * Fixed serial version for Java serialization; changing it makes previously serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Quick-search keyword; unlike the id fields it has no custom serializer.
     */
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    /**主键id*/
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "主键id")
    private Long id;

    /**学生id*/
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "学生id")
    private Long studentId;

    /**学号*/
    @ApiModelProperty(value = "学号")
    private String studentNo;

    /**高考考生号*/
	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;

    /**姓名*/
    @ApiModelProperty(value = "姓名")
    private String studentName;

    /**证件号码*/
    @ApiModelProperty(value = "证件号码")
    private String idCard;

    /**性别*/
    @ApiModelProperty(value = "性别")
    private String sex;

    /**学院*/
    @ApiModelProperty(value = "学院")
    private String deptName;

    /**专业*/
    @ApiModelProperty(value = "专业")
    private String majorName;

    /**班级*/
    @ApiModelProperty(value = "班级")
    private String className;

    /**院系id*/
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "院系id")
    private Long deptId;

    /**专业id*/
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "专业id")
    private Long majorId;

    /**班级id*/
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "班级id")
    private Long classId;

    /**所属年级*/
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "所属年级")
    private Integer grade;
	/**
	 * 状态
	 */
	@ApiModelProperty(value = "状态")
	private String status;

	/**住宿信息*/
	@ApiModelProperty(value = "住宿信息")
	private String dormInfo;
	/** 未报到原因 */
	@ApiModelProperty(value = "未报到原因")
	private String reasonType;
	/**
	 * 未报到原因
	 */
	@ApiModelProperty(value = "未报到原因")
	private String reasonTypeText;


	/**
	 * 高考照片
	 */
	@ApiModelProperty(value = "高考照片")
	private String examsPhoto;


}
