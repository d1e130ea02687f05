/*
 * Declares a paged MyBatis search over collected student information records.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.StudentCollect;
import com.drarara.newstudent.vo.StudentCollectVO;

import java.util.List;

/**
 * 迎新学生采集信息表 Mapper 接口
 *
 */
public interface StudentCollectMapper extends BaseMapper<StudentCollect> {

	List<StudentCollectVO> selectStudentCollectPage(IPage page, StudentCollectVO studentCollect);

}
