/*
 * Extends the DivisionRule entity with view data for the class-division settings screen. It adds a
 * quick query key, the list of rule detail views, department, major and creator names, rule
 * strings for class code, class name and student number, and a department id list. Because equals
 * and hashCode call the superclass, two views are equal only when both added and inherited fields
 * match.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.DivisionRule;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 分班设置
 */
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "DivisionRuleVO对象", description = "分配规则管理")
public class DivisionRuleVO extends DivisionRule {

    private static final long serialVersionUID = 1L;

    /**
     * 快捷查询关键字
     */
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    /**
     * 规则详情信息列表
     */
    @ApiModelProperty(value = "规则详情信息列表")
    private List<DivisionRuleDetailVO> ruleDetailVOList;

    @ApiModelProperty(value = "院系名称")
    private String deptName;

    @ApiModelProperty(value = "专业名称")
    private String majorName;

    @ApiModelProperty(value = "创建人姓名")
    private String createUserName;

    @ApiModelProperty(value = "班级代码规则")
    private String classCodeRule;

    @ApiModelProperty(value = "班级名称规则")
    private String classNameRule;

    @ApiModelProperty(value = "学号规则")
    private String stuNoRule;

    @ApiModelProperty(value = "院系列表")
    private List<Long> deptIdList;

}
