/*
 * Copies InfoTemp entity properties into new InfoTempVO view objects, with build() returning a new
 * wrapper on each call.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.InfoTemp;
import com.drarara.newstudent.vo.InfoTempVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 迎新查询临时表 包装类,返回视图层所需的字段
 */
public class InfoTempWrapper extends BaseEntityWrapper<InfoTemp, InfoTempVO> {

	public static InfoTempWrapper build() {
		return new InfoTempWrapper();
	}

	@Override
	public InfoTempVO entityVO(InfoTemp infoTemp) {
		// requireNonNull throws NullPointerException if the copy yields null instead of passing
		// null to the caller.
		InfoTempVO infoTempVO = Objects.requireNonNull(BeanUtil.copy(infoTemp, InfoTempVO.class));
		return infoTempVO;
	}

}
