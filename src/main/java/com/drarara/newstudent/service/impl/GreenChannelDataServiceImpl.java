/*
 * Serves green-channel form answers, stored as one row per form field per student. The list query
 * enriches each result row with all of that student's field rows for the form and, for approval
 * status "2", the current flow step's name. Saves go through saveDataSub, which stamps form,
 * student and audit fields. When every row is new, saveDataSub takes a per-student Redis lock and
 * refuses a second submission for the same form. Export helpers take their scope from a
 * comma-separated id string or by rerunning the list query, then gather picture and upload rows
 * whose values hold attachment record ids, which they count or zip.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.drarara.common.entity.FlowStep;
import com.drarara.newstudent.contants.RedisLockConstant;
import com.drarara.newstudent.dto.GreenChannelDataDTO;
import com.drarara.newstudent.entity.GreenChannelData;
import com.drarara.newstudent.entity.GreenRecall;
import com.drarara.newstudent.entity.ServiceRegist;
import com.drarara.newstudent.mapper.GreenChannelDataMapper;
import com.drarara.newstudent.service.IAgentClientService;
import com.drarara.newstudent.service.IGreenChannelDataService;
import com.drarara.newstudent.service.IGreenRecallService;
import com.drarara.newstudent.service.IServiceRegistService;
import com.drarara.newstudent.util.FileUtil;
import com.drarara.newstudent.util.FunctionUtil;
import com.drarara.newstudent.vo.FormContentDetailVO;
import com.drarara.newstudent.vo.GreenChannelDataVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.redis.lock.RedisLockClient;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.jackson.JsonUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.resource.entity.Record;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 绿色通道数据 服务实现类
 *
 */
@Service
public class GreenChannelDataServiceImpl extends BasicServiceImpl<GreenChannelDataMapper, GreenChannelData> implements IGreenChannelDataService {

	private static final Logger log = LoggerFactory.getLogger(GreenChannelDataServiceImpl.class);
	@Autowired
	private IGreenRecallService greenRecallService;
	@Autowired
	private IAgentClientService agentClientService;

	@Resource
	private HttpServletResponse response;
	@Resource
	private HttpServletRequest request;

	/**
	 * Guards first-time submissions per student in saveDataSub.
	 */
	@Autowired
	private RedisLockClient redisLockClient;
	/**
	 * Records a greenChannelNew registration after an admin save succeeds.
	 */
	@Autowired
	private IServiceRegistService iServiceRegistService;


	@Override
	public IPage<GreenChannelDataVO> selectGreenChannelDataPage(IPage<GreenChannelDataVO> page, GreenChannelDataVO formData) {
		// Only the records are replaced here; the mapper call inside selectGreenChannelData
		// already receives the page.
		List<GreenChannelDataVO> result = this.selectGreenChannelData(page,formData);
		return page.setRecords(result);
	}

