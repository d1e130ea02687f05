/*
 * Maps a DivisionComponent entity to a DivisionComponentVO by property copy. It hands out one
 * shared wrapper, created lazily through a holder class behind a private constructor.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.DivisionComponent;
import com.drarara.newstudent.vo.DivisionComponentVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  包装类,返回视图层所需的字段
 */
public class DivisionComponentWrapper extends BaseEntityWrapper<DivisionComponent, DivisionComponentVO>  {

	private DivisionComponentWrapper() {

	}

	/**
	 * The JVM initializes this nested class only once, when build() first reads its field, so
	 * every build() call returns the same wrapper.
	 */
	private static class SingleHolder {
		private static final DivisionComponentWrapper divisionComponentWrapper = new DivisionComponentWrapper();
	}

	public static DivisionComponentWrapper build() {
		return SingleHolder.divisionComponentWrapper;
	}

	@Override
	public DivisionComponentVO entityVO(DivisionComponent divisionComponent) {
		DivisionComponentVO divisionComponentVO = Objects.requireNonNull(BeanUtil.copy(divisionComponent, DivisionComponentVO.class));

		return divisionComponentVO;
	}

}
