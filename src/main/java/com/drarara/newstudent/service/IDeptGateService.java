/*
 * Declares the service for per-department gate settings. It covers paged and unpaged searches, a
 * single-record update, and gate-name lookups by student id or department id.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.DeptGate;
import com.drarara.newstudent.vo.DeptGateVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学院闸机设置项 服务类
 *
 */
public interface IDeptGateService extends BasicService<DeptGate> {

	IPage<DeptGateVO> selectDeptGatePage(IPage<DeptGateVO> page, DeptGateVO deptGate);

	/**
	 * Unpaged counterpart of selectDeptGatePage with the same filter type, so it returns every
	 * matching row.
	 */
	List<DeptGateVO> selectDeptGateList(DeptGateVO deptGate);

	/**
	 * 更新闸机配置信息
	 * @param deptGate
	 * @return
	 */
	boolean setDeptGateOne(DeptGate deptGate);

	/**
	 * 根绝学生id获取学院闸机名称
	 * @param studentId
	 * @return
	 */
    String getSchoolGateNameByStudentId(Long studentId);

    /**
     * 根绝学院id获取学院闸机名称
     * @param deptId
     * @return
     */
    String getSchoolGateNameByDeptId(Long deptId);

}
