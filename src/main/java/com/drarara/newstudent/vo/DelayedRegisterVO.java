/*
 * Carries delayed-registration data to and from the API by extending the DelayedRegister entity
 * with display fields, such as names, dates and arrival details, held as plain strings. Lombok's
 * @Data generates the accessors, and equality and hash codes include the parent's fields. Jackson
 * annotations on the id fields control how they are written to JSON.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.newstudent.entity.DelayedRegister;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * DelayedRegisterVO对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "DelayedRegisterVO对象", description = "DelayedRegisterVO对象")
public class DelayedRegisterVO extends DelayedRegister {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * Dates, times and counts here are plain strings, so Jackson writes them exactly as set, with
	 * no date or number formatting.
	 */
	@ApiModelProperty(value = "报到日期")
	private String registerTime;
	@ApiModelProperty(value = "入校门口")
	private String schoolGate;
	@ApiModelProperty(value = "学院")
	private String deptName;
	@ApiModelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "性别")
	private String sex;
	@ApiModelProperty(value = "专业")
	private String majorName;
	@ApiModelProperty(value = "班级")
	private String className;
	@ApiModelProperty(value = "抵达方式")
	private String arrivalType;
	@ApiModelProperty(value = "抵达站点")
	private String arrivalStationName;
	@ApiModelProperty(value = "抵达时间")
	private String arrivalTime;
	@ApiModelProperty(value = "抵达人数")
	private String arrivalAmount;
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	@ApiModelProperty(value = "返校日期")
	private String delayTime;

	/**
	 * ToStringSerializer writes this Long as a JSON string, so large ids keep their precision in
	 * JavaScript clients. A null value goes to BaseDataNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "抵校站点")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long arrivalStation;

	/**
	 * This field is already a String, so ToStringSerializer leaves it unchanged. The nullsUsing
	 * serializer matters only when it is null.
	 */
	@ApiModelProperty(value = "学院")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private String deptId;
	/**
	 * 专业
	 */
	@ApiModelProperty(value = "专业")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private String majorId;

	@ApiModelProperty(value = "年级")
	private String grade;

	/**
	 * 班级
	 */
	@ApiModelProperty(value = "班级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private String classId;

	/**
	 * Shares the arrival-time label with endTime, so the two read as the start and end of a span
	 * rather than one value.
	 */
	@ApiModelProperty(value = "抵达时间")
	private String startTime;

	@ApiModelProperty(value = "抵达时间")
	private String endTime;
}
