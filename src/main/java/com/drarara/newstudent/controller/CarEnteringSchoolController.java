/*
 * Serves the car-entry booking feature over REST: admins set per-day slot capacities, view, export
 * and soft-delete bookings, and students book or look up their own slot. Capacity rows live in
 * CarEnterSchoolLimit, keyed by a date string and an interval type, with one row per date per
 * constant of CarAppointmentIntervalTypeEnum. Bookings live in StudentCarAppointment, and booked
 * counts are read back through queryCarAppointmentStatistics. limitConfig and submitAppointment
 * both join the two sets of rows on the same date and interval values. Student bookings run under
 * two nested Redis locks so that the capacity check and the insert are serialized per slot.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.newstudent.dto.StudentCarAppointmentQueryDto;
import com.drarara.newstudent.entity.CarEnterSchoolLimit;
import com.drarara.newstudent.entity.StudentCarAppointment;
import com.drarara.newstudent.enums.CarAppointmentIntervalTypeEnum;
import com.drarara.newstudent.service.ICarEnterSchoolLimitService;
import com.drarara.newstudent.service.IStudentCarAppointmentService;
import com.drarara.newstudent.util.FunctionUtil;
import com.drarara.newstudent.vo.CarAppointmentStatisticsVo;
import com.drarara.newstudent.vo.StudentCarApplyVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiModelProperty;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Positive;

import lombok.Data;
import lombok.RequiredArgsConstructor;
import lombok.experimental.Accessors;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.redis.lock.RedisLockClient;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.data.util.Pair;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 车辆入校
 */
@RestController
@RequestMapping("/carEnteringSchool")
@Api(value = "车辆入校", tags = "车辆入校相关接口")
@Validated
@RequiredArgsConstructor
@Slf4j
public class CarEnteringSchoolController extends BladeController {
    /**
     * Reads and writes the capacity rows; also used to sum limits for statistics.
     */
    private final ICarEnterSchoolLimitService carEnterSchoolLimitService;
    /**
     * Reads and writes bookings and supplies the per-date, per-interval booked counts.
     */
    private final IStudentCarAppointmentService studentCarAppointmentService;
    /**
     * Supplies the reentrant distributed locks that wrap the booking flow in submitAppointment.
     */
    private final RedisLockClient redisLockClient;



    /**
     * Builds the page object from the request's paging parameters, lets the service fill its
     * records, and returns the same page.
     */
    @GetMapping("/appointmentPage")
    @ApiOperation("车辆预约分页查询")
    @PreAuth("permissionAllV2()")
    public R<IPage<StudentCarApplyVo>> appointmentPage(@Validated StudentCarAppointmentQueryDto queryDto, Query query) {
        // The service receives this page so it can apply limits and set the total; its returned
        // list is then attached as the records.
        IPage<StudentCarApplyVo> page = Condition.getPage(query);
        List<StudentCarApplyVo> studentBroadbandVoList = studentCarAppointmentService.queryPage(queryDto, page);
        page.setRecords(studentBroadbandVoList);
        return R.data(page);
    }

