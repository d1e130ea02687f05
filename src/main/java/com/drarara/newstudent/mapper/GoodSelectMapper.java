/*
 * MyBatis-Plus mapper for GoodsSelect, adding two paged GoodsVO queries and lookups by order id.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.GoodsSelect;
import com.drarara.newstudent.vo.GoodsVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 迎新订单 Mapper 接口
 *
 */
public interface GoodSelectMapper extends BaseMapper<GoodsSelect> {

	List<GoodsVO> selectGoodsPage(IPage<GoodsVO> page, @Param("query") GoodsVO goodsVO);

	List<GoodsVO> selectAirConPage(IPage<GoodsVO> page, @Param("query") GoodsVO goodsVO);

	GoodsSelect selectGoodSelectByOrderId(String id);

	/**
	 * Takes a primitive long, so callers cannot pass null, and the void return discards the
	 * affected-row count.
	 */
	void saveChangeGoods(long id);
}
