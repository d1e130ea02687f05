/*
 * Declares the AifacePhoto service on BaseService rather than BasicService. It has a paged VO
 * search and a lookup returning one photo entity for an ID card string.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.AifacePhoto;
import com.drarara.newstudent.vo.AifacePhotoVO;

import org.springblade.core.mp.base.BaseService;

public interface IAifacePhotoService extends BaseService<AifacePhoto> {

    IPage<AifacePhotoVO> selectAifacePhotoPage(IPage<AifacePhotoVO> page, AifacePhotoVO aifacePhotoVO);

    AifacePhoto getPhoto(String idCard);
}
