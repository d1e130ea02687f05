/*
 * View object for online new-student registration: it extends the ReportOnline entity with
 * student, campus, department, major and class details plus a query keyword and an id list.
 * Lombok's @Data generates the accessors, and @EqualsAndHashCode(callSuper = true) makes equality
 * also compare the inherited entity fields. The three Long id fields are written to JSON as
 * strings.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.newstudent.entity.ReportOnline;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ReportOnlineVO对象", description = "新生线上报到")
public class ReportOnlineVO extends ReportOnline {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "性别")
	private String sex;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "校区名称")
	private String campusName;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;

	@ApiModelProperty(value = "院系名称")
	private String deptName;

	@ApiModelProperty(value = "专业名称")
	private String majorName;

	@ApiModelProperty(value = "班级名称")
	private String className;

	@ApiModelProperty(value = "民族")
	private String nation;

	@ApiModelProperty(value = "学生类别")
	private String studentType;

	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;

	@ApiModelProperty(value = "生源地")
	private String originPlace;

	@ApiModelProperty(value = "生源地名称")
	private String originPlaceName;

	@ApiModelProperty(value = "个人电话")
	private String personalTel;

	/**
	 * ToStringSerializer writes the id as a JSON string, so values above 2^53 keep every digit in
	 * JavaScript clients. A null id goes to BaseDataNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;

	/**
	 * Serialized the same way as deptId.
	 */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;

	/**
	 * Serialized the same way as deptId.
	 */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;

	/**
	 * These elements carry no serializer annotation, so Jackson writes them as plain JSON numbers,
	 * unlike the single id fields above.
	 */
	@ApiModelProperty(value = "id(学生id)列表")
	private List<Long> idList;
}
