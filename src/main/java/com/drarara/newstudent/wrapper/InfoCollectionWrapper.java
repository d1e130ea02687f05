/*
 * Produces InfoCollectionVO view objects from InfoCollection entities by copying same-named
 * properties, with build() creating a new wrapper each time.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.InfoCollection;
import com.drarara.newstudent.vo.InfoCollectionVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 信息采集包装类,返回视图层所需的字段
 */
public class InfoCollectionWrapper extends BaseEntityWrapper<InfoCollection, InfoCollectionVO>  {

	public static InfoCollectionWrapper build() {
		return new InfoCollectionWrapper();
 	}

	@Override
	public InfoCollectionVO entityVO(InfoCollection infoCollection) {
		// When BeanUtil.copy returns null, requireNonNull throws NullPointerException, so this
		// method returns only non-null view objects.
		InfoCollectionVO infoCollectionVO = Objects.requireNonNull(BeanUtil.copy(infoCollection, InfoCollectionVO.class));
		return infoCollectionVO;
	}

}
