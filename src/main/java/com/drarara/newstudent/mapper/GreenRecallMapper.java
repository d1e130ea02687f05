package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.newstudent.entity.GreenRecall;

import java.util.List;

/**
 * 撤销申请表
 *
 */
public interface GreenRecallMapper extends BaseMapper<GreenRecall> {
    /**
     * 根据申请表id和学生id查询撤销申请
     * @param greenRecall
     * @return
     * */
    List<GreenRecall> selectList(GreenRecall greenRecall);
}
