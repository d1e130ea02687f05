/*
 * Service that reads and saves green-channel recall records through the mapper inherited from
 * BasicServiceImpl, treating the table as holding one record that callers fetch and overwrite.
 */
package com.drarara.newstudent.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.newstudent.entity.GreenRecall;
import com.drarara.newstudent.mapper.GreenRecallMapper;
import com.drarara.newstudent.service.IGreenRecallService;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;

/**
 * 绿色通道接口返回实现类
 */
@Service
public class GreenRecallServiceImpl extends BasicServiceImpl<GreenRecallMapper, GreenRecall> implements IGreenRecallService {

    /**
     * Returns the first stored record, or a new empty object when there are none, never null.
     */
    @Override
	public GreenRecall getDetail() {
		GreenRecall greenRecall = new GreenRecall();
		// A wrapper built from an empty entity adds no conditions, so all rows load and any after
		// the first are ignored.
		List<GreenRecall> list = baseMapper.selectList(Wrappers.query(new GreenRecall()));
		if (!list.isEmpty()) {
			greenRecall = list.get(0);
		}
		return greenRecall;
	}

	@Override
	public R submit(GreenRecall greenRecall) {
		// saveOrUpdate inserts or updates by the entity's id, and R.status turns its boolean into
		// a success or failure response.
		return R.status(saveOrUpdate(greenRecall));
	}

}
