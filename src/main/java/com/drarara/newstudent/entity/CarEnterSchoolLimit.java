package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * (NEWSTUDENT_CAR_ENTER_LIMIT)实体类
 *
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_CAR_ENTER_LIMIT")
public class CarEnterSchoolLimit extends BasicEntity{

    /**
     * 报到日期
     */
    @TableField("REGISTRATION_DATE")
	private String registrationDate;
    /**
     * 时段类型
     */
    @TableField("INTERVAL_TYPE")
    private Integer intervalType;
    /**
     * 限制数量
     */
    @TableField("LIMIT_QUANTITY")
    private Integer limitQuantity;
}
