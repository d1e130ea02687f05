/*
 * Carries one form field's value together with the rule and target table column it maps to, so the
 * value can be written into a database table.
 */
package com.drarara.newstudent.dto;

import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * @ClassName : SyncFieldDTO 信息数据同步实体类
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class SyncFieldDTO implements Serializable {
    private static final long serialVersionUID = 1L;

	/**
	 * ToStringSerializer writes the Long as a JSON string, so JavaScript clients get ids beyond
	 * 2^53 without losing precision.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "数据ID")
	private Long dataId;
    
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "规则ID")
	private Long ruleId;
    
	/**
	 * fieldId is serialized the same way as dataId and ruleId.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "字段ID")
	private Long fieldId;

	@ApiModelProperty(value = "表单字段")
	private String formField;
	
	@ApiModelProperty(value = "表单字段类型")
    private String formFieldType;
	
	@ApiModelProperty(value = "目标表名称")
    private String tableName;
	
	@ApiModelProperty(value = "目标表字段")
    private String tableField;
	
	/**
	 * Kept next to tableField as the target column's type; formFieldType holds the type on the
	 * form side.
	 */
	@ApiModelProperty(value = "目标表字段")
    private String dbFieldType;
	
	/**
	 * This is the only field that names a column for MyBatis-Plus.
	 */
	@ApiModelProperty(value = "表单数据名称")
	@TableField("DATA_NAME")
	private String dataName;
	
	/**
	 * A value is held in one of two slots: text goes in dataValue, dates in dateValue.
	 */
	@ApiModelProperty(value = "字符类型数据值")
    private String dataValue;
	
	@ApiModelProperty(value = "date类型数据值")
	private Date dateValue;

}
