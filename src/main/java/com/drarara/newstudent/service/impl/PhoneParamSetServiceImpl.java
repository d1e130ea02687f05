/*
 * Serves phone-number selection parameter settings. The paged and unpaged lists both fix the
 * parameter type to operator and take a date range from the system parameter
 * new_student_start_date, then share one mapper query. It also looks up a setting by school year
 * and deletes by a list of ids, reporting success and failure counts.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.PhoneParamSet;
import com.drarara.newstudent.mapper.PhoneParamSetMapper;
import com.drarara.newstudent.service.IPhoneParamSetService;
import com.drarara.newstudent.vo.PhoneParamSetVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 手机选号参数设置 服务实现类
 *
 */
@Service
public class PhoneParamSetServiceImpl extends BasicServiceImpl<PhoneParamSetMapper, PhoneParamSet> implements IPhoneParamSetService {

	@Override
	public IPage<PhoneParamSetVO> selectPhoneParamSetPage(IPage<PhoneParamSetVO> page, PhoneParamSetVO phoneParamSet) {
		if (StrUtil.isNotBlank(phoneParamSet.getQueryKey())) {
			phoneParamSet.setQueryKey("%" + phoneParamSet.getQueryKey() + "%");
		}
		// The type is forced to operator, whatever the caller sent.
		phoneParamSet.setParamType("operator");
		String param = "new_student_start_date";
		// The parameter holds one date, or two separated by a comma. "a,b" gives start a and end
		// b, and a single value "a" is used for both ends. Text after a second comma is ignored.
		String[] newstuStartDate = SysCache.getParamByKey(param).split(",");
		phoneParamSet.setStartDate(newstuStartDate[0]);
		if (newstuStartDate.length > 1) {
			phoneParamSet.setEndDate(newstuStartDate[1]);
		} else {
			phoneParamSet.setEndDate(newstuStartDate[0]);
		}
		return page.setRecords(baseMapper.selectPhoneParamSetPage(page, phoneParamSet));
	}

	@Override
	public List<PhoneParamSetVO> getPhoneParamSetList(PhoneParamSetVO phoneParamSetVO) {
		if (StrUtil.isNotBlank(phoneParamSetVO.getQueryKey())) {
			phoneParamSetVO.setQueryKey("%" + phoneParamSetVO.getQueryKey() + "%");
		}
		phoneParamSetVO.setParamType("operator");
		String param = "new_student_start_date";
		// Same date-range rule as the paged search: a single value serves as both start and end.
		String[] newstuStartDate = SysCache.getParamByKey(param).split(",");
		phoneParamSetVO.setStartDate(newstuStartDate[0]);
		if (newstuStartDate.length > 1) {
			phoneParamSetVO.setEndDate(newstuStartDate[1]);
		} else {
			phoneParamSetVO.setEndDate(newstuStartDate[0]);
		}
		// The unpaged list reuses the paged mapper query, called with a null page.
		return baseMapper.selectPhoneParamSetPage(null, phoneParamSetVO);
	}

	@Override
	public PhoneParamSet getInstructionBySchoolYear(String schoolYear) {
		// Passes the fixed value other together with the school year.
		return baseMapper.getInstructionBySchoolYear(schoolYear, "other");
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		// Same counting delete as the notice service: each id is removed on its own, and a failure
		// only adds to the failure count.
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "手机选号参数设置表已被使用，不可删除"));
	}

	@Transactional
	boolean deleteById(Long id) {
		return removeById(id);
	}
}
