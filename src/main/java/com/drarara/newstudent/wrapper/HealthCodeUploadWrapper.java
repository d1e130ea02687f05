/*
 * Turns a HealthCodeUpload entity into a HealthCodeUploadVO by copying same-named properties, and
 * adds no derived fields.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.HealthCodeUpload;
import com.drarara.newstudent.vo.HealthCodeUploadVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 健康码上传 包装类,返回视图层所需的字段
 */
public class HealthCodeUploadWrapper extends BaseEntityWrapper<HealthCodeUpload, HealthCodeUploadVO> {

	public static HealthCodeUploadWrapper build() {
		return new HealthCodeUploadWrapper();
	}

	@Override
	public HealthCodeUploadVO entityVO(HealthCodeUpload healthCodeUpload) {
		// A null result from BeanUtil.copy makes requireNonNull throw NullPointerException, so
		// callers never receive a null view object.
		HealthCodeUploadVO healthCodeUploadVO = Objects.requireNonNull(BeanUtil.copy(healthCodeUpload, HealthCodeUploadVO.class));
		return healthCodeUploadVO;
	}

}
