/*
 * Declares a paged MyBatis search over service field configuration rows, on top of BaseMapper's
 * CRUD.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.ServiceConfig;
import com.drarara.newstudent.vo.ServiceConfigVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 业务字段配置 Mapper 接口
 *
 */
public interface ServiceConfigMapper extends BaseMapper<ServiceConfig> {

	/**
	 * Returns entity rows rather than VOs, even though the filter arrives as a ServiceConfigVO
	 * bound as query.
	 */
	List<ServiceConfig> selectServiceConfigPage(IPage page, @Param("query")ServiceConfigVO query);

}
