package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.ClothRegist;
import com.drarara.newstudent.vo.ClothRegistVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 迎新迎检-领衣信息登记表 Mapper 接口
 *
 *
 */
public interface ClothRegistMapper extends BaseMapper<ClothRegist> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param clothRegist
	 * @return
	 */
	List<ClothRegistVO> selectClothRegistPage(IPage page, @Param("query") ClothRegistVO clothRegist);
}