    /**
     * Writes every booking that matches the filter to an Excel sheet in the response, one column
     * per header-to-getter pair.
     */
    @GetMapping("/export/appointment")
    @ApiOperation("车辆预约数据导出")
    @PreAuth("permissionAllV2()")
    public void exportAppointment(@Validated StudentCarAppointmentQueryDto queryDto, HttpServletResponse response) throws Exception {
        // Passes null instead of a page object, so this is the same service query as the paged
        // endpoint but without paging.
        List<StudentCarApplyVo> studentBroadbandVoList = studentCarAppointmentService.queryPage(queryDto, null);
        // Falls back to an empty map when the tenant has no school-year cache, so the year column
        // then shows the raw stored value.
        Map<String, String> yearMap = Optional.ofNullable(BaseCache.getSchoolYearMap(AuthUtil.getTenantId())).orElse(new HashMap<>());
        // Column order in the sheet follows the order in which pairs are added below.
        List<org.springframework.data.util.Pair<String, Function<StudentCarApplyVo, Object>>> headNameDataMapperList = new ArrayList<>();
        headNameDataMapperList.add(Pair.of("姓名", StudentCarApplyVo::getStudentName));
        headNameDataMapperList.add(Pair.of("学号", StudentCarApplyVo::getStudentNo));
        headNameDataMapperList.add(Pair.of("考生号", StudentCarApplyVo::getCandidateNo));
        headNameDataMapperList.add(Pair.of("车牌号", StudentCarApplyVo::getNumberPlate));
        headNameDataMapperList.add(Pair.of("入校日期", StudentCarApplyVo::getRegistrationDateAlas));
        headNameDataMapperList.add(Pair.of("入校时间", StudentCarApplyVo::getIntervalTypeName));
        headNameDataMapperList.add(Pair.of("联系方式", StudentCarApplyVo::getPersonalTel));
        headNameDataMapperList.add(Pair.of("校区", StudentCarApplyVo::getCampusName));
        // Null or blank years become an empty cell; other years are replaced by their cached
        // label, or kept as-is when the cache has no entry.
        headNameDataMapperList.add(Pair.of("学年", t -> Optional.ofNullable(t.getSchoolYear()).filter(StringUtils::isNotBlank)
                .map(s -> yearMap.getOrDefault(s,s)).orElse("")));
        headNameDataMapperList.add(Pair.of("学院", StudentCarApplyVo::getDeptName));
        headNameDataMapperList.add(Pair.of("专业", StudentCarApplyVo::getMajorName));
        headNameDataMapperList.add(Pair.of("班级", StudentCarApplyVo::getClassName));
        headNameDataMapperList.add(Pair.of("年级", t -> String.valueOf(t.getGrade())));
        // The footer text carries the row count, for example 25 rows gives 共【25】条数据.
        ExcelExportUtils.exportExcel("车辆预约明细导出", studentBroadbandVoList, headNameDataMapperList,
                "共【" + studentBroadbandVoList.size() + "】条数据", response);
    }

    /**
     * Reports, for the given dates, the total capacity across all interval rows and the number of
     * bookings made on those dates.
     */
    @GetMapping("quantityStatistics")
    @ApiOperation("预约数量统计")
    @PreAuth("permissionAllV2()")
    public R<QuantityStatisticsVo> quantityStatistics(@Validated QuantityStatisticsParam param) {
        // Sums limitQuantity over every capacity row whose date is in the list; two dates with two
        // interval rows of 30 each give 120.
        int totalLimit = carEnterSchoolLimitService.list(new LambdaQueryWrapper<CarEnterSchoolLimit>()
                .in(CarEnterSchoolLimit::getRegistrationDate, param.getDateList())).stream()
                .mapToInt(CarEnterSchoolLimit::getLimitQuantity).sum();
        // Counts bookings by date only, so every interval on the listed dates is included.
        long totalAppointmentCount = studentCarAppointmentService.count(new LambdaQueryWrapper<StudentCarAppointment>()
                .in(StudentCarAppointment::getRegistrationDate, param.getDateList()));
        return R.data(new QuantityStatisticsVo().setTotalLimit(totalLimit).setTotalAppointmentCount(totalAppointmentCount));
    }

