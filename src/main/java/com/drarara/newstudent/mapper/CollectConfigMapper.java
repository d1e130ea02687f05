/*
 * MyBatis-Plus mapper for CollectConfig, adding two lookups keyed by a string id.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.newstudent.entity.CollectConfig;

/**
 * 个人信息采集配置 Mapper 接口
 *
 */
public interface CollectConfigMapper extends BaseMapper<CollectConfig> {

	int selectRecallCount(String id);

    String selectFormId(String id);
}
