/*
 * Manages new-student records: a local Info row per student holds enrolment-stage data such as
 * batch, register major and class, and status, and it shares its id with the student record kept
 * by the remote student service. List queries first normalise an InfoDTO in place: they wrap fuzzy
 * keys in %, split batch ids and widen departments to their children. They then call the mapper
 * and may enrich each row through fillInfoVOList. Saving, Excel import, registration and deletion
 * call a remote client first and change Info only when that call succeeds; otherwise they throw
 * ServiceException so transactional methods roll back. Dorm, teacher and bed data come from
 * dataset queries and from an HTTP endpoint whose base URL is a system parameter.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DatePattern;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.dto.StudentDTOBatch;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.DataTransaction;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.basedata.excel.utils.DesensitizationUtils;
import com.drarara.basedata.feign.IAreasClient;
import com.drarara.basedata.feign.IClassClient;
import com.drarara.basedata.feign.IDataTransactionClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.util.ConvertIdCardxUtil;
import com.drarara.basedata.util.RemarkUtil;
import com.drarara.basedata.vo.StuNosVO;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.Batch;
import com.drarara.newstudent.entity.Info;
import com.drarara.newstudent.entity.MajorTransaction;
import com.drarara.newstudent.excel.template.InfoTemplate;
import com.drarara.newstudent.mapper.InfoMapper;
import com.drarara.newstudent.service.IAgentClientService;
import com.drarara.newstudent.service.IBatchService;
import com.drarara.newstudent.service.IDeptGateService;
import com.drarara.newstudent.service.IEnrolIntentService;
import com.drarara.newstudent.service.IGreenChannelService;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.service.IMajorTransactionService;
import com.drarara.newstudent.service.IPayService;
import com.drarara.newstudent.util.FunctionUtil;
import com.drarara.newstudent.vo.BatchVO;
import com.drarara.newstudent.vo.CountVO;
import com.drarara.newstudent.vo.InfoDormVO;
import com.drarara.newstudent.vo.InfoPayVO;
import com.drarara.newstudent.vo.InfoStatusVO;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.RegisterSortVO;
import com.drarara.newstudent.vo.StudentMatterVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 新生信息服务实现类
 *
 */
@Service
@Slf4j
@AllArgsConstructor
public class InfoServiceImpl extends BasicServiceImpl<InfoMapper, Info> implements IInfoService {

    private final IBatchService batchService;
    private final IPayService payService;
    private final IMajorTransactionService majorTransactionService;
    private final IDeptGateService deptGateService;
    private final IEnrolIntentService enrolIntentService;
    private final IGreenChannelService iGreenChannelService;
    /**
     * Used by register to change the student's status remotely and by getTeacherInfo; register
     * treats a false return as failure.
     */
    private final IAgentClientService agentClient;
    /**
     * Remote owner of the student records. saveOrUpdateInfo, importExcel, manualSetBatch,
     * deleteInfoByIds and migrate send changes through it. A failed R becomes a ServiceException,
     * or a false result on delete.
     */
    private final IStudentClient studentClient;
    private final IUserClient userClient;
    private final IClassClient classClient;
    private final IDataTransactionClient dataTransactionClient;
    private final IAreasClient areasClient;

    /**
     * Paged list. tutorInfo is wrapped in % only here; then the shared normalisation in
     * selectInfoList runs and the mapper fills the page. Rows are enriched by fillInfoVOList only
     * when isFill is true. The DTO is changed in place, so reusing it for a second query wraps the
     * fuzzy keys again.
     */
    @Override
    public IPage<InfoVO> selectInfoPage(IPage<InfoVO> page, InfoDTO info, boolean isFill) {
        if (StrUtil.isNotBlank(info.getTutorInfo())) {
            info.setTutorInfo("%" + info.getTutorInfo() + "%");
        }
        // Overrides the computed flag: when matterStatusIds is non-null the mapper gets "1" even
        // if no matter id, status or date was given. For example, a query with only
        // matterStatusIds set turns null into "1".
        List<InfoVO> infoVOList = selectInfoList(info, includeMatter -> {
            if(ObjectUtil.isNotNull(info.getMatterStatusIds())){
                includeMatter="1";
            }
            return baseMapper.selectInfoPage(page, info, includeMatter);
        });
        if (isFill) {
            fillInfoVOList(infoVOList);
        }
        return page.setRecords(infoVOList);
    }

    /**
     * Unpaged variant of the same query. It skips the tutorInfo wrapping and the enrichment, and
     * relies on the computed includeMatter flag alone.
     */
    @Override
    public List<InfoVO> getInfoList(InfoDTO info) {
        return selectInfoList(info, includeMatter -> baseMapper.selectInfoNoPage(info, includeMatter));
    }

    /**
     * Same normalisation as the list queries, but the mapper returns only ids. Callers can act on
     * every matching row without loading details.
     */
    @Override
    public List<Long> getIdByCondition(InfoDTO info) {
        processQueryDto(info);
        return baseMapper.selectIdByCondition(info);
    }

    /**
     * Normalises the DTO, then derives includeMatter: "1" when FunctionUtil.filterNonNull yields
     * any of matterId, matterStatus, startDate or endDate, otherwise null. For example, a query
     * with only startDate set yields "1", and a query with none of them yields null. The
     * caller-supplied function receives the flag and makes the mapper call, so paged and unpaged
     * queries share the preparation.
     */
    private List<InfoVO> selectInfoList(InfoDTO info, Function<String, List<InfoVO>> includeMatterMapper) {
        processQueryDto(info);
        String includeMatter = FunctionUtil.filterNonNull(info.getMatterId(), info.getMatterStatus(),
                info.getStartDate(), info.getEndDate()).findFirst().map(s -> "1").orElse(null);
        log.info("includeMatter:{}", includeMatter);
        return includeMatterMapper.apply(includeMatter);
    }

    /**
     * Shared preparation for list queries. It mutates the DTO and must run once per DTO, because
     * fillSimpleQueryDto adds another pair of % on every call.
     */
    private void processQueryDto(InfoDTO info) {
        // 填充一些方便查询的dto字段
        fillSimpleQueryDto(info);

        // 查询院系和其子院系
        List<Long> depIds = Stream.concat(FunctionUtil.nullableMap(info.getDeptId(), Stream::of, Stream::empty),
                FunctionUtil.safeStream(info.getSearchDeptIds())).filter(Objects::nonNull).collect(Collectors.toList());
        // deptId and searchDeptIds are merged, then widened with child departments. An empty
        // result means no department filter was requested.
        List<Long> depAndChildIds = getDepAndChildIds(depIds);
        // Only a non-empty list overwrites deptIds. A deptIds value already on the DTO survives
        // when neither deptId nor searchDeptIds is set.
        if (!depAndChildIds.isEmpty()) {
            info.setDeptIds(depAndChildIds);
        }
    }

    /**
     * Turns raw inputs into mapper-ready values. queryKey "abc" becomes "%abc%". originPlace " abc
     * " becomes "%abc%" because only it is trimmed. batchIds "3,5" becomes the array ["3","5"].
     * Blank values are left untouched.
     */
    private void fillSimpleQueryDto(InfoDTO info) {
        // 设置查询模糊匹配参数
        if (StrUtil.isNotBlank(info.getQueryKey())) {
            info.setQueryKey("%" + info.getQueryKey() + "%");
        }

        // 设置查询模糊匹配参数
        if (StrUtil.isNotBlank(info.getOriginPlace())) {
            info.setOriginPlace("%" + info.getOriginPlace().trim() + "%");
        }

        if (StrUtil.isNotBlank(info.getBatchIds())) {
            // String.split drops trailing empty items, so "3,5," also gives two entries, while
            // "3,,5" keeps an empty middle entry.
            info.setBatchArray(info.getBatchIds().split(","));
        }

    }

    /**
     * Returns the given ids followed by the ids SysCache.getDeptChild reports for each, with nulls
     * and duplicates removed. For example, [10] whose cached children are 11 and 12 yields [10,
     * 11, 12]. Null or empty input yields an empty list.
     */
    private List<Long> getDepAndChildIds(Collection<Long> depIds) {
        if (CollectionUtils.isEmpty(depIds)) {
            return new ArrayList<>();
        }
        Stream<Long> childIdStream = depIds.stream().filter(Objects::nonNull).distinct()
                .flatMap(depId -> FunctionUtil.safeStream(SysCache.getDeptChild(depId)).map(Dept::getId));
        return Stream.concat(depIds.stream(), childIdStream).filter(Objects::nonNull).distinct().collect(Collectors.toList());
    }

    /**
     * 根据id查询新生详情，包含注册信息
     *
     * @param infoId
     * @return
     */
    @Override
    public boolean isMeOrMyScopeStudent(Long studentId) {
        // A user asking about their own id passes without any lookup, because the user id and the
        // student id are compared directly.
        if (Objects.equals(AuthUtil.getUserId(), studentId)) {
            return true;
        }
        // With throwEx false, MyBatis-Plus returns the first row instead of failing when several
        // Info rows share the student id.
        Info info = getOne(Wrappers.<Info>lambdaQuery().eq(Info::getStudentId, studentId), false);
        // Otherwise the student is in scope only if an Info row exists and its batch is among the
        // current user's scope batches. No row means false.
        return info != null && batchService.getMyScopeBatchIds().contains(info.getBatchId());
    }

    /**
     * Detail view. The mapper row is extended with the school gate name, the registration date
     * range and the face matter id from the student's batch. It then goes through fillInfoVOList
     * like list rows. Returns null when no row matches; only the first row is used when several
     * come back.
     */
    @Override
    public InfoVO getOneDetail(Long infoId) {
        List<InfoVO> infoVOList = baseMapper.getDetailListById(infoId);
        if (CollectionUtil.isNotEmpty(infoVOList)) {
            InfoVO infoVO = infoVOList.get(0);
            // 设置入校门名称
            String schoolGateName = deptGateService.getSchoolGateNameByStudentId(infoVO.getStudentId());
            infoVO.setSchoolGateName(schoolGateName);

            BatchVO batchVO = batchService.queryByStudentId(infoVO.getStudentId());
            if (batchVO != null) {
                // 报到日期区间
                Date startDate = batchVO.getStartDate();
                Date endDate = batchVO.getEndDate();
                // Hutool's CHINESE_DATE_FORMAT renders dates as yyyy年MM月dd日. The range is set only
                // when both formatted strings are non-blank.
                String beginDate = DateUtil.format(startDate, DatePattern.CHINESE_DATE_FORMAT);
                String endDateStr = DateUtil.format(endDate, DatePattern.CHINESE_DATE_FORMAT);
                if (StrUtil.isNotBlank(endDateStr) && StrUtil.isNotBlank(beginDate)) {
                    // substring(5) drops the four-digit year and the 年 character from the end
                    // date. The range then reads yyyy年MM月dd日-MM月dd日, with the year shown once.
                    String registrationDate = beginDate + "-" + endDateStr.substring(5);
                    infoVO.setRegistrationDate(registrationDate);
                }
                infoVO.setFaceMatterId(batchVO.getFaceMatterId());
            }
            //填充其他属性
            fillInfoVOList(Collections.singletonList(infoVO));
            return infoVO;
        }
        return null;
    }

    /**
     * The second argument is "1" when Hutool's NumberUtil.isLong accepts the key, e.g. "12345",
     * and "0" for keys such as "A12". The mapper receives the key and this flag together.
     */
    @Override
    public InfoVO getStudentByKeys(String key) {
        return baseMapper.getDetailListByKeys(key, NumberUtil.isLong(key) ? "1" : "0");
    }

    /**
     * Applies only fillSimpleQueryDto, so no department widening happens here, and a null DTO goes
     * to the mapper as is. Every row is enriched.
     */
    @Override
    public List<InfoVO> getListByCondition(InfoDTO info) {
        if (info != null) {
            fillSimpleQueryDto(info);
        }
        List<InfoVO> infoList = baseMapper.getListByCondition(info);
        fillInfoVOList(infoList);
        return infoList;
    }

