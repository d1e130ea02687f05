package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.newstudent.vo.InfoVO;

import java.util.List;

import org.springblade.core.mp.base.BaseEntity;
import org.springblade.resource.entity.Record;

/**
 * App接口
 *
 */
public interface IAgentClientService extends IService<BaseEntity> {

	/**
	 * 约定的修改学生状态接口
	 *
	 * @param studentDTO 学生DTO对象
	 */
	boolean updateStudentStatus(StudentDTO studentDTO);

	/**
	 * 通过ID数组获取录播记录
	 *
	 * @param list 学生id或资源文件id
	 * @return 录播记录
	 */
	List<Record> getRecordByIds(List<String> list);

	/**
	 * 自定义的同时通过学号或者身份证进行查询学生信息
	 *
	 * @param param 学号或者身份证
	 * @return InfoVO
	 */
	InfoVO getStudentByParams(String param);

	/**
	 * 获取班主任老师
	 *
	 * @return TeacherVO
	 */
	TeacherVO getTeacherInfo();

}
