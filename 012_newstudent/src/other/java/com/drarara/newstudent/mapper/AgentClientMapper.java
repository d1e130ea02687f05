package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.newstudent.vo.InfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.base.BaseEntity;
import org.springblade.resource.entity.Record;

/**
 * App服务类
 *
 */
public interface AgentClientMapper extends BaseMapper<BaseEntity> {

	/**
	 * 修改学生状态
	 *
	 * @param studentDTO
	 * @return
	 */
	int updateStudentStatus(@Param("student") StudentDTO studentDTO);

	/**
	 * 通过多个ID获取录播记录
	 *
	 * @param studentIds
	 * @param resourceIds
	 * @return
	 */
	List<Record> getRecordByIds(@Param("ids") List<Long> studentIds, @Param("links") List<Long> resourceIds);

	/**
	 * 通过学号或身份证查询学生信息
	 *
	 * @param param 学号或身份证
	 * @return InfoVO
	 */
	InfoVO getStudentByParams(@Param("id") String param);

	/**
	 * 获取辅导员信息
	 *
	 * @param studentId 学生id
	 * @return 辅导员
	 */
	TeacherVO getTeacherInfo(@Param("studentId") Long studentId);
}
