/*
 * Turns a HandleHistory entity into a HandleHistoryVO by property copy, which is the entityVO
 * conversion this BaseEntityWrapper subclass provides.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.HandleHistory;
import com.drarara.newstudent.vo.HandleHistoryVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  包装类,返回视图层所需的字段
 */
public class HandleHistoryWrapper extends BaseEntityWrapper<HandleHistory, HandleHistoryVO>  {

	public static HandleHistoryWrapper build() {
		return new HandleHistoryWrapper();
	}

	@Override
	public HandleHistoryVO entityVO(HandleHistory handleHistory) {
		// requireNonNull makes a null copy fail with NullPointerException, so the returned view is
		// never null.
		HandleHistoryVO handleHistoryVO = Objects.requireNonNull(BeanUtil.copy(handleHistory, HandleHistoryVO.class));

		return handleHistoryVO;
	}

}
