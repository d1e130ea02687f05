/*
 * Builds new-student payment statistics, payment-status breakdowns, detail pages and spreadsheet
 * exports, scoped to what the logged-in user may see. Each statistics or export-data call first
 * needs the "payIdentifier" system parameter. The overview and overall status calls return a
 * failed result when it is blank, and the rest throw ServiceException. The per-department,
 * per-major and per-class calls run one mapper query for the rows, then one more query per row to
 * attach an item breakdown or a status map. Export headers and row builders are separate methods
 * whose column orders must stay in step.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.newstudent.mapper.PayStatisticsMapper;
import com.drarara.newstudent.service.IPayStatisticsService;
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

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.datascope.handler.BladeScopeModelHandler;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springframework.stereotype.Service;

/**
 * 新生缴费统计
 */
@Slf4j
@Service
@AllArgsConstructor
public class PayStatisticsServiceImpl extends ServiceImpl<PayStatisticsMapper, StatisticsVO> implements IPayStatisticsService {

	/**
	 * Injected through the Lombok constructor; it supplies managed department ids or teacher class
	 * ids for getDataScope.
	 */
	private final BladeScopeModelHandler scopeModelHandler;

	private static final String MSG_FAIL_PAY_IDENTIFIER = "未配置缴费标识符，请检查缴费参数设置";

	/**
	 * Column key read from each payDetail data-set row; the export header and the per-student
	 * status lookup both match items on it.
	 */
	private static final String PAY_DETAIL_ITEM_NAME = "ITEM_NAME";

