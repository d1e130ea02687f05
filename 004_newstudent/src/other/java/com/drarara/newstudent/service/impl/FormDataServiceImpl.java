/*
 * Stores and reads students' answers to custom form fields, one row per form, student and field.
 * getFormDataList serves both the paged listing and the export: it fetches student rows through
 * the mapper, then loads each student's answer rows for the form, so export columns can be looked
 * up by field prop. Saving and reading one's own answers are bound to the logged-in user id. The
 * attachment summary and the zip download both start from getFileDataList, whose rows hold
 * comma-separated record ids that are resolved through the agent client service.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.newstudent.dto.FormDataDTO;
import com.drarara.newstudent.entity.FormCondition;
import com.drarara.newstudent.entity.FormData;
import com.drarara.newstudent.entity.ServiceConfig;
import com.drarara.newstudent.mapper.FormDataMapper;
import com.drarara.newstudent.service.IAgentClientService;
import com.drarara.newstudent.service.IFormDataService;
import com.drarara.newstudent.service.IServiceConfigService;
import com.drarara.newstudent.util.FileUtil;
import com.drarara.newstudent.vo.FormDataVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.resource.entity.Record;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 自定义字段及表单内容;报名系统配置表 服务实现类
 *
 */
@Service
@Slf4j
public class FormDataServiceImpl extends BasicServiceImpl<FormDataMapper, FormData> implements IFormDataService {

    @Autowired
    private IServiceConfigService serviceConfigService;

    @Autowired
    private IAgentClientService agentClientService;

    /**
     * The injected request and response resolve to the current HTTP call, and only downloadZip
     * uses them, to stream the archive back.
     */
    @Resource
    private HttpServletResponse response;

    @Resource
    private HttpServletRequest request;

    @Override
    public IPage<FormDataVO> selectFormDataPage(IPage<FormDataVO> page, FormDataVO formData) {
        List<FormDataVO> resList = getFormDataList(formData, page);
        return page.setRecords(resList);
    }

    private List<FormDataVO> getFormDataList(FormDataVO formData, IPage<FormDataVO> page) {
        // Wraps the key in % for a LIKE match by mutating the caller's VO, so passing the same
        // object in twice wraps it twice, for example "abc" becomes "%%abc%%".
        if (StrUtil.isNotBlank(formData.getQueryKey())) {
            formData.setQueryKey("%" + formData.getQueryKey() + "%");
        }
        List<FormDataVO> result = null;
        // A null page means an unpaged fetch of every matching row, which is how getExportListData
        // calls this.
        if (page == null) {
            result = baseMapper.getDetailList(formData);
        } else {
            result = baseMapper.getDataPage(page, formData);
        }
        //获取明细数据
        result.stream().forEach(item -> {
            // Runs one extra query per student row, treating the row's id as the student id and
            // filtering by the form id from the query object, so rows from other forms never
            // appear in formDataList.
            List<FormData> formDetail = list(Wrappers.<FormData>lambdaQuery()
                    .eq(FormData::getFormId, formData.getFormId())
                    .eq(FormData::getStudentId, item.getId())
            );
            item.setFormDataList(formDetail);
        });
        return result;
    }

    @Override
    public R saveData(FormDataDTO formData) {
        // A user id of -1 is treated as no logged-in user, and Assert.isTrue throws
        // IllegalArgumentException with the message.
        Long studentId = AuthUtil.getUserId();
        Assert.isTrue(studentId != -1L, "用户身份获取失败");
        ServiceConfig formConfig = serviceConfigService.getById(formData.getFormId());
        // Only configs whose service type is "4" accept form data; a missing config and any other
        // type both return a failure result without saving.
        if (formConfig == null || !"4".equals(formConfig.getServiceType())) {
            return R.fail("表单配置获取失败，无法保存");
        }
        Date now = new Date();
        // Collects the ids of rows this student already owns in this form, so that a submitted id
        // belonging to another student or form is reset to null below and inserted as a new row
        // instead of overwriting that row.
        Set<Long> ownDataIds = list(Wrappers.<FormData>lambdaQuery()
                .select(FormData::getId)
                .eq(FormData::getFormId, formData.getFormId())
                .eq(FormData::getStudentId, studentId)
        ).stream().map(FormData::getId).collect(Collectors.toSet());
        // Items with a blank formField are dropped, and every kept item is forced onto this form
        // and student with isDeleted 0.
        List<FormData> dataList = formData.getDataList().stream().filter(item -> StrUtil.isNotBlank(item.getFormField())).map(item -> {
            if (item.getId() != null && !ownDataIds.contains(item.getId())) {
                item.setId(null);
            }
            item.setFormId(formData.getFormId());
            item.setStudentId(studentId);
            item.setIsDeleted(0);
            // A null id at this point means an insert, so only create audit fields are set;
            // surviving ids get update audit fields instead.
            if (item.getId() == null) {
                item.setCreateUser(studentId);
                item.setCreateTime(now);
            } else {
                item.setUpdateUser(studentId);
                item.setUpdateTime(now);
            }
            return item;
        }).collect(Collectors.toList());
        // Inserts rows without an id and updates the rest; stored rows that are missing from the
        // submission are left untouched.
        return R.status(saveOrUpdateBatch(dataList));
    }

    @Override
    public R<List<FormData>> getMyFormData(Long formId) {
        Long userId = AuthUtil.getUserId();
        Assert.isTrue(userId != -1L, "用户身份获取失败");
        List<FormData> resList = list(Wrappers.<FormData>lambdaQuery()
                .eq(FormData::getFormId, formId)
                .eq(FormData::getStudentId, userId)
        );
        return R.data(resList);
    }