    /**
     * Same query as getListByCondition without enrichment, for callers that need only the mapper
     * columns.
     */
    @Override
    public List<InfoVO> getBaseListByCondition(InfoDTO info) {
        if (info != null) {
            fillSimpleQueryDto(info);
        }
        return baseMapper.getListByCondition(info);
    }

    /**
     * Search helper. The result is cut to the first ten rows before enrichment, so the per-row
     * cache lookups in fillInfoVOList run at most ten times.
     */
    @Override
    public List<InfoVO> getListByQuery(InfoDTO info) {
        if (info != null) {
            fillSimpleQueryDto(info);
        }
        List<InfoVO> infoList = baseMapper.getListByQuery(info);
        // subList returns a view of the mapper's list, so later changes to the rows act on the
        // same objects.
        if (infoList.size() > 10) {
            infoList = infoList.subList(0, 10);
        }
        fillInfoVOList(infoList);
        return infoList;
    }

    /**
     * Builds a DTO carrying only the tenant id and reuses getListByCondition, so the rows are
     * enriched.
     */
    @Override
    public List<InfoVO> getListByTenant(String tenantId) {
        InfoDTO infoDTO = new InfoDTO();
        infoDTO.setTenantId(tenantId);
        return this.getListByCondition(infoDTO);
    }


    /**
     * Creates or updates one student in two places: the remote student record and the local Info
     * row. Validation comes first: the ID card, the register major and class inside the
     * conversion, and training-level agreement. Bad input therefore throws before any remote call.
     * A null id selects creation. Otherwise the existing Info is updated, and changes to batch,
     * department, major, grade and class are logged. Runs in one transaction, rolled back on any
     * exception.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean saveOrUpdateInfo(InfoVO infoVO) {
        // Only id type "1" with a non-blank number is checked with IdcardUtil.isValidCard; other
        // id types pass through unchanged.
        if ("1".equals(infoVO.getIdType()) && StrUtil.isNotBlank(infoVO.getIdCard())) {
            if (!IdcardUtil.isValidCard(infoVO.getIdCard())) {
                throw new ServiceException("身份证号验证不通过");
            }
            // The DTO built below copies the card as returned by ConvertIdCardxUtil.upperCaseX, so
            // that form is what gets sent.
            infoVO.setIdCard(ConvertIdCardxUtil.upperCaseX(infoVO.getIdCard()));
            // A missing birthday is derived from the card: IdcardUtil.getBirth returns yyyyMMdd
            // text, which is parsed with the same pattern. A supplied birthday is kept even if it
            // differs from the card.
            if (infoVO.getBirthday() == null) {
                String strBirthDay = IdcardUtil.getBirth(infoVO.getIdCard());
                infoVO.setBirthday(org.springblade.core.tool.utils.DateUtil.parse(strBirthDay, "yyyyMMdd"));
            }
        }

        // 将infoVo类型字段转换为studentDTO类型字段
        StudentDTO studentDTO = convertInfoVO2StudentDTO(infoVO);

        //判断专业的培养层次与新生的培养层次以及批次培养层级是否一致
        String majorLevel = "";
        // majorLevel stays empty when no register major is set or the cached major has no level.
        // That switches the check below to batch versus student only.
        if(Func.notNull(studentDTO.getMajorId())){
            Major major = BaseCache.getMajor(studentDTO.getMajorId());
            if(major != null && StrUtil.isNotBlank(major.getMajorLevel())){
                majorLevel = major.getMajorLevel();
            }
        }
        // The batch's training level comes from getById, not from a cache. A missing batch or a
        // blank level disables the level checks.
        String batchMajorLevel = "";
        if(Func.notNull(infoVO.getBatchId())){
            Batch batch = batchService.getById(infoVO.getBatchId());
            if(batch != null && StrUtil.isNotBlank(batch.getTrainingLevel())){
                batchMajorLevel = batch.getTrainingLevel();
            }
        }
        // Checks run only when both the batch level and the student's level are set. With a major
        // level, all three must match: for example major A, batch A and student B throws. Without
        // a major level, only batch and student are compared. A blank student level skips every
        // check.
        if(StrUtil.isNotBlank(majorLevel)){
            //新生信息与批次信息，都存在培养层级信息，则判断一致性（三者必须一致）
            if(StrUtil.isNotBlank(batchMajorLevel) && (StrUtil.isNotBlank(infoVO.getTrainingLevel()))){
                if(!majorLevel.equals(batchMajorLevel) || !batchMajorLevel.equals(infoVO.getTrainingLevel())){
                    throw new ServiceException("学生培养层次与批次培养层次、专业培养层次不符");
                }
            }

        } else{
            //只判断批次、新生的培养层级一致性
            if(StrUtil.isNotBlank(batchMajorLevel) && (StrUtil.isNotBlank(infoVO.getTrainingLevel()))){
                if(!batchMajorLevel.equals(infoVO.getTrainingLevel())){
                    throw new ServiceException("学生培养层次与批次培养层次不符");
                }
            }
        }
        // Creation: the remote service assigns the student id, and the new Info row reuses it as
        // both id and studentId.
        if (Func.isNull(infoVO.getId())) { //信息维护里新增学生
            // 调用studentClient接口新增student表中的学生信息
            R<Long> sR = studentClient.add(studentDTO);
            // A remote failure throws with the remote message before any local row is written.
            if (!sR.isSuccess()) {
                throw new ServiceException(sR.getMsg());
            }
            Long studentId = sR.getData();
            // 初始化新生阶段自定义信息
            Info info = new Info();
            info.setId(studentId);
            info.setStudentId(studentId);
            info.setBatchId(infoVO.getBatchId());
            // admissionMajorId receives the admission major name text; fillInfoVOList copies it
            // back into admissionMajorName when reading.
            if (StrUtil.isNotBlank(infoVO.getAdmissionMajorName())) {
                info.setAdmissionMajorId(infoVO.getAdmissionMajorName());
            }
            // The register major is the last element of registerMajorArray, taken from the
            // converted DTO.
            info.setRegisterMajorId(studentDTO.getMajorId());
            info.setRegisterClassId(infoVO.getRegisterClassId());
            info.setStatus(infoVO.getStatus());
            info.setStudentProvince(infoVO.getStudentProvince());
            // Travel location is stored as the array joined with Func.join; fillInfoVOList splits
            // it on commas when reading it back.
            if(infoVO.getTravelLocationArray() != null){
                info.setTravelLocation(Func.join(infoVO.getTravelLocationArray()));
            }
            save(info);
        } else {
            // 更新前获取原来信息
            InfoVO oldInfoVO = baseMapper.getTransactionById(infoVO.getId());
            // 调用studentClient接口更新student表中的学生信息
            R<?> sR = studentClient.update(studentDTO);
            // Update path. oldInfoVO was read before the remote update, so checkTransaction can
            // compare the state before and after. A remote failure throws before the local row
            // changes.
            if (!sR.isSuccess()) {
                throw new ServiceException(sR.getMsg());
            }
            //更新新生阶段自定义信息
            Info original = getById(infoVO.getId());
            // The Info row must already exist. An id known only to the remote service fails here,
            // after the remote update has been sent.
            if (original == null) {
                throw new ServiceException("获取原来新生信息失败");
            }
            original.setBatchId(infoVO.getBatchId());
            if (StrUtil.isNotBlank(infoVO.getAdmissionMajorName())) {
                original.setAdmissionMajorId(infoVO.getAdmissionMajorName());
            }

            //报到专业异动
            if (!Objects.isNull(original.getRegisterMajorId()) && !Arrays.asList(infoVO.getRegisterMajorArray()).contains(original.getRegisterMajorId().toString())) {
                // A major change is recorded when the old register major id, as text, is not in
                // registerMajorArray. For example, with array ["5","12","88"], old id 88 records
                // nothing, while old id 90 records a change from 90 to 88.
                MajorTransaction majorTransaction = new MajorTransaction();
                // The current user becomes the creator of the transaction record; createTime and
                // isDeleted are set by hand.
                BladeUser currentUser = AuthUtil.getUser();
                majorTransaction.setStudentId(original.getStudentId());
                // The conversion already required at least two entries, so the last one exists and
                // is the new major id.
                majorTransaction.setNewRegisterMajorId(new Long(infoVO.getRegisterMajorArray()[infoVO.getRegisterMajorArray().length - 1]));
                majorTransaction.setOldRegisterMajorId(original.getRegisterMajorId());
                majorTransaction.setCreateTime(new Date());
                majorTransaction.setCreateUser(currentUser.getUserId());
                majorTransaction.setIsDeleted(0);
                majorTransactionService.save(majorTransaction);
            }
            // The same last-element major id is stored, keeping Info and the remote record in
            // step.
            original.setRegisterMajorId(studentDTO.getMajorId());
            original.setRegisterClassId(infoVO.getRegisterClassId());
            original.setStatus(infoVO.getStatus());
            original.setStudentProvince(infoVO.getStudentProvince());
            if(infoVO.getTravelLocationArray() != null){
                original.setTravelLocation(Func.join(infoVO.getTravelLocationArray()));
            }
            // 根据原来学生信息对比新学生信息，记录异动记录
            if(updateById(original)){
                checkTransaction(oldInfoVO);
            }
        }
        return Boolean.TRUE;
    }

    /**
     * Re-reads the updated detail and logs one change record per field among batch, department,
     * major, grade and class. A field is logged only when its new value is non-null and differs
     * from the old one, so clearing a value to null is not logged. Names are logged rather than
     * ids: a batch change from id 3 to 4 logs both batch names.
     */
    private void checkTransaction(InfoVO oldInfoVO){
        InfoVO newInfoVO = baseMapper.getDetailById(oldInfoVO.getId());

        if(newInfoVO.getBatchId() != null && (oldInfoVO.getBatchId() == null || !oldInfoVO.getBatchId().equals(newInfoVO.getBatchId()))){
            // 新生批次
            saveTransactionLog(oldInfoVO.getId(), "01","新生批次",oldInfoVO.getBatchName(),newInfoVO.getBatchName(),"04");
        }
        if(newInfoVO.getDeptId() != null && (oldInfoVO.getDeptId() == null || !oldInfoVO.getDeptId().equals(newInfoVO.getDeptId()))){
            // 新生院系
            saveTransactionLog(oldInfoVO.getId(), "01","新生院系",oldInfoVO.getDeptName(),newInfoVO.getDeptName(),"04");
        }
        if(newInfoVO.getMajorId() != null && (oldInfoVO.getMajorId() == null || !oldInfoVO.getMajorId().equals(newInfoVO.getMajorId()))){
            // 新生专业
            saveTransactionLog(oldInfoVO.getId(), "01","新生专业",oldInfoVO.getMajorName(),newInfoVO.getMajorName(),"04");
        }
        // Grade values are logged as text; an old null grade appears as the word null.
        if(newInfoVO.getGrade() != null && (oldInfoVO.getGrade() == null || !oldInfoVO.getGrade().equals(newInfoVO.getGrade()))){
            // 新生年级
            saveTransactionLog(oldInfoVO.getId(), "01","新生年级",String.valueOf(oldInfoVO.getGrade()),String.valueOf(newInfoVO.getGrade()),"04");
        }
        if(newInfoVO.getClassId() != null && (oldInfoVO.getClassId() == null || !oldInfoVO.getClassId().equals(newInfoVO.getClassId()))){
            // 新生班级
            saveTransactionLog(oldInfoVO.getId(), "01","新生班级",oldInfoVO.getClassName(),newInfoVO.getClassName(),"04");
        }

    }
    /**
     * Fills a DataTransaction and hands it to the remote data transaction client. The studentId
     * parameter receives the Info id, which equals the student id.
     */
    private void saveTransactionLog(Long studentId,String type,String fieldName,String oldData,String newData,String dateSources){
        DataTransaction entity = new DataTransaction();
        entity.setStudentId(studentId);
        entity.setDataType(type);
        entity.setFieldName(fieldName);
        entity.setOldData(oldData);
        entity.setNewData(newData);
        entity.setDataSources(dateSources);

        // The returned value is not inspected, so a failed log write does not stop the save.
        dataTransactionClient.saveLog(entity);
    }
    /**
     * 批量更新账号
     *
     * @param accountType 账号类型
     * @return ignore
     */
    @Override
    @Transactional
    public boolean updateAccountBatch(String accountType) {
        // 获取需要更新账号的学生信息列表
        List<InfoVO> infoList = baseMapper.listUpdateAccount(accountType);
        // 列表为空直接返回
        if (CollUtil.isEmpty(infoList)) {
            // No rows for this account type means nothing to change, reported as success.
            return true;
        }
        // 准备用户账户实体列表
        List<User> userList = new ArrayList<>(infoList.size());
        // 1.设置考生号
        if ("1".equals(accountType)) {
            // Each branch picks the value for its type: "1" candidate number, "2" ID card, "3"
            // student number. Rows with a blank value are skipped and keep their account. The user
            // id is the Info id. An unknown type leaves userList empty and returns true without a
            // remote call.
            infoList.forEach(info -> {
                        if (StrUtil.isNotBlank(info.getCandidateNo())) {
                            User user = new User();
                            user.setId(info.getId());
                            user.setAccount(info.getCandidateNo());
                            userList.add(user);
                        }
                    }
            );
        }
        // 2.设置身份证号
        if ("2".equals(accountType)) {
            infoList.forEach(info -> {
                        if (StrUtil.isNotBlank(info.getIdCard())) {
                            User user = new User();
                            user.setId(info.getId());
                            user.setAccount(info.getIdCard());
                            userList.add(user);
                        }
                    }
            );
        }
        // 3.设置学号
        if ("3".equals(accountType)) {
            infoList.forEach(info -> {
                        if (StrUtil.isNotBlank(info.getStudentNo())) {
                            User user = new User();
                            user.setId(info.getId());
                            user.setAccount(info.getStudentNo());
                            userList.add(user);
                        }
                    }
            );
        }
        // 处理用户账号批量修改结果
        if (CollUtil.isNotEmpty(userList)) {
            // All accounts go in one remote call; its failure message becomes a ServiceException.
            R<?> r = userClient.updateUserAccountBatch(userList);
            if (r.isSuccess()) {
                return true;
            } else {
                throw new ServiceException(r.getMsg());
            }
        }
        return true;
    }

