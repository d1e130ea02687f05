/*
 * Pages major-direction records by handing the VO filters to the mapper's selectDirectionPage and
 * storing the returned rows on the given page.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.MajorDirection;
import com.drarara.newstudent.mapper.MajorDirectionMapper;
import com.drarara.newstudent.service.IMajorDirectionService;
import com.drarara.newstudent.vo.MajorDirectionVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 方向选择
 */
@Service
public class MajorDirectionServiceImpl extends BasicServiceImpl<MajorDirectionMapper, MajorDirection> implements IMajorDirectionService {

	@Override
	public IPage<MajorDirectionVO> selectPage(IPage<MajorDirectionVO> page, MajorDirectionVO vo) {
		// A null VO is accepted. A non-blank key is trimmed and wrapped in % for a LIKE match,
		// which changes the caller's VO in place.
		if (vo != null && StrUtil.isNotBlank(vo.getQueryKey())) {
			vo.setQueryKey("%" + vo.getQueryKey().trim() + "%");
		}
		List<MajorDirectionVO> list = baseMapper.selectDirectionPage(page, vo);
		return page.setRecords(list);
	}

}
