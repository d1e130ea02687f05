/*
 * Stores each student's answers to a form as one FormData row per field, and gives dynamic fields
 * child rows through formDataChildService. saveData runs only for forms of service type "4". It
 * fills in ownership and audit fields, checks that any existing row IDs belong to the caller, and
 * saves plain rows before dynamic ones. After the commit it calls sync, which copies the answers
 * into student info rows in the background and logs each field's result. The list, export,
 * attachment-count and zip-download paths all build on getFormDataList or getFileDataList.
 * flowFormData is the approval-flow entry into saveData, and removeData deletes rows, children and
 * the approval record together.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.drarara.basedata.cache.BaseCache;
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
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * 表单数据存储服务实现类
 */
@Service
public class FormDataServiceImpl extends BasicServiceImpl<FormDataMapper, FormData> implements IFormDataService {
	private static final Logger log = LoggerFactory.getLogger(FormDataServiceImpl.class);

	@Lazy
	@Autowired
	private IServiceConfigService serviceConfigService;
	@Autowired
	private IFormDataChildService formDataChildService;
	@Autowired
	private IAgentClientService agentClientService;
	/**
	 * Spring injects proxies for request and response that resolve to the current HTTP request,
	 * which lets downloadZip write the zip to the caller.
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

	@Override
	public IPage<FormDataVO> selectFormDataPage(IPage<FormDataVO> page, FormDataVO formData) {

		List<FormDataVO> resList = getFormDataList(formData, page);

		return page.setRecords(resList);
	}

	/**
	 * Changes the caller's VO in place by wrapping queryKey and tutorInfo in % for LIKE matching,
	 * so "ab" becomes "%ab%" and a second call gives "%%ab%%". It then runs one extra query per
	 * result row, matching that row's id against studentId to attach the student's rows for the
	 * form.
	 */
	private List<FormDataVO> getFormDataList(FormDataVO formData, IPage<FormDataVO> page) {
		if (StrUtil.isNotBlank(formData.getQueryKey())) {
			formData.setQueryKey("%" + formData.getQueryKey() + "%");
		}
		if (StrUtil.isNotBlank(formData.getTutorInfo())) {
			formData.setTutorInfo("%" + formData.getTutorInfo() + "%");
		}
		List<FormDataVO> result = null;
		// A null page returns the full unpaged list, which the export path relies on.
		if(page == null){
			result = baseMapper.getDetailList(formData);
		}else{
			result = baseMapper.getDataPage(page, formData);
		}
		result.stream().forEach( item -> {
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
		Long studentId = AuthUtil.getUserId();
		// Hutool's Assert throws IllegalArgumentException when the user ID is -1.
		Assert.isTrue(studentId != -1,"用户身份获取失败");

		ServiceConfig formConfig = serviceConfigService.getById(formData.getFormId());
		// A missing config or any service type other than "4" falls through to the failure at the
		// end without writing anything.
		if(formConfig != null && "4".equals(formConfig.getServiceType())){
			// One recordId is made per call and given only to new rows. Rows that already have an
			// ID keep their stored recordId.
			Long recordId = IdWorker.getId();
			Date now = new Date();
			//补全字段
			List<FormDataWithChildVO> dataList = formData.getDataList().stream()
					.filter(item -> StrUtil.isNotBlank(item.getFormField()))
					.map(item ->{
						// The DTO's own items are changed and returned. formId and studentId
						// always come from the request and the login, never from the item.
						item.setFormId(formData.getFormId());
						item.setStudentId(studentId);
						// Forcing isDeleted to 0 means saving again restores a logically deleted
						// row.
						item.setIsDeleted(0);
						if(item.getId() == null){
							item.setRecordId(recordId);
							item.setCreateUser(studentId);
							item.setCreateTime(now);
						}else{
							item.setUpdateUser(studentId);
							item.setUpdateTime(now);
						}
						return item;
					}).collect(Collectors.toList());
			// 已有记录必须属于当前用户的当前表单
			List<Long> existIds = dataList.stream().map(item -> item.getId())
					.filter(Objects::nonNull).distinct().collect(Collectors.toList());
			// Every distinct existing ID must match the caller's form and student. For example,
			// with IDs [5, 7] where only 5 belongs to the caller, ownCount is 1, not 2, and the
			// save is refused before anything is written.
			if(!existIds.isEmpty()){
				int ownCount = this.count(Wrappers.<FormData>lambdaQuery()
						.in(FormData::getId, existIds)
						.eq(FormData::getFormId, formData.getFormId())
						.eq(FormData::getStudentId, studentId));
				if(ownCount != existIds.size()){
					return R.fail("表单数据不属于当前用户，无法保存");
				}
			}
			// 先保存非动态表单项
			List<FormData> otherList = dataList.stream().filter(item -> !EnumFieldType.DYNAMIC.getType().equals(item.getFieldType()))
					.collect(Collectors.toList());
			// Plain rows are batch-saved first. Blank-formField items were already dropped above.
			saveOrUpdateBatch(otherList);
			//再保存动态表单项，因为子表字段依赖父表数据
			dataList.stream().filter(item -> EnumFieldType.DYNAMIC.getType().equals(item.getFieldType()))
					.forEach(item -> {
						// On a new row, saveOrUpdate fills in the generated ID, which saveChild
						// then uses as the parent key.
						saveOrUpdate(item);
						formDataChildService.saveChild( item.getId(), item.getChildDataList());
					} );
			// 事务提交后异步同步采集数据
			if(TransactionSynchronizationManager.isSynchronizationActive()){
				TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
					@Override
					public void afterCommit() {
						sync(formData.getFormId(),studentId);
					}
				});
			}else{
				sync(formData.getFormId(),studentId);
			}

			return R.status(true);
		}
		return R.fail("表单配置获取失败，无法保存");
	}

