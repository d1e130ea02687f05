/*
 * MyBatis-Plus entity mapping one row of newstudent_screen_card, a student's QR check-in record
 * for the new-student screen. It holds the student's identity, department, major and class codes
 * with their names, school, department and class ranks, the school year, the registration time and
 * three photo fields. It extends TenantBasicEntity, so tenant and base columns come from the
 * parent rather than being declared here.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Lombok generates getters, setters and toString; equals and hashCode also include the inherited
 * parent fields, so two rows with the same student data but different base fields are not equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("newstudent_screen_card")
@ApiModel(value = "screenCard对象", description = "新生信息大屏二维码打卡")
public class ScreenCard extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学生ID")
	@TableField(value = "STUDENT_ID")
	private Long studentId;

	@ApiModelProperty(value = "学号")
	@TableField(value = "STUDENT_NO")
	private String studentNo;

	@ApiModelProperty(value = "学生姓名")
	@TableField(value = "STUDENT_NAME")
	private String studentName;

	@ApiModelProperty(value = "院系编码")
	@TableField(value = "DEPT_CODE")
	private String deptCode;

	@ApiModelProperty(value = "专业编码")
	@TableField(value = "MAJOR_CODE")
	private String majorCode;

	@ApiModelProperty(value = "班级编码")
	@TableField(value = "CLASS_CODE")
	private String classCode;

	@ApiModelProperty(value = "院系")
	@TableField(value = "DEPT_NAME")
	private String deptName;

	@ApiModelProperty(value = "专业")
	@TableField(value = "MAJOR_NAME")
	private String majorName;

	@ApiModelProperty(value = "班级")
	@TableField(value = "CLASS_NAME")
	private String className;

	/**
	 * Ranks are nullable Integer, so a missing rank stays null rather than becoming zero.
	 */
	@ApiModelProperty(value = "学校排名")
	@TableField(value = "SCHOOL_RANK")
	private Integer schoolRank;

	@ApiModelProperty(value = "学院排名")
	@TableField(value = "DEPT_RANK")
	private Integer deptRank;

	@ApiModelProperty(value = "班级排名")
	@TableField(value = "CLASS_RANK")
	private Integer classRank;

	@ApiModelProperty(value = "学年")
	@TableField(value = "SCHOOL_YEAR")
	private String schoolYear;

	/**
	 * The pattern only steers Spring's binding of request text such as year-month-day followed by
	 * 24-hour time with seconds; it does not set the JSON output format.
	 */
	@ApiModelProperty(value = "报道时间")
	@TableField(value = "REGISTER_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date registerTime;

	@ApiModelProperty(value = "高考照片")
	@TableField(value = "EXAMS_PHOTO")
	private String examsPhoto;

	@ApiModelProperty(value = "人脸照片")
	@TableField(value = "FACE_PHOTO")
	private String facePhoto;

	@ApiModelProperty(value = "在校生照片")
	@TableField(value = "STUDENT_PHOTO")
	private String studentPhoto;
}
