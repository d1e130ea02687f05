/*
 * Service layer over the agent-client queries, using BaseEntity as the mapper does.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.TutorVO;

import java.util.List;

import org.springblade.core.mp.base.BaseEntity;
import org.springblade.resource.entity.Record;

/**
 * Signatures differ from the mapper's. getRecordByIds takes string ids where the mapper needs two
 * Long lists, and getStudentByParams takes a token. getTeacherInfo takes no student id, so callers
 * do not supply the one the mapper query needs.
 */
public interface IAgentClientService extends IService<BaseEntity> {

	/**
	 * @Despriction :更新学生状态
	 */
	public boolean updateStudentStatus(StudentDTO student);

	/**
	 * @Despriction :根据ids获取文件记录列表
	 */
	public List<Record> getRecordByIds(List<String> ids);

	/**
	 * @Despriction :根据身份证号查询学生信息
	 */
	public InfoVO getStudentByParams(String token);

	/**
	 * @Despriction :根据学生id查询老师信息
	 */
	public TeacherVO getTeacherInfo();
	/**
	 * @Despriction :根据条件获得学生列表
	 */
	public List<TutorVO> getTutorList(InfoDTO info);

}
