/*
 * Serves the phone-number selection notice confirmation records: a paged search with a LIKE
 * keyword, and a bulk delete that reports how many ids were removed and how many failed.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.PhoneInstruction;
import com.drarara.newstudent.mapper.PhoneInstructionMapper;
import com.drarara.newstudent.service.IPhoneInstructionService;
import com.drarara.newstudent.vo.PhoneInstructionVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 手机选号须知确认表 服务实现类
 *
 */
@Service
public class PhoneInstructionServiceImpl extends BasicServiceImpl<PhoneInstructionMapper, PhoneInstruction> implements IPhoneInstructionService {

	@Override
	public IPage<PhoneInstructionVO> selectPhoneInstructionPage(IPage<PhoneInstructionVO> page, PhoneInstructionVO phoneInstruction) {
		// The search text is wrapped in % for a LIKE match and written back into the passed
		// object.
		if (StrUtil.isNotBlank(phoneInstruction.getQueryKey())) {
			phoneInstruction.setQueryKey("%" + phoneInstruction.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectPhoneInstructionPage(page, phoneInstruction));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		// Ids are removed one at a time, so a failed removal only raises the failure count and the
		// loop goes on. For example, three ids with one failing report 2 deleted and 1 failed. The
		// message always ends with the fixed in-use reason.
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "手机选号须知确认表已被使用，不可删除"));
	}

	@Transactional
	boolean deleteById(Long id) {
		return removeById(id);
	}
}
