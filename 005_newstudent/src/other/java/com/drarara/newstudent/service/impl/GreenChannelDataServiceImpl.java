/*
 * Stores green-channel form answers as one row per student per form field, and serves them back
 * for listing, attachment statistics, zip download, workflow callbacks and totals.
 * selectGreenChannelData is the shared query behind paging, attachment counting, download and
 * totals: it adds the approver step name and attaches each student's field rows. saveDataSub
 * prepares incoming rows for saveData, saveOrUpdate and the workflow save. It gives every new row
 * in one call the same record id, and the workflow save returns that record id.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.drarara.common.entity.FlowStep;
import com.drarara.newstudent.dto.GreenChannelDataDTO;
import com.drarara.newstudent.entity.GreenChannelData;
import com.drarara.newstudent.entity.GreenRecall;
import com.drarara.newstudent.mapper.GreenChannelDataMapper;
import com.drarara.newstudent.service.IAgentClientService;
import com.drarara.newstudent.service.IGreenChannelDataService;
import com.drarara.newstudent.service.IGreenRecallService;
import com.drarara.newstudent.util.FileUtil;
import com.drarara.newstudent.vo.FormContentDetailVO;
import com.drarara.newstudent.vo.GreenChannelDataVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.resource.entity.Record;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 绿色通道数据表 服务实现类
 * </p>
 *
 */
@Service
public class GreenChannelDataServiceImpl extends BasicServiceImpl<GreenChannelDataMapper, GreenChannelData> implements IGreenChannelDataService {

	@Autowired
	private IGreenRecallService greenRecallService;

	@Autowired
	private IAgentClientService agentClientService;

	@Resource
	private HttpServletResponse response;

	@Resource
	private HttpServletRequest request;

	@Override
	public IPage<GreenChannelDataVO> selectGreenChannelDataPage(IPage<GreenChannelDataVO> page, GreenChannelDataVO formData) {
		// With a null page the same method returns every matching row, and getCntAttachment,
		// downloadZip and queryTitleValue rely on that.
		List<GreenChannelDataVO> result = selectGreenChannelData(page, formData);
		return page.setRecords(result);
	}

