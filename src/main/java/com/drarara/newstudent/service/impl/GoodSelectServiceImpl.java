/*
 * Serves goods-selection data: the two page queries wrap search text in SQL LIKE wildcards on the
 * caller's GoodsVO, then hand page and filter to the mapper. The mapper's rows become the page's
 * records. Submitting a GoodsSelect inserts or updates it depending on whether its id already
 * exists.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.GoodsSelect;
import com.drarara.newstudent.mapper.GoodSelectMapper;
import com.drarara.newstudent.service.IGoodSelectService;
import com.drarara.newstudent.vo.GoodsVO;

import java.util.Objects;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

@Service
public class GoodSelectServiceImpl extends BasicServiceImpl<GoodSelectMapper, GoodsSelect> implements IGoodSelectService {
    /**
     * 商品分页查询信息
     *
     * @param page
     * @param goods
     * @return
     */
    @Override
    public IPage<GoodsVO> selectGoodsPage(IPage<GoodsVO> page, GoodsVO goods) {
        // The caller's object is changed in place, so "abc" becomes "%abc%" for a contains-match.
        // Blank keys are left as they are.
        if (StrUtil.isNotBlank(goods.getQueryKey())) {
            goods.setQueryKey("%" + goods.getQueryKey() + "%");
        }
        if(StrUtil.isNotBlank(goods.getTutorInfo())){
            goods.setTutorInfo("%" + goods.getTutorInfo() + "%");
        }
        // setRecords returns the same page it was given, now holding the mapper's rows.
        return page.setRecords(baseMapper.selectGoodsPage(page,goods));
    }

    @Override
    public IPage<GoodsVO> queryAirConPage(IPage<GoodsVO> page, GoodsVO goods) {
        if (StrUtil.isNotBlank(goods.getQueryKey())) {
            goods.setQueryKey("%" + goods.getQueryKey() + "%");
        }
        return page.setRecords(baseMapper.selectAirConPage(page,goods));
    }

    @Override
    public Boolean submitHasAirCon(GoodsSelect goodsSelect) {
        // Insert-or-update: a missing row means save, and an existing one means updateById.
        GoodsSelect byId = super.getById(goodsSelect.getId());
        if(Objects.isNull(byId)){
            return super.save(goodsSelect);
        } else {
            return super.updateById(goodsSelect);
        }
    }

    @Override
    public GoodsSelect selectGoodSelectByOrderId(String orderId) {
        return baseMapper.selectGoodSelectByOrderId(orderId);
    }

    @Override
    public void saveChangeGoods(long studentId) {
        // Passes the student id straight to the mapper and returns nothing.
        baseMapper.saveChangeGoods(studentId);
    }

}
