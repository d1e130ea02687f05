/*
 * A MyBatis-Plus entity for table NEWSTUDENT_SELF_FACE_RECORD, holding one face-recognition
 * attempt made during self check-in. It stores the student id, the face photo string, and the
 * response code, message and time cost. It also keeps the two comparison scores with their result
 * flags and the combined check result, all stored as Strings rather than numbers. The id and
 * studentId are written to JSON as strings, which keeps large Long values exact in JavaScript
 * clients. Because of @EqualsAndHashCode(callSuper = false), equality uses only the fields
 * declared here. createTime has no @TableField, so its column follows the global MyBatis-Plus
 * naming settings. It uses the same "yyyy-MM-dd HH:mm:ss" pattern for request binding and for JSON
 * output.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * <p>
 * 迎新自主报到人脸识别记录实体类
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("NEWSTUDENT_SELF_FACE_RECORD")
@ApiModel(value = "SelfFaceRecord对象", description = "迎新自主报到人脸识别记录")
public class SelfFaceRecord implements Serializable {

	/**
	 * Kept at 1L so that Java serialization still accepts stored or cached instances after
	 * compatible edits; changing it invalidates every previously serialized record.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	@JsonSerialize( using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "主键")
	@TableId(value ="ID")
	private Long id;
	/**
	 * 学生ID
	 */
	@JsonSerialize( using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "学生ID")
	@TableField(value ="STUDENT_ID")
	private Long studentId;
	/**
	 * 人脸照片
	 */
	@ApiModelProperty(value = "人脸照片")
	@TableField(value ="FACE_PHOTO")
	private String facePhoto;
	/**
	 * 返回状态码，1表示成功，其他代码为其他失败信息
	 */
	@ApiModelProperty(value = "返回状态码，1表示成功，其他代码为其他失败信息")
	@TableField(value ="CODE")
	private Integer code;
	/**
	 * 返回错误消息，当code不为1时，显示错误信息的描述
	 */
	@ApiModelProperty(value = "返回错误消息，当code不为1时，显示错误信息的描述")
	@TableField(value ="MSG")
	private String msg;
	/**
	 * 接口响应所花费的处理时间，单位为毫秒
	 */
	@ApiModelProperty(value = "接口响应所花费的处理时间，单位为毫秒")
	@TableField(value ="TIMECOST")
	private String timecost;
	/**
	 * 与底库照片比对比对分 最高1，最低0
	 */
	@ApiModelProperty(value = "与底库照片比对比对分 最高1，最低0")
	@TableField(value ="SCORE1")
	private String score1;
	/**
	 * 与底库照片比对比对结果状态码，1验证结果为真，0验证结果为假
	 */
	@ApiModelProperty(value = "与底库照片比对比对结果状态码，1验证结果为真，0验证结果为假")
	@TableField(value ="RESULT1")
	private String result1;
	/**
	 * 与公安部身份证照片比对比对分 最高1，最低0
	 */
	@ApiModelProperty(value = "与公安部身份证照片比对比对分 最高1，最低0")
	@TableField(value ="SCORE2")
	private String score2;
	/**
	 * 与公安部身份证照片比对比对结果状态码，1验证结果为真，0验证结果为假
	 */
	@ApiModelProperty(value = "与公安部身份证照片比对比对结果状态码，1验证结果为真，0验证结果为假")
	@TableField(value ="RESULT2")
	private String result2;
	/**
	 * 认定结果，两个对比均为真时才真
	 */
	@ApiModelProperty(value = "认定结果，两个对比均为真时才真")
	@TableField(value ="CHECK_RESULT")
	private String checkResult;
	/**
	 * 创建时间
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@ApiModelProperty(value = "创建时间")
	private Date createTime;


}
