package com.drarara.newstudent.service;

import com.drarara.basedata.vo.LineChartVO;
import com.drarara.basedata.vo.PieChartItemVO;
import com.drarara.newstudent.dto.RegisteCountDTO;
import com.drarara.newstudent.vo.CountParamVO;
import com.drarara.newstudent.vo.CountResultVO;
import com.drarara.newstudent.vo.RegisteCountVO;

import java.util.List;

/**
 * PC端统计接口
 *
 */
public interface ICountService {

	/**
	 * @Despriction : 学生上报情况总体统计
	 */
	List<CountResultVO> queryStuReportRate(CountParamVO param);

	/**
	 * @Despriction : 学生上报情况统计
	 */
	List<CountResultVO> queryStuReportRateByArea(CountParamVO param);

	/**
	 * @Despriction : 学生上报情况统计之培养层次
	 */
	List<CountResultVO> queryStuReportRateByPycc(CountParamVO param);

	/**
	 * @Despriction : 学生上报情况之各学院上报情况
	 */
	List<CountResultVO> queryDeptReportRate(CountParamVO param);

	/**
	 * @Despriction : 学生上报情况之各专业上报情况
	 */
	List<CountResultVO> queryMajorReportRate(CountParamVO param);

	/**
	 * @Despriction : 学生上报情况之各班级上报情况
	 */
	List<CountResultVO> queryClassReportRate(CountParamVO param);

	/**
	 * @Despriction : 增减情况之事项统计
	 */
	List<CountResultVO> queryMatterHandleRate(CountParamVO param);

	/**
	 * @Despriction : 学生状态情况之事务情况统计
	 */
	List<CountResultVO> queryArriveHandleRate(CountParamVO param);

	/**
	 * @Despriction : 学生状态情况之在校学生人数统计
	 */
	String queryStudentNumHan(CountParamVO param);

	/**
	 * @Despriction : 学生数据之国籍统计
	 */
	LineChartVO queryLineChartNation(CountParamVO param);

	/**
	 * @Despriction : 学生数据之生源地统计
	 */
	LineChartVO queryLineChartOriginPlace(CountParamVO param);

	/**
	 * @Despriction : 学生数据之交流生源地统计
	 */
	String queryLineChartOriginPlaceNum(CountParamVO param);

	/**
	 * @Despriction : 生源地统计
	 */
	LineChartVO queryLineChartOriginPlaceOwn(CountParamVO param);

	/**
	 * @Despriction : 学生政治面貌统计
	 */
	List<PieChartItemVO> queryPieChartPoliticsCode(CountParamVO param);

	/**
	 * @Despriction : 获取当前角色APP可用的栏目
	 */
	List<String> getRoleMenuList(Long roleId);

	/**
	 * @Despriction : 学生入学上报统计
	 */
	List<RegisteCountVO> queryRegisteCount(RegisteCountDTO param);

}
