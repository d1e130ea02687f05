/*
 * Copies a Handle entity's properties into a new HandleVO. Nothing else is set.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.Handle;
import com.drarara.newstudent.vo.HandleVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  包装类,返回视图层所需的字段
 */
public class HandleWrapper extends BaseEntityWrapper<Handle, HandleVO>  {

	/**
	 * Each call yields a new wrapper instance.
	 */
	public static HandleWrapper build() {
		return new HandleWrapper();
	}

	@Override
	public HandleVO entityVO(Handle handle) {
		// Throws NullPointerException if the copy returns null.
		HandleVO handleVO = Objects.requireNonNull(BeanUtil.copy(handle, HandleVO.class));

		return handleVO;
	}

}
