/*
 * Maps an AifacePhoto entity to an AifacePhotoVO by property copy, which is the entityVO
 * conversion the BaseEntityWrapper base class declares.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.AifacePhoto;
import com.drarara.newstudent.vo.AifacePhotoVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  包装类,返回视图层所需的字段
 */
public class AifacePhotoWrapper extends BaseEntityWrapper<AifacePhoto, AifacePhotoVO>  {

	public static AifacePhotoWrapper build() {
		return new AifacePhotoWrapper();
	}

	@Override
	public AifacePhotoVO entityVO(AifacePhoto aifacePhoto) {
		// If the copy returns null, requireNonNull raises NullPointerException here instead of
		// passing null to the caller.
		AifacePhotoVO aifacePhotoVO = Objects.requireNonNull(BeanUtil.copy(aifacePhoto, AifacePhotoVO.class));

		return aifacePhotoVO;
	}

}
