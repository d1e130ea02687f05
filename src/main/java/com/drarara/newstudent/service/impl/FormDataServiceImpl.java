/*
 * Stores and reads students' answers to configurable collection forms. Students save field rows,
 * and dynamic fields also save child rows. Staff page and export submissions, with the pending
 * approval step shown, and can count or zip uploaded attachments. Saved values can be copied into
 * a student information table, with one log entry per field. Listing and export share
 * getFormDataList, which queries submitters and then loads their field rows in batches. Attachment
 * counting and the zip download share getSearchStudentIds and getFileDataList. saveData writes
 * inside a transaction and starts the optional info sync only after commit.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.common.entity.FlowStep;
import com.drarara.common.entity.ServiceMng;
import com.drarara.common.feign.IFlowApplyV2Client;
import com.drarara.newstudent.dto.FormDataDTO;
import com.drarara.newstudent.dto.SyncFieldDTO;
import com.drarara.newstudent.entity.CollectConfig;
import com.drarara.newstudent.entity.FormData;
import com.drarara.newstudent.entity.FormDataChild;
import com.drarara.newstudent.entity.InfoSyncLog;
import com.drarara.newstudent.entity.ServiceConfig;
import com.drarara.newstudent.entity.ServiceRegist;
import com.drarara.newstudent.enums.EnumFieldType;
import com.drarara.newstudent.mapper.FormDataMapper;
import com.drarara.newstudent.service.IAgentClientService;
import com.drarara.newstudent.service.ICollectConfigService;
import com.drarara.newstudent.service.IFormDataChildService;
import com.drarara.newstudent.service.IFormDataService;
import com.drarara.newstudent.service.IInfoSyncLogService;
import com.drarara.newstudent.service.IServiceConfigService;
import com.drarara.newstudent.service.IServiceRegistService;
import com.drarara.newstudent.util.FileUtil;
import com.drarara.newstudent.util.FunctionUtil;
import com.drarara.newstudent.util.ThreadUtil;
import com.drarara.newstudent.vo.FormDataVO;
import com.drarara.newstudent.vo.FormDataWithChildVO;
import com.drarara.newstudent.vo.FormFieldVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.resource.entity.Record;
import org.springblade.system.cache.ParamCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * 动态表单填报数据 服务实现类
 */
@Slf4j
@Service
public class FormDataServiceImpl extends BasicServiceImpl<FormDataMapper, FormData> implements IFormDataService {
	/**
	 * Injected as a lazy proxy, so the real bean is resolved on its first call.
	 */
	@Lazy
	@Autowired
	private IServiceConfigService serviceConfigService;
	@Autowired
	private IFormDataChildService formDataChildService;
	@Autowired
	private IAgentClientService agentClientService;
	/**
	 * Request-bound servlet objects that downloadZip hands to FileUtil to stream the zip back to
	 * the caller.
	 */
	@Resource
	private HttpServletResponse response;
	@Resource
	private HttpServletRequest request;
	@Autowired
	private ICollectConfigService iCollectConfigService;
	@Autowired
	private IInfoSyncLogService infoSyncLogService;
	@Autowired
	private IFlowApplyV2Client flowApplyClient;
	/**
	 * Runs the batched field-row lookups in getStudentFormData.
	 */
	@Autowired
	private ThreadUtil threadUtil;
	@Autowired
	private IServiceRegistService iServiceRegistService;

	/**
	 * Passes the page into the mapper query so paging is applied there, then stores the enriched
	 * rows as the page's records.
	 */
	@Override
	public IPage<FormDataVO> selectFormDataPage(IPage<FormDataVO> page, FormDataVO formData) {
		List<FormDataVO> resList = getFormDataList(formData, page);
		return page.setRecords(resList);
	}

