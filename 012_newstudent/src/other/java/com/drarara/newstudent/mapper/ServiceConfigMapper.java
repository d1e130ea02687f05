package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.common.vo.ServiceMngVO;
import com.drarara.newstudent.entity.ServiceConfig;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.ServiceConfigVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 应用服务配置 Mapper 接口
 *
 */
public interface ServiceConfigMapper extends BaseMapper<ServiceConfig> {

	/**
	 * 分页
	 *
	 * @param page      分页对象
	 * @param serviceConfig serviceConfig
	 * @return List<ServiceConfigVO>
	 */
	List<ServiceConfigVO> selectServiceConfigPage(IPage page, @Param("query") ServiceConfigVO serviceConfig);

	/**
	 * 通过学生id获取新生信息
	 *
	 * @param studentId
	 * @return
	 */
	InfoVO newStudentInfoVOById(@Param("studentId") Long studentId);

	/**
	 * 获取已开启的服务类型列表
	 *
	 * @param serviceConfig
	 * @param isOpenEnrol
	 * @return
	 */
	List<ServiceConfig> listEnable(@Param("query") ServiceConfig serviceConfig, @Param("isOpenEnrol") String isOpenEnrol);

	/**
	 * 获取启用的服务列表
	 *
	 * @return
	 */
	List<ServiceConfig> listEnableService();

	/**
	 * 获取应用服务配置列表
	 *
	 * @param serviceMng
	 * @param studentVO
	 * @return
	 */
	List<com.drarara.common.vo.ServiceConfigVO> getService(@Param("query") ServiceMngVO serviceMng, @Param("info") InfoVO studentVO);
}