    /**
     * Selects rows of the given students in this form whose value is not null and whose field type
     * is picture or upload; the and(...) keeps the OR pair grouped so it cannot bypass the form
     * and student filters.
     */
    private List<FormData> getFileDataList(Long formId, List<Long> ids) {
        return list(Wrappers.<FormData>lambdaQuery()
                .eq(FormData::getFormId, formId)
                .in(FormData::getStudentId, ids)
                .isNotNull(FormData::getDataValue)
                .and(x -> x.eq(FormData::getFieldType, "picture")
                        .or().eq(FormData::getFieldType, "upload"))
        );
    }

    @Override
    public R<Map<String, String>> getCntAttachment(Long formId, List<Long> ids) {
        List<FormData> fileDataList = getFileDataList(formId, ids);
        // Grouping by student gives the number of students with at least one file row, used for
        // noneAttachCount.
        Map<Long, List<FormData>> mapHasRecord = fileDataList.stream().collect(Collectors.groupingBy(FormData::getStudentId));
        // Each dataValue is parsed as comma-separated record ids and flattened with duplicates
        // removed, so values "3,5" and "5" give ids [3, 5] and an attachCount of 2.
        List<Long> recordIds = fileDataList.stream().map(item -> Func.toLongList(item.getDataValue())).flatMap(Collection::stream).distinct().collect(Collectors.toList());
        List<Record> records = agentClientService.getRecordByIds(recordIds);
        Long sizeRecord = records.stream().mapToLong(Record::getFileSize).sum();
        Map<String, String> result = new HashMap<>(4);
        result.put("studentCount", String.valueOf(ids.size()));
        result.put("attachCount", String.valueOf(recordIds.size()));
        // Counts requested students minus students with file rows, for example 10 ids with 7
        // having rows gives 3.
        result.put("noneAttachCount", String.valueOf(ids.size() - mapHasRecord.size()));
        result.put("attachSizeCount", String.valueOf(sizeRecord));
        return R.data(result);
    }

    @Override
    public void downloadZip(Long formId, String nameType, List<Long> ids) {
        List<FormData> fileDataList = getFileDataList(formId, ids);
        List<Map<String, String>> mapList = new ArrayList<>();
        // Makes one remote record lookup per file row, with no de-duplication across rows, and
        // keeps the student id so FileUtil can name entries per student.
        fileDataList.stream().forEach(item -> {
            List<Record> records = agentClientService.getRecordByIds(Func.toLongList(item.getDataValue()));
            mapList.addAll(FileUtil.getListZip(records, nameType, item.getStudentId()));
        });
        // Throws before anything is written to the response when the scope holds no downloadable
        // file.
        Assert.notEmpty(mapList, "指定范围内无可下载附件");
        //下载zip
        FileUtil.zipUrlToFile(mapList, request, response);
    }

    /**
     * Each header column is a one-element list; the order is three fixed identity columns, then
     * the custom fields in fieldList order, then five fixed profile columns, and getExportData
     * must produce values in exactly this order.
     */
    @Override
    public List<List<String>> getExportListHeader(FormDataVO query, List<FormCondition> fieldList) {
        List<List<String>> headerList = new ArrayList<>();
        String[] str = {"姓名", "学号", "考生号"};
        String[] str2 = {"性别", "学生类别", "学院", "专业", "班级"};
        for (String s : str) {
            List<String> strList = new ArrayList<>();
            strList.add(s);
            headerList.add(strList);
        }
        //自定义字段
        if (CollUtil.isNotEmpty(fieldList)) {
            fieldList.stream().forEach(item -> {
                List<String> s = new ArrayList<>();
                s.add(item.getFieldLabel());
                headerList.add(s);
            });
        }
        for (String s : str2) {
            List<String> strList = new ArrayList<>();
            strList.add(s);
            headerList.add(strList);
        }
        return headerList;
    }

    @Override
    public List<List<Object>> getExportListData(FormDataVO query, List<FormCondition> fieldList) {
        List<List<Object>> dataList = new ArrayList<>();
        // Fetches every matching row unpaged; an empty result yields an empty data list, leaving
        // only the header.
        List<FormDataVO> result = getFormDataList(query, null);
        if(CollUtil.isEmpty(result)) {
            return dataList;
        }
        result.stream().forEach(item -> dataList.add(getExportData(item, fieldList)));
        return dataList;
    }

    /**
     * Builds one export row in the same column order as getExportListHeader.
     */
    private List<Object> getExportData(FormDataVO item, List<FormCondition> fieldList) {
        List<Object> list = new ArrayList<>();
        list.add(item.getStudentName());
        list.add(item.getStudentNo());
        list.add(item.getCandidateNo());
        fieldList.stream().forEach(field -> {
            list.add(getFiledValue(item, field.getFieldProp()));
        });
        // Sex and student type are stored codes and are translated to labels through the
        // dictionary cache.
        list.add(BaseCache.getDictSysAndBiz("sex", item.getSex()));
        list.add(BaseCache.getDictSysAndBiz("student_type", item.getStudentType()));
        list.add(item.getDeptName());
        list.add(item.getMajorName());
        list.add(item.getClassName());
        return list;
    }

    /**
     * Returns the first answer row whose formField equals prop, preferring the display text
     * dataName over the raw dataValue; for example dataName "Yes" with dataValue "1" exports
     * "Yes", and a student with no answer for the prop exports "".
     */
    private String getFiledValue(FormDataVO data, String prop) {
        List<FormData> list = data.getFormDataList();
        Optional<FormData> opt = list.stream().filter(item -> prop.equals(item.getFormField())).findFirst();
        if (opt.isPresent()) {
            FormData current = opt.get();
            return StrUtil.isNotBlank(current.getDataName()) ? current.getDataName() : current.getDataValue();
        }
        return "";
    }
}