    /**
     * 将InfoVO转成StudentDTO
     *
     * @param infoVO
     * @return
     */
    private StudentDTO convertInfoVO2StudentDTO(InfoVO infoVO) {
        // Copies form fields into the DTO sent to the remote student service. It requires a
        // register major that exists, and a class that exists when one is given. It also writes a
        // default status back into infoVO, which saveOrUpdateInfo later stores in Info.
        StudentDTO studentDTO = new StudentDTO();
        studentDTO.setStudentName(infoVO.getStudentName());
        studentDTO.setStudentNo(infoVO.getStudentNo());
        studentDTO.setGrade(infoVO.getGrade());
        studentDTO.setPoliticsCode(infoVO.getPoliticsCode());
        studentDTO.setIdType(infoVO.getIdType());
        studentDTO.setIdCard(infoVO.getIdCard());
        studentDTO.setSex(infoVO.getSex());
        studentDTO.setBirthday(infoVO.getBirthday());
        studentDTO.setCampus(infoVO.getCampus());
        studentDTO.setCandidateNo(infoVO.getCandidateNo());
        studentDTO.setCandidateType(infoVO.getCandidateType());
        studentDTO.setNoticeNo(infoVO.getNoticeNo());
        studentDTO.setSubjectCategory(infoVO.getSubjectCategory());
        studentDTO.setPreSchool(infoVO.getPreSchool());
        studentDTO.setEnrollQuarter(infoVO.getEnrollQuarter());
        studentDTO.setEntrancewayType(infoVO.getEntrancewayType());
        studentDTO.setChineseScore(infoVO.getChineseScore());
        studentDTO.setMathScores(infoVO.getMathScores());
        studentDTO.setForeignLanguagesScore(infoVO.getForeignLanguagesScore());
        studentDTO.setSynthesizeScore(infoVO.getSynthesizeScore());
        studentDTO.setCountScore(infoVO.getCountScore());
        studentDTO.setSaveType("1"); //保存模式设置为1
        //考生现阶段信息
        if (infoVO.getRegisterMajorArray() != null && infoVO.getRegisterMajorArray().length >= 2) {
            // The array holds the department path followed by the major, as built by
            // getDeptMajorAryByMajorId. The second-to-last entry is the department and the last is
            // the major: ["5","12","88"] gives department 12 and major 88. Fewer than two entries
            // throws.
            String[] registerMajorArray = infoVO.getRegisterMajorArray();
            String deptIdStr = registerMajorArray[registerMajorArray.length - 2];
            String majorIdStr = registerMajorArray[registerMajorArray.length - 1];
            // 报到专业名称
            String majorName = BaseCache.getMajorName(Long.valueOf(majorIdStr));
            // The major id must resolve to a cached major name; a non-numeric entry already fails
            // in Long.valueOf.
            if (StrUtil.isBlank(majorName)) {
                throw new ServiceException("报到专业不正确");
            }
            // Only the direct department is sent; higher ancestors in the array are dropped.
            String[] deptIdAry = {deptIdStr};
            studentDTO.setMajorId(Long.valueOf(majorIdStr));
            studentDTO.setDeptIdArray(deptIdAry);

            // With a class, the class must exist in the cache, and its grade replaces the grade
            // copied from infoVO above.
            if (Func.notNull(infoVO.getRegisterClassId())) {
                com.drarara.basedata.entity.Class classs = BaseCache.getClass(infoVO.getRegisterClassId());
                if (classs == null) {
                    throw new ServiceException("班级不正确");
                }
                studentDTO.setClassId(infoVO.getRegisterClassId());
                studentDTO.setGrade(classs.getGrade());
            }
        } else {
            throw new ServiceException("报到专业不能为空");
        }

        studentDTO.setTrainingLevel(infoVO.getTrainingLevel());
        studentDTO.setStudentType(infoVO.getStudentType());
        studentDTO.setEducationalSystem(infoVO.getEducationalSystem());
        studentDTO.setOriginPlaceArray(infoVO.getOriginPlaceArray());
        studentDTO.setOriginPlace(infoVO.getOriginPlace());
        studentDTO.setNationality(infoVO.getNationality());
        studentDTO.setNativePlaceArray(infoVO.getNativePlaceArray());
        studentDTO.setHouseholdType(infoVO.getHouseholdType());
        studentDTO.setHouseholdPlaceArray(infoVO.getHouseholdPlaceArray());
        studentDTO.setEnrollmentDate(infoVO.getEnrollmentDate());

        // Month and year derive from one formatted string: a September date in year Y gives "Y-09"
        // and year "Y". A null enrollment date leaves both unset.
        if(infoVO.getEnrollmentDate() != null) {
            // 入学年月
            String yearMonth = org.springblade.core.tool.utils.DateUtil.format(infoVO.getEnrollmentDate(), "yyyy-MM");
            studentDTO.setEnrollmentMonth(yearMonth);
            // 入学年份
            String enrollmentYear = yearMonth.substring(0, 4);
            studentDTO.setEnrollmentYear(enrollmentYear);
        }

        studentDTO.setFamilyAddressArray(infoVO.getFamilyAddressArray());
        studentDTO.setFamilyDetailAddress(infoVO.getFamilyDetailAddress());
        studentDTO.setResidentialAddressArray(infoVO.getResidentialAddressArray());
        studentDTO.setResidentialDetailAddress(infoVO.getResidentialDetailAddress());
        studentDTO.setFamilyTel(infoVO.getFamilyTel());
        studentDTO.setPersonalTel(infoVO.getPersonalTel());
        studentDTO.setPostalCode(infoVO.getPostalCode());
        studentDTO.setEmergencyTel(infoVO.getEmergencyTel());
        studentDTO.setEmail(infoVO.getEmail());
        studentDTO.setWechat(infoVO.getWechat());
        studentDTO.setQq(infoVO.getQq());
        studentDTO.setHeight(infoVO.getHeight());
        studentDTO.setWeight(infoVO.getWeight());
        studentDTO.setIsOnlyChild(infoVO.getIsOnlyChild());
        studentDTO.setHealthStatus(infoVO.getHealthStatus());
        studentDTO.setReligion(infoVO.getReligion());
        studentDTO.setMedicalHistory(infoVO.getMedicalHistory());
        studentDTO.setSpeciality(infoVO.getSpeciality());
        studentDTO.setRemark(infoVO.getRemark());
        studentDTO.setId(infoVO.getId());
        studentDTO.setExamsPhoto(infoVO.getExamsPhoto());
        studentDTO.setNation(infoVO.getNation());
        studentDTO.setBy1(infoVO.getBy1());

        //当前学生状态
        if (StrUtil.isBlank(infoVO.getStatus())) {
            infoVO.setStatus("0");
        }
        // Status "0" maps to student status "16" and any other value to "01", the same pair
        // register uses.
        if ("0".equals(infoVO.getStatus())) {
            studentDTO.setStatus("16");//未注册时学籍状态为16
        } else {
            studentDTO.setStatus("01");
        }
        studentDTO.setStudentFamily(infoVO.getStudentFamily());
        return studentDTO;
    }

    /**
     * 填充其他信息（侧重每条新生信息单独关联数据的填充：例如，专业信息，地址转换，家庭成员，录取专业等信息）
     *
     * @param voList 详情列表
     */
    private void fillInfoVOList(List<InfoVO> voList) {
        // Per-row enrichment for list and detail views. Lookups are gathered before the loop: one
        // department-major path per major id, one display name per distinct address string across
        // all six address fields, and enrolment intents for all students in a single call. The
        // loop then copies these onto each row. Empty or null input returns at once.
        if (CollectionUtils.isEmpty(voList)) {
            return;
        }
        //获取专业:[院系id专业id]，map数据缓存
        Map<Long, String[]> majorIdArrMap = FunctionUtil.convertFilterAndCollectToMap(voList, InfoVO::getMajorId,
                Objects::nonNull, this::getDeptMajorAryByMajorId);
        //地址数据转换需要的地址名称
        Map<String, String> countryCodesNameMap = voList.stream().flatMap(infoVO -> Stream.of(infoVO.getOriginPlace(),
                        infoVO.getNativePlace(), infoVO.getHouseholdPlace(), infoVO.getTravelLocation(),
                        infoVO.getFamilyAddress(), infoVO.getResidentialAddress()))
                .filter(StrUtil::isNotBlank).distinct()
                .collect(Collectors.toMap(Function.identity(), BaseCache::getProvinceCityCountyName));
        //学生意向
        List<Long> studentIdList = voList.stream().map(Info::getStudentId).collect(Collectors.toList());
        // One call covers the whole list; rows whose student id is absent from the result get a
        // null intent.
        Map<Long, String> studentIdEnrolIntentMap = enrolIntentService.queryEnrolIntent(studentIdList);

        // Rows whose major id has no entry in the path map get a null registerMajorArray.
        voList.forEach(infoVO -> {
            // 填充报到专业的院系专业数组
            infoVO.setRegisterMajorArray(majorIdArrMap.get(infoVO.getMajorId()));
            // 录取专业名称
            infoVO.setAdmissionMajorName(infoVO.getAdmissionMajorId());
            // 录取院系名称
            infoVO.setAdmissionDeptName(infoVO.getDeptName());

            //地址转换
            // 生源地地址转换
            setCountryArrNameValue(infoVO, countryCodesNameMap, InfoVO::getOriginPlace, InfoVO::setOriginPlaceArray,
                    InfoVO::setOriginPlaceName);
            // 籍贯地址转换
            setCountryArrNameValue(infoVO, countryCodesNameMap, InfoVO::getNativePlace, InfoVO::setNativePlaceArray,
                    InfoVO::setNativePlaceName);
            // 户口地址转换
            setCountryArrNameValue(infoVO, countryCodesNameMap, InfoVO::getHouseholdPlace, InfoVO::setHouseholdPlaceArray,
                    InfoVO::setHouseholdPlaceName);
            // 出行地址转换
            setCountryArrNameValue(infoVO, countryCodesNameMap, Info::getTravelLocation, InfoVO::setTravelLocationArray,
                    InfoVO::setTravelLocationName);
            // 家庭地址转换
            setCountryArrNameValue(infoVO, countryCodesNameMap, InfoVO::getFamilyAddress, InfoVO::setFamilyAddressArray,
                    InfoVO::setFamilyAddressName);
            // 现居地址转换
            setCountryArrNameValue(infoVO, countryCodesNameMap, InfoVO::getResidentialAddress,InfoVO::setResidentialAddressArray,
                    InfoVO::setResidentialAddressName);
            //家庭成员
            List<StudentFamily> studentFamilyList = BaseCache.getStudentFamilyList(infoVO.getStudentId());
            // Family members are set only when the cache returns a non-empty list; otherwise the
            // row keeps what it already holds.
            if (studentFamilyList != null && !studentFamilyList.isEmpty()) {
                infoVO.setStudentFamily(studentFamilyList);
            }
            // 学生意向
            infoVO.setEnrolIntent(studentIdEnrolIntentMap.get(infoVO.getStudentId()));
        });


    }

