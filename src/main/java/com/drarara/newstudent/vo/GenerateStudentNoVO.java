/*
 * Holds the data behind the student-number generation page as a Lombok bean with generated
 * getters, setters, equals, hashCode and toString. It mixes one student's details, department,
 * major and class ids and names, head counts and rule settings, and Jackson writes it out using
 * the per-field serializers below.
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
import org.springblade.core.secure.annotation.SecureFieldFlag;

/**
 * @Description 生成学号页面需要的信息
 **/
@Data
@ApiModel(value = "生成学号页面信息")
public class GenerateStudentNoVO implements Serializable {

	@ApiModelProperty(value = "快捷查询字段")
	private String queryKey;

	/**
	 * ToStringSerializer writes the Long as a JSON string, so 64-bit ids stay exact in JavaScript
	 * clients, whose numbers lose precision above 2^53. Null values go through
	 * NumNullJsonSerializer instead of the default null writer.
	 */
	@ApiModelProperty(value = "id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long id;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "性别")
	private String studentSex;

	/**
	 * SecureFieldFlag marks this ID-card number for the framework's field security handling.
	 * Lombok builds the accessors getIdCard and setIdCard from the capitalized field name.
	 */
	@SecureFieldFlag
	@ApiModelProperty(value = "身份证号")
	private String IdCard;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "院系 id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "专业 id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;

	@ApiModelProperty(value = "班级 id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long classId;

	/**
	 * The counts use the same string serializer, so a count of 42 appears in JSON as "42".
	 */
	@ApiModelProperty(value = "新生人数")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer newStudentNum;

	@ApiModelProperty(value = "已报到人数")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer reportNum;

	@ApiModelProperty(value = "录取人数")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer noReportNum;

	@ApiModelProperty(value = "未分学号人数")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer noStudentNoNum;

	@ApiModelProperty(value = "院系名称")
	private String deptName;

	@ApiModelProperty(value = "专业名称")
	private String majorName;

	@ApiModelProperty(value = "班级名称")
	private String className;

	@ApiModelProperty(value = "批次名称")
	private String batchName;

	@ApiModelProperty(value = "年级（学年）")
	private String grade;

	@ApiModelProperty(value = "报道状态")
	private String reportStatus;

	@ApiModelProperty(value = "其他规则")
	private String otherRule;

	@ApiModelProperty(value = "分配方式")
	private String divideType;

	/**
	 * Holds several department ids at once, unlike the single deptId. Its values carry no string
	 * serializer and are written as plain JSON numbers.
	 */
	@ApiModelProperty(value = "院系id列表")
	private List<Long> deptIdArray;

}
