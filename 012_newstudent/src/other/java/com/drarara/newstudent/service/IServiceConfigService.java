/*
 * Declares the service-configuration service: paged and filtered listing of configurations,
 * enabled lists for students and teachers, per-student and per-student-number status queries, and
 * reading and saving a service's form configuration and form fields. Pre-condition checks and
 * role-filtered service lists return R wrappers, so callers get a success or failure result rather
 * than an exception.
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
 * <p>
 * 业务配置 服务类
 * </p>
 *
 */
public interface IServiceConfigService extends BasicService<ServiceConfig> {

	/**
	 * Fills the given page with ServiceConfigVO rows that match the fields set on serviceConfig.
	 */
	IPage<ServiceConfigVO> selectServiceConfigPage(IPage<ServiceConfigVO> page, ServiceConfigVO serviceConfig);

    boolean updateService(ServiceConfig serviceConfig);

    List<ServiceConfigVO> listEnable();

    List<ServiceConfigVO> teaListEnable();

    List<ServiceConfigVO> listEnableByStuId(Long studentId);

    List<ServiceConfigVO> queryServiceStatus();

    /**
     * Reports through the R result whether the preconditions tied to the given record id hold.
     */
    R<Boolean> estimateBeforeCondition(String recordId);

    String getFormConfigById(Long formId);

    R saveFormConfig(ServiceConfig serviceConfig);

    List<FormFieldVO> getFormFieldsById(Long serviceId);

    List<FieldVO> getChildFieldsByFormId(Long formId, String prop);

    R<List<ServiceConfig>> getServiceList(String roleAlias);

    /**
     * Returns the common-module ServiceConfigVO type, which differs from the same-named VO used
     * elsewhere in this interface.
     */
    List<com.drarara.common.vo.ServiceConfigVO> getServices(String roleAlias);

    List<ServiceConfigVO> getFinishStatus(String studentNo);
}
