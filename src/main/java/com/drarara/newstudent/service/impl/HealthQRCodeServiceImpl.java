/*
 * Health-code records are read one page at a time through the mapper with an optional keyword
 * filter. A submit call writes a single record, updating it or inserting it.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.HealthQRCode;
import com.drarara.newstudent.mapper.HealthQRCodeMapper;
import com.drarara.newstudent.service.IHealthQRCodeService;
import com.drarara.newstudent.vo.HealthQRCodeVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 健康码 服务实现类
 *
 */
@Service
public class HealthQRCodeServiceImpl extends BasicServiceImpl<HealthQRCodeMapper, HealthQRCode> implements IHealthQRCodeService {

	@Override
	public IPage<HealthQRCodeVO> selectHealthQrCodePage(IPage<HealthQRCodeVO> page, HealthQRCodeVO healthQrCode) {
		if (StrUtil.isNotBlank(healthQrCode.getQueryKey())) {
			// Wraps the keyword in "%" for a LIKE match. This changes the caller's VO, so passing
			// the same object twice wraps it again.
			healthQrCode.setQueryKey("%" + healthQrCode.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectHealthQrCodePage(page, healthQrCode));
	}

	/**
	 * 提交健康码：记录id即学生id，已有则修改，否则新增
	 */
	@Override
	public Boolean submit(HealthQRCode healthQrCode) {
		// MyBatis-Plus saveOrUpdate updates the row whose id matches and inserts otherwise.
		return saveOrUpdate(healthQrCode);
	}

}