	/**
	 * A role name containing "dept_manager" scopes by managed departments and leaves class ids
	 * null; any other user is scoped by teacher classes with dept ids null.
	 */
	private ScopeDataVO getDataScope() {
		// Reads the user bound to the current request; Hutool's Assert throws
		// IllegalArgumentException when none is found.
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "用户身份获取失败");
		List<Long> deptIds = null;
		List<Long> classIds = null;
		// A substring test, so any role name that includes this text takes the department branch.
		if (user.getRoleName().contains("dept_manager")) {
			// 院系管理员，获取其管理的院系
			deptIds = scopeModelHandler.getManagerDeptIds(
				user.getUserId());
		} else {
			// Teacher class ids depend on both the user id and the role id.
			classIds =
				scopeModelHandler.getTeacherClassIds(user.getUserId(),user.getRoleId());
		}
		// Exactly one of the two lists is assigned, and the mapper queries receive the whole VO.
		ScopeDataVO scope = new ScopeDataVO();
		scope.setDeptIds(deptIds);
		scope.setClassIds(classIds);
		return scope;
	}

	/*************************************************缴费概览******************************************************/

	@Override
	public R<List<StatisticsVO>> getPayOverview(StatisticsQueryVO query) {
		ScopeDataVO scope = getDataScope();
		String payIdentifier = SysCache.getParamByKey("payIdentifier");
		// A blank identifier gives a failed R here, not the ServiceException thrown by the
		// per-department, per-major and per-class methods.
		if (StrUtil.isBlank(payIdentifier)) {
			return R.fail(MSG_FAIL_PAY_IDENTIFIER);
		}
		// Both queries use the same query, identifier and scope; the total rows come first and the
		// per-item rows follow them.
		List<StatisticsVO> resultItem = baseMapper.getItemPayOverview(query, payIdentifier, scope);
		List<StatisticsVO> resultTotal = baseMapper.getTotalPayOverview(query, payIdentifier, scope);
		// 合计数据放到最上面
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
		// The map always has three entries, allResult, partResult and noneResult, built by
		// getPaymentMap.
		return R.data(getPaymentMap(query, scope, payIdentifier));
	}

	@Override
	public R<List<StatisticsVO>> getPayStatisticsOnDept(StatisticsQueryVO query) {
		String payIdentifier = SysCache.getParamByKey("payIdentifier");
		if (StrUtil.isBlank(payIdentifier)) {
			throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
		}
		// 获取查询权限
		ScopeDataVO scope = getDataScope();
		// The department query gets only the department ids from the scope, while the per-row item
		// query below gets the whole scope.
		List<StatisticsVO> result = baseMapper.getPayStatisticsOnDept(query, payIdentifier, scope.getDeptIds());
		result.stream().forEach(item -> {
			// The per-dept item query copies only dept, batch and school year, so other filters in
			// the request do not apply. This runs one extra query per row.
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
		// 获取查询权限
		ScopeDataVO scope = getDataScope();
		// Returns one row per department; each row then gets its own status map.
		List<PaymentVO> result = baseMapper.getPaymentStatusOnDept(query, scope);
		result.stream().forEach(item -> {
			// Overwrites deptId on the caller's shared query, so each map keeps every other
			// request filter plus that row's department. After the loop the query still holds the
			// last row's id. For rows with dept ids "3" then "7", the second map is filtered by
			// dept 7. The id comes back as a String and must parse as a long.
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
		// 获取查询权限
		ScopeDataVO scope = getDataScope();
		List<PaymentVO> result = baseMapper.getPaymentStatusOnMajor(query, scope);
		result.stream().forEach(item -> {
			// Same pattern as the department version: majorId on the shared query is replaced per
			// row, and the id string must parse as a long.
			query.setMajorId(Long.parseLong(item.getMajorId()));
			Map<String, PaymentVO> map = getPaymentMap(query, scope, payIdentifier);
			item.setMap(map);
		});
		return R.data(result);
	}

	@Override
	public R<List<PaymentVO>> getPaymentStatusOnClass(StatisticsQueryVO query, boolean isTuTor) {
		ScopeDataVO scope = getDataScope();
		// 带班老师无班级权限，直接返回
		if (isTuTor && CollUtil.isEmpty(scope.getClassIds())) {
			return R.data(new ArrayList<>());
		}
		String payIdentifier = SysCache.getParamByKey("payIdentifier");
		if (StrUtil.isBlank(payIdentifier)) {
			throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
		}
		List<PaymentVO> result = baseMapper.getPaymentStatusOnClass(query, scope);
		result.stream().forEach(item -> {
			// classId on the shared query is replaced per row, so each map covers one class under
			// the rest of the request's filters.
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
		// The major list and the per-major item breakdown both keep to the data scope.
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
		// 带班老师无班级权限，直接返回
		if (isTuTor && CollUtil.isEmpty(scope.getClassIds())) {
			return R.data(new ArrayList<>());
		}
		String payIdentifier = SysCache.getParamByKey("payIdentifier");
		if (StrUtil.isBlank(payIdentifier)) {
			throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
		}
		// The class query gets only the class ids; the per-row item query gets the full scope.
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
		// Pages always include per-student item details; the mapper fills the page's rows and the
		// same page object is returned.
		List<InfoAndPayVO> result = getPayDetailList(statistics, page, true);
		return page.setRecords(result);
	}

	/**
	 * A null page returns every matching row. With includeItem, each student's per-item pay
	 * details are fetched separately.
	 */
	private List<InfoAndPayVO> getPayDetailList(StatisticsQueryVO statistics, IPage<InfoAndPayVO> page,
		boolean includeItem) {
		String payIdentifier = SysCache.getParamByKey("payIdentifier");
		if (StrUtil.isBlank(payIdentifier)) {
			throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
		}
		// 处理关键字模糊查询条件
		if (StrUtil.isNotBlank(statistics.getQueryKey())) {
			// Adds the LIKE wildcards on the caller's object in place, so the caller sees the
			// wrapped value after this returns.
			statistics.setQueryKey("%" + statistics.getQueryKey() + "%");
		}
		// 处理辅导员信息查询条件
		if (StrUtil.isNotBlank(statistics.getTutorInfo())) {
			statistics.setTutorInfo("%" + statistics.getTutorInfo() + "%");
		}
		List<InfoAndPayVO> result = null;
		// A null page loads every matching row; the export path relies on this.
		if (page == null) {
			result = baseMapper.getPayDetailList(statistics, payIdentifier);
		} else {
			result = baseMapper.getPayDetailPage(page, statistics, payIdentifier);
		}
		// Uses the queried school year; otherwise the current school term, then the current calendar year.
		String schoolYear = String.valueOf(DateUtil.thisYear());
		// If no current term is cached, the calendar year from DateUtil stays the fallback.
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		if (nowSchoolTerm != null) {
			schoolYear = nowSchoolTerm.getSchoolYear();
		}
		if (statistics.getSchoolYear() != null && StrUtil.isNotBlank(String.valueOf(statistics.getSchoolYear()))) {
			schoolYear = String.valueOf(statistics.getSchoolYear());
		}
		// Effectively final copy so the lambda can use it.
		String currentYear = schoolYear;
		result.stream().forEach(item -> {
			if (StrUtil.isNotBlank(item.getOriginPlace())) {
				// Replaces the stored origin-place code with a readable province/city/county name
				// from BaseCache.
				item.setOriginPlaceName(BaseCache.getProvinceCityCountyName(item.getOriginPlace()));
			}
			if (includeItem) {
				Map<String, String> paramsMap = new HashMap<>();
				// Uses each student's own identifier here, not the system-wide payIdentifier,
				// together with the school year chosen above.
				paramsMap.put("payIdentifier", item.getIdentifier());
				paramsMap.put("schoolYear", currentYear);
				// One data-set query per student; the returned rows carry ITEM_NAME and
				// PAY_STATUS, which getItemPayStatus reads during export.
				List<Map<String, Object>> payList = DataSetUtils.getData("payDetail", paramsMap);
				item.setItemStatistics(payList);
			}
		});
		return result;
	}

	@Override
	public List<List<String>> getExportListHeader(StatisticsQueryVO query, List<Map<String, Object>> itemList,
		boolean includeItem) {
		// Each column header is a one-element list, one list per column.
		List<List<String>> headerList = new ArrayList<>();
		// 固定表头
		String[] headerNames = {"姓名", "学号", "考生号", "性别", "应缴金额（元）", "已缴金额（元）", "欠缴金额（元）"};
		String[] trailingHeaderNames =
			{"班级", "专业", "学院", "批次", "证件号", "联系方式", "民族", "生源地", "政治面貌", "培养层次", "学生类别", "健康状况", "年龄"};
		for (String s : headerNames) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		// With includeItem and items A and B, there are 7 fixed columns, then A and B, then 13
		// trailing ones, for 22 in all. getExportData must add values in this same order.
		if (includeItem && CollUtil.isNotEmpty(itemList)) {
			// 缴费项目
			itemList.stream().forEach(item -> {
				List<String> itemHeader = new ArrayList<>();
				itemHeader.add(item.get(PAY_DETAIL_ITEM_NAME).toString());
				headerList.add(itemHeader);
			});
		}
		for (String s : trailingHeaderNames) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		return headerList;
	}

	@Override
	public List<List<Object>> getExportListData(StatisticsQueryVO query, List<Map<String, Object>> itemList,
		boolean includeItem) {
		List<List<Object>> dataList = new ArrayList<>();
		// Passes a null page so all matching rows are exported; includeItem decides whether
		// per-item details are fetched.
		List<InfoAndPayVO> result = getPayDetailList(query, null, includeItem);
		if (CollUtil.isEmpty(result)) {
			return dataList;
		}
		result.stream().forEach(item -> dataList.add(getExportData(item, itemList, includeItem)));
		return dataList;
	}

	private List<Object> getExportData(InfoAndPayVO item, List<Map<String, Object>> itemList, boolean includeItem) {
		List<Object> list = new ArrayList<>();
		list.add(item.getStudentName());
		list.add(item.getStudentNo());
		list.add(item.getCandidateNo());
		list.add(BaseCache.getDictSysAndBiz("sex", item.getSex()));
		list.add(item.getAmountPayable());
		list.add(item.getAmountPaid());
		list.add(item.getAmountArrearage());
		// Adds one status cell per entry of itemList, in the header's order, so each value lines
		// up with its item column.
		if (includeItem) {
			itemList.stream().forEach(itemPay -> {
				// Per-item details come from the payDetail data set loaded in getPayDetailList.
				String payStatus = getItemPayStatus(itemPay.get(PAY_DETAIL_ITEM_NAME).toString(),
					item.getItemStatistics());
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
	 * Matches on ITEM_NAME and takes the first hit; a student with no row for that item gets an
	 * empty cell.
	 */
	private String getItemPayStatus(String itemName, List<Map<String, Object>> itemStatistics) {
		Optional<Map<String, Object>> opt =
			itemStatistics.stream().filter(i -> itemName.equals(i.get(PAY_DETAIL_ITEM_NAME).toString())).findFirst();
		if (opt.isPresent()) {
			Map<String, Object> map = opt.get();
			// The status cell is the PAY_STATUS value rendered as text.
			return map.get("PAY_STATUS").toString();
		}
		return "";
	}

	/**************************************缴费明细（根据项目导出）********************************************/

	@Override
	public List<List<String>> getExportDetailHeader() {
		List<List<String>> headerList = new ArrayList<>();
		// 固定表头
		String[] headerNames = {"姓名", "学号", "考生号", "性别", "缴费项目", "应缴金额（元）", "已缴金额（元）", "欠缴金额（元）"};
		String[] trailingHeaderNames = {"班级", "专业", "学院", "批次"};
		for (String s : headerNames) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		for (String s : trailingHeaderNames) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		return headerList;
	}

	@Override
	public List<List<Object>> getExportDetailData(StatisticsQueryVO query) {
		List<List<Object>> dataList = new ArrayList<>();
		// Unlike the list export, rows here come straight from the mapper, with no origin-place
		// names or per-item data sets.
		List<InfoAndPayVO> result = exportPayDetail(query);
		if (CollUtil.isEmpty(result)) {
			return dataList;
		}
		result.stream().forEach(item -> dataList.add(getExportDetailData(item)));
		return dataList;
	}

	private List<InfoAndPayVO> exportPayDetail(StatisticsQueryVO query) {
		String payIdentifier = SysCache.getParamByKey("payIdentifier");
		if (StrUtil.isBlank(payIdentifier)) {
			throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
		}
		// Adds the LIKE wildcards on the caller's query in place.
		if (StrUtil.isNotBlank(query.getQueryKey())) {
			query.setQueryKey("%" + query.getQueryKey() + "%");
		}
		// Each returned row carries its own item name, which fills the 缴费项目 column.
		List<InfoAndPayVO> list = baseMapper.exportPayDetail(query, payIdentifier);
		return list;
	}

	private List<Object> getExportDetailData(InfoAndPayVO item) {
		// Column order must match getExportDetailHeader; changing one without the other shifts
		// every column after the change.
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

	/*************************************************工具方法******************************************************/

	private Map<String, PaymentVO> getPaymentMap(StatisticsQueryVO query, ScopeDataVO scope, String payIdentifier) {
		Map<String, PaymentVO> resultMap = new HashMap<>();
		// 查询各种状态的数据，0：全部已缴，1：部分已缴，2：全部未缴
		List<PaymentVO> resultList = baseMapper.getPaymentstatusView(query, payIdentifier, scope);
		// Keys are fixed strings that callers read: index 0 becomes allResult, index 1 partResult
		// and index 2 noneResult.
		resultMap.put("allResult", resultList.get(0));
		resultMap.put("partResult", resultList.get(1));
		resultMap.put("noneResult", resultList.get(2));
		return resultMap;

	}

}
