/*
 * Serves payment statistics within the current user's data scope. All but the two header builders
 * read the payIdentifier system parameter, resolve a department or class scope, and query
 * PayStatisticsMapper for totals, per-item figures and payment-status breakdowns at overall,
 * department, major or class level. Grouped results are enriched in a loop with further mapper
 * calls per row, so query count grows with the number of groups. Student detail comes from
 * getPayDetailList, which can also fetch each identifier's per-item payments concurrently through
 * DataSetUtils and ThreadUtil. Each export pairs a header builder with a row builder whose column
 * order must match it exactly.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.newstudent.mapper.PayStatisticsMapper;
import com.drarara.newstudent.service.IPayStatisticsService;
import com.drarara.newstudent.util.FunctionUtil;
import com.drarara.newstudent.util.ThreadUtil;
import com.drarara.newstudent.vo.InfoAndPayVO;
import com.drarara.newstudent.vo.PaymentVO;
import com.drarara.newstudent.vo.ScopeDataVO;
import com.drarara.newstudent.vo.StatisticsQueryVO;
import com.drarara.newstudent.vo.StatisticsVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.datascope.handler.BladeScopeModelHandler;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springframework.data.util.Pair;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class PayStatisticsServiceImpl extends ServiceImpl<PayStatisticsMapper, StatisticsVO> implements IPayStatisticsService {
	private static final Logger log = LoggerFactory.getLogger(PayStatisticsServiceImpl.class);


	/**
	 * Supplies the department ids for managers or the class ids for teachers in getDataScope.
	 */
	private final BladeScopeModelHandler scopeModelHandler;
	/**
	 * Runs the per-identifier detail lookups in getPayDetailList in groups.
	 */
	private final ThreadUtil threadUtil;

	private static final String MSG_FAIL_PAY_IDENTIFIER = "未配置缴费标识符，请检查缴费参数设置";
	/**
	 * Key under which each per-item payment map holds the item name; export headers and status
	 * cells are matched on it.
	 */
	private static final String PAY_DETAIL_ITEM_NAME = "ITEM_NAME";


	/**
	 * Builds the scope from the logged-in user. Exactly one of the two lists is set and the other
	 * stays null, so callers passing only getDeptIds() or getClassIds() to the mapper get null for
	 * users of the other kind.
	 */
	private ScopeDataVO getDataScope() {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "用户身份获取失败");
		List<Long> deptIds = null;
		List<Long> classIds = null;
		// A substring test on the role name, so any role name containing dept_manager takes the
		// department branch.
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

	@Override
	public R<List<StatisticsVO>> getPayOverview(StatisticsQueryVO query) {
		ScopeDataVO scope = getDataScope();
		String payIdentifier = SysCache.getParamByKey("payIdentifier");
		if (StrUtil.isBlank(payIdentifier)) {
			return R.fail(MSG_FAIL_PAY_IDENTIFIER);
		}
		// Total rows are queried first and item rows appended after them, so the returned list
		// starts with the totals.
		List<StatisticsVO> resultItem = baseMapper.getItemPayOverview(query, payIdentifier, scope);
		List<StatisticsVO> resultTotal = baseMapper.getTotalPayOverview(query, payIdentifier, scope);
		resultTotal.addAll(resultItem);
		return R.data(resultTotal);
	}

	@Override
	public R<Map<String, PaymentVO>> getPaymentStatus(StatisticsQueryVO query) {
		ScopeDataVO scope = getDataScope();
		String payIdentifier = SysCache.getParamByKey("payIdentifier");
		if (StrUtil.isBlank(payIdentifier)) {
			return R.fail(MSG_FAIL_PAY_IDENTIFIER);
		}
		// Unlike the grouped variants, a missing identifier here returns a failed R instead of
		// throwing ServiceException.
		return R.data(getPaymentMap(query, scope, payIdentifier));
	}

	@Override
	public R<List<StatisticsVO>> getPayStatisticsOnDept(StatisticsQueryVO query) {

		String payIdentifier = SysCache.getParamByKey("payIdentifier");
		if (StrUtil.isBlank(payIdentifier)) {
			throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
		}
		ScopeDataVO scope = getDataScope();
		// Only the department ids from the scope are passed, not the whole scope object.
		List<StatisticsVO> result = baseMapper.getPayStatisticsOnDept(query, payIdentifier, scope.getDeptIds());
		result.stream().forEach(item -> {

			// A fresh query carries only this department, batch and school year, so the request's
			// other filters do not narrow the per-item breakdown; one extra mapper call is made
			// per department row.
			StatisticsQueryVO itemQuery = new StatisticsQueryVO();
			itemQuery.setDeptId(item.getId());
			itemQuery.setBatchId(query.getBatchId());
			itemQuery.setSchoolYear(query.getSchoolYear());
			List<StatisticsVO> itemStatistics = baseMapper.getItemPayOverview(itemQuery, payIdentifier, scope);
			item.setItemStatistics(itemStatistics);
		});
		return R.data(result);
	}

	@Override
	public R<List<PaymentVO>> getPaymentStatusOnDept(StatisticsQueryVO query) {

		String payIdentifier = SysCache.getParamByKey("payIdentifier");
		if (StrUtil.isBlank(payIdentifier)) {
			throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
		}
		ScopeDataVO scope = getDataScope();
		List<PaymentVO> result = baseMapper.getPaymentStatusOnDept(query, scope);

		result.forEach(item -> {
			// The same query object is reused and its deptId overwritten on each pass, so each map
			// is limited to that row's department while the request's other filters stay in place.
			// parseLong throws NumberFormatException if the row's deptId is null or not numeric.
			query.setDeptId(Long.parseLong(item.getDeptId()));
			Map<String, PaymentVO> map = getPaymentMap(query, scope, payIdentifier);
			item.setMap(map);
		});

		return R.data(result);
	}

	@Override
	public R<List<PaymentVO>> getPaymentStatusOnMajor(StatisticsQueryVO query) {

		String payIdentifier = SysCache.getParamByKey("payIdentifier");
		if (StrUtil.isBlank(payIdentifier)) {
			throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
		}
		ScopeDataVO scope = getDataScope();
		List<PaymentVO> result = baseMapper.getPaymentStatusOnMajor(query, scope);

		result.forEach(item -> {
			// Same pattern as the department variant, keyed by the row's majorId.
			query.setMajorId(Long.parseLong(item.getMajorId()));
			Map<String, PaymentVO> map = getPaymentMap(query, scope, payIdentifier);
			item.setMap(map);
		});

		return R.data(result);
	}

	@Override
	public R<List<PaymentVO>> getPaymentStatusOnClass(StatisticsQueryVO query, boolean isTuTor) {
		ScopeDataVO scope = getDataScope();
		// A tutor with no assigned classes gets an empty list before the identifier check or any
		// query runs.
		if (isTuTor && CollUtil.isEmpty(scope.getClassIds())) {
			return R.data(new ArrayList<>());
		}
		String payIdentifier = SysCache.getParamByKey("payIdentifier");
		if (StrUtil.isBlank(payIdentifier)) {
			throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
		}

		List<PaymentVO> result = baseMapper.getPaymentStatusOnClass(query, scope);

		result.forEach(item -> {
			// Overwrites classId on the shared query for each row before building that class's
			// status map.
			query.setClassId(Long.parseLong(item.getClassId()));
			Map<String, PaymentVO> map = getPaymentMap(query, scope, payIdentifier);
			item.setMap(map);
		});

		return R.data(result);
	}

	@Override
	public R<List<StatisticsVO>> getPayStatisticsOnMajor(StatisticsQueryVO query) {

		String payIdentifier = SysCache.getParamByKey("payIdentifier");
		if (StrUtil.isBlank(payIdentifier)) {
			throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
		}
		ScopeDataVO scope = getDataScope();
		// Passes the whole scope, whereas the department and class variants pass only one id list.
		List<StatisticsVO> result = baseMapper.getPayStatisticsOnMajor(query, payIdentifier, scope);
		result.stream().forEach(item -> {
			StatisticsQueryVO itemQuery = new StatisticsQueryVO();
			itemQuery.setMajorId(item.getId());
			itemQuery.setBatchId(query.getBatchId());
			itemQuery.setSchoolYear(query.getSchoolYear());
			List<StatisticsVO> itemStatistics = baseMapper.getItemPayOverview(itemQuery, payIdentifier, scope);
			item.setItemStatistics(itemStatistics);
		});

		return R.data(result);
	}

	@Override
	public R<List<StatisticsVO>> getPayStatisticsOnClass(StatisticsQueryVO query, boolean isTuTor) {

		ScopeDataVO scope = getDataScope();
		// Same early empty result as getPaymentStatusOnClass for a tutor without classes.
		if (isTuTor && CollUtil.isEmpty(scope.getClassIds())) {
			return R.data(new ArrayList<>());
		}
		String payIdentifier = SysCache.getParamByKey("payIdentifier");
		if (StrUtil.isBlank(payIdentifier)) {
			throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
		}

		// Only class ids are passed, so for a department manager this argument is null.
		List<StatisticsVO> result = baseMapper.getPayStatisticsOnClass(query, payIdentifier, scope.getClassIds());
		result.stream().forEach(item -> {
			StatisticsQueryVO itemQuery = new StatisticsQueryVO();
			itemQuery.setClassId(item.getId());
			itemQuery.setBatchId(query.getBatchId());
			itemQuery.setSchoolYear(query.getSchoolYear());
			List<StatisticsVO> itemStatistics = baseMapper.getItemPayOverview(itemQuery, payIdentifier, scope);
			item.setItemStatistics(itemStatistics);

		});

		return R.data(result);
	}

	@Override
	public IPage<InfoAndPayVO> getPayDetailPage(IPage<InfoAndPayVO> page, StatisticsQueryVO statistics) {
		// Passing the page makes getPayDetailList use the paged mapper query and always include
		// per-item data.
		List<InfoAndPayVO> result = getPayDetailList(statistics, page, true);
		return page.setRecords(result);
	}

	/**
	 * 获取缴费明细列表和页面需要的字典数据整合
	 *
	 * @param statistics  查询条件
	 * @param page        分页参数，为空时查询全部
	 * @param includeItem 是否包含各项目缴费情况
	 */
	private List<InfoAndPayVO> getPayDetailList(StatisticsQueryVO statistics, IPage<InfoAndPayVO> page, boolean includeItem) {
		log.info("获取缴费明细数据开始");

		String payIdentifier = SysCache.getParamByKey("payIdentifier");
		if (StrUtil.isBlank(payIdentifier)) {
			throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
		}
		log.info("缴费标识号:{}", payIdentifier);

		// Both text filters are wrapped in % for substring matching; this changes the caller's
		// query object in place.
		if (StrUtil.isNotBlank(statistics.getQueryKey())) {
			statistics.setQueryKey("%" + statistics.getQueryKey() + "%");
		}
		if (StrUtil.isNotBlank(statistics.getTutorInfo())) {
			statistics.setTutorInfo("%" + statistics.getTutorInfo() + "%");
		}

		// A null page selects the unpaged list query, which is how exports fetch every matching
		// row.
		List<InfoAndPayVO> result = Optional.ofNullable(page)
			.map(p -> baseMapper.getPayDetailPage(page, statistics, payIdentifier))
			.orElseGet(() -> baseMapper.getPayDetailList(statistics, payIdentifier));
		log.info("查询到的resultList数据数量:{}", result.size());



		// Year resolution order: a non-blank schoolYear from the query, else the school year of
		// the current term in BaseCache, else the calendar year. For example, schoolYear "" with
		// no current term yields the year from DateUtil.thisYear() as a string.
		String currentYear = Optional.ofNullable(statistics.getSchoolYear())
			.filter(StringUtils::isNotBlank)
			.orElseGet(() -> Optional.ofNullable(BaseCache.getNowSchoolTerm())
				.map(schoolCalendar -> {
					String schoolYear = schoolCalendar.getSchoolYear();
					log.info("当前系统配置的学年:{}", schoolYear);
					return schoolYear;
				})
				.orElseGet(() -> {
					String s = String.valueOf(DateUtil.thisYear());
					log.info("当前日志的默认年份:{}", s);
					return s;
				}));
		log.info("当前学年:{}", currentYear);


		log.info("---获取各项目缴费情况统计---");
		final Map<String, String> userInfoMap = new HashMap<>();
		// The map is handed to DataSetUtils.setUserIfAbsent on the calling thread, and its entries
		// are then copied into every task's parameters.
		DataSetUtils.setUserIfAbsent(userInfoMap);
		// 按缴费标识分批并发查询各项目缴费明细
		final Map<String, List<Map<String, Object>>> identifierPayListMap = Optional.of(includeItem)
			.filter(Boolean::booleanValue)
			.map(notUse -> {
				// Identifiers are deduplicated so each is fetched once and the map built from the
				// results gets unique keys; ten students sharing three identifiers produce three
				// tasks.
				final List<Callable<Pair<String, List<Map<String, Object>>>>> callableList = result.stream()
					.map(InfoAndPayVO::getIdentifier)
					.distinct()
					.map(identifier -> (Callable<Pair<String, List<Map<String, Object>>>>) () -> {
						final Map<String, String> paramsMap = new HashMap<>();
						paramsMap.put("payIdentifier", identifier);
						paramsMap.put("schoolYear", currentYear);
						paramsMap.putAll(userInfoMap);
						final List<Map<String, Object>> payList = DataSetUtils.getData("payDetail", paramsMap);
						return Pair.of(identifier, payList);
					}).collect(Collectors.toList());
				// Tasks are grouped by FunctionUtil.splitStep with a step of 20, and each group is
				// run through threadUtil.invokeAll before its results are collected. An
				// interruption or any failed lookup is rethrown as RuntimeException, so one
				// failure aborts the whole call. The pairs are collected into an
				// identifier-to-rows map.
				return FunctionUtil.splitStep(callableList, 20)
					.flatMap(subCallable -> {
						try {
							return threadUtil.invokeAll(subCallable)
								.stream()
								.map(pairFuture -> {
									try {
										return pairFuture.get();
									} catch (InterruptedException | ExecutionException e1) {
										throw new RuntimeException(e1);
									}
								});
						} catch (InterruptedException e) {
							throw new RuntimeException(e);
						}
					})
					.collect(Pair.toMap());
			})
			.orElseGet(HashMap::new);
		log.info("---结果数据处理---");

		// Each row's origin code is turned into a place name. Per-item payments are attached only
		// when requested; otherwise itemStatistics is left unset.
		result.forEach(item -> {
			if (StrUtil.isNotBlank(item.getOriginPlace())) {
				item.setOriginPlaceName(BaseCache.getProvinceCityCountyName(item.getOriginPlace()));
			}
			if (includeItem) {
				List<Map<String, Object>> payList = identifierPayListMap.get(item.getIdentifier());
				item.setItemStatistics(payList);
			}
		});
		log.info("---结果数据处理完毕---");


		return result;
	}

	@Override
	public List<List<String>> getExportListHeader(StatisticsQueryVO query, List<Map<String, Object>> itemList, boolean includeItem) {

		List<List<String>> headerList = new ArrayList<>();
		// Each header column is a one-element list: 7 fixed columns, then one per payment item,
		// then 13 tail columns.
		String[] headerNames = {"姓名", "学号", "考生号", "性别", "应缴金额（元）", "已缴金额（元）", "欠缴金额（元）"};

		String[] tailHeaderNames = {
			"班级",
			"专业",
			"学院",
			"批次",
			"证件号",
			"联系方式",
			"民族",
			"生源地",
			"政治面貌",
			"培养层次",
			"学生类别",
			"健康状况",
			"年龄"
		};


		for (String s : headerNames) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}

		// Item columns are added only when includeItem is set and items exist, and getExportData
		// adds one status cell per item in the same order.
		if (includeItem && CollUtil.isNotEmpty(itemList)) {
			itemList.stream().forEach(item -> {
				List<String> itemHeader = new ArrayList<>();
				itemHeader.add(item.get(PAY_DETAIL_ITEM_NAME).toString());
				headerList.add(itemHeader);
			});

		}

		for (String s : tailHeaderNames) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		return headerList;
	}

	@Override
	public List<List<Object>> getExportListData(StatisticsQueryVO query, List<Map<String, Object>> itemList, boolean includeItem) {
		List<List<Object>> dataList = new ArrayList<>();
		// A null page makes getPayDetailList return all matching rows instead of one page.
		List<InfoAndPayVO> result = getPayDetailList(query, null, includeItem);
		if (CollUtil.isEmpty(result)) {
			return dataList;
		}
		result.stream().forEach(item -> {
			dataList.add(getExportData(item, itemList, includeItem));

		});
		return dataList;
	}


	/**
	 * Cell order must match getExportListHeader: 7 leading values, one status per item, then 13
	 * trailing values. Coded fields such as sex and nation are looked up as dictionary labels.
	 */
	private List<Object> getExportData(InfoAndPayVO item, List<Map<String, Object>> itemList, boolean includeItem) {
		List<Object> list = new ArrayList<>();
		list.add(item.getStudentName());
		list.add(item.getStudentNo());
		list.add(item.getCandidateNo());
		list.add(BaseCache.getDictSysAndBiz("sex", item.getSex()));
		list.add(item.getAmountPayable());
		list.add(item.getAmountPaid());
		list.add(item.getAmountArrearage());
		if (includeItem) {
			// Iterates itemList rather than the student's own items, so every row has the same
			// number of item cells even when a student lacks an item.
			itemList.stream().forEach(itemPay -> {
				String payStatus = getItemPayStatus(itemPay.get(PAY_DETAIL_ITEM_NAME).toString(), item.getItemStatistics());
				list.add(payStatus);
			});
		}
		list.add(item.getClassName());
		list.add(item.getMajorName());
		list.add(item.getDeptName());
		list.add(item.getBatchName());
		list.add(item.getIdCard());
		list.add(item.getPersonalTel());
		list.add(BaseCache.getDictSysAndBiz("nation", item.getNation()));
		list.add(item.getOriginPlaceName());
		list.add(BaseCache.getDictSysAndBiz("politics_code", item.getPoliticsCode()));
		list.add(BaseCache.getDictSysAndBiz("training_level", item.getTrainingLevel()));
		list.add(BaseCache.getDictSysAndBiz("student_type", item.getStudentType()));
		list.add(BaseCache.getDictSysAndBiz("health_condition", item.getHealthStatus()));
		list.add(item.getAge());
		return list;
	}

	/**
	 * Linear search on item name, returning the first match's PAY_STATUS, or "" when the student
	 * has no entry for that item.
	 */
	private String getItemPayStatus(String itemName, List<Map<String, Object>> itemStatistics) {

		Optional<Map<String, Object>> opt = itemStatistics.stream().filter(i -> itemName.equals(i.get(PAY_DETAIL_ITEM_NAME).toString())).findFirst();
		if (opt.isPresent()) {
			Map<String, Object> map = opt.get();
			return map.get("PAY_STATUS").toString();
		}
		return "";
	}

	@Override
	public List<List<String>> getExportDetailHeader() {
		List<List<String>> headerList = new ArrayList<>();
		// 8 leading columns including the item name, plus 4 tail columns, matching the 12 cells
		// from getExportDetailData.
		String[] headerNames = {"姓名", "学号", "考生号", "性别", "缴费项目", "应缴金额（元）", "已缴金额（元）", "欠缴金额（元）"};

		String[] tailHeaderNames = {
			"班级",
			"专业",
			"学院",
			"批次",
		};

		for (String s : headerNames) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}

		for (String s : tailHeaderNames) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		return headerList;
	}

	@Override
	public List<List<Object>> getExportDetailData(StatisticsQueryVO query) {
		List<List<Object>> dataList = new ArrayList<>();
		List<InfoAndPayVO> result = exportPayDetail(query);
		if (CollUtil.isEmpty(result)) {
			return dataList;
		}
		result.stream().forEach(item -> {
			dataList.add(getExportDetailData(item));

		});
		return dataList;
	}

	/**
	 * Unlike getPayDetailList, this does not resolve a data scope and wraps only queryKey, leaving
	 * tutorInfo as given.
	 */
	private List<InfoAndPayVO> exportPayDetail(StatisticsQueryVO query) {
		String payIdentifier = SysCache.getParamByKey("payIdentifier");
		if (StrUtil.isBlank(payIdentifier)) {
			throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
		}
		if (StrUtil.isNotBlank(query.getQueryKey())) {
			query.setQueryKey("%" + query.getQueryKey() + "%");
		}

		List<InfoAndPayVO> list = baseMapper.exportPayDetail(query, payIdentifier);
		return list;
	}


	/**
	 * Builds one row per result record, with the item name in the fifth cell as in the detail
	 * header.
	 */
	private List<Object> getExportDetailData(InfoAndPayVO item) {
		List<Object> list = new ArrayList<>();
		list.add(item.getStudentName());
		list.add(item.getStudentNo());
		list.add(item.getCandidateNo());
		list.add(BaseCache.getDictSysAndBiz("sex", item.getSex()));
		list.add(item.getItemName());
		list.add(item.getAmountPayable());
		list.add(item.getAmountPaid());
		list.add(item.getAmountArrearage());
		list.add(item.getClassName());
		list.add(item.getMajorName());
		list.add(item.getDeptName());
		list.add(item.getBatchName());
		return list;
	}


	/**
	 * Expects the status view to return at least three rows, read by position into allResult,
	 * partResult and noneResult. Fewer rows make get throw IndexOutOfBoundsException.
	 */
	private Map<String, PaymentVO> getPaymentMap(StatisticsQueryVO query, ScopeDataVO scope, String payIdentifier) {
		Map<String, PaymentVO> resultMap = new HashMap<>();
		List<PaymentVO> resultList = baseMapper.getPaymentstatusView(query, payIdentifier, scope);
		resultMap.put("allResult", resultList.get(0));
		resultMap.put("partResult", resultList.get(1));
		resultMap.put("noneResult", resultList.get(2));
		return resultMap;
	}


}
