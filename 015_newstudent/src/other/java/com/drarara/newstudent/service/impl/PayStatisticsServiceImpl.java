/*
 * Serves the payment statistics for new students: overall totals, per-fee-item breakdowns, counts
 * by payment status, and the same figures grouped by department, major or class, plus a detail
 * list and an export. Nearly every method first reads the "payIdentifier" system parameter and
 * stops at once if it is blank, then builds a ScopeDataVO from the current user's data permission
 * and passes it to the mapper queries. The grouped methods run one mapper query for the groups,
 * then one more query per returned row to fill in that row's item statistics or status map. The
 * status-count methods share getPaymentMap, which turns a three-row mapper result into a keyed
 * map.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.newstudent.mapper.PayStatisticsMapper;
import com.drarara.newstudent.service.IPayStatisticsService;
import com.drarara.newstudent.service.IServiceStatisticsService;
import com.drarara.newstudent.util.FunctionUtil;
import com.drarara.newstudent.util.ThreadUtil;
import com.drarara.newstudent.vo.InfoAndPayVO;
import com.drarara.newstudent.vo.InfoStatisticsVO;
import com.drarara.newstudent.vo.PaymentVO;
import com.drarara.newstudent.vo.ScopeDataVO;
import com.drarara.newstudent.vo.StatisticsQueryVO;
import com.drarara.newstudent.vo.StatisticsVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.datascope.handler.BladeScopeModelHandler;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springframework.data.util.Pair;
import org.springframework.stereotype.Service;

/**
 * Lombok's RequiredArgsConstructor builds a constructor for the two final fields, and Spring
 * injects both through it.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class PayStatisticsServiceImpl extends ServiceImpl<PayStatisticsMapper, StatisticsVO> implements IPayStatisticsService {
    /**
     * Gives the manager department ids or the teacher class ids that getDataScope puts into the
     * scope.
     */
    private final BladeScopeModelHandler scopeModelHandler;
    /**
     * Runs the per-identifier item lookups in getPayDetailList in parallel batches.
     */
    private final ThreadUtil threadUtil;
    /**
     * Shared message for a blank "payIdentifier" parameter. Some methods return it as a failed R,
     * while others throw it as a ServiceException.
     */
    private static final String MSG_FAIL_PAY_IDENTIFIER = "未配置缴费标识符，请检查缴费参数设置";

    /**
     * 获取当前用户的数据权限范围
     *
     * @return {@link ScopeDataVO}
     */
    private ScopeDataVO getDataScope() {
        // Assert.notNull throws when there is no logged-in user, so no statistics query runs
        // without a user.
        BladeUser user = AuthUtil.getUser();
        Assert.notNull(user, "用户身份获取失败");
        List<Long> deptIds = null;
        List<Long> classIds = null;
        // A role name containing "dept_manager" limits the user by department. Any other role is
        // limited by class. Only one of the two lists is filled and the other stays null.
        if (user.getRoleName().contains("dept_manager")) {
            deptIds = scopeModelHandler.getManagerDeptIds(user.getUserId());
        } else {
            classIds = scopeModelHandler.getTeacherClassIds(user.getUserId(), user.getRoleId());
        }
        ScopeDataVO scope = new ScopeDataVO();
        scope.setDeptIds(deptIds);
        scope.setClassIds(classIds);
        return scope;
    }

    /**
     * 获取学生缴费情况数据
     *
     * @param query 查询条件
     * @return R 结果信息
     **/
    @Override
    public R<List<StatisticsVO>> getPayOverview(StatisticsQueryVO query) {
        ScopeDataVO scope = getDataScope();
        // The search departments are merged with the permitted departments, and the result
        // replaces the scope's list before any query runs.
        List<Long> deptIds = IServiceStatisticsService.getShouldDeptIds(query.getSearchDeptIds(), scope.getDeptIds());
        scope.setDeptIds(deptIds);
        String payIdentifier = SysCache.getParamByKey("payIdentifier");
        if (StrUtil.isBlank(payIdentifier)) {
            return R.fail(MSG_FAIL_PAY_IDENTIFIER);
        }
        // Both queries use the same query, identifier and scope.
        List<StatisticsVO> resultItem = baseMapper.getItemPayOverview(query, payIdentifier, scope);
        List<StatisticsVO> resultTotal = baseMapper.getTotalPayOverview(query, payIdentifier, scope);
        // Total rows come first in the returned list, followed by the per-item rows.
        resultTotal.addAll(resultItem);
        return R.data(resultTotal);
    }

    /**
     * 获取学生缴费情况，各缴费状态人数
     *
     * @param query 查询条件
     * @return R 结果信息
     **/
    @Override
    public R<Map<String, PaymentVO>> getPaymentStatus(StatisticsQueryVO query) {
        ScopeDataVO scope = getDataScope();
        String payIdentifier = SysCache.getParamByKey("payIdentifier");
        if (StrUtil.isBlank(payIdentifier)) {
            return R.fail(MSG_FAIL_PAY_IDENTIFIER);
        }
        // Here the scope is narrowed after the identifier check. getPayOverview does the same two
        // steps in the other order.
        List<Long> deptIds = IServiceStatisticsService.getShouldDeptIds(query.getSearchDeptIds(), scope.getDeptIds());
        scope.setDeptIds(deptIds);
        return R.data(getPaymentMap(query, scope, payIdentifier));
    }

    /**
     * 获取按院系划分之学生缴费情况数据
     *
     * @param query 查询条件
     * @return R 结果信息
     **/
    @Override
    public R<List<StatisticsVO>> getPayStatisticsOnDept(StatisticsQueryVO query) {
        String payIdentifier = SysCache.getParamByKey("payIdentifier");
        if (StrUtil.isBlank(payIdentifier)) {
            throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
        }
        ScopeDataVO scope = getDataScope();
        List<Long> deptIds = IServiceStatisticsService.getShouldDeptIds(query.getSearchDeptIds(), scope.getDeptIds());
        // The merged department ids go straight to the department query. The per-item calls below
        // get the unmodified scope.
        List<StatisticsVO> result = baseMapper.getPayStatisticsOnDept(query, payIdentifier, deptIds);
        result.forEach(item -> {
            // Each department gets a new query holding only its id, the batch ids and the school
            // year. Other filters on the caller's query are not copied.
            StatisticsQueryVO itemQuery = new StatisticsQueryVO();
            itemQuery.setDeptId(item.getId());
            itemQuery.setBatchIds(query.getBatchIds());
            itemQuery.setSchoolYear(query.getSchoolYear());
            List<StatisticsVO> itemStatistics = baseMapper.getItemPayOverview(itemQuery, payIdentifier, scope);
            item.setItemStatistics(itemStatistics);
        });
        return R.data(result);
    }

    /**
     * 获取按院系划分之学生缴费情况，各缴费状态人数
     *
     * @param query 查询条件
     * @return R 结果信息
     **/
    @Override
    public R<List<PaymentVO>> getPaymentStatusOnDept(StatisticsQueryVO query) {
        String payIdentifier = SysCache.getParamByKey("payIdentifier");
        if (StrUtil.isBlank(payIdentifier)) {
            throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
        }
        ScopeDataVO scope = getDataScope();
        List<Long> deptIds = IServiceStatisticsService.getShouldDeptIds(query.getSearchDeptIds(), scope.getDeptIds());
        scope.setDeptIds(deptIds);
        List<PaymentVO> result = baseMapper.getPaymentStatusOnDept(query, scope);
        // The caller's query object is reused. Each pass overwrites its deptId before
        // getPaymentMap reads it, so the loop must stay sequential. When the method returns, the
        // object keeps the last department's id.
        result.forEach(item -> {
            // The mapper returns the department id as a String, which Long.parseLong converts. A
            // non-numeric value throws NumberFormatException.
            query.setDeptId(Long.parseLong(item.getDeptId()));
            Map<String, PaymentVO> map = getPaymentMap(query, scope, payIdentifier);
            item.setMap(map);
        });
        return R.data(result);
    }

    /**
     * 获取按专业划分之学生缴费情况，各缴费状态人数
     *
     * @param query 查询条件
     * @return R 结果信息
     **/
    @Override
    public R<List<PaymentVO>> getPaymentStatusOnMajor(StatisticsQueryVO query) {
        String payIdentifier = SysCache.getParamByKey("payIdentifier");
        if (StrUtil.isBlank(payIdentifier)) {
            throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
        }
        ScopeDataVO scope = getDataScope();
        // Unlike the department methods, the search departments are not merged into the scope
        // here.
        List<PaymentVO> result = baseMapper.getPaymentStatusOnMajor(query, scope);
        result.forEach(item -> {
            // The same shared-query pattern as the department version, keyed by major id.
            query.setMajorId(Long.parseLong(item.getMajorId()));
            Map<String, PaymentVO> map = getPaymentMap(query, scope, payIdentifier);
            item.setMap(map);
        });
        return R.data(result);
    }

    /**
     * 获取按班级划分之学生缴费情况，各缴费状态人数
     *
     * @param query 查询条件
     * @return R 结果信息
     **/
    @Override
    public R<List<PaymentVO>> getPaymentStatusOnClass(StatisticsQueryVO query, boolean isTuTor) {
        ScopeDataVO scope = getDataScope();
        // A tutor with no assigned classes gets an empty list before any parameter check or query.
        // Without this check, the class query would get an empty class filter.
        if (isTuTor && CollUtil.isEmpty(scope.getClassIds())) {
            return R.data(new ArrayList<>());
        }
        String payIdentifier = SysCache.getParamByKey("payIdentifier");
        if (StrUtil.isBlank(payIdentifier)) {
            throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
        }
        List<PaymentVO> result = baseMapper.getPaymentStatusOnClass(query, scope);
        result.forEach(item -> {
            // Each class overwrites the shared query's classId before its status map is built.
            query.setClassId(Long.parseLong(item.getClassId()));
            Map<String, PaymentVO> map = getPaymentMap(query, scope, payIdentifier);
            item.setMap(map);
        });
        return R.data(result);
    }

    /**
     * 获取按专业划分之学生缴费数据
     *
     * @param query 查询条件
     * @return R 结果信息
     **/
    @Override
    public R<List<StatisticsVO>> getPayStatisticsOnMajor(StatisticsQueryVO query) {
        String payIdentifier = SysCache.getParamByKey("payIdentifier");
        if (StrUtil.isBlank(payIdentifier)) {
            throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
        }
        ScopeDataVO scope = getDataScope();
        // The major list and the per-item breakdown both keep to the data scope.
        List<StatisticsVO> result = baseMapper.getPayStatisticsOnMajor(query, payIdentifier, scope);
        result.forEach(item -> {
            StatisticsQueryVO itemQuery = new StatisticsQueryVO();
            itemQuery.setMajorId(item.getId());
            itemQuery.setBatchIds(query.getBatchIds());
            itemQuery.setSchoolYear(query.getSchoolYear());
            List<StatisticsVO> itemStatistics = baseMapper.getItemPayOverview(itemQuery, payIdentifier, scope);
            item.setItemStatistics(itemStatistics);
        });
        return R.data(result);
    }

    /**
     * 获取按班级划分之学生缴费数据
     *
     * @param query 查询条件
     * @return R 结果信息
     **/
    @Override
    public R<List<StatisticsVO>> getPayStatisticsOnClass(StatisticsQueryVO query, boolean isTuTor) {
        ScopeDataVO scope = getDataScope();
        // The same early return for tutors without classes as in getPaymentStatusOnClass.
        if (isTuTor && CollUtil.isEmpty(scope.getClassIds())) {
            return R.data(new ArrayList<>());
        }
        String payIdentifier = SysCache.getParamByKey("payIdentifier");
        if (StrUtil.isBlank(payIdentifier)) {
            throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
        }
        // Only the class ids from the scope go to the class query. The per-item calls below still
        // get the whole scope.
        List<StatisticsVO> result = baseMapper.getPayStatisticsOnClass(query, payIdentifier, scope.getClassIds());
        result.forEach(item -> {
            StatisticsQueryVO itemQuery = new StatisticsQueryVO();
            itemQuery.setClassId(item.getId());
            // This per-class query copies the single batch id. The department and major versions
            // copy the batch id list.
            itemQuery.setBatchId(query.getBatchId());
            itemQuery.setSchoolYear(query.getSchoolYear());
            List<StatisticsVO> itemStatistics = baseMapper.getItemPayOverview(itemQuery, payIdentifier, scope);
            item.setItemStatistics(itemStatistics);
        });
        return R.data(result);
    }

    /**
     * 获取缴费明细数据
     *
     * @param statistics  查询条件
     * @param page        分页工具
     * @param includeItem 是否包含各项目缴费情况
     * @return 缴费明细列表
     **/
    @SuppressWarnings("unchecked")
    @Override
    public List<InfoAndPayVO> getPayDetailList(StatisticsQueryVO statistics, IPage<InfoAndPayVO> page, boolean includeItem) {
        log.info("获取缴费明细数据开始");
        String payIdentifier = SysCache.getParamByKey("payIdentifier");
        if (StrUtil.isBlank(payIdentifier)) {
            throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
        }
        log.info("缴费标识号:{}", payIdentifier);
        // LIKE wildcards are written back into the caller's object. Passing the same object again
        // would wrap the value a second time, for example "abc" becoming "%%abc%%".
        if (StrUtil.isNotBlank(statistics.getQueryKey())) {
            statistics.setQueryKey("%" + statistics.getQueryKey() + "%");
        }
        if (StrUtil.isNotBlank(statistics.getTutorInfo())) {
            statistics.setTutorInfo("%" + statistics.getTutorInfo() + "%");
        }
        // Only the requested search departments filter the detail list. The user's data scope is
        // not applied here.
        List<Long> deptIds = statistics.getSearchDeptIds();
        // With a page, the paged mapper query is used. With a null page, every matching row is
        // returned.
        List<InfoAndPayVO> result = Optional.ofNullable(page)
                .map(p -> baseMapper.getPayDetailPage(page, statistics, payIdentifier, deptIds))
                .orElseGet(() -> baseMapper.getPayDetailList(statistics, payIdentifier, deptIds));
        log.info("查询到的resultList数据数量:{}", result.size());
        // A blank or missing school year falls back to the current new-student school year from
        // BaseCache.
        String currentYear = Optional.ofNullable(statistics.getSchoolYear()).filter(StringUtils::isNotBlank).orElseGet(BaseCache::getCurrentSchoolYearFromNewStudent);
        log.info("学年:{}", currentYear);
        log.info("---获取各项目缴费情况统计---");
        Map<String, String> userInfoMap = new HashMap<>();
        // The user entries are filled once, before the parallel tasks start, and each task copies
        // them into its own parameter map.
        DataSetUtils.setUserIfAbsent(userInfoMap);
        // When includeItem is false, no dataset lookups happen and the map stays empty.
        Map<String, List<Map<String, Object>>> identifierPayListMap = Optional.of(includeItem).filter(Boolean::booleanValue)
                .map(notUse -> {
                    // Duplicate identifiers are removed first, so each student identifier is
                    // fetched once. This also keeps Pair.toMap from seeing a repeated key.
                    List<String> collect = result.stream().map(InfoAndPayVO::getIdentifier).distinct().collect(Collectors.toList());
                    return threadUtil.stepInvokeAllStream(collect, 20, identifier -> {
                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("payIdentifier", identifier);
                        paramsMap.put("schoolYear", currentYear);
                        paramsMap.putAll(userInfoMap);
                        // The "payDetail" dataset is queried with the identifier, the resolved
                        // school year and the user entries.
                        List<Map<String, Object>> payList = DataSetUtils.getData("payDetail", paramsMap);
                        return Pair.of(identifier, payList);
                    }).collect(Pair.toMap());
                }).orElseGet(HashMap::new);
        log.info("---结果数据处理---");
        // Each distinct non-blank origin place is resolved to its province, city and county name
        // once. The loop below then reads the names from this map.
        Map<String, String> originPlaceNameMap = FunctionUtil.convertFilterAndCollectToMap(result, InfoStatisticsVO::getOriginPlace, StrUtil::isNotBlank, BaseCache::getProvinceCityCountyName);
        result.forEach(item -> {
            String originPlace = item.getOriginPlace();
            if (StrUtil.isNotBlank(originPlace)){
                item.setOriginPlaceName(originPlaceNameMap.get(originPlace));
            }
            if (includeItem) {
                // A student whose identifier has no entry gets null item statistics.
                List<Map<String, Object>> payList = identifierPayListMap.get(item.getIdentifier());
                item.setItemStatistics(payList);
            }
        });
        log.info("---结果数据处理完毕---");
        return result;
    }

    /**
     * 导出缴费明细数据
     *
     * @param query 查询条件
     * @return 缴费明细列表
     **/
    @Override
    public List<InfoAndPayVO> exportPayDetail(StatisticsQueryVO query) {
        String payIdentifier = SysCache.getParamByKey("payIdentifier");
        if (StrUtil.isBlank(payIdentifier)) {
            throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
        }
        if (StrUtil.isNotBlank(query.getQueryKey())) {
            // Only the search key gets wildcards here. The payment identifier is passed to the
            // export query unchanged.
            query.setQueryKey("%" + query.getQueryKey() + "%");
        }
        return baseMapper.exportPayDetail(query, payIdentifier);
    }

    /**
     * 获取学生缴费情况
     *
     * @param query 查询条件
     * @return Map 结果集
     **/
    private Map<String, PaymentVO> getPaymentMap(StatisticsQueryVO query, ScopeDataVO scope, String payIdentifier) {
        Map<String, PaymentVO> resultMap = new HashMap<>();
        // Expects at least three rows, in the order fully paid, partly paid, not paid. With fewer
        // rows, get throws IndexOutOfBoundsException. For example, rows [A, B, C] give
        // allResult=A, partResult=B, noneResult=C.
        List<PaymentVO> resultList = baseMapper.getPaymentstatusView(query, payIdentifier, scope);
        resultMap.put("allResult", resultList.get(0));
        resultMap.put("partResult", resultList.get(1));
        resultMap.put("noneResult", resultList.get(2));
        return resultMap;
    }

}
