/*
 * Carries the filter values for a statistics query: school year, the caller's user and role, a
 * department, major and class scope, a scope type, and lists of batch and scope ids. Lombok's
 * @Data supplies the accessors.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

@Data
@ApiModel
public class CountParamVO {
    @ApiModelProperty(value = "学年")
    private String schoolYear;
    @ApiModelProperty(value = "当前用户")
    private Long userId;
    @ApiModelProperty(value = "当前角色")
    private Long roleId;

    /**
     * Department, major and class ids are written to JSON as strings, so long ids keep every digit
     * in JavaScript clients. userId and roleId have no such serializer and stay numbers.
     */
    @ApiModelProperty(value = "院系id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long deptId;
    @ApiModelProperty(value = "专业id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long majorId;
    @ApiModelProperty(value = "班级 id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long classId;

    @ApiModelProperty(value = "所属角色权限")
    private String scopeType;

    @ApiModelProperty(value = "批次列表")
    private List<Long> batchIdList;
    @ApiModelProperty(value = "所加权限列表")
    private List<Long> scopeIdList;

}