    /**
     * Replaces the whole capacity setup with one uniform limit for each interval of each given
     * date.
     */
    @ApiLog("设置车辆预约限制数量")
    @PreAuth("permissionAllV2()")
    @PostMapping("/setAppointmentLimit")
    @ApiOperation(value = "设置车辆预约限制数量")
    public R<Boolean> setAppointmentLimit(@Validated @RequestBody SetLimitParam limitParam) {
        // 作废原有的全部限制配置
        carEnterSchoolLimitService.update(new LambdaUpdateWrapper<CarEnterSchoolLimit>()
                .set(CarEnterSchoolLimit::getIsDeleted, 1)
                .set(CarEnterSchoolLimit::getUpdateTime, new Date())
                .set(CarEnterSchoolLimit::getUpdateUser, AuthUtil.getUserId()));
        // Duplicate dates are dropped first, so ["2024-08-10","2024-08-10"] produces rows for one
        // date only.
        List<CarEnterSchoolLimit> enterSchoolLimits = limitParam.getDateList().stream().distinct()
                .flatMap(registrationDate -> Arrays.stream(CarAppointmentIntervalTypeEnum.values())
                        .map(CarAppointmentIntervalTypeEnum::getIntervalType)
                        .map(intervalType -> {
                            // Every interval gets the same limit from the request, so the day's
                            // total is the limit times the number of interval types.
                            CarEnterSchoolLimit carEnterSchoolLimit = new CarEnterSchoolLimit()
                                    .setRegistrationDate(registrationDate)
                                    .setIntervalType(intervalType)
                                    .setLimitQuantity(limitParam.getLimit());
                            // New rows are marked as not deleted and stamped with the current
                            // user, mirroring the soft-delete marking applied above.
                            carEnterSchoolLimit.setIsDeleted(0);
                            carEnterSchoolLimit.setCreateTime(new Date());
                            carEnterSchoolLimit.setCreateUser(AuthUtil.getUserId());
                            return carEnterSchoolLimit;
                        }))
                .collect(Collectors.toList());
        // The rows are saved only after the earlier update has run, so the old rows are already
        // flagged as deleted when these new ones are added.
        carEnterSchoolLimitService.saveBatch(enterSchoolLimits);
        return R.data(true);
    }

    /**
     * Soft-deletes one booking by id, which frees its slot for the capacity check in
     * submitAppointment.
     */
    @ApiLog("删除车辆预约")
    @PreAuth("permissionAllV2()")
    @PostMapping("/delAppointment")
    @ApiOperation(value = "删除预约")
    public R<Boolean> delAppointment(@RequestParam Long appointmentId) {
        // Returns the update's boolean result, so a caller can tell whether the id matched a row.
        boolean update = studentCarAppointmentService.update(new LambdaUpdateWrapper<StudentCarAppointment>()
                .set(StudentCarAppointment::getIsDeleted, 1)
                .set(StudentCarAppointment::getUpdateTime, new Date())
                .set(StudentCarAppointment::getUpdateUser, AuthUtil.getUserId())
                .eq(BasicEntity::getId, Objects.requireNonNull(appointmentId, "id不能为空")));
        return R.data(update);
    }

