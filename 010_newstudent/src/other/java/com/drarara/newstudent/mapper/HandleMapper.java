/*
 * Declares the MyBatis queries over the matter-handling table, adding custom reads to BaseMapper's
 * single-table CRUD on Handle. Each method maps by name to a statement defined outside Java. The
 * @Param names are the keys those statements use to read their arguments.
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
 * 事项办理表 Mapper 接口
 *
 */
public interface HandleMapper extends BaseMapper<Handle> {

	/**
	 * 根据学生id获取事项办理情况list
	 * @param studentId
	 * @return
	 */
	List<StudentMatterVO> getMatterListByStudentId(@Param("studentId")Long studentId);

	/**
	 * 根据学生id以及事项ID查询办理情况
	 * @param studentId
	 * @param matterId
	 * @return
	 */
	StudentMatterVO getStudentMatterDetail(@Param("studentId")Long studentId, @Param("matterId")Long matterId);

	/**
	 * 根据批次Id，学生Id获取可办理事项列表
	 * @param studentId
	 * @param intersection
	 * @return
	 */
	List<StudentMatterVO> getStudentMatterByMatterIds(@Param("studentId")Long studentId, @Param("matterIds")List<Long> intersection);

	/**
	 * 获取未处理的且开启的自动办理事项
	 * @return
	 */
	List<StudentMatterVO> getNotHandledAutoMatterList();
	/**
	 * 根据批次Id，获取批次配置的事项实体list
	 * @param query
	 * @return
	 */
	List<StudentMatterInfoVO> getMatterListByBatchId(@Param("query")Long query);

	/**
	 * Binds the list as matterIds and returns HandleCountMattersVO rows whose counts are computed
	 * by the statement.
	 */
	List<HandleCountMattersVO> getHandleMatterPassCount(@Param("matterIds") List<Long> matterIds);


	/**
	 * The Java parameter is named userId but is bound as studentId, so the statement must refer to
	 * it as studentId.
	 */
	StudentMatterVO getRegisterMatterByStudent(@Param("studentId")Long userId);

	/**
	 * This method, the next one and getEchartCountByBatchId all take a whole InfoDTO bound as
	 * query. The statement reads its filters as query.field, and all three return
	 * HandleMattersReportVO rows.
	 */
	List<HandleMattersReportVO> getStudentHandleMatterByDeptMajor(@Param("query") InfoDTO info);

    List<HandleMattersReportVO> getStudentHandleMatterByDept(@Param("query") InfoDTO info);

    /**
     * Despite the name, the argument is the whole InfoDTO, not a bare batch id, so the batch
     * filter is read from a field of query.
     */
    List<HandleMattersReportVO> getEchartCountByBatchId(@Param("query") InfoDTO query);
}
