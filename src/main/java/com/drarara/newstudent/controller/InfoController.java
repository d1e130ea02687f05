/*
 * Serves the /info endpoints that query, edit, import and re-batch new-student records. Most
 * handlers delegate to IInfoService, and the write handlers clear the newstudent cache before the
 * write. Before parsing an Excel upload, importExcel gathers lookup maps for campuses, majors,
 * major levels, classes, grades and open batches from the Feign clients and IBatchService. It
 * hands them to InfoTemplateReadListener. Single-student reads enrich the service result:
 * green-channel status on the dorm view, and dictionary labels on the precise lookup. Some
 * handlers also evict one Redis entry keyed by an id.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.feign.IAreasClient;
import com.drarara.basedata.feign.IClassClient;
import com.drarara.basedata.feign.IMajorClient;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.Batch;
import com.drarara.newstudent.entity.Info;
import com.drarara.newstudent.excel.listener.InfoTemplateReadListener;
import com.drarara.newstudent.excel.template.InfoTemplate;
import com.drarara.newstudent.service.IAgentClientService;
import com.drarara.newstudent.service.IBatchService;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.vo.InfoDormVO;
import com.drarara.newstudent.vo.InfoPayVO;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.TutorVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 新生信息表 控制器层
 */
@RestController
@RequestMapping("/info")
@Api(value = "新生信息表", tags = "新生信息表接口")
@AllArgsConstructor
public class InfoController extends BladeController {

    /**
     * Logs the cache evictions in submit and clearCache.
     */
    private static final Logger log = LoggerFactory.getLogger(InfoController.class);

    private final IInfoService infoService;
    private final IMajorClient majorClient;
    private final IBatchService batchService;
    private final IClassClient classClient;
    private final IAreasClient areasClient;
    /**
     * Used only by getTutorList.
     */
    private final IAgentClientService iAgentClientService;

    /**
     * 详情
     */
    @ApiLog("详情 新生信息表")
    @GetMapping("/detail")
    @ApiOperation(value = "详情", notes = "传入id")
    @PreAuth("permissionAllV2()")
    public R<InfoVO> detail(Long id) {
        // Hutool's Assert throws IllegalArgumentException with this message when id is missing, so
        // the service is never called with null.
        Assert.notNull(id, "id 不能为空！");
        InfoVO one = infoService.getOneDetail(id);
        return R.data(one);
    }

    /**
     * 自定义分页
     */
    @ApiLog("自定义分页 新生信息表")
    @GetMapping("/list")
    @ApiOperation(value = "分页", notes = "传入info")
    @PreAuth("permissionAllV2()")
    public R<IPage<InfoVO>> list(InfoDTO info, Query query) {
        // The third argument, true, is passed unchanged to the service.
        IPage<InfoVO> pages = infoService.selectInfoPage(Condition.getPage(query), info, true);
        return R.data(pages);
    }

    /**
     * Returns only the ids of the students matching the filter, without paging, for callers that
     * act on a whole result set.
     */
    @PreAuth("permissionAllV2()")
    @ApiLog("根据条件获取 新生id")
    @GetMapping("/getIds")
    @ApiOperation(value = "分页", notes = "传入info")
    public R<List<Long>> getIds(InfoDTO info) {
        List<Long> ids = infoService.getIdByCondition(info);
        return R.data(ids);
    }

    /**
     * 新增或修改
     */
    @ApiLog("新增或修改 新生信息表")
    @PostMapping("/submit")
    @ApiOperation(value = "新增或修改", notes = "传入info")
    @PreAuth("permissionAllV2()")
    public R submit(@Valid @RequestBody InfoVO info) {
        //1、清除新生信息缓存
        if(Func.notNull(info.getId())){
            // An existing record has its cached single-record entry evicted before the save. A new
            // record, with a null id, skips this.
            log.info("清除新生信息缓存,studentId={}",info.getId());
            // The key is prefix plus id. For id 42 it is newstudent::info:one:id:42.
            String redisKey = "newstudent".concat("::").concat("info:").concat("one:id:") + info.getId();
            RedisCacheUtils.clearOne(redisKey);
        }
        // saveOrUpdateInfo decides between insert and update. Its boolean becomes the response
        // status.
        return R.status(infoService.saveOrUpdateInfo(info));
    }

