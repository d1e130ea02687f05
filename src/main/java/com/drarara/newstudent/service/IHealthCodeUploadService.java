/*
 * BasicService contract for HealthCodeUpload records: paging, saving, logical deletion by ids, an
 * unpaged list and a detail lookup, with reads returned as VOs.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.HealthCodeUpload;
import com.drarara.newstudent.vo.HealthCodeUploadVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 健康码材料
 *
 */
public interface IHealthCodeUploadService extends BasicService<HealthCodeUpload> {
	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param healthCodeUpload
	 * @return
	 */
	IPage<HealthCodeUploadVO> selectHealthCodeUploadPage(IPage<HealthCodeUploadVO> page, HealthCodeUploadVO healthCodeUpload);

	@Override
	boolean saveOrUpdate(HealthCodeUpload healthCodeUpload);

	/**
	 * 逻辑删除健康码材料信息
	 *
	 * @param ids
	 * @return R
	 */
	R deleteByIds(List<Long> ids);

	/**
	 * Unpaged counterpart of selectHealthCodeUploadPage, taking the same VO as its filter.
	 */
	List<HealthCodeUploadVO> selectList(HealthCodeUploadVO healthCodeUpload);

	/**
	 * 获取健康码上传材料详情
	 * @param id
	 * @return
	 */
	HealthCodeUploadVO detail(Long id);
}
