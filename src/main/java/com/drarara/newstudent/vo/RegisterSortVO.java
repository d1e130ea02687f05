/*
 * Holds a student's registration order at three levels (school, department and class), each as a
 * string, with Lombok-generated accessors.
 */
package com.drarara.newstudent.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * @Description 学生报到次序的实体
 */
@Data
@ApiModel("学生报到次序")
public class RegisterSortVO {
    @ApiModelProperty("学校中的报到次序")
    String schoolSort;
    @ApiModelProperty("院系中的报到次序")
    String deptSort;
    @ApiModelProperty("班级中的报到次序")
    String classSort;
}
