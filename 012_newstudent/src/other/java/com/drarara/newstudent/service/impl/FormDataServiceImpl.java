/*
 * Stores and reads students' answers to collection forms, one FormData row per form field, and
 * lets staff query, export and remove them. Student saves check row ownership, write plain and
 * dynamic rows, and after commit start an async copy of mapped fields into the student info
 * tables, logging each field. The attachment statistics and zip download first resolve a set of
 * student ids, then read picture and upload rows and look up their file records. Export header and
 * export data are built separately but in the same column order. Flow saves and removals tie form
 * rows to flow applications through the row's recordId.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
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
 * @Description : 采集表单数据Service实现类
 */
@Service
public class FormDataServiceImpl extends BasicServiceImpl<FormDataMapper, FormData> implements IFormDataService {
    /**
     * Used only by the async sync path to trace progress and per-field failures.
     */
    private final static Logger log = LoggerFactory.getLogger(FormDataServiceImpl.class);

    /**
     * Injected as a lazy proxy, so the real bean is looked up on first use in saveData rather than
     * when this service is built.
     */
    @Lazy
    @Autowired
    private IServiceConfigService serviceConfigService;
    @Autowired
    private IFormDataChildService formDataChildService;
    @Autowired
    private IAgentClientService agentClientService;
    /**
     * The injected response and request are the current request's objects, which downloadZip hands
     * to the zip writer.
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
     * Used by removeData to delete the flow application linked to a student's recordId.
     */
    @Autowired
    private IFlowApplyV2Client flowApplyClient;

    /**
     * @Description 更多查询页面列表
     */
    @Override
    public IPage<FormDataVO> selectFormDataPage(IPage<FormDataVO> page, FormDataVO formData) {
        // Passing the page makes getFormDataList run the paged query, and each returned row
        // already carries that student's form rows.
        List<FormDataVO> resList = getFormDataList(formData, page);

        return page.setRecords(resList);
    }

    /**
     * 查询列表数据，并填充每位学生的表单数据
     *
     * @param formData 查询条件
     * @param page     分页参数，为空时不分页
     * @return 列表数据
     */
    private List<FormDataVO> getFormDataList(FormDataVO formData, IPage<FormDataVO> page) {
        // Wraps the keyword for a LIKE match. The caller's query object is changed in place.
        if (StrUtil.isNotBlank(formData.getQueryKey())) {
            formData.setQueryKey("%" + formData.getQueryKey() + "%");
        }
        List<FormDataVO> result = null;
        // A null page means the full unpaged list, which is how the export path calls this.
        if (page == null) {
            result = baseMapper.getDetailList(formData);
        } else {
            result = baseMapper.getDataPage(page, formData);
        }
        //学生的表单数据
        result.stream().forEach(item -> {
            List<FormData> formDetail = this.list(Wrappers.<FormData>lambdaQuery()
                    .eq(FormData::getFormId, formData.getFormId())
                    .eq(FormData::getStudentId, item.getId()));

            item.setFormDataList(formDetail);
        });

        return result;
    }

