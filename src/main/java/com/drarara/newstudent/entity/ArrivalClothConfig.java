/*
 * Maps a row of NEWSTUDENT_ARRIVAL_CLOTH_CONFIG: a configuration type with a start and end time
 * that bound an arrival or clothing registration window. Both times use DateUtil.PATTERN_DATETIME
 * for request binding and JSON, so they keep the time of day, unlike the date-only Batch dates. It
 * extends BasicEntity rather than TenantBasicEntity.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Date;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 抵校登记、服装登记时间配置实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_ARRIVAL_CLOTH_CONFIG")
@ApiModel(value = "ArrivalClothConfig对象", description = "抵校登记、服装登记时间配置")
public class ArrivalClothConfig extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 配置类型
	 */
	@ApiModelProperty(value = "配置类型")
	@TableField("TYPE")
	private String type;
	/**
	 * 开始时间
	 */
	@DateTimeFormat(pattern = DateUtil.PATTERN_DATETIME)
	@JsonFormat(pattern = DateUtil.PATTERN_DATETIME)
	@ApiModelProperty(value = "开始时间")
	@TableField("START_TIME")
	private Date startTime;
	/**
	 * 结束时间
	 */
	@DateTimeFormat(pattern = DateUtil.PATTERN_DATETIME)
	@JsonFormat(pattern = DateUtil.PATTERN_DATETIME)
	@ApiModelProperty(value = "结束时间")
	@TableField("END_TIME")
	private Date endTime;

}