    /**
     * 删除
     */
    @ApiLog("删除 新生信息表")
    @PostMapping("/remove")
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    @PreAuth("permissionAllV2()")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // The whole newstudent cache is cleared, not individual keys, because ids holds any number
        // of records in one string.
        CacheUtil.clear("newstudent");
        return R.status(infoService.deleteInfoByIds(ids));
    }

    /**
     * 批量修改账号
     */
    @ApiLog("批量修改账号")
    @PostMapping("/updateAccountBatch")
    @ApiOperation(value = "批量修改账号")
    @PreAuth("permissionAllV2()")
    public R updateAccountBatch(@ApiParam(value = "账号类型 1考生号 2身份证号 3学号", required = true) @RequestParam String accountType) {
        // accountType selects which value becomes the account: 1 exam number, 2 ID-card number, 3
        // student number. Cached student data is cleared first.
        CacheUtil.clear("newstudent");
        return R.status(infoService.updateAccountBatch(accountType));
    }

    @PostMapping("/importExcel")
    @PreAuth("permissionAllV2()")
    public R importExcel(String reqStuNo, @RequestParam("file") MultipartFile file) {
        // Both the basedata student cache and the newstudent cache are cleared before any rows are
        // imported.
        CacheUtil.clear("basedata:student");
        CacheUtil.clear("newstudent");
        // The current user supplies the tenant for the major-level lookup and is passed on to the
        // read listener.
        BladeUser user = AuthUtil.getUser();
        // Holds the named lookup maps for the listener. Each key is added only when its source
        // call succeeds with non-empty data. On failure or empty data the listener finds that key
        // absent rather than an empty map.
        Map<String, Map<String, String>> map = new HashMap<>();
        //封装校区
        Map<String, String> areasNameMap = new HashMap<>();
        List<Areas> areasList = new ArrayList<>();
        R<List<Areas>> areasListR = areasClient.getCampus(user);
        if (areasListR.isSuccess() && areasListR.getData() != null && areasListR.getData().size() > 0) {
            areasList = areasListR.getData();
            // Maps campus name to campus id as a string. If two campuses share a name, the later
            // one overwrites the earlier.
            areasList.forEach(areas -> areasNameMap.put(areas.getAreaName(), areas.getId().toString()));
            map.put("areasNameMap", areasNameMap);
        }
        //封装院系-专业名称-专业id map
        R<Map<String, String>> deptMajorListR = majorClient.getDeptMajorNameMap();
        if (deptMajorListR.isSuccess() && deptMajorListR.getData() != null && deptMajorListR.getData().size() > 0) {
            Map<String, String> deptMajorNameMap = deptMajorListR.getData();
            map.put("deptMajorNameMap", deptMajorNameMap);
        }
        //封装专业等级-专业等级名称-专业等级id map
        R<Map<String, String>> majorLevelListR = majorClient.getMajorLevelNameMap(user.getTenantId());
        if (majorLevelListR.isSuccess() && majorLevelListR.getData() != null && majorLevelListR.getData().size() > 0) {
            Map<String, String> majorLevelMap = majorLevelListR.getData();
            map.put("majorLevelMap", majorLevelMap);
        }
        //封装院系-专业名称-班级名称-院系专业班级id map
        R<Map<String, String>> deptMajorClassListR = classClient.getDeptMajorClassNameMap();
        if (deptMajorClassListR.isSuccess() && deptMajorClassListR.getData() != null && deptMajorClassListR.getData().size() > 0) {
            Map<String, String> deptMajorClassNameMap = deptMajorClassListR.getData();
            map.put("deptMajorClassNameMap", deptMajorClassNameMap);
        }

        //封装班级-年级map
        R<Map<String, String>> classIdGradeMapR = classClient.getClassIdGradeMap();
        if (classIdGradeMapR.isSuccess() && classIdGradeMapR.getData() != null && classIdGradeMapR.getData().size() > 0) {
            Map<String, String> classIdGradeMap = classIdGradeMapR.getData();
            map.put("classIdGradeMap", classIdGradeMap);
        }

        //封装批次名称、批次id map
        Map<String, String> batchNameMap = new HashMap<>();
        // Only batches that are not closed are offered. The map runs from batch name to id string,
        // and with duplicate names the later batch wins.
        List<Batch> batchList = batchService.getUnclosedBatchList();
        if (batchList != null && batchList.size() > 0) {
            batchList.forEach(batch -> batchNameMap.put(batch.getBatchName(), batch.getId().toString()));
            map.put("batchNameMap", batchNameMap);
        }

        // 学号是否必填
        Boolean requiredStudentNo;
        // Only the exact string 1 makes the student number mandatory. Null, empty or any other
        // value leaves it optional.
        if("1".equals(reqStuNo)){
            requiredStudentNo=Boolean.TRUE;
        }else {
            requiredStudentNo=Boolean.FALSE;
        }
        //更改校验模板
        InfoTemplate.changeTemplate(requiredStudentNo);
        InfoTemplateReadListener infoTemplateReadListener = new InfoTemplateReadListener(user, infoService,requiredStudentNo, map);
        // ExcelImportUtils drives the upload through the listener. Its R is returned as is.
        return ExcelImportUtils.importExcel(file, infoTemplateReadListener, new InfoTemplate());
    }

    /**
     * 手动更新批次预览
     */
    @ApiLog("手动更新批次预览")
    @GetMapping("/manualSetBatchPreview")
    @ApiOperation(value = "手动更新批次预览")
    @PreAuth("permissionAllV2()")
    public R manualSetBatchPreview(InfoDTO info) {
        // The preview only counts the students whose batch could change. It neither writes nor
        // touches the cache.
        int count = infoService.getCanChangeBatchCount(info);
        return R.data(count);
    }

    /**
     * 手动更新批次
     */
    @ApiLog("手动更新批次")
    @PostMapping("/manualSetBatch")
    @ApiOperation(value = "手动更新批次")
    @PreAuth("permissionAllV2()")
    public R manualSetBatch(@ApiParam(value = "手动更新批次", required = true) @RequestBody InfoDTO info) {
        // The cache is cleared before the batch change.
        CacheUtil.clear("newstudent");
        //获取可以变更批次的学生信息
        List<InfoVO> infoList = infoService.getCanChangeBatchList(info);
        //变更批次
        int count = infoService.manualSetBatch(info.getBatchId(), infoList);
        // The number of students whose batch was changed is returned. The students are the ones
        // the service's getCanChangeBatchList returns for the same filter, moved to
        // info.getBatchId().
        return R.data(count);

    }

    @PreAuth("permissionAllV2()")
    @ApiLog("获取入学年份")
    @GetMapping("/getEnrollmentYearList")
    @ApiOperation(value = "获取入学年份", notes = "")
    public R getEnrollmentYearList() {
        // Returns the enrollment years as the service lists them.
        List<String> enrollmentYearList = infoService.getEnrollmentYearList();
        return R.data(enrollmentYearList);
    }


    @PreAuth("permissionAllV2()")
    @ApiLog("获取新生住宿信息")
    @GetMapping("/getInfoDorm")
    @ApiOperation(value = "获取新生住宿信息", notes = "传studentId")
    public R getInfoDorm(@RequestParam("studentId") Long studentId) {

        //1、获取新生住宿信息
        InfoDormVO infoDormVO = infoService.getInfoDormByStudentId(studentId);

        //2、判断当前学生是否有绿色通道信息
        Boolean isPass = infoService.checkGreenChannel(studentId);
        // Boolean.TRUE.equals treats a null result like false, so the flag is 1 only for an
        // explicit true and 0 otherwise.
        if (Boolean.TRUE.equals(isPass)) {
            infoDormVO.setIsPassGreenChannel("1");
        } else {
            infoDormVO.setIsPassGreenChannel("0");
        }

        return R.data(infoDormVO);

    }

    @PreAuth("permissionAllV2()")
    @ApiLog("获取新生缴费信息")
    @GetMapping("/getInfoPay")
    @ApiOperation(value = "获取新生缴费信息", notes = "传studentId")
    public R getInfoPay(@RequestParam("studentId") Long studentId) {

        //1、获取新生缴费信息
        InfoPayVO infoPayVO = infoService.getInfoPayByStudentId(studentId);

        //2、判断当前学生是否有绿色通道信息
        infoService.checkGreenChannel(studentId);

        return R.data(infoPayVO);


    }

    /**
     * 删除缓存
     */
    @ApiLog("删除缓存")
    @PostMapping("/clearCache")
    @ApiOperation(value = "删除缓存", notes = "传入ids")
    @PreAuth("permissionAllV2()")
    public R clearCache() {
        // The id comes from the logged-in user, not from a request parameter.
        Long currentId = AuthUtil.getUserId();

        log.info("清除新生信息缓存,currentId={}",currentId);
        // The key has the same shape as in submit. With user id 7 it is newstudent::info:one:id:7.
        String redisKey = "newstudent".concat("::").concat("info:").concat("one:id:") + currentId;
        RedisCacheUtils.clearOne(redisKey);
        return R.status(true);
    }


    /**
     * 将入学信息迁移至学生入学信息表
     *
     * @param tenantId 租户id
     * @return R
     */
    @PostMapping("/migrate")
    @ApiOperation(value = "迁移入学信息至学生入学信息表")
    @PreAuth("permissionAllV2()")
    public R migrate(@RequestParam String tenantId) {
        // A blank tenant id falls back to the fixed id 000000 before the migration runs.
        if (StrUtil.isBlank(tenantId)) {
            tenantId = "000000";
        }
        return R.data(infoService.migrate(tenantId));
    }

    /**
     * 港澳台新生信息分页
     */
    @GetMapping("/gat/page")
    @ApiOperation(value = "港澳台新生信息分页", notes = "传入info")
    @PreAuth("permissionAllV2()")
    public R<IPage<InfoVO>> getGATInfoList(InfoDTO info, Query query) {
        IPage<InfoVO> pages = infoService.queryGATInfoPage(Condition.getPage(query), info, true);
        return R.data(pages);
    }

    /**
     * 快捷查询新生信息列表
     */
    @GetMapping("/queryKey")
    @ApiOperation(value = "获取新生信息列表", notes = "快捷查询")
    @PreAuth("permissionAllV2()")
    public R<List<InfoVO>> getNewStudentInfoByQueryKey(String queryKey, String isCurrent) {
        List<InfoVO> listByCondition = infoService.getNewStudentInfoByQueryKey(queryKey, isCurrent);
        return R.data(listByCondition);
    }

    /**
     * 快捷查询权限内新生列表
     */
    @GetMapping("/getScopeStuListByQueryKey")
    @ApiOperation(value = "业务老师用 获取权限内新生列表", notes = "快捷查询")
    @PreAuth("permissionAllV2()")
    public R getScopeStuListByQueryKey(String queryKey) {
        List<InfoVO> listByCondition = infoService.getScopeStuListByQueryKey(queryKey);
        return R.data(listByCondition);
    }

    /**
     * 精确查询
     */
    @GetMapping("/queryNewstudentPrecise")
    @ApiOperation(value = "获取新生信息 精确查询", notes = "精确查询")
    @PreAuth("permissionAllV2()")
    public R<InfoVO> getListByQueryPrecise(String queryKey) {
        // A blank key returns null data without querying the service.
        if (StrUtil.isBlank(queryKey)) {
            return R.data(null);
        }
        InfoDTO info = new InfoDTO();
        info.setQueryKey(queryKey);
        List<InfoVO> list = infoService.getNewstudentListByQueryPrecise(info);
        InfoVO infoVO = null;
        // When several records match, only the first is returned. Each label is looked up only
        // when its code is non-blank: sex in the sex dictionary, ID type in certificate_type,
        // student type in student_type.
        if (CollectionUtil.isNotEmpty(list)) {
            infoVO = list.get(0);
            if (StrUtil.isNotBlank(infoVO.getSex())) {
                infoVO.setSexName(DictCache.getValue("sex", infoVO.getSex()));
            }
            if (StrUtil.isNotBlank(infoVO.getIdType())) {
                infoVO.setIdTypeName(DictCache.getValue("certificate_type", infoVO.getIdType()));
            }
            if (StrUtil.isNotBlank(infoVO.getStudentType())) {
                infoVO.setStudentTypeName(DictCache.getValue("student_type", infoVO.getStudentType()));
            }
        }
        return R.data(infoVO);
    }

    /**
     * 获取新生年级字典数据
     */
    @PreAuth("permissionAllV2()")
    @GetMapping("getGradeDict")
    @ApiOperation(value = "获取新生年级字典数据")
    public R<List<Map<String, String>>> getGradeDict() {
        return R.data(infoService.queryGradeDict());
    }

    /**
     * 更换专业
     */
    @PreAuth("permissionAllV2()")
    @PostMapping("changeMajor")
    @ApiOperation(value = "更换专业")
    public R<Boolean> changeMajor(@RequestBody Info info) {
        // Both the student id and the target major id are required. A missing one throws
        // IllegalArgumentException before the service runs.
        Assert.notNull(info.getStudentId(), "学生 id 不能为空");
        Assert.notNull(info.getRegisterMajorId(), "专业 id 不能为空");
        return R.status(infoService.changeMajor(info));
    }

    /**
     * 获取新生年龄列表
     *
     * @param schoolYear 学年
     * @return R<List<String>>
     */
    @PreAuth("permissionAllV2()")
    @ApiLog("获取新生年龄列表")
    @GetMapping("/getAgeList")
    @ApiOperation(value = "获取新生年龄列表", notes = "可传入学年")
    public R<List<String>> getAgeList(String schoolYear) {
        // schoolYear may be omitted and is passed to the service as received.
        return R.data(infoService.getAgeList(schoolYear));
    }


    /**
     * 获取辅导员列表
     */
    @ApiLog("获取辅导员列表")
    @GetMapping("/getTutorList")
    @ApiOperation(value = "获取辅导员列表")
    @ApiEncryptAes
    public R<List<TutorVO>> getTutorList(InfoDTO info) {
        // The filter is handed to IAgentClientService, and the tutor list is returned as the data.
        return R.data(iAgentClientService.getTutorList(info));
    }

}