    /**
     * @Description 学生--保存采集表单信息
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public R saveData(FormDataDTO formData) {
        // The user id is checked against -1, and Assert throws IllegalArgumentException on that
        // value before anything is read or written.
        Long studentId = AuthUtil.getUserId();
        Assert.isTrue(studentId != -1, "用户身份获取失败");
        ServiceConfig formConfig = serviceConfigService.getById(formData.getFormId());
        //非表单类型,返回失败
        if (formConfig != null && "4".equals(formConfig.getServiceType())) {
            //recordId 用id代替
            Long recordId = IdWorker.getId();
            Date now = new Date();

            // Items with a blank formField are dropped. Kept items are changed in place and
            // stamped with the form, the student and the not-deleted flag.
            List<FormDataWithChildVO> dataList = formData.getDataList().stream()
                    .filter(item -> StrUtil.isNotBlank(item.getFormField()))
                    .map(item -> {
                        item.setFormId(formData.getFormId());
                        item.setStudentId(studentId);
                        item.setIsDeleted(0);
                        // A null id means the row will be inserted, so only new rows get create
                        // stamps and only existing rows get update stamps.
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

            // 已有记录只允许更新本人在该表单下的数据
            List<Long> existingIds = dataList.stream()
                    .map(FormData::getId)
                    .filter(Objects::nonNull)
                    .distinct()
                    .collect(Collectors.toList());
            if (CollUtil.isNotEmpty(existingIds)) {
                int ownCount = this.count(Wrappers.<FormData>lambdaQuery()
                        .in(FormData::getId, existingIds)
                        .eq(FormData::getFormId, formData.getFormId())
                        .eq(FormData::getStudentId, studentId));
                if (ownCount != existingIds.size()) {
                    return R.fail("表单数据获取失败，无法保存");
                }
            }

            // 非动态表单
            List<FormData> otherList = dataList.stream().filter(item -> !EnumFieldType.DYNAMIC.getType().equals(item.getFieldType()))
                    .collect(Collectors.toList());
            this.saveOrUpdateBatch(otherList);
            // 动态表单
            dataList.stream().filter(item -> EnumFieldType.DYNAMIC.getType().equals(item.getFieldType()))
                    .forEach(item -> {
                        this.saveOrUpdate(item);
                        formDataChildService.saveChild(item.getId(), item.getChildDataList());
                    });

            // Sync is started only after the save has committed.
            if (TransactionSynchronizationManager.isSynchronizationActive()) {
                TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                    @Override
                    public void afterCommit() {
                        sync(formData.getFormId(), studentId);
                    }
                });
            } else {
                sync(formData.getFormId(), studentId);
            }

            return R.status(true);
        } else {
            return R.fail("表单配置获取失败，无法保存");
        }
    }

    /**
     * @Description 学生端--获取采集表单信息
     */
    @Override
    public List<FormDataWithChildVO> getMyFormData(Long formId) {
        // Same identity check as saveData. Only the caller's own rows for the form are returned.
        Long userId = AuthUtil.getUserId();
        Assert.isTrue(userId != -1, "用户身份获取失败");
        List<FormData> dataList = this.list(Wrappers.<FormData>lambdaQuery()
                .eq(FormData::getFormId, formId)
                .eq(FormData::getStudentId, userId));

        List<FormDataWithChildVO> resList = new ArrayList<>();
        dataList.stream().forEach(item -> {
            // Each row is copied into a view object. Only dynamic-type rows get their child rows
            // loaded, and the others leave childDataList unset.
            FormDataWithChildVO dataWithChild = BeanUtil.copyProperties(item, FormDataWithChildVO.class);
            if (EnumFieldType.DYNAMIC.getType().equals(item.getFieldType())) {
                // 动态表单--查询子级表单
                List<FormDataChild> childDataList = formDataChildService.getChildListByDataId(item.getId());
                dataWithChild.setChildDataList(childDataList);
            }

            resList.add(dataWithChild);
        });

        return resList;
    }

    /**
     * 查询对应的附件类表单数据（采集类型为 upload和 picture）
     *
     * @param id     表单id
     * @param ids    用户id
     * @return
     */
    private List<FormData> getFileDataList(Long id, List<Long> ids) {
        // Only picture or upload rows with a non-null value are returned. Their dataValue is later
        // split by Func.toStrList into attachment record ids.
        return this.list(Wrappers.<FormData>lambdaQuery()
                .eq(FormData::getFormId, id)
                .in(FormData::getStudentId, ids)
                .isNotNull(FormData::getDataValue)
                .and(x -> {
                    x.eq(FormData::getFieldType, "picture")
                            .or()
                            .eq(FormData::getFieldType, "upload");
                }));

    }

