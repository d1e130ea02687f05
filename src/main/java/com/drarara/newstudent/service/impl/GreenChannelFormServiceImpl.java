/*
 * Manages green-channel form configurations and the per-student data collected through them. Forms
 * are saved, enabled or deleted with two rules: at most one form stays enabled, and a form that
 * any data row already references cannot be edited or deleted. getFormContentDetail is the hub: it
 * picks the form for the current user and turns its JSON column config into field descriptors,
 * headed by two fixed student fields. Those descriptors drive the import template header and hint
 * rows, the async Excel import that maps label-keyed rows into data DTOs, and the export whose
 * columns wrap the form fields in fixed identity and class columns.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelReader;
import com.alibaba.excel.read.metadata.ReadSheet;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.newstudent.dto.GreenChannelDataDTO;
import com.drarara.newstudent.entity.GreenChannelData;
import com.drarara.newstudent.entity.GreenChannelForm;
import com.drarara.newstudent.excel.listener.GreenChannelDataExcelListener;
import com.drarara.newstudent.mapper.GreenChannelFormMapper;
import com.drarara.newstudent.service.IAgentClientService;
import com.drarara.newstudent.service.IGreenChannelDataService;
import com.drarara.newstudent.service.IGreenChannelFormService;
import com.drarara.newstudent.vo.FormContentDetailVO;
import com.drarara.newstudent.vo.GreenChannelDataVO;
import com.drarara.newstudent.vo.GreenChannelFormVO;
import com.drarara.newstudent.vo.InfoVO;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.SneakyThrows;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * 绿色通道表单表 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class GreenChannelFormServiceImpl extends BasicServiceImpl<GreenChannelFormMapper, GreenChannelForm> implements IGreenChannelFormService {

    /**
     * Data-side service used for usage counts, per-student lookups, export queries and saving
     * imported rows; it is injected through the Lombok all-args constructor like the final field
     * below.
     */
    private IGreenChannelDataService greenChannelDataService;

    /**
     * Looks up a student by an identifier during import and is also handed to the Excel listener.
     */
    private final IAgentClientService iAgentClientService;

    /**
     * Each record's isUsed becomes "1" when at least one data row references that form id,
     * otherwise "0", so callers can tell which forms are locked.
     */
    @Override
    public IPage<GreenChannelFormVO> selectGreenChannelFormPage(IPage<GreenChannelFormVO> page, GreenChannelFormVO greenChannelForm) {
        List<GreenChannelFormVO> list = baseMapper.selectGreenChannelFormPage(page, greenChannelForm);
        list.stream().forEach(item -> {
            boolean isUsed = checkUsed(item.getId());
            item.setIsUsed(isUsed ? "1" : "0");
        });
        return page.setRecords(list);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public R submitForm(GreenChannelForm greenChannelForm) {
        // With an id set, the form is rejected once any data references it; without an id it is a
        // new form and is always saved as enabled.
        if (!Func.isNull(greenChannelForm.getId())) {
            //判断有无数据提交
            if (checkUsed(greenChannelForm.getId())) {
                return R.fail("已有学生提交数据的表单，不可修改");
            }
        } else {
            greenChannelForm.setIsEnabled("1");
        }
        // saveOrUpdate inserts when the id is null and updates otherwise; MyBatis-Plus writes a
        // generated id back onto the entity after insert, so changeStatus can target it with
        // updateById.
        boolean res = saveOrUpdate(greenChannelForm);
        // Only after a successful save does changeStatus run. Example: A is enabled, B disabled,
        // new form C is saved as "1"; the bulk update sets A, B and C to "0", then updateById sets
        // C back to "1".
        if (res) {
            //只能存在一个启用的表单
            changeStatus(greenChannelForm);
        }
        return R.status(res);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean changeStatus(GreenChannelForm form) {
        // The bulk update has no condition, so it disables every row, this form included;
        // updateById afterwards restores this form's own value. The reverse order would leave no
        // form enabled. Both steps share one transaction.
        if ("1".equals(form.getIsEnabled())) {
            //其他表单不可启用
            update(Wrappers.<GreenChannelForm>lambdaUpdate().set(GreenChannelForm::getIsEnabled, "0"));
        }
        return updateById(form);
    }

    @Override
    public GreenChannelForm getGreenChannelForm() {
        // The logged-in user's id doubles as the student id for the data lookup.
        Long studentId = AuthUtil.getUserId();
        List<GreenChannelData> dataList = greenChannelDataService.getFormDataByStuId(studentId);
        // A student who already has data keeps the form of their first data row, even if another
        // form is enabled now. Otherwise the first enabled form is returned, and Assert throws
        // with the message when none is enabled.
        if (CollUtil.isNotEmpty(dataList)) {
            return getById(dataList.get(0).getFormId());
        } else {
            List<GreenChannelForm> list = this.list(Wrappers.lambdaQuery(GreenChannelForm.class)
                .eq(GreenChannelForm::getIsEnabled, "1"));
            Assert.notEmpty(list, "获取表单配置失败");
            return list.get(0);
        }
    }

    /**
     * True as soon as at least one data row references the form.
     */
    private boolean checkUsed(Long formId) {
        long count = greenChannelDataService.getCountByFormId(formId);
        return count > 0;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteById(Long id) {
        // A referenced form is not removed and false is returned; otherwise the result of
        // removeById is passed through.
        if (checkUsed(id)) {
            return false;
        } else {
            return removeById(id);
        }
    }

    @Override
    public List<FormContentDetailVO> getFormContentDetail() {
        // The result always begins with the stuId and stuName fields, followed by one entry per
        // element of the form's "column" JSON array. Each element reads label, type, prop, bind,
        // required and valueFormat; a missing bind or valueFormat becomes "" and a missing
        // required becomes false. Fields of type picture or upload are parsed but left out of the
        // result.
        GreenChannelForm formConfig = getGreenChannelForm();
        List<FormContentDetailVO> list = getFormContentList(formConfig);
        if (ObjectUtil.isNotNull(formConfig)) {
            String column = formConfig.getFormContent();
            if (StrUtil.isNotBlank(column)) {
                JSONObject jsonObject = JSONObject.parseObject(column);
                String jsonArray = jsonObject.getString("column");
                JSONArray iteArray = JSONObject.parseArray(jsonArray);
                // Each array element is cast to JSONObject, so every column entry must be a JSON
                // object.
                iteArray.stream().forEach(json -> {
                    FormContentDetailVO vo = new FormContentDetailVO();
                    // 解析为 JSONObject 实例
                    JSONObject jsonAttrs = (JSONObject) json;
                    String labelValue = jsonAttrs.getString("label");
                    String fieldType = jsonAttrs.getString("type");
                    vo.setFieldLabel(labelValue);
                    vo.setFieldBind(ObjectUtil.isNull(jsonAttrs.getString("bind")) ? "" : jsonAttrs.getString("bind"));
                    vo.setFieldType(fieldType);
                    vo.setFieldRequired(ObjectUtil.isNull(jsonAttrs.getBoolean("required")) ? false : jsonAttrs.getBoolean("required"));
                    vo.setFieldValueFormat(ObjectUtil.isNull(jsonAttrs.getString("valueFormat")) ? "" : jsonAttrs.getString("valueFormat"));
                    vo.setFieldProp(jsonAttrs.getString("prop"));
                    vo.setFormId(formConfig.getId());
                    if (!("picture".equals(fieldType) || "upload".equals(fieldType))) {
                        list.add(vo);
                    }
                });
            }
        }
        return list;
    }

    /**
     * 获取导出表头
     *
     * @return
     */
    @Override
    public List<List<String>> getExportHeadList() {
        // An EasyExcel head is a list of columns, each holding its header rows, so each label is
        // wrapped in its own one-element list to give a single header row.
        List<List<String>> headList = new ArrayList<>();
        List<String> header = getHeader();
        header.stream().forEach(e -> {
            headList.add(CollUtil.newArrayList(e));
        });
        return headList;
    }

    /**
     * 获取字段辅助列表
     *
     * @return
     */
    @Override
    public List<List<Object>> getExportHelpList() {
        // Builds the template rows that sit under the header. The row count is the largest
        // dictionary size among the bound columns, so with no bound column the result is empty and
        // no hint row is written. Example: heads [*学号标识, *姓名, 性别 bound to two values, a date
        // field]: rowCount 2; row 0 is [null, null, value0, "yyyy-MM-dd"] and row 1 is [null,
        // null, value1, null].
        Map<String, FormContentDetailVO> refFiled = getRefFiled();
        Map<String, Object> validateFiled = getValidateFiledForDict(refFiled);
        // Label to field type, used for the date and time format hints in the first row.
        Map<String, String> map = new HashMap<>();
        refFiled.forEach((key, value) -> {
            String previous = map.put(key, value.getFieldType());
        });
        List<String> heads = getHeader();
        getFormContentDetail();
        // 字段对应的值 最大数量
        int rowCount = 0;
        // 取各枚举字段值个数的最大值
        for (String head : heads) {
            // Headers of required fields carry a "*" prefix, which is stripped so they match the
            // label keys.
            Object obj = validateFiled.get(StrUtil.removePrefix(head, "*"));
            if (obj instanceof List) {
                List refList = (List) obj;
                int size = refList.size();
                rowCount = Math.max(size, rowCount);
            }
        }
        List<List<Object>> list = new ArrayList<>(rowCount);
        for (int i = 0; i < rowCount; i++) {
            List<Object> data = new ArrayList<>();
            for (String head : heads) {
                Object value = null;
                // 第一行为 提示说明
                if (i == 0) {
                    String type = map.get(StrUtil.removePrefix(head, "*"));
                    if (StrUtil.equals(type, "date")) {
                        value = "yyyy-MM-dd";
                    } else if (StrUtil.equals(type, "time")) {
                        value = "yyyy-MM-dd HH:mm:ss";
                    } else {
                        value = null;
                    }
                }
                // 字段对应的值
                Object obj = validateFiled.get(StrUtil.removePrefix(head, "*"));
                // A dictionary value at this index overwrites the format hint, so a bound column
                // shows values and never a hint.
                if (obj instanceof List) {
                    List refList = (List) obj;
                    if (i < refList.size()) {
                        value = refList.get(i);
                    }
                }
                data.add(value);
            }
            list.add(data);
        }
        return list;
    }

    /**
     * 导入数据
     *
     * @param successDataList
     * @return
     */
    @Override
    public int importData(List<Map<String, String>> successDataList) {
        // Each row maps column label to cell text. The counter rises for every row passed to
        // saveOrUpdate, and that count is returned.
        int i = 0;
        List<FormContentDetailVO> list = getFormContentDetail();
        Map<String, FormContentDetailVO> refFiled = getRefFiled();
        // Label to a map from dictionary display value to dictionary code, used to turn cell text
        // into codes.
        Map<String, Object> validateFiled = getValidateFiled(refFiled);

        for (Map<String, String> map : successDataList) {
            GreenChannelDataDTO greenChannelDataDTO = getFormDataDTO(map, refFiled, validateFiled, list);
            // The list always holds the two fixed fields, and each entry carries the resolved
            // form's id, so the first entry gives the form id for every row.
            if (CollUtil.isNotEmpty(list)) {
                greenChannelDataDTO.setFormId(list.get(0).getFormId());
            }
            greenChannelDataService.saveOrUpdate(greenChannelDataDTO);
            i++;
        }

        return i;
    }

    @Override
    public List<GreenChannelData> getFormDataList(Long stuId) {
        return greenChannelDataService.getFormDataByStuId(stuId);
    }

    /**
     * 获取导出表头
     *
     * @param fieldList
     * @return
     */
    @Override
    public List<List<String>> getExportListHeader(List<FormContentDetailVO> fieldList) {
        // Column order is four fixed identity columns, then one column per field in list order,
        // then six fixed student columns; getExportData must emit values in exactly this order.
        List<List<String>> headerList = new ArrayList<>();
        String[] headerNames1 = new String[]{"姓名", "学号", "考生号", "批次"};
        String[] headerNames2 = new String[]{"性别", "学生类别", "学院", "专业", "班级", "辅导员"};
        for (String s : headerNames1) {
            List<String> strList = new ArrayList<>();
            strList.add(s);
            headerList.add(strList);
        }

        if (CollUtil.isNotEmpty(fieldList)) {
            fieldList.stream().forEach(item -> {
                List<String> s1 = new ArrayList<>();
                s1.add(item.getFieldLabel());
                headerList.add(s1);
            });
        }

        for (String s : headerNames2) {
            List<String> strList = new ArrayList<>();
            strList.add(s);
            headerList.add(strList);
        }
        return headerList;
    }

    /**
     * 获取导出数据
     *
     * @param query
     * @param fieldList
     * @return
     */
    @Override
    public List<List<Object>> getExportListData(GreenChannelDataVO query, List<FormContentDetailVO> fieldList) {
        List<List<Object>> dataList = new ArrayList<>();
        // When no records match, only the header is written.
        List<GreenChannelDataVO> result = greenChannelDataService.selectGreenChannelData(null, query);
        if (CollUtil.isEmpty(result)) {
            return dataList;
        }
        result.stream().forEach(item -> {
            dataList.add(getExportData(item, fieldList));
        });
        return dataList;
    }

    @Override
    @SneakyThrows
    public R excelImport(MultipartFile file) {
        // The keys are namespaced by tenant, user and a random UUID, so separate imports never
        // share keys. Both keys go to the listener and straight back to the caller. The read runs
        // via runAsync on the common ForkJoin pool, so the response returns before parsing
        // finishes.
        BladeUser bladeUser = SecureUtil.getUser();
        InputStream inputStream = file.getInputStream();
        String simpleUUID = IdUtil.simpleUUID();
        String userKey = bladeUser.getTenantId() + ":" + bladeUser.getUserId();
        String errorKey = "errorKey:" + userKey + ":" + simpleUUID;
        String scheduleKey = "scheduleKey:" + userKey + ":" + simpleUUID;

        Map<String, String> map = new HashMap<>(2);
        map.put("errorKey", errorKey);
        map.put("scheduleKey", scheduleKey);

        // The user and form fields are resolved on the calling thread and passed to the listener
        // as values.
        List<FormContentDetailVO> formContentDetailVOList = this.getFormContentDetail();
        //读取excel
        InputStream finalInputStream = inputStream;
        GreenChannelDataExcelListener noModelTemplateListener = new GreenChannelDataExcelListener(map, bladeUser, formContentDetailVOList, this, iAgentClientService);
        CompletableFuture.runAsync(() -> {
            ExcelReader excelReader = EasyExcel.read(finalInputStream, noModelTemplateListener).build();
            // headRowNumber(0) treats no row as a header, so every row, the first included,
            // reaches the listener.
            ReadSheet readSheet = EasyExcel.readSheet(0).headRowNumber(0).build();
            try {
                excelReader.read(readSheet);
            } finally {
                // 这里千万别忘记关闭，读的时候会创建临时文件，不关闭会出现磁盘膨胀
                excelReader.finish();
            }
        });
        return R.data(map);
    }

    @Override
    public void exportData(HttpServletRequest request, HttpServletResponse response, List<FormContentDetailVO> fieldList, GreenChannelDataVO query) throws IOException {
        // Drops picture and upload fields plus the two fixed student fields; name and student
        // number already appear among the fixed identity columns.
        fieldList = fieldList.stream().filter(item -> !("picture".equals(item.getFieldType())
                || "upload".equals(item.getFieldType())
                || "stuId".equals(item.getFieldProp())
                || "stuName".equals(item.getFieldProp()))).collect(Collectors.toList());
        List<List<String>> headList = getExportListHeader(fieldList);
        List<List<Object>> list = getExportListData(query, fieldList);

        // The timestamp is added to the file name, so repeated exports get distinct names.
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");

        response.setCharacterEncoding("UTF-8");
        response.setHeader("content-Type", "application/vnd.ms-excel");
        String name = "绿色通道明细导出";
        // The name is URL-encoded because it holds non-ASCII text and is placed in a header value.
        name = URLEncoder.encode((name + date), "UTF-8") + ".xlsx";
        response.setHeader("Content-Disposition", "attachment;filename=" + name);
        // The sheet name states the number of data rows.
        EasyExcel.write(response.getOutputStream()).registerWriteHandler(new CustomCellWriteHandler()).head(headList)
            .sheet("共【" + list.size() + "】条数据")
            .doWrite(list);
    }

    /**
     * Mirrors getExportListHeader column by column; sex and student type codes are turned into
     * dictionary labels through BaseCache.
     */
    private List<Object> getExportData(GreenChannelDataVO item, List<FormContentDetailVO> fieldList) {
        List<Object> list = new ArrayList<>();
        list.add(item.getStudentName());
        list.add(item.getStudentNo());
        list.add(item.getCandidateNo());
        list.add(item.getBatchName());
        fieldList.stream().forEach(field -> {
            list.add(getFiledValue(item, field.getFieldProp()));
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
     * Uses the first data row whose formField equals prop. Its dataName (the display text kept at
     * import for dictionary fields) wins over the raw dataValue, and "" is returned when no row
     * matches. prop must be non-null.
     */
    private String getFiledValue(GreenChannelDataVO data, String prop) {
        List<GreenChannelData> list = data.getFormDataList();
        Optional<GreenChannelData> opt = list.stream().filter(item -> prop.equals(item.getFormField())).findFirst();
        if (opt.isPresent()) {
            GreenChannelData current = opt.get();
            return StrUtil.isNotBlank(current.getDataName()) ? current.getDataName() : current.getDataValue();
        } else {
            return "";
        }
    }

    /**
     * Each entry of the label-keyed row becomes one data row. refFiled must hold every label,
     * since modelField is dereferenced directly. For a dictionary-bound field the display text is
     * stored as dataName and the map entry is replaced by its code, so the later value reads see
     * the code.
     */
    private GreenChannelDataDTO getFormDataDTO(Map<String, String> map, Map<String, FormContentDetailVO> refFiled, Map<String, Object> validateFiled, List<FormContentDetailVO> list) {
        GreenChannelDataDTO greenChannelDataDTO = new GreenChannelDataDTO();
        List<GreenChannelData> dataList = new ArrayList<>();
        for (Map.Entry<String, String> entity : map.entrySet()) {
            GreenChannelData greenChannelData = new GreenChannelData();
            String key = entity.getKey();
            FormContentDetailVO modelField = refFiled.get(key);
            String refBind = modelField.getFieldBind();
            //字段绑定了字典时，将显示值转换为字典编码
            if (!StrUtil.hasBlank(refBind)) {
                //保存下显示数据
                String dataName = entity.getValue();
                greenChannelData.setDataName(dataName);
                //组织编码放回map
                Object obj = validateFiled.get(key);
                if (obj instanceof Map) {
                    Map refMap = (Map) obj;
                    // String.valueOf turns a display value that is not in the dictionary into the
                    // text "null", which then replaces the cell.
                    String ref = String.valueOf(refMap.get(entity.getValue()));
                    map.put(key, ref);
                }
            }
            // Labels are matched again against the field list to decide how the row is filled.
            for (FormContentDetailVO formContent : list) {
                if (key.equals(formContent.getFieldLabel())) {
                    //学生标识
                    if ("stuId".equals(formContent.getFieldProp())) {
                        greenChannelData.setFormField(formContent.getFieldProp());
                        // The student id cell, after any replacement above, is used to look up the
                        // student; when no student is found the DTO's studentId stays unset.
                        InfoVO infoVO = iAgentClientService.getStudentByParams(map.get(key));
                        if (ObjectUtil.isNotNull(infoVO)) {
                            greenChannelDataDTO.setStudentId(infoVO.getStudentId());
                        }
                    } else {
                        greenChannelData.setFormId(formContent.getFormId());
                        greenChannelData.setFormField(formContent.getFieldProp());
                        greenChannelData.setFieldType(formContent.getFieldType());
                        // Read from map after the replacement, so dictionary fields store the code
                        // here while dataName keeps the display text.
                        greenChannelData.setDataValue(map.get(formContent.getFieldLabel()));
                        greenChannelData.setCreateUser(AuthUtil.getUserId());
                        greenChannelData.setCreateTime(new Date());
                    }
                }
            }
            // The stuId and stuName rows are left out of the saved list. A cell whose label
            // matched no field keeps a null formField and is still added.
            if (!"stuId".equals(greenChannelData.getFormField()) && !"stuName".equals(greenChannelData.getFormField())){
                dataList.add(greenChannelData);
            }
        }
        greenChannelDataDTO.setDataList(dataList);
        return greenChannelDataDTO;
    }

    /**
     * 获取字段属性
     *
     * @return
     */
    private Map<String, FormContentDetailVO> getRefFiled() {
        // Keyed by field label, which is also the key used for imported cells; when labels repeat,
        // the later field wins.
        Map<String, FormContentDetailVO> maps = new HashMap<>();
        List<FormContentDetailVO> list = getFormContentDetail();
        if (list.isEmpty()) {
            log.error("字段配置为空！");
            return maps;
        }
        for (FormContentDetailVO detail : list) {
            maps.put(detail.getFieldLabel(), detail);
        }
        return maps;
    }

    /**
     * 获取枚举属性 List
     *
     * @param fieldMap
     * @return
     */
    private Map<String, Object> getValidateFiledForDict(Map<String, FormContentDetailVO> fieldMap) {
        // Label to the list of allowed display values. The business dictionary is tried first and
        // the system dictionary when that is empty; fields without a bind are left out.
        Map<String, Object> refMaps = new HashMap<>();
        for (Map.Entry<String, FormContentDetailVO> entity : fieldMap.entrySet()) {
            String key = entity.getKey();
            FormContentDetailVO modelField = entity.getValue();
            String bindType = modelField.getFieldBind();
            if (StrUtil.hasBlank(bindType)) {
                continue;
            }
            List<String> list = new ArrayList<>();
            list = DictBizCache.getValueList(bindType);
            if (CollUtil.isEmpty(list)) {
                list = DictCache.getValueList(bindType);
            }
            refMaps.put(key, list);
        }
        return refMaps;
    }

    /**
     * 获取枚举属性 Map
     *
     * @param fieldMap
     * @return
     */
    private Map<String, Object> getValidateFiled(Map<String, FormContentDetailVO> fieldMap) {
        // Same fallback as the list version, but each value maps display value to code for use
        // during import.
        Map<String, Object> refMaps = new HashMap<>();
        for (Map.Entry<String, FormContentDetailVO> entity : fieldMap.entrySet()) {
            String key = entity.getKey();
            FormContentDetailVO modelField = entity.getValue();
            String bindType = modelField.getFieldBind();
            if (StrUtil.hasBlank(bindType)) {
                continue;
            }
            Map<String, String> dictMap = new HashMap<>();
            // 先查业务字典，为空时再查系统字典
            dictMap = DictBizCache.getValueKeyMap(bindType);
            if (CollUtil.isEmpty(dictMap)) {
                dictMap = DictCache.getValueKeyMap(bindType);
            }
            refMaps.put(key, dictMap);
        }
        return refMaps;
    }

    /**
     * Required fields get a "*" prefix. Both fixed fields are required, so the template always
     * begins with the marked student id and name columns.
     */
    private List<String> getHeader() {
        // 获取实际导入的字段
        List<String> headList = new ArrayList<>();
        List<FormContentDetailVO> detailList = this.getFormContentDetail();
        detailList.stream().forEach(e -> {
            boolean isRequired = e.isFieldRequired();
            if (isRequired) {
                headList.add("*" + e.getFieldLabel());
            } else {
                headList.add(e.getFieldLabel());
            }
        });

        return headList;
    }

    /**
     * Builds the two fixed fields that head every field list; formConfig must be non-null because
     * its id is read here.
     */
    private List<FormContentDetailVO> getFormContentList(GreenChannelForm formConfig) {
        List<FormContentDetailVO> list = new ArrayList<>();
        FormContentDetailVO stuId = new FormContentDetailVO();
        stuId.setFieldProp("stuId");
        stuId.setFieldType("input");
        stuId.setFieldLabel("学生标识号(学号或考生号)");
        stuId.setFieldProp("stuId");
        stuId.setFieldRequired(true);
        stuId.setFormId(formConfig.getId());

        FormContentDetailVO stuName = new FormContentDetailVO();
        stuName.setFieldProp("stuName");
        stuName.setFieldType("input");
        stuName.setFieldLabel("姓名");
        stuName.setFieldRequired(true);
        stuName.setFormId(formConfig.getId());
        list.add(stuId);
        list.add(stuName);
        return list;
    }
}
