/*
 * Reads, saves, exports and bulk-downloads per-student form data rows, and copies saved values
 * into other tables. Saving goes through saveData. It stamps each row with the owner and audit
 * fields, checks that any existing row ids belong to the current user, and writes plain rows in a
 * batch and dynamic rows together with their child rows. It then calls sync, which runs after
 * commit, asynchronously, and logs each field it copies. Paged listing and export share
 * getFormDataList. Attachment statistics and zip download share getSearchStudentIds and
 * getFileDataList. The workflow callback reuses saveData, and removeData deletes rows only when
 * removing the workflow record succeeds.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.common.entity.FlowStep;
import com.drarara.common.feign.IFlowApplyV2Client;
import com.drarara.newstudent.dto.FormDataDTO;
import com.drarara.newstudent.dto.SyncFieldDTO;
import com.drarara.newstudent.entity.CollectConfig;
import com.drarara.newstudent.entity.FormData;
import com.drarara.newstudent.entity.FormDataChild;
import com.drarara.newstudent.entity.InfoSyncLog;
import com.drarara.newstudent.entity.ServiceConfig;
import com.drarara.newstudent.enums.EnumFieldType;
import com.drarara.newstudent.mapper.FormDataMapper;
import com.drarara.newstudent.service.IAgentClientService;
import com.drarara.newstudent.service.ICollectConfigService;
import com.drarara.newstudent.service.IFormDataChildService;
import com.drarara.newstudent.service.IFormDataService;
import com.drarara.newstudent.service.IInfoSyncLogService;
import com.drarara.newstudent.service.IServiceConfigService;
import com.drarara.newstudent.util.FileUtil;
import com.drarara.newstudent.util.FunctionUtil;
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
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.resource.entity.Record;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * 表单数据表 服务实现类
 *
 */
@Service
public class FormDataServiceImpl extends BasicServiceImpl<FormDataMapper, FormData> implements IFormDataService {
	private static final Logger log = LoggerFactory.getLogger(FormDataServiceImpl.class);

	/**
	 * Spring injects a lazy-resolution proxy here, so the real config service is looked up on
	 * first use rather than when this bean is built.
	 */
	@Lazy
	@Autowired
	private IServiceConfigService serviceConfigService;

	@Autowired
	private IFormDataChildService formDataChildService;

	@Autowired
	private IAgentClientService agentClientService;

	/**
	 * Spring injects proxies bound to the current thread's request, so these fields see the
	 * request being served when downloadZip streams the zip.
	 */
	@Resource
	private HttpServletResponse response;

	@Resource
	private HttpServletRequest request;
	@Autowired
	private ICollectConfigService iCollectConfigService;

	@Autowired
	private IInfoSyncLogService infoSyncLogService;

	/**
	 * 调用工作流
	 */
	@Autowired
	private IFlowApplyV2Client flowApplyClient;

	@Override
	public IPage<FormDataVO> selectFormDataPage(IPage<FormDataVO> page, FormDataVO formData) {
		List<FormDataVO> resList = getFormDataList(formData, page);
		return page.setRecords(resList);
	}

