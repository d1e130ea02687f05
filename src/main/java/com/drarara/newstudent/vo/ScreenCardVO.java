/*
 * View type for screen QR-code check-ins that adds no fields to ScreenCard; equals leaves out
 * inherited fields since callSuper is false.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.ScreenCard;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  视图实体类
 */
@EqualsAndHashCode(callSuper = false)
@Data
@ApiModel(value = "ScreenCardVO对象", description = "屏二维码打卡")
public class ScreenCardVO extends ScreenCard {
	private static final long serialVersionUID = 1L;


}
