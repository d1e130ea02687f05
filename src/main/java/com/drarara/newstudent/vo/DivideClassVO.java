/*
 * Combines a student's identity and placement (grade, department, major, class, training level,
 * origin) with the inputs a class division works on: a keyword, the 0/1 flag for candidates versus
 * placed students, a score range string such as 500,600, the rule type ruleTye and the id lists
 * ruleList and studentIdList. Every single Long id is written to JSON as a string by
 * ToStringSerializer, so values beyond JavaScript's 2^53 precision survive, with nulls handled by
 * NumNullJsonSerializer. The List<Long> fields carry no such annotation, so their ids are written
 * as JSON numbers.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.List;
import lombok.Data;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 分班管理视图对象
 */
@Data
@ApiModel(value = "DivideClassVO对象", description = "分班管理视图对象")
public class DivideClassVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 学生ID
	 */
	@ApiModelProperty(value = "学生ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long id;
	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	private String grade;
	/**
	 * 院系ID
	 */
	@ApiModelProperty(value = "院系ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;
	/**
	 * 院系名称
	 */
	@ApiModelProperty(value = "院系名称")
	private String deptName;
	/**
	 * 专业ID
	 */
	@ApiModelProperty(value = "专业ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;
	/**
	 * 专业名称
	 */
	@ApiModelProperty(value = "专业名称")
	private String majorName;
	/**
	 * 班级ID
	 */
	@ApiModelProperty(value = "班级ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long classId;
	/**
	 * 培养层次
	 */
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;
	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String studentName;
	/**
	 * 高考总分区间，格式：下限,上限
	 */
	@ApiModelProperty(value = "高考总分区间，格式：下限,上限")
	private String countScore;
	/**
	 * 分班规则类型，01按专业人数平均分配
	 */
	@ApiModelProperty(value = "分班规则类型，01按专业人数平均分配")
	private String ruleTye;
	/**
	 * 分班规则ID列表
	 */
	@ApiModelProperty(value = "分班规则ID列表")
	private List<Long> ruleList;
	/**
	 * 标识：0待选学生，1班级中学生
	 */
	@ApiModelProperty(value = "标识：0待选学生，1班级中学生")
	private String flag;
	/**
	 * 学生ID列表
	 */
	@ApiModelProperty(value = "学生ID列表")
	private List<Long> studentIdList;
	/**
	 * 生源地名称
	 */
	@ApiModelProperty(value = "生源地名称")
	private String originPlaceName;

}
