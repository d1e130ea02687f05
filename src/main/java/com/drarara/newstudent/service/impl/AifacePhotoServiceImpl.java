/*
 * Serves face-photo records through two mapper calls: a paged query that passes the caller's page
 * and filter straight through, and a lookup of one photo by student id.
 */
package com.drarara.newstudent.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.AifacePhoto;
import com.drarara.newstudent.mapper.AifacePhotoMapper;
import com.drarara.newstudent.service.IAifacePhotoService;
import com.drarara.newstudent.vo.AifacePhotoVO;

import org.springblade.core.mp.base.BaseServiceImpl;
import org.springframework.stereotype.Service;

/**
 * aifacephoto-服务实现类
 *
 */
@Service
public class AifacePhotoServiceImpl extends BaseServiceImpl<AifacePhotoMapper, AifacePhoto> implements IAifacePhotoService {

	/**
	*  自定义分页
	*/
	@Override
	public IPage<AifacePhotoVO> selectAifacePhotoPage(IPage<AifacePhotoVO> page, AifacePhotoVO aifacePhoto) {
		// The same page object goes to the mapper and then receives the returned rows as its
		// records, so the caller gets one object holding both the paging input and the results.
		return page.setRecords(baseMapper.selectAifacePhotoPage(page, aifacePhoto));
	}

	@Override
	public AifacePhoto getPhoto(String stuId) {
		// Returns whatever the mapper yields for the id, with no check here on null or blank
		// input.
		return baseMapper.getPhoto(stuId);
	}

}
