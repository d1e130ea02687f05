/*
 * Holds one row of new-student statistics: an item's name and code, its total and completed
 * counts, and optional college, major and class names. The itemStatistics field holds child rows
 * of the same type, so a response can form a tree of items. Jackson writes the id as a string, and
 * BaseDataNullJsonSerializer handles a null id.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * @Classname NewsStatisticsVO
 */
@ApiModel(value = "NewsStatisticsVO", description = "迎新统计")
@Data
public class NewsStatisticsVO implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized instances readable after compatible field
     * changes, and this applies to the nested itemStatistics elements as well, since they are the
     * same class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * id
     */
    @ApiModelProperty("id")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long id;

    /**
     * 项目名称
     */
    @ApiModelProperty("项目名称")
    private String itemName;

    /**
     * 项目编码
     */
    @ApiModelProperty("项目编码")
    private String itemCode;

    /**
     * 总人数
     */
    @ApiModelProperty("总人数")
    private String cntTotal;

    /**
     * 已人数
     */
    @ApiModelProperty("已人数")
    private String cntAlready;

    /**
     * 部门名称
     */
    @ApiModelProperty("学院")
    private String deptName;

    /**
     * 专业名称
     */
    @ApiModelProperty("专业")
    private String majorName;

    /**
     * 班级名称
     */
    @ApiModelProperty("班级")
    private String className;

    /**
     * 子项目统计
     */
    @ApiModelProperty("子项目统计")
    private List<NewsStatisticsVO> itemStatistics;


}
