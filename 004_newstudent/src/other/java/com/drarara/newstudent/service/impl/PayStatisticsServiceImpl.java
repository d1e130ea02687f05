/*
 * Computes fee-payment statistics for new students and builds the detail list and the export
 * headers and rows, limited to the data scope of the logged-in user. Each entry point reads the
 * payment identifier from the system parameter payIdentifier and stops when it is blank.
 * getDataScope turns the user's role into either a department list or a class list, which goes
 * into the mapper queries. The department, major and class views run one grouped query, then one
 * item-level overview query per returned row. The export path shares getPayDetailList with the
 * paged detail view, and header and data rows must keep the same column order.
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
	 * 缴费统计 服务实现类
	 */
	@Slf4j
	@Service
	@AllArgsConstructor
	public class PayStatisticsServiceImpl extends ServiceImpl<PayStatisticsMapper, StatisticsVO> implements IPayStatisticsService {
		/**
		 * Supplies the departments a manager leads or the classes a teacher covers; injected
		 * through the Lombok-generated constructor.
		 */
		private final BladeScopeModelHandler scopeModelHandler;
	
		// 提示信息
		private static final String MSG_FAIL_PAY_IDENTIFIER = "未配置缴费标识符，请检查缴费参数设置";
		// 缴费名称
		private static final String PAY_DETAIL_ITEM_NAME = "ITEM_NAME";

		/**
		 * 获取数据范围
		 * @return ScopeDataVO
		 */
		private ScopeDataVO getDataScope() {
			ScopeDataVO scope = null;
			BladeUser user = AuthUtil.getUser();
			// Hutool's Assert throws IllegalArgumentException with this message when no user is
			// logged in.
			Assert.notNull(user, "用户身份获取失败");
			List<Long> deptIds = null;
			List<Long> classIds = null;
			// Exactly one list is filled: a role name containing dept_manager gets department ids,
			// any other user gets class ids looked up by user id and role id. The other list stays
			// null in the returned scope.
			if (user.getRoleName().contains("dept_manager")) {
				// 院系负责人
				deptIds = scopeModelHandler.getManagerDeptIds(user.getUserId());
			} else {
				// 导员、教师等
				classIds = scopeModelHandler.getTeacherClassIds(user.getUserId(), user.getRoleId());
			}
			scope = new ScopeDataVO();
			scope.setDeptIds(deptIds);
			scope.setClassIds(classIds);
			return scope;
		}

		@Override
		public R<List<StatisticsVO>> getPayOverview(StatisticsQueryVO query) {
			ScopeDataVO scope = getDataScope();
			// 缴费标识符
			String payIdentifier = SysCache.getParamByKey("payIdentifier");
			// Here a missing identifier comes back as a failed R; the other statistics methods
			// throw ServiceException instead.
			if (StrUtil.isBlank(payIdentifier)) {
				return R.fail(MSG_FAIL_PAY_IDENTIFIER);
			}
			List<StatisticsVO> resultItem = baseMapper.getItemPayOverview(query, payIdentifier, scope);
			List<StatisticsVO> resultTotal = baseMapper.getTotalPayOverview(query, payIdentifier, scope);
			// The returned list holds the total rows first and the per-item rows after them;
			// resultTotal is extended in place.
			resultTotal.addAll(resultItem);
			return R.data(resultTotal);
		}

		@Override
		public R<List<StatisticsVO>> getPayStatisticsOnDept(StatisticsQueryVO query) {
			// 缴费标识符
			String payIdentifier = SysCache.getParamByKey("payIdentifier");
			if (StrUtil.isBlank(payIdentifier)) {
				throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
			}
			ScopeDataVO scope = getDataScope();
			// Only the department ids of the scope are passed; they are null for any user whose
			// role is not dept_manager.
			List<StatisticsVO> result = baseMapper.getPayStatisticsOnDept(query, payIdentifier, scope.getDeptIds());
			result.stream().forEach(item -> {
				// Each department row gets its own query, narrowed by the row id plus the caller's
				// batch and school year, so n departments cost n more mapper calls. No other
				// filter from the caller is copied.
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
		public R<List<StatisticsVO>> getPayStatisticsOnMajor(StatisticsQueryVO query) {
			// 缴费标识符
			String payIdentifier = SysCache.getParamByKey("payIdentifier");
			if (StrUtil.isBlank(payIdentifier)) {
				throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
			}
			ScopeDataVO scope = getDataScope();
			List<StatisticsVO> result = baseMapper.getPayStatisticsOnMajor(query, payIdentifier, scope);
			result.stream().forEach(item -> {
				// Same per-row pattern as the department view, with the row id used as the major
				// id.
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
			// A tutor with no classes gets an empty list at once, before the identifier check, so
			// no query runs.
			if (isTuTor && CollUtil.isEmpty(scope.getClassIds())) {
				// 导员模块
				return R.data(new ArrayList<>());
			}
			// 缴费标识符
			String payIdentifier = SysCache.getParamByKey("payIdentifier");
			if (StrUtil.isBlank(payIdentifier)) {
				throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
			}
			// Only the class ids of the scope are passed; they are null for a department manager.
			List<StatisticsVO> result = baseMapper.getPayStatisticsOnClass(query, payIdentifier, scope.getClassIds());
			result.stream().forEach(item -> {
				StatisticsQueryVO itemQuery = new StatisticsQueryVO();
				// The row id becomes the class id for the per-class item overview.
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
			// The paged mapper query fills the records of the given page object, which is then
			// returned.
			List<InfoAndPayVO> result = getPayDetailList(statistics, page);
			return page.setRecords(result);
		}

		/**
		 * 获取缴费简明列表
		 * @param statistics 参数
		 * @param page page=null,查询全部
		 * @return List InfoAndPayVO
		 */
		private List<InfoAndPayVO> getPayDetailList(StatisticsQueryVO statistics, IPage<InfoAndPayVO> page) {
			String payIdentifier = SysCache.getParamByKey("payIdentifier");
			if (StrUtil.isBlank(payIdentifier)) {
				throw new ServiceException(MSG_FAIL_PAY_IDENTIFIER);
			}
			// Wraps the search text in % for a SQL LIKE match, e.g. 张 becomes %张%. This writes
			// back into the caller's query object, so passing the same object twice wraps it
			// twice.
			if (StrUtil.isNotBlank(statistics.getQueryKey())) {
				statistics.setQueryKey("%" + statistics.getQueryKey() + "%");
			}
			List<InfoAndPayVO> result = null;
			// A null page selects the unpaged query, which the export path uses to get every
			// matching student.
			if (page == null) {
				result = baseMapper.getPayDetailList(statistics, payIdentifier);
			} else {
				result = baseMapper.getPayDetailPage(page, statistics, payIdentifier);
			}
			// The school year defaults to the current calendar year as text and is replaced by the
			// current term's school year when the cache has one. It is copied to a final variable
			// so the lambda can use it.
			String schoolYear = String.valueOf(DateUtil.thisYear());
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm != null) {
				schoolYear = nowSchoolTerm.getSchoolYear();
			}
			final String currentYear = schoolYear;
			result.stream().forEach(item -> {
				// 生源地
				if (StrUtil.isNotBlank(item.getOriginPlace())) {
					// The origin-place code is turned into a province/city/county name only when
					// one is present.
					item.setOriginPlaceName(BaseCache.getProvinceCityCountyName(item.getOriginPlace()));
				}
				Map<String, String> paramsMap = new HashMap<>();
				paramsMap.put("payIdentifier", item.getIdentifier());
				paramsMap.put("schoolYear", currentYear);
				// 拉取缴费情况
				List<Map<String, Object>> payList = DataSetUtils.getData("payDetail", paramsMap);
				item.setItemStatistics(payList);
			});
			return result;
		}

		@Override
		public List<List<String>> getExportListHeader(StatisticsQueryVO query, List<Map<String, Object>> itemList) {
			// Each header is a one-element list, so it forms one column with a one-row header. The
			// order is 7 fixed leading columns, one column per pay item in itemList order, then 13
			// trailing columns. With 2 items that is 22 columns, matching the row built by
			// getExportData.
			List<List<String>> headerList = new ArrayList<>();
			// 头部
			String[] leadingHeaders = new String[]{"姓名","学号","考生号","性别",
				"应缴金额（元）", "已缴金额（元）", "欠费金额（元）"
			};
			// 尾部
			String[] trailingHeaders = new String[]{"班级","专业","学院","批次",
				"证件号","联系方式","民族","生源地","政治面貌","培养层次","学生类别","健康状况","年龄",
			};
			for (String s : leadingHeaders) {
				List<String> strList = new ArrayList<>();
				strList.add(s);
				headerList.add(strList);
			}
			// 缴费项名称
			if (CollUtil.isNotEmpty(itemList)) {
				itemList.stream().forEach(item -> {
					List<String> s = new ArrayList<>();
					// Every item map needs an ITEM_NAME value; its text becomes the column title.
					s.add(item.get(PAY_DETAIL_ITEM_NAME).toString());
					headerList.add(s);
				});
			}
			for (String s : trailingHeaders) {
				List<String> strList = new ArrayList<>();
				strList.add(s);
				headerList.add(strList);
			}
			return headerList;
		}

		@Override
		public List<List<Object>> getExportListData(StatisticsQueryVO query, List<Map<String, Object>> itemList) {
			List<List<Object>> dataList = new ArrayList<>();
			// Gets every matching student without paging and turns each one into a row; an empty
			// result gives an empty list.
			List<InfoAndPayVO> result = getPayDetailList(query, null);
			if (CollUtil.isEmpty(result)) {
				return dataList;
			}
			result.stream().forEach(item -> {
				dataList.add(getExportData(item, itemList));
			});
			return dataList;
		}

		/**
		 * 拼接导出数据
		 * @param item 数据信息
		 * @param itemList 收缴名称
		 * @return List Object
		 */
		private List<Object> getExportData(InfoAndPayVO item, List<Map<String, Object>> itemList) {
			// Values are added in the exact order of the export headers, so moving or adding a
			// value here needs the same change in getExportListHeader. Dictionary-coded fields are
			// turned into labels through BaseCache.
			List<Object> list = new ArrayList<>();
			// 姓名
			list.add(item.getStudentName());
			// 学号
			list.add(item.getStudentNo());
			// 考生号
			list.add(item.getCandidateNo());
			// 性别
			list.add(BaseCache.getDictSysAndBiz("sex", item.getSex()));
			// 应缴金额（元）
			list.add(item.getAmountPayable());
			// 已缴金额（元）
			list.add(item.getAmountPaid());
			// 欠费金额（元）
			list.add(item.getAmountArrearage());
			// 缴费项名称
			itemList.stream().forEach(itemPay -> {
				// One status per item, in itemList order, so the pay columns line up with the item
				// headers. An item the student has no record for gets an empty string.
				String payStatus = getItemPayStatus(itemPay.get(PAY_DETAIL_ITEM_NAME).toString(), item.getItemStatistics());
				list.add(payStatus);
			});
			// 班级
			list.add(item.getClassName());
			// 专业
			list.add(item.getMajorName());
			// 学院
			list.add(item.getDeptName());
			// 批次
			list.add(item.getBatchName());
			// 证件号
			list.add(item.getIdCard());
			// 联系方式
			list.add(item.getPersonalTel());
			// 民族
			list.add(BaseCache.getDictSysAndBiz("nation", item.getNation()));
			// 生源地
			list.add(item.getOriginPlaceName());
			// 政治面貌
			list.add(BaseCache.getDictSysAndBiz("politics_code", item.getPoliticsCode()));
			// 培养层次
			list.add(BaseCache.getDictSysAndBiz("training_level", item.getTrainingLevel()));
			// 学生类别
			list.add(BaseCache.getDictSysAndBiz("student_type", item.getStudentType()));
			// 健康状况
			list.add(BaseCache.getDictSysAndBiz("health_condition", item.getHealthStatus()));
			// 年龄
			list.add(item.getAge());
			return list;
		}

		/**
		 * 获取缴费项缴费状态
		 * @param itemName 缴费项
		 * @param itemStatistics 缴费情况（同学生本人）
		 * @return String
		 */
		private String getItemPayStatus(String itemName, List<Map<String, Object>> itemStatistics) {
			// The first map whose ITEM_NAME equals itemName wins, and later duplicates are
			// ignored. For example, with records for items A and B, asking for C returns "".
			Optional<Map<String, Object>> opt = itemStatistics.stream().filter(i -> itemName.equals(i.get(PAY_DETAIL_ITEM_NAME).toString())).findFirst();
			if (opt.isPresent()) {
				Map<String, Object> map = opt.get();
				return map.get("PAY_STATUS").toString();
			}
			return "";
		}
	}