    /**
     * Splits one comma-separated code string into the array field and sets the display name
     * computed earlier for the whole string. For example, "a,b,c" gives [a, b, c] and the name
     * stored under "a,b,c". A blank value leaves both fields unset.
     */
    private void setCountryArrNameValue(InfoVO infoVO, Map<String, String> countryCodesNameMap,
                                        Function<InfoVO, String> getMapper, BiConsumer<InfoVO, String[]> arrSetMapper,
                                        BiConsumer<InfoVO, String> stringSetMapper) {
        String value = getMapper.apply(infoVO);
        if (StrUtil.isNotBlank(value)) {
            arrSetMapper.accept(infoVO, value.split(","));
            stringSetMapper.accept(infoVO, countryCodesNameMap.get(value));
        }
    }

    /**
     * 获取专业和院系的关系List<院系id,专业id>，通过专业id
     *
     * @param majorId
     * @return
     */
    private String[] getDeptMajorAryByMajorId(Long majorId) {
        // Builds the cascade path for a major: the department's ancestors without the first entry,
        // then the department id, then the major id. A null major id, an unknown major, an unknown
        // department or blank ancestors give null; the last three also log an error.
        String[] result = null;
        if (Func.notNull(majorId)) {
            Major major = (Major) BaseCache.getMajor(majorId);
            if (major == null) {
                log.error("未找到专业,majorId=" + majorId);
                return null;
            }
            Long deptId = major.getDeptId();
            // 该专业所属院系
            Dept dept = SysCache.getDept(deptId);
            if (dept == null) {
                log.error("未找到院系,deptId=" + deptId);
                return null;
            }
            String ancestors = dept.getAncestors();
            if (StrUtil.isBlank(ancestors)) {
                log.error("院系祖级不正确,deptId=" + deptId);
                return null;
            }
            // The array has one slot more than the ancestor count: the ancestors minus the first
            // entry, plus department and major.
            String[] ancestorsAry = ancestors.split(",");
            String[] deptMajorAry = new String[ancestorsAry.length + 1];
            // 院系上级是学校（根）
            if (ancestorsAry.length == 1) {
                result = new String[]{deptId.toString(), majorId.toString()};
            } else { // 产生院系-专业列表
                // For example, ancestors "0,7" fill slot 0 with 7, and department 15 and major 88
                // follow, giving [7, 15, 88].
                for (int i = 1; i < ancestorsAry.length; i++) {
                    deptMajorAry[i - 1] = ancestorsAry[i];
                }
                deptMajorAry[deptMajorAry.length - 2] = deptId.toString();
                deptMajorAry[deptMajorAry.length - 1] = majorId.toString();
                result = deptMajorAry;
            }
        }
        return result;
    }

    /**
     * 获取可调整批次的新生列表
     *
     * @param info
     * @return
     */
    @Override
    public List<InfoVO> getCanChangeBatchList(InfoDTO info) {
        // Explicit ids take priority: a fresh DTO holding only the split ids is queried, and all
        // other filters are ignored. Otherwise the full normalisation runs. getCanChangeBatchCount
        // follows the same rule, so list and count agree.
        if (StrUtil.isNotBlank(info.getIds())) {
            InfoDTO selected = new InfoDTO();
            selected.setIdArray(info.getIds().split(","));
            return baseMapper.selectCanChangeBatchList(selected);
        }
        processQueryDto(info);
        return baseMapper.selectCanChangeBatchList(info);

    }

    /**
     * 获取可调整批次的新生数量
     *
     * @param info
     * @return
     */
    @Override
    public int getCanChangeBatchCount(InfoDTO info) {
        // Same selection rule as getCanChangeBatchList, returning the count instead of the rows.
        if (StrUtil.isNotBlank(info.getIds())) {
            InfoDTO selected = new InfoDTO();
            selected.setIdArray(info.getIds().split(","));
            return baseMapper.selectCanChangeBatchCount(selected);
        }
        processQueryDto(info);
        return baseMapper.selectCanChangeBatchCount(info);
    }

    /**
     * 为新生列表手动设置批次
     *
     * @param batchId
     * @param infoList
     * @return 实际成功设置的数量
     */
    @Override
    @Transactional
    public int manualSetBatch(Long batchId, List<InfoVO> infoList) {
        // 1. 校验参数
        if (Func.isNull(batchId)) {
            // Assigns a batch to chosen students. The batch must be among the unclosed batches.
            // Rows whose training level differs from the batch are skipped. Rows whose grade
            // differs from the batch school year also get a remote grade update. Returns how many
            // rows were assigned; an empty or null list assigns nothing and returns 0.
            throw new ServiceException("批次不能为空");
        }

        int count = 0;
        // 2. 获取可以选择的批次列表
        List<Batch> unclosedBatchList = batchService.getUnclosedBatchList();
        // No unclosed batch at all fails before the chosen id is checked.
        if (!CollectionUtil.isNotEmpty(unclosedBatchList)) {
            throw new ServiceException("没有符合条件的批次");
        }
        // Narrows the unclosed batches to the chosen id; an id not among them, such as a closed
        // batch, is rejected.
        List<Batch> batchFilter = unclosedBatchList.stream()
                .filter(b -> b.getId().equals(batchId))
                .collect(Collectors.toList());
        if (!CollectionUtil.isNotEmpty(batchFilter)) {
            throw new ServiceException("所选批次无效");
        }

        // The training level comes from a fresh read, while the school year comes from the
        // filtered unclosed batch.
        Batch batch = batchService.getById(batchId);
        // schoolYear must be numeric text, because it is parsed with Integer.valueOf for the grade
        // update.
        String schoolYear = batchFilter.get(0).getSchoolYear();
        List<Info> updateInfoList = new ArrayList<>();
        List<StudentDTO> updateGradeList = new ArrayList<>();
        if (infoList != null && !infoList.isEmpty()) {
            // 3. 遍历选中的infoList，进行批量设置批次信息
            // 满足批次基本信息（专业培养层次、新生录取年级）
            // 3.1 设置批次信息
            infoList.forEach(info -> {
                // Only rows whose training level equals the batch's are updated; a row without one
                // matches only a batch without one. If the grade differs from the batch school year,
                // the grade is rewritten and the class is cleared. A null grade becomes "null"
                // here, which never matches, so it is rewritten.
                if (Objects.equals(info.getTrainingLevel(), batch.getTrainingLevel())) {
                    if (!schoolYear.equals(info.getGrade()+"")) {
                        StudentDTO studentDTO = new StudentDTO();
                        studentDTO.setId(info.getId());
                        studentDTO.setGrade(Integer.valueOf(schoolYear));
                        info.setRegisterClassId(null);
                        updateGradeList.add(studentDTO);
                    }
                    info.setBatchId(batchId);
                    updateInfoList.add(info);
                }
            });
            // 3.2 设置年级信息
            if (!updateGradeList.isEmpty()) {
                StudentDTOBatch studentDTOBatch = new StudentDTOBatch();
                studentDTOBatch.setStudentDTOList(updateGradeList);
                studentDTOBatch.setUser(AuthUtil.getUser());
                R<Boolean> updateResult = studentClient.updateGradeBatch(studentDTOBatch);
                // When grades had to change, the Info batch update runs only after the remote
                // grade update succeeds; a failed one fails the whole assignment.
                if (updateResult.isSuccess()) {
                    this.updateBatchById(updateInfoList);
                } else {
                    throw new ServiceException(updateResult.getMsg());
                }
            } else{
                this.updateBatchById(updateInfoList);
            }
            // Counts only rows that passed the training-level match.
            count = updateInfoList.size();
        }

        return count;
    }


    /**
     * Returns the enrollment years of the current user's tenant.
     */
    @Override
    public List<String> getEnrollmentYearList() {
        String tenantId = AuthUtil.getTenantId();
        return baseMapper.selectEnrollmentYearList(tenantId);
    }

    /**
     * Deletes students by comma-separated ids, remote record first.
     */
    @Override
    public boolean deleteInfoByIds(String ids) {
        R<Boolean> removeStudentR = studentClient.removeByIds(ids);
        // The local logical delete runs only after the remote student removal succeeds. The
        // result reports whether that removal succeeded.
        if (removeStudentR.isSuccess()) {
            deleteLogic(Func.toLongList(ids));
        }
        return removeStudentR.isSuccess();
    }

