/*
 * Flattens a new student's profile (identity, sex, nation, origin, department, major, class, batch
 * and check-in status) together with one matter's id, name, status and handling time into a single
 * row.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 新生信息及事项办理视图对象
 */
@Data
@ApiModel(value = "InfoAndMatterVO对象", description = "新生信息及事项办理视图对象")
public class InfoAndMatterVO implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "身份证号")
	private String idCard;

	@ApiModelProperty(value = "性别")
	private String sex;

	@ApiModelProperty(value = "民族")
	private String nation;

	/**
	 * 生源地
	 */
	@ApiModelProperty(value = "生源地")
	private String originPlace;
	/**
	 * 生源地名称
	 */
	@ApiModelProperty(value = "生源地名称")
	private String originPlaceName;

	@ApiModelProperty(value = "院系名称")
	private String deptName;

	@ApiModelProperty(value = "专业名称")
	private String majorName;

	@ApiModelProperty(value = "班级名称")
	private String className;

	@ApiModelProperty(value = "批次名称")
	private String batchName;

	@ApiModelProperty(value = "报到状态")
	private String status;

	/**
	 * matterId goes to JSON as a string so large ids keep precision; with no nullsUsing set,
	 * Jackson writes a null id as plain null.
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "事项id")
	private Long matterId;

	@ApiModelProperty(value = "事项名称")
	private String matterName;

	/**
	 * matterStatus is an Integer while status above is a String; no code here maps either value to
	 * a meaning.
	 */
	@ApiModelProperty(value = "事项状态")
	private Integer matterStatus;

	/**
	 * DateTimeFormat governs Spring request-parameter binding and JsonFormat governs JSON, both
	 * with one pattern; JsonFormat sets no timezone, so the ObjectMapper's configured zone
	 * applies.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@ApiModelProperty(value = "办理时间")
	private Date operationTime;

}
