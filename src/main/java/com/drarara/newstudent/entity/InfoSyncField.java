/*
 * Maps a row of NEWSTUDENT_INFO_SYNC_FIELD describing one collected field that may be
 * synchronized: its name and type, and the target table and column it is written to. InfoSyncLog
 * stores the same target table and column pair alongside a fieldId.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.BasicEntity;

/**
 * 采集信息可同步字段表实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_INFO_SYNC_FIELD")
@ApiModel(value = "InfoSyncField对象", description = "采集信息可同步字段表")
public class InfoSyncField extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 字段名称
	 */
	@ApiModelProperty(value = "字段名称")
	@TableField("FIELD_NAME")
	private String fieldName;
	/**
	 * 字段类型
	 */
	@ApiModelProperty(value = "字段类型")
	@TableField("FIELD_TYPE")
	private String fieldType;
	/**
	 * 目标表名称
	 */
	@ApiModelProperty(value = "目标表名称")
	@TableField("TABLE_NAME")
	private String tableName;
	/**
	 * 目标表字段
	 */
	@ApiModelProperty(value = "目标表字段")
	@TableField("TABLE_FIELD")
	private String tableField;

}
