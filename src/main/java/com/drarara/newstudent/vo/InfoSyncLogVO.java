/*
 * Extends the sync log entity with display names and filter fields for list views, and Lombok
 * generates accessors plus equals and hashCode that also compare the inherited entity fields. The
 * Long IDs and the grade are written to JSON as strings, and null values are handed to the
 * separate null serializer.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.newstudent.entity.InfoSyncLog;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 采集信息同步日志表视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "InfoSyncLogVO对象", description = "采集信息同步日志表")
public class InfoSyncLogVO extends InfoSyncLog {
	private static final long serialVersionUID = 1L;

	/**
	 * Free-text keyword for quick search, added here on top of the inherited log fields.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	@ApiModelProperty(value = "迎新批次ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long batchId;
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long classId;
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer grade;
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;
	@ApiModelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "学院")
	private String deptName;
	@ApiModelProperty(value = "专业")
	private String majorName;
	@ApiModelProperty(value = "班级")
	private String className;
	@ApiModelProperty(value = "批次名称")
	private String batchName;
	@ApiModelProperty(value = "同步字段名称")
	private String fieldName;

}
