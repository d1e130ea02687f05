/*
 * Carries one student's vehicle registration for an arrival appointment. It holds identity,
 * department, major, class, campus and school-year fields, plus the booked date, half-day interval
 * and plate number. Two getters compute their values instead of returning stored fields: the date
 * alias comes from registrationDate and the interval name from intervalType. Values set directly
 * on those two fields are never read back through the getters.
 */
package com.drarara.newstudent.vo;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;

import com.drarara.newstudent.enums.CarAppointmentIntervalTypeEnum;

import io.swagger.annotations.ApiModelProperty;

import java.util.Optional;

import lombok.Data;

import org.apache.commons.lang.StringUtils;

/**
 * 学生车辆申请VO
 *
 */
@Data
public class StudentCarApplyVo {

    @ApiModelProperty("学生id")
    private Long studentId;

    @ApiModelProperty("学号")
    private String studentNo;

    @ApiModelProperty("姓名")
    private String studentName;

    @ApiModelProperty("考生号")
    private String candidateNo;

    @ApiModelProperty("联系电话")
    private String personalTel;

    @ApiModelProperty("院系id")
    private Long deptId;

    @ApiModelProperty("专业id")
    private Long majorId;

    @ApiModelProperty("班级id")
    private Long classId;

    @ApiModelProperty("报到院系名称")
    private String deptName;

    @ApiModelProperty("报到专业名称")
    private String majorName;

    @ApiModelProperty("报到班级名称")
    private String className;

    @ApiModelProperty("校区")
    private Long campus;

    @ApiModelProperty("校区名称")
    private String campusName;

    @ApiModelProperty("学年")
    private String schoolYear;

    @ApiModelProperty("所属年级")
    private Integer grade;

    @ApiModelProperty("预约id")
    private Long appointmentId;

    @ApiModelProperty("登记日期 如2024-08-10")
    private String registrationDate;

    @ApiModelProperty("登记日期别名 如08-10(周五)")
    private String registrationDateAlas;

    @ApiModelProperty("区间类型  1:上午 2:下午 ")
    private Integer intervalType;

    @ApiModelProperty("区间类型名称")
    private String intervalTypeName;

    @ApiModelProperty("车牌号")
    private String numberPlate;

    public String getRegistrationDateAlas() {
        // A null or blank date gives an empty string; otherwise the date is parsed and shown as
        // month-day plus the Chinese weekday in parentheses, so "2024-08-10" starts with "08-10(".
        // A string that does not parse fails inside parseDate instead of falling back to empty.
        return Optional.ofNullable(this.getRegistrationDate())
                .filter(StringUtils::isNotBlank)
                .map(dateStr -> {
                    DateTime dateTime = DateUtil.parseDate(dateStr);
                    // 获取星期几
                    String week = DateUtil.dayOfWeekEnum(dateTime).toChinese("周");
                    return DateUtil.format(dateTime, "MM-dd") + "(" + week + ")";
                })
                .orElse("");
    }

    public String getIntervalTypeName() {
        // Only a null interval type gives an empty name; any other value goes through the enum
        // lookup and returns that constant's name.
        return Optional.ofNullable(this.getIntervalType())
                .map(CarAppointmentIntervalTypeEnum::findByTypeOrThrow)
                .map(CarAppointmentIntervalTypeEnum::getName)
                .orElse("");
    }

}
