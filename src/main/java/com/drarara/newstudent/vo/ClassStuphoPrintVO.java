/*
 * Extends ClassStuphoPrint with a queryKey search keyword for views. Because of callSuper = true,
 * equals and hashCode also compare the inherited fields.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.ClassStuphoPrint;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 班级学生照片打印 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ClassStuphoPrintVO对象", description = "班级学生照片打印视图")
public class ClassStuphoPrintVO extends ClassStuphoPrint {
    private static final long serialVersionUID = 1L;

    /**
     * 快捷查询关键字
     */
    @ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
