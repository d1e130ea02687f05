/*
 * Extends the Info new-student entity with the extra fields that a view of one student carries.
 * These include names and labels alongside their codes, region values as string arrays, related
 * family and teacher lists, exam scores and batch data. Lombok's @Data generates the getters,
 * setters and toString, and the two Date fields are bound in the yyyy-MM-dd format. Several Long,
 * Integer and Double fields are written to JSON as strings, and their nulls go through
 * NumNullJsonSerializer.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.Teacher;
import com.drarara.newstudent.entity.Info;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Because callSuper is true, two instances are equal only when the inherited Info fields match as
 * well as the fields declared here.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "InfoVO对象", description = "新生信息表")
public class InfoVO extends Info {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "高考照片")
	private String examsPhoto;
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "民族")
	private String nation;
	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;
	@ApiModelProperty(value = "证件号码")
	private String idCard;
	@ApiModelProperty(value = "证件类型")
	private String idType;
	@ApiModelProperty(value = "性别")
	private String sex;
	@ApiModelProperty(value = "生日")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date birthday;
	@ApiModelProperty(value = "所属校区")
	private String campus;
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
	@ApiModelProperty(value = "学生类别")
	private String studentType;
	@ApiModelProperty(value = "学制")
	private String educationalSystem;

	/**
	 * ToStringSerializer writes the id as a JSON string, so 1400000000000000001 arrives intact
	 * instead of being rounded by JavaScript clients, whose numbers are exact only up to 2^53; the
	 * same rule applies to majorId and classId.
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
	 * This field is an Integer but is still serialized as text, so 2024 is written as "2024";
	 * clients reading it must parse a string.
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer grade;
	/**
	 * The origin place is held in three forms here: array, display text and raw value. Nothing in
	 * this class keeps them in step, so whoever fills one must fill the others.
	 */
	@ApiModelProperty(value = "生源地数组")
	private String[] originPlaceArray;
	@ApiModelProperty(value = "生源地展示")
	private String originPlaceName;
	@ApiModelProperty(value = "生源地")
	private String originPlace;
	/**
	 * Like birthday, this field is formatted as yyyy-MM-dd, whereas registrationDate further down
	 * is a plain String with no date parsing.
	 */
	@ApiModelProperty(value = "入学日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date enrollmentDate;
	@ApiModelProperty(value = "国籍")
	private String nationality;
	@ApiModelProperty(value = "籍贯")
	private String nativePlace;
	@ApiModelProperty(value = "籍贯地址展示")
	private String nativePlaceName;
	@ApiModelProperty(value = "籍贯数组")
	private String[] nativePlaceArray;
	@ApiModelProperty(value = "户口性质")
	private String householdType;
	@ApiModelProperty(value = "户口所在地")
	private String householdPlace;
	@ApiModelProperty(value = "户口所在地展示")
	private String householdPlaceName;
	@ApiModelProperty(value = "户口所在地数组")
	private String[] householdPlaceArray;
	@ApiModelProperty(value = "乘车所在地展示")
	private String travelLocationName;
	@ApiModelProperty(value = "乘车所在地数组")
	private String[] travelLocationArray;
	@ApiModelProperty(value = "报到院系名称")
	private String deptName;
	@ApiModelProperty(value = "报到专业名称")
	private String majorName;
	@ApiModelProperty(value = "报到班级名称")
	private String className;
	@ApiModelProperty(value = "报到专业数组")
	private String[] registerMajorArray;
	@ApiModelProperty(value = "录取专业名称")
	private String admissionMajorName;
	@ApiModelProperty(value = "录取院系名称")
	private String admissionDeptName;
	@ApiModelProperty(value = "录取专业数组")
	private String[] admissionMajorArray;
	@ApiModelProperty(value = "教标专业数组")
	private String[] teachMajorArray;
	@ApiModelProperty(value = "批次名称")
	private String batchName;
	@ApiModelProperty(value = "家庭地址")
	private String familyAddress;
	@ApiModelProperty(value = "家庭地址展示")
	private String familyAddressName;
	@ApiModelProperty(value = "家庭地址数组")
	private String[] familyAddressArray;
	@ApiModelProperty(value = "家庭详细地址")
	private String familyDetailAddress;
	@ApiModelProperty(value = "现居住地址")
	private String residentialAddress;
	@ApiModelProperty(value = "现居住地址数组")
	private String[] residentialAddressArray;
	@ApiModelProperty(value = "现居住地址展示")
	private String residentialAddressName;
	@ApiModelProperty(value = "现居住地详细地址")
	private String residentialDetailAddress;
	@ApiModelProperty(value = "家庭电话")
	private String familyTel;
	@ApiModelProperty(value = "个人电话")
	private String personalTel;
	@ApiModelProperty(value = "邮政编码")
	private String postalCode;
	@ApiModelProperty(value = "电子邮箱")
	private String email;
	@ApiModelProperty(value = "紧急联系电话")
	private String emergencyTel;
	@ApiModelProperty(value = "紧急联系人")
	private String emergencyPerson;
	@ApiModelProperty(value = "QQ号")
	private String qq;
	@ApiModelProperty(value = "微信号")
	private String wechat;
	/**
	 * The Double is written as text, so 172.5 becomes "172.5"; weight below follows the same rule.
	 */
	@ApiModelProperty(value = "身高")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Double height;
	@ApiModelProperty(value = "体重")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Double weight;
	@ApiModelProperty(value = "是否独生子女")
	private String isOnlyChild;
	@ApiModelProperty(value = "健康状况")
	private String healthStatus;
	@ApiModelProperty(value = "宗教信仰")
	private String religion;
	@ApiModelProperty(value = "既往病史")
	private String medicalHistory;
	@ApiModelProperty(value = "特长")
	private String speciality;
	@ApiModelProperty(value = "备注")
	private String remark;
	/**
	 * These lists are stored and returned as the same reference by the Lombok accessors, so
	 * changing a returned list changes the view itself; they stay null unless set.
	 */
	@ApiModelProperty(value = "家庭成员列表")
	private List<StudentFamily> studentFamily;
	@ApiModelProperty(value = "育人导师/辅导员班主任")
	private List<Teacher> educationTeacherList;
	@ApiModelProperty(value = "宿舍管理员")
	private List<Teacher> dormTeacherList;
	@ApiModelProperty(value = "床位信息")
	private String bedInfo;
	/**
	 * This is a raw Map with no type parameters, so Jackson writes whatever keys and values it
	 * holds, and the compiler checks none of them.
	 */
	@ApiModelProperty(value = "流程事项状态")
	private Map studentMatters;
	/**
	 * The underscore is kept, and Jackson derives the JSON property name row_no from the generated
	 * getRow_no accessor; renaming the field changes the wire name.
	 */
	@ApiModelProperty(value = "报到顺序")
	private String row_no;
	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;
	@ApiModelProperty(value = "考生类别")
	private String candidateType;
	@ApiModelProperty(value = "入学前学校")
	private String preSchool;
	@ApiModelProperty(value = "招生季度")
	private String enrollQuarter;
	@ApiModelProperty(value = "入学方式")
	private String entrancewayType;
	/**
	 * Unlike height and weight, the score fields have no ToStringSerializer, so they are written
	 * as plain JSON numbers such as 118.0.
	 */
	@ApiModelProperty(value = "语文成绩")
	private Double chineseScore;
	@ApiModelProperty(value = "数学成绩")
	private Double mathScores;
	@ApiModelProperty(value = "外语成绩")
	private Double foreignLanguagesScore;
	@ApiModelProperty(value = "综合成绩")
	private Double synthesizeScore;
	@ApiModelProperty(value = "高考总分")
	private Double countScore;
	@ApiModelProperty(value = "通知书号")
	private String noticeNo;
	@ApiModelProperty(value = "科类")
	private String subjectCategory;
	@ApiModelProperty(value = "入学年份")
	private String enrollmentYear;
	@ApiModelProperty(value = "入学年月")
	private String enrollmentMonth;
	/**
	 * This is a String, so any date layout passes through unchecked, unlike the Date fields above.
	 */
	@ApiModelProperty(value = "报到日期")
	private String registrationDate;
	@ApiModelProperty(value = "入校门口")
	private String schoolGateName;
	@ApiModelProperty(value = "邮政单号")
	private String by1;
	@ApiModelProperty(value = "班级qq")
	private String classQQ;
	@ApiModelProperty(value = "是否已采集信息")
	private String hasCollect;
	@ApiModelProperty(value = "性别名称")
	private String sexName;
	@ApiModelProperty(value = "证件类型名称")
	private String idTypeName;
	@ApiModelProperty(value = "学生类别名称")
	private String studentTypeName;
	@ApiModelProperty(value = "入学意向")
	private String enrolIntent;
	/**
	 * The batch ids travel as one String rather than a list, so callers must split it themselves.
	 */
	@ApiModelProperty(value = "批次ids")
	private String batchIds;
	/**
	 * Serialized as a string, like the other Long ids, to keep large values exact in JavaScript
	 * clients.
	 */
	@ApiModelProperty(value = "人脸识别事项id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long faceMatterId;

}