	@Override
	public List<FormDataWithChildVO> getMyFormData(Long formId) {
		Long userId = AuthUtil.getUserId();
		Assert.isTrue(userId != -1,"用户身份获取失败");

		// Returns the caller's rows for the form. Only dynamic rows get their child rows loaded,
		// one query per dynamic row.
		List<FormData> dataList = this.list(Wrappers.<FormData>lambdaQuery()
				.eq(FormData::getFormId, formId).eq(FormData::getStudentId, userId));
		List<FormDataWithChildVO> resList = new ArrayList<>();
		dataList.stream().forEach(item -> {
			FormDataWithChildVO dataWithChild = BeanUtil.copyProperties(item, FormDataWithChildVO.class);
			if(EnumFieldType.DYNAMIC.getType().equals(item.getFieldType())){
				List<FormDataChild> childDataList = formDataChildService.getChildListByDataId(item.getId());
				dataWithChild.setChildDataList(childDataList);
			}
			resList.add(dataWithChild);
		});
		return resList;
	}

	/**
	 * 获取需要下载附件的表单信息
	 * @param formId
	 * @param ids
	 * @return
	 */
	private List<FormData> getFileDataList(Long formId,List<Long> ids){
		// The nested and() groups the picture/upload OR, so the form, student and non-null filters
		// still apply to both field types.
		return this.list(Wrappers.<FormData>lambdaQuery()
				.eq(FormData::getFormId, formId)
				.in(FormData::getStudentId, ids )
				.isNotNull(FormData::getDataValue)
				.and( x -> x.eq(FormData::getFieldType, "picture").or()
						.eq(FormData::getFieldType, "upload" )));

	}

