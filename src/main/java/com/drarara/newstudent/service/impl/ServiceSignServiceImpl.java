/*
 * Stores and reads signature records keyed by service id and student id, updating an existing
 * record instead of inserting a second one. Both public methods look the record up through
 * getSign.
 */
package com.drarara.newstudent.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.newstudent.entity.ServiceSign;
import com.drarara.newstudent.mapper.ServiceSignMapper;
import com.drarara.newstudent.service.IServiceSignService;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;

import java.util.List;

/**
 * 服务办理(ServiceSign)表服务实现类
 *
 */
@Service
public class ServiceSignServiceImpl extends BasicServiceImpl<ServiceSignMapper, ServiceSign> implements IServiceSignService {

	/**
	 * 根据业务id 和学生id 获取签名
	 */
	@Override
	public String getSignByServiceId(Long id, Long studentId) {
		// Returns null both when no record exists and when the newest record has no photo.
		ServiceSign sign = this.getSign(id, studentId);
		return sign == null ? null : sign.getSignaturePhoto();
	}

	/**
	 * 处理报到单签字：学生在该服务下已有签名则修改，否则新增
	 */
	@Override
	public R handleSign(ServiceSign serviceSign) {
		ServiceSign old = this.getSign(serviceSign.getServiceId(), serviceSign.getStudentId());
		if (old != null) {
			// Copying the old id makes updateById overwrite that row, so signing again replaces
			// the photo instead of adding a row.
			serviceSign.setId(old.getId());
			return R.status(this.updateById(serviceSign));
		}
		return R.status(this.save(serviceSign));
	}

	private ServiceSign getSign(Long serviceId, Long studentId) {
		// A list is fetched so that several rows for the same pair are tolerated. Sorting by
		// update time descending makes the newest one win, and an empty result yields null.
		List<ServiceSign> list = this.list(Wrappers.<ServiceSign>lambdaQuery()
			.eq(ServiceSign::getServiceId, serviceId)
			.eq(ServiceSign::getStudentId, studentId)
			.orderByDesc(ServiceSign::getUpdateTime));
		return list.isEmpty() ? null : list.get(0);
	}

}
