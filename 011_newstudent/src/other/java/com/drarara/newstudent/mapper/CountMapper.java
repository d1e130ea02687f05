package com.drarara.newstudent.mapper;

import com.drarara.basedata.vo.PieChartItemVO;
import com.drarara.newstudent.vo.CountParamVO;
import com.drarara.newstudent.vo.CountResultVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 统计
 *
 */
public interface CountMapper {
    /** 学生上报率统计
     * @param query 查询条件
     * @return List<CountResultVO>
     */
	List<CountResultVO> selectStuReportRate(@Param("query") CountParamVO query);
	/** 院系上报率统计
     * @param query 查询条件
     * @return List<CountResultVO>
     */
	List<CountResultVO> selectDeptReportRate(@Param("query") CountParamVO query);
	/** 专业上报率统计
     * @param query 查询条件
     * @return List<CountResultVO>
     */
	List<CountResultVO> selectMajorReportRate(@Param("query") CountParamVO query);
	/** 班级上报率统计
     * @param query 查询条件
     * @return List<CountResultVO>
     */
	List<CountResultVO> selectClassReportRate(@Param("query") CountParamVO query);


    /** 事项办理率统计
     * @param query 查询条件
     * @return List<CountResultVO>
     */
    List<CountResultVO> selectMatterHandleRate(@Param("query") CountParamVO query);
    /** 通过身份证号码首位和第18位数字统计学生人数
     * @param query 查询条件
     * @return
     */
    String selectStudentNumHan(@Param("query") CountParamVO query);
    /** 国籍信息统计
     * @param query 查询条件
     * @return List<CountResultVO>
     */
    List<CountResultVO> selectReportedNation(@Param("query") CountParamVO query);
    /** 生源省份统计
     * @param query 查询条件
     * @return List<CountResultVO>
     */
    List<CountResultVO> selectLineChartOriginPlace(@Param("query") CountParamVO query);
    /** 生源省份统计
     * @param query 查询条件
     * @param provinceCode 所属省份编码
     * @return List<CountResultVO>
     */
    List<CountResultVO> selectLineChartOriginPlaceOwn(@Param("query") CountParamVO query, @Param("provinceCode") String provinceCode);
    /** 政治面貌统计
     * @param query 查询条件
     * @return List<PieChartItemVO>
     */
    List<PieChartItemVO> selectPieChartPoliticsCode(@Param("query") CountParamVO query);
    /** 根据角色id查询权限内事项
     * @param roleId 角色id
     * @return List<String>
     */
    List<String> selectAPPMenuCode(@Param("roleId") Long roleId);
    /** 管辖编码groupId
     * @param schoolCityName 学校地区名称
     * @return java.lang.String
     */
    String selectDistrictCode(@Param("schoolCityName") String schoolCityName);
}
