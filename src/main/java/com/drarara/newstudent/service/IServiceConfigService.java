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
 * 网上服务配置 接口
 *
 */
public interface IServiceConfigService extends BasicService<ServiceConfig> {

	/**
	 * 服务列表
	 * @param page
	 * @param serviceConfig
	 */
	IPage<ServiceConfigVO> selectServiceConfigPage(IPage<ServiceConfigVO> page, ServiceConfigVO serviceConfig);

	/**
	 * 保存服务
	 * @param serviceConfig
	 */
	boolean updateService(ServiceConfig serviceConfig);

	/**
	 * @Despriction :获取可用服务
	 */
	List<ServiceConfigVO> listEnable();

	/**
	 * @Despriction :老师获取可用服务
	 */
	List<ServiceConfigVO> teaListEnable();

	/**
	 * @Despriction :补全
	 */
	List<ServiceConfigVO> listEnableByStuId(Long studentId);

	/**
	 * @Despriction :获取可用服务状态
	 */
	List<ServiceConfigVO> queryServiceStatus();

	/**
	 * @Despriction :上报条件预判
	 */
	R<Boolean> estimateBeforeCondition(String studentId);

	/**
	 * @Despriction :根据服务id查询表单Id和表单名称
	 */
	String getFormConfigById(Long id);

	/**
	 * @Despriction :保存关联服务表单表单Id
	 */
	R saveFormConfig(ServiceConfig serviceConfig);

	/**
	 * @Despriction :查询表单所关联的字段
	 */
	List<FormFieldVO> getFormFieldsById(Long id);

	/**
	 * @Despriction :查询表单字段的子一级字段
	 */
	List<FieldVO> getChildFieldsByFormId(Long fieldId, String statCode);

	/**
	 * @Despriction :获取服务列表
	 */
	R<List<ServiceConfig>> getServiceList(String idNumber);
	/**
	 * @Despriction :获取所能提供的服务
	 */
	List<com.drarara.common.vo.ServiceConfigVO> getServices(String idNumber);

	/**
	 * @Despriction :获取服务完成状态
	 */
	List<ServiceConfigVO> getFinishStatus(String idNumber);

	/**
	 * @Despriction :根据流程名称跳转到相应的地址并设置url
	 */
	R<com.drarara.common.vo.ServiceConfigVO> jump(Long studentId,Long serviceId,String phone);
}