    /**
     * Converts validated Excel rows into StudentDTO and InfoDTO pairs using lookup maps the caller
     * supplies in mapData: label to code, names to ids, and known candidate numbers. A row whose
     * candidate number is in candidateNoDbMap is an update; any other row is a new student. Pairs
     * are sent in chunks through batchAddNewStudent and batchUpdateNewStudent, each of which
     * writes Info only after the remote batch succeeds. The whole import runs in one transaction.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean importExcel(List<InfoTemplate> successList, BladeUser user, Map<String, Map<String, String>> mapData) {
        //性别
        Map<String, String> sexMap = mapData.get("sexMap");
        //政治面貌
        Map<String, String> politicsCodeMap = mapData.get("politicsCodeMap");
        //所属校区
        Map<String, String> areasNameMap = mapData.get("areasNameMap");
        //民族
        Map<String, String> nationMap = mapData.get("nationMap");
        //培养层次
        Map<String, String> trainingLevelMap = mapData.get("trainingLevelMap");
        //学制
        Map<String, String> educationalSystemMap = mapData.get("educationalSystemMap");
        //学生类别
        Map<String, String> studentTypeMap = mapData.get("studentTypeMap");
        //考生类别
        Map<String, String> candidateTypeMap = mapData.get("candidateTypeMap");
        //证件类型
        Map<String, String> idTypeMap = mapData.get("idTypeMap");
        //科目类别
        Map<String, String> subjectCategoryMap = mapData.get("subjectCategoryMap");
        //保存所有的 院系名称 专业名称 对应的 ID
        Map<String, String> deptMajorNameMap = mapData.get("deptMajorNameMap");
        //保存所有的 院系名称 专业名称 班级名称 对应的 ID
        Map<String, String> deptMajorClassNameMap = mapData.get("deptMajorClassNameMap");
        //保存所有 班级ID 和 年级的 map
        Map<String, String> classIdGradeMap = mapData.get("classIdGradeMap");
        //批次名称 对应的 批次ID
        Map<String, String> batchNameMap = mapData.get("batchNameMap");

        //查询数据库中已经存在的考生号数据
        Map<String, String> candidateNoDbMap = mapData.get("candidateNoDbMap");

        //省级地址代码
        Map<String, String> provinceMap = mapData.get("provinceMap");

        //省、市级地址代码
        Map<String, String> provinceCityMap = mapData.get("provinceCityMap");

        List<StudentDTO> needAddStudentDTOList = new ArrayList<>();
        List<StudentDTO> needUpdateStudentDTOList = new ArrayList<>();
        List<InfoDTO> needAddInfoDTOList = new ArrayList<>();
        List<InfoDTO> needUpdateInfoDTOList = new ArrayList<>();
        Date now = new Date();
        // Current school year. It is the enrollment year when the row has no date, and the grade
        // when no class is given.
        String finalEnrollmentYear = BaseCache.getCurrentSchoolYearFromNewStudent();
        successList.forEach(template -> {
            StudentDTO studentDTO = new StudentDTO();
            InfoDTO info = new InfoDTO();
            studentDTO.setCandidateNo(template.getCandidateNo());
            studentDTO.setBy1(template.getBy1());
            studentDTO.setRemark(RemarkUtil.format(template.getRemark1(), template.getRemark2()));
            info.setCandidateNo(template.getCandidateNo());
            info.setStudentProvince(template.getStudentProvince());

            if (StrUtil.isNotBlank(template.getCandidateType())) {
                studentDTO.setCandidateType(candidateTypeMap.get(template.getCandidateType()));
            }
            // The date format is chosen by separator: a value with "/" is read as yyyy/MM/dd, one
            // with "-" as yyyy-MM-dd, and anything else as yyyyMMdd.
            if (StrUtil.isNotBlank(template.getEnrollmentDate())) {
                if(template.getEnrollmentDate().contains("/")){
                    studentDTO.setEnrollmentDate(org.springblade.core.tool.utils.DateUtil.parse(template.getEnrollmentDate(), "yyyy/MM/dd"));
                }else if(template.getEnrollmentDate().contains("-")){
                    studentDTO.setEnrollmentDate(org.springblade.core.tool.utils.DateUtil.parse(template.getEnrollmentDate(), "yyyy-MM-dd"));
                }else {
                    studentDTO.setEnrollmentDate(org.springblade.core.tool.utils.DateUtil.parse(template.getEnrollmentDate(), "yyyyMMdd"));
                }
                // 入学年月
                String yearMonth = org.springblade.core.tool.utils.DateUtil.format(studentDTO.getEnrollmentDate(), "yyyy-MM");
                studentDTO.setEnrollmentMonth(yearMonth);
                // 入学年份
                String year = yearMonth.substring(0, 4);
                studentDTO.setEnrollmentYear(year);
            } else {//如果没有设置，则使用当前的统招年份
                studentDTO.setEnrollmentYear(finalEnrollmentYear);
            }

            if (StrUtil.isNotBlank(template.getPreSchool())) {
                studentDTO.setPreSchool(template.getPreSchool());
            }
            if (StrUtil.isNotBlank(template.getNoticeNo())) {
                studentDTO.setNoticeNo(template.getNoticeNo());
            }
            studentDTO.setSaveType("1");//保存模式
            studentDTO.setStudentNo(template.getStudentNo());
            studentDTO.setStudentName(template.getStudentName());
            info.setStudentNo(template.getStudentNo());
            // 性别
            if (StrUtil.isNotBlank(template.getSex())) {
                studentDTO.setSex(sexMap.get(template.getSex()));
            }

            // Birthday uses the same separator rule. A blank birthday falls back to the ID card
            // only when the template id type equals "1" as given, before the idTypeMap translation
            // further down.
            if (StrUtil.isNotBlank(template.getBirthday())) {
                if(template.getBirthday().contains("/")){
                    studentDTO.setBirthday(org.springblade.core.tool.utils.DateUtil.parse(template.getBirthday(), "yyyy/MM/dd"));
                }else if(template.getBirthday().contains("-")){
                    studentDTO.setBirthday(org.springblade.core.tool.utils.DateUtil.parse(template.getBirthday(), "yyyy-MM-dd"));
                }else {
                    studentDTO.setBirthday(org.springblade.core.tool.utils.DateUtil.parse(template.getBirthday(), "yyyyMMdd"));
                }

            } else { //证件类型为身份证且身份证号存在才解析
                if ("1".equals(template.getIdType()) && StrUtil.isNotBlank(template.getIdCard())) {
                    String strBirthDay = IdcardUtil.getBirth(template.getIdCard());
                    studentDTO.setBirthday(org.springblade.core.tool.utils.DateUtil.parse(strBirthDay, "yyyyMMdd"));
                }
            }
            //校区
            if (StrUtil.isNotBlank(template.getCampus())) {
                // Labels are translated through their maps; a label missing from a map yields null
                // for that field.
                studentDTO.setCampus(areasNameMap.get(template.getCampus()));
            }
            // 政治面貌
            if (StrUtil.isNotBlank(template.getPoliticsCode())) {
                studentDTO.setPoliticsCode(politicsCodeMap.get(template.getPoliticsCode()));
            }
            // 民族
            if (StrUtil.isNotBlank(template.getNation())) {
                studentDTO.setNation(nationMap.get(template.getNation()));
            }

            // 培养层次
            if (StrUtil.isNotBlank(template.getTrainingLevel())) {
                studentDTO.setTrainingLevel(trainingLevelMap.get(template.getTrainingLevel()));

            }
            // 学制
            if (StrUtil.isNotBlank(template.getEducationalSystem())) {

                studentDTO.setEducationalSystem(educationalSystemMap.get(template.getEducationalSystem()));
            }
            // 学生类别
            if (StrUtil.isNotBlank(template.getStudentType())) {
                studentDTO.setStudentType(studentTypeMap.get(template.getStudentType()));
            }
            //批次名称
            if (StrUtil.isNotBlank(template.getBatchName())) {
                // The batch name must be in batchNameMap. An unknown name gives
                // Long.valueOf(null), which throws and fails the whole import.
                info.setBatchId(Long.valueOf(batchNameMap.get(template.getBatchName())));
            }
            //生源地
            if (StrUtil.isNotBlank(template.getOriginPlace())) {//只要设置生源地，则需要存储生源地编码
                // A province-city entry wins over a province-only entry for the same text; if
                // neither matches, null is stored.
                if(StrUtil.isNotBlank(provinceCityMap.get(template.getOriginPlace()))){//如果是省-市
                    studentDTO.setOriginPlace(provinceCityMap.get(template.getOriginPlace()));
                }else{
                    studentDTO.setOriginPlace(provinceMap.get(template.getOriginPlace()));
                }
            } else {//如果生源地取值空,则从考生号中取值
                // Without an origin place, the region codes are derived from the candidate number;
                // the result is empty when the number is not 14 characters.
                String regionCodes = getRegionCodesByCandidateNo(template.getCandidateNo());
                studentDTO.setOriginPlace(regionCodes);
            }
            // 证件类型
            if (StrUtil.isNotBlank(template.getIdType())) {
                studentDTO.setIdType(idTypeMap.get(template.getIdType()));
            }
            studentDTO.setIdCard(template.getIdCard());

            //联系地址
            studentDTO.setFamilyDetailAddress(template.getFamilyDetailAddress());
            //邮政编码
            studentDTO.setPostalCode(template.getPostalCode());
            //个人通讯号
            studentDTO.setPersonalTel(template.getPersonalTel());
            //科目类别
            if (StrUtil.isNotBlank(template.getSubjectCategory())) {
                studentDTO.setSubjectCategory(subjectCategoryMap.get(template.getSubjectCategory()));
            }
            //总分
            if (StrUtil.isNotBlank(template.getCountScore())) {
                // Non-numeric score text throws NumberFormatException and fails the import.
                studentDTO.setCountScore(Double.valueOf(template.getCountScore()));
            }
            //录取专业
            if (StrUtil.isNotBlank(template.getAdmissionMajorName())) {
                info.setAdmissionMajorId(template.getAdmissionMajorName());
            }
            //报到院系 报到专业 报到班级
            if (StrUtil.isNotBlank(template.getDeptName()) && StrUtil.isNotBlank(template.getMajorName())) {
                // 说明班级没填写，只把学生导入到专业就行
                if (StrUtil.isBlank(template.getClassName())) {
                    // Keys join names with underscores: department D and major M give "D_M", and
                    // the value is "deptId_majorId". No match leaves department, major and
                    // register major unset without an error.
                    String deptMajorName = template.getDeptName() + "_" + template.getMajorName();
                    String deptMajorId = deptMajorNameMap.get(deptMajorName);
                    if (StrUtil.isNotBlank(deptMajorId)) {
                        String[] deptMajorAry = deptMajorId.split("_");
                        Long deptId = Long.valueOf(deptMajorAry[0]);
                        Long majorId = Long.valueOf(deptMajorAry[1]);
                        studentDTO.setDeptId(deptId);
                        studentDTO.setMajorId(majorId);
                        // Without a class, the grade is the current school year.
                        studentDTO.setGrade(Integer.valueOf(finalEnrollmentYear));
                        info.setRegisterMajorId(majorId);
                    }
                    // 班级填了，学生就导入到班级中
                } else {
                    // With a class, the key has three parts and the value is
                    // "deptId_majorId_classId"; the grade comes from classIdGradeMap for that
                    // class.
                    String deptMajorClassName = template.getDeptName() + "_" + template.getMajorName() + "_" + template.getClassName();
                    String deptMajorClassId = deptMajorClassNameMap.get(deptMajorClassName);
                    if (StrUtil.isNotBlank(deptMajorClassId)) {
                        String[] deptMajorClassAry = deptMajorClassId.split("_");
                        Long deptId = Long.valueOf(deptMajorClassAry[0]);
                        Long majorId = Long.valueOf(deptMajorClassAry[1]);
                        Long classId = Long.valueOf(deptMajorClassAry[2]);
                        studentDTO.setDeptId(deptId);
                        studentDTO.setMajorId(majorId);
                        studentDTO.setClassId(classId);
                        studentDTO.setGrade(Integer.valueOf(classIdGradeMap.get(classId.toString())));
                        info.setRegisterMajorId(majorId);
                        info.setRegisterClassId(classId);
                    }
                }

            }

            // Only new rows get status, creator, tenant and isDeleted; update rows carry update
            // time and user instead.
            if (candidateNoDbMap.containsKey(template.getCandidateNo())) {
                info.setUpdateTime(now);
                info.setUpdateUser(user.getUserId());
                needUpdateInfoDTOList.add(info);
                needUpdateStudentDTOList.add(studentDTO);
            } else {
                studentDTO.setStatus("16");//新生学籍状态为16
                info.setStatus("0");//新生状态为0-未注册
                info.setCreateUser(user.getUserId());
                info.setCreateTime(now);
                info.setIsDeleted(0);
                info.setTenantId(user.getTenantId());
                needAddInfoDTOList.add(info);
                needAddStudentDTOList.add(studentDTO);
            }

            // Chunks flush once a list passes 500, i.e. at 501 pairs. Clearing both lists together
            // afterwards keeps them paired and prevents resending.
            if (needAddStudentDTOList.size() > 500) {
                batchAddNewStudent(user, needAddStudentDTOList, needAddInfoDTOList);
                needAddStudentDTOList.clear();
                needAddInfoDTOList.clear();
            }
            if (needUpdateStudentDTOList.size() > 500) {
                batchUpdateNewStudent(user, needUpdateStudentDTOList, needUpdateInfoDTOList);
                needUpdateStudentDTOList.clear();
                needUpdateInfoDTOList.clear();
            }
        });
        //需要新增的 Student 不为空
        if (!needAddStudentDTOList.isEmpty()) {
            batchAddNewStudent(user, needAddStudentDTOList, needAddInfoDTOList);
        }
        //需要更新的 Student 不为空
        if (!needUpdateStudentDTOList.isEmpty()) {
            batchUpdateNewStudent(user, needUpdateStudentDTOList, needUpdateInfoDTOList);
        }
        return Boolean.TRUE;
    }

    /**
     * 批量更新新生
     *
     * @param user
     * @param needUpdateStudentDTOList
     * @param needUpdateInfoDTOList
     */
    private void batchUpdateNewStudent(BladeUser user, List<StudentDTO> needUpdateStudentDTOList, List<InfoDTO> needUpdateInfoDTOList) {
        // Sends the chunk to the remote update, copies the returned ids onto the Info DTOs by key
        // rather than by position, then updates the Info rows by id. A remote failure throws
        // before any local update.
        StudentDTOBatch studentDTOBatch = new StudentDTOBatch();
        studentDTOBatch.setStudentDTOList(needUpdateStudentDTOList);
        studentDTOBatch.setUser(user);
        R<Map<String, Long>> mapIdR = studentClient.updateBatch(studentDTOBatch);
        if (mapIdR.isSuccess()) {
            Map<String, Long> idMap = mapIdR.getData();
            needUpdateInfoDTOList.forEach(in -> {
                Long id;
                // The student number is used only when it is non-blank and present in the returned
                // map; otherwise the candidate number is looked up. A row matching neither gets a
                // null id.
                if (StrUtil.isNotBlank(in.getStudentNo()) && Func.notNull(idMap.get(in.getStudentNo()))) {
                    id = idMap.get(in.getStudentNo());
                } else {
                    id = idMap.get(in.getCandidateNo());
                }
                in.setId(id);
                in.setStudentId(id);
            });
            // The DTOs are cast to Info and updated in one batch by their id.
            List<Info> infoList = needUpdateInfoDTOList.stream().map(dto -> (Info) dto).collect(Collectors.toList());
            this.updateBatchById(infoList);
        } else {
            throw new ServiceException(mapIdR.getMsg());
        }
    }

