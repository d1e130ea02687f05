/*
 * Serves statistics on new-student services: overview, per-department, per-major and per-class
 * counts, a detail listing and an Excel export, with the queries run by the mapper. Overview,
 * department and class queries are limited by a scope built from the logged-in user. Paged detail
 * and export share getDetailList, which adds LIKE wildcards to search keys and fills in origin
 * place names from BaseCache. The export header and row builders must get the same item list in
 * the same order so that the item columns line up.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.newstudent.mapper.ServiceStatisticsMapper;
import com.drarara.newstudent.service.IServiceStatisticsService;
import com.drarara.newstudent.vo.InfoAndServiceVO;
import com.drarara.newstudent.vo.InfoStatisticsVO;
import com.drarara.newstudent.vo.ScopeDataVO;
import com.drarara.newstudent.vo.ServiceStatisticsVO;
import com.drarara.newstudent.vo.StatisticsQueryVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.datascope.handler.BladeScopeModelHandler;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;

/**
 * 服务统计Service实现
 *
 */
@Slf4j
@Service
@AllArgsConstructor
public class ServiceStatisticsServiceImpl extends ServiceImpl<ServiceStatisticsMapper, ServiceStatisticsVO> implements IServiceStatisticsService {

	/**
	 * Injected through the Lombok-generated constructor; resolves the department ids a manager
	 * covers and the class ids a teacher covers.
	 */
	private final BladeScopeModelHandler scopeModelHandler;

	/**
	 * Fills exactly one of deptIds or classIds and leaves the other null. The role test is a
	 * substring match, so any role name containing dept_manager picks department scope. The Assert
	 * fails when no user is logged in.
	 */
	private ScopeDataVO getDataScope(){
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user,"用户身份获取失败");
		List<Long> deptIds = null;
		List<Long> classIds = null;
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
	public R<List<ServiceStatisticsVO>> getOverview(StatisticsQueryVO query) {
		ScopeDataVO scope = getDataScope();
		List<ServiceStatisticsVO> resultItem = baseMapper.getOverview(query, scope);
		return R.data(resultItem);
	}

	@Override
	public R<List<ServiceStatisticsVO>> getStatisticsOnDept(StatisticsQueryVO query) {
		ScopeDataVO scope = getDataScope();
		// Only department ids are passed on, so for a user without the manager role this argument
		// is null.
		List<ServiceStatisticsVO> result = baseMapper.getStatisticsOnDept(query, scope.getDeptIds());
		return R.data(result);
	}

	@Override
	public R<List<ServiceStatisticsVO>> getStatisticsOnMajor(StatisticsQueryVO query) {
		// No user scope is applied to the per-major statistics.
		List<ServiceStatisticsVO> result = baseMapper.getStatisticsOnMajor(query);
		return R.data(result);
	}

	@Override
	public R<List<ServiceStatisticsVO>> getStatisticsOnClass(StatisticsQueryVO query, boolean isTuTor) {
		ScopeDataVO scope = getDataScope();
		// A tutor with no assigned classes gets an empty list without a database query; callers
		// with isTuTor false still reach the mapper even when classIds is null.
		if (isTuTor && CollUtil.isEmpty(scope.getClassIds())){
			return R.data(new ArrayList<>());
		}
		List<ServiceStatisticsVO> result = baseMapper.getStatisticsOnClass(query, scope.getClassIds());
		return R.data(result);
	}

	@Override
	public List<Map<String, String>> getItemList() {
		return baseMapper.getServiceItemList();
	}

	@Override
	public IPage<InfoAndServiceVO> getDetailPage(IPage<InfoAndServiceVO> page, StatisticsQueryVO statistics) {
		List<InfoAndServiceVO> result = getDetailList(statistics, page);
		return page.setRecords(result);
	}