	/**
	 * A null page means an unpaged query, which the export uses. The method mutates formData's
	 * LIKE filters in place. Rows with approvalStatus "2" get their pending step's name, and every
	 * row gets its field answers, or an empty list when it has none.
	 */
	private List<FormDataVO> getFormDataList(FormDataVO formData, IPage<FormDataVO> page) {
		wrapLikeFilters(formData);
		// 填报记录审核状态 approvalStatus 为 2 时表示待审核
		List<FormDataVO> result;
		if (page == null) {
			result = baseMapper.getDetailList(formData);
		} else {
			result = baseMapper.getDataPage(page, formData);
		}
		Predicate<FormDataVO> voPredicate = (FormDataVO formDataVO) -> "2".equals(formDataVO.getApprovalStatus());
		// Each distinct step id is looked up with its own query. Steps that are missing or have a
		// blank name are dropped, so those rows get a null nextApprover.
		Map<Long, String> idStepNameMap = result.stream()
			.filter(voPredicate)
			.map(FormDataVO::getStepId)
			.filter(Objects::nonNull)
			.distinct()
			.map(baseMapper::getFlowStepById)
			.filter(Objects::nonNull)
			.filter(nextStep->StrUtil.isNotBlank(nextStep.getStepName()))
			.collect(Collectors.toMap(BasicEntity::getId, FlowStep::getStepName));
		// The VO id is used as the student id here and is matched against FormData.studentId.
		List<Long> studentIdList = result.stream().map(FormDataVO::getId).distinct().collect(Collectors.toList());
		Map<Long, List<FormData>> studentIdFormDetailListMap = getStudentFormData(formData.getFormId(), studentIdList);
		result.forEach(item -> {
			// An empty list rather than null lets getFiledValue stream the rows without a null
			// check.
			List<FormData> formDetail = studentIdFormDetailListMap.getOrDefault(item.getId(), new ArrayList<>());
			item.setFormDataList(formDetail);
			Long stepId = item.getStepId();
			// 待审核的设置下一审核人
			if (voPredicate.test(item) && stepId != null) {
				item.setNextApprover(idStepNameMap.get(stepId));
			}
		});
		return result;
	}

	/**
	 * Queries the given form's rows for the students in slices of 300 ids, so each IN clause stays
	 * bounded. The results are flattened and grouped by student id.
	 */
	private Map<Long, List<FormData>> getStudentFormData(Long formId, List<Long> studentIdList) {
		// 分批次处理list集合
		return threadUtil.stepBatchInvokeAllStream(studentIdList, 300, 3, batchList -> list(Wrappers.<FormData>lambdaQuery()
				.eq(FormData::getFormId, formId)
				.in(FormData::getStudentId, batchList)
		)).flatMap(Collection::stream).collect(Collectors.groupingBy(FormData::getStudentId));
	}