    /**
     * Sends new students in one remote batch, then saves the Info rows with the returned ids, so
     * local rows are inserted only after the remote insert succeeds.
     */
    private void batchAddNewStudent(BladeUser user, List<StudentDTO> needAddStudentDTOList, List<InfoDTO> needAddInfoDTOList) {
        StudentDTOBatch studentDTOBatch = new StudentDTOBatch();
        studentDTOBatch.setStudentDTOList(needAddStudentDTOList);
        studentDTOBatch.setUser(user);
        R<Map<String, Long>> mapIdR = studentClient.addBatch(studentDTOBatch);
        if (mapIdR.isSuccess()) {
            Map<String, Long> idMap = mapIdR.getData();
            needAddInfoDTOList.forEach(in -> {
                Long id;
                // Unlike the update path, a non-blank student number is used as the key without
                // checking the map; the candidate number is looked up only when the student number
                // is blank.
                if (StrUtil.isNotBlank(in.getStudentNo())) {
                    id = idMap.get(in.getStudentNo());
                } else {
                    id = idMap.get(in.getCandidateNo());
                }
                in.setId(id);
                in.setStudentId(id);

            });
            List<Info> infoList = needAddInfoDTOList.stream().map(dto -> (Info) dto).collect(Collectors.toList());
            this.saveBatch(infoList);
        } else {
            throw new ServiceException(mapIdR.getMsg());
        }
    }

    /**
     * Builds a help sheet listing allowed values. Row i holds the i-th value of every list at
     * least that long, and the row count equals the longest list. For example, two sex values and
     * fifty nation values give fifty rows, with sex filled only in rows 0 and 1. Campus and
     * department-major-class lists come from remote clients and stay empty when a call fails.
     */
    @Override
    public List<InfoTemplate> getExcelImportHelp() {
        List<String> sexList = DictCache.getValueList("sex");
        List<String> politicsCodeList = DictCache.getValueList("politics_code");
        List<String> nationList = DictCache.getValueList("nation");
        List<String> trainingLevelList = DictCache.getValueList("training_level");
        List<String> educationalSystemList = DictCache.getValueList("system");
        List<String> studentTypeList = DictCache.getValueList("student_type");
        List<String> candidateTypeList = DictCache.getValueList("candidate_type");
        List<String> idTypeList = DictCache.getValueList("certificate_type");
        List<String> subjectCategoryList = DictCache.getValueList("subject_category");
        BladeUser currentUser = AuthUtil.getUser();
        List<Areas> areasList = new ArrayList<>();
        //获取校区
        R<List<Areas>> areasListR = areasClient.getCampus(currentUser);
        if (areasListR.isSuccess()) {
            areasList = areasListR.getData();
        }
        List<YxzynjbjDTO> deptMajorClassList = new ArrayList<>();
        //获取院系专业年级班级数据
        R<List<YxzynjbjDTO>> deptMajorClassListR = classClient.getYxZyNjBjList();
        if (deptMajorClassListR.isSuccess()) {
            deptMajorClassList = deptMajorClassListR.getData();
        }
        List<String> batchList = new ArrayList<>();
        //获取当前可用批次
        List<Batch> unclosedBatchList = batchService.getUnclosedBatchList();
        if (CollUtil.isNotEmpty(unclosedBatchList)) {
            batchList = unclosedBatchList.stream().map(Batch::getBatchName).collect(Collectors.toList());
        }
        int[] arrayTemp = {sexList.size(), politicsCodeList.size(), nationList.size(), trainingLevelList.size()
                , educationalSystemList.size(), candidateTypeList.size(), idTypeList.size(), studentTypeList.size(), subjectCategoryList.size()
                , areasList.size(), deptMajorClassList.size(), batchList.size()};
        // Sorting serves only to read the maximum from the last slot.
        java.util.Arrays.sort(arrayTemp);//排序
        int max = arrayTemp[arrayTemp.length - 1];//获取最大值
        List<InfoTemplate> list = new ArrayList<>(max);
        for (int i = 0; i < max; i++) {
            InfoTemplate template = new InfoTemplate();
            // The first row also carries date format hints.
            if (i == 0) {
                template.setBirthday("YYYY/mm/dd");
                template.setEnrollmentDate("YYYY/mm/dd");
            }
            if (i < sexList.size()) {
                template.setSex(sexList.get(i));
            }
            if (i < areasList.size()) {
                template.setCampus(areasList.get(i).getAreaName());
            }
            if (i < politicsCodeList.size()) {
                template.setPoliticsCode(politicsCodeList.get(i));
            }
            if (i < nationList.size()) {
                template.setNation(nationList.get(i));
            }
            if (i < trainingLevelList.size()) {
                template.setTrainingLevel(trainingLevelList.get(i));
            }
            if (i < educationalSystemList.size()) {
                template.setEducationalSystem(educationalSystemList.get(i));
            }
            if (i < studentTypeList.size()) {
                template.setStudentType(studentTypeList.get(i));
            }
            if (i < candidateTypeList.size()) {
                template.setCandidateType(candidateTypeList.get(i));
            }
            if (i < idTypeList.size()) {
                template.setIdType(idTypeList.get(i));
            }
            if (i < subjectCategoryList.size()) {
                template.setSubjectCategory(subjectCategoryList.get(i));
            }
            if (i < deptMajorClassList.size()) {
                template.setDeptName(deptMajorClassList.get(i).getDeptName());
                template.setMajorName(deptMajorClassList.get(i).getZyName());
                template.setClassName(deptMajorClassList.get(i).getBjName());
            }
            if (i < batchList.size()) {
                template.setBatchName(batchList.get(i));
            }
            list.add(template);

        }
        return list;

    }

    /**
     * 新生注册
     *
     * @param studentId  新生id
     * @param isRegister 是否注册
     * @return
     */
    @Override
    public boolean register(Long studentId, boolean isRegister) {
        // Registers or unregisters one student. The remote status changes first through
        // agentClient; the local status and registration time change only when that returns true.
        // Registering sets local "1", remote "01" and in-school "1" with the current time.
        // Unregistering sets "0" and "16" and clears the time. A missing Info row throws.
        Info info = getById(studentId);
        if (Func.isNull(info)) {
            log.error("未获取到新生信息,studentId={}", studentId);
            throw new ServiceException("未获取到新生信息");
        }
        StudentDTO studentDTO = new StudentDTO();
        // 1. 更新学生学籍库状态
        if (isRegister) {
            info.setStatus("1");
            studentDTO.setStatus("01");
            studentDTO.setIsInSchool("1");
            info.setRegisterTime(org.springblade.core.tool.utils.DateUtil.now());
        } else {
            info.setStatus("0");
            studentDTO.setStatus("16");
            info.setRegisterTime(null);
        }
        studentDTO.setId(info.getId());
        boolean res = agentClient.updateStudentStatus(studentDTO);
        // On success the wrapper sets both columns explicitly, so a null registerTime is written
        // as null.
        if (res) {
            // 2. 更新新生信息
            return this.update(
                    Wrappers.<Info>lambdaUpdate().set(Info::getRegisterTime, info.getRegisterTime()).set(Info::getStatus, info.getStatus())
                            .eq(Info::getId, info.getId())
            );
        } else {
            throw new ServiceException("更新学生状态失败");
        }

    }

    @Override
    public InfoVO getRegister(Long studentId) {
        return baseMapper.getRegisterDetail(studentId);
    }


    @Override
    public List<InfoVO> getAllNo(String tenantId) {
        return baseMapper.getAllNo(tenantId);
    }

    /**
     * Builds the dorm-facing summary from the first brief row for the id. The combined
     * department-major text joins the two names without a separator, each only when non-blank:
     * "Arts" and "Music" give "ArtsMusic". The ID card is masked through DesensitizationUtils, and
     * sex and student type are translated through the dictionary. No row throws.
     */
    @Override
    public InfoDormVO getInfoDormByStudentId(Long studentId) {
        InfoDormVO infoDormVO = new InfoDormVO();
        InfoDTO infoDTO = new InfoDTO();
        infoDTO.setId(studentId);
        List<InfoVO> infoVOS = baseMapper.selectBriefInfo(infoDTO);
        if (infoVOS != null && !infoVOS.isEmpty()) {
            InfoVO infoVO = infoVOS.get(0);
            infoDormVO.setBatchName(infoVO.getBatchName());
            infoDormVO.setCandidateNo(infoVO.getCandidateNo());
            String deptMajorName = "";
            if (StrUtil.isNotBlank(infoVO.getDeptName())) {
                deptMajorName += infoVO.getDeptName();
            }
            if (StrUtil.isNotBlank(infoVO.getMajorName())) {
                deptMajorName += infoVO.getMajorName();
            }
            infoDormVO.setDeptName(infoVO.getDeptName());
            infoDormVO.setMajorName(infoVO.getMajorName());
            infoDormVO.setDeptMajorName(deptMajorName);
            //证件类型
            infoDormVO.setIdType(infoVO.getIdType());
            //脱敏
            infoDormVO.setIdCard(DesensitizationUtils.everyThingEncrypt(infoVO.getIdCard()));
            infoDormVO.setNoticeNo(infoVO.getNoticeNo());
            infoDormVO.setStudentNo(infoVO.getStudentNo());
            if (StrUtil.isNotBlank(infoVO.getSex())) {
                infoDormVO.setSex(DictCache.getValue("sex", infoVO.getSex()));
            }
            if (StrUtil.isNotBlank(infoVO.getStudentType())) {
                infoDormVO.setStudentType(DictCache.getValue("student_type", infoVO.getStudentType()));
            }

            infoDormVO.setExamsPhoto(infoVO.getExamsPhoto());

            infoDormVO.setBatchId(infoVO.getBatchId());
            return infoDormVO;
        } else {
            log.error("未获取到新生信息,studentId={}", studentId);
            throw new ServiceException("未获取到新生信息");
        }
    }

    /**
     * hasPay is the success flag of payService.checkPay and payInfo is its message, so the message
     * explains either outcome.
     */
    @Override
    public InfoPayVO getInfoPayByStudentId(Long studentId) {
        InfoPayVO infoPayVO = new InfoPayVO();
        // 是否缴费
        R<?> checkPayR =  payService.checkPay(studentId);
        infoPayVO.setHasPay(checkPayR.isSuccess());
        infoPayVO.setPayInfo(checkPayR.getMsg());
        return infoPayVO;
    }

    @Override
    public Boolean checkGreenChannel(Long stuId) {
        return payService.checkGreenChannel(stuId);
    }

