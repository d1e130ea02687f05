/*
 * Collects new students' clothing and shoe size registrations. A student can read their own
 * record, or a record can be read for any given student id; sizes can be listed by type and
 * gender; and a registration can be submitted. Both read endpoints share the "cloth:register:"
 * cache prefix keyed by the numeric student id, so either one can fill the entry the other reads.
 * Submitting clears that entry through a hand-built key, then upserts a record whose id equals the
 * student id.
 */
package com.drarara.newstudent.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.newstudent.entity.ClothRegist;
import com.drarara.newstudent.entity.ClothSize;
import com.drarara.newstudent.service.IClothRegistService;
import com.drarara.newstudent.service.IClothSizeService;
import com.drarara.newstudent.vo.ClothRegistVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.api.crypto.annotation.crypto.ApiCrypto;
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
 * 服装采集(app)
 */

@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/newstudent/clothRegist")
@Api(value = "服装尺码登记接口", tags = "app 服装尺码登记接口")
public class ApiClothRegistController {
    private static final Logger log = LoggerFactory.getLogger(ApiClothRegistController.class);

    private IClothRegistService iClothRegistService;

    private IClothSizeService iClothSizeService;

    @ApiCrypto
    @ApiLog(value = "获取我登记的服装尺码信息")
    @GetMapping("/getMyClothInfo")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取我登记的服装尺码信息")
    public R<ClothRegistVO> getMyArrivalRegist() {
        Long studentId = AuthUtil.getUserId();
        // A missing user id produces a failure response instead of an exception.
        if (studentId == null) {
            return R.fail("未获取到当前用户");
        }
        ClothRegistVO r = CacheUtil.get("newstudent", "cloth:register:", studentId, () -> {
            return iClothRegistService.getClothSizeByStudentId(studentId);
        });

        return R.data(r);
    }

    @ApiCrypto
    @ApiLog(value = "获取学生登记的服装尺码信息")
    @GetMapping("/getMyClothInfoByStuId")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取学生登记的服装尺码信息")
    public R<ClothRegistVO> getMyArrivalRegistByStuId(@ApiParam(value = "学生id", required = true) @RequestParam String studentId) {
        if (studentId == null) {
            return R.fail("未获取到学生id");
        }
        // A non-numeric id such as "abc" makes parseLong throw NumberFormatException, which is not
        // caught here.
        Long stuId = Long.parseLong(studentId);

        // This uses the same cache name, prefix and numeric key as getMyArrivalRegist, so a
        // request for "42" reads the entry cached when student 42 read their own record.
        ClothRegistVO r = CacheUtil.get("newstudent", "cloth:register:", stuId, () -> {
            return iClothRegistService.getClothSizeByStudentId(stuId);
        });

        return R.data(r);
    }

    @ApiCrypto
    @ApiLog(value = "获取尺码信息")
    @GetMapping("/getSizeInfo")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取尺码信息")
    public R getSizeInfo(@ApiParam(value = "1表示查询衣服尺码 2表示查询鞋子尺码", required = true) @RequestParam String sizeType
            , @ApiParam(value = "1表示男 2表示女", required = true) @RequestParam String sizeClassify) {

        // Size options are not cached. According to the parameter docs, sizeType 1 means clothes
        // and 2 means shoes, and sizeClassify 1 means male and 2 means female; both are passed
        // through as strings.
        List<ClothSize> list = iClothSizeService.getSizeInfo(sizeType, sizeClassify);
        return R.data(list);
    }

    @ApiCrypto
    @ApiLog(value = "服装尺码登记")
    @PostMapping("/regist")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "服装尺码登记", notes = "app 服装尺码登记接口")
    public R register(@Valid @RequestBody ClothRegist clothRegist) {
        Long userId = AuthUtil.getUserId();
        if (userId == null) {
            return R.fail("未获取到当前用户");
        }
        // The key is built from the same cache name and prefix used by both read endpoints, for
        // example "newstudent::cloth:register:42", so clearing it invalidates what either read
        // endpoint cached.
        String redisKey = "newstudent"
                .concat("::")
                .concat("cloth:register:")
                .concat(userId.toString());
        RedisCacheUtils.clearOne(redisKey);
        // The current term's school year overrides the client value only when a term exists.
        SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
        if (schoolCalendar != null) {
            clothRegist.setSchoolYear(schoolCalendar.getSchoolYear());
        }
        // Both the student id and the record id are set to the user id, making a student's
        // registration a single row keyed by their own id.
        clothRegist.setStudentId(userId);
        clothRegist.setId(userId);
        // The record is updated if a row with this id exists and inserted otherwise; R.status
        // turns the boolean result into a success or failure response.
        ClothRegist data = iClothRegistService.getById(userId);
        if (data != null) {
            return R.status(iClothRegistService.updateById(clothRegist));
        }
        return R.status(iClothRegistService.save(clothRegist));
    }
}