	/**
	 * Requires a logged-in user and a form config whose serviceType is "4". Blank-field entries
	 * are discarded. Rows without an id are inserted, and all of them share one new recordId. Rows
	 * with an id are updated, but only when they all belong to this user and form.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public R saveData(FormDataDTO formData) {
		// 获取当前登录用户ID
		Long studentId = AuthUtil.getUserId();
		// getUserId returning -1 is treated as no identity; the assertion throws before anything
		// is read or written.
		Assert.isTrue(studentId != -1, "用户身份获取失败");
		// 获取表单配置信息
		ServiceConfig formConfig = serviceConfigService.getById(formData.getFormId());
		if (formConfig == null || !"4".equals(formConfig.getServiceType())) {
			return R.fail("表单配置获取失败，无法保存");
		}
		// 填报记录id
		Long recordId = IdWorker.getId();
		// 时间
		Date now = new Date();
		// 过滤无效字段值并设置默认参数
		List<FormDataWithChildVO> dataList = formData.getDataList().stream()
			.filter(item -> StrUtil.isNotBlank(item.getFormField()))
			.peek(item -> {
				item.setFormId(formData.getFormId());
				item.setStudentId(studentId);
				item.setIsDeleted(0);
				if (item.getId() == null) {
					// 新增数据设置填报记录id
					item.setRecordId(recordId);
					item.setCreateUser(studentId);
					item.setCreateTime(now);
				} else {
					item.setUpdateUser(studentId);
					item.setUpdateTime(now);
				}
			}).collect(Collectors.toList());
		// 已有数据必须属于当前用户的本表单填报记录
		List<Long> existIds = dataList.stream()
			.map(FormData::getId)
			.filter(Objects::nonNull)
			.distinct()
			.collect(Collectors.toList());
		// The ownership check runs before any write. Example: three distinct ids are sent but only
		// two match this form and user, so the count is 2, not 3, and the save is refused.
		if (!existIds.isEmpty()) {
			long ownCount = count(Wrappers.<FormData>lambdaQuery()
				.in(FormData::getId, existIds)
				.eq(FormData::getFormId, formData.getFormId())
				.eq(FormData::getStudentId, studentId));
			if (ownCount != existIds.size()) {
				return R.fail("填报数据不属于当前用户，无法保存");
			}
		}
		// 非动态表单字段，更新
		List<FormData> otherList = dataList.stream().filter(item ->
			!EnumFieldType.DYNAMIC.getType().equals(item.getFieldType())
		).collect(Collectors.toList());
		// Non-dynamic fields are written in one batch. Dynamic fields are saved one by one, so
		// each row has its id before saveChild links child rows to it.
		saveOrUpdateBatch(otherList);
		// 动态表单字段，更新
		dataList.stream().filter(item ->
			EnumFieldType.DYNAMIC.getType().equals(item.getFieldType())
		).forEach(item -> {
			saveOrUpdate(item);
			formDataChildService.saveChild(item.getId(), item.getChildDataList());
		});

		//异步同步学生数据到基本信息表
		Runnable syncTask = () -> CompletableFuture.runAsync(() -> {
			String syncTypeKey = ParamCache.getValue("ns_form_data_sync_type");
			if ("2".equals(syncTypeKey)) {
				sync(formData.getFormId(),studentId);
			}
		});
		// Registered for afterCommit so the sync reads committed rows and a rolled-back save never
		// syncs. With no active transaction synchronization, it starts at once.
		if (TransactionSynchronizationManager.isSynchronizationActive()) {
			TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
				@Override
				public void afterCommit() {
					syncTask.run();
				}
			});
		} else {
			syncTask.run();
		}

		//保存报名数据
		List<ServiceMng> list = iServiceRegistService.selectServiceMng(formData.getFormId().toString());
		if (!list.isEmpty()){
			ServiceRegist serviceRegist = new ServiceRegist();
			serviceRegist.setServiceCode(list.get(0).getServiceCode());
			serviceRegist.setStudentId(studentId);
			iServiceRegistService.saveOrUpdate(serviceRegist,Wrappers.<ServiceRegist>lambdaQuery()
				.eq(ServiceRegist::getServiceCode, serviceRegist.getServiceCode())
				.eq(ServiceRegist::getStudentId, serviceRegist.getStudentId()));
		}
		return R.status(true);
	}

	/**
	 * Returns the current user's rows for the form. Each dynamic-type row also gets its child
	 * rows, fetched with one query per row.
	 */
	@Override
	public List<FormDataWithChildVO> getMyFormData(Long formId) {
		// 获取当前登录用户ID
		Long userId = AuthUtil.getUserId();
		Assert.isTrue(userId != -1, "用户身份获取失败");
		List<FormData> dataList = list(Wrappers.<FormData>lambdaQuery()
			.eq(FormData::getFormId, formId)
			.eq(FormData::getStudentId, userId)
		);
		List<FormDataWithChildVO> resList = new ArrayList<>();
		dataList.forEach(item -> {
			FormDataWithChildVO dataWithChild =
				BeanUtil.copyProperties(item, FormDataWithChildVO.class);
			// 动态表单数据
			if (EnumFieldType.DYNAMIC.getType().equals(item.getFieldType())) {
				List<FormDataChild> childDataList = formDataChildService.getChildListByDataId(item.getId());
				dataWithChild.setChildDataList(childDataList);
			}
			resList.add(dataWithChild);
		});
		return resList;
	}

	/**
	 * 获取指定范围内的附件记录
	 */
	private List<FormData> getFileDataList(Long formId, List<Long> studentIds) {
		if (CollectionUtil.isEmpty(studentIds)) {
			return new ArrayList<>();
		}
		// Student ids are deduplicated and queried in slices of 300. The and() wraps the
		// picture/upload OR in parentheses, so it cannot bypass the form and student filters.
		List<FormData> fileDataList = FunctionUtil.splitStep(studentIds.stream().distinct().collect(Collectors.toList()), 300)
			.flatMap(subStudentIds -> list(Wrappers.<FormData>lambdaQuery()
				.eq(FormData::getFormId, formId)
				.in(FormData::getStudentId, subStudentIds)
				.isNotNull(FormData::getDataValue)
				.and(x -> x.eq(FormData::getFieldType, "picture")
					.or().eq(FormData::getFieldType, "upload")))
				.stream()
			).collect(Collectors.toList());
		log.info("指定范围的附件记录数量:{}", fileDataList.size());
		return fileDataList;
	}

