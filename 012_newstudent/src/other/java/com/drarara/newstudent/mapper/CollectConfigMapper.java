/*
 * MyBatis-Plus mapper for CollectConfig rows that adds lookups filtered by a GreenRecall or keyed
 * by a record id.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.newstudent.entity.CollectConfig;
import com.drarara.newstudent.entity.GreenRecall;

import java.util.List;

/**
 * 信息采集管理 Mapper 接口
 *
 */
public interface CollectConfigMapper extends BaseMapper<CollectConfig> {

	/**
	 * Overloads the inherited selectList, taking a GreenRecall as its only argument instead of a
	 * query wrapper.
	 */
	public List<CollectConfig> selectList(GreenRecall greenRecall);

	public int selectRecallCount(String recordId);

	public String selectFormId(String recordId);
}
