/*
 * BasicService contract for InfoCollection: a paged VO query, logical deletion by ids that returns
 * an R, and a no-argument callProc that reports a boolean.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.InfoCollection;
import com.drarara.newstudent.vo.InfoCollectionVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 服务类
 *
 */
public interface IInfoCollectionService extends BasicService<InfoCollection> {

	IPage<InfoCollectionVO> selectInfoCollectionPage(IPage<InfoCollectionVO> page, InfoCollectionVO infoCollection);

	/**
	 * 逻辑删除报名信息
	 * @param ids
	 * @return R
	 */
	R deleteByIds(List<Long> ids);

	boolean callProc();
}
