/*
 * Maps a GreenChannel entity to a GreenChannelVO by copying same-named properties. No fields are
 * added.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.GreenChannel;
import com.drarara.newstudent.vo.GreenChannelVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  包装类,返回视图层所需的字段
 */
public class GreenChannelWrapper extends BaseEntityWrapper<GreenChannel, GreenChannelVO>  {

	/**
	 * Each call returns a new wrapper; nothing is shared.
	 */
	public static GreenChannelWrapper build() {
		return new GreenChannelWrapper();
	}

	@Override
	public GreenChannelVO entityVO(GreenChannel greenChannel) {
		// A null copy throws NullPointerException instead of being returned.
		GreenChannelVO greenChannelVO = Objects.requireNonNull(BeanUtil.copy(greenChannel, GreenChannelVO.class));

		return greenChannelVO;
	}

}