    /**
     * 获取附件数量和大小统计
     *
     * @param formData
     */
    @Override
    public R<Map<String, String>> getCntAttachment(FormDataVO formData) {
        //获取数据对应的 用户id
        List<Long> ids = new ArrayList<>();
        // Student ids come either from the filtered detail query or from the explicit comma list.
        // A non-numeric entry in that list throws NumberFormatException.
        if (StrUtil.isBlank(formData.getIds())) {
            if (StrUtil.isNotBlank(formData.getQueryKey())) {
                formData.setQueryKey("%" + formData.getQueryKey() + "%");
            }
            List<FormDataVO> list = baseMapper.getDetailList(formData);
            if (!list.isEmpty()) {
                ids = list.stream().map(FormDataVO::getId).collect(Collectors.toList());
            }
        } else {
            String[] idsStr = formData.getIds().split(",");
            ids = Arrays.stream(idsStr).map(s -> Long.parseLong(s.trim())).collect(Collectors.toList());
        }

        //学生人数
        String studentCount = "";
        //附件数量
        String attachCount = "";
        //未上传附件人数
        String noneAttachCount = "";
        //附件大小
        String attachSizeCount = "";
        // With no ids, all four statistics stay empty strings rather than "0".
        if (CollUtil.isNotEmpty(ids)) {
            //根据用户id和表单id，获取数据
            List<FormData> fileDataList = getFileDataList(formData.getFormId(), ids);
            //上传了附件的人
            Map<Long, List<FormData>> mapHasRecord = fileDataList.stream().collect(Collectors.groupingBy(FormData::getStudentId));
            //所有的附件id
            List<String> recordIds = fileDataList.stream().map(item -> Func.toStrList(item.getDataValue()))
                    .flatMap(Collection::stream)
                    .distinct()
                    .collect(Collectors.toList());
            //获取所有记录
            List<Record> records = agentClientService.getRecordByIds(recordIds);
            //容量Size
            Long sizeRecord = records.stream().mapToLong(item -> Objects.isNull(item.getFileSize())?0:item.getFileSize()).sum();
            studentCount = String.valueOf(ids.size());
            attachCount = String.valueOf(recordIds.size());
            // For example, 10 selected students and 7 with attachment rows give 3.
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
     * @Description 采集信息管理--批量导出附件(压缩zip文件导出所有)
     */
    @Override
    public void downloadZip(FormDataVO formData) {
        //获取数据对应的 用户id
        List<Long> ids = new ArrayList<>();
        // Resolves student ids the same way as getCntAttachment.
        if (StrUtil.isBlank(formData.getIds())) {
            if (StrUtil.isNotBlank(formData.getQueryKey())) {
                formData.setQueryKey("%" + formData.getQueryKey() + "%");
            }
            List<FormDataVO> list = baseMapper.getDetailList(formData);
            if (!list.isEmpty()) {
                ids = list.stream().map(FormDataVO::getId).collect(Collectors.toList());
            }
        } else {
            String[] idsStr = formData.getIds().split(",");
            ids = Arrays.stream(idsStr).map(s -> Long.parseLong(s.trim())).collect(Collectors.toList());
        }
        if (CollUtil.isNotEmpty(ids)) {
            List<FormData> fileDataList = getFileDataList(formData.getFormId(), ids);
            List<Map<String, String>> mapList = new ArrayList<>();
            // Does one remote record lookup per form row. FileUtil builds zip entries using the
            // requested name type and the row's student id.
            fileDataList.stream().forEach(item -> {
                List<Record> records = agentClientService.getRecordByIds(Func.toStrList(item.getDataValue()));
                mapList.addAll(FileUtil.getListZip(records, formData.getNameType(), item.getStudentId()));
            });
            // Throws IllegalArgumentException when the selected students have no downloadable
            // file, so no zip is written.
            Assert.notEmpty(mapList, "指定范围内无可下载附件");
            FileUtil.zipUrlToFile(mapList, request, response);

        } else {
            // ids is empty here, so this always throws with the same message.
            Assert.notEmpty(ids, "指定范围内无可下载附件");
        }

    }

    /**
     * @Description 采集信息管理--导出列表的表头
     */
    @Override
    public List<List<String>> getExportListHeader(FormDataVO query, List<FormFieldVO> fieldList) {
        // 按table顺序
        List<List<String>> headerList = new ArrayList<>();
        // Column order is four base headers, then one per field label in fieldList order, then
        // five tail headers. getExportData must add cells in exactly this order.
        final String[] baseHeaders = new String[]{"姓名", "学号", "考生号", "批次"};
        final String[] tailHeaders = new String[]{"性别", "学生类别", "学院", "专业", "班级"};
        // Each column header is a one-element list, giving a single header row.
        for (String s : baseHeaders) {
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
        for (String s : tailHeaders) {
            List<String> strList = new ArrayList<>();
            strList.add(s);
            headerList.add(strList);
        }
        return headerList;

    }

    /**
     * @Description 采集信息管理--导出列表的数据
     */
    @Override
    public List<List<Object>> getExportListData(FormDataVO query, List<FormFieldVO> fieldList) {
        List<List<Object>> dataList = new ArrayList<>();
        // Loads the unpaged list with form rows attached. An empty result gives an empty list with
        // no header-only rows.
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
     * @Description 流程--表单保存
     */
    @Override
    @Transactional
    public R flowFormData(Map<String, Object> applyMap) {
        // Only "add" and "edit" are saved; any other or missing type returns failure.
        String type = (String) applyMap.get("type");
        if ("add".equals(type) || "edit".equals(type)) {
            return saveFlowFormData(applyMap, type);
        } else {
            return R.fail("保存失败");
        }
    }

    /**
     * @Description 流程--保存表单
     */
    private R saveFlowFormData(Map<String, Object> applyMap, String type) {
        // Converts the untyped formData map into the DTO that saveData takes.
        ObjectMapper objectMapper = new ObjectMapper();
        FormDataDTO formDataDto = objectMapper.convertValue(applyMap.get("formData"), FormDataDTO.class);
        //类型为add时表示新增表单，需要判断是否存在数据 已存在则不可再添加,定制只能一个人申请一条
        if ("add".equals(type)) {
            //1、判断是否存在此表单数据
            int count = this.count(Wrappers.<FormData>lambdaQuery()
                    .eq(FormData::getFormId, applyMap.get("formId"))
                    .eq(FormData::getStudentId, applyMap.get("studentId")));
            //2、存在则不可再保存表单
            if (count > 0) {
                return R.fail("申请重复,一名学生只允许有一条(”申请中“或”申请通过“)信息！");
            }
        }

        //保存表单
        if (saveData(formDataDto).isSuccess()) {
            //保存成功需要返回 表单recordId
            List<FormData> resList = this.list(Wrappers.<FormData>lambdaQuery()
                    .eq(FormData::getStudentId, applyMap.get("studentId"))
                    .eq(FormData::getFormId, applyMap.get("formId")));
            // The recordId of the first stored row is returned as the application's table id. If
            // no row is found, the call reports failure.
            if (CollUtil.isNotEmpty(resList)) {
                return R.data(resList.get(0).getRecordId());
            }
        }
        return R.fail("申请失败");
    }


    /**
     * 获取导出数据
     */
    private List<Object> getExportData(FormDataVO item, List<FormFieldVO> fieldList) {
        // Builds one export row in the same column order as getExportListHeader.
        List<Object> list = new ArrayList<>();
        list.add(item.getStudentName());
        list.add(item.getStudentNo());
        list.add(item.getCandidateNo());
        list.add(item.getBatchName());
        // One cell per configured field, read from the rows getFormDataList attached.
        fieldList.stream().forEach(field -> list.add(getFiledValue(item, field.getProp())));
        // Sex and student type codes are turned into dictionary labels through BaseCache.
        list.add(BaseCache.getDictSysAndBiz("sex", item.getSex()));
        list.add(BaseCache.getDictSysAndBiz("student_type", item.getStudentType()));
        list.add(item.getDeptName());
        list.add(item.getMajorName());
        list.add(item.getClassName());

        return list;
    }

    /**
     * 获取某字段值
     */
    private String getFiledValue(FormDataVO data, String prop) {
        // Takes the first row whose formField equals prop. It prefers dataName and falls back to
        // dataValue when the name is blank, so a blank name with value "A" yields "A". With no
        // matching row, the cell is an empty string.
        List<FormData> list = data.getFormDataList();

        Optional<FormData> opt = list.stream().filter(item -> prop.equals(item.getFormField())).findFirst();
        if (opt.isPresent()) {
            FormData current = opt.get();
            return StrUtil.isNotBlank(current.getDataName()) ?
                    current.getDataName() : current.getDataValue();
        }

        return "";
    }

    /**
     * 查询撤回次数及表单撤回配置
     *
     * @param id 采集记录id
     * @return
     */

    @Override
    public R<Map<String, String>> recallCount(String id) {
        Map<String, String> resultMap = new HashMap<>();
        // The recall count and the owning form are both resolved from the collection record id.
        int count = iCollectConfigService.selectRecallCount(id);
        //根据采集记录id查询出对应表单
        String formId = iCollectConfigService.getFormByRecordId(id);
        //根据表单id查询表单是否能撤回
        CollectConfig collectConfig = iCollectConfigService.getOne(Wrappers.<CollectConfig>lambdaQuery()
                .eq(CollectConfig::getFormId, formId));
        // recallNum and isEnable are added only when the form has a collect config, while
        // recallCount is always present.
        if (ObjectUtil.isNotNull(collectConfig))
        {
            resultMap.put("recallNum", collectConfig.getRecallNum());
            resultMap.put("isEnable", collectConfig.getIsEnable());
        }
        resultMap.put("recallCount", String.valueOf(count));
        return R.data(resultMap);

    }

    /**
     * 开启异步同步调用
     *
     * @param formId    {@link Long} 表单 id
     * @param studentId {@link Long} 学生 id
     * @return void
     */
    @Override
    public void sync(Long formId, Long studentId) {
        // runAsync with no executor runs on the common ForkJoinPool, so the caller returns at once
        // and never sees errors from this block.
        CompletableFuture.runAsync(() -> {
            log.info("------ 异步执行 采集数据同步 ------");
            List<SyncFieldDTO> syncFieldList = baseMapper.getSyncFieldList(formId, studentId);
            log.info("------ 采集数据同步 - 拟同步数据条数：{}", syncFieldList.size());
            // Each field is synced and logged on its own, so one failure does not stop the rest.
            syncFieldList.stream().forEach(item -> syncField(item, studentId));
            log.info("------ 采集数据同步 完成 ------");
        });
    }

    /**
     * 同步字段信息
     *
     * @param field {@link SyncFieldDTO} 字段对象维度信息
     * @return void
     */
    private void syncField(SyncFieldDTO field, Long studentId) {
        // Status starts as "0" and stays so unless the compare or update below succeeds.
        String syncStatus = "0";
        String remark = StrUtil.EMPTY;
        String oldData = StrUtil.EMPTY;

        try {
            // The current stored value is read first so it can be compared and written to the log.
            oldData = baseMapper.getInfoData(studentId, field);
            // A date field's value must be a whole-number string read as seconds and multiplied by
            // 1000, so "1700000000" becomes 1700000000000 ms. Old and new values are then
            // formatted with the same pattern so the equality test compares like text.
            if (EnumFieldType.DATE.getType().equals(field.getDbFieldType())) {
                if (!NumberUtil.isLong(field.getDataValue())) {
                    throw new ServiceException("拟同步时间日期字段格式错误，非时间戳");
                }
                Date oldDate = DateUtil.parse(oldData, "yyyy-MM-dd HH:mm:ss");
                Date newDate = new Date(Long.parseLong(field.getDataValue()) * 1000);
                field.setDateValue(newDate);
                oldData = DateUtil.format(oldDate, "yyyy-MM-dd HH:mm:ss");
                field.setDataValue(DateUtil.format(newDate, "yyyy-MM-dd HH:mm:ss"));
            }
            // An unchanged value counts as success without any update.
            if (Objects.equals(oldData, field.getDataValue())) {
                syncStatus = "1";
                remark = "拟更新值同原始值一致";
            } else {
                // The sync counts as successful only when at least one row was updated.
                int cnt = baseMapper.updateInfo(studentId, field);
                syncStatus = cnt > 0 ? "1" : "0";
            }
        } catch (Exception e) {
            remark = (e.getMessage());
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
     * 检查该采集项中是否已有采集记录
     *
     * @param formId {@link Long} 表单 id
     * @return boolean
     */
    @Override
    public boolean checkDataByFormId(Long formId) {
        // True when any row, from any student, exists for the form.
        int cnt = this.count(Wrappers.<FormData>lambdaQuery().eq(FormData::getFormId, formId));

        return cnt > 0;
    }

    /**
     * 删除采集记录，并集成提交申请，删除申请数据
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean removeData(Long formId, Long studentId) {
        // 删除表单数据，每位学生只可能有一条记录
        Wrapper<FormData> queryWrapper = Wrappers.<FormData>lambdaQuery()
                .eq(FormData::getFormId, formId)
                .eq(FormData::getStudentId, studentId);
        // Only the first row's recordId is used to find the flow application.
        List<FormData> dataList = this.list(queryWrapper);
        // No rows counts as success, and nothing else is touched.
        if (CollUtil.isEmpty(dataList)) {
            return true;
        }

        FormData data = dataList.get(0);
        formDataChildService.removeChild(formId, studentId);
        //删除流程记录
        R<Boolean> res = flowApplyClient.removeApplyByTableId(data.getRecordId());
        // The flow call must succeed, and its data must not be FALSE; null data is accepted.
        if (res.isSuccess() && !Boolean.FALSE.equals(res.getData())) {
            return this.remove(queryWrapper);
        } else {
            // Marks the surrounding transaction rollback-only, so deletes done in it are undone,
            // and returns false instead of throwing.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }

}
