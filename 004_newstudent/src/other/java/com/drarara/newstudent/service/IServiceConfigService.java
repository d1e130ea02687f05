/*
 * Declares the contract for ServiceConfig records on top of BasicService: a paged VO query, lists
 * of VOs, a check by service code that returns R<Boolean>, form configuration read as a String by
 * id and saved from an entity, form field conditions by id, and a wrapped list of entities.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.FormCondition;
import com.drarara.newstudent.entity.ServiceConfig;
import com.drarara.newstudent.vo.ServiceConfigVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

public interface IServiceConfigService extends BasicService<ServiceConfig> {
    /**
     * Takes the page object to fill and a ServiceConfigVO as query input, and returns a page of
     * VOs rather than entities.
     */
    IPage<ServiceConfigVO> selectServiceConfigPage(IPage<ServiceConfigVO> page, ServiceConfigVO serviceConfig);

    /**
     * 查询启用的服务列表
     *
     * @return
     */
    List<ServiceConfigVO> listVOEnable();

    /**
     * 查询服务办理情况
     *
     * @return
     */
    List<ServiceConfigVO> queryServiceStatus();

    /**
     * 预防办理中途修改
     *
     * @param serviceCode
     * @return
     */
    R<Boolean> estimateBeforeCondition(String serviceCode);

    /**
     * 根据serviceId获取表格配置
     *
     * @param serviceId
     * @return
     */
    String getFormConfigById(Long serviceId);

    /**
     * 保存表单配置信息
     *
     * @param serviceConfig
     * @return
     */
    R saveFormConfig(ServiceConfig serviceConfig);

    /**
     * 获取表单创建条件
     *
     * @param serviceId
     * @return
     */
    List<FormCondition> getFormFieldsById(Long serviceId);

    /**
     * 获取表单服务列表
     *
     * @return
     */
    R<List<ServiceConfig>> getFormServiceList();
}
