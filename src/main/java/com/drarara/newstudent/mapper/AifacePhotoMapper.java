package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.AifacePhoto;
import com.drarara.newstudent.vo.AifacePhotoVO;

import java.util.List;

/**
 * AI刷脸照片 Mapper 接口
 *
 *
 */
public interface AifacePhotoMapper extends BaseMapper<AifacePhoto> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param aifacePhoto
	 * @return
	 */
	List<AifacePhotoVO> selectAifacePhotoPage(IPage page, AifacePhotoVO aifacePhoto);

	/**
	 * 根据学号获取照片信息
	 * @param studentNo 学号
	 * @return
	 */
	AifacePhoto getPhoto(String studentNo);
}
