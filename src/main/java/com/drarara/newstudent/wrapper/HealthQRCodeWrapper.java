/*
 * Maps HealthQRCode entities onto HealthQRCodeVO view objects by plain property copy, with no
 * extra fields computed.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.HealthQRCode;
import com.drarara.newstudent.vo.HealthQRCodeVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 健康码 包装类,返回视图层所需的字段
 */
public class HealthQRCodeWrapper extends BaseEntityWrapper<HealthQRCode, HealthQRCodeVO> {

	public static HealthQRCodeWrapper build() {
		return new HealthQRCodeWrapper();
	}

	@Override
	public HealthQRCodeVO entityVO(HealthQRCode healthQRCode) {
		// requireNonNull raises NullPointerException when the copy yields null, so a non-null view
		// is returned whenever this method returns.
		HealthQRCodeVO healthQrCodeVO = Objects.requireNonNull(BeanUtil.copy(healthQRCode, HealthQRCodeVO.class));
		return healthQrCodeVO;
	}

}
