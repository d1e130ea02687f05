/*
 * Carries one student's dormitory-management data for API responses: batch, identity and admission
 * numbers, department and major, bed, exam photo and green-channel flag. Lombok's @Data generates
 * accessors, equals, hashCode and toString.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 寝室管理 视图实体类
 *
 */
@Data
public class InfoDormVO {

	@ApiModelProperty(value = "批次名称")
	private String batchName;
	/**
	 * Jackson writes the id as a JSON string through ToStringSerializer, so large Long values keep
	 * every digit in JavaScript clients; null ids go to NumNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "批次id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long batchId;
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "性别")
	private String sex;
	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;
	@ApiModelProperty(value = "通知书号")
	private String noticeNo;
	@ApiModelProperty(value = "证件类型")
	private String idType;
	@ApiModelProperty(value = "证件号码")
	private String idCard;
	@ApiModelProperty(value = "院系专业")
	private String deptMajorName;
	@ApiModelProperty(value = "院系")
	private String deptName;
	@ApiModelProperty(value = "专业")
	private String majorName;
	@ApiModelProperty(value = "学生类别")
	private String studentType;
	@ApiModelProperty(value = "床位信息")
	private String bedInfo;
	@ApiModelProperty(value = "高考照片")
	private String examsPhoto;
	@ApiModelProperty(value = "是否存在通过的绿色通道")
	private String isPassGreenChannel;
}
