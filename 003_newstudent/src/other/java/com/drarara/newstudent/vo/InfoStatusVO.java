/*
 * A Lombok @Data value object holding one new student's identity, placement, dormitory and
 * registration status, with Swagger annotations documenting each field for the API docs. Lombok
 * generates the getters, setters, equals, hashCode and toString, and Serializable lets instances
 * pass through Java serialization.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * InfoStatusVO对象
 *
 */
@Data
@ApiModel(value = "InfoStatusVO对象", description = "报到状态用新生信息")
public class InfoStatusVO  implements Serializable {
	/**
	 * A fixed version id stops Java serialization from computing one from the class's fields.
	 */
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * Unlike deptId, majorId and classId, this Long and studentId have no string serializer, so
	 * they are written as JSON numbers.
	 */
	@ApiModelProperty(value = "主键id")
	private Long id;
	@ApiModelProperty(value = "学生id")
	private Long studentId;
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;
	@ApiModelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "证件号码")
	private String idCard;
	@ApiModelProperty(value = "性别")
	private String sex;
	@ApiModelProperty(value = "学院")
	private String deptName;
	@ApiModelProperty(value = "专业")
	private String majorName;
	@ApiModelProperty(value = "班级")
	private String className;
	/**
	 * ToStringSerializer writes the Long as a JSON string, so 64-bit ids stay exact in JavaScript
	 * clients. NumNullJsonSerializer handles null values.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long classId;
	/**
	 * The same string serialization applies to this Integer, so grade 5 becomes "5".
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer grade;
	@ApiModelProperty(value = "状态")
	private String status;
	@ApiModelProperty(value = "住宿信息")
	private String dormInfo;
	@ApiModelProperty(value = "未报到原因")
	private String reasonType;
	/**
	 * This field has the same API label as reasonType, so the generated docs describe both fields
	 * identically.
	 */
	@ApiModelProperty(value = "未报到原因")
	private String reasonTypeText;
	@ApiModelProperty(value = "高考照片")
	private String examsPhoto;


}
