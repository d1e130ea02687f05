/*
 * Reads students' matter handling. It covers a student's matters and single-matter details, the
 * matters of a batch, unhandled auto-review matters, and pass counts per matter. It also returns
 * the finished registration matter, report counts by department, major and status for an InfoDTO
 * filter, and the departments a teacher manages. Only getNotHandledAutoMatterList takes no
 * parameter.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.Handle;
import com.drarara.newstudent.vo.HandleCountMattersVO;
import com.drarara.newstudent.vo.HandleMattersReportVO;
import com.drarara.newstudent.vo.StudentMatterInfoVO;
import com.drarara.newstudent.vo.StudentMatterVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 新生事项办理 Mapper 接口
 *
 */
public interface HandleMapper extends BaseMapper<Handle> {

	/**
	 * 自定义查询
	 *
	 * @return
	 */
	List<StudentMatterVO> getMatterListByStudentId(@Param("studentId") Long studentId);

	/**
	 * 获取学生事项详细数据
	 */
	StudentMatterVO getStudentMatterDetail(@Param(value = "studentId") Long studentId, @Param(value = "matterId") Long matterId);

	/**
	 * Works like getStudentMatterDetail, but fetches several matters of one student at once,
	 * returning one StudentMatterVO per matched row.
	 */
	List<StudentMatterVO> getStudentMatterByMatterIds(@Param(value = "studentId") Long studentId, @Param(value = "matterIds") List<Long> matterIds);

	/**
	 * 获取没有办理的自动审核事项
	 * @return
	 */
	List<StudentMatterVO> getNotHandledAutoMatterList();

	/**
	 * 获取批次事项
	 * @param batchId
	 * @return
	 */
	List<StudentMatterInfoVO> getMatterListByBatchId(@Param("query") Long batchId);

	/**
	 * 通过事项获取学生办理过的事项
	 * @param batchId
	 * @param matterIds
	 * @return
	 */
	List<HandleCountMattersVO> getHandleMatterPassCount(@Param("batchId") Long batchId, @Param("matterIds") List<Long> matterIds);

	/**
	 * 获取已完成的报到类事项
	 * @param studentId
	 * @return
	 */
	StudentMatterVO getRegisterMatterByStudent(@Param("studentId") Long studentId);

	/**
	 * 获取新生事项按专业统计个数列表
	 * @param infoDTO
	 * @return
	 */
	List<HandleMattersReportVO> getStudentHandleMatterByDeptMajor(@Param("query") InfoDTO infoDTO);

	/**
	 * 获取新生事项按学院统计个数列表
	 * @param infoDTO
	 * @return
	 */
	List<HandleMattersReportVO> getStudentHandleMatterByDept(@Param("query") InfoDTO infoDTO);

	/**
	 * 获取事项当前状态统计
	 * @param infoDTO
	 * @return
	 */
	List<HandleMattersReportVO> getEchartCountByBatchId(@Param("query") InfoDTO infoDTO);

	/**
	 * 获取教师管理的部门
	 * @param teacherId
	 * @return
	 */
    List<Long> selectManageDeptIdList(@Param("teacherId") Long teacherId);

}
