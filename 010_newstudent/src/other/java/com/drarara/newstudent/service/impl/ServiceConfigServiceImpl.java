/*
 * Serves configurable service entries through a paged search, a list of enabled entries, and a
 * gate that evaluates a named precondition for the current user. Entity lists are converted to VOs
 * with ServiceConfigWrapper. The gate hands the payment precondition to IPayService.checkPay, so
 * an entry can be blocked until the logged-in user's fees pass.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.newstudent.entity.ServiceConfig;
import com.drarara.newstudent.mapper.ServiceConfigMapper;
import com.drarara.newstudent.service.IPayService;
import com.drarara.newstudent.service.IServiceConfigService;
import com.drarara.newstudent.vo.ServiceConfigVO;
import com.drarara.newstudent.wrapper.ServiceConfigWrapper;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConfigServiceImpl extends BasicServiceImpl<ServiceConfigMapper, ServiceConfig> implements IServiceConfigService {
    @Autowired
    private IPayService payService;

    /**
     * Changes the caller's VO by wrapping a non-blank queryKey in % signs. The mapper fills the
     * page with entities, which are converted to VOs before being set as the page's records.
     */
    @Override
    public IPage<ServiceConfigVO> selectServiceConfigPage(IPage<ServiceConfigVO> page, ServiceConfigVO serviceConfig) {
        if (StrUtil.isNotBlank(serviceConfig.getQueryKey())) {
            //在SQL中使用like进行拼接
            serviceConfig.setQueryKey("%" + serviceConfig.getQueryKey() + "%");
        }

        List<ServiceConfig> serviceConfigList = baseMapper.selectServiceConfigPage(page, serviceConfig);
        List<ServiceConfigVO> serviceConfigVOList = ServiceConfigWrapper.build().listVO(serviceConfigList);

        return page.setRecords(serviceConfigVOList);
    }

    @Override
    public List<ServiceConfigVO> listEnable() {
        // Only rows with isEnable "1" and isDeleted 0 are returned, ordered by serviceSort
        // ascending.
        List<ServiceConfig> ServiceConfigList = this.list(Wrappers.<ServiceConfig>lambdaQuery()
                .eq(ServiceConfig::getIsEnable, "1")
                .eq(ServiceConfig::getIsDeleted, 0)
                .orderByAsc(ServiceConfig::getServiceSort));
        return ServiceConfigWrapper.build().listVO(ServiceConfigList);
    }

    /**
     * The result starts as data true, so "perfect_info" and any condition not listed pass. For
     * "check_pay_item", the current user's id is passed to checkPay as the student id, and only
     * its success flag is kept. On failure the data becomes false and a message asks the user to
     * finish paying, while the response itself stays successful.
     */
    @Override
    public R<Boolean> estimateBeforeCondition(String beforeCondition) {
        BladeUser currentUser = SecureUtil.getUser();
        R<Boolean> result = R.data(true);
        switch (beforeCondition) {
            case "perfect_info":
                break;
            case "check_pay_item":
                Boolean data = payService.checkPay(currentUser.getUserId()).isSuccess();
                result.setData(data);
                if (!data){
                    result.setMsg("未正常缴费，请完成缴费后再进行查看");
                }
                break;
        }
        return result;
    }
}