	/**
	 * 获取当前查询结果里，勾选数据的附件情况
	 * @param formData
	 * @return
	 */
	@Override
	public R<Map<String, String>> getCntAttachment(FormDataVO formData) {
		List<Long> ids = new ArrayList<>();
		if(StrUtil.isBlank(formData.getIds())){
			// Unlike getFormDataList, this passes queryKey and tutorInfo to the mapper without %
			// wrapping.
			List<FormDataVO> list = baseMapper.getDetailList(formData);
			if(!list.isEmpty()){
				ids = list.stream().map(FormDataVO::getId).collect(Collectors.toList());
			}
		}else{
			String[] idsStr = formData.getIds().split(",");
			// Each comma-separated item is trimmed and parsed, so "3, 4" gives [3, 4], while
			// "3,,4" throws NumberFormatException.
			ids = Arrays.stream(idsStr).map(s -> Long.parseLong(s.trim())).collect(Collectors.toList());
		}
		// With no IDs, all four values are returned as empty strings.
		String studentCount ="" , attachCount ="", noneAttachCount ="",attachSizeCount ="";

		if(CollUtil.isNotEmpty(ids) ){
			// 根据studentid list查询所有fileDataList
			List<FormData> fileDataList = this.getFileDataList(formData.getFormId(), ids);
			// Only students with at least one filled picture or upload row appear as keys here.
			Map<Long, List<FormData>> mapHasRecord = fileDataList.stream().collect(Collectors.groupingBy(FormData::getStudentId));

			// 所有附件id去重
			List<String> recordIds = fileDataList.stream().map(item -> Func.toStrList(item.getDataValue()))
					.flatMap(Collection::stream).distinct().collect(Collectors.toList());

			List<Record> records =  agentClientService.getRecordByIds(recordIds);
			Long sizeRecord =0L;
			// Records with a null file size add 0 to the total.
			sizeRecord = records.stream().mapToLong(item -> (Objects.isNull(item.getFileSize()) ? 0 : item.getFileSize())).sum();

			studentCount = String.valueOf(ids.size());
			attachCount = String.valueOf(recordIds.size());
			// For example, 5 IDs with 3 students holding attachments gives 2. A repeated input ID
			// raises the result.
			noneAttachCount =String.valueOf(ids.size() - mapHasRecord.size());
			attachSizeCount = String.valueOf(sizeRecord);
		}
		Map<String, String> result = new HashMap<>(4);
		result.put("studentCount",studentCount);
		result.put("attachCount",attachCount);
		result.put("noneAttachCount", noneAttachCount);
		result.put("attachSizeCount", attachSizeCount);
		return R.data(result);	}

	@Override
	public void downloadZip(FormDataVO formData) {

		List<Long> ids = new ArrayList<>();
		if(StrUtil.isBlank(formData.getIds())){
			List<FormDataVO> list = baseMapper.getDetailList(formData);
			if(!list.isEmpty()){
				ids = list.stream().map(FormDataVO::getId).collect(Collectors.toList());
			}
		}else{
			String[] idsStr = formData.getIds().split(",");
			ids = Arrays.stream(idsStr).map(s -> Long.parseLong(s.trim())).collect(Collectors.toList());
		}

		if(CollUtil.isNotEmpty(ids) ){
			// 根据studentid list查询所有fileDataList
			List<FormData> fileDataList = this.getFileDataList(formData.getFormId(), ids);
			List<Map<String, String>> mapList = new ArrayList<>();
			// Makes one getRecordByIds call per attachment row. FileUtil turns the records into
			// zip entries named according to nameType.
			fileDataList.stream().forEach(item -> {
				List<Record> records = agentClientService.getRecordByIds(Func.toStrList(item.getDataValue()));
				mapList.addAll(FileUtil.getListZip(records,formData.getNameType(), item.getStudentId() ));
			});
			// Throws IllegalArgumentException when no file resolves, so nothing is streamed.
			Assert.notEmpty(mapList, "指定范围内无可下载附件");
			FileUtil.zipUrlToFile(mapList, request, response);
		}else{
			// ids is empty in this branch, so this always throws.
			Assert.notEmpty(ids, "指定范围内无可下载附件");
		}


	}

	@Override
	public List<List<String>> getExportListHeader(FormDataVO query, List<FormFieldVO> fieldList) {
		List<List<String>> headerList = new ArrayList<>();
		// The column order (four fixed columns, the form field labels, then six fixed columns)
		// must match the value order built in getExportData. Each column is a one-element list,
		// giving one header row.
		String[] firstHeaders = { "姓名","学号", "考生号", "批次" };
		String[] secondHeaders = { "性别", "学生类别", "学院", "专业", "班级", "辅导员" };
		for (String s : firstHeaders) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}

