/*
 * Holds search filters for student car appointments: a key matched against name, student number or
 * examinee number, grade, registration dates, morning or afternoon entry, campus, and college,
 * major and class IDs.
 */
package com.drarara.newstudent.dto;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Chained setters return this, so a query can be built in one expression.
 */
@Data
@Accessors(chain = true)
public class StudentCarAppointmentQueryDto {

    @ApiModelProperty("快捷查询: 姓名/学号/考生号")
    private String queryKey;

    @ApiModelProperty("年级")
    private Integer grade;

    @ApiModelProperty("登记日期list,如[2024-08-10,2024-08-11]")
    private List<String> dateList;

    @ApiModelProperty("入校时间  1:上午 2:下午 ")
    private Integer intervalType;

    @ApiModelProperty("校区")
    private Long campus;

    @ApiModelProperty("院系id")
    private Long deptId;

    @ApiModelProperty("专业id")
    private Long majorId;

    @ApiModelProperty("班级id")
    private Long classId;
}
