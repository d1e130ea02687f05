/*
 * Lets the logged-in student read and save their clothing-size registration and look up the
 * enabled size options. Reads go through CacheUtil in the "newstudent" cache: one entry per
 * student for the registration and one per size type and classification pair for the size list.
 * Saving evicts the student's cached registration before writing. The row id equals the user id,
 * so each student has a single row that later saves update.
 */
package com.drarara.newstudent.api;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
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
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 服装尺码登记表接口
 * </p>
 *
 */
@RestController
@RequestMapping("/v1/api/newstudent/clothRegist")
@AllArgsConstructor
@Api(value = "服装尺码登记接口", tags = "app 服装尺码登记接口")
public class ApiClothRegistController {
    private static final Logger log = LoggerFactory.getLogger(ApiClothRegistController.class);

    private IClothRegistService iClothRegistService;
    private IClothSizeService iClothSizeService;

    @ApiLog("获取我登记的服装尺码信息")
    @GetMapping("/getMyClothInfo")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取我登记的服装尺码信息")
    public R<ClothRegistVO> getMyArrivalRegist() {
        Long studentId = SecureUtil.getUserId();
        // Both per-student endpoints stop with a failure result when no user id can be read from
        // the security context, before any cache or database access.
        if (studentId == null) {
            return R.fail("未获取到当前用户");
        }
        // Cached under the student id; a miss loads the record from getClothSizeByStudentId.
        ClothRegistVO r = CacheUtil.get("newstudent", "cloth:register:", studentId, () -> iClothRegistService.getClothSizeByStudentId(studentId));
        return R.data(r);
    }

    @ApiLog("获取尺码信息")
    @GetMapping("/getSizeInfo")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取尺码信息")
    public R getStations(@ApiParam(value = "1表示查询衣服尺码 2表示查询鞋子尺码", required = true) @RequestParam String sizeType,
                         @ApiParam(value = "1表示男 2表示女", required = true) @RequestParam String sizeClassify) {
        // Composite cache key, e.g. sizeType "1" and sizeClassify "2" give
        // "sizeType:1:sizeClassify:2", so each combination of garment type and gender caches its
        // own list.
        final String cacheType = "sizeType:".concat(sizeType).concat(":sizeClassify:").concat(sizeClassify);
        List<ClothSize> list = CacheUtil.get("newstudent", "cloth:size:list:", cacheType, () -> {
            // On a cache miss only enabled sizes matching both request parameters are loaded.
            List<ClothSize> sizeList = iClothSizeService.getBaseMapper().selectList(Wrappers.<ClothSize>lambdaQuery()
                    .eq(ClothSize::getIsEnabled, "1")
                    .eq(ClothSize::getSizeType, sizeType)
                    .eq(ClothSize::getSizeClassify, sizeClassify));
            return sizeList;
        });
        return R.data(list);
    }

    @ApiLog("服装尺码登记")
    @PostMapping("/regist")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "服装尺码登记", notes = "app 服装尺码登记接口")
    public R register(@Valid @RequestBody ClothRegist clothRegist) {
        Long userId = SecureUtil.getUserId();
        if (userId == null) {
            return R.fail("未获取到当前用户");
        }
        //手动清除当前学生的服装尺码登记缓存
        String redisKey = "newstudent".concat("::").concat("cloth:register:") + userId;
        // Removes the key made of the cache name, "::", and the same "cloth:register:" prefix and
        // student id that getMyArrivalRegist caches under, so the next read reloads from the
        // service. This RedisCacheUtils is the one from the basedata excel package.
        RedisCacheUtils.clearOne(redisKey);
        SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
        // The school year is set only when a current term is known; otherwise whatever the request
        // body carried is kept.
        if (schoolCalendar != null) {
            clothRegist.setSchoolYear(schoolCalendar.getSchoolYear());
        }
        clothRegist.setStudentId(userId);
        clothRegist.setId(SecureUtil.getUserId());

        // Whether a row with id equal to the user id exists decides between update and insert.
        if (iClothRegistService.getById(userId) != null) {
            return R.status(iClothRegistService.updateById(clothRegist));
        } else {
            return R.status(iClothRegistService.save(clothRegist));
        }
    }


}
