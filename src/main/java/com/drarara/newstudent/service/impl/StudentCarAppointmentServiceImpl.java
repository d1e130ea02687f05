/*
 * Looks up student vehicle appointments: per-date statistics come straight from the mapper for the
 * given date list. The appointment page query first trims the search key and turns it into a LIKE
 * pattern.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.StudentCarAppointmentQueryDto;
import com.drarara.newstudent.entity.StudentCarAppointment;
import com.drarara.newstudent.mapper.StudentCarAppointmentMapper;
import com.drarara.newstudent.service.IStudentCarAppointmentService;
import com.drarara.newstudent.vo.CarAppointmentStatisticsVo;
import com.drarara.newstudent.vo.StudentCarApplyVo;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 车辆预约信息表 服务实现类
 */
@Slf4j
@Service
public class StudentCarAppointmentServiceImpl extends BasicServiceImpl<StudentCarAppointmentMapper, StudentCarAppointment> implements IStudentCarAppointmentService {

	@Override
	public List<CarAppointmentStatisticsVo> queryCarAppointmentStatistics(List<String> dateList) {
		// The date list is passed through unchanged, with no checks for empty or null.
		return baseMapper.queryCarAppointmentStatistics(dateList);
	}

	@Override
	public List<StudentCarApplyVo> queryPage(StudentCarAppointmentQueryDto queryDto, IPage<StudentCarApplyVo> page) {
		if (StrUtil.isNotBlank(queryDto.getQueryKey())) {
			// The key is trimmed before wrapping, so " abc " becomes "%abc%" on the caller's dto;
			// a blank key is left as it is.
			queryDto.setQueryKey("%" + queryDto.getQueryKey().trim() + "%");
		}
		return baseMapper.queryAppointmentPage(queryDto, page);
	}

}
