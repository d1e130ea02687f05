/*
 * Computes new-student registration and notification statistics through StatisticsMapper, keeping
 * most queries inside the caller's data scope. Most entry points first build a ScopeDataVO from
 * the logged-in user's role name and then hand the query and that scope to a mapper method. The
 * per-group statistics methods can then add a breakdown along a second "contrast" dimension to
 * each row, through contrastData. Detail queries wrap search text in % wildcards and fill in a
 * readable origin place name from BaseCache. Both the caller's query object and the contrast
 * object are changed in place along the way.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.newstudent.enums.EnumStatisticsContrastDimension;
import com.drarara.newstudent.mapper.StatisticsMapper;
import com.drarara.newstudent.service.IStatisticsService;
import com.drarara.newstudent.vo.InfoAndMatterVO;
import com.drarara.newstudent.vo.InfoStatisticsVO;
import com.drarara.newstudent.vo.NewsStatisticsContrastDataVO;
import com.drarara.newstudent.vo.NewsStatisticsQueryVO;
import com.drarara.newstudent.vo.NewsStatisticsVO;
import com.drarara.newstudent.vo.ScopeDataVO;
import com.drarara.newstudent.vo.StatisticsVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.datascope.handler.BladeScopeModelHandler;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class StatisticsServiceImpl extends ServiceImpl<StatisticsMapper, StatisticsVO> implements IStatisticsService {

	/**
	 * Used only to record contrast requests that are ignored because they repeat the grouping
	 * dimension.
	 */
	private static final Logger log = LoggerFactory.getLogger(StatisticsServiceImpl.class);

	private final BladeScopeModelHandler scopeModelHandler;

	/**
	 * 获取用户身份的数据权限（班主任、导员，院系主任）
	 *
	 * @return ScopeDataVO
	 */
	private ScopeDataVO getDataScope() {
		// The two role checks are independent substring matches, so a role name containing both
		// "dept_manager" and "tutor" fills both lists. A user matching neither role gets a scope
		// with both lists unset.
		ScopeDataVO scope = new ScopeDataVO();
		BladeUser user = AuthUtil.getUser();
		// Hutool's Assert throws IllegalArgumentException when no user is logged in, so every
		// caller of getDataScope needs an authenticated request.
		Assert.notNull(user, "用户身份获取失败");

		if (user.getRoleName().contains("dept_manager")) {
			//院系主任数据权限：所管理学院
			List<Long>  deptIds = scopeModelHandler.getManagerDeptIds(user.getUserId());
			scope.setDeptIds(deptIds);
		}
		if (user.getRoleName().contains("tutor")
			|| user.getRoleName().contains("headmaster")) {
			//班主任、导员数据权限：所带班级
			List<Long> classIds = scopeModelHandler.getTeacherClassIds(user.getUserId(), user.getRoleId());
			scope.setClassIds(classIds);
		}
		return scope;
	}

	@Override
	public NewsStatisticsVO getRateOverview(NewsStatisticsQueryVO query) {
		ScopeDataVO scope = getDataScope();
		return baseMapper.getRateOverview(query, scope);
	}

	@Override
	public IPage<InfoStatisticsVO> getDetailPage(IPage<InfoStatisticsVO> page, NewsStatisticsQueryVO query) {
		// Passing the page makes the mapper paginate; unlike the grouped statistics, this path
		// builds no data scope.
		List<InfoStatisticsVO> result = this.getDetailList(query, page);
		return page.setRecords(result);
	}

	private List<InfoStatisticsVO> getDetailList(NewsStatisticsQueryVO query, IPage<InfoStatisticsVO> page) {
		// This changes the caller's query in place, turning "abc" into "%abc%" for a wildcard
		// match in the mapper.
		if (StrUtil.isNotBlank(query.getQueryKey())) {
			query.setQueryKey("%"+query.getQueryKey()+"%");
		}
		if (StrUtil.isNotBlank(query.getTutorInfo())) {
			query.setTutorInfo("%"+query.getTutorInfo()+"%");
		}
		List<InfoStatisticsVO> result = null;
		// A null page selects the unpaged mapper query; the export method relies on this to fetch
		// every row.
		if (page == null) {
			result = baseMapper.getDetailList(query);
		} else {
			result = baseMapper.getDetailPage(page, query);
		}
		// Rows with a blank origin place code are skipped and keep no origin place name.
		result.stream().forEach(item -> {
			if (StrUtil.isNotBlank(item.getOriginPlace())) {
				item.setOriginPlaceName(BaseCache.getProvinceCityCountyName(item.getOriginPlace()));
			}
		});
		return result;
	}

	@Override
	public List<NewsStatisticsVO> getStatisticsOnDept(NewsStatisticsQueryVO query, NewsStatisticsContrastDataVO contrast) {
		// Unlike the major and class methods, the contrast object also goes into the first
		// department query.
		ScopeDataVO scope= getDataScope();
		List<NewsStatisticsVO> list = baseMapper.getStatisticsOnDept(query, scope, contrast);
		// With no contrast values or no contrast dimension, the plain grouped rows are returned.
		if (CollUtil.isEmpty(contrast.getContrastData()) || StrUtil.isBlank(contrast.getContrastDimension())) {
			return list;
		}
		// Contrasting departments by department adds nothing, so the request is logged and the
		// rows are returned without breakdowns.
		if (EnumStatisticsContrastDimension.DEPT.getType().equals(contrast.getContrastDimension())) {
			log.info("无效数据：学院统计学院维度数据对比");
			return list;
		}

		EnumStatisticsContrastDimension dimension = EnumStatisticsContrastDimension.of(contrast.getContrastDimension());
		// For each department row, the shared query gets that row's id as its deptId, and the
		// contrast query runs inside that department. For example, rows for departments 7 and 9
		// with dimension SEX each get sex counts for their own department. After the loop the
		// query still holds the last row's id.
		list.stream().forEach(item -> {
			query.setDeptId(item.getId());
			List<NewsStatisticsVO> itemStatistics = this.contrastData(query, scope, contrast, dimension);
			item.setItemStatistics(itemStatistics);
		});
		return list;
	}

	@Override
	public List<NewsStatisticsVO> getStatisticsOnMajor(NewsStatisticsQueryVO query, NewsStatisticsContrastDataVO contrast) {
		ScopeDataVO scope= getDataScope();
		List<NewsStatisticsVO> list = baseMapper.getStatisticsOnMajor(query, scope);
		if (CollUtil.isEmpty(contrast.getContrastData()) || StrUtil.isBlank(contrast.getContrastDimension())) {
			return list;
		}
		if (EnumStatisticsContrastDimension.DEPT.getType().equals(contrast.getContrastDimension())) {
			log.info("无效数据：专业统计学院维度数据对比");
			return list;
		}

		EnumStatisticsContrastDimension dimension = EnumStatisticsContrastDimension.of(contrast.getContrastDimension());
		// Same per-row pattern as the department method, with the row id set as majorId before
		// each contrast query.
		list.stream().forEach(item -> {
			query.setMajorId(item.getId());
			List<NewsStatisticsVO> itemStatistics = this.contrastData(query, scope, contrast, dimension);
			item.setItemStatistics(itemStatistics);
		});
		return list;
	}

	@Override
	public List<NewsStatisticsVO> getStatisticsOnClass(NewsStatisticsQueryVO query, boolean isTutor, NewsStatisticsContrastDataVO contrast) {
		ScopeDataVO scope= getDataScope();
		// A tutor call with no assigned classes returns an empty list without querying the mapper.
		if (isTutor && CollUtil.isEmpty(scope.getClassIds())) {
			return new ArrayList<>();
		}
		List<NewsStatisticsVO> list = baseMapper.getStatisticsOnClass(query, scope);
		if (CollUtil.isEmpty(contrast.getContrastData()) || StrUtil.isBlank(contrast.getContrastDimension())) {
			return list;
		}
		if (EnumStatisticsContrastDimension.DEPT.getType().equals(contrast.getContrastDimension())) {
			log.info("无效数据：班级统计学院维度数据对比");
			return list;
		}

		EnumStatisticsContrastDimension dimension = EnumStatisticsContrastDimension.of(contrast.getContrastDimension());
		// Each class row's id becomes the query's classId before its contrast query runs.
		list.stream().forEach(item -> {
			query.setClassId(item.getId());
			List<NewsStatisticsVO> itemStatistics = this.contrastData(query, scope, contrast, dimension);
			item.setItemStatistics(itemStatistics);
		});
		return list;
	}

	/**
	 * 检查统计维度与数据对比维度
	 *
	 * @param contrast 数据对比VO
	 * @param e 维度枚举
	 * @return boolean
	 */
	private boolean checkContrast(NewsStatisticsContrastDataVO contrast, EnumStatisticsContrastDimension e) {
		// Returns true only when contrast values exist, a dimension is named, and that dimension
		// differs from e. This is the same test the statistics methods make inline.
		boolean isContrast = false;
		if (CollUtil.isNotEmpty(contrast.getContrastData())
			&& StrUtil.isNotBlank(contrast.getContrastDimension())
			&& !e.getType().equals(contrast.getContrastDimension())) {
			isContrast = true;
		}
		return isContrast;
	}

	@Override
	public List<NewsStatisticsVO> getStatisticsOnNation(NewsStatisticsQueryVO query, NewsStatisticsContrastDataVO contrast) {
		ScopeDataVO scope= getDataScope();
		List<NewsStatisticsVO> result = baseMapper.getStatisticsOnNation(query, scope, contrast);
		if (CollUtil.isEmpty(contrast.getContrastData()) || StrUtil.isBlank(contrast.getContrastDimension())) {
			return result;
		}
		// Contrasting nations by nation is ignored; for any other dimension, each row's itemCode
		// is set as the query's nation filter.
		if (EnumStatisticsContrastDimension.NATION.getType().equals(contrast.getContrastDimension())) {
			log.info("无效数据：民族统计民族维度数据对比");
			return result;
		}

		EnumStatisticsContrastDimension dimension = EnumStatisticsContrastDimension.of(contrast.getContrastDimension());
		result.stream().forEach(item -> {
			query.setNation(item.getItemCode());
			List<NewsStatisticsVO> itemStatistics = this.contrastData(query, scope, contrast, dimension);
			item.setItemStatistics(itemStatistics);
		});
		return result;
	}

	@Override
	public List<NewsStatisticsVO> getStatisticsOnPlace(NewsStatisticsQueryVO query, NewsStatisticsContrastDataVO contrast) {
		ScopeDataVO scope= getDataScope();
		List<NewsStatisticsVO> result = baseMapper.getStatisticsOnPlace(query, scope, contrast);
		if (CollUtil.isEmpty(contrast.getContrastData()) || StrUtil.isBlank(contrast.getContrastDimension())) {
			return result;
		}
		// Contrasting origin places by origin place is ignored; otherwise each row's itemCode
		// becomes the query's originPlace filter.
		if (EnumStatisticsContrastDimension.ORIGIN_PLACE.getType().equals(contrast.getContrastDimension())) {
			log.info("无效数据：生源地统计生源地维度数据对比");
			return result;
		}

		EnumStatisticsContrastDimension dimension = EnumStatisticsContrastDimension.of(contrast.getContrastDimension());
		result.stream().forEach(item -> {
			query.setOriginPlace(item.getItemCode());
			List<NewsStatisticsVO> itemStatistics = this.contrastData(query, scope, contrast, dimension);
			item.setItemStatistics(itemStatistics);
		});
		return result;
	}

	/**
	 * 数据对比查询统计
	 *
	 * @param query 统计查询条件VO
	 * @param scope 数据权限
	 * @param contrast 数据对比VO
	 * @param dimension 统计维度枚举
	 * @return List<NewsStatisticsVO>
	 */
	private List<NewsStatisticsVO> contrastData(NewsStatisticsQueryVO query, ScopeDataVO scope, NewsStatisticsContrastDataVO contrast, EnumStatisticsContrastDimension dimension) {
		// An enum value without a case reaches default and yields an empty list rather than a
		// mapper call.
		List<NewsStatisticsVO> resultItem = new ArrayList<>();
		switch (dimension) {
			case DEPT:
				// Each case copies the raw contrast values into the list field that the matching
				// mapper query reads. The field stays set on the shared contrast object for later
				// rows and later calls.
				contrast.setDeptList(contrast.getContrastData());
				resultItem = baseMapper.getStatisticsOnDept(query, scope, contrast);
				break;
			case SEX:
				contrast.setSexList(contrast.getContrastData());
				resultItem = baseMapper.getStatisticsOnSex(query, scope, contrast);
				break;
			case NATION:
				contrast.setNationList(contrast.getContrastData());
				resultItem = baseMapper.getStatisticsOnNation(query, scope, contrast);
				break;
			case ORIGIN_PLACE:
				contrast.setOriginPlaceList(contrast.getContrastData());
				resultItem = baseMapper.getStatisticsOnPlace(query, scope, contrast);
				break;
			case POLITICS_CODE:
				contrast.setPoliticsCodeList(contrast.getContrastData());
				resultItem = baseMapper.getStatisticsOnPoliticsCode(query, scope, contrast);
				break;
			case TRAINING_LEVEL:
				contrast.setTrainingLevelList(contrast.getContrastData());
				resultItem = baseMapper.getStatisticsOnTrainingLevel(query, scope, contrast);
				break;
			case STUDENT_TYPE:
				contrast.setStudentTypeList(contrast.getContrastData());
				resultItem = baseMapper.getStatisticsOnStudentType(query, scope, contrast);
				break;
			case CANDIDATE_TYPE:
				contrast.setCandidateTypeList(contrast.getContrastData());
				resultItem = baseMapper.getStatisticsOnCandidateType(query, scope, contrast);
				break;
			case CAMPUS:
				contrast.setCampusList(contrast.getContrastData());
				resultItem = baseMapper.getStatisticsOnCampus(query, scope, contrast);
				break;
			default:
				break;
		}
		return resultItem;
	}

	@Override
	@Deprecated
	public List<List<String>> getExportListHeader() {
		List<List<String>> headerList = new ArrayList<>();
		// Each column title sits in its own one-element list, giving the nested header shape. The
		// order must match the values that getExportListData adds to each row.
		String[] str = {"姓名", "学号", "性别", "报到状态", "班级", "专业", "学院", "批次", "民族", "生源地", "政治面貌", "培养层次", "学生类别", "健康状况", "年龄"};
		for (String s : str) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		return headerList;
	}

	@Override
	@Deprecated
	public List<List<Object>> getExportListData(NewsStatisticsQueryVO query) {
		List<List<Object>> dataList = new ArrayList<>();
		// A null page fetches the unpaged detail list; search text in the query is wrapped in %
		// wildcards first.
		List<InfoStatisticsVO> result = this.getDetailList(query, null);
		if (CollUtil.isEmpty(result)) {
			return dataList;
		}
		result.stream().forEach(item -> {
			List<Object> list = new ArrayList<>();
			list.add(item.getStudentName());
			list.add(item.getStudentNo());
			// Coded fields go through BaseCache.getDictSysAndBiz with their dictionary name, so
			// the export shows labels rather than codes.
			list.add(BaseCache.getDictSysAndBiz("sex", item.getSex()));
			list.add(BaseCache.getDictSysAndBiz("register_status", item.getStatus()));
			list.add(item.getClassName());
			list.add(item.getMajorName());
			list.add(item.getDeptName());
			list.add(item.getBatchName());
			list.add(BaseCache.getDictSysAndBiz("nation", item.getNation()));
			// Uses the name that getDetailList resolved; a row with a blank origin place code has
			// no name here.
			list.add(item.getOriginPlaceName());
			list.add(BaseCache.getDictSysAndBiz("politics_code", item.getPoliticsCode()));
			list.add(BaseCache.getDictSysAndBiz("training_level", item.getTrainingLevel()));
			list.add(BaseCache.getDictSysAndBiz("student_type", item.getStudentType()));
			list.add(BaseCache.getDictSysAndBiz("health_condition", item.getHealthStatus()));
			list.add(item.getAge());
			dataList.add(list);
		});
		return dataList;
	}

	// 通知相关统计

	/**
	 * 通知reg总览数据查询：
	 *
	 * @param query 统计查询条件VO
	 * @return List<NewsStatisticsVO>
	 */
	@Override
	public List<NewsStatisticsVO> getMatterOverview(NewsStatisticsQueryVO query) {
		// Notification overview, filtered by the caller's data scope just as the registration
		// overview is.
		ScopeDataVO scope = getDataScope();
		return baseMapper.getMatterOverview(query, scope);
	}

	/**
	 * 获取reg表通知状况明细：
	 *
	 * @param page 分页
	 * @param query 统计查询条件VO
	 * @return IPage<InfoAndMatterVO>
	 */
	@Override
	public IPage<InfoAndMatterVO> getMatterDetailPage(IPage<InfoAndMatterVO> page, NewsStatisticsQueryVO query) {
		List<InfoAndMatterVO> result = this.getMatterDetailList(query, page);
		return page.setRecords(result);
	}

	/**
	 * Same wildcard wrapping and origin place lookup as getDetailList, applied to notification
	 * detail rows.
	 */
	private List<InfoAndMatterVO> getMatterDetailList(NewsStatisticsQueryVO query, IPage<InfoAndMatterVO> page) {
		if (StrUtil.isNotBlank(query.getQueryKey())) {
			query.setQueryKey("%"+query.getQueryKey()+"%");
		}
		if (StrUtil.isNotBlank(query.getTutorInfo())) {
			query.setTutorInfo("%"+query.getTutorInfo()+"%");
		}
		List<InfoAndMatterVO> result = null;
		// A null page selects the unpaged notification list.
		if (page == null) {
			result = baseMapper.getMatterDetailList(query);
		} else {
			result = baseMapper.getMatterDetailPage(page, query);
		}
		result.stream().forEach(item -> {
			if (StrUtil.isNotBlank(item.getOriginPlace())) {
				item.setOriginPlaceName(BaseCache.getProvinceCityCountyName(item.getOriginPlace()));
			}
		});
		return result;
	}

	/**
	 * 查询通知统计：学院维度，按学院名称分组
	 *
	 * @param query 统计查询条件VO
	 * @return Map<String, List<NewsStatisticsVO>>
	 */
	@Override
	public Map<String, List<NewsStatisticsVO>> getMatterStatisticsOnDept(NewsStatisticsQueryVO query) {
		ScopeDataVO scope= getDataScope();
		List<NewsStatisticsVO> list = baseMapper.getMatterStatisticsOnDept(query, scope);
		// Rows that share a department name end up in one list. groupingBy uses a HashMap, so the
		// key order is unspecified. Every row needs a non-null department name, because groupingBy
		// throws NullPointerException on a null key.
		Map<String, List<NewsStatisticsVO>> result = list.stream().collect(Collectors.groupingBy(NewsStatisticsVO::getDeptName));
		return result;
	}

	/**
	 * 查询通知统计：班级维度，按班级名称分组
	 *
	 * @param query 统计查询条件VO
	 * @return Map<String, List<NewsStatisticsVO>>
	 */
	@Override
	public Map<String, List<NewsStatisticsVO>> getMatterStatisticsOnClass(NewsStatisticsQueryVO query) {
		ScopeDataVO scope = getDataScope();
		// Without class ids in scope the result is an empty map, even for a department manager, so
		// only class-scoped users see this breakdown.
		if (CollUtil.isEmpty(scope.getClassIds())) {
			return new HashMap<>();
		}
		List<NewsStatisticsVO> list = baseMapper.getMatterStatisticsOnClass(query, scope);
		// Groups by class name; rows with the same class name share one list, and a null class
		// name makes groupingBy throw.
		Map<String, List<NewsStatisticsVO>> result = list.stream().collect(Collectors.groupingBy(NewsStatisticsVO::getClassName));
		return result;
	}

}
