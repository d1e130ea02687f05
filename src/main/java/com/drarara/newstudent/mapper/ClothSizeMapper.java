package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.ClothSize;
import com.drarara.newstudent.vo.ClothSizeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 迎新迎检-校服尺码 Mapper 接口
 *
 *
 */
public interface ClothSizeMapper extends BaseMapper<ClothSize> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param clothSize
	 * @return
	 */
	List<ClothSizeVO> selectClothSizePage(IPage page, @Param("query") ClothSize clothSize);

}