	@Override
	public List<GreenChannelDataVO> selectGreenChannelData(IPage<GreenChannelDataVO> page, GreenChannelDataVO formData) {
		// The caller's object is changed in place: the key is wrapped in % for a LIKE match, so
		// passing the same object in again would wrap it twice.
		if (StrUtil.isNotBlank(formData.getQueryKey())) {
			formData.setQueryKey("%" + formData.getQueryKey() + "%");
		}
		if (StrUtil.isNotBlank(formData.getTutorInfo())) {
			formData.setTutorInfo("%" + formData.getTutorInfo() + "%");
		}
		List<GreenChannelDataVO> result = baseMapper.selectGreenChannelDataPage(page, formData);
		if(CollUtil.isNotEmpty(result)) {
			for (GreenChannelDataVO greenChannelDataVO : result) {
				// Only rows with approval status "2" get a next-approver name. The step is looked
				// up by stepId, although the guard below checks flowId.
				if ("2".equals(greenChannelDataVO.getApprovalStatus())) {
					Long flowId = greenChannelDataVO.getFlowId();
					if (flowId != null) {
						//查找审核步骤的下一个步骤名称
						FlowStep nextStep = baseMapper.getFlowStepById(greenChannelDataVO.getStepId());
						if (nextStep != null && StrUtil.isNotBlank(nextStep.getStepName())) {
							greenChannelDataVO.setNextApprover(nextStep.getStepName());
						}
					}
				}
			}
		}
		// Each row costs one more query. Rows are matched by the row's studentId and the filter's
		// formId.
		result.forEach(item -> {
			List<GreenChannelData> formDetail = list(Wrappers.<GreenChannelData>lambdaQuery()
					.eq(GreenChannelData::getFormId, formData.getFormId())
					.eq(GreenChannelData::getStudentId, item.getStudentId()));
			item.setFormDataList(formDetail);
		});
		return result;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteById(Long id) {
		return removeById(id);
	}

	@Override
	public R saveData(GreenChannelDataDTO greenChannelData) {
		// Rows are stamped with the logged-in user as their student.
		Long studentId = AuthUtil.getUserId();
		List<GreenChannelData> dataList = saveDataSub(greenChannelData, studentId);

		// Rows without an id are inserted and rows with an id are updated.
		return R.status(saveOrUpdateBatch(dataList));
	}

	@Override
	public List<GreenChannelData> getFormDataByStuId(Long studentId) {
		// Returns the student's rows across every form, not just one.
		List<GreenChannelData> resList = list(Wrappers.<GreenChannelData>lambdaQuery().eq(GreenChannelData::getStudentId, studentId));
		return resList;
	}

	@Override
	public long getCountByFormId(Long formId) {
		return count(Wrappers.<GreenChannelData>lambdaQuery().eq(GreenChannelData::getFormId, formId));
	}

	@Override
	public R flowGreenChannel(Map<String,Object> applyMap) {
		String type = (String)applyMap.get("type");

		// Only "add" and "edit" are handled; any other type fails without saving.
		if(!"add".equals(type)&&!"edit".equals(type)){
			return R.fail("保存失败");
		}
		return saveFlowGreenChannel(applyMap,type);
	}

	private R saveFlowGreenChannel(Map<String, Object> applyMap, String type) {
		ObjectMapper objectMapper = new ObjectMapper();
		// The "greenChannelData" entry of the callback map is converted into the DTO by Jackson.
		GreenChannelDataDTO gc = objectMapper.convertValue(applyMap.get("greenChannelData"), GreenChannelDataDTO.class);
		// The duplicate check covers the logged-in student's rows on every form, whatever their
		// state, and not the studentId in the map.
		if("add".equals(type)) {//新增 只允许学生填报一条信息
			long count = count(Wrappers.<GreenChannelData>lambdaQuery()
				.eq(GreenChannelData::getStudentId, AuthUtil.getUserId()));
			if(count>0){//新增 只允许学生填报一条信息
			 return R.fail("申请重复,一名学生只允许有一条(”申请中“或”申请通过“)信息！");
			}
		}
		if(this.saveData(gc).isSuccess()){
			List<GreenChannelData> resList = list(Wrappers.<GreenChannelData>lambdaQuery()
				.eq(GreenChannelData::getStudentId,AuthUtil.getUserId()));
			// Returns the record id of the first row found for the student. All new rows from one
			// save share that record id.
			if(CollUtil.isNotEmpty(resList)) return R.data(resList.get(0).getRecordId());
		}
		return R.fail("申请失败");
	}

	@Override
	public R<Map<String, String>> recallCount(String id) {
		Map<String, String> resultMap = new HashMap<>();
		// The recall settings come from greenRecallService.getDetail() and do not depend on id; id
		// is used only for the count.
		GreenRecall recall = greenRecallService.getDetail();
		if (null != recall) {
			resultMap.put("recallNum", recall.getRecallNum());
			resultMap.put("isEnable", recall.getIsEnable());
		}
		int count = baseMapper.selectRecallCount(id);
		resultMap.put("recallCount", String.valueOf(count));
		return R.data(resultMap);
	}

	/**
	 * Returns the picture and upload rows that have a value, for all ids in one IN clause. Both
	 * callers run it only when ids is non-empty.
	 */
	private List<GreenChannelData> getFileDataList(Long formId, List<Long> ids) {
		return this.list(Wrappers.<GreenChannelData>lambdaQuery()
			.eq(GreenChannelData::getFormId, formId)
			.in(GreenChannelData::getStudentId, ids)
			.isNotNull(GreenChannelData::getDataValue)
			.and(x ->
				x.eq(GreenChannelData::getFieldType, "picture").or()
					.eq(GreenChannelData::getFieldType, "upload")
			));
	}

	@Override
	public R<Map<String, String>> getCntAttachment(GreenChannelDataVO formData) {
		List<Long> ids = new ArrayList<>();
		// With ids blank, the range is every row of the unpaged filter query. Otherwise each
		// comma-separated part is trimmed and parsed, so an empty part such as in "1,,2" throws
		// NumberFormatException. Duplicates are kept, so "5,5" gives a studentCount of 2.
		if (StrUtil.isBlank(formData.getIds())) {
			List<GreenChannelDataVO> list = this.selectGreenChannelData(null, formData);
			if (!list.isEmpty()) {
				ids = list.stream().map(GreenChannelDataVO::getId).collect(Collectors.toList());
			}
		} else {
			String[] idsStr = formData.getIds().split(",");
			ids = Arrays.stream(idsStr).map(
				(s) -> Long.parseLong(s.trim())).collect(Collectors.toList());
		}
		// All four values stay empty strings when the range has no ids.
		String studentCount = "";
		String attachCount = "";
		String noneAttachCount = "";
		String attachSizeCount = "";
		if (CollUtil.isNotEmpty(ids)) {
			// 获取数据中附件不为空的数据
			List<GreenChannelData> fileDataList = this.getFileDataList(formData.getFormId(), ids);
			// Grouping by student gives the number of students that have at least one attachment.
			Map<Long, List<GreenChannelData>> mapHasRecord = fileDataList.stream().collect(Collectors.groupingBy(GreenChannelData::getStudentId));
			// A data value can hold several comma-separated attachment references. The count is of
			// distinct references, not of rows.
			List<String> recordIds = fileDataList.stream().map(
				(item) -> Func.toStrList(item.getDataValue())
			).flatMap(Collection::stream).distinct().collect(Collectors.toList());
			List<Record> records = agentClientService.getRecordByIds(recordIds);
			Long sizeRecord = records.stream().mapToLong(Record::getFileSize).sum();
			studentCount = String.valueOf(ids.size());
			attachCount = String.valueOf(recordIds.size());
			// For example, 10 ids of which 7 have attachment rows gives 3.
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

	@Override
	public void downloadZip(GreenChannelDataVO formData) {
		List<Long> ids = new ArrayList<>();
		if (StrUtil.isBlank(formData.getIds())) {
			List<GreenChannelDataVO> list = this.selectGreenChannelData(null, formData);
			if (!list.isEmpty()) {
				ids = list.stream().map(GreenChannelDataVO::getId).collect(Collectors.toList());
			}
		} else {
			String[] idsStr = formData.getIds().split(",");
			ids = Arrays.stream(idsStr).map(
				(s) -> Long.parseLong(s.trim())).collect(Collectors.toList());
		}
		if (CollUtil.isNotEmpty(ids)) {
			List<GreenChannelData> fileDataList = this.getFileDataList(formData.getFormId(), ids);
			List<Map<String, String>> mapList = fileDataList.stream().flatMap(item -> {
				// Each attachment row triggers its own lookup of the files it references.
				List<Record> records = agentClientService.getRecordByIds(Func.toStrList(item.getDataValue()));
				List<Map<String, String>> subMapList = FileUtil.getListZipByMapper(records, Record::getFileLink,
					(record) -> StrUtil.format("/{}/{}", FileUtil.generateNameByType(formData.getNameType(), item.getStudentId()), record.getOriginalName()));
				return subMapList.stream();
			}).collect(Collectors.toList());
			// Throws with this message when the range has students but no files.
			Assert.notEmpty(mapList, "指定范围内无可下载附件");
			FileUtil.zipUrlToFile(mapList, request, response);
		} else {
			// Here ids is empty, so this assertion always throws, giving the same message as the
			// case with no files.
			Assert.notEmpty(ids, "指定范围内无可下载附件");
		}
	}

	@Override
	public R saveOrUpdate(GreenChannelDataDTO greenChannelData) {
		// The student comes from the DTO, while the create and update user is still the logged-in
		// user.
		List<GreenChannelData> dataList = this.saveDataSub(greenChannelData, greenChannelData.getStudentId());
		// Only the first row's id decides whether this is a new submission. If that id is null and
		// the student already has any row, the save is refused.
		if (CollUtil.isNotEmpty(dataList) && ObjectUtil.isNull(dataList.get(0).getId())) {
			long size = count(Wrappers.<GreenChannelData>lambdaQuery().eq(GreenChannelData::getStudentId, greenChannelData.getStudentId()));
			if (size > 0) {
				return R.fail("该生已经有绿色通道记录，不能重复添加！");
			}
		}
		return R.status(saveOrUpdateBatch(dataList));
	}

	/**
	 * Runs one query per student to collect row ids, then deletes them all with one deleteLogic
	 * call.
	 */
	@Override
	public boolean removeByStuId(List<Long> ids) {
		List<Long> deleteIds = new ArrayList<>();
		ids.forEach(e -> {
			List<Long> idList = list(Wrappers.<GreenChannelData>lambdaQuery().eq(GreenChannelData::getStudentId, e)).stream().map(BasicEntity::getId).collect(Collectors.toList());
			deleteIds.addAll(idList);
		});
		return deleteLogic(deleteIds);
	}

	/**
	 * Rows with a blank formField are dropped. Every kept row is re-bound to the DTO's form and
	 * the given student, and its isDeleted is reset to 0.
	 */
	private List<GreenChannelData> saveDataSub(GreenChannelDataDTO greenChannelData, Long studentId) {
		// New rows from one call share this record id; updated rows keep the record id they
		// already had.
		Long recordId = IdWorker.getId();
		Date now = new Date();
		List<GreenChannelData> dataList = greenChannelData.getDataList()
			.stream().filter((item) -> StrUtil.isNotBlank(item.getFormField())).collect(Collectors.toList())
			.stream().map((item) -> {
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
				return item;
			}).collect(Collectors.toList());
		return dataList;
	}

	@Override
	public Map<String, String> getHeadsList(List<FormContentDetailVO> list) {
		//定义表头List集合
		List<List<String>> headList = new ArrayList<>();
		headList.add(CollUtil.newArrayList("学生标识号(学号或考生号)"));
		headList.add(CollUtil.newArrayList("姓名"));

		// Maps each field label to its header text, with a "*" in front when the field is
		// required, so a required "电话" gives "*电话". It is a HashMap, so the order is not kept.
		Map<String, String> heads = new HashMap<>();
		heads.put("学生标识号(学号或考生号)", "学生标识号(学号或考生号)");
		heads.put("姓名", "姓名");

		// A null or empty field list returns null, even though the two fixed entries were already
		// added.
		if (list != null && list.size() > 0) {
			for (FormContentDetailVO formContent : list
			) {
				boolean isRequired = formContent.isFieldRequired();
				if (isRequired) {
					heads.put(formContent.getFieldLabel(), "*" + formContent.getFieldLabel());
				} else {
					heads.put(formContent.getFieldLabel(), formContent.getFieldLabel());
				}
			}
			return heads;
		} else {
			log.error("获取表头Map集合(无序) 为空");
			return null;
		}
	}

	/**
	 * Sums the applyMoney and applyTuition values over every row of the unpaged filter. Blank
	 * values count as 0, and a non-numeric value throws NumberFormatException.
	 */
	@Override
	public Map<String, String> queryTitleValue(GreenChannelDataVO greenChannel) {
		Double applyMoney = 0.0;
		Double applyTuition = 0.0;

		List<GreenChannelDataVO> list = selectGreenChannelData(null, greenChannel);
		List<GreenChannelData> greenChannelDataList = new ArrayList<>();
		list.stream().forEach(e -> {
			greenChannelDataList.addAll(e.getFormDataList());
		});
		//申请金额 总数
		applyMoney = greenChannelDataList.stream().filter(item -> "applyMoney".equals(item.getFormField()))
			.mapToDouble(e -> StrUtil.isBlank(e.getDataValue()) ? 0D : Double.parseDouble(e.getDataValue().trim())).sum();
		//免学费 总数
		applyTuition = greenChannelDataList.stream().filter(item -> "applyTuition".equals(item.getFormField()))
			.mapToDouble(e -> StrUtil.isBlank(e.getDataValue()) ? 0D : Double.parseDouble(e.getDataValue().trim())).sum();

		Map<String, String> result = new HashMap<>();
		// The totals are written as Double strings, so 1000 plus 500 gives "1500.0".
		result.put("applyMoney", applyMoney.toString());
		result.put("applyTuition", applyTuition.toString());
		return result;
	}

}
