/*
 * Declares the contract for welcome-service configuration records, adding paging, enabled-service
 * listings, status and precondition checks, and form-configuration and dynamic-form field lookups
 * to the generic CRUD inherited from BasicService over ServiceConfig.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.ServiceConfig;
import com.drarara.newstudent.vo.FieldVO;
import com.drarara.newstudent.vo.FormFieldVO;
import com.drarara.newstudent.vo.ServiceConfigVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 迎新服务 服务类
 *
 */
public interface IServiceConfigService extends BasicService<ServiceConfig> {


	/**
	 * 分页
	 *
	 * @param page,form
	 * @return
	 */
	IPage<ServiceConfigVO> selectServiceConfigPage(IPage<ServiceConfigVO> page, ServiceConfigVO serviceConfig);

	/**
	 * Takes the whole entity and reports success only as a boolean.
	 */
	boolean updateService(ServiceConfig serviceConfig);


	List<ServiceConfigVO> listEnable();

	/**
	 * Teacher-side counterpart of listEnable, with the same return type.
	 */
	List<ServiceConfigVO> teaListEnable();
	/**
	 * 根据学生id查找相关服务 是否启用
	 * @param studentId
	 * @return
	 */
	List<ServiceConfigVO> listEnableByStuId(Long studentId);

	/**
	 * 业务名称code状态码
	 */
	List<ServiceConfigVO> queryServiceStatus();

	/**
	 * 校验业务
	 *
	 * @return
	 */
	R<Boolean> estimateBeforeCondition(String serviceCode);

	/** 获取绿色通道业务配置中表单配置表单设计id
	 * @param serviceConfigId
	 * @return
	 */
	String getFormConfigById(Long serviceConfigId);

	/**
	 * Returns an untyped R, so callers cannot rely on a payload type.
	 */
	R saveFormConfig(ServiceConfig serviceConfig);

	/**
	 * 获取业务的表单配置中的字段
	 *
	 * @param serviceConfigId
	 * @return
	 */
	List<FormFieldVO> getFormFieldsById(Long serviceConfigId);

	/**
	 * 获取动态表单的渲染数据源
	 *
	 * @param fieldId
	 * @param type
	 * @return
	 */
	List<FieldVO> getChildFieldsByFormId(Long fieldId, String type);
	R<List<ServiceConfig>> getServiceList(String enrollNum);
	/**
	 * Returns the common module's ServiceConfigVO, not the newstudent ServiceConfigVO imported
	 * above, even though both have the same simple name.
	 */
	List<com.drarara.common.vo.ServiceConfigVO> getServices(String stuNo);
	List<ServiceConfigVO> getFinishStatus(String stuNo);

	/**
	 * Takes a service id, a flow id and a code, and returns an untyped R.
	 */
	R jump(Long serviceId,Long flowId,String code);
}