    /**
     * Returns each configured date with its total limit, total bookings and a per-interval
     * breakdown, ordered by date.
     */
    @GetMapping("/limitConfig")
    @ApiOperation(value = "查询车辆预约配置")
    public R<List<LimitConfigVo>> limitConfig() {
        List<CarEnterSchoolLimit> carEnterSchoolLimitList = carEnterSchoolLimitService.list();
        // Returns early when nothing is configured, which also avoids querying statistics with an
        // empty date list.
        if (carEnterSchoolLimitList.isEmpty()) {
            return R.data(new ArrayList<>());
        }
        // Collects each configured date once so the statistics query covers exactly these dates.
        List<String> dateList = carEnterSchoolLimitList.stream().map(CarEnterSchoolLimit::getRegistrationDate)
                .distinct().collect(Collectors.toList());
        List<CarAppointmentStatisticsVo> statisticsVoList = studentCarAppointmentService.queryCarAppointmentStatistics(dateList);
        // 按日期汇总预约数
        Map<String, Integer> dateCountMap = statisticsVoList.stream()
                .collect(Collectors.groupingBy(CarAppointmentStatisticsVo::getRegistrationDate, Collectors.collectingAndThen(Collectors.toList(), l -> l.stream().mapToInt(CarAppointmentStatisticsVo::getCount).sum())));
        // The key joins the date and the interval type with no separator, so date 2024-08-10 with
        // type 1 becomes "2024-08-101". Collectors.toMap throws if two statistics rows share a
        // key, so the statistics must hold at most one row per date and interval.
        Map<String, Integer> dateTypeCountMap = statisticsVoList.stream().collect(Collectors.toMap(vo -> vo.getRegistrationDate() + vo.getIntervalType(),
                CarAppointmentStatisticsVo::getCount));
        // Groups the capacity rows by date, so each date yields one config entry whose interval
        // list comes from that date's rows.
        List<LimitConfigVo> limitConfigVoList = carEnterSchoolLimitList.stream()
                .collect(Collectors.groupingBy(CarEnterSchoolLimit::getRegistrationDate))
                .entrySet().stream()
                .map(dateListEntry -> {
                    // These are the capacity rows for a single date, one for each interval type
                    // that was set up.
                    List<CarEnterSchoolLimit> enterSchoolLimits = dateListEntry.getValue();
                    String registrationDate = dateListEntry.getKey();
                    // Gets the weekday of the parsed date as Chinese text with the 周 prefix, which
                    // is used in the alias label.
                    String week = DateUtil.dayOfWeekEnum(DateUtil.parseDate(registrationDate)).toChinese("周");
                    // The alias is the MM-dd form of the date followed by the weekday in brackets,
                    // so 2024-08-10 starts with "08-10(".
                    return new LimitConfigVo()
                            .setRegistrationDate(registrationDate)
                            .setRegistrationDateAlas(DateUtil.format(DateUtil.parseDate(registrationDate),"MM-dd") + "(" + week + ")")
                            .setTotalLimit(enterSchoolLimits.stream().mapToInt(CarEnterSchoolLimit::getLimitQuantity).sum())
                            .setTotalAppointmentCount(dateCountMap.getOrDefault(registrationDate, 0))
                            .setIntervalLimitList(enterSchoolLimits.stream().map(carEnterSchoolLimit -> {
                                // The interval type is used both for its display name and to build
                                // the same concatenated key used in dateTypeCountMap.
                                Integer intervalType = carEnterSchoolLimit.getIntervalType();
                                // Throws if a stored interval type has no matching enum constant,
                                // which fails the whole response.
                                String intervalTypeName = CarAppointmentIntervalTypeEnum.findByTypeOrThrow(intervalType).getName();
                                // Intervals with no bookings get a count of 0 from the map default
                                // rather than null.
                                return new LimitConfigVo.IntervalLimitVo()
                                        .setIntervalType(intervalType)
                                        .setIntervalTypeName(intervalTypeName)
                                        .setLimit(carEnterSchoolLimit.getLimitQuantity())
                                        .setAppointmentCount(dateTypeCountMap.getOrDefault(registrationDate + intervalType, 0));
                            }).sorted(Comparator.comparing(LimitConfigVo.IntervalLimitVo::getIntervalType)).collect(Collectors.toList()));
                }).sorted(Comparator.comparing(limitConfigVo -> DateUtil.parseDate(limitConfigVo.getRegistrationDate())))
                .collect(Collectors.toList());
        // Dates are sorted after parsing them with DateUtil, so the order is by calendar date and
        // not by the raw strings.
        return R.data(limitConfigVoList);
    }