	/**
	 * When the range has no students, all four values are returned as empty strings.
	 */
	@Override
	public R<Map<String, String>> getCntAttachment(FormDataVO formData) {
		// 指定范围的 student_id
		List<Long> searchStudentIds = getSearchStudentIds(formData);
		String studentCount = "";
		String attachCount = "";
		String noneAttachCount = "";
		String attachSizeCount = "";
		if (CollUtil.isNotEmpty(searchStudentIds)) {
			// 当前范围的附件list
			List<FormData> fileDataList = getFileDataList(formData.getFormId(), searchStudentIds);
			// 学生有上传数据的数据
			Map<Long, List<FormData>> mapHasRecord = fileDataList.stream().collect(Collectors.groupingBy(FormData::getStudentId));
			// 当前收集的所有的实际附件id
			List<String> recordIds = fileDataList.stream()
				.map(item -> Func.toStrList(item.getDataValue()))
				.flatMap(Collection::stream)
				.distinct()
				.collect(Collectors.toList());
			// 通过agent服务按recordIds获取附件记录
			List<Record> records = agentClientService.getRecordByIds(recordIds);
			// Records without a size count as 0 bytes.
			Long sizeRecord = records.stream().mapToLong(item -> Objects.isNull(item.getFileSize()) ? 0 : item.getFileSize()).sum();
			studentCount = String.valueOf(searchStudentIds.size());
			attachCount = String.valueOf(recordIds.size());
			// Students in range minus students with at least one file row. Example: 10 students, 7
			// with rows, gives 3.
			noneAttachCount = String.valueOf(searchStudentIds.size() - mapHasRecord.size());
			attachSizeCount = String.valueOf(sizeRecord);
		}
		Map<String, String> result = new HashMap<>(4);
		result.put("studentCount", studentCount);
		result.put("attachCount", attachCount);
		result.put("noneAttachCount", noneAttachCount);
		result.put("attachSizeCount", attachSizeCount);
		return R.data(result);
	}

	/**
	 * Each Assert.notEmpty check throws with the same message, whether students, file rows or zip
	 * entries come out empty. The zip is written straight to the current response.
	 */
	@Override
	public void downloadZip(FormDataVO formData) {
		// 指定范围的 student_id
		List<Long> searchStudentIds = getSearchStudentIds(formData);
		Consumer<List<?>> errorConsumer = l -> Assert.notEmpty(l, "指定范围内无可下载附件");
		errorConsumer.accept(searchStudentIds);
		// 当前范围的附件list
		List<FormData> fileDataList = getFileDataList(formData.getFormId(), searchStudentIds);
		errorConsumer.accept(fileDataList);
		List<String> recordIds = fileDataList.stream().map(FormData::getDataValue).map(Func::toStrList)
			.flatMap(Collection::stream).distinct().collect(Collectors.toList());
		List<Record> allRecordList = agentClientService.getRecordByIds(recordIds);
		List<Map<String, String>> mapList = fileDataList.stream().flatMap(item -> {
			List<String> strList = Func.toStrList(item.getDataValue());
			List<Record> records = allRecordList.stream()
				.filter(record -> strList.contains(String.valueOf(record.getId())) || strList.contains(record.getFileLink()))
				.collect(Collectors.toList());
			return FileUtil.getListZipByMapper(records, Record::getFileLink, record -> {
				String fullStudentName = FileUtil.generateNameByType(formData.getNameType(), item.getStudentId());
				// Each entry is named "/<student name>_<original file name>", with the student
				// part built from the requested nameType.
				return StrUtil.format("/{}_{}", fullStudentName, record.getOriginalName());
			}).stream();
		}).collect(Collectors.toList());
		errorConsumer.accept(mapList);
		FileUtil.zipUrlToFile(mapList, request, response);
	}

	/** Wraps the search key and the tutor filter in % for the LIKE match of the list query. */
	private void wrapLikeFilters(FormDataVO formData) {
		// The VO is changed in place, so the wrapped values stay on it after the call returns.
		if (StrUtil.isNotBlank(formData.getQueryKey())) {
			formData.setQueryKey("%" + formData.getQueryKey() + "%");
		}
		if (StrUtil.isNotBlank(formData.getTutorInfo())) {
			formData.setTutorInfo("%" + formData.getTutorInfo() + "%");
		}
	}

