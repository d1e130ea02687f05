/*
 * Declares a paged MyBatis search over health information records on top of BaseMapper's CRUD.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.HealthCondition;
import com.drarara.newstudent.vo.HealthConditionVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 健康信息采集 Mapper 接口
 *
 */
public interface HealthConditionMapper extends BaseMapper<HealthCondition> {

	/**
	 * The HealthConditionVO filter is bound as query, so the statement reads its fields as
	 * query.field.
	 */
	List<HealthConditionVO> selectHealthConditionPage(IPage page, @Param("query")HealthConditionVO query);

}
