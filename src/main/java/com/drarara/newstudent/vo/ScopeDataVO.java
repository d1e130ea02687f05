/*
 * Holds a user's data-permission scope as two id lists: the departments a department head manages
 * and the classes a counselor or head teacher leads.
 */
package com.drarara.newstudent.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 数据权限范围
 *
 */
@Data
@ApiModel(value = "ScopeDataVO", description = "数据权限")
public class ScopeDataVO  implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("院系负责人 - 负责院系列表")
    private List<Long> deptIds;

    @ApiModelProperty("辅导员、班主任 - 带班列表")
    private List<Long> classIds;

}
