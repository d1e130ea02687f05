package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.Info;
import com.drarara.newstudent.vo.CountVO;
import com.drarara.newstudent.vo.InfoStatusVO;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.StudentMatterVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学校信息表
 *
 */
public interface InfoMapper extends BaseMapper<Info> {
	/**
	 * 查询学生
	 *
	 * @param page  分页对象
	 * @param infoDTO 查询参数
	 * @param includeMatter 是否包含事项编辑权限
	 * @return 学生列表
	 */
	List<InfoVO> selectInfoPage(IPage page, @Param("query") InfoDTO infoDTO, @Param("includeMatter") String includeMatter);

	/**
	 * 查询数据
	 *
	 * @param page 分页对象
	 * @param queryWrapper 查询参数
	 * @return 学生列表
	 */
	List<InfoVO> selectGATInfoPage(IPage page, @Param("query") InfoDTO queryWrapper);

	/**
	 * 查询未分页数据
	 *
	 * @param query 学籍信息查询条件VO
	 * @param includeMatter 是否包含事项编辑权限
	 * @return List<InfoVO>
	 */
	List<InfoVO> selectInfoNoPage(@Param("query") InfoDTO query, @Param("includeMatter") String includeMatter);

	/**
	 * 查询学籍信息ID
	 *
	 * @param query dto信息
	 * @return 查询结果
	 */
	List<Long> selectIdByCondition(@Param("query") InfoDTO query);

	/**
	 * 根据id查询明细
	 *
	 * @param infoId ID
	 * @return 明显查询结果
	 */
	InfoVO getDetailById(@Param("infoId") Long infoId);

	/**
	 * 根据certName或studentId查询列表
	 *
	 * @param certName 身份证号码或名称
	 * @param isLong 是否为证件号码
	 * @return 查询结果
	 */
	InfoVO getDetailListByKeys(@Param("key") String certName, @Param("isLong") String isLong);

	/**
	 * 根据studentId查询列表
	 *
	 * @param infoId 学生id
	 * @return 查询结果
	 */
	List<InfoVO> getDetailListById(@Param("infoId") Long infoId);

	/**
	 * 根据查询条件查询数据
	 *
	 * @param query 学籍信息查询条件
	 * @return List<InfoVO>
	 */
	List<InfoVO> getListByCondition(@Param("query") InfoDTO query);

	/**
	 * 查询未注册学生的信息
	 *
	 * @param tenantId 租户id
	 * @return
	 */
	List<InfoVO> getAllNo(@Param("tenantId") String tenantId);

	/**
	 * 无存量条件查询
	 *
	 * @param query 条件
	 * @return  List<InfoVO>
	 */
	List<InfoVO> getListByQuery(@Param("query") InfoDTO query);

	/**
	 * 查询可以改变批次的学籍信息列表
	 *
	 * @param query 查询条件
	 * @return List<InfoVO>
	 */
	List<InfoVO> selectCanChangeBatchList(@Param("query") InfoDTO query);

	/**
	 * 查询可以改变默认的数量
	 *
	 * @param query 查询条件
	 * @return
	 */
	int selectCanChangeBatchCount(@Param("query") InfoDTO query);

	/**
	 * 获取入学年份
	 *
	 * @param tenantId 机构id
	 * @return 查询结果
	 */
	List<String> selectEnrollmentYearList(@Param("tenantId")String tenantId);

	/**
	 * 迎新首页扫码注册跳转的简要信息表
	 *
	 * @param query 查询条件
	 * @return
	 */
	List<InfoVO> selectBriefInfo(@Param("query") InfoDTO query);

	/**
	 * 迎新注册详情
	 *
	 * @param query 查询条件
	 * @return
	 */
	InfoVO getRegisterDetail(@Param("query") Long query);

	/**
	 * 查询注册人数
	 *
	 * @param query 查询条件
	 * @return
	 */
	List<CountVO> selectRegisterDeptCount(@Param("query") InfoDTO query);

	/**
	 * 查询上次注册时的人数
	 *
	 * @param query 查询条件
	 * @return
	 */
	List<CountVO> selectRegisterDeptAndMajorCount(@Param("query") InfoDTO query);

	/**
	 * 昨日新注册人数
	 *
	 * @param query 查询条件
	 * @return
	 */
	CountVO selectRegisterCount(@Param("query") InfoDTO query);

	/**
	 * 从智迁慧办接受的信息
	 *
	 * @param tenantId
	 * @return
	 */
	List<InfoVO> selectMigrateList(@Param("tenantId") String tenantId);

	/**
	 * 易校园系统的入学年份
	 *
	 * @return
	 */
	List<String> selectGradeDict();

	/**
	 * 根据id或学号查询
	 *
	 * @param id
	 * @return
	 */
	InfoVO getTransactionById(Long id);

	/**
	 * 查询学籍其他信息
	 *
	 * @param query 条件
	 * @return
	 */
	InfoVO selectEnrollInfo(@Param("query") InfoVO query);

	/**
	 * 人脸识别获取学生信息
	 *
	 * @param query
	 * @return
	 */
	List<InfoVO> getListForAiFace(@Param("query") InfoDTO query);

	/**
	 * 易迎新获取学生信息
	 *
	 * @param query
	 * @return
	 */
	List<InfoVO> getNewstudentListByQueryPrecise(@Param("query") InfoDTO query);

	/**
	 * 查询当前自动生成账号学籍信息
	 *
	 * @param accountType
	 * @return
	 */
	List<InfoVO> listUpdateAccount(@Param("accountType") String accountType);

	/**
	 * 获取学生年龄列表
	 * @return
	 */
	List<String> getAgeList(@Param("schoolYear") String schoolYear);

	/**
	 * 迎新注册提供的接口，获取学生注册情况列表
	 *
	 * @param query 查询条件
	 * @return
	 */
	List<InfoStatusVO> getRegisterPage(IPage<InfoStatusVO> page,@Param("query") InfoStatusVO query);

	/**
	 * 迎新注册提供的接口，获取学生唯一排序号
	 *
	 * @param studentId
	 * @return
	 */
	String selectRegisterSort(@Param("studentId")Long studentId, @Param("type")String type, @Param("typeId")Long typeId);

	/**
	 * 获取人脸素材
	 *
	 * @param studentId
	 * @return
	 */
	List<StudentMatterVO> getFaceMatter(Long studentId);
}
