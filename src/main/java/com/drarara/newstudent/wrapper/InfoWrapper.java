/*
 * Copies an Info entity's properties into a new InfoVO and adds nothing.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.Info;
import com.drarara.newstudent.vo.InfoVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  包装类,返回视图层所需的字段
 */
public class InfoWrapper extends BaseEntityWrapper<Info, InfoVO>  {

	public static InfoWrapper build() {
		return new InfoWrapper();
	}

	@Override
	public InfoVO entityVO(Info info) {
		// requireNonNull rejects a null copy with NullPointerException, so callers never receive
		// null.
		InfoVO infoVO = Objects.requireNonNull(BeanUtil.copy(info, InfoVO.class));

		return infoVO;
	}

}
