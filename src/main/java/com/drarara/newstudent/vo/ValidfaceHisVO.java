/*
 * Extends the ValidfaceHis entity with extra view fields: a quick-search keyword, candidate and
 * student numbers, name, ID card, department, major and class. Lombok generates the accessors, and
 * equals/hashCode also compare the inherited entity fields.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.ValidfaceHis;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ValidfaceHisVO对象", description = "ValidfaceHisVO对象")
public class ValidfaceHisVO extends ValidfaceHis {
	private static final long serialVersionUID = 1L;
	/**
	 * The Swagger labels on these added fields describe them to API consumers.
	 */
	@ApiModelProperty("快捷查询关键字")
	private String queryKey;
	@ApiModelProperty("考生号")
	private String candidateNo;
	@ApiModelProperty("学号")
	private String studentNo;
	@ApiModelProperty("姓名")
	private String studentName;
	@ApiModelProperty("身份证号")
	private String idCard;
	@ApiModelProperty("院系")
	private String deptName;
	@ApiModelProperty("专业")
	private String majorName;
	@ApiModelProperty("班级")
	private String className;
}
