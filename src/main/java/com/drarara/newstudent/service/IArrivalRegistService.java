package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.ArrivalRegistDTO;
import com.drarara.newstudent.entity.ArrivalRegist;
import com.drarara.newstudent.vo.ArrivalRegistVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 到校情况快报(ArrivalRegist)表服务接口
 */
public interface IArrivalRegistService  extends BasicService<ArrivalRegist> {

	/**
	 * 分页查询新生报到到校登记表
	 *
	 * @param page
	 * @param arrivalRegistVO
	 * @return
	 */
	IPage<ArrivalRegistVO> selectArrivalRegistPage(IPage<ArrivalRegistVO> page, ArrivalRegistVO arrivalRegistVO);

	/**
	* 根据学生id查询到校登记
	* @Param studentId
	* @return
	*/
	ArrivalRegistVO getArrivalByStudentId(Long studentId);

	/**
	* 到校情况统计
	* @Param schoolYear
	* @Param batchName
	* @Param deptId
	* @Param majorId
	* @return
	*/
	List<Map<String,Object>> selectArrivalReport(String schoolYear, String batchName, String deptId, String majorId);

	/**
	*table标题查询
	*/
	List<Map<String, Object>> selectTableHeader();

	/**
	 * 到校情况Echarts图表数据
	 * @param schoolYear
	 * @param batchName
	 * @param deptId
	 * @param majorId
	 * @return
	 */
	Map<String, Object> getArrivalReportEcharts(String schoolYear, String batchName, String deptId, String majorId);

	/**
	* 导出表头
	* @return
	*/
	List<List<String>> getExportTableHeader();

	/**
	* 导出表格数据
	* @param schoolYear
	* @param batchName
	* @param deptId
	* @param majorId
	* @return List<List<Object>>
	*/
	List<List<Object>> getExportTableData(String schoolYear, String batchName, String deptId, String majorId);


	/**
	 * 到校登记
	 * @param arrivalRegistDTO
	 */
	R regist(ArrivalRegistDTO arrivalRegistDTO);
}
