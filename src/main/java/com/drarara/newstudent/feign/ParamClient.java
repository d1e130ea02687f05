package com.drarara.newstudent.feign;

import java.util.List;

import javax.validation.Valid;

import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Param;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 系统参数当前租户服相关接口
 *
 */
@FeignClient(contextId = "authFieldClient", value = "blade-system")
public interface ParamClient {

    /**
     * 参数详情
     * @param param
     * @return
     */
    @GetMapping("/param/detail")
    R <Param> detail(@SpringQueryMap Param param);

    /**
     * 根据参数类别获取参数
     * @param param
     * @return
     */
    @GetMapping("/param/listByType")
    R<List<Param>> listByType(@SpringQueryMap Param param);

    /**
     * 自定义修改
     * @param paramVO
     * @return
     */

    @PostMapping("/param/updateByParamKey")
    R updateByParamKey(@Valid @RequestBody Param paramVO);


    /**
     * 修改参数
     * @param param
     * @return
     */

    @PostMapping("/param/submit")
    R submit(@Valid @RequestBody Param param);

}
