/*
 * Stores and reads green channel form answers as one row per field per student, each row tied to a
 * form and to the record id of the submission that created it. Listing goes through the mapper's
 * page query, and then each listed student's rows for that form are loaded. The save paths all
 * stamp rows through saveDataSub before a batch save or update. The attachment statistics and the
 * zip export share the same id selection and getFileDataList, then resolve attachment ids through
 * agentClientService. queryTitleValue sums two numeric fields over the listed rows.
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
 * 绿色通道表单 服务实现类
 *
 */
@Service
public class GreenChannelDataServiceImpl extends BasicServiceImpl<GreenChannelDataMapper, GreenChannelData> implements IGreenChannelDataService {

	/**
	 * Supplies the recall settings that recallCount reports.
	 */
	@Autowired
	private IGreenRecallService greenRecallService;
	/**
	 * Turns attachment id strings into Record objects carrying file sizes; used by
	 * getCntAttachment and downloadZip.
	 */
	@Autowired
	private IAgentClientService agentClientService;
	/**
	 * The injected request and response are handed to FileUtil.zipUrlToFile by downloadZip to
	 * write the zip.
	 */
	@Resource
	private HttpServletResponse response;
	@Resource
	private HttpServletRequest request;

	@Override
	public IPage<GreenChannelDataVO> selectGreenChannelDataPage(IPage<GreenChannelDataVO> page, GreenChannelDataVO formData) {
		// The rows come from selectGreenChannelData with their form data already attached;
		// setRecords places them into the caller's page.
		List<GreenChannelDataVO> result = selectGreenChannelData(page, formData);
		return page.setRecords(result);
	}

