/*
 * Declares the Matter service with a paged MatterVO query, save-or-update from a MatterDTO,
 * removal by an id list, and lists of matters for a batch that can be narrowed by role.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.MatterDTO;
import com.drarara.newstudent.entity.Matter;
import com.drarara.newstudent.vo.MatterVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 服务类
 *
 */
public interface IMatterService extends BasicService<Matter> {

	IPage<MatterVO> selectMatterPage(IPage<MatterVO> page, MatterVO matter);


	boolean saveOrUpdateMatter(MatterDTO matterDTO);

	/**
	 * Removal returns the framework's R wrapper rather than a boolean.
	 */
	R removeMatterByIds(List<Long> ids);

	List<MatterVO> getMatterListByBatchId(Long batchId);
	List<MatterVO> getMatterListByBatchIdAndRole(Long batchId,String role);

}
