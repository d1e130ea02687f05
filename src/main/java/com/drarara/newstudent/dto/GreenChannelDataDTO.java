/*
 * Request body for saving green-channel form data: which form it belongs to, the rows that were
 * filled in, and optionally the student.
 */
package com.drarara.newstudent.dto;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.newstudent.entity.GreenChannelData;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * @ClassName : GreenChannelDataDTO 绿色通道实体类
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class GreenChannelDataDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    @NotNull(message = "表单标识不可为空")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty("表单ID")
    private Long formId;

    @NotEmpty(message = "数据列表不可为空")
    @ApiModelProperty("表单数据列表")
    private List<GreenChannelData> dataList;

    /**
     * studentId has no constraint, and no serializer is set, so it is written as a JSON number,
     * unlike formId.
     */
    @ApiModelProperty("学生ID")
    private Long studentId;


}