	@Override
	public List<GreenChannelDataVO> selectGreenChannelData(IPage<GreenChannelDataVO> page,GreenChannelDataVO greenChannelData) {
		// Adds % wildcards for LIKE matching by mutating the caller's VO, so the wrapped value
		// stays on that object after the call.
		if (StrUtil.isNotBlank(greenChannelData.getQueryKey())) {
			greenChannelData.setQueryKey("%" + greenChannelData.getQueryKey() + "%");
		}
		if (StrUtil.isNotBlank(greenChannelData.getTutorInfo())){
			greenChannelData.setTutorInfo("%" + greenChannelData.getTutorInfo() + "%");
		}
		// page may be null, as the export and totals callers pass it, to fetch every matching row.
		List<GreenChannelDataVO> result = baseMapper.selectGreenChannelDataPage(page, greenChannelData);
		// Shared by the step-name lookup and the per-row check below, so both agree on which rows
		// get a next approver.
		Predicate<GreenChannelDataVO> voPredicate = gcDataVO -> "2".equals(gcDataVO.getApprovalStatus());
		//查询审批状态为"2"的表单当前审批步骤的名称，用作【下一审批人】显示。
		Map<Long, String> idStepNameMap = result.stream().filter(voPredicate)
			.map(GreenChannelDataVO::getStepId).filter(Objects::nonNull).distinct().map(baseMapper::getFlowStepById)
			.filter(Objects::nonNull).filter(nextStep -> StrUtil.isNotBlank(nextStep.getStepName()))
			.collect(Collectors.toMap(BasicEntity::getId, FlowStep::getStepName));
		//【学生ID】按每批300个拆分查询。
		List<Long> studentIdList = result.stream().map(GreenChannelData::getStudentId).distinct().collect(Collectors.toList());
		// Loads every field row of the queried form for the listed students, chunk by chunk
		// through splitStep, and groups the flattened rows by student id.
		Map<Long, List<GreenChannelData>> studentIdDatalListMap = FunctionUtil.splitStep(studentIdList, 300)
			.flatMap(subList -> this.list(Wrappers.<GreenChannelData>lambdaQuery()
				.eq(GreenChannelData::getFormId, greenChannelData.getFormId())
				.in(GreenChannelData::getStudentId, subList)).stream())
			.collect(Collectors.groupingBy(GreenChannelData::getStudentId));

		result.forEach(item -> {
			// Students with no field rows get an empty list rather than null.
			List<GreenChannelData> formDetail = studentIdDatalListMap.getOrDefault(item.getStudentId(), new ArrayList<>());
			item.setFormDataList(formDetail);
			Long stepId = item.getStepId();
			// A status "2" row without a flow id keeps nextApprover untouched. A row whose step
			// had no lookup entry, because the step is missing or its name is blank, gets null.
			if(voPredicate.test(item) && item.getFlowId() != null && stepId != null){
				item.setNextApprover(idStepNameMap.get(stepId));
			}
		});

		return result;
	}

	/**
	 * 删除绿色通道数据信息
	 * @param id 绿色通道数据ID
	 * @return 删除成功：true，删除失败：false
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteById(Long id) {
		// Runs removeById inside a transaction that rolls back on any exception.
		return removeById(id);
	}

	/**
	 * 学生端绿色通道信息新增
	 */
	@Override
	public R saveData(GreenChannelDataDTO greenChannelData) {
		// The student side always saves under the logged-in user's id; any student id in the DTO
		// is not used here.
		Long studentId = AuthUtil.getUserId();
		boolean saved = saveDataSub(greenChannelData, studentId);
		return R.status(saved);

	}

	/**
	 * 获取学生绿色通道信息
	 */
	@Override
	public List<GreenChannelData> getFormDataByStuId(Long studentId) {
		// Returns the student's rows across every form, not just one form.
		List<GreenChannelData> resList = this.list(Wrappers.<GreenChannelData>lambdaQuery()
			.eq(GreenChannelData::getStudentId, studentId));
		return resList;
	}

	/**
	 * 根据表单id 获取表单当前记录条数
	 */
	@Override
	public long getCountByFormId(Long formId) {
		// Counts field rows, not submissions, because each submission stores one row per field.
		return this.count(Wrappers.<GreenChannelData>lambdaQuery().eq(GreenChannelData::getFormId, formId));
	}

	/**
	 * 获取最新的撤回设置并获取统计数据
	 */
	@Override
	public R<Map<String, String>> recallCount(String id) {
		Map<String, String> resultMap = new HashMap<>();
		// Recall settings are optional; without them the map holds only recallCount.
		GreenRecall recall = greenRecallService.getDetail();
		if (null != recall) {
			resultMap.put("recallNum", recall.getRecallNum());
			resultMap.put("isEnable", recall.getIsEnable());
		}
		// The count comes from a mapper query keyed by the given id and is returned as a string,
		// like the other values.
		int count = baseMapper.selectRecallCount(id);
		resultMap.put("recallCount", String.valueOf(count));
		return R.data(resultMap);
	}

