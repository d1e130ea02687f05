/*
 * Maps a row of NEWSTUDENT_VALIDFACE_HIS that logs one person-and-ID verification call: the
 * ID-card number and name that were sent, and the reply split into code, message, result, content
 * and data text. Similarity and validateResult are also kept as strings.
 * AiFaceRegisterServiceImpl.saveVFResult fills them with String.valueOf of the parsed numbers and
 * stores the whole raw reply in both content and result.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.BasicEntity;

/**
 * 人证核验记录实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_VALIDFACE_HIS")
@ApiModel(value = "ValidfaceHis对象", description = "人证核验记录")
public class ValidfaceHis extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 身份证号
	 */
	@ApiModelProperty(value = "身份证号")
	@TableField("ID_CARD")
	private String idCard;
	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	@TableField("STUDENT_NAME")
	private String studentName;
	/**
	 * 返回编码
	 */
	@ApiModelProperty(value = "返回编码")
	@TableField("CODE")
	private String code;
	/**
	 * 返回信息
	 */
	@ApiModelProperty(value = "返回信息")
	@TableField("MESSAGE")
	private String message;
	/**
	 * 返回结果
	 */
	@ApiModelProperty(value = "返回结果")
	@TableField("RESULT")
	private String result;
	/**
	 * 返回内容
	 */
	@ApiModelProperty(value = "返回内容")
	@TableField("CONTENT")
	private String content;
	/**
	 * 返回数据
	 */
	@ApiModelProperty(value = "返回数据")
	@TableField("DATA")
	private String data;
	/**
	 * 相似度
	 */
	@ApiModelProperty(value = "相似度")
	@TableField("SIMILARITY")
	private String similarity;
	/**
	 * 核验结果
	 */
	@ApiModelProperty(value = "核验结果")
	@TableField("VALIDATE_RESULT")
	private String validateResult;

}
