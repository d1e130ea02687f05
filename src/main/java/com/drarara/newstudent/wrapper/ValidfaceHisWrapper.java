/*
 * Maps a ValidfaceHis entity to a ValidfaceHisVO by a plain property copy with no extra fields;
 * build() creates a new wrapper instance each time.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.ValidfaceHis;
import com.drarara.newstudent.vo.ValidfaceHisVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 认证记录表包装类,返回视图层所需的字段
 *
 */
public class ValidfaceHisWrapper extends BaseEntityWrapper<ValidfaceHis, ValidfaceHisVO>  {

	public static ValidfaceHisWrapper build() {
		return new ValidfaceHisWrapper();
 	}

	@Override
	public ValidfaceHisVO entityVO(ValidfaceHis validfaceHis) {
		// If BeanUtil.copy yields null, requireNonNull throws NullPointerException instead of
		// returning it to callers.
		ValidfaceHisVO validfaceHisVO = Objects.requireNonNull(BeanUtil.copy(validfaceHis, ValidfaceHisVO.class));

		return validfaceHisVO;
	}

}
