/*
 * Maps one row of NEWSTUDENT_CLOTH_REGIST to a MyBatis-Plus entity. Each row holds a new student's
 * body measurements and chosen clothing, shoe and other sizes for a school year, with fill-in
 * notes, and each field is bound to its column by @TableField. Lombok @Data generates the
 * accessors, and equals/hashCode also compare the inherited BasicEntity fields. Swagger
 * annotations label each property for the API docs. Waistline is a Double and can hold fractions,
 * while the other measurements are Long and hold only whole numbers.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 新生服装登记实体类
 */
@Data
@TableName("NEWSTUDENT_CLOTH_REGIST")
@ApiModel(value = "ClothRegist对象", description = "新生服装登记")
@EqualsAndHashCode(callSuper = true)
public class ClothRegist extends BasicEntity {
	/**
	 * Java serialization reads this value only when the class is Serializable, for example through
	 * its superclass; keeping it fixed lets copies serialized before a field change still load.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * 租户ID
     */
	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
	private String tenantId;

	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	@TableField("REMARK")
	private String remark;

	/**
	 * 身高
	 */
	@ApiModelProperty(value = "身高")
	@TableField("STUDENT_HEIGHT")
	private Long studentHeight;

	/**
	 * 体重
	 */
	@ApiModelProperty(value = "体重")
	@TableField("STUDENT_WEIGHT")
	private Long studentWeight;

	/**
	 * 学生表id
	 */
	@ApiModelProperty(value = "学生ID")
	@TableField("STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long studentId;
	/**
	 * 衣服尺码
	 */
	@ApiModelProperty(value = "衣服尺码")
	@TableField("CLOTHES_SIZE")
	private String clothesSize;
	/**
	 * 鞋子尺码
	 */
	@ApiModelProperty(value = "鞋子尺码")
	@TableField("SHOES_SIZE")
	private String shoesSize;

	/**
	 * 其他尺码
	 */
	@ApiModelProperty(value = "其他尺码")
	@TableField("OTHER_SIZE")
	private String otherSize;

	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;

	/**
	 * 衣服填写说明
	 */
	@ApiModelProperty(value = "衣服填写说明")
	@TableField("CLOTHES_NOTES")
	private String clothesNotes;

	/**
	 * 鞋子填写说明
	 */
	@ApiModelProperty(value = "鞋子填写说明")
	@TableField("SHOES_NOTES")
	private String shoesNotes;

	/**
	 * 头围
	 */
	@ApiModelProperty(value = "头围")
	@TableField("HEAD_CIRCUMFERENCE")
	private Long headCircumference;

	/**
	 * 脚长
	 */
	@ApiModelProperty(value = "脚长")
	@TableField("FOOT_LENGTH")
	private Long footLength;

	/**
	 * 腰围
	 */
	@ApiModelProperty(value = "腰围")
	@TableField("WAISTLINE")
	private Double waistline;

	/**
	 * 肩宽
	 */
	@ApiModelProperty(value = "肩宽")
	@TableField("SHOULDER")
	private Long shoulder;
}
