/*
 * Pages through large-item selections and records whether a student has an air conditioner. Both
 * page queries wrap a non-blank query key in % wildcards before passing the same VO to the mapper.
 * Each then puts the mapper's rows onto the page object the caller supplied. The submit method
 * picks insert or update by first looking the record up by id.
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

/**
 * 大件物品选择模块，实现类
 */
@Service
public class GoodSelectServiceImpl extends BasicServiceImpl<GoodSelectMapper, GoodsSelect> implements IGoodSelectService {

    /**
     * 分页查询大件物品
     * @param page  page
     * @param goods 查询参数封装类
     * @return  大件物品结果
     */
    @Override
    public IPage<GoodsVO> selectGoodsPage(IPage<GoodsVO> page, GoodsVO goods) {
        if (StrUtil.isNotBlank(goods.getQueryKey())) {
            // The caller's VO is changed in place, so a key of "Li" is sent to the mapper as
            // "%Li%" for a partial match.
            goods.setQueryKey("%" + goods.getQueryKey() + "%");
        }
        // The page returned is the same object that was passed in, with its records replaced by
        // the mapper's list.
        return page.setRecords(baseMapper.selectGoodsPage(page, goods));
    }

    /**
     * 分页查询某学生是否有空调
     * @param page  page
     * @param goods 参数
     * @return  分页数据
     */
    @Override
    public IPage<GoodsVO> queryAirConPage(IPage<GoodsVO> page, GoodsVO goods) {
        if (StrUtil.isNotBlank(goods.getQueryKey())) {
            goods.setQueryKey("%" + goods.getQueryKey() + "%");
        }
        return page.setRecords(baseMapper.selectAirConPage(page, goods));
    }

    /**
     * 确认某学生是否拥有空调
     * @param goodsSelect   参数
     * @return  Boolean
     */
    @Override
    public Boolean submitHasAirCon(GoodsSelect goodsSelect) {
        // When no row has this id the record is inserted. Otherwise the existing row is updated by
        // id from the submitted object.
        GoodsSelect byId = super.getById(goodsSelect.getId());
        if (Objects.isNull(byId)) {
            return super.save(goodsSelect);
        }
        return super.updateById(goodsSelect);
    }
}