	// 按每批300个学生ID拆分查询图片及上传类型的附件记录
	private List<GreenChannelData> getFileDataList(Long formId, List<Long> ids){
		// Removes duplicate ids before chunking. Keeps only non-null values whose field type is
		// picture or upload; the OR sits inside and(...) so it stays bracketed apart from the form
		// and student filters.
		List<GreenChannelData> fileDataList = FunctionUtil.splitStep(ids.stream().distinct().collect(Collectors.toList()), 300)
			.flatMap(subIds -> this.list(Wrappers.<GreenChannelData>lambdaQuery()
				.eq(GreenChannelData::getFormId, formId)
				.in(GreenChannelData::getStudentId, subIds)
				.isNotNull(GreenChannelData::getDataValue)
				.and(x -> x.eq(GreenChannelData::getFieldType, "picture")
					.or()
					.eq(GreenChannelData::getFieldType, "upload"))).stream())
			.collect(Collectors.toList());
		log.info("指定范围的附件记录数量:{}", fileDataList.size());
		return fileDataList;
	}

	/**
	 * 后台信息导出 附件统计
	 */
	@Override
	public R<Map<String, String>> getCntAttachment(GreenChannelDataVO formData) {
		// Whichever way they are resolved, these ids are matched against the student id column in
		// getFileDataList.
		List<Long> ids = new ArrayList<>();
		// A blank ids string means everything matching the filter. Otherwise a list such as "12,
		// 15" is parsed to [12, 15], and a non-numeric entry throws NumberFormatException.
		if(StrUtil.isBlank(formData.getIds())){
			List<GreenChannelDataVO> list = this.selectGreenChannelData(null, formData);
			if (!list.isEmpty()) {
				ids = list.stream().map(GreenChannelDataVO::getId).collect(Collectors.toList());
			}
		}else{
			String[] idsStr = formData.getIds().split(",");
			ids = Arrays.stream(idsStr).map(s -> Long.parseLong(s.trim())).collect(Collectors.toList());
		}

		// When no ids resolve, the four values come back as empty strings, not zeros.
		String studentCount = "";
		String attachCount = "";
		String noneAttachCount = "";
		String attachSizeCount = "";
		if(CollUtil.isNotEmpty(ids)){
			List<GreenChannelData> fileDataList = getFileDataList(formData.getFormId(), ids);
			Map<Long, List<GreenChannelData>> mapHasRecord = fileDataList.stream().collect(Collectors.groupingBy(GreenChannelData::getStudentId));
			// Each dataValue is split into record ids with Func.toStrList, and duplicates across
			// rows are collapsed, so attachCount counts distinct records.
			List<String> recordIds = fileDataList.stream().map(item -> Func.toStrList(item.getDataValue())).flatMap(Collection::stream).distinct().collect(Collectors.toList());
			List<Record> records = agentClientService.getRecordByIds(recordIds);
			// Sums the file sizes of whatever records the agent client returns.
			Long sizeRecord = records.stream().mapToLong(Record::getFileSize).sum();

			studentCount = String.valueOf(ids.size());
			attachCount = String.valueOf(recordIds.size());
			// Students with no attachment row: for example, 10 ids with rows for 7 students gives
			// 3.
			noneAttachCount = String.valueOf(ids.size() - mapHasRecord.size());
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
	 * 后台信息导出批量下载压缩包
	 */
	@Override
	public void downloadZip(GreenChannelDataVO formData) {
		// The scope rules are the same as in getCntAttachment.
		List<Long> ids = new ArrayList<>();
		if(StrUtil.isBlank(formData.getIds())){
			List<GreenChannelDataVO> list = this.selectGreenChannelData(null, formData);
			if (!list.isEmpty()) {
				ids = list.stream().map(GreenChannelDataVO::getId).collect(Collectors.toList());
			}
		}else{
			String[] idsStr = formData.getIds().split(",");
			ids = Arrays.stream(idsStr).map(s -> Long.parseLong(s.trim())).collect(Collectors.toList());
		}
		if(CollUtil.isNotEmpty(ids)) {
			List<GreenChannelData> fileDataList = getFileDataList(formData.getFormId(), ids);
			List<Map<String, String>> mapList = fileDataList.stream()
				.flatMap(item -> {
					// Records are fetched once per field row. Each record becomes a zip entry at
					// /<name from nameType and student id>/<original file name>, so one student's
					// files share a folder.
					List<Record> records = agentClientService.getRecordByIds(Func.toStrList(item.getDataValue()));
					List<Map<String, String>> subMapList = FileUtil.getListZipByMapper(records,
						Record::getFileLink,
						record -> StrUtil.format("/{}/{}",
							FileUtil.generateNameByType(formData.getNameType(), item.getStudentId()),
							record.getOriginalName()));
					return subMapList.stream();
				}).collect(Collectors.toList());
			// Hutool Assert throws IllegalArgumentException with this message when no entry was
			// built, before anything is written to the response.
			Assert.notEmpty(mapList, "指定范围内无可下载附件");
			// Streams the archive through the injected request and response.
			FileUtil.zipUrlToFile(mapList, request, response);
		}else {
			// With no ids at all, the same assertion fails with the same message.
			Assert.notEmpty(ids, "指定范围内无可下载附件");
		}
	}

	/**
	 * 新增或修改
	 */
	@Override
	public R saveOrUpdate(GreenChannelDataDTO greenChannelData) {
		// On the admin path the student id comes from the DTO, unlike saveData.
		boolean saved = saveDataSub(greenChannelData, greenChannelData.getStudentId());
		if (saved) {
			// 记入报到登记中
			ServiceRegist serviceRegist = new ServiceRegist();
			serviceRegist.setServiceCode("greenChannelNew");
			serviceRegist.setStudentId(greenChannelData.getStudentId());
			// Upserts one registration row matched on service code and student, so repeated saves
			// update rather than insert again.
			iServiceRegistService.saveOrUpdate(serviceRegist, Wrappers.<ServiceRegist>lambdaQuery()
				.eq(ServiceRegist::getServiceCode, serviceRegist.getServiceCode())
				.eq(ServiceRegist::getStudentId, serviceRegist.getStudentId()));
		}
		return R.status(saved);
	}

	/**
	 * 根据学生ID清空绿色通道
	 */
	@Override
	public boolean removeByStuId(List<Long> ids) {
		// Gathers row ids with one query per student, then logically deletes them in a single
		// call.
		List<Long> deleteIds = new ArrayList<>();
		ids.forEach(e -> {
			List<Long> idList = this.list(Wrappers.<GreenChannelData>lambdaQuery()
					.eq(GreenChannelData::getStudentId, e)).stream().map(BasicEntity::getId).collect(Collectors.toList());
			deleteIds.addAll(idList);
		});
		return this.deleteLogic(deleteIds);
	}

	/**
	 * Drops items with a blank field name and resets isDeleted to 0 on the rest. New items (no id)
	 * share one fresh recordId and get create audit fields; existing items get update audit
	 * fields.
	 */
	private boolean saveDataSub(GreenChannelDataDTO greenChannelData, Long studentId) {
		Long recordId = IdWorker.getId();
		Date now = new Date();
		List<GreenChannelData> dataList = greenChannelData.getDataList().stream()
			.filter(item -> StrUtil.isNotBlank(item.getFormField()))
			.peek(item -> {
				item.setFormId(greenChannelData.getFormId());
				item.setStudentId(studentId);
				item.setIsDeleted(0);
				if (item.getId() == null) {
					item.setRecordId(recordId);
					item.setCreateUser(AuthUtil.getUserId());
					item.setCreateTime(now);
				} else {
					item.setUpdateUser(AuthUtil.getUserId());
					item.setUpdateTime(now);
				}
			}).collect(Collectors.toList());
		// Only a pure insert with a known student takes the lock and runs the duplicate check.
		// Mixed new and existing rows, or a null student, save directly.
		boolean allIdIsNull = dataList.stream().map(BasicEntity::getId).allMatch(Objects::isNull);
		if (allIdIsNull && studentId != null) {
			String userLockKey = RedisLockConstant.getGreenChannelNewUserLockKey(studentId);
			// Runs the existence check and the batch save together under the per-student lock
			// (wait argument 5, lease argument -1), so two concurrent first submissions cannot
			// both pass the check.
			boolean saved = (boolean) redisLockClient.lockReentrant(userLockKey, 5L, -1L, () -> {
				List<GreenChannelData> list = this.list(new LambdaQueryWrapper<GreenChannelData>()
					.eq(GreenChannelData::getFormId, greenChannelData.getFormId())
					.eq(GreenChannelData::getStudentId, studentId));
				if (CollectionUtils.isNotEmpty(list)) {
					log.error("用户{}新增绿色通道数据,但已存在记录:{}", studentId, JsonUtil.toJson(list));
					// Throwing inside the callback skips the save and propagates to the caller.
					throw new ServiceException("该生已经有绿色通道记录，不能重复添加！");
				}
				return this.saveOrUpdateBatch(dataList);
			});
			return saved;
		}else{
			return this.saveOrUpdateBatch(dataList);
		}
	}

	/**
	 * 获取表头Map集合(无序)
	 */
	@Override
	public Map<String, String> getHeadsList(List<FormContentDetailVO> list) {
		List<List<String>> headList = new ArrayList<>();
		// 普通必须字段[学号,姓名]
		headList.add(CollUtil.newArrayList("学生标识号(学号或考生号)"));
		headList.add(CollUtil.newArrayList("姓名"));

		// 表头Map集合
		Map<String, String> heads = new HashMap<>();
		// Keys are raw labels and values are display headers. A required field gets a leading *,
		// so label Phone maps to "*Phone". A repeated label keeps the last header written.
		heads.put("学生标识号(学号或考生号)","学生标识号(学号或考生号)");
		heads.put("姓名","姓名");
		// 遍历动态表单内容 构造表头
		if (list != null && list.size() > 0) {
			for (FormContentDetailVO formContent : list) {
				boolean isRequired = formContent.isFieldRequired();
				if (isRequired) {
					heads.put(formContent.getFieldLabel(), "*" + formContent.getFieldLabel());
				} else {
					heads.put(formContent.getFieldLabel(), formContent.getFieldLabel());
				}
			}
			return heads;
		}else{
			log.error("获取表头Map集合(无序) 为空");
			// With no form content it returns null, not the two fixed headers.
			return null;
		}
	}

	/**
	 * 查询 applyMoney、applyTuition 字段的总额（单位：万）
	 */
	@Override
	public Map<String, String> queryTitleValue(GreenChannelDataVO greenChannel) {
		Double applyMoney = 0D;
		Double applyTuition = 0D;
		// Totals cover every row matching the filter, because page is null.
		List<GreenChannelDataVO> list = this.selectGreenChannelData(null, greenChannel);
		List<GreenChannelData> greenChannelDataList = new ArrayList<>();
		list.stream().forEach(e -> greenChannelDataList.addAll(e.getFormDataList()));

		// Blank values count as 0; a non-numeric value throws NumberFormatException.
		applyMoney = greenChannelDataList.stream().filter(item -> "applyMoney".equals(item.getFormField()))
				.mapToDouble(e -> StrUtil.isBlank(e.getDataValue())?0D:Double.parseDouble(e.getDataValue())).sum();

		applyTuition = greenChannelDataList.stream().filter(item -> "applyTuition".equals(item.getFormField()))
				.mapToDouble(e -> StrUtil.isBlank(e.getDataValue())?0D:Double.parseDouble(e.getDataValue())).sum();

		// Divides by 10000 and formats to two decimals, so 125000 becomes "12.50".
		String applyMoneyStr = String.valueOf(applyMoney/10000);
		applyMoneyStr = String.format("%.2f", Double.parseDouble(applyMoneyStr));
		String applyTuitionStr = String.valueOf(applyTuition/10000);
		applyTuitionStr = String.format("%.2f", Double.parseDouble(applyTuitionStr));

		Map<String, String> result = new HashMap<>();
		result.put("applyMoney", applyMoneyStr);
		result.put("applyTuition", applyTuitionStr);
		return result;
	}
}
