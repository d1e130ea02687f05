/*
 * Lets a logged-in student read and submit clothing and shoe size registration. Staff can read a
 * given student's registration when that student is in their scope. Available sizes can be listed
 * by type and classification. Reads go through CacheUtil under "newstudent" with the prefix
 * "cloth:register:" and the student id, and register clears that entry by building the key by
 * hand. A first registration also records a "clothingSize" service registration; a repeat only
 * updates the existing ClothRegist row.
 */
package com.drarara.newstudent.api;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.newstudent.entity.ClothRegist;
import com.drarara.newstudent.entity.ServiceRegist;
import com.drarara.newstudent.service.IClothRegistService;
import com.drarara.newstudent.service.IClothSizeService;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.service.IServiceRegistService;
import com.drarara.newstudent.vo.ClothRegistVO;
import com.drarara.newstudent.vo.ClothSizeVO;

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
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 服装尺码登记
 */
@ApiEncryptAes
@RestController
@RequestMapping("/v1/api/newstudent/clothRegist")
@Api(value = "服装尺码登记接口",  tags = "app 服装尺码登记接口" )
public class ApiClothRegistController {

    private static final Logger log = LoggerFactory.getLogger(ApiClothRegistController.class);
    private IClothRegistService iClothRegistService;
    private IClothSizeService iClothSizeService;
    private IServiceRegistService iServiceRegistService;
    private IInfoService infoService;

    @ApiCrypto
    @ApiLog("获取我登记的服装尺码信息")
    @GetMapping(value = "/getMyClothInfo")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取我登记的服装尺码信息")
    public R<ClothRegistVO> getMyArrivalRegist() {
        Long studentId = AuthUtil.getUserId();
        // A request without a resolvable user yields a failure message instead of a null cache
        // key.
        if(studentId == null){
            return R.fail("未获取到当前用户");
        }
        // The same cache entry backs getMyArrivalRegistByStuId for the same id, so either endpoint
        // may fill it.
        ClothRegistVO r = CacheUtil.get("newstudent", "cloth:register:", studentId, () -> iClothRegistService.getClothSizeByStudentId(studentId));
        return R.data(r);
    }

    @ApiCrypto
    @ApiLog("获取学生登记的服装尺码信息")
    @GetMapping(value = "/getMyClothInfoByStuId")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取学生登记的服装尺码信息")
    public R<ClothRegistVO> getMyArrivalRegistByStuId(@ApiParam(value = "学生id", required = true) @RequestParam String studentId) {
        // A required @RequestParam is already rejected by Spring when missing. A non-numeric value
        // makes Long.parseLong on the next line throw NumberFormatException.
        if(studentId == null){
            return R.fail("未获取到学生id");
        }
        Long stuId = Long.parseLong(studentId);
        // 仅返回本人或当前人员权限范围内批次的新生
        if(!infoService.isMeOrMyScopeStudent(stuId)){
            // An out-of-scope student yields a successful response with null data, not a failure.
            return R.data(null);
        }
        // Scope is checked before the cache, so a cached entry for a student outside scope is
        // never returned by this endpoint.
        ClothRegistVO r = CacheUtil.get("newstudent", "cloth:register:", stuId, () -> iClothRegistService.getClothSizeByStudentId(stuId));
        return R.data(r);
    }


    @ApiCrypto
    @ApiLog("获取尺码信息")
    @GetMapping(value = "/getSizeInfo")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取尺码信息")
    public R getSizeInfo(@ApiParam(value = "1表示查询衣服尺码 2表示查询鞋子尺码", required = true) @RequestParam String sizeType,
                         @ApiParam(value = "1表示男 2表示女", required = true) @RequestParam String sizeClassify){
         // Both codes are passed through unchanged. Per the parameter docs, type 1 means clothes
         // and 2 means shoes; classify 1 means male and 2 means female.
         List<ClothSizeVO> list = iClothSizeService.getSizeInfo(sizeType,sizeClassify);
        return R.data(list);
    }

    /**
     *  服装尺码登记
     */
    @ApiCrypto
    @ApiLog("服装尺码登记")
    @PostMapping("/regist")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "服装尺码登记", notes = "app 服装尺码登记接口")
    public R register(@Valid @RequestBody ClothRegist clothRegist) {
        Long userId = AuthUtil.getUserId();
        if(userId == null){
            return R.fail("未获取到当前用户");
        }
        String redisKey = "newstudent".concat("::").concat("cloth:register:") + userId;
        // The entry is cleared only before the write here, unlike the arrival registration, which
        // clears it again afterwards.
        RedisCacheUtils.clearOne(redisKey);

        String schoolYear = BaseCache.getCurrentSchoolYearFromNewStudent();
        clothRegist.setSchoolYear(schoolYear);
        clothRegist.setStudentId(userId);
        // Setting the id to the user id makes getById(userId) below find this student's earlier
        // registration, giving one row per student.
        clothRegist.setId(userId);

        // 学生重新登记尺码信息
        if(iClothRegistService.getById(userId) != null){
            // A repeat registration updates the row and returns early, so the service registration
            // is not written again on this path.
            return R.status(iClothRegistService.updateById(clothRegist));
        }
        // 第一次登记尺码
        // 设置服务登记
        ServiceRegist serviceRegist = new ServiceRegist();
        serviceRegist.setServiceCode("clothingSize");
        serviceRegist.setStudentId(AuthUtil.getUserId());
        // saveOrUpdate matches on service code and student id, so at most one such row is created
        // per student through this call.
        iServiceRegistService.saveOrUpdate(serviceRegist, Wrappers.<ServiceRegist>lambdaQuery()
                .eq(ServiceRegist::getServiceCode,serviceRegist.getServiceCode())
                .eq(ServiceRegist::getStudentId,serviceRegist.getStudentId()));

        // R.status turns the boolean save result into a success or failure response.
        return R.status(iClothRegistService.save(clothRegist));
    }

    public ApiClothRegistController(final IClothRegistService iClothRegistService,
            final IClothSizeService iClothSizeService, final IServiceRegistService iServiceRegistService,
            final IInfoService infoService) {
        this.iClothRegistService = iClothRegistService;
        this.iClothSizeService = iClothSizeService;
        this.iServiceRegistService = iServiceRegistService;
        this.infoService = infoService;
    }

}
