/*
 * Holds a list of field definitions as the column set of a sub-form, with accessors generated by
 * Lombok.
 */
package com.drarara.newstudent.vo;

import io.swagger.annotations.ApiModel;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 迎新服务表单字段对象
 */
@Data
@ApiModel(value = "FormChildVO对象", description = "迎新服务表单字段对象")
public class FormChildVO implements Serializable {

    private static final long serialVersionUID = -3800354267365201342L;

    private List<FieldVO> column;
}