    /**
     * Derives province, city and county codes from a 14-character candidate number. They are
     * characters 2-3 plus "0000", characters 2-5 plus "00", and characters 2-7. For example,
     * "ab123456cdefgh" gives "120000,123400,123456". Blank input or any other length returns an
     * empty string.
     */
    @Override
    public String getRegionCodesByCandidateNo(String candidateNo) {
        if(StrUtil.isBlank(candidateNo) || candidateNo.length() != 14){
           return "";
        }
        String provinceCode = candidateNo.substring(2,4) + "0000";
        String cityCode = candidateNo.substring(2,6) + "00";
        String countyCode = candidateNo.substring(2,8);
        String regionCodes = provinceCode.concat(",").concat(cityCode).concat(",").concat(countyCode);
        return regionCodes;
    }

    /**
     * Detail enriched from the dorm system. The external student id is resolved from the ID card
     * and grade, then teachers, dorm managers and the bed are fetched. A missing id, a missing
     * Info row or an unresolved external id each return R.fail. The three fetches return empty
     * values on errors instead of failing.
     */
    @Override
    public R<InfoVO> siasDetail(Long studentId) {
        if (studentId == null) {
            return R.fail("未获取到学生id");
        }
        InfoVO info = baseMapper.getDetailById(studentId);
        if(info == null){
            return R.fail("未获取到本系统新生信息");
        }
        String stuId = siasQueryStudentId(info.getIdCard(), info.getGrade());

        if(StrUtil.isBlank(stuId)){
            return R.fail("未查到学生信息！");
        }
        //填充专业院系信息
        info.setAdmissionMajorName( info.getAdmissionMajorId());
        info.setAdmissionDeptName(info.getDeptName());
        // Only the register major path and the admission names are filled here, not the full
        // fillInfoVOList enrichment.
        info.setRegisterMajorArray(getDeptMajorAryByMajorId(info.getMajorId()));
        //获取第三方数据
        info.setEducationTeacherList(getEducationTeacherList(stuId));
        info.setDormTeacherList(getDormTeacherList(stuId));
        info.setBedInfo(getDormBedByStudentId(stuId));
        return R.data(info);
    }

    /**
     * POSTs the form fields reqJson and cmd to the siasUrl parameter plus a fixed path. Teachers
     * are read only when result is 0 and data.isBed is the text "true"; each teaList entry is
     * mapped from STAFF_NAME, WORK_PHONE and WORK_NUM. Any exception, such as a missing key or a
     * non-integer result, is logged and the list collected so far is returned.
     */
    private List<Teacher> getEducationTeacherList(String stuId) {
        List<Teacher> list = new ArrayList<>();
        try {
            String url = SysCache.getParamByKey("siasUrl") + "/stusv-estudent-main/stusv/yxh5/appIntfcService.action";
            JSONObject json = new JSONObject();
            json.put("method","getEduTeacher");
            json.put("xsid",stuId);

            Map<String,Object> paramMap = new HashMap<>();
            paramMap.put("reqJson",json.toJSONString());
            paramMap.put("cmd","getEduTeacher");

            String teacherResult = HttpUtil.post(url,paramMap);
            JSONObject jsonObject = JSON.parseObject(teacherResult);
            int result = (int) jsonObject.get("result");
            if(result == 0){
                String data = jsonObject.get("data").toString();
                JSONObject dataObject = JSON.parseObject(data);
                String isBed = dataObject.get("isBed").toString();
                if("true".equals(isBed)){
                    List<Map<String,String>> resultlist = JSON.parseObject( dataObject.get("teaList").toString(),new TypeReference<List<Map<String,String>>>(){});
                    resultlist.forEach(map->{
                        Teacher t = new Teacher();
                        t.setTeacherName(map.get("STAFF_NAME"));
                        t.setPhone(map.get("WORK_PHONE"));
                        t.setTeacherNo(map.get("WORK_NUM"));
                        list.add(t);
                    });
                }
            }
        }catch (Exception e){
            log.error("调用获取辅导员第三方接口出错,{}",e.toString());
        }
        return list;
    }

    /**
     * Same request shape as getEducationTeacherList, using method getBuildingManager and reading
     * managerList.
     */
    private List<Teacher> getDormTeacherList(String stuId) {
        List<Teacher> list = new ArrayList<>();
        try {
            String url = SysCache.getParamByKey("siasUrl") + "/stusv-estudent-main/stusv/yxh5/appIntfcService.action";
            JSONObject json = new JSONObject();
            json.put("method","getBuildingManager");
            json.put("xsid",stuId);

            Map<String,Object> paramMap = new HashMap<>();
            paramMap.put("reqJson",json.toJSONString());
            paramMap.put("cmd","getBuildingManager");

            String teacherResult = HttpUtil.post(url,paramMap);
            JSONObject jsonObject = JSON.parseObject(teacherResult);
            int result = (int) jsonObject.get("result");
            if(result == 0){
                String data = jsonObject.get("data").toString();
                JSONObject dataObject = JSON.parseObject(data);
                String isBed = dataObject.get("isBed").toString();
                if("true".equals(isBed)){
                    List<Map<String,String>> resultlist = JSON.parseObject( dataObject.get("managerList").toString(),new TypeReference<List<Map<String,String>>>(){});
                    resultlist.forEach(map->{
                        Teacher t = new Teacher();
                        t.setTeacherName(map.get("STAFF_NAME"));
                        t.setPhone(map.get("WORK_PHONE"));
                        t.setTeacherNo(map.get("WORK_NUM"));
                        list.add(t);
                    });
                }
            }
        }catch (Exception e){
            log.error("调用获取宿舍管理员第三方接口出错,{}",e.toString());
        }
        return list;
    }

    /**
     * Asks for bed choices with method getChooseBed. When isChoose is "true", it returns
     * BED_FULLNAME of the first stuList entry whose STUDENT_ID equals stuId. No match, a non-zero
     * result or any exception gives an empty string.
     */
    private String getDormBedByStudentId(String stuId) {
        String res = "";
        try {
            String url = SysCache.getParamByKey("siasUrl") + "/stusv-estudent-main/stusv/yxh5/appIntfcService.action";
            JSONObject json = new JSONObject();
            json.put("method","getChooseBed");
            json.put("xsid",stuId);

            Map<String,Object> paramMap = new HashMap<>();
            paramMap.put("reqJson",json.toJSONString());
            paramMap.put("cmd","getChooseBed");

            String resData = HttpUtil.post(url,paramMap);
            JSONObject jsonObject = JSON.parseObject(resData);
            int result = (int) jsonObject.get("result");
            if(result == 0){
                String data = jsonObject.get("data").toString();
                JSONObject dataObject = JSON.parseObject(data);
                String isChoose = dataObject.get("isChoose").toString();

                if("true".equals(isChoose)){
                    JSONArray stuList = dataObject.getJSONArray("stuList");
                    for (int i = 0; i < stuList.size(); i++) {
                        JSONObject jsonObject1 = (JSONObject) stuList.getJSONObject(i);
                        String studentId = jsonObject1.get("STUDENT_ID").toString();
                        if(StrUtil.equals(stuId,studentId)){
                            res = jsonObject1.get("BED_FULLNAME").toString();
                            break;
                        }
                    }
                }
            }
        }catch (Exception e){
            log.error("调用获取床位信息第三方接口出错,{}",e.toString());
        }
        return res;
    }


    /**
     * Resolves only the external student id, with the same failure responses as siasDetail.
     */
    @Override
    public R<String> siasGetStudentId(Long studentId) {
        if (studentId == null) {
            return R.fail("未获取到学生id");
        }
        InfoVO info = baseMapper.getDetailById(studentId);
        if(info == null){
            return R.fail("未查到新生信息！");
        }
        String stuId = siasQueryStudentId(info.getIdCard(), info.getGrade());

        if (StrUtil.isBlank(stuId)) {
            return R.fail("未查到学生信息！");
        }

        return R.data(stuId);
    }

    /**
     * Looks up the external id by grade and ID card through the siasQueryXsid dataset and caches
     * the answer per grade and card; grade G gives the key "G_" followed by the card. Returns
     * empty text when hasBlank flags the card or the grade text, otherwise the id or null.
     */
    private String siasQueryStudentId(String idCard, Integer grade) {
        if (StrUtil.hasBlank(idCard, grade + "")) {
            log.error("获取宿管学生id信息，参数不能为空,idCard={},grade={}", idCard, grade);
            return "";
        }

        // 返回值：null或者学生id
        return CacheUtil.get("newstudent", "dorm:student:id:by:id:card:", grade + "_" + idCard, () -> {
            // Runs only on a cache miss.
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("idCard", idCard);
            paramsMap.put("grade", String.valueOf(grade));

            List<Map<String, Object>> list = DataSetUtils.getData("siasQueryXsid", paramsMap);

            String studentId = null;
            if (CollUtil.isNotEmpty(list)) {
                Map<String, Object> map = list.get(0);
                // The first row's XSID counts only when it is non-null and non-empty; otherwise
                // the result is null.
                if (map.get("XSID") != null && !"".equals(map.get("XSID"))) {
                    studentId = map.get("XSID").toString();
                }
            }
            return studentId;
        });


    }

    /**
     * Returns a single map holding the overall count under "count" and the per-department counts
     * under "data". Returns an empty list when the total z is not positive.
     */
    @Override
    public List<Map<String, Object>> getDeptCount(InfoDTO info) {
        Map<String, Object> map = new HashMap<>();
        List<Map<String, Object>> list = new ArrayList<>();
        List<CountVO> countVOS = baseMapper.selectRegisterDeptCount(info);
        CountVO countVO = baseMapper.selectRegisterCount(info);
        map.put("count", countVO);
        map.put("data", countVOS);
        if (countVO.getZ() > 0 ) {
            list.add(map);
        }
        return list;
    }

    /**
     * Groups the department-and-major counts by department name and pairs each group with that
     * department's total. Group order follows HashMap iteration. A department with no major rows
     * yields no entry, and a group whose name has no total gets a null count.
     */
    @Override
    public List<Map<String, Object>> getDeptAndMajorCount(InfoDTO info) {
        List<Map<String, Object>> list = new ArrayList<>();

        List<CountVO> countVOS = baseMapper.selectRegisterDeptAndMajorCount(info);
        List<CountVO> deptCount = baseMapper.selectRegisterDeptCount(info);
        Map<String, CountVO> deptCountMap = new HashMap<>();
        if (CollUtil.isNotEmpty(deptCount)) {
            // Department names are the join key, so two departments with the same name overwrite
            // each other here.
            deptCount.forEach(countVO -> {
                CountVO vo = deptCountMap.put(countVO.getDeptName(), countVO);
            });
        }
        if (CollUtil.isNotEmpty(countVOS)) {
            Map<String, List<CountVO>> map = new HashMap<>();
            countVOS.forEach(countVO -> {
                if (map.containsKey(countVO.getDeptName())) {
                    List<CountVO> voList = map.get(countVO.getDeptName());
                    voList.add(countVO);
                } else {
                    List<CountVO> voList = new ArrayList<>();
                    voList.add(countVO);
                    map.put(countVO.getDeptName(), voList);
                }
            });

            map.forEach((k, v) -> {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("data", v);
                resultMap.put("count", deptCountMap.get(k));
                list.add(resultMap);
            });
        }

        return list;
    }

