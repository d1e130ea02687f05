package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.GoodsSelect;
import com.drarara.newstudent.vo.GoodsVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 新生入学物品选择项 Mapper 接口
 *
 */
public interface GoodSelectMapper extends BaseMapper<GoodsSelect> {

	/**
	 * 自定义分页
	 *
	 * @param goods 新生入学物品选择
	 * @return
	 */
	List<GoodsVO> selectGoodsPage(IPage<GoodsVO> page, @Param("query") GoodsVO goods);

	/**
	 * 获取空调选项
	 * @param page
	 * @param goods
	 * @return
	 */
	List<GoodsVO> selectAirConPage(IPage<GoodsVO> page, @Param("query") GoodsVO goods);
}