	/**
	 * A non-blank comma-separated ids string wins; otherwise the full filtered list query supplies
	 * the ids. Example: " 5, 7,5" gives [5, 7]. A non-numeric entry throws NumberFormatException.
	 */
	private List<Long> getSearchStudentIds(FormDataVO formData) {
		log.info("查询符合条件的ids");
		wrapLikeFilters(formData);
		List<Long> searchStudentIds = Optional.ofNullable(formData.getIds())
			.filter(StringUtils::isNotBlank)
			.map(s -> s.split(","))
			.map(idsArr -> Arrays.stream(idsArr)
				.map(s -> Long.parseLong(s.trim()))
				.distinct()
				.collect(Collectors.toList()))
			.orElseGet(() -> baseMapper.getDetailList(formData).stream()
				.map(FormDataVO::getId)
				.distinct()
				.collect(Collectors.toList()));
		log.info("符合条件的searchStudentIds数量:{}", searchStudentIds.size());
		return searchStudentIds;
	}

	/**
	 * Each column heading is its own single-element list. The order is four fixed columns, then
	 * one per form field label, then six fixed columns. It must match the value order in
	 * getExportData.
	 */
	@Override
	public List<List<String>> getExportListHeader(FormDataVO query, List<FormFieldVO> fieldList) {
		List<List<String>> headerList = new ArrayList<>();
		String[] firstNames = new String[]{"姓名", "学号", "考生号", "批次"};
		String[] secondNames = new String[]{"性别", "学生类别", "学院", "专业", "班级", "辅导员"};
		for (String s : firstNames) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		if (!CollUtil.isEmpty(fieldList)) {
			fieldList.stream().forEach(item -> {
				List<String> s1 = new ArrayList<>();
				s1.add(item.getLabel());
				headerList.add(s1);
			});
		}
		for (String s : secondNames) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		return headerList;
	}

	@Override
	public List<List<Object>> getExportListData(FormDataVO query, List<FormFieldVO> fieldList) {
		// Loads all matching rows without paging, together with their field answers.
		List<FormDataVO> result = getFormDataList(query, null);
		if (CollUtil.isEmpty(result)) {
			return new ArrayList<>();
		}
		return result.stream().map(item -> getExportData(item, fieldList)).collect(Collectors.toList());
	}

	/**
	 * Values follow the header order exactly. Sex and student type codes are translated through
	 * the dictionary cache.
	 */
	private List<Object> getExportData(FormDataVO item, List<FormFieldVO> fieldList) {
		List<Object> list = new ArrayList<>();
		list.add(item.getStudentName());
		list.add(item.getStudentNo());
		list.add(item.getCandidateNo());
		list.add(item.getBatchName());

		fieldList.forEach(field -> {
			list.add(getFiledValue(item, field.getProp()));
		});
		list.add(BaseCache.getDictSysAndBiz("sex", item.getSex()));
		list.add(BaseCache.getDictSysAndBiz("student_type", item.getStudentType()));
		list.add(item.getDeptName());
		list.add(item.getMajorName());
		list.add(item.getClassName());
		list.add(item.getTutorName());
		return list;
	}

	/**
	 * Uses the first row for the field. Its display name is preferred over its raw value, and a
	 * missing field gives "".
	 */
	private String getFiledValue(FormDataVO data, String prop) {
		List<FormData> list = data.getFormDataList();
		Optional<FormData> opt = list.stream().filter(item -> prop.equals(item.getFormField())).findFirst();
		if (opt.isPresent()) {
			FormData current = opt.get();
			return StrUtil.isNotBlank(current.getDataName()) ? current.getDataName() : current.getDataValue();
		} else {
			return "";
		}
	}

	/**
	 * recallNum and isEnable are only present when a collect config exists for the record's form;
	 * recallCount is always present.
	 */
	@Override
	public R<Map<String, String>> recallCount(String id) {
		Map<String, String> resultMap = new HashMap<>();
		// 根据id获取撤销统计
		int count = iCollectConfigService.selectRecallCount(id);
		String formId = iCollectConfigService.getFormByRecordId(id);
		CollectConfig collectConfig = iCollectConfigService.getOne(Wrappers.<CollectConfig>lambdaQuery().eq(CollectConfig::getFormId, formId));
		if (ObjectUtil.isNotNull(collectConfig)) {
			resultMap.put("recallNum", collectConfig.getRecallNum());
			resultMap.put("isEnable", collectConfig.getIsEnable());
		}
		resultMap.put("recallCount", String.valueOf(count));
		return R.data(resultMap);
	}

