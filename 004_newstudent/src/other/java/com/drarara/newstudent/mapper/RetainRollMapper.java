/*
 * Declares the MyBatis-Plus data access for RetainRoll records: inherited CRUD plus a paged VO
 * query and an unpaged list for one school year.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.RetainRoll;
import com.drarara.newstudent.vo.RetainRollVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface RetainRollMapper extends BaseMapper<RetainRoll> {
    /**
     * The page comes first so the MyBatis-Plus pagination plugin can fill its total; filters are
     * read as query.
     */
    List<RetainRollVO> selectAllRetainRollVOPage(IPage<RetainRollVO> iPage, @Param("query") RetainRollVO query);
    /**
     * 按学年统计新生保学情况
     * @return
     */

    List<RetainRoll> countRetainRollSituationList(@Param("query") String schoolYear);
}