	private List<FormDataVO> getFormDataList(FormDataVO formData, IPage<FormDataVO> page) {
		// The search terms are wrapped in % for LIKE matching. This changes the caller's query
		// object in place, and getSearchStudentIds does not do this wrapping.
		if (StrUtil.isNotBlank(formData.getQueryKey())) {
			formData.setQueryKey("%" + formData.getQueryKey() + "%");
		}
		if (StrUtil.isNotBlank(formData.getTutorInfo())) {
			formData.setTutorInfo("%" + formData.getTutorInfo() + "%");
		}
		List<FormDataVO> result = null;
		// A null page selects the unpaged getDetailList query, which export uses; otherwise the
		// mapper fills the page.
		if (page == null) {
			result = baseMapper.getDetailList(formData);
		} else {
			result = baseMapper.getDataPage(page, formData);
		}
		if (CollUtil.isNotEmpty(result)){
			for (FormDataVO formDataVO : result) {
				// Only rows with approvalStatus "2" get nextApprover, taken from the stepName of
				// the step with their stepId. This costs one query per such row, and other rows
				// are left unchanged.
				if ("2".equals(formDataVO.getApprovalStatus())){
					//查询出当前审批的节点时被审批的人，填入一个新字段中
					FlowStep nextStep = baseMapper.getFlowStepById(formDataVO.getStepId());
					if (nextStep != null && StrUtil.isNotBlank(nextStep.getStepName())){
						formDataVO.setNextApprover(nextStep.getStepName());
					}
				}
			}
		}
		// The row id is used as a student id here. One query per row loads that student's FormData
		// rows for the queried form, and getFiledValue later reads them to fill export columns.
		result.stream().forEach(item -> {
			List<FormData> formDetail = this.list(Wrappers.<FormData>lambdaQuery()
				.eq(FormData::getFormId, formData.getFormId())
				.eq(FormData::getStudentId, item.getId()));
			item.setFormDataList(formDetail);
		});
		return result;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R saveData(FormDataDTO formData) {
		// 获取当前登陆用户ID
		Long studentId = AuthUtil.getUserId();
		// A user id of -1 counts as no logged-in user. The hutool Assert throws
		// IllegalArgumentException, so nothing is saved.
		Assert.isTrue(studentId != -1, "用户身份获取失败");

		// 获取表单类型的配置ID
		ServiceConfig formConfig = serviceConfigService.getById(formData.getFormId());
		// A null config and any config whose serviceType is not "4" are both rejected before
		// anything is written.
		if (formConfig == null || !"4".equals(formConfig.getServiceType())) {
			return R.fail("表单配置获取失败，无法保存");
		}
		// 遍历处理 前端传入的数据列表
		Long recordId = IdWorker.getId();
		Date now = new Date();
		// Items with a blank formField are dropped. The kept items are the DTO's own objects,
		// which are stamped in place: new ones get create fields, existing ones get update fields.
		List<FormDataWithChildVO> dataList = formData.getDataList().stream()
			.filter(item -> StrUtil.isNotBlank(item.getFormField()))
			.map(item -> {
				item.setFormId(formData.getFormId());
				item.setStudentId(studentId);
				item.setIsDeleted(0);
				if (item.getId() == null) {
					item.setRecordId(recordId);
					item.setCreateUser(studentId);
					item.setCreateTime(now);
				} else {
					item.setUpdateUser(studentId);
					item.setUpdateTime(now);
				}
				return item;
			}).collect(Collectors.toList());
		// 已有记录须属于当前登陆用户
		List<Long> existIds = dataList.stream()
			.map(item -> item.getId())
			.filter(Objects::nonNull)
			.distinct()
			.collect(Collectors.toList());
		// Each distinct existing id must match a row owned by the user. For example, ids [5,7]
		// where only 5 belongs to the user count 1, not 2, so the save fails. This returns before
		// any write, so nothing needs to roll back.
		if (CollUtil.isNotEmpty(existIds)) {
			long ownCount = this.count(Wrappers.<FormData>lambdaQuery()
				.in(FormData::getId, existIds)
				.eq(FormData::getStudentId, studentId));
			if (ownCount != existIds.size()) {
				return R.fail("表单数据获取失败，无法保存");
			}
		}
		// 保存非动态字段信息
		List<FormData> otherList = dataList.stream()
			.filter(item -> !EnumFieldType.DYNAMIC.getType().equals(item.getFieldType()))
			.collect(Collectors.toList());
		// Non-dynamic rows go in one batch. Dynamic rows are saved one by one so that a newly
		// inserted row has its id before saveChild stores children under that id.
		this.saveOrUpdateBatch(otherList);
		// 保存动态字段信息
		dataList.stream()
			.filter(item -> EnumFieldType.DYNAMIC.getType().equals(item.getFieldType()))
			.forEach(item -> {
				this.saveOrUpdate(item);
				formDataChildService.saveChild(item.getId(), item.getChildDataList());
			});
		// 同步信息
		this.sync(formData.getFormId(), studentId);
		return R.status(true);
	}

	/**
	 * 获取当前登陆学生的已填信息
	 *
	 * @param formId
	 * @return
	 */
	@Override
	public List<FormDataWithChildVO> getMyFormData(Long formId) {
		Long userId = AuthUtil.getUserId();
		Assert.isTrue(userId != -1, "用户身份获取失败");
		// Returns every row of the form for the logged-in user. Dynamic rows also carry their
		// child rows, at one extra query per dynamic row.
		List<FormData> dataList = this.list(Wrappers.<FormData>lambdaQuery()
			.eq(FormData::getFormId, formId)
			.eq(FormData::getStudentId, userId));
		List<FormDataWithChildVO> resList = new ArrayList<>();
		dataList.forEach(item -> {
			FormDataWithChildVO dataWithChild = BeanUtil.copyProperties(item, FormDataWithChildVO.class);
			// 填充动态字段的子数据
			if (EnumFieldType.DYNAMIC.getType().equals(item.getFieldType())) {
				List<FormDataChild> childDataList = formDataChildService.getChildListByDataId(item.getId());
				dataWithChild.setChildDataList(childDataList);
			}
			resList.add(dataWithChild);
		});
		return resList;
	}

	/**
	 * 获取指定范围的附件记录集合
	 *
	 * @param formId
	 * @param studentIds
	 * @return
	 */
	private List<FormData> getFileDataList(Long formId, List<Long> studentIds) {
		// An empty id list returns an empty list without querying.
		if (CollectionUtil.isEmpty(studentIds)) {
			return new ArrayList<>();
		}
		// 分批次搜索，每批300个学生
		List<FormData> fileDataList = FunctionUtil.splitStep(studentIds.stream().distinct().collect(Collectors.toList()), 300)
			.flatMap(subStudentIds -> this.list(Wrappers.<FormData>lambdaQuery()
				.eq(FormData::getFormId, formId)
				.in(FormData::getStudentId, subStudentIds)
				.isNotNull(FormData::getDataValue)
				.and(x -> x.eq(FormData::getFieldType, "picture")
					.or().eq(FormData::getFieldType, "upload")))
				.stream())
			.collect(Collectors.toList());
		log.info("指定范围的附件记录数量:{}", fileDataList.size());
		return fileDataList;
	}

	@Override
	public R<Map<String, String>> getCntAttachment(FormDataVO formData) {
		// 获取指定搜索范围
		List<Long> searchStudentIds = getSearchStudentIds(formData);

		// All four values stay empty strings when the search range has no students.
		String studentCount = "";
		String attachCount = "";
		String noneAttachCount = "";
		String attachSizeCount = "";

		// 判空处理
		if (CollUtil.isNotEmpty(searchStudentIds)) {
			// 获取指定范围的附件记录集合
			List<FormData> fileDataList = getFileDataList(formData.getFormId(), searchStudentIds);
			// 附件对应学生Map集合
			Map<Long, List<FormData>> mapHasRecord = fileDataList.stream().collect(Collectors.groupingBy(FormData::getStudentId));
			// dataValue is split on commas into record ids, and the ids are deduplicated across
			// students. For example, student A with "1,2" and student B with "2" give [1,2], so
			// attachCount is 2.
			List<String> recordIds = fileDataList.stream()
				.map(item -> Func.toStrList(item.getDataValue()))
				.flatMap(Collection::stream)
				.distinct()
				.collect(Collectors.toList());
			// 获取附件信息
			List<Record> records = agentClientService.getRecordByIds(recordIds);
			// 合计附件大小
			Long sizeRecord = records.stream().mapToLong(item -> Objects.isNull(item.getFileSize()) ? 0 : item.getFileSize()).sum();
			// 学生数量：搜索范围
			studentCount = String.valueOf(searchStudentIds.size());
			// 附件数量：搜索范围内所有学生的附件数量总和
			attachCount = String.valueOf(recordIds.size());
			// 无附件次数：搜索范围内无附件的学生数量
			noneAttachCount = String.valueOf(searchStudentIds.size() - mapHasRecord.size());
			// 附件大小：搜索范围内所有的附件总大小
			attachSizeCount = String.valueOf(sizeRecord);
		}
		// Every key is always present, empty or filled, so callers can read all four without null
		// checks.
		Map<String, String> result = new HashMap<>(4);
		result.put("studentCount", studentCount);
		result.put("attachCount", attachCount);
		result.put("noneAttachCount", noneAttachCount);
		result.put("attachSizeCount", attachSizeCount);
		return R.data(result);
	}

	/**
	 * 附件打包下载
	 *
	 * @param formData 表单信息
	 */
	@Override
	public void downloadZip(FormDataVO formData) {
		// 获取指定搜索范围
		List<Long> searchStudentIds = getSearchStudentIds(formData);
		// 非空判断 - 非空错误提示
		Consumer<List<?>> errorConsumer = l -> Assert.notEmpty(l, "指定范围内无可下载附件");
		// The same check runs three times: no students in range, no attachment rows, and no zip
		// entries. Each failure throws IllegalArgumentException with one message.
		errorConsumer.accept(searchStudentIds);
		// 获取所有附件记录
		List<FormData> fileDataList = getFileDataList(formData.getFormId(), searchStudentIds);
		// 非空判断 - 非空错误提示
		errorConsumer.accept(fileDataList);
		// 获取所有附件信息
		List<String> recordIds = fileDataList.stream()
			.map(FormData::getDataValue)
			.map(Func::toStrList)
			.flatMap(Collection::stream)
			.distinct()
			.collect(Collectors.toList());
		List<Record> allRecordList = agentClientService.getRecordByIds(recordIds);
		// 处理后台返回数据,拼接返回参数
		List<Map<String, String>> mapList = fileDataList.stream().flatMap(item -> {
			List<String> strList = Func.toStrList(item.getDataValue());
			List<Record> records = allRecordList.stream()
				.filter(record -> strList.contains(String.valueOf(record.getId()))
					|| strList.contains(record.getFileLink()))
				.collect(Collectors.toList());
			return FileUtil.getListZipByMapper(records, Record::getFileLink,
				record -> {
					String fullStudentName = FileUtil.generateNameByType(formData.getNameType(), item.getStudentId());
					return StrUtil.format("/{}_{}", fullStudentName, record.getOriginalName());
				}).stream();
		}).collect(Collectors.toList());
		// 非空判断 - 非空错误提示
		errorConsumer.accept(mapList);
		// 附件批量压缩下载
		FileUtil.zipUrlToFile(mapList, request, response);
	}

	/**
	 * 获取指定搜索范围
	 *
	 * @param formData
	 * @return
	 */
	private List<Long> getSearchStudentIds(FormDataVO formData) {
		// 处理搜索范围
		log.info("查询符合条件的ids");
		// Non-blank ids are split on commas, trimmed, parsed and deduplicated, so "3, 5,3" gives
		// [3,5]; a non-numeric id throws NumberFormatException. Without ids, the unpaged detail
		// query with the same filters supplies the student ids.
		List<Long> searchStudentIds = Optional.ofNullable(formData.getIds())
			// 填写了ids，直接使用
			.filter(StringUtils::isNotBlank)
			// none-empty ids
			.map(s -> s.split(","))
			// with records - studentIds
			.map(idsArr -> Arrays.stream(idsArr).map(s -> Long.parseLong(s.trim())).distinct().collect(Collectors.toList()))
			// 没填写ids，使用条件查询结果
			.orElseGet(() -> baseMapper.getDetailList(formData).stream().map(FormDataVO::getId).distinct().collect(Collectors.toList()));
		log.info("符合条件的searchStudentIds数量:{}", searchStudentIds.size());
		return searchStudentIds;
	}

	@Override
	public List<List<String>> getExportListHeader(FormDataVO query, List<FormFieldVO> fieldList) {
		// Each header column is a one-element list, so the header has one row. The order is four
		// fixed columns, one column per field label, then six trailing columns, and getExportData
		// must emit values in this same order.
		List<List<String>> headerList = new ArrayList<>();
		String[] headerNames = {"姓名", "学号", "考生号", "批次"};
		String[] subHeaderNames = {"性别", "学生类别", "学院", "专业", "班级", "辅导员"};
		for (String s : headerNames) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		if (CollUtil.isNotEmpty(fieldList)) {
			fieldList.stream().forEach(item -> {
				List<String> s1 = new ArrayList<>();
				s1.add(item.getLabel());
				headerList.add(s1);
			});
		}
		for (String s : subHeaderNames) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		return headerList;
	}

	@Override
	public List<List<Object>> getExportListData(FormDataVO query, List<FormFieldVO> fieldList) {
		List<List<Object>> dataList = new ArrayList<>();
		// Uses the unpaged query, so every matching student is exported in one list.
		List<FormDataVO> result = getFormDataList(query, null);
		if (CollUtil.isEmpty(result)) {
			return dataList;
		}
		result.stream().forEach(item -> {
			dataList.add(getExportData(item, fieldList));
		});
		return dataList;
	}

	/**
	 * 工作流 回调通知 保存调用方法
	 *
	 * @param applyMap 工作流信息
	 */
	@Override
	@Transactional
	public R flowFormData(Map<String, Object> applyMap) {
		// 处理数据 - 申请和保存操作区分
		String type = (String) applyMap.get("type");
		// Only "add" and "edit" are handled; any other or missing type fails without touching
		// data.
		if ("add".equals(type) || "edit".equals(type)) {
			return this.saveFlowFormData(applyMap, type);
		}
		return R.fail("保存失败");
	}

	/**
	 * 信息处理和工作流回调
	 *
	 * @param applyMap 工作流信息
	 * @param type     保存方式
	 * @return r
	 */
	private R saveFlowFormData(Map<String, Object> applyMap, String type) {
		// 处理数据 - 转换表单数据
		ObjectMapper objectMapper = new ObjectMapper();
		// The "formData" entry of the callback map is converted into the DTO via Jackson.
		FormDataDTO formDataDto = objectMapper.convertValue(applyMap.get("formData"), FormDataDTO.class);
		// 新增时进行数据合法校验
		if ("add".equals(type)) {
			// For "add", any existing row for this form and student rejects the request. The
			// formId and studentId come from the map, while saveData stamps rows with the
			// logged-in user.
			long count = this.count(Wrappers.<FormData>lambdaQuery().eq(FormData::getFormId, applyMap.get("formId"))
				.eq(FormData::getStudentId, applyMap.get("studentId")));
			if (count > 0) {
				return R.fail("申请重复,一名学生只允许有一条(”申请中“或”申请通过“)信息！");
			}
		}
		// 保存信息
		if (this.saveData(formDataDto).isSuccess()) {
			// 查询信息
			List<FormData> resList = this.list(Wrappers.<FormData>lambdaQuery()
				.eq(FormData::getStudentId, applyMap.get("studentId"))
				.eq(FormData::getFormId, applyMap.get("formId")));
			if (CollUtil.isNotEmpty(resList)) {
				// Returns the recordId of the first row found. A failed save or no rows falls
				// through to "申请失败".
				return R.data(resList.get(0).getRecordId());
			}
		}
		return R.fail("申请失败");
	}

	private List<Object> getExportData(FormDataVO item, List<FormFieldVO> fieldList) {
		List<Object> list = new ArrayList<>();
		list.add(item.getStudentName());
		list.add(item.getStudentNo());
		list.add(item.getCandidateNo());
		list.add(item.getBatchName());
		// One value per field, in fieldList order, matching the label columns built by
		// getExportListHeader.
		fieldList.stream().forEach(field -> {
			list.add(this.getFiledValue(item, field.getProp()));
		});
		// Sex and student type codes are turned into dictionary labels through BaseCache.
		list.add(BaseCache.getDictSysAndBiz("sex", item.getSex()));
		list.add(BaseCache.getDictSysAndBiz("student_type", item.getStudentType()));
		list.add(item.getDeptName());
		list.add(item.getMajorName());
		list.add(item.getClassName());
		list.add(item.getTutorName());
		return list;
	}

	private String getFiledValue(FormDataVO data, String prop) {
		String v = "";
		List<FormData> list = data.getFormDataList();
		// Takes the first row whose formField equals prop. A non-blank dataName wins over
		// dataValue: dataName "A" with dataValue "x" gives "A". Without a match the result is "".
		Optional<FormData> opt = list.stream().filter(item -> prop.equals(item.getFormField())).findFirst();
		if (opt.isPresent()) {
			FormData current = opt.get();
			v = StrUtil.isNotBlank(current.getDataName()) ? current.getDataName() : current.getDataValue();
		}
		return v;
	}

	@Override
	public R<Map<String, String>> recallCount(String id) {

		Map<String, String> resultMap = new HashMap<>();

		// recallCount is always returned. recallNum and isEnable are added only when a collect
		// config exists for the form that the record belongs to.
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
	 * 采集信息同步
	 *
	 * @param formId    表单ID
	 * @param studentId 学生ID
	 */
	@Override
	public void sync(Long formId, Long studentId) {
		// Running task only submits the work to CompletableFuture's default async executor, so the
		// caller never waits. Exceptions inside are not passed back to the caller.
		Runnable task = () -> CompletableFuture.runAsync(() -> {
			log.info("------ 异步执行 采集数据同步 ------");
			List<SyncFieldDTO> syncFieldList = baseMapper.getSyncFieldList(formId, studentId);
			log.info("------ 采集数据同步 - 拟同步数据条数：{}", syncFieldList.size());
			syncFieldList.stream().forEach(item -> syncField(item, studentId));
			log.info("------ 采集数据同步 完成 ------");
		});
		// 在事务提交后再执行同步，确保可读取到已提交数据
		if (TransactionSynchronizationManager.isSynchronizationActive()) {
			TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
				@Override
				public void afterCommit() {
					task.run();
				}
			});
		} else {
			task.run();
		}
	}

