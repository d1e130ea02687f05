/*
 * MyBatis-Plus mapper for information collection settings. It offers a paged list filtered by an
 * InfoCollectionVO and one statement that runs without tenant filtering.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.annotation.InterceptorIgnore;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.InfoCollection;
import com.drarara.newstudent.vo.InfoCollectionVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 信息收集设置 Mapper 接口
 *
 */
public interface InfoCollectionMapper extends BaseMapper<InfoCollection> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param infoCollection
	 * @return
	 */
	List<InfoCollectionVO> selectInfoCollectionPage(IPage page, @Param("query") InfoCollectionVO infoCollection);

	/**
	 * The tenant-line interceptor leaves this statement unchanged, so no tenant condition is added
	 * to it.
	 */
	@InterceptorIgnore(tenantLine = "true")
    boolean callProc();
}
