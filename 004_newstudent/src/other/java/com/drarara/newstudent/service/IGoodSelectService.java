package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.GoodsSelect;
import com.drarara.newstudent.vo.GoodsVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 服务类
 *
 */
public interface IGoodSelectService extends BasicService<GoodsSelect> {
    /**
     * 查询是否选择空调列表
     *
     * @param page
     * @param goodsVO
     * @return
     */
	public IPage<GoodsVO> selectGoodsPage(IPage<GoodsVO> page, GoodsVO goodsVO);
    /**
     * 学生端是否选择空调
     *
     * @param page
     * @param goodsVO
     * @return
     */
    public IPage<GoodsVO> queryAirConPage(IPage<GoodsVO> page, GoodsVO goodsVO);
    /**
     * 学生端是否选择空调
     *
     * @param goodsSelect
     * @return
     */
    public Boolean submitHasAirCon(GoodsSelect goodsSelect);
}