    /**
     * Copies each migratable row into a StudentEnrol with the same id and sends them to the remote
     * service in chunks of exactly 500, then the remainder. Any failed chunk throws, ending the
     * migration.
     */
    @Override
    @Transactional
    public boolean migrate(String tenantId) {
        List<InfoVO> list = baseMapper.selectMigrateList(tenantId);
        List<StudentEnrol> studentEnrolList = new ArrayList<>();
        if (CollUtil.isNotEmpty(list)) {
            list.forEach(i -> {
                StudentEnrol studentEnrol = new StudentEnrol();
                studentEnrol.setId(i.getId());
                studentEnrol.setCreateUser(i.getCreateUser());
                studentEnrol.setCreateTime(i.getCreateTime());
                studentEnrol.setCandidateNo(i.getCandidateNo());
                studentEnrol.setCandidateType(i.getCandidateType());
                studentEnrol.setChineseScore(i.getChineseScore());
                studentEnrol.setMathScores(i.getMathScores());
                studentEnrol.setForeignLanguagesScore(i.getForeignLanguagesScore());
                studentEnrol.setSynthesizeScore(i.getSynthesizeScore());
                studentEnrol.setCountScore(i.getCountScore());
                studentEnrol.setEnrollmentMonth(i.getEnrollmentMonth());
                studentEnrol.setEnrollmentYear(i.getEnrollmentYear());
                studentEnrol.setEnrollQuarter(i.getEnrollQuarter());
                studentEnrol.setEntrancewayType(i.getEntrancewayType());
                studentEnrol.setNoticeNo(i.getNoticeNo());
                studentEnrol.setPreSchool(i.getPreSchool());
                studentEnrol.setSubjectCategory(i.getSubjectCategory());
                studentEnrol.setIsDeleted(0);
                studentEnrolList.add(studentEnrol);
                // The list is cleared before the result is checked, so it is empty whichever way
                // the call went.
                if (studentEnrolList.size() == 500) {
                    R<Boolean> booleanR1 = studentClient.submitEnrolList(studentEnrolList);
                    studentEnrolList.clear();
                    if (!booleanR1.isSuccess()) {
                        throw new ServiceException("学生入学信息迁移失败");
                    }
                }
            });

            if (!studentEnrolList.isEmpty()) {
                R<Boolean> booleanR = studentClient.submitEnrolList(studentEnrolList);
                if (!booleanR.isSuccess()) {
                    throw new ServiceException("学生入学信息迁移失败");
                }
            }
            list.clear();
        } else {
            log.info("暂无新生信息可迁移");
        }
        return true;
    }

    /**
     * Paged variant with full normalisation but a separate mapper query and no includeMatter flag;
     * rows are enriched only when isFill is true.
     */
    @Override
    public IPage<InfoVO> queryGATInfoPage(IPage<InfoVO> page, InfoDTO info, boolean isFill) {
        processQueryDto(info);
        List<InfoVO> infoVOList = baseMapper.selectGATInfoPage(page, info);
        if (isFill) {
            fillInfoVOList(infoVOList);
        }
        return page.setRecords(infoVOList);
    }

    /**
     * 获取字典的年级接口
     * @return
     */
    @Override
    public List<Map<String, String>> queryGradeDict() {
        // Turns each non-blank grade into a {dictKey, dictValue} pair with both set to the grade,
        // the shape of a dictionary entry.
        List<String> gradeList = baseMapper.selectGradeDict();
        if (CollUtil.isEmpty(gradeList)) {
            return new ArrayList<>();
        }

        List<Map<String, String>> resultList = new ArrayList<>(gradeList.size());
        for (String grade : gradeList) {
            if (StrUtil.isBlank(grade)) {
                continue;
            }
            Map<String, String> result = new HashMap<>(2);
            result.put("dictKey", grade);
            result.put("dictValue", grade);
            resultList.add(result);
        }

        return resultList;
    }

    /**
     * 查询迎新信息
     * @param infoVO
     * @return
     */
    @Override
    public InfoVO queryEnrollInfo(InfoVO infoVO) {
        // The card is lower-cased before the lookup, so the mapper sees lower case whatever the
        // input.
        infoVO.setIdCard(infoVO.getIdCard().toLowerCase());
        return baseMapper.selectEnrollInfo(infoVO);
    }

    /**
     * 获取新生部分信息
     *
     * @param info
     * @return
     */
    @Override
    public List<InfoVO> getListForAiFace(InfoDTO info) {
        return baseMapper.getListForAiFace(info);
    }

    /**
     * 精准查询
     *
     * @param info
     * @return
     */
    @Override
    public List<InfoVO> getNewstudentListByQueryPrecise(InfoDTO info) {
        // Precise query: the DTO is not normalised, so values match as given. Rows are enriched.
        List<InfoVO> infoVOList = baseMapper.getNewstudentListByQueryPrecise(info);
        fillInfoVOList(infoVOList);
        return infoVOList;
    }

    /**
     * 模糊匹配查询所有学生
     * @param queryKey
     * @return
     */
    @Override
    public List<InfoVO> getNewStudentInfoByQueryKey(String queryKey,String isCurrent) {
        // A blank key returns null rather than an empty list. The search goes through
        // getListByQuery, so it is fuzzy and capped at ten rows.
        if(StrUtil.isBlank(queryKey)){
            return null;
        }
        InfoDTO info = new InfoDTO();
        info.setQueryKey(queryKey);
        // "1" restricts results to the current school year, parsed as the grade.
        if("1".equals(isCurrent)){//设置了只查询当前年级统招新生
            String schoolYear = BaseCache.getCurrentSchoolYearFromNewStudent();//获取当前年份
            info.setGrade(Integer.parseInt(schoolYear));
        }
        return this.getListByQuery(info);
    }

    /**
     * 作用范围内模糊匹配学生
     * @param queryKey
     * @return
     */
    @Override
    public List<InfoVO> getScopeStuListByQueryKey(String queryKey) {
        // Fuzzy search limited to the current user's scope batches and capped at ten rows. With no
        // scope batches the joined text is empty, and batchArray stays unset.
        if(StrUtil.isBlank(queryKey)){
            return null;
        }
        List<Long> batchIds = batchService.getMyScopeBatchIds();
        InfoDTO info = new InfoDTO();
        info.setQueryKey(queryKey);
        info.setBatchIds(Func.join(batchIds));
        return this.getListByQuery(info);
    }


    /**
     * 新生换专业
     *
     * @param info
     * @return
     */
    @Override
    @Transactional
    public Boolean changeMajor(Info info) {
        // One wrapper serves both the lookup and the final update, so the update targets the same
        // studentId rows. Set clauses are added only after the list call.
        LambdaUpdateWrapper<Info> updateWrapper = Wrappers.<Info>lambdaUpdate().eq(Info::getStudentId, info.getStudentId());
        List<Info> infoList = this.list(updateWrapper);

        if (CollUtil.isEmpty(infoList)) {
            throw new ServiceException("该学生不是新生");
        }

        Info oldInfo = infoList.get(0);

        Major newMajor = BaseCache.getMajor(info.getRegisterMajorId());

        Major oldMajor = BaseCache.getMajor(oldInfo.getRegisterMajorId());

        if (Objects.isNull(newMajor) || Objects.isNull(oldMajor)) {
            throw new ServiceException("专业信息错误");
        }

        // Same major: nothing is written and true is returned.
        if (Objects.equals(newMajor.getId(), oldMajor.getId())){
            return true;
        }

        // A change is allowed only when the cached new and old majors belong to the same
        // department.
        if (!Objects.equals(newMajor.getDeptId(), oldMajor.getDeptId())) {
            throw new ServiceException("新专业与原始专业属于不同院系，换专业失败");
        }

        MajorTransaction majorTransaction = new MajorTransaction();
        majorTransaction.setNewRegisterMajorId(newMajor.getId());
        majorTransaction.setOldRegisterMajorId(oldMajor.getId());
        majorTransaction.setStudentId(info.getStudentId());

        // The change is recorded before Info is updated; both writes share one transaction.
        majorTransactionService.save(majorTransaction);

        // The register class is cleared together with the major change.
        updateWrapper.set(Info::getRegisterMajorId, majorTransaction.getNewRegisterMajorId()).set(Info::getRegisterClassId,null);

        return this.update(updateWrapper);
    }

    @Override
    public List<String> getAgeList(String schoolYear) {
        return baseMapper.getAgeList(schoolYear);
    }


    /**
     * Returns BED_INFO from the first student_dorm_info dataset row, queried with the student's
     * id, numbers and card from the cache. No cached student or no rows gives an empty string.
     */
    @Override
    public String getDormInfo(Long studentId) {
        String dormInfo = "";
        StuNosVO stu = BaseCache.getStudentNosById(studentId);
        if (Objects.isNull(stu)) {
            return dormInfo;
        }
        Map<String, String> queryCondition = new HashMap<>();
        queryCondition.put("studentId", String.valueOf(studentId));
        queryCondition.put("studentNo", stu.getStudentNo());
        queryCondition.put("candidateNo", stu.getCandidateNo());
        queryCondition.put("idCard", stu.getIdCard());

        List<Map<String, Object>> dormList = DataSetUtils.getData("student_dorm_info", queryCondition);

        if (CollUtil.isNotEmpty(dormList)) {
            dormInfo = dormList.get(0).get("BED_INFO").toString();
        }

        return dormInfo;
    }

    @Override
    public IPage<InfoStatusVO> getRegisterPage(IPage<InfoStatusVO> page, InfoStatusVO register) {
        // 1.设置查询模糊匹配参数
        if (StrUtil.isNotBlank(register.getQueryKey())) {
            register.setQueryKey("%" + register.getQueryKey() + "%");
        }
        //排序参数设置
        String sortFlag = Optional.ofNullable(ParamCache.getValue("NEWSTUDENT_REGISTER_PAGE_SORT"))
                .map(StrUtil::trim).filter(StrUtil::isNotBlank).orElse(null);

        // The sort flag is the trimmed NEWSTUDENT_REGISTER_PAGE_SORT parameter, or null when it is
        // missing or blank.
        List<InfoStatusVO> result = baseMapper.getRegisterPage(page, register, sortFlag);

        // Reason type text comes from the business dictionary; unknown types give null.
        Map<String, String> noregistReasonTypeMap = DictBizCache.getKeyValueMap("newstudent_noregist_reason_type");

        result.forEach(item -> {
            // Each row triggers its own dorm dataset query through getDormInfo, so cost grows with
            // the page size.
            item.setDormInfo(getDormInfo(item.getStudentId()));
            item.setReasonTypeText(noregistReasonTypeMap.get(item.getReasonType()));
        });

        return page.setRecords(result);
    }

    @Override
    public RegisterSortVO queryRegisterSort(Long studentId) {

        // Three ranks come from one mapper query: school-wide with no scope, within the student's
        // department, and within the class. A student without a class gets "0" for the class rank
        // without a query.
        Student student = BaseCache.getBaseStudentById(studentId);

        RegisterSortVO result = new RegisterSortVO();

        result.setSchoolSort(baseMapper.selectRegisterSort(studentId, null, null));

        result.setDeptSort(baseMapper.selectRegisterSort(studentId, "dept", student.getDeptId()));
        if (Objects.isNull(student.getClassId())) {
            result.setClassSort("0");
        } else {
            result.setClassSort(baseMapper.selectRegisterSort(studentId, "class", student.getClassId()));
        }
        return result;
    }

    @Override
    public StudentMatterVO getFaceMatter(Long studentId) {
        // Only the first matter is returned; none gives null.
        List<StudentMatterVO> list = baseMapper.getFaceMatter(studentId);
        if (CollUtil.isEmpty(list)) {
            return null;
        } else {
            return list.get(0);
        }
    }

    /**
     * 获取教师信息
     * @return
     */
    @Override
    public TeacherVO getTeacherInfo() {
        return agentClient.getTeacherInfo();
    }

    @Override
    public IPage<InfoVO> getMatterInfoList(IPage<InfoVO> page, String queryKey, Long classId) {
        // Scope batches, the fuzzy key and the class filter go through fillSimpleQueryDto, then
        // the paged mapper query fills the page. Unlike getListByQuery, there is no ten-row cap.
        List<Long> batchIds = batchService.getMyScopeBatchIds();
        // 1.设置查询模糊匹配参数
        InfoDTO info = new InfoDTO();
        info.setQueryKey(queryKey);
        info.setClassId(classId);
        info.setBatchIds(Func.join(batchIds));
        fillSimpleQueryDto(info);

        List<InfoVO> infoList = baseMapper.getListByQuery(page,info);
        fillInfoVOList(infoList);
        return page.setRecords(infoList);
    }


}
