package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.StudentCollect;
import com.drarara.newstudent.vo.StudentCollectVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生信息汇总 Mapper 接口
 *
 */
public interface StudentCollectMapper extends BaseMapper<StudentCollect> {

	/**
	 * 自定义分页
	 *
	 * @param studentCollect
	 * @return
	 */
	List<StudentCollectVO> selectStudentCollectPage(IPage<StudentCollectVO> page, @Param("query")StudentCollectVO studentCollect);

}