	private List<InfoAndServiceVO> getDetailList(StatisticsQueryVO statistics, IPage<InfoAndServiceVO> page) {
		// This changes the caller's query object in place, so each call wraps the key again, for
		// example Li becomes %Li% and then %%Li%%.
		if (StrUtil.isNotBlank(statistics.getQueryKey())){
			statistics.setQueryKey("%" + statistics.getQueryKey() + "%");
		}
		if (StrUtil.isNotBlank(statistics.getTutorInfo())){
			statistics.setTutorInfo("%" + statistics.getTutorInfo() + "%");
		}
		// Filtering by a service item is only allowed together with a status to match.
		if (StrUtil.isNotBlank(statistics.getItemCode()) && StrUtil.isBlank(statistics.getItemStatus())){
			throw new ServiceException("服务状态不能为空");
		}
		List<InfoAndServiceVO> result = null;
		// A null page means the full, unpaged list; the export path relies on this.
		if (page == null){
			result = baseMapper.getDetailList(statistics);
		} else {
			result = baseMapper.getDetailPage(page, statistics);
		}
		// Origin place codes are turned into province, city and county names from the cache, and
		// blank codes are skipped.
		result.stream().forEach(item -> {
			if (StrUtil.isNotBlank(item.getOriginPlace())){
				item.setOriginPlaceName(BaseCache.getProvinceCityCountyName(item.getOriginPlace()));
			}
		});
		return result;
	}

	@Override
	public List<List<String>> getExportListHeader(StatisticsQueryVO query, List<Map<String, String>> itemList) {
		// Each column is a one-element list, giving a single header row: three base columns, one
		// per item in list order, then eleven extra columns, so two items give 16 columns.
		List<List<String>> headerList = new ArrayList<>();
		// 基础表头
		String[] baseHeaders = {"姓名", "学号", "性别"};
		// 附加表头
		String[] extraHeaders = {"班级", "专业", "学院", "批次", "民族", "生源地", "政治面貌", "培养层次", "学生类别", "健康状况", "年龄"};
		// 添加基础表头
		for (String s : baseHeaders) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		// 添加项目表头
		if (CollUtil.isNotEmpty(itemList)){
			itemList.stream().forEach(item -> {
				List<String> itemHeader = new ArrayList<>();
				itemHeader.add(item.get("ITEM_NAME"));
				headerList.add(itemHeader);
			});
		}
		// 添加附加表头
		for (String s : extraHeaders) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		return headerList;
	}

	@Override
	public List<List<Object>> getExportListData(StatisticsQueryVO query, List<Map<String, String>> itemList) {
		List<List<Object>> dataList = new ArrayList<>();
		// The export ignores paging and takes every matching record.
		List<InfoAndServiceVO> result = getDetailList(query, null);
		if (CollUtil.isEmpty(result)){
			return dataList;
		}
		result.stream().forEach(item -> {
			dataList.add(getExportData(item, itemList));
		});
		return dataList;
	}

	/**
	 * 根据实体类对象构建Excel数据行
	 */
	private List<Object> getExportData(InfoStatisticsVO item, List<Map<String, String>> itemList){
		// Cells follow the header order exactly: base fields, one status per item, then the extra
		// fields. Unlike the header, itemList is used here without a null check.
		List<Object> list = new ArrayList<>();
		list.add(item.getStudentName());
		list.add(item.getStudentNo());
		list.add(BaseCache.getDictSysAndBiz("sex", item.getSex()));
		itemList.stream().forEach(i -> {
			// Items are matched by ITEM_CODE here, while the header uses ITEM_NAME.
			String status = getItemStatus(item, i.get("ITEM_CODE"));
			list.add(BaseCache.getDictSysAndBiz("newstudent_service_status", status));
		});
		list.add(item.getClassName());
		list.add(item.getMajorName());
		list.add(item.getDeptName());
		list.add(item.getBatchName());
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
	 * 获取实体类对象项目服务状态
	 */
	private String getItemStatus(InfoStatisticsVO item, String itemCode){
		// The status is read by reflection from a field named has plus the item code, for example
		// code A1 reads hasA1. A null field value makes toString throw a NullPointerException.
		String fieldName = StrUtil.format("has{}", itemCode);
		return ReflectUtil.getFieldValue(item, fieldName).toString();
	}
}
