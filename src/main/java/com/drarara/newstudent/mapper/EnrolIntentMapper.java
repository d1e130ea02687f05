package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.EnrolIntent;
import com.drarara.newstudent.vo.EnrolIntentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 入学意向表
 *
 */
public interface EnrolIntentMapper extends BaseMapper<EnrolIntent> {
    /**
     * 查询入学意向数据
     * @param page 分页条件
     * @param query 查询条件
     * @return List<EnrolIntentVO>
     */
    List<EnrolIntentVO> selectEnrolIntentPage(IPage<EnrolIntentVO> page, @Param("query") EnrolIntentVO query);
}
