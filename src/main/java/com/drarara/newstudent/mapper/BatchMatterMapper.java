package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.BatchMatter;
import com.drarara.newstudent.vo.BatchMatterVO;

import java.util.List;

/**
 * 批次材料关联表 Mapper 接口
 *
 *
 */
public interface BatchMatterMapper extends BaseMapper<BatchMatter> {

    /**
     * 分页查询批次材料关联信息
     * @param page 分页对象
     * @param query 查询条件
     * @return 查询结果
     */
    List<BatchMatterVO> selectBatchMatterPage(IPage page, BatchMatterVO query);
}