    /**
     * Books a slot for the current student, or, when the student already has a booking, only
     * replaces its number plate.
     */
    @PostMapping("/applyAppointment")
    @ApiOperation("学生申请车辆入校预约")
    public R<Boolean> submitAppointment(@Validated @RequestBody StudentApplyAppointmentParam param) {
        // The plate is trimmed first, so its length must be 7 or 8 after trimming; for example, a
        // 6-character plate is rejected.
        String numberPlate = param.getNumberPlate().trim();
        if (numberPlate.length() < 7 || numberPlate.length() > 8) {
            throw new IllegalArgumentException("车牌号输入错误");
        }
        // A user id of -1 is treated as a failed login lookup and rejected before any lock is
        // taken.
        Long studentId = AuthUtil.getUserId();
        Assert.isTrue(studentId != -1, "用户身份获取失败");
        // The slot lock key joins the date and interval type with no separator, so every request
        // for the same slot shares one lock.
        String applyLockKey = "LOCK:NEWSTUDENT:CAR_ENTER_SCHOOL_APPOINTMENT:DATE_INTERVAL_TYPE:" + param.getRegistrationDate() + param.getIntervalType();
        // A per-student lock is taken first, so one student's submissions for different slots run one at a time.
        String studentLockKey = "LOCK:NEWSTUDENT:CAR_ENTER_SCHOOL_APPOINTMENT:STUDENT:" + studentId;
        // The slot lock is held inside the student lock, so counting the slot's bookings and
        // saving a new one happen as one serialized step for that slot. Both locks are reentrant
        // and take 5 and -1 as timing arguments. The inner lambda returns null because only its
        // side effects matter.
        redisLockClient.lockReentrant(studentLockKey, 5, -1, () -> redisLockClient.lockReentrant(applyLockKey, 5, -1,()-> {
            // Looks up the booking by student id alone, so each student has at most one active
            // booking whatever date they choose.
            StudentCarAppointment existsAppointment = studentCarAppointmentService.getOne(new LambdaQueryWrapper<StudentCarAppointment>().eq(StudentCarAppointment::getStudentId, studentId));
            if (existsAppointment != null) {
                // 如果已经存在预约，则更新预约
                studentCarAppointmentService.update(new LambdaUpdateWrapper<StudentCarAppointment>()
                        .set(StudentCarAppointment::getNumberPlate,numberPlate)
                        .set(BasicEntity::getUpdateTime, new Date())
                        .set(BasicEntity::getUpdateUser, studentId)
                        .eq(BasicEntity::getId, existsAppointment.getId()));
                // On this path the date and interval in the request are not applied and no
                // capacity check runs; only the plate and audit fields change.
                return null;
            }
            // 获取对应日期的限制数量
            CarEnterSchoolLimit carEnterSchoolLimit = carEnterSchoolLimitService.getOne(new LambdaQueryWrapper<CarEnterSchoolLimit>()
                    .eq(CarEnterSchoolLimit::getRegistrationDate, param.getRegistrationDate())
                    .eq(CarEnterSchoolLimit::getIntervalType, param.getIntervalType()));
            // A slot with no capacity row cannot be booked at all.
            if (carEnterSchoolLimit == null){
                throw new ServiceException("当前时间段未设置预约");
            }
            // Takes the booked count for the requested interval from that date's statistics, or 0
            // when the slot has no bookings yet.
            Integer appointmentCount = FunctionUtil.uniqueElement(studentCarAppointmentService.queryCarAppointmentStatistics(Collections.singletonList(param.getRegistrationDate()))
                            .stream().filter(vo -> vo.getIntervalType().equals(param.getIntervalType()))
                            .map(CarAppointmentStatisticsVo::getCount))
                    .orElse(0);
            // Rejects when the slot is full; with a limit of 30, a count of 30 is refused and a
            // count of 29 lets this booking become the 30th.
            if (carEnterSchoolLimit.getLimitQuantity() <= appointmentCount){
                throw new ServiceException("该时间无号，请您选择其他时间");
            }
            // The new booking stores the trimmed plate and the requested slot, and is created by
            // the student themselves.
            StudentCarAppointment studentCarAppointment = new StudentCarAppointment()
                    .setStudentId(studentId)
                    .setNumberPlate(numberPlate)
                    .setRegistrationDate(param.getRegistrationDate())
                    .setIntervalType(param.getIntervalType());
            studentCarAppointment.setCreateTime(new Date());
            studentCarAppointment.setCreateUser(studentId);
            studentCarAppointment.setIsDeleted(0);
            // The save runs while both locks are still held, so the next request for this slot
            // counts this booking.
            studentCarAppointmentService.save(studentCarAppointment);
            return null;
        }));
        return R.data(true);
    }

    /**
     * Returns the current student's booking, or only their id when they have none, with the other
     * fields left null.
     */
    @GetMapping("/appointmentInfo")
    @ApiOperation("查询学生车辆预约信息")
    public R<AppointmentInfoVo> getAppointmentInfo() {
        Long studentId = AuthUtil.getUserId();
        Assert.isTrue(studentId != -1, "用户身份获取失败");
        AppointmentInfoVo appointmentInfoVo = new AppointmentInfoVo().setStudentId(studentId);
        // Uses the same one-booking-per-student lookup as submitAppointment.
        StudentCarAppointment existsAppointment = studentCarAppointmentService.getOne(new LambdaQueryWrapper<StudentCarAppointment>().eq(StudentCarAppointment::getStudentId, studentId));
        if (existsAppointment != null){
            appointmentInfoVo
                    .setNumberPlate(existsAppointment.getNumberPlate())
                    .setIntervalType(existsAppointment.getIntervalType())
                    .setIntervalTypeName(CarAppointmentIntervalTypeEnum.findByTypeOrThrow(existsAppointment.getIntervalType()).getName())
                    .setRegistrationDate(existsAppointment.getRegistrationDate());
        }
        return R.data(appointmentInfoVo);
    }


