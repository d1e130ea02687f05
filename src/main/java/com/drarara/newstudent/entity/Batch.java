/*
 * Maps a row of NEWSTUDENT_BATCH describing one intake batch: its name, school year, training
 * level, a reporting date range and an enable flag stored as the string "1" or "0". Unlike the
 * configuration entities, it extends TenantBasicEntity. The start and end dates use
 * DateUtil.PATTERN_DATE, so JSON output and form binding carry only the day and drop any time of
 * day. faceMatterId links the batch to the matter used for face-to-face check-in. It is written to
 * JSON as a string, and when null it is written by NumNullJsonSerializer instead.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Date;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 迎新批次表实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_BATCH")
@ApiModel(value = "Batch对象", description = "迎新批次表")
public class Batch extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 批次名称
	 */
	@ApiModelProperty(value = "批次名称")
	@TableField("BATCH_NAME")
	private String batchName;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;
	/**
	 * 培养层次
	 */
	@ApiModelProperty(value = "培养层次")
	@TableField("TRAINING_LEVEL")
	private String trainingLevel;
	/**
	 * 报到开始日期
	 */
	@DateTimeFormat(pattern = DateUtil.PATTERN_DATE)
	@JsonFormat(pattern = DateUtil.PATTERN_DATE)
	@ApiModelProperty(value = "报到开始日期")
	@TableField("START_DATE")
	private Date startDate;
	/**
	 * 报到结束日期
	 */
	@DateTimeFormat(pattern = DateUtil.PATTERN_DATE)
	@JsonFormat(pattern = DateUtil.PATTERN_DATE)
	@ApiModelProperty(value = "报到结束日期")
	@TableField("END_DATE")
	private Date endDate;
	/**
	 * 是否启用，1启用，0停用
	 */
	@ApiModelProperty(value = "是否启用，1启用，0停用")
	@TableField("IS_ENABLE")
	private String isEnable;
	/**
	 * 面对面报到事项ID
	 */
	@ApiModelProperty(value = "面对面报到事项ID")
	@TableField("FACE_MATTER_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long faceMatterId;

}
