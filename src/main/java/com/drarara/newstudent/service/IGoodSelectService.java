package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.GoodsSelect;
import com.drarara.newstudent.vo.GoodsVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 用户选择 服务类
 */
public interface IGoodSelectService extends BasicService<GoodsSelect> {


	/**
	 * 分页查询物品库存信息
	 *
	 * @param page
	 * @param goods
	 * @return
	 */
	IPage<GoodsVO> selectGoodsPage(IPage<GoodsVO> page, GoodsVO goods);

	/**
	 * 查询空调等电器信息
	 *
	 * @param page
	 * @param goodsVO
	 * @return
	 */
	IPage<GoodsVO> queryAirConPage(IPage<GoodsVO> page, GoodsVO goodsVO);

	/**
	 * 空调配电费订单状态变更
	 *
	 * @param goodsSelect
	 */
	Boolean submitHasAirCon(GoodsSelect goodsSelect);

	/**
	 * 根据选购订单搜索
	 *
	 * @param orderId
	 * @return
	 */
    GoodsSelect selectGoodSelectByOrderId(String orderId);

	 /**
	 * 已提交完整申请信息，代表已完成换宿舍申请操作
	 *
	 * @param id
	 */
    void saveChangeGoods(long id);
}
