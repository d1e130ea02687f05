package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.Batch;
import com.drarara.newstudent.entity.ReportOnline;
import com.drarara.newstudent.vo.ReportOnlineVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 报名在线表 Mapper 接口
 *
 */
public interface ReportOnlineMapper extends BaseMapper<ReportOnline> {

	/**
	 * 自定义分页
	 *
	 * @param reportOnline
	 * @return
	 */
	List<ReportOnlineVO> selectReportOnlinePage(IPage<ReportOnlineVO> page, @Param("query")ReportOnlineVO reportOnline);

	/**
	 * 学生个人信息确认查询信息
	 * @param studentId 学生档案信息表id
	 * @return
	 */
	ReportOnlineVO selectInfo(@Param("studentId")Long studentId);

	/**
	 * 通过基础信息表的id查询报名在线信息
	 * @param studentId 学生档案信息表id
	 * @return
	 */
	ReportOnlineVO selectVOById(@Param("studentId")Long studentId);

	/**
	 * 根据新生基础信息表id去查询验证批次
	 * @param studentId 学生档案信息表id
	 * @return
	 */
	Batch selectVerifyStatus(@Param("studentId") Long studentId);
}
