/*
 * Maps one row of the V_CLASS_STUPHO_PRINT view, giving for each class its code, name and id, the
 * major and department it belongs to, and a reporting count. It extends no base entity, so
 * Lombok's equals/hashCode covers only the fields declared here.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <p>
 * 视图
 * </p>
 */
@Data
@TableName("V_CLASS_STUPHO_PRINT")
@ApiModel(value = "ClassStuphoPrint对象", description = "班级学生照片打印视图")
public class ClassStuphoPrint implements Serializable {

    private static final long serialVersionUID = 1L;


    @ApiModelProperty(value = "班级编号")
    @TableField("CLASS_CODE")
    private String classCode;

    @ApiModelProperty(value = "班级名称")
    @TableField("CLASS_NAME")
    private String className;

    @ApiModelProperty(value = "专业名称")
    @TableField("MAJOR_NAME")
    private String majorName;

    @ApiModelProperty(value = "专业编号")
    @TableField("MAJOR_CODE")
    private String majorCode;

    @ApiModelProperty(value = "单位名称")
    @TableField("DEPT_NAME")
    private String deptName;

    @ApiModelProperty(value = "单位编号")
    @TableField("DEPT_CODE")
    private String deptCode;

    /**
     * Held as a BigDecimal rather than an integer type, so callers that need a plain count must
     * convert it, for example with statusCount.intValue().
     */
    @ApiModelProperty(value = "报到人数")
    @TableField("STATUS_COUNT")
    private BigDecimal statusCount;

    @ApiModelProperty(value = "班级id")
    @TableField("ID")
    private String id;


}
