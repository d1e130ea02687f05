/*
 * Declares the arrival registration service. It offers a paged VO search and a per-student lookup.
 * It also builds report, chart and export views from one shared set of filters.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.ArrivalRegist;
import com.drarara.newstudent.vo.ArrivalRegistVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 * 到货登记服务 服务类
 *
 */
public interface IArrivalRegistService extends BasicService<ArrivalRegist> {

	IPage<ArrivalRegistVO> selectArrivalRegistPage(IPage<ArrivalRegistVO> page, ArrivalRegistVO arrivalRegist);

	ArrivalRegistVO getArrivalByStudentId(Long studentId);

	/**
	 * selectArrivalReport, getArrivalReportEcharts and getExportTableData all take oid, mobile,
	 * gradeCode and gender in this order, so one filter set feeds every view.
	 */
	List<Map<String, Object>> selectArrivalReport(String oid, String mobile,String gradeCode, String gender);

	List<Map<String, Object>> selectTableHeader();

	Map<String, Object> getArrivalReportEcharts(String oid, String mobile, String gradeCode, String gender);

	/**
	 * Each inner list is one header entry, matching the list-of-rows shape returned by
	 * getExportTableData.
	 */
	List<List<String>> getExportTableHeader();

	List<List<Object>> getExportTableData(String oid, String mobile, String gradeCode, String gender);
}
