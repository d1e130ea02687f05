/*
 * Request body that binds a list of sync rules to one form id.
 */
package com.drarara.newstudent.dto;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.newstudent.entity.InfoSyncRule;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * @ClassName : InfoSyncRuleDTO 信息数据同步实体类
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class InfoSyncRuleDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The form id is sent to clients as a string to keep its precision.
     */
    @NotNull(message = "表单id不可为空")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty("新生服务id")
    private Long formId;

    /**
     * The rules list has no constraint, so a null or empty list passes validation.
     */
    @ApiModelProperty("规则列表")
    private List<InfoSyncRule> rules;

}
