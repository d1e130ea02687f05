/*
 * View object for phone-number selection notice confirmations: it extends the PhoneInstruction
 * entity with a quick-search keyword, and equality also compares the inherited entity fields.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.PhoneInstruction;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 手机选号须知确认表视图实体类
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "PhoneInstructionVO对象", description = "手机选号须知确认表")
public class PhoneInstructionVO extends PhoneInstruction {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

}