	/**
	 * Syncs the candidate fields one at a time. A failing field is caught and logged inside
	 * syncField, so the rest still run.
	 */
	@Override
	public void sync(Long formId, Long studentId) {
		log.info("------ 异步执行 采集数据同步 ------ formId：{}", formId);
		// 从采集模块的表单数据相应同步字段比对出有数据采集的字段
		List<SyncFieldDTO> syncFieldList = baseMapper.getSyncFieldList(formId, studentId);
		log.info("------ 采集数据同步 - 拟同步数据条数：{}", syncFieldList.size());
		syncFieldList.stream().forEach(item -> {
			syncField(item);
		});
		log.info("------ 采集数据同步 完成 ------");
	}

	/**
	 * The status starts at "0" and is only raised to "1" when the value already matches or the
	 * update touches a row. The finally block writes a log entry for every field, including
	 * failures, holding the old and new values.
	 */
	private void syncField(SyncFieldDTO field) {
		String syncStatus = "0";
		String remark = "";
		String oldData = "";
		Long studentId = field.getStudentId();
		try {
			// 获取更新前的老数据
			oldData = baseMapper.getInfoData(studentId, field);
			// 时间类型需要重新进行格式转换
			if (EnumFieldType.DATE.getType().equals(field.getDbFieldType())) {
				// Date values arrive as epoch seconds. For example, "1700000000" becomes
				// 1700000000000 ms before formatting.
				if (!NumberUtil.isLong(field.getDataValue())) {
					throw new ServiceException("拟同步时间日期字段格式错误，非时间戳");
				}
				Date oldDate = StrUtil.isBlank(oldData) ? null : DateUtil.parse(oldData, "yyyy-MM-dd HH:mm:ss");
				Date newDate = new Date(Long.parseLong(field.getDataValue()) * 1000);
				field.setDateValue(newDate);
				// The old value is reformatted to the same pattern so the equality check below
				// compares like with like. If it was blank, it stays as it was.
				oldData = oldDate == null ? oldData : DateUtil.format(oldDate, "yyyy-MM-dd HH:mm:ss");
				field.setDataValue(DateUtil.format(newDate, "yyyy-MM-dd HH:mm:ss"));
			}
			// An unchanged value counts as success and skips the update.
			if (Objects.equals(oldData, field.getDataValue())) {
				syncStatus = "1";
				remark = "拟更新值同原始值一致";
			} else {
				int cnt = baseMapper.updateInfo(studentId, field);
				syncStatus = cnt > 0 ? "1" : "0";
			}
		} catch (Exception e) {
			remark = e.getMessage();
			log.warn("------ 采集信息同步失败，msg ：{} ------", remark);
		} finally {
			InfoSyncLog syncLog = new InfoSyncLog();
			BeanUtil.copyProperties(field, syncLog);
			syncLog.setStudentId(studentId);
			syncLog.setOldValue(oldData);
			syncLog.setNewValue(field.getDataValue());
			syncLog.setSyncStatus(syncStatus);
			syncLog.setRemark(remark);
			infoSyncLogService.saveLog(syncLog);
		}

	}

	/**
	 * True when the form has at least one stored row.
	 */
	@Override
	public boolean checkDataByFormId(Long formId) {
		long cnt = count(Wrappers.<FormData>lambdaQuery().eq(FormData::getFormId, formId));
		return cnt > 0;
	}

	/**
	 * Having no rows counts as success. The flow instance is removed by the first row's recordId.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean removeData(Long formId, Long studentId) {
		Wrapper<FormData> queryWrapper = Wrappers.<FormData>lambdaQuery()
			.eq(FormData::getFormId, formId)
			.eq(FormData::getStudentId, studentId);
		List<FormData> dataList = list(queryWrapper);
		if (CollUtil.isEmpty(dataList)) {
			return true;
		} else {
			FormData data = dataList.get(0);
			// 删除动态表单子数据
			formDataChildService.removeChild(formId, studentId);
			// 删除流程实例
			R<Boolean> res = flowApplyClient.removeApplyByTableId(data.getRecordId());
			// A failed call or a data value of false marks the transaction rollback-only, which
			// undoes the child-row deletion. The method then returns false instead of throwing. A
			// null data value counts as success.
			if (res.isSuccess() && !Boolean.FALSE.equals(res.getData())) {
				return remove(queryWrapper);
			} else {
				// 事务回滚
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				return false;
			}
		}
	}

	/**
	 * An empty service code returns false without querying.
	 */
	@Override
	public boolean hasPassFormData(String serviceCode, Long userId) {
		if (ObjectUtil.isEmpty(serviceCode)) {
			return false;
		}
		int num = baseMapper.getPassFormData(serviceCode, userId);
		return num > 0;
	}

}