		// 获取当前表单字段
		if(CollUtil.isNotEmpty(fieldList)){
			fieldList.stream().forEach(item -> {
				List<String> s1 = new ArrayList<>();
				s1.add(item.getLabel());
				headerList.add(s1);
			});
		}
		for (String s : secondHeaders) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		return headerList;
	}

	@Override
	public List<List<Object>> getExportListData(FormDataVO query, List<FormFieldVO> fieldList) {
		List<List<Object>> dataList = new ArrayList<>();
		// Passing a null page loads every matching student, and the query's queryKey and tutorInfo
		// are %-wrapped in place.
		List<FormDataVO> result = getFormDataList(query, null);
		if(CollUtil.isEmpty(result)){
			return dataList;
		}

		result.stream().forEach(item -> {
			dataList.add(getExportData(item, fieldList));
		});

		return dataList;
	}

	/**
	 * 审批表单保存
	 */
	@Override
	@Transactional
	public R flowFormData(Map<String, Object> applyMap) {
		// A non-String "type" value throws ClassCastException.
		String type = (String)applyMap.get("type");
		if(!"add".equals(type) && !"edit".equals(type)){
			return R.fail("保存失败");
		}
		return saveFlowFormData(applyMap,type);
	}

	private R saveFlowFormData(Map<String, Object> applyMap, String type){
		ObjectMapper objectMapper = new ObjectMapper();
		FormDataDTO formDataDto = objectMapper.convertValue(applyMap.get("formData"), FormDataDTO.class);
		if("add".equals(type)){
			//校验只能保存一次
			int count = this.count(Wrappers.<FormData>lambdaQuery()
					.eq(FormData::getFormId, applyMap.get("formId"))
					.eq(FormData::getStudentId, applyMap.get("studentId")));
			if(count>0){
				return R.fail("申请重复,一名学生只允许有一条(”申请中“或”申请通过“)信息！");
			}
		}
		// This is a self-call, so saveData's own @Transactional proxy is skipped and the save
		// joins this method's transaction. saveData stores rows under the logged-in user, while
		// the lookup below uses the applyMap studentId.
		R resp = this.saveData(formDataDto);
		if(resp.isSuccess()){
			List<FormData> resList = this.list(Wrappers.<FormData>lambdaQuery()
						.eq(FormData::getStudentId, applyMap.get("studentId"))
						.eq(FormData::getFormId, applyMap.get("formId")));
			if(CollUtil.isNotEmpty(resList)){
				// Rows saved together share one recordId, so the first row's recordId stands for
				// the application.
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
		// 获取当前表单字段
		fieldList.stream().forEach(field -> {
			// Values are added in fieldList order, matching the label columns from
			// getExportListHeader.
			list.add(getFiledValue(item, field.getProp()));
		});
		// Sex and student type are stored as codes and turned into dictionary labels here.
		list.add(BaseCache.getDictSysAndBiz("sex", item.getSex()));
		list.add(BaseCache.getDictSysAndBiz("student_type", item.getStudentType()));
		list.add(item.getDeptName());
		list.add(item.getMajorName());
		list.add(item.getClassName());
		list.add(item.getTutorName());
		return list;
	}

	/**
	 * Takes the first row whose formField equals prop and prefers its display name over the raw
	 * value. If no row matches, it returns an empty string.
	 */
	private String getFiledValue(FormDataVO data, String prop){
		List<FormData> list = data.getFormDataList();
		Optional<FormData> opt = list.stream().filter(item -> prop.equals(item.getFormField())).findFirst();
		if(opt.isPresent()){
			FormData current = opt.get();
			return StrUtil.isNotBlank(current.getDataName()) ? current.getDataName() : current.getDataValue();
		}else{
			return "";
		}
	}

	@Override
	public R<Map<String, String>> recallCount(String id) {
		Map<String, String> resultMap = new HashMap<>();
		// 获取id对应的表单id，不分流程id
		int count = iCollectConfigService.selectRecallCount(id);
		String formId = iCollectConfigService.getFormByRecordId(id);

		// getOne with only a wrapper throws when more than one config matches the formId. When
		// none matches, only recallCount is returned.
		CollectConfig collectConfig = iCollectConfigService.getOne(Wrappers.<CollectConfig>lambdaQuery().eq(CollectConfig::getFormId, formId));
		if(ObjectUtil.isNotNull(collectConfig)){
			resultMap.put("recallNum",collectConfig.getRecallNum());
			resultMap.put("isEnable",collectConfig.getIsEnable());
		}
		resultMap.put("recallCount",String.valueOf(count));
		return R.data(resultMap);
	}

	@Override
	public void sync(Long formId,Long studentId) {
		// runAsync uses the common pool, and the caller neither waits for the result nor sees
		// exceptions thrown here.
		CompletableFuture.runAsync(()->{
			log.info("------ 异步执行 采集数据同步 ------");
			List<SyncFieldDTO> syncFieldList = baseMapper.getSyncFieldList(formId,studentId);
			log.info("------ 采集数据同步 - 拟同步数据条数：{}", syncFieldList.size());
			// 遍历字段，更新对应学生信息
			syncFieldList.stream().forEach(item -> {
				this.syncField(item, studentId);
			});
			log.info("------ 采集数据同步 完成 ------");
		});

	}

	/**
	 * Reads the student's current value, then updates it only when it differs. Each field gets a
	 * log entry, status "1" for unchanged or updated and "0" otherwise.
	 */
	private void syncField(SyncFieldDTO field,Long studentId){
		String syncStatus = "0", remark="";
		String oldData = "";
		try{
			oldData = baseMapper.getInfoData(studentId, field);
			// 同步数据是日期类型，对原始数据和拟同步值进行格式统一
			if(EnumFieldType.DATE.getType().equals(field.getDbFieldType())){
				if(!NumberUtil.isLong(field.getDataValue()) ){
					throw new ServiceException("拟同步时间日期字段格式错误，非时间戳");
				}
				Date oldDate = DateUtil.parse(oldData, "yyyy-MM-dd HH:mm:ss");
				Date newDate = new Date( Long.parseLong(field.getDataValue()) * 1000);
				field.setDateValue(newDate);
				oldData = DateUtil.format(oldDate, "yyyy-MM-dd HH:mm:ss");
				field.setDataValue(DateUtil.format(newDate, "yyyy-MM-dd HH:mm:ss"));
			}
			if(Objects.equals(oldData, field.getDataValue())){
				syncStatus = "1";
				remark = "拟更新值同原始值一致";
			}else{
				int cnt = baseMapper.updateInfo(studentId,field);
				syncStatus = (cnt>0)?"1":"0";
			}
		}catch (Exception e){
			remark = e.getMessage();
			log.warn("------ 采集信息同步失败，msg ：{} ------", remark);
			return;
		}finally {
			//记录同步结果
			InfoSyncLog syncLog = new InfoSyncLog();
			BeanUtil.copyProperties(field,syncLog);
			syncLog.setStudentId(studentId);
			syncLog.setOldValue(oldData);
			syncLog.setNewValue(field.getDataValue());
			syncLog.setSyncStatus(syncStatus);
			syncLog.setRemark(remark);
			infoSyncLogService.saveLog(syncLog);
		}

	}

	@Override
	public boolean checkDataByFormId(Long formId) {
		int cnt = this.count(Wrappers.<FormData>lambdaQuery().eq(FormData::getFormId,formId));
		return cnt > 0;
	}

	/**
	 * 删除表单填写内容，以及关联的审批记录
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean removeData(Long formId, Long studentId) {
		// The same wrapper selects the rows here and deletes them below, so both steps cover the
		// same form and student.
		Wrapper<FormData> queryWrapper = Wrappers.<FormData>lambdaQuery()
				.eq(FormData::getFormId, formId)
				.eq(FormData::getStudentId, studentId);
		List<FormData> dataList = list(queryWrapper);
		if(CollUtil.isEmpty(dataList)){
			// 数据不存在直接返回 true
			return true;
		}

		// The first row's recordId identifies the approval record to remove.
		FormData data = dataList.get(0);

		//删除子信息
		formDataChildService.removeChild(formId, studentId);
		//删除审批记录
		R<Boolean> res = flowApplyClient.removeApplyByTableId(data.getRecordId());
		// A null data value counts as success, and only an explicit FALSE or a failed response
		// blocks the delete.
		if(res.isSuccess() && !Boolean.FALSE.equals(res.getData())){
			return this.remove(queryWrapper);
		}else{
			// 工作流删除失败，则主表数据不删除，进行回滚操作
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
		}

		return false;
	}
}