	@Override
	public List<GreenChannelDataVO> selectGreenChannelData(IPage<GreenChannelDataVO> page, GreenChannelDataVO formData) {
		// 查询参数加模糊匹配符
		if (StrUtil.isNotBlank(formData.getQueryKey())) {
			// Wraps the keyword for a LIKE match, so "Li" becomes "%Li%". This changes the
			// caller's object in place.
			formData.setQueryKey("%" + formData.getQueryKey() + "%");
		}
		if (StrUtil.isNotBlank(formData.getTutorInfo())) {
			formData.setTutorInfo("%" + formData.getTutorInfo() + "%");
		}
		// getCntAttachment, downloadZip and queryTitleValue call this with a null page.
		List<GreenChannelDataVO> result = baseMapper.selectGreenChannelDataPage(page, formData);
		// 逐个学生查询当前表单下的填写数据
		result.stream().forEach(item -> {
			// Runs one extra query per listed student. It is filtered by the same formId, so
			// formDataList holds every field row that student has for this form.
			List<GreenChannelData> formDetail = this.list(Wrappers.<GreenChannelData>lambdaQuery()
				.eq(GreenChannelData::getFormId, formData.getFormId())
				.eq(GreenChannelData::getStudentId, item.getStudentId()));
			item.setFormDataList(formDetail);
		});
		return result;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteById(Long id) {
		return this.removeById(id);
	}

	@Override
	public R saveData(GreenChannelDataDTO greenChannelData) {
		// 获取学生ID
		Long studentId = AuthUtil.getUserId();
		// 表单保存公共部分
		List<GreenChannelData> dataList = saveDataSub(greenChannelData, studentId);
		// 保存数据
		return R.status(this.saveOrUpdateBatch(dataList));
	}

	@Override
	public List<GreenChannelData> getFormDataByStuId(Long studentId) {
		List<GreenChannelData> resList = this.list(Wrappers.<GreenChannelData>lambdaQuery()
				.eq(GreenChannelData::getStudentId, studentId));
		return resList;
	}

	@Override
	public int getCountByFormId(Long formId) {
		// Counts field rows, not students or submissions.
		return this.count(Wrappers.<GreenChannelData>lambdaQuery()
			.eq(GreenChannelData::getFormId, formId));
	}

	@Override
	public R flowGreenChannel(Map<String, Object> applyMap) {

		// Only "add" and "edit" reach saving; any other value, including a missing one, fails.
		String type = (String) applyMap.get("type");
		if ("add".equals(type) || "edit".equals(type)) {
			return this.saveFlowGreenChannel(applyMap, type);
		} else {
			return R.fail("保存失败");
		}
	}

	private R saveFlowGreenChannel(Map<String, Object> applyMap, String type){

		ObjectMapper objectMapper = new ObjectMapper();
		// Converts the nested map under "greenChannelData" into the DTO through Jackson.
		GreenChannelDataDTO gc = objectMapper.convertValue(applyMap.get("greenChannelData"), GreenChannelDataDTO.class);

		//申请
		if("add".equals(type)){
			// For "add", any existing row for the studentId given in the map blocks the
			// application.
			int count = this.count(Wrappers.<GreenChannelData>lambdaQuery()
				.eq(GreenChannelData::getStudentId, applyMap.get("studentId")));
			if(count>0){
				return R.fail("申请重复,一名学生只允许有一条(”申请中“或”申请通过“)信息！");
			}
		}
		if (this.saveData(gc).isSuccess()) {
			// After a successful save, the student's rows are re-read and the first row's recordId
			// is returned. All new rows of one submission share that id.
			List<GreenChannelData> resList = this.list(Wrappers.<GreenChannelData>lambdaQuery()
				.eq(GreenChannelData::getStudentId, applyMap.get("studentId")));
			if (CollUtil.isNotEmpty(resList)) {
				return R.data(resList.get(0).getRecordId());
			}
		}
		return R.fail("申请失败");
	}

	@Override
	public R<Map<String, String>> recallCount(String id) {
		Map<String, String> resultMap = new HashMap<>();
		// 系统设置参数
		GreenRecall recall = greenRecallService.getDetail();
		// If no recall settings exist, the map carries only recallCount.
		if (null != recall) {
			resultMap.put("recallNum", recall.getRecallNum());
			resultMap.put("isEnable", recall.getIsEnable());
		}
		// 撤销操作次数
		int count = baseMapper.selectRecallCount(id);
		resultMap.put("recallCount", String.valueOf(count));
		return R.data(resultMap);
	}

	/**
	 * Selects only non-null picture or upload fields, whose dataValue holds comma-separated
	 * attachment ids.
	 */
	private List<GreenChannelData> getFileDataList(Long formId, List<Long> ids) {

		return this.list(Wrappers.<GreenChannelData>lambdaQuery()
			.eq(GreenChannelData::getFormId, formId)
			.in(GreenChannelData::getStudentId, ids)
			.isNotNull(GreenChannelData::getDataValue)
			.and(x -> x.eq(GreenChannelData::getFieldType, "picture").or().eq(GreenChannelData::getFieldType, "upload")));
	}

	@Override
	public R<Map<String,String>> getCntAttachment(GreenChannelDataVO formData) {
		List<Long> ids = new ArrayList<>();
		// A blank ids string selects everything the list query returns. Otherwise "12, 34" is
		// parsed to [12, 34], and a non-numeric entry throws NumberFormatException.
		if(StrUtil.isBlank(formData.getIds())){
			// 查询全部
			List<GreenChannelDataVO> list = selectGreenChannelData(null, formData);
			if (!list.isEmpty()) {
				ids = list.stream().map(GreenChannelDataVO::getId).collect(Collectors.toList());
			}
		}else{
			// 取ID集合
			String[] idsStr = formData.getIds().split(",");
			ids = Arrays.stream(idsStr).map(s -> Long.parseLong(s.trim())).collect(Collectors.toList());
		}

		// These stay empty strings when no ids are selected.
		String studentCount = "";
		String attachCount = "";
		String noneAttachCount = "";
		String attachSizeCount = "";

		if (CollUtil.isNotEmpty(ids)) {
			List<GreenChannelData> fileDataList = getFileDataList(formData.getFormId(), ids);
			// 项目表单中的所有含附件的字段均为非必填,将填写信息的数据按学生分组
			Map<Long, List<GreenChannelData>> mapHasRecord = fileDataList.stream().collect(Collectors.groupingBy(GreenChannelData::getStudentId));
			// 获取附件IDs
			List<String> recordIds = fileDataList.stream()
				.map(item -> Func.toStrList(item.getDataValue()))
				.flatMap(Collection::stream)
				.distinct().collect(Collectors.toList());
			List<Record> records = agentClientService.getRecordByIds(recordIds);
			Long sizeRecord = records.stream().mapToLong(Record::getFileSize).sum();

			studentCount = String.valueOf(ids.size());
			attachCount = String.valueOf(recordIds.size());
			// For example, 5 selected ids with files found for 3 students gives 2.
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
		if(StrUtil.isBlank(formData.getIds())){
			// 查询全部
			List<GreenChannelDataVO> list = selectGreenChannelData(null, formData);
			if (!list.isEmpty()) {
				ids = list.stream().map(GreenChannelDataVO::getId).collect(Collectors.toList());
			}
		}else{
			// 取ID集合
			String[] idsStr = formData.getIds().split(",");
			ids = Arrays.stream(idsStr).map(s -> Long.parseLong(s.trim())).collect(Collectors.toList());
		}
		if (CollUtil.isNotEmpty(ids)) {
			List<GreenChannelData> fileDataList = getFileDataList(formData.getFormId(), ids);

			List<Map<String, String>> mapList = new ArrayList<>();
			// One remote lookup is made per field row, and the zip entries are collected across
			// all rows.
			fileDataList.stream().forEach(item -> {
				List<Record> records = agentClientService.getRecordByIds(Func.toStrList(item.getDataValue()));
				// FileUtil.getListZip builds the entries from the records, the requested nameType
				// and the row's student id.
				mapList.addAll(FileUtil.getListZip(records, formData.getNameType(), item.getStudentId()));
			});
			// Hutool's Assert throws IllegalArgumentException with this message when no file was
			// found.
			Assert.notEmpty(mapList, "指定范围内无可下载附件");
			FileUtil.zipUrlToFile(mapList, request, response);
		} else {
			// ids is empty in this branch, so this always throws.
			Assert.notEmpty(ids, "指定范围内无可下载附件");
		}
	}

	@Override
	public R saveOrUpdate(GreenChannelDataDTO greenChannelData) {

		// 表单保存公共部分
		List<GreenChannelData> dataList = saveDataSub(greenChannelData, greenChannelData.getStudentId());
		// A first row without an id marks a new entry, which is rejected if the student already
		// has any row. Edits, whose rows carry ids, skip this check.
		if (CollUtil.isNotEmpty(dataList) && ObjectUtil.isNull(dataList.get(0).getId())) {
			int size = this.count(Wrappers.<GreenChannelData>lambdaQuery()
				.eq(GreenChannelData::getStudentId, greenChannelData.getStudentId()));
			if (size > 0) {
				return R.fail("该生已经有绿色通道记录，不能重复添加！");
			}
		}
		// 保存数据
		return R.status(this.saveOrUpdateBatch(dataList));
	}

	@Override
	public boolean removeByStuId(List<Long> ids) {
		List<Long> deleteIds = new ArrayList<>();
		// Collects the row ids of every listed student, one query per student.
		ids.stream().forEach(e -> {
			List<Long> idList = this.list(Wrappers.<GreenChannelData>lambdaQuery()
					.eq(GreenChannelData::getStudentId, e)).stream().map(BasicEntity::getId).collect(Collectors.toList());
			deleteIds.addAll(idList);
		});
		// deleteLogic marks the collected rows deleted.
		return this.deleteLogic(deleteIds);
	}

	private List<GreenChannelData> saveDataSub(GreenChannelDataDTO greenChannelData, Long studentId) {
		// One record id per call, given only to new rows, groups a submission's new rows together.
		Long recordId = IdWorker.getId();
		Date now = new Date();
		// Rows with a blank formField are dropped. The rest are the DTO's own objects, changed in
		// place.
		List<GreenChannelData> dataList = greenChannelData.getDataList().stream().filter(item -> StrUtil.isNotBlank(item.getFormField())).map(item -> {
			item.setFormId(greenChannelData.getFormId());
			item.setStudentId(studentId);
			// Every kept row is forced back to not deleted.
			item.setIsDeleted(0);
			// New rows get creator fields, and existing rows get updater fields, both stamped with
			// the same time.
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
	public Map<String,String> getHeadsList(List<FormContentDetailVO> list){
		List<List<String>> headList = new ArrayList<>();
		headList.add(cn.hutool.core.collection.CollUtil.newArrayList("学生标识号(学号或考生号)"));
		headList.add(cn.hutool.core.collection.CollUtil.newArrayList("姓名"));
		// Maps each field label to its displayed header. Required fields get a "*" prefix, so a
		// required "Phone" maps to "*Phone". A repeated label keeps the last value.
		Map<String,String> heads=new HashMap<>();
		heads.put("学生标识号(学号或考生号)","学生标识号(学号或考生号)");
		heads.put("姓名","姓名");
		if (list != null && list.size() > 0) {
			for (FormContentDetailVO formContent : list) {
				boolean isRequired=formContent.isFieldRequired();
				if(isRequired){
					heads.put(formContent.getFieldLabel(),"*"+formContent.getFieldLabel());
				}
				else
				{
					heads.put(formContent.getFieldLabel(),formContent.getFieldLabel());
				}


			}
		} else {
			log.error("获取表头Map集合(无序) 为空");
			// A null or empty field list yields null, not an empty map.
			return null;
		}
		return heads;
	}

    @Override
    public Map<String,String> queryTitleValue(GreenChannelDataVO greenChannel) {
        Double applyMoney =0.0;
        Double applyTuition=0.0;
        // Uses the full list query with no paging, which also wraps greenChannel's query keys with
        // %.
        List<GreenChannelDataVO> list = selectGreenChannelData(null, greenChannel);
        List<GreenChannelData> greenChannelDataList = new ArrayList<>();
        list.stream().forEach(e->greenChannelDataList.addAll(e.getFormDataList()));
        applyMoney =greenChannelDataList.stream()
                .filter(item -> "applyMoney".equals(item.getFormField())) // 只保留字段为 applyMoney 的项
                .mapToDouble(e->StrUtil.isBlank(e.getDataValue()) ? 0.0 : Double.parseDouble(e.getDataValue()) ) //取应缓金额
                .sum();//求和
        applyTuition=greenChannelDataList.stream()
                .filter(item -> "applyTuition".equals(item.getFormField()))
                .mapToDouble(e->StrUtil.isBlank(e.getDataValue()) ? 0.0 : Double.parseDouble(e.getDataValue()))
                .sum();
        Map<String,String> result = new HashMap();
        // Values are written through Double.toString, so 1500 becomes "1500.0".
        result.put("applyMoney",applyMoney.toString());
        result.put("applyTuition",applyTuition.toString());
        return result;
    }

}
