/*
 * Declares paged VO queries, batch verify-status updates from a VO, per-student info lookup and
 * submission, VO lookup by id, and a verify-status map for a student.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.ReportOnline;
import com.drarara.newstudent.vo.ReportOnlineVO;

import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

public interface IReportOnlineService extends BasicService<ReportOnline> {
	IPage<ReportOnlineVO> selectReportOnlinePage(IPage<ReportOnlineVO> page, ReportOnlineVO reportOnlineVO);

	/**
	 * One VO drives the whole batch update, and the result is a Boolean.
	 */
	Boolean updateVerifyStatusBatch(ReportOnlineVO reportOnlineVO);

	ReportOnlineVO queryInfo(Long sessionStudentId);

	Boolean submitInfo(ReportOnlineVO reportOnlineVO);

	ReportOnlineVO queryVOById(Long id);

	/**
	 * Returns a loosely typed map rather than a VO.
	 */
	Map<String, Object> queryVerifyStatus(Long studentId);
}
