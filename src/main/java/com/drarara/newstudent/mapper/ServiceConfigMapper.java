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
 * 网上服务配置 Mapper 接口
 *
 */
public interface ServiceConfigMapper extends BaseMapper<ServiceConfig> {

	/**
	 * 自定义分页
	 *
	 */
	List<ServiceConfigVO> selectServiceConfigPage(IPage page, @Param("query") ServiceConfigVO serviceConfig);

	/**
	 * @Despriction :根据新生id查新生
	 */
    InfoVO newStudentInfoVOById(@Param("studentId") Long studentId);
	/**
	 * @Despriction :获取可用服务
	 */
    List<ServiceConfig> listEnable(@Param("query")ServiceConfig query,@Param("isOpenEnrol")String isOpenEnrol);


	/**
	 * @Despriction :获取可用的服务名称（blade_menu）
	 */
	List<ServiceConfig> listEnableService();


	/**
	 * @Despriction :获取所能提供的服务
	 */
	List<com.drarara.common.vo.ServiceConfigVO> getService(@Param("query") ServiceMngVO query,@Param("info") InfoVO info,@Param("isOpenEnrol") String isOpenEnrol);

	/**
	 * @Despriction :服务查询明细
	 */
	com.drarara.common.vo.ServiceConfigVO getServiceById(@Param("serviceId")Long serviceId);

}