	/**
	 * 采集信息字段同步
	 *
	 * @param field     字段
	 * @param studentId 学生ID
	 */
	private void syncField(SyncFieldDTO field, Long studentId) {
		// syncStatus stays "0" if anything throws, and the exception message becomes the remark.
		String syncStatus = "0", remark = "", oldData = "";
		try {
			// 获取当前值
			oldData = baseMapper.getInfoData(studentId, field);
			// 特殊处理 - 日期类型统一格式，并转换Date对象
			if (EnumFieldType.DATE.getType().equals(field.getDbFieldType())) {
				// Date values must be numeric and are read as epoch seconds, so "60" becomes 60000
				// ms. The old and new values are both formatted as yyyy-MM-dd HH:mm:ss, so the
				// equality check compares like with like.
				if (!NumberUtil.isLong(field.getDataValue())) {
					throw new ServiceException("拟同步时间日期字段格式错误，非时间戳");
				}
				Date oldDate = StrUtil.isBlank(oldData) ? null : DateUtil.parse(oldData, "yyyy-MM-dd HH:mm:ss");
				Date newDate = new Date(Long.parseLong(field.getDataValue()) * 1000);
				field.setDateValue(newDate);

				oldData = oldDate == null ? oldData : DateUtil.format(oldDate, "yyyy-MM-dd HH:mm:ss");
				field.setDataValue(DateUtil.format(newDate, "yyyy-MM-dd HH:mm:ss"));
			}
			// 更新目标表数据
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
			// 保存同步信息备查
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
	 * 根据表单ID检查是否存在数据
	 * @param formId 表单ID
	 * @return boolean
	 */
	@Override
	public boolean checkDataByFormId(Long formId) {
		long cnt = this.count(Wrappers.<FormData>lambdaQuery()
			.eq(FormData::getFormId, formId));
		// True when at least one row of any student exists for the form.
		return cnt > 0;
	}

	/**
	 * 根据学生ID及表单ID删除数据
	 * @param formId 表单ID
	 * @param studentId 学生ID
	 * @return boolean
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean removeData(Long formId, Long studentId) {
		// 删除基础信息
		Wrapper<FormData> queryWrapper = Wrappers.<FormData>lambdaQuery()
			.eq(FormData::getFormId, formId)
			.eq(FormData::getStudentId, studentId);
		List<FormData> dataList = this.list(queryWrapper);
		// No rows means nothing to delete, and the workflow service is not called.
		if (CollUtil.isEmpty(dataList)) {
			return true;
		}
		// The first row's recordId identifies the workflow application to remove. The child rows
		// are removed before that call, inside this transaction.
		FormData data = dataList.get(0);
		// 删除子表数据
		formDataChildService.removeChild(formId, studentId);
		// 移除工作流审批记录
		R<Boolean> res = flowApplyClient.removeApplyByTableId(data.getRecordId());
		// 如果工作流移除失败，事务回滚
		if (!res.isSuccess() || Boolean.FALSE.equals(res.getData())) {
			// Marks the transaction rollback-only instead of throwing, so the caller gets false
			// and the deletions made in this transaction are undone.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return false;
		}
		// 删除
		return this.remove(queryWrapper);
	}
}
