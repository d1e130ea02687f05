/*
 * Lets a logged-in student read and submit arrival-at-station registration, and lists enabled
 * stations. Both reads are served through CacheUtil under the "newstudent" cache. Registration
 * clears the student's cached entry before and after writing. It also records an "arriveStation"
 * service registration matched by service code and student, then delegates to the arrival service.
 * The key cleared in register is built by hand from the same cache name, prefix and user id that
 * getMyArrivalRegist passes to CacheUtil.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.newstudent.dto.ArrivalRegistDTO;
import com.drarara.newstudent.entity.ServiceRegist;
import com.drarara.newstudent.entity.Station;
import com.drarara.newstudent.service.IArrivalRegistService;
import com.drarara.newstudent.service.IServiceRegistService;
import com.drarara.newstudent.service.IStationService;
import com.drarara.newstudent.vo.ArrivalRegistVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.api.crypto.annotation.crypto.ApiCrypto;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.util.RedisCacheUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 抵站信息登记
 */
@ApiEncryptAes
@RestController
@RequestMapping("/v1/api/newstudent/arrivalRegist")
@Api(value = "抵站信息登记",  tags = "app 抵站信息登记接口" )
public class ApiArrivalRegistController {

    private static final Logger log = LoggerFactory.getLogger(ApiArrivalRegistController.class);
    private IArrivalRegistService iArrivalRegistService;
    private IStationService iStationService;
    private IServiceRegistService iServiceRegistService;

    @ApiCrypto
    @ApiLog("获取我的抵站信息")
    @GetMapping(value = "/getMyArrivalInfo")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取我的抵站登记信息")
    public R getMyArrivalRegist() {
        Long studentId = AuthUtil.getUserId();

        // On a cache miss the loader runs and its result is cached per student id. The loader
        // dereferences the VO, so a null from the service throws here.
        ArrivalRegistVO r = CacheUtil.get("newstudent", "arrivalregist:", studentId, () -> {
            ArrivalRegistVO arrivalRegistVO = iArrivalRegistService.getArrivalByStudentId(studentId);
            // The departure code is turned into a province/city/county name only when it is not
            // blank.
            if(StrUtil.isNotBlank(arrivalRegistVO.getDeparture())){
                arrivalRegistVO.setDepartureName(BaseCache.getProvinceCityCountyName(arrivalRegistVO.getDeparture()));
            }
            return arrivalRegistVO;
        });

        return R.data(r);
    }


    @ApiCrypto
    @ApiLog("获取站点信息")
    @GetMapping(value = "/getStationInfo")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取站点信息")
    public R getStations(@ApiParam(value = "抵站方式") String transportation){
        // "all" is the cache key when no transportation filter is given. Each distinct
        // transportation value gets its own entry: a filter value X is cached under
        // station:list:X.
        String key = "all";
        // Only stations whose isEnabled equals "1" are listed.
        LambdaQueryWrapper<Station> wrappers = Wrappers.<Station>lambdaQuery().eq(Station::getIsEnabled,"1");
        if(StrUtil.isNotBlank(transportation)){
            wrappers.eq(Station::getTransportation,transportation);
            key = transportation;
        }
        // The wrapper is only used on a cache miss. Later calls with the same key get the cached
        // list, so station changes are not seen until that entry is removed.
        List<Station> list = CacheUtil.get("newstudent", "station:list:", key, () -> {
            return iStationService.getBaseMapper().selectList(wrappers);
        });
        return R.data(list);
    }

    /**
     *  抵站登记
     */
    @ApiCrypto
    @ApiLog("抵站登记")
    @PostMapping("/regist")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "抵站登记", notes = "")
    public R register(@Valid @RequestBody ArrivalRegistDTO arrivalRegist) {
        String redisKey = "newstudent".concat("::").concat("arrivalregist:").concat(AuthUtil.getUserId().toString());
        // Cleared here and again after regist, so an entry that a concurrent read refilled during
        // the write is discarded.
        RedisCacheUtils.clearOne(redisKey);
        // The school year is set on the server side, overriding whatever the client sent.
        String schoolYear = BaseCache.getCurrentSchoolYearFromNewStudent();
        arrivalRegist.setSchoolYear(schoolYear);

        // 设置服务登记
        ServiceRegist serviceRegist = new ServiceRegist();
        serviceRegist.setServiceCode("arriveStation");
        serviceRegist.setStudentId(AuthUtil.getUserId());
        // saveOrUpdate matches on service code and student id, so repeat registrations update one
        // row instead of adding another.
        iServiceRegistService.saveOrUpdate(serviceRegist, Wrappers.<ServiceRegist>lambdaQuery()
                .eq(ServiceRegist::getServiceCode,serviceRegist.getServiceCode())
                .eq(ServiceRegist::getStudentId,serviceRegist.getStudentId()));

        arrivalRegist.setStudentId(AuthUtil.getUserId());
        // The record id equals the student id, giving one arrival record per student.
        arrivalRegist.setId(AuthUtil.getUserId());
        // The service's R result is returned unchanged.
        R result = iArrivalRegistService.regist(arrivalRegist);
        RedisCacheUtils.clearOne(redisKey);
        return result;
    }

    public ApiArrivalRegistController(final IArrivalRegistService iArrivalRegistService,
            final IStationService iStationService, final IServiceRegistService iServiceRegistService) {
        this.iArrivalRegistService = iArrivalRegistService;
        this.iStationService = iStationService;
        this.iServiceRegistService = iServiceRegistService;
    }

}