    /**
     * Request body for setAppointmentLimit; both fields are required, and the limit must be
     * greater than zero.
     */
    @Data
    @Accessors(chain = true)
    static class SetLimitParam {
        /**
         * Dates are plain strings; the same strings are stored and later parsed with
         * DateUtil.parseDate in limitConfig.
         */
        @ApiModelProperty("设置的日期list,如[2024-08-10,2024-08-11]")
        @NotNull
        private List<String> dateList;
        @ApiModelProperty(value = "限制数量")
        @NotNull
        @Positive
        private Integer limit;
    }

    /**
     * Query parameters for quantityStatistics; the date list must be present.
     */
    @Data
    static class QuantityStatisticsParam {
        @ApiModelProperty("设置的日期list,如[2024-08-10,2024-08-11]")
        @NotNull
        private List<String> dateList;
    }
    /**
     * Totals over the requested dates; the booking total is a Long because it comes straight from
     * the service's count.
     */
    @Data
    @Accessors(chain = true)
    static class QuantityStatisticsVo {
        @ApiModelProperty(value = "总限制数量")
        private Integer totalLimit;
        @ApiModelProperty(value = "总预约数")
        private Long totalAppointmentCount;
    }

    /**
     * One entry per configured date in the limitConfig response.
     */
    @Data
    @Accessors(chain = true)
    static class LimitConfigVo {
        @ApiModelProperty("登记日期 如2024-08-10")
        private String registrationDate;
        /**
         * Built as MM-dd followed by the weekday in brackets.
         */
        @ApiModelProperty("登记日期别名 如08-10(周五)")
        private String registrationDateAlas;
        /**
         * Sum of this date's per-interval limits.
         */
        @ApiModelProperty(value = "总限制数量")
        private Integer totalLimit;
        /**
         * Sum of this date's booked counts across all intervals, or 0 when the date has none.
         */
        @ApiModelProperty(value = "总预约数")
        private Integer totalAppointmentCount;
        /**
         * Sorted by interval type in ascending order.
         */
        @ApiModelProperty(value = "区间限制")
        private List<IntervalLimitVo> intervalLimitList;

        @Data
        @Accessors(chain = true)
        public static class IntervalLimitVo {
            @ApiModelProperty("区间类型  1:上午 2:下午 ")
            private Integer intervalType;
            @ApiModelProperty(value = "区间类型名称")
            private String intervalTypeName;
            @ApiModelProperty(value = "限制数量")
            private Integer limit;
            @ApiModelProperty(value = "预约数")
            private Integer appointmentCount;
        }
    }

    /**
     * Request body for submitAppointment; all three fields are required, and the plate length is
     * checked after trimming.
     */
    @Data
    static class StudentApplyAppointmentParam {
        @ApiModelProperty("登记日期 如2024-08-10")
        @NotBlank
        private String registrationDate;
        /**
         * Must match both a configured capacity row and an interval in the statistics, or the
         * booking is rejected.
         */
        @ApiModelProperty("区间类型  1:上午 2:下午 ")
        @NotNull
        private Integer intervalType;
        @ApiModelProperty("车牌号")
        @NotBlank
        private String numberPlate;
    }
    /**
     * Response of getAppointmentInfo; only studentId is always set.
     */
    @Data
    @Accessors(chain = true)
    static class AppointmentInfoVo {
        @ApiModelProperty("学生id")
        private Long studentId;
        @ApiModelProperty("登记日期 如2024-08-10")
        private String registrationDate;
        @ApiModelProperty("区间类型  1:上午 2:下午 ")
        private Integer intervalType;
        /**
         * Display name taken from CarAppointmentIntervalTypeEnum for the stored interval type.
         */
        @ApiModelProperty("区间类型  1:上午 2:下午 ")
        private String intervalTypeName;
        @ApiModelProperty("车牌号")
        private String numberPlate;
    }
}
