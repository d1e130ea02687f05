package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.FormCondition;
import com.drarara.newstudent.entity.ServiceConfig;
import com.drarara.newstudent.vo.ServiceConfigVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 迎新服务配置类(ServiceConfig)表服务接口
 **/
public interface IServiceConfigService extends BasicService<ServiceConfig> {

	/**
	 * 分页查询 迎新服务配置表
	 *
	 * @param page 分页条件
	 * @param serviceConfigVO (ServiceConfigVO) 迎新服务配置属性体
	 * @return IPage<ServiceConfigVO>
	 */
	IPage<ServiceConfigVO> selectServiceConfigPage(IPage<ServiceConfigVO> page,ServiceConfigVO serviceConfigVO);

	/**
	 *
	 * description: 更新服务配置信息
	 *
	 * @param serviceConfig
	 * @return 返回更新结果 是否更新成功
	 */
	boolean updateService(ServiceConfig serviceConfig);

	/**
	 * 功能描述 根据条件查询可服务
	 */
	List<ServiceConfigVO> listEnable();

	/**
	* @return java.util.List<com.drarara.newstudent.vo.ServiceConfigVO>
	*/
	List<ServiceConfigVO> teaListEnable();

	/**
	* 功能描述 根据学生id 从面板中获取可服务服务状态
	*
	*/
	List<ServiceConfigVO> listEnableByStuId(Long studentId);

	/**
	 * Takes no student id, unlike listEnableByStuId above.
	 */
	List<ServiceConfigVO> queryServiceStatus();

	/**
	 * The check result travels as the Boolean payload of R, so read it from the R data rather than
	 * from whether the call returned.
	 */
	R<Boolean>  estimateBeforeCondition(String condition);

	/**
	* 功能描述 返回json或者string
	*/

	String getFormConfigById(Long id);

	/**
	 * Paired with getFormConfigById, which reads a form configuration back as a String by id.
	 */
	R saveFormConfig(ServiceConfig serviceConfig);

	/**
	* @return java.util.List<com.drarara.newstudent.entity.FormCondition>
	*/
	List<FormCondition> getFormFieldsById(Long studentId);

	/**
	 * Keyed by a class name string and wrapped in R, like estimateBeforeCondition.
	 */
	R<List<ServiceConfig>> getServiceList(String projectClassName);
}
