/*
 * Manages new-student records: searching and paging them, building detail views, saving single
 * entries, bulk Excel import, assigning batches, registering arrivals, producing statistics, and
 * fetching extra details from an outside student system. Each local Info row is keyed by the id of
 * a student record held by the remote student service behind studentClient. Creates and imports
 * therefore write the remote record first and then store the local row under the returned id,
 * while single updates also send the remote change before writing locally. Query methods first
 * rewrite the caller's InfoDTO into LIKE patterns, batch id arrays and department subtrees, and
 * fillInfoVO then expands stored comma-joined codes into arrays, names, family members and
 * enrolment intent. Local status "0"/"1" is paired with remote status "16"/"01" wherever a status
 * is sent. Lookups against the outside system post to the URL held in the siasUrl parameter and
 * turn any error into an empty result.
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
import com.drarara.basedata.entity.SchoolCalendar;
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
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.service.IMajorTransactionService;
import com.drarara.newstudent.service.IPayService;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 新生信息服务实现类
 */
@Service
@AllArgsConstructor
public class InfoServiceImpl extends BasicServiceImpl<InfoMapper, Info> implements IInfoService {
    private static final Logger log = LoggerFactory.getLogger(InfoServiceImpl.class);

    /**
     * Batch lookups used here: the batch shown on a student's detail, the unclosed batches that
     * manual assignment and the import help accept, and the batch ids in the current user's scope.
     */
    private final IBatchService batchService;
    private final IPayService payService;
    private final IMajorTransactionService majorTransactionService;
    private final IDeptGateService deptGateService;
    private final IEnrolIntentService enrolIntentService;
    /**
     * Agent calls used to push a student's status change during registration and to fetch the
     * current teacher's information.
     */
    private final IAgentClientService agentClient;
    /**
     * Remote store of the full student records. Its add, update, batch add, batch update, remove
     * and enrolment submit calls run before, or instead of, the matching local writes, and the ids
     * it returns become the local Info ids.
     */
    private final IStudentClient studentClient;
    private final IUserClient userClient;
    private final IClassClient classClient;
    /**
     * Receives one change-log entry per field that checkTransaction finds changed after an update.
     */
    private final IDataTransactionClient dataTransactionClient;
    /**
     * Used only to fetch the campus list for the import help sheet.
     */
    private final IAreasClient areasClient;


    /**
     * 分页查询新生信息
     *
     * @param page
     * @param info
     * @param isFill 是否填充数据
     * @return
     */
    @Override
    public IPage<InfoVO> selectInfoPage(IPage<InfoVO> page, InfoDTO info, boolean isFill) {
        // These filters change the caller's InfoDTO. Passing the same object twice would wrap the
        // key in "%" again.
        if (StrUtil.isNotBlank(info.getQueryKey())) {
            info.setQueryKey("%"+info.getQueryKey()+"%");
        }
        // The tutor filter is wrapped only in the paged query. The other list methods in this
        // class leave tutorInfo untouched.
        if (StrUtil.isNotBlank(info.getTutorInfo())) {
            info.setTutorInfo("%"+info.getTutorInfo()+"%");
        }
        if (StrUtil.isNotBlank(info.getOriginPlace())) {
            // The origin place is trimmed before wrapping, so " 41 " becomes "%41%". The unpaged
            // and condition queries below trim it the same way.
            info.setOriginPlace("%"+info.getOriginPlace().trim()+"%");
        }
        if (StrUtil.isNotBlank(info.getBatchIds())) {
            // A value such as "3,5" becomes ["3","5"]. Parts are not trimmed, so "3, 5" yields "
            // 5" as the second entry.
            info.setBatchArray(info.getBatchIds().split(","));
        }
        // The department filter covers the department itself and all of its child departments.
        if (Func.notNull(info.getDeptId())) {
            List<Long> deptIds = new ArrayList<>();
            List<Dept> deptChild = SysCache.getDeptChild(info.getDeptId());
            if (CollUtil.isNotEmpty(deptChild)) {
                deptIds = deptChild.stream().map(Dept::getId).collect(Collectors.toList());
            }
            // The parent is appended after its children. For department 10 with children 11 and 12
            // the mapper receives [11, 12, 10], and with no children it receives just [10].
            deptIds.add(info.getDeptId());
            info.setDeptIds(deptIds);
        }
        String includeMatter = null;
        // includeMatter is "1" when any matter filter is set and null otherwise, so the mapper can
        // leave the matter join out.
        if (ObjectUtil.isNotNull(info.getMatterId()) ||
            ObjectUtil.isNotNull(info.getMatterStatus()) ||
            ObjectUtil.isNotNull(info.getStartDate()) ||
            ObjectUtil.isNotNull(info.getEndDate())) {
            includeMatter = "1";
        }
        // The page object goes to the mapper so it can apply paging. The rows it returns are then
        // attached to the same page below.
        List<InfoVO> infoVOList = this.baseMapper.selectInfoPage(page, info, includeMatter);
        if (isFill) {
            // Filling costs several cache reads and one enrol-intent service call per row, which
            // is why callers can skip it with isFill false.
            infoVOList.forEach(this::fillInfoVO);
        }
        return page.setRecords(infoVOList);
    }

    /**
     * 不分页查询新生信息
     *
     * @param info
     * @return
     */
    @Override
    public List<InfoVO> getInfoList(InfoDTO info) {
        // Performs the same preparation as the paged query, except for the tutor filter, and
        // returns the mapper rows without fillInfoVO.
        if (StrUtil.isNotBlank(info.getQueryKey())) {
            info.setQueryKey("%"+info.getQueryKey()+"%");
        }
        if (StrUtil.isNotBlank(info.getOriginPlace())) {
            info.setOriginPlace("%"+info.getOriginPlace().trim()+"%");
        }
        if (StrUtil.isNotBlank(info.getBatchIds())) {
            info.setBatchArray(info.getBatchIds().split(","));
        }
        if (Func.notNull(info.getDeptId())) {
            List<Long> deptIds = new ArrayList<>();
            List<Dept> deptChild = SysCache.getDeptChild(info.getDeptId());
            if (CollUtil.isNotEmpty(deptChild)) {
                deptIds = deptChild.stream().map(Dept::getId).collect(Collectors.toList());
            }
            deptIds.add(info.getDeptId());
            info.setDeptIds(deptIds);
        }

        String includeMatter = null;
        if (ObjectUtil.isNotNull(info.getMatterId()) ||
            ObjectUtil.isNotNull(info.getMatterStatus()) ||
            ObjectUtil.isNotNull(info.getStartDate()) ||
            ObjectUtil.isNotNull(info.getEndDate())) {
            includeMatter = "1";
        }
        // No paging and no filling are applied, so region arrays, names and family lists are not
        // set on these rows.
        return this.baseMapper.selectInfoNoPage(info, includeMatter);
    }

    /**
     * 查询满足条件的学生id
     *
     * @param info 查询条件
     * @return
     */
    @Override
    public List<Long> getIdByCondition(InfoDTO info) {
        // Rewrites the filters the same way as the list queries, but no includeMatter flag is
        // computed and the mapper receives only the DTO.
        if (StrUtil.isNotBlank(info.getQueryKey())) {
            info.setQueryKey("%"+info.getQueryKey()+"%");
        }
        if (StrUtil.isNotBlank(info.getOriginPlace())) {
            info.setOriginPlace("%"+info.getOriginPlace().trim()+"%");
        }
        if (StrUtil.isNotBlank(info.getBatchIds())) {
            info.setBatchArray(info.getBatchIds().split(","));
        }
        if (Func.notNull(info.getDeptId())) {
            List<Long> deptIds = new ArrayList<>();
            List<Dept> deptChild = SysCache.getDeptChild(info.getDeptId());
            if (CollUtil.isNotEmpty(deptChild)) {
                deptIds = deptChild.stream().map(Dept::getId).collect(Collectors.toList());
            }
            deptIds.add(info.getDeptId());
            info.setDeptIds(deptIds);
        }
        return this.baseMapper.selectIdByCondition(info);
    }

    /**
     * 查询新生详细信息
     *
     * @param infoId 新生ID
     * @return
     */
    @Override
    public InfoVO getOneDetail(Long infoId) {
        // Only the first row is used. When no row is found, null is returned.
        List<InfoVO> infoVOList = this.baseMapper.getDetailListById(infoId);
        if (CollectionUtil.isNotEmpty(infoVOList)) {
            InfoVO infoVO = infoVOList.get(0);
            // Sets the school gate name looked up by student id. fillInfoVO does not touch this
            // field, so it survives the fill below.
            String schoolGateName = deptGateService.getSchoolGateNameByStudentId(infoVO.getStudentId());
            infoVO.setSchoolGateName(schoolGateName);
            // The batch found for the student supplies the registration window. When no batch is
            // found, registrationDate stays unset.
            BatchVO batchVO = batchService.queryByStudentId(infoVO.getStudentId());
            if (batchVO != null) {
                Date startDate = batchVO.getStartDate();
                Date endDate = batchVO.getEndDate();
                String beginDate = DateUtil.format(startDate, DatePattern.CHINESE_DATE_FORMAT);
                String endDateStr = DateUtil.format(endDate, DatePattern.CHINESE_DATE_FORMAT);
                // When either formatted date is blank, the range is left unset instead of showing
                // half a range.
                if (StrUtil.isNotBlank(endDateStr) && StrUtil.isNotBlank(beginDate)) {
                    // CHINESE_DATE_FORMAT gives yyyy年MM月dd日. substring(5) drops the four-digit
                    // year and its 年, so the range reads "yyyy年MM月dd日-MM月dd日" and shows the year
                    // once.
                    String registrationDate = beginDate + "-" + endDateStr.substring(5);
                    infoVO.setRegistrationDate(registrationDate);
                }

            }
            // Filling runs after the gate and range are set. It adds the major path, region arrays
            // and names, family members and enrolment intent.
            fillInfoVO(infoVO);
            return infoVO;
        }
        return null;
    }

    /**
     * 根据关键字查询学生信息
     *
     * @param key 假学号，身份证号或其他
     * @return
     */
    @Override
    public InfoVO getStudentByKeys(String key) {
        // The mapper is told whether the key is purely numeric ("1") or not ("0").
        return this.baseMapper.getDetailListByKeys(key, NumberUtil.isLong(key) ? "1" : "0");
    }

    /**
     * 根据条件查询
     *
     * @param info
     * @return
     */
    @Override
    public List<InfoVO> getListByCondition(InfoDTO info) {
        // A null DTO is accepted and passed to the mapper as is. Unlike the paged query, the key
        // is trimmed before it is wrapped here.
        if (info != null) {
            if (StrUtil.isNotBlank(info.getQueryKey())) {
                info.setQueryKey("%" + info.getQueryKey().trim() + "%");
            }
            if (StrUtil.isNotBlank(info.getOriginPlace())) {
                info.setOriginPlace("%" + info.getOriginPlace().trim() + "%");
            }
            if (StrUtil.isNotBlank(info.getBatchIds())) {
                info.setBatchArray(info.getBatchIds().split(","));
            }
        }
        // Every returned row is filled, so the cost grows with the number of matches.
        List<InfoVO> infoList = this.baseMapper.getListByCondition(info);
        infoList.forEach(this::fillInfoVO);
        return infoList;
    }

    /**
     * Builds the same filters as getListByCondition but returns the mapper rows without
     * fillInfoVO, so only the columns the mapper selects are present.
     */
    @Override
    public List<InfoVO> getBaseListByCondition(InfoDTO info) {
        if (info != null) {
            if (StrUtil.isNotBlank(info.getQueryKey())) {
                info.setQueryKey("%"+info.getQueryKey().trim()+"%");
            }
            if (StrUtil.isNotBlank(info.getOriginPlace())) {
                info.setOriginPlace("%"+info.getOriginPlace().trim()+"%");
            }
            if (StrUtil.isNotBlank(info.getBatchIds())) {
                info.setBatchArray(info.getBatchIds().split(","));
            }
        }
        return this.baseMapper.getListByCondition(info);
    }

    /**
     * 根据查询字符查询，最多10条
     *
     * @param info
     * @return
     */
    @Override
    public List<InfoVO> getListByQuery(InfoDTO info) {
        if (info != null) {
            if (StrUtil.isNotBlank(info.getQueryKey())) {
                info.setQueryKey("%" + info.getQueryKey().trim() + "%");
            }
            if (StrUtil.isNotBlank(info.getOriginPlace())) {
                info.setOriginPlace("%" + info.getOriginPlace().trim() + "%");
            }
            if (StrUtil.isNotBlank(info.getBatchIds())) {
                info.setBatchArray(info.getBatchIds().split(","));
            }
        }
        // The mapper returns every match. The limit of ten is applied afterwards in memory.
        List<InfoVO> infoList = this.baseMapper.getListByQuery(info);
        // At most 10 rows are kept, and only those rows are filled.
        if (infoList.size() > 10) {
            // subList returns a view over the first ten rows of the mapper's list, and only those
            // rows are filled below.
            infoList = infoList.subList(0, 10);
        }
        infoList.forEach(this::fillInfoVO);
        return infoList;
    }

    /**
     * 根据租户ID查询新生信息
     */
    @Override
    public List<InfoVO> getListByTenant(String tenantId) {
        // Tenant is the only filter. The query goes through getListByCondition, so every row of
        // the tenant is filled.
        InfoDTO infoDTO = new InfoDTO();
        infoDTO.setTenantId(tenantId);
        return this.getListByCondition(infoDTO);
    }

    /**
     * 新增或者修改新生信息
     *
     * @param infoVO 高级新生查询对象
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean saveOrUpdateInfo(InfoVO infoVO) {
        // ID type "1" is checked as an ID card. A lowercase trailing x is uppercased, and the
        // birthday is filled from the card's yyyyMMdd digits only when none was given.
        if ("1".equals(infoVO.getIdType()) && StrUtil.isNotBlank(infoVO.getIdCard())) {
            // An invalid card aborts the save before any remote or local write happens.
            if (!IdcardUtil.isValidCard(infoVO.getIdCard())) {
                throw new ServiceException("身份证号验证不通过");
            }
            infoVO.setIdCard(ConvertIdCardxUtil.upperCaseX(infoVO.getIdCard()));

            if (infoVO.getBirthday() == null) {
                // When a birthday was given, the form value is kept, even if it differs from the
                // date encoded in the card.
                String strBirthDay = IdcardUtil.getBirth(infoVO.getIdCard());
                infoVO.setBirthday(org.springblade.core.tool.utils.DateUtil.parse(strBirthDay, "yyyyMMdd"));
            }
        }
        // The conversion runs before anything is written. It throws when the register major or
        // class is invalid, and it defaults the status on infoVO that is stored below.
        StudentDTO studentDTO = this.convertInfoVO2StudentDTO(infoVO);

        //判断学生培养层次与批次培养层次、专业培养层次是否一致
        String majorLevel = "";
        // The major's level comes from the base-data cache, keyed by the major id that the
        // conversion took from the end of the register path.
        if (Func.notNull(studentDTO.getMajorId())) {
            Major major = BaseCache.getMajor(studentDTO.getMajorId());
            if (major != null && StrUtil.isNotBlank(major.getMajorLevel())) {
                majorLevel = major.getMajorLevel();
            }
        }

        String batchMajorLevel = "";
        if (Func.notNull(infoVO.getBatchId())) {
            // The batch level comes from the local batch table. An unknown batch id or a blank
            // level leaves batchMajorLevel empty, which turns off the batch comparison.
            Batch batch = batchService.getById(infoVO.getBatchId());
            if (batch != null && StrUtil.isNotBlank(batch.getTrainingLevel())) {
                batchMajorLevel = batch.getTrainingLevel();
            }
        }

        // Blank levels skip the check. If the major has a level, the batch level, the student's
        // level and the major level must all match, provided the batch and student levels are both
        // present. Without a major level, only the batch and student levels are compared.
        if (StrUtil.isNotBlank(majorLevel)) {
            // For example, major "2", batch "2" and student "3" throws here, while major "2",
            // batch "3" and a blank student level passes, because the student level is blank.
            if (StrUtil.isNotBlank(batchMajorLevel) && StrUtil.isNotBlank(infoVO.getTrainingLevel())
                && (!majorLevel.equals(batchMajorLevel)
                    || !batchMajorLevel.equals(infoVO.getTrainingLevel()))) {
                throw new ServiceException("学生培养层次与批次培养层次、专业培养层次不符");
            }
        } else {
            if (StrUtil.isNotBlank(batchMajorLevel) && StrUtil.isNotBlank(infoVO.getTrainingLevel())
                && !batchMajorLevel.equals(infoVO.getTrainingLevel())) {
                throw new ServiceException("学生培养层次与批次培养层次不符");
            }
        }
        // For a new student the remote student record is created first. Its returned id becomes
        // both the Info id and studentId, so the two records share one key.
        if (Func.isNull(infoVO.getId())) {
            // The remote record is created first because its returned id is needed as the key of
            // the local row.
            R<Long> sR = this.studentClient.add(studentDTO);
            if (!sR.isSuccess()) {
                // At this point nothing has been written locally, so the remote failure message
                // goes straight back to the caller.
                throw new ServiceException(sR.getMsg());
            }
            Long studentId = sR.getData();
            Info info = new Info();
            info.setId(studentId);
            info.setStudentId(studentId);
            info.setBatchId(infoVO.getBatchId());
            // The admission major is stored as free text in the admission major id field.
            // fillInfoVO copies it back into admissionMajorName when reading.
            if (StrUtil.isNotBlank(infoVO.getAdmissionMajorName())) {
                info.setAdmissionMajorId(infoVO.getAdmissionMajorName());
            }
            // The stored register major is the id taken from the end of the register path, not the
            // raw array the form submitted.
            info.setRegisterMajorId(studentDTO.getMajorId());
            info.setRegisterClassId(infoVO.getRegisterClassId());
            // This status was defaulted to "0" by the conversion when the form left it blank.
            info.setStatus(infoVO.getStatus());
            info.setStudentProvince(infoVO.getStudentProvince());
            if (infoVO.getTravelLocationArray() != null) {
                // The travel path is stored as one joined string, and fillInfoVO splits that
                // stored value on commas when reading.
                info.setTravelLocation(Func.join(infoVO.getTravelLocationArray()));
            }
            this.save(info);
        } else {
            //记录修改之前的数据
            InfoVO oldInfoVO = this.baseMapper.getTransactionById(infoVO.getId());
            // The remote update runs before the local row is read. A failure here throws before
            // any local column changes.
            R<?> sR = this.studentClient.update(studentDTO);
            if (!sR.isSuccess()) {
                throw new ServiceException(sR.getMsg());
            }

            // The local row is reloaded and changed field by field, so local columns not set below
            // keep their stored values.
            Info original = this.getById(infoVO.getId());
            if (original == null) {
                throw new ServiceException("获取原来新生信息失败");
            }
            original.setBatchId(infoVO.getBatchId());
            if (StrUtil.isNotBlank(infoVO.getAdmissionMajorName())) {
                original.setAdmissionMajorId(infoVO.getAdmissionMajorName());
            }
            // A major-change record is written only when a register major already exists and is
            // not any entry of the submitted path. The new major is the last entry of the path.
            // The path is known to have at least two entries because the conversion above would
            // have thrown otherwise.
            if (!Objects.isNull(original.getRegisterMajorId()) &&
                !Arrays.asList(infoVO.getRegisterMajorArray()).contains(original.getRegisterMajorId().toString())) {
                //修改报到专业生成记录
                MajorTransaction majorTransaction = new MajorTransaction();
                // The current user is recorded as the creator of the major-change record.
                BladeUser currentUser = AuthUtil.getUser();
                //插入学生ID
                majorTransaction.setStudentId(original.getStudentId());
                // The new major id is parsed from the last path entry, the same entry the
                // conversion used as majorId.
                majorTransaction.setNewRegisterMajorId(
                    new Long(infoVO.getRegisterMajorArray()[infoVO.getRegisterMajorArray().length - 1]));
                // The old major is read from the row before its register major is overwritten
                // further down, so the order of these steps matters.
                majorTransaction.setOldRegisterMajorId(original.getRegisterMajorId());
                majorTransaction.setCreateTime(new Date());
                majorTransaction.setCreateUser(currentUser.getUserId());
                majorTransaction.setIsDeleted(0);
                majorTransactionService.save(majorTransaction);

            }
            // The register major and class are overwritten only after the major-change check,
            // because that check reads the old value from this row.
            original.setRegisterMajorId(studentDTO.getMajorId());
            original.setRegisterClassId(infoVO.getRegisterClassId());
            original.setStatus(infoVO.getStatus());
            original.setStudentProvince(infoVO.getStudentProvince());
            if (infoVO.getTravelLocationArray() != null) {
                original.setTravelLocation(Func.join(infoVO.getTravelLocationArray()));
            }
            // Change logging happens only when the local row was actually updated.
            if (this.updateById(original)) {
                //更新成功之后，集合oldInfoVO，查询最新的信息，有值就记录异动
                this.checkTransaction(oldInfoVO);
            }
        }
        return Boolean.TRUE;
    }

    /**
     * 查询新旧数据，比较，有值就记录异动
     *
     * @param oldInfoVO
     */
    private void checkTransaction(InfoVO oldInfoVO) {
        // The row is read again after the update so that the new names come from the same mapper
        // join as the old ones.
        InfoVO newInfoVO = this.baseMapper.getDetailById(oldInfoVO.getId());
        // Each of the five checks logs only when the new id is present and differs from the old
        // one, or the old one was null. A change from a value to null is never logged.
        if (newInfoVO.getBatchId() != null && (oldInfoVO.getBatchId() == null || !oldInfoVO.getBatchId().equals(newInfoVO.getBatchId()))) {
            this.saveTransactionLog(oldInfoVO.getId(), "01", "新生批次", oldInfoVO.getBatchName(), newInfoVO.getBatchName(), "04");
        }
        if (newInfoVO.getDeptId() != null && (oldInfoVO.getDeptId() == null || !oldInfoVO.getDeptId().equals(newInfoVO.getDeptId()))) {
            this.saveTransactionLog(oldInfoVO.getId(), "01", "新生院系", oldInfoVO.getDeptName(), newInfoVO.getDeptName(), "04");
        }
        if (newInfoVO.getMajorId() != null && (oldInfoVO.getMajorId() == null || !oldInfoVO.getMajorId().equals(newInfoVO.getMajorId()))) {
            this.saveTransactionLog(oldInfoVO.getId(), "01", "新生专业", oldInfoVO.getMajorName(), newInfoVO.getMajorName(), "04");
        }
        if (newInfoVO.getGrade() != null && (oldInfoVO.getGrade() == null || !oldInfoVO.getGrade().equals(newInfoVO.getGrade()))) {
            // Grades are logged as text, so a missing old grade is recorded as the string "null".
            this.saveTransactionLog(oldInfoVO.getId(), "01", "新生年级", String.valueOf(oldInfoVO.getGrade()), String.valueOf(newInfoVO.getGrade()), "04");
        }
        if (newInfoVO.getClassId() != null && (oldInfoVO.getClassId() == null || !oldInfoVO.getClassId().equals(newInfoVO.getClassId()))) {
            this.saveTransactionLog(oldInfoVO.getId(), "01", "新生班级", oldInfoVO.getClassName(), newInfoVO.getClassName(), "04");
        }
    }

    /**
     * Wraps one field change in a DataTransaction and sends it through dataTransactionClient.
     * Every call from checkTransaction passes type "01" and source "04".
     */
    private void saveTransactionLog(Long studentId, String type, String fieldName, String oldData, String newData, String dateSources) {
        DataTransaction entity = new DataTransaction();
        entity.setStudentId(studentId);
        entity.setDataType(type);
        entity.setFieldName(fieldName);
        entity.setOldData(oldData);
        entity.setNewData(newData);
        entity.setDataSources(dateSources);
        dataTransactionClient.saveLog(entity);
    }

    /**
     * 批量更新账户信息
     *
     * @param accountType
     * @return
     */
    @Override
    @Transactional
    public boolean updateAccountBatch(String accountType) {
        // Account type "1" uses the candidate number, "2" the ID card and "3" the student number.
        // Rows with a blank value are skipped, and any other type sends nothing and returns true.
        List<InfoVO> infoList = this.baseMapper.listUpdateAccount(accountType);
        // When the mapper returns no rows, nothing is sent and the method reports success.
        if (CollUtil.isEmpty(infoList)) {
            return true;
        }
        // The user list is sized for every row, but only rows with a non-blank value for the
        // chosen account type are added.
        List<User> userList = new ArrayList<>(infoList.size());
        //假学号账号
        if ("1".equals(accountType)) {
            infoList.forEach(info -> {
                if (StrUtil.isNotBlank(info.getCandidateNo())) {
                    User user = new User();
                    // Each user is addressed by the Info id, and only its account is set on the
                    // object sent.
                    user.setId(info.getId());
                    user.setAccount(info.getCandidateNo());
                    userList.add(user);
                }
            });
        }
        //身份证号账号
        if ("2".equals(accountType)) {
            infoList.forEach(info -> {
                if (StrUtil.isNotBlank(info.getIdCard())) {
                    User user = new User();
                    user.setId(info.getId());
                    user.setAccount(info.getIdCard());
                    userList.add(user);
                }
            });
        }
        //学号账号
        if ("3".equals(accountType)) {
            infoList.forEach(info -> {
                if (StrUtil.isNotBlank(info.getStudentNo())) {
                    User user = new User();
                    user.setId(info.getId());
                    user.setAccount(info.getStudentNo());
                    userList.add(user);
                }
            });
        }
        if (CollUtil.isNotEmpty(userList)) {
            // All accounts go out in one remote call. A failure throws with the remote message,
            // and since nothing was written locally there is nothing to undo.
            R<?> r = this.userClient.updateUserAccountBatch(userList);
            if (r.isSuccess()) {
                return true;
            }
            throw new ServiceException(r.getMsg());
        }
        return true;
    }

    /**
     * 转换方法
     *
     * @param infoVO 信息对象
     * @return studentDTO 信息对象
     */
    private StudentDTO convertInfoVO2StudentDTO(InfoVO infoVO) {
        // Copies form fields onto a StudentDTO for the remote service. Validation happens while
        // copying, so a bad major or class throws before saveOrUpdateInfo writes anything.
        StudentDTO studentDTO = new StudentDTO();
        //基础信息学籍基本信息
        studentDTO.setStudentName(infoVO.getStudentName());
        studentDTO.setStudentNo(infoVO.getStudentNo());
        studentDTO.setGrade(infoVO.getGrade());
        studentDTO.setPoliticsCode(infoVO.getPoliticsCode());

        studentDTO.setIdType(infoVO.getIdType());
        studentDTO.setIdCard(infoVO.getIdCard());
        studentDTO.setSex(infoVO.getSex());//基础信息
        studentDTO.setBirthday(infoVO.getBirthday());//基础信息
        studentDTO.setCampus(infoVO.getCampus());
        studentDTO.setCandidateNo(infoVO.getCandidateNo());
        studentDTO.setCandidateType(infoVO.getCandidateType());//基础信息
        studentDTO.setNoticeNo(infoVO.getNoticeNo());
        //基础信息院系专业班级班级
        //学生入学信息
        studentDTO.setSubjectCategory(infoVO.getSubjectCategory());
        studentDTO.setPreSchool(infoVO.getPreSchool());
        studentDTO.setEnrollQuarter(infoVO.getEnrollQuarter());
        studentDTO.setEntrancewayType(infoVO.getEntrancewayType());
        studentDTO.setChineseScore(infoVO.getChineseScore());//基础信息
        studentDTO.setMathScores(infoVO.getMathScores());//基础信息
        studentDTO.setForeignLanguagesScore(infoVO.getForeignLanguagesScore());//基础信息
        studentDTO.setSynthesizeScore(infoVO.getSynthesizeScore());//基础信息
        studentDTO.setCountScore(infoVO.getCountScore());//基础信息
        // Save type "1" is also what the Excel import sets on every row it sends.
        studentDTO.setSaveType("1");
        //基础信息学籍基本信息
        if (infoVO.getRegisterMajorArray() != null && infoVO.getRegisterMajorArray().length >= 2) {
            String[] registerMajorArray = infoVO.getRegisterMajorArray();
            // For a path ["100","110","115"] the department is "110" and the major is "115".
            // Entries before the last two are not sent.
            String deptIdStr = registerMajorArray[registerMajorArray.length - 2];
            String majorIdStr = registerMajorArray[registerMajorArray.length - 1];
            // The major id must parse as a long and must resolve to a cached name. A blank name
            // rejects the path.
            String majorName = BaseCache.getMajorName(Long.valueOf(majorIdStr));
            if (StrUtil.isBlank(majorName)) {
                throw new ServiceException("报到专业不正确");
            }
            String[] deptIdAry = {deptIdStr};
            studentDTO.setMajorId(Long.valueOf(majorIdStr));
            // Only the department directly above the major is sent, wrapped in a one-element
            // array.
            studentDTO.setDeptIdArray(deptIdAry);
            // When a class is given, the student's grade is taken from that class and overrides
            // the grade copied from the form.
            if (Func.notNull(infoVO.getRegisterClassId())) {
                com.drarara.basedata.entity.Class classs = BaseCache.getClass(infoVO.getRegisterClassId());
                if (classs == null) {
                    throw new ServiceException("班级不正确");
                }
                studentDTO.setClassId(infoVO.getRegisterClassId());
                // Only a class found in the cache is accepted. Its grade replaces the form grade
                // on the DTO, while the class id itself is copied unchanged.
                studentDTO.setGrade(classs.getGrade());
            }
        } else {
            throw new ServiceException("报到专业不能为空");
        }
        studentDTO.setTrainingLevel(infoVO.getTrainingLevel());
        studentDTO.setStudentType(infoVO.getStudentType());//基础信息
        studentDTO.setEducationalSystem(infoVO.getEducationalSystem());//基础信息
        //基础信息学籍基本信息
        studentDTO.setOriginPlaceArray(infoVO.getOriginPlaceArray());
        studentDTO.setOriginPlace(infoVO.getOriginPlace());
        studentDTO.setNationality(infoVO.getNationality());
        studentDTO.setNativePlaceArray(infoVO.getNativePlaceArray());//基础信息
        studentDTO.setHouseholdType(infoVO.getHouseholdType());//基础信息
        studentDTO.setHouseholdPlaceArray(infoVO.getHouseholdPlaceArray());
        studentDTO.setEnrollmentDate(infoVO.getEnrollmentDate());
        if (infoVO.getEnrollmentDate() != null) {
            // The month is formatted as yyyy-MM and its first four characters become the
            // enrollment year. Without a date, neither field is set.
            String yearMonth = org.springblade.core.tool.utils.DateUtil.format(infoVO.getEnrollmentDate(), "yyyy-MM");
            studentDTO.setEnrollmentMonth(yearMonth);
            String enrollmentYear = yearMonth.substring(0, 4);
            studentDTO.setEnrollmentYear(enrollmentYear);
        }
        //新生基本信息。家庭地址省市，家庭地址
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
        // The id is null when creating and set when updating, which tells the remote service which
        // record to change.
        studentDTO.setId(infoVO.getId());
        studentDTO.setExamsPhoto(infoVO.getExamsPhoto());
        studentDTO.setNation(infoVO.getNation());
        studentDTO.setBy1(infoVO.getBy1());
        // This changes the caller's InfoVO. A blank status becomes "0", and saveOrUpdateInfo later
        // copies that value into the Info row. Status "0" is sent to the student record as "16"
        // and every other status as "01", the same pairs that register uses.
        if (StrUtil.isBlank(infoVO.getStatus())) {
            infoVO.setStatus("0");
        }
        if ("0".equals(infoVO.getStatus())) {
            studentDTO.setStatus("16");
        } else {
            studentDTO.setStatus("01");
        }
        studentDTO.setStudentFamily(infoVO.getStudentFamily());

        return studentDTO;
    }

    /**
     * 填充InfoVO
     *
     * @param infoVO
     */
    private void fillInfoVO(InfoVO infoVO) {
        // Comma-joined region codes are split into arrays for pickers and resolved into display
        // names. The family list is replaced only when the cache has entries.
        infoVO.setRegisterMajorArray(this.getDeptMajorAryByMajorId(infoVO.getMajorId()));
        // The admission major id column holds the free-text name, so the name field is filled by
        // copying that column.
        infoVO.setAdmissionMajorName(infoVO.getAdmissionMajorId());
        // The admission department shown is the row's register department name.
        infoVO.setAdmissionDeptName(infoVO.getDeptName());
        if (StrUtil.isNotBlank(infoVO.getOriginPlace())) {
            infoVO.setOriginPlaceArray(infoVO.getOriginPlace().split(","));
            infoVO.setOriginPlaceName(BaseCache.getProvinceCityCountyName(infoVO.getOriginPlace()));
        }
        if (StrUtil.isNotBlank(infoVO.getNativePlace())) {
            infoVO.setNativePlaceArray(infoVO.getNativePlace().split(","));
            infoVO.setNativePlaceName(BaseCache.getProvinceCityCountyName(infoVO.getNativePlace()));
        }
        if (StrUtil.isNotBlank(infoVO.getHouseholdPlace())) {
            infoVO.setHouseholdPlaceArray(infoVO.getHouseholdPlace().split(","));
            infoVO.setHouseholdPlaceName(BaseCache.getProvinceCityCountyName(infoVO.getHouseholdPlace()));
        }
        if (StrUtil.isNotBlank(infoVO.getTravelLocation())) {
            infoVO.setTravelLocationArray(infoVO.getTravelLocation().split(","));
            infoVO.setTravelLocationName(BaseCache.getProvinceCityCountyName(infoVO.getTravelLocation()));
        }
        if (StrUtil.isNotBlank(infoVO.getFamilyAddress())) {
            infoVO.setFamilyAddressArray(infoVO.getFamilyAddress().split(","));
            infoVO.setFamilyAddressName(BaseCache.getProvinceCityCountyName(infoVO.getFamilyAddress()));
        }
        if (StrUtil.isNotBlank(infoVO.getResidentialAddress())) {
            infoVO.setResidentialAddressArray(infoVO.getResidentialAddress().split(","));
            infoVO.setResidentialAddressName(BaseCache.getProvinceCityCountyName(infoVO.getResidentialAddress()));
        }
        // Family members come from the cache keyed by student id. An empty result keeps whatever
        // family list the row already had.
        List<StudentFamily> studentFamilyList = BaseCache.getStudentFamilyList(infoVO.getStudentId());
        if (studentFamilyList != null && !studentFamilyList.isEmpty()) {
            infoVO.setStudentFamily(studentFamilyList);
        }
        // One enrol-intent service call is made for every filled row.
        infoVO.setEnrolIntent(this.enrolIntentService.queryEnrolIntent(infoVO.getStudentId()));
    }

    /**
     * 根据专业ID获取院系和专业的数组
     *
     * @param majorId
     * @return
     */
    private String[] getDeptMajorAryByMajorId(Long majorId) {
        // Returns null for a null major id or when the major, its department or the department's
        // ancestors cannot be resolved. Those failures are logged, not thrown.
        String[] result = null;
        if (Func.notNull(majorId)) {
            Major major = BaseCache.getMajor(majorId);
            if (major == null) {
                log.error("未找到专业,majorId=" + majorId);
                return null;
            }
            Long deptId = major.getDeptId();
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
            // The array has one slot per ancestor plus one more. The loop fills every slot except
            // the last two, which are then set to the department and the major. The first ancestor
            // is never copied.
            String[] ancestorsAry = ancestors.split(",");
            // For ancestors "0,3,7", department 12 and major 40, the array has four slots. The
            // loop copies "3" and "7", and the last two slots become "12" and "40", giving
            // ["3","7","12","40"], the shape whose last two entries convertInfoVO2StudentDTO
            // reads.
            String[] deptMajorAry = new String[ancestorsAry.length + 1];
            if (ancestorsAry.length == 1) {
                // With a single ancestor such as "0", the result is just [department, major] and
                // the larger array is not used.
                result = new String[] {deptId.toString(), majorId.toString()};
            } else {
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
     * 获取可以变更批次的学生列表（可以由id数组或查询条件查询）
     *
     * @param info
     * @return
     */
    @Override
    public List<InfoVO> getCanChangeBatchList(InfoDTO info) {
        // When ids are given they take precedence. A fresh DTO is used, so every other filter is
        // ignored.
        if (StrUtil.isNotBlank(info.getIds())) {
            // The ids are split on commas and placed on a new DTO, so the caller's DTO is left
            // unchanged on this path.
            InfoDTO selected = new InfoDTO();
            selected.setIdArray(info.getIds().split(","));
            return this.baseMapper.selectCanChangeBatchList(selected);
        } else {
            if (StrUtil.isNotBlank(info.getQueryKey())) {
                info.setQueryKey("%"+info.getQueryKey().trim()+"%");
            }
            if (StrUtil.isNotBlank(info.getOriginPlace())) {
                info.setOriginPlace("%"+info.getOriginPlace().trim()+"%");
            }
            if (StrUtil.isNotBlank(info.getBatchIds())) {
                info.setBatchArray(info.getBatchIds().split(","));
            }
            // Without ids, the caller's filters are rewritten in place as in the other list
            // queries, except that no department subtree is built.
            return this.baseMapper.selectCanChangeBatchList(info);
        }
    }

    /**
     * Counts the students that getCanChangeBatchList would return for the same input.
     */
    @Override
    public int getCanChangeBatchCount(InfoDTO info) {
        // Same selection rule as getCanChangeBatchList, so the count matches the list.
        if (StrUtil.isNotBlank(info.getIds())) {
            InfoDTO selected = new InfoDTO();
            selected.setIdArray(info.getIds().split(","));
            return this.baseMapper.selectCanChangeBatchCount(selected);
        } else {
            if (StrUtil.isNotBlank(info.getQueryKey())) {
                info.setQueryKey("%"+info.getQueryKey().trim()+"%");
            }
            if (StrUtil.isNotBlank(info.getOriginPlace())) {
                info.setOriginPlace("%"+info.getOriginPlace().trim()+"%");
            }
            if (StrUtil.isNotBlank(info.getBatchIds())) {
                info.setBatchArray(info.getBatchIds().split(","));
            }
            return this.baseMapper.selectCanChangeBatchCount(info);
        }
    }

    /**
     * 手动设置新生批次
     *
     * @param batchId
     * @param infoList
     * @return 返回成功个数
     */
    @Override
    @Transactional
    public int manualSetBatch(Long batchId, List<InfoVO> infoList) {
        // Only a batch that is in the unclosed list is accepted. Students whose training level
        // differs from the batch level are skipped and are not counted.
        if (Func.isNull(batchId)) {
            throw new ServiceException("批次不能为空");
        }
        int count = 0;
        // Only unclosed batches are valid targets. An empty list and a batch id missing from it
        // each throw their own message.
        List<Batch> unclosedBatchList = this.batchService.getUnclosedBatchList();
        if (CollectionUtil.isNotEmpty(unclosedBatchList)) {
            List<Batch> batchFilter = unclosedBatchList.stream().filter(b -> b.getId().equals(batchId)).collect(
                Collectors.toList());
            if (CollectionUtil.isNotEmpty(batchFilter)) {
                // The training level is read from a fresh load of the batch, while the school year
                // comes from the matching unclosed-list entry.
                Batch batch = this.batchService.getById(batchId);
                String schoolYear = batchFilter.get(0).getSchoolYear();
                List<Info> updateInfoList = new ArrayList<>();
                List<StudentDTO> updateGradeList = new ArrayList<>();
                if (infoList != null && infoList.size() > 0) {
                    infoList.forEach(info -> {
                        // Objects.equals also matches a student and a batch that both have no
                        // training level.
                        if (Objects.equals(info.getTrainingLevel(), batch.getTrainingLevel())) {
                            // A grade different from the batch's school year, including a null
                            // grade that becomes "null", triggers a remote grade update and clears
                            // the register class.
                            if (!schoolYear.equals(info.getGrade() + "")) {
                                StudentDTO studentDTO = new StudentDTO();
                                studentDTO.setId(info.getId());
                                // The grade becomes the batch's school year parsed as an integer,
                                // and the register class is cleared on the InfoVO itself.
                                studentDTO.setGrade(Integer.valueOf(schoolYear));
                                info.setRegisterClassId(null);
                                updateGradeList.add(studentDTO);
                            }
                            // The batch id is set on the caller's InfoVO, and that same object is
                            // later written by id as the Info entity.
                            info.setBatchId(batchId);
                            updateInfoList.add(info);
                        }
                    });
                    if (updateGradeList.size() > 0) {
                        StudentDTOBatch studentDTOBatch = new StudentDTOBatch();
                        studentDTOBatch.setStudentDTOList(updateGradeList);
                        // The current user is sent along with the remote grade update.
                        studentDTOBatch.setUser(AuthUtil.getUser());
                        R<Boolean> updateResult = this.studentClient.updateGradeBatch(studentDTOBatch);
                        // When the remote grade update fails, no local batch change is written.
                        if (updateResult.isSuccess()) {
                            this.updateBatchById(updateInfoList);
                        } else {
                            throw new ServiceException(updateResult.getMsg());
                        }
                    } else {
                        this.updateBatchById(updateInfoList);
                    }
                    // The count is the number of students whose level matched and who were
                    // written, not the size of the input list.
                    count = updateInfoList.size();
                }
            } else {
                throw new ServiceException("所选批次无效");
            }
        } else {
            throw new ServiceException("没有符合条件的批次");
        }
        return count;
    }

    /**
     * 获取导入年年份列表
     *
     * @return
     */
    @Override
    public List<String> getEnrollmentYearList() {
        // The list is limited to the tenant of the current login.
        String tenantId = AuthUtil.getTenantId();
        return this.baseMapper.selectEnrollmentYearList(tenantId);
    }

    /**
     * 删除新生信息
     *
     * @param ids 新生信息id，多个以逗号分隔
     * @return 是否成功
     */
    @Override
    public boolean deleteInfoByIds(String ids) {
        // Local rows are logically deleted only after the remote removal succeeds. The method
        // returns true in either case.
        R<Boolean> removeStudentR = this.studentClient.removeByIds(ids);
        // The ids string is passed to the remote service as given, then split into longs for the
        // local logical delete.
        if (removeStudentR.isSuccess()) {
            this.deleteLogic(Func.toLongList(ids));
        }
        return Boolean.TRUE;
    }


    /**
     * 导入新生信息
     *
     * @param successList
     * @param user
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean importExcel(List<InfoTemplate> successList, BladeUser user, Map<String, Map<String, String>> mapData) {
        // Each map turns a name from the sheet into a stored code or id. A name that is not in its
        // map yields null for that field.
        Map<String, String> sexMap = mapData.get("sexMap");
        Map<String, String> politicsCodeMap = mapData.get("politicsCodeMap");
        Map<String, String> areasNameMap = mapData.get("areasNameMap");
        Map<String, String> nationMap = mapData.get("nationMap");
        Map<String, String> trainingLevelMap = mapData.get("trainingLevelMap");
        Map<String, String> educationalSystemMap = mapData.get("educationalSystemMap");
        Map<String, String> studentTypeMap = mapData.get("studentTypeMap");
        Map<String, String> candidateTypeMap = mapData.get("candidateTypeMap");
        Map<String, String> idTypeMap = mapData.get("idTypeMap");
        Map<String, String> subjectCategoryMap = mapData.get("subjectCategoryMap");
        Map<String, String> deptMajorNameMap = mapData.get("deptMajorNameMap");
        Map<String, String> deptMajorClassNameMap = mapData.get("deptMajorClassNameMap");
        Map<String, String> classIdGradeMap = mapData.get("classIdGradeMap");
        Map<String, String> batchNameMap = mapData.get("batchNameMap");
        // Keys of this map are candidate numbers that already exist. Only the keys are used, to
        // decide between update and insert.
        Map<String, String> candidateNoDbMap = mapData.get("candidateNoDbMap");
        Map<String, String> provinceMap = mapData.get("provinceMap");
        Map<String, String> provinceCityMap = mapData.get("provinceCityMap");

        List<StudentDTO> needAddStudentDTOList = new ArrayList<>();
        List<StudentDTO> needUpdateStudentDTOList = new ArrayList<>();

        List<InfoDTO> needAddInfoDTOList = new ArrayList<>();
        List<InfoDTO> needUpdateInfoDTOList = new ArrayList<>();

        // One timestamp is shared by every row of the import.
        Date now = new Date();
        String enrollmentYear;
        // The default enrollment year is the current school term's school year. When no term is
        // found, the current calendar year is used instead.
        SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
        if (nowSchoolTerm != null) {
            enrollmentYear = nowSchoolTerm.getSchoolYear();
        } else {
            enrollmentYear = DateUtil.thisYear() + "";
        }
        // A final copy is needed because the lambda below cannot capture the reassigned local
        // variable.
        String finalEnrollmentYear = enrollmentYear;


        successList.forEach(template -> {
            StudentDTO studentDTO = new StudentDTO();
            InfoDTO info = new InfoDTO();
            //基础信息学籍基本信息
            studentDTO.setCandidateNo(template.getCandidateNo());
            studentDTO.setBy1(template.getBy1());
            // The two remark cells are combined into one remark by RemarkUtil.
            studentDTO.setRemark(RemarkUtil.format(template.getRemark1(), template.getRemark2()));
            info.setCandidateNo(template.getCandidateNo());
            info.setStudentProvince(template.getStudentProvince());//基础信息
            if (StrUtil.isNotBlank(template.getCandidateType())) {
                studentDTO.setCandidateType(candidateTypeMap.get(template.getCandidateType()));
            }
            // The date format is chosen by separator: "/" selects yyyy/MM/dd, "-" selects
            // yyyy-MM-dd, and anything else is parsed as yyyyMMdd. Month and year are then cut
            // from the yyyy-MM form.
            if (StrUtil.isNotBlank(template.getEnrollmentDate())) {
                if (template.getEnrollmentDate().contains("/")) {
                    studentDTO.setEnrollmentDate(org.springblade.core.tool.utils.DateUtil.parse(template.getEnrollmentDate(), "yyyy/MM/dd"));
                } else if (template.getEnrollmentDate().contains("-")) {
                    studentDTO.setEnrollmentDate(org.springblade.core.tool.utils.DateUtil.parse(template.getEnrollmentDate(), "yyyy-MM-dd"));
                } else {
                    studentDTO.setEnrollmentDate(org.springblade.core.tool.utils.DateUtil.parse(template.getEnrollmentDate(), "yyyyMMdd"));
                }
                // Month and year are derived from the parsed date, so all three date formats give
                // the same yyyy-MM month.
                String yearMonth = org.springblade.core.tool.utils.DateUtil.format(studentDTO.getEnrollmentDate(), "yyyy-MM");
                studentDTO.setEnrollmentMonth(yearMonth);
                String year = yearMonth.substring(0, 4);
                studentDTO.setEnrollmentYear(year);
            } else {
                studentDTO.setEnrollmentYear(finalEnrollmentYear);
            }
            if (StrUtil.isNotBlank(template.getPreSchool())) {
                studentDTO.setPreSchool(template.getPreSchool());
            }
            if (StrUtil.isNotBlank(template.getNoticeNo())) {
                studentDTO.setNoticeNo(template.getNoticeNo());
            }
            studentDTO.setSaveType("1");
            //基础信息学籍基本信息
            studentDTO.setStudentNo(template.getStudentNo());
            studentDTO.setStudentName(template.getStudentName());
            info.setStudentNo(template.getStudentNo());
            if (StrUtil.isNotBlank(template.getSex())) {
                studentDTO.setSex(sexMap.get(template.getSex()));
            }
            if (StrUtil.isNotBlank(template.getBirthday())) {
                if (template.getBirthday().contains("/")) {
                    studentDTO.setBirthday(org.springblade.core.tool.utils.DateUtil.parse(template.getBirthday(), "yyyy/MM/dd"));
                } else if (template.getBirthday().contains("-")) {
                    studentDTO.setBirthday(org.springblade.core.tool.utils.DateUtil.parse(template.getBirthday(), "yyyy-MM-dd"));
                } else {
                    studentDTO.setBirthday(org.springblade.core.tool.utils.DateUtil.parse(template.getBirthday(), "yyyyMMdd"));
                }
            } else {
                //证件类型为身份证，设置生日
                if ("1".equals(template.getIdType()) && StrUtil.isNotBlank(template.getIdCard())) {
                    // Here the raw cell value is compared with "1" before idTypeMap is applied
                    // further down.
                    String strBirthDay = IdcardUtil.getBirth(template.getIdCard());
                    studentDTO.setBirthday(org.springblade.core.tool.utils.DateUtil.parse(strBirthDay, "yyyyMMdd"));
                }
            }
            if (StrUtil.isNotBlank(template.getCampus())) {
                // The campus cell holds a name and is stored as the value mapped from that name.
                studentDTO.setCampus(areasNameMap.get(template.getCampus()));
            }
            if (StrUtil.isNotBlank(template.getPoliticsCode())) {
                studentDTO.setPoliticsCode(politicsCodeMap.get(template.getPoliticsCode()));
            }
            if (StrUtil.isNotBlank(template.getNation())) {
                studentDTO.setNation(nationMap.get(template.getNation()));
            }
            if (StrUtil.isNotBlank(template.getTrainingLevel())) {
                studentDTO.setTrainingLevel(trainingLevelMap.get(template.getTrainingLevel()));
            }
            if (StrUtil.isNotBlank(template.getEducationalSystem())) {
                studentDTO.setEducationalSystem(educationalSystemMap.get(template.getEducationalSystem()));
            }
            if (StrUtil.isNotBlank(template.getStudentType())) {
                studentDTO.setStudentType(studentTypeMap.get(template.getStudentType()));
            }

            if (StrUtil.isNotBlank(template.getBatchName())) {
                // The batch name must be a key of batchNameMap, and the id string it maps to is
                // parsed as a long.
                info.setBatchId(Long.valueOf(batchNameMap.get(template.getBatchName())));
            }
            // A city-level match is preferred over a province-level one. When the origin is blank,
            // region codes are derived from the candidate number.
            if (StrUtil.isNotBlank(template.getOriginPlace())) {
                if (StrUtil.isNotBlank(provinceCityMap.get(template.getOriginPlace()))) {
                    studentDTO.setOriginPlace(provinceCityMap.get(template.getOriginPlace()));
                } else {
                    studentDTO.setOriginPlace(provinceMap.get(template.getOriginPlace()));
                }
            } else {
                // For the 14-character candidate number "21410102150001" this yields
                // "410000,410100,410102". Any other length gives an empty origin.
                String regionCodes = this.getRegionCodesByCandidateNo(template.getCandidateNo());
                studentDTO.setOriginPlace(regionCodes);
            }
            if (StrUtil.isNotBlank(template.getIdType())) {
                studentDTO.setIdType(idTypeMap.get(template.getIdType()));
            }

            studentDTO.setIdCard(template.getIdCard());
            studentDTO.setFamilyDetailAddress(template.getFamilyDetailAddress());
            studentDTO.setPostalCode(template.getPostalCode());
            studentDTO.setPersonalTel(template.getPersonalTel());

            if (StrUtil.isNotBlank(template.getSubjectCategory())) {
                studentDTO.setSubjectCategory(subjectCategoryMap.get(template.getSubjectCategory()));
            }
            if (StrUtil.isNotBlank(template.getCountScore())) {
                // The total score cell is parsed as a double, and the other score fields are not
                // read from the sheet.
                studentDTO.setCountScore(Double.valueOf(template.getCountScore()));
            }
            //招生专业
            if (StrUtil.isNotBlank(template.getAdmissionMajorName())) {
                info.setAdmissionMajorId(template.getAdmissionMajorName());
            }
            // The name maps are keyed by names joined with "_", and their values are ids joined
            // the same way. A value looks like "deptId_majorId", or "deptId_majorId_classId" when
            // a class is named. A name that is not in the map leaves department, major and class
            // unset.
            if (StrUtil.isNotBlank(template.getDeptName()) && StrUtil.isNotBlank(template.getMajorName())) {
                if (StrUtil.isBlank(template.getClassName())) {
                    String deptMajorName = template.getDeptName() + "_" + template.getMajorName();
                    String deptMajorId = deptMajorNameMap.get(deptMajorName);
                    if (StrUtil.isNotBlank(deptMajorId)) {
                        String[] deptMajorAry = deptMajorId.split("_");
                        Long deptId = Long.valueOf(deptMajorAry[0]);
                        Long majorId = Long.valueOf(deptMajorAry[1]);
                        studentDTO.setDeptId(deptId);
                        studentDTO.setMajorId(majorId);
                        // Without a class, the grade is the import's enrollment year. With a
                        // class, it is the grade stored for that class.
                        studentDTO.setGrade(Integer.valueOf(finalEnrollmentYear));
                        info.setRegisterMajorId(majorId);
                    }
                } else {
                    String deptMajorClassName = template.getDeptName() + "_" + template.getMajorName() + "_"
                                                + template.getClassName();
                    String deptMajorClassId = deptMajorClassNameMap.get(deptMajorClassName);
                    if (StrUtil.isNotBlank(deptMajorClassId)) {
                        String[] deptMajorClassAry = deptMajorClassId.split("_");
                        Long deptId = Long.valueOf(deptMajorClassAry[0]);
                        Long majorId = Long.valueOf(deptMajorClassAry[1]);
                        Long classId = Long.valueOf(deptMajorClassAry[2]);
                        studentDTO.setDeptId(deptId);
                        studentDTO.setMajorId(majorId);
                        studentDTO.setClassId(classId);
                        // The grade is looked up by the class id's string form in classIdGradeMap
                        // and parsed as an integer.
                        studentDTO.setGrade(Integer.valueOf(classIdGradeMap.get(classId.toString())));
                        info.setRegisterMajorId(majorId);
                        info.setRegisterClassId(classId);
                    }
                }
            }

            // Candidate numbers already in the database become updates. All other rows become new
            // students with status "0" locally and "16" remotely.
            if (candidateNoDbMap.containsKey(template.getCandidateNo())) {
                // Update rows get only the update time and user, with no status, tenant or
                // creator.
                info.setUpdateTime(now);
                info.setUpdateUser(user.getUserId());
                needUpdateInfoDTOList.add(info);
                needUpdateStudentDTOList.add(studentDTO);
            } else {
                studentDTO.setStatus("16");
                info.setStatus("0");
                info.setCreateUser(user.getUserId());
                info.setCreateTime(now);
                info.setIsDeleted(0);
                // The tenant of the importing user is set on new rows only.
                info.setTenantId(user.getTenantId());
                needAddInfoDTOList.add(info);
                needAddStudentDTOList.add(studentDTO);
            }

            // Each list is sent in chunks once it grows past 500 entries, which means a chunk
            // holds 501 rows. The lists are cleared after sending so the final block below only
            // sends the remainder.
            if (needAddStudentDTOList.size() > 500) {
                StudentDTOBatch studentDTOBatch1 = new StudentDTOBatch();
                studentDTOBatch1.setStudentDTOList(needAddStudentDTOList);
                studentDTOBatch1.setUser(user);
                // The remote batch add returns a map from number to new id, which is needed before
                // the local rows can be saved.
                R<Map<String, Long>> mapIdR1 = this.studentClient.addBatch(studentDTOBatch1);
                if (!mapIdR1.isSuccess()) {
                    throw new ServiceException(mapIdR1.getMsg());
                }
                Map<String, Long> idMap1 = mapIdR1.getData();
                // The remote add returns ids keyed by student number, or by candidate number when
                // the student number is blank. Each Info gets the same id as its student record.
                needAddInfoDTOList.forEach(in -> {
                    Long id = null;
                    if (StrUtil.isNotBlank(in.getStudentNo())) {
                        id = idMap1.get(in.getStudentNo());
                    } else {
                        id = idMap1.get(in.getCandidateNo());
                    }
                    in.setId(id);
                    in.setStudentId(id);
                });
                // InfoDTO is a subtype of Info. This identity map only widens the element type so
                // saveBatch can accept the list.
                List<Info> infoList1 = needAddInfoDTOList.stream().map(dto -> dto).collect(Collectors.toList());
                // The local rows are saved only after the remote batch succeeded, and carry the
                // ids that batch returned.
                this.saveBatch(infoList1);

                needAddStudentDTOList.clear();
                needAddInfoDTOList.clear();
            }

            if (needUpdateStudentDTOList.size() > 500) {
                StudentDTOBatch studentDTOBatch1 = new StudentDTOBatch();
                studentDTOBatch1.setStudentDTOList(needUpdateStudentDTOList);
                studentDTOBatch1.setUser(user);
                // Updates go through the remote batch update, which also returns a number-to-id
                // map used to locate the local rows.
                R<Map<String, Long>> mapIdR1 = this.studentClient.updateBatch(studentDTOBatch1);
                if (!mapIdR1.isSuccess()) {
                    throw new ServiceException(mapIdR1.getMsg());
                }
                Map<String, Long> idMap1 = mapIdR1.getData();
                needUpdateInfoDTOList.forEach(in -> {
                    Long id = null;
                    // For updates the candidate number is also used when the student number is
                    // present but missing from the returned map.
                    if (StrUtil.isNotBlank(in.getStudentNo()) && Func.notNull(idMap1.get(in.getStudentNo()))) {
                        id = idMap1.get(in.getStudentNo());
                    } else {
                        id = idMap1.get(in.getCandidateNo());
                    }
                    in.setId(id);
                    in.setStudentId(id);
                });
                List<Info> infoList1 = needUpdateInfoDTOList.stream().map(dto -> dto).collect(Collectors.toList());
                // The local update is by id, so a row whose numbers are missing from the returned
                // map gets a null id here.
                this.updateBatchById(infoList1);

                needUpdateStudentDTOList.clear();
                needUpdateInfoDTOList.clear();
            }

        });

        // Sends whatever is left after the last chunk. For 1,200 new rows, chunks of 501 go out at
        // rows 501 and 1,002 and the last 198 are sent here.
        if (needAddStudentDTOList.size() > 0) {
            StudentDTOBatch studentDTOBatch = new StudentDTOBatch();
            studentDTOBatch.setStudentDTOList(needAddStudentDTOList);
            studentDTOBatch.setUser(user);
            R<Map<String, Long>> mapIdR = this.studentClient.addBatch(studentDTOBatch);
            if (!mapIdR.isSuccess()) {
                throw new ServiceException(mapIdR.getMsg());
            }
            Map<String, Long> idMap = mapIdR.getData();
            needAddInfoDTOList.forEach(in -> {
                Long id = null;
                if (StrUtil.isNotBlank(in.getStudentNo())) {
                    id = idMap.get(in.getStudentNo());
                } else {
                    id = idMap.get(in.getCandidateNo());
                }
                in.setId(id);
                in.setStudentId(id);
            });
            List<Info> infoList = needAddInfoDTOList.stream().map(dto -> dto).collect(Collectors.toList());
            this.saveBatch(infoList);

            needAddStudentDTOList.clear();
            needAddInfoDTOList.clear();
        }

        if (needUpdateStudentDTOList.size() > 0) {
            StudentDTOBatch studentDTOBatch = new StudentDTOBatch();
            studentDTOBatch.setStudentDTOList(needUpdateStudentDTOList);
            studentDTOBatch.setUser(user);
            R<Map<String, Long>> mapIdR = this.studentClient.updateBatch(studentDTOBatch);
            if (!mapIdR.isSuccess()) {
                throw new ServiceException(mapIdR.getMsg());
            }
            Map<String, Long> idMap = mapIdR.getData();
            needUpdateInfoDTOList.forEach(in -> {
                Long id = null;
                if (StrUtil.isNotBlank(in.getStudentNo()) && Func.notNull(idMap.get(in.getStudentNo()))) {
                    id = idMap.get(in.getStudentNo());
                } else {
                    id = idMap.get(in.getCandidateNo());
                }
                in.setId(id);
                in.setStudentId(id);
            });
            List<Info> infoList = needUpdateInfoDTOList.stream().map(dto -> dto).collect(Collectors.toList());
            this.updateBatchById(infoList);

            needUpdateStudentDTOList.clear();
            needUpdateInfoDTOList.clear();
        }
        // Any failed chunk throws, and the transaction then rolls back the local rows written by
        // earlier chunks.
        return Boolean.TRUE;
    }


    /**
     * 获取Excel导入帮助信息
     *
     * @return
     */
    @Override
    public List<InfoTemplate> getExcelImportHelp() {
        // Each list holds the values of one dictionary, and each list fills one column of the help
        // sheet.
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
        // Campuses are fetched for the current user. A failed call leaves the campus column empty
        // instead of failing the help sheet.
        R<List<Areas>> areasListR = this.areasClient.getCampus(currentUser);
        if (areasListR.isSuccess()) {
            areasList = areasListR.getData();
        }
        List<YxzynjbjDTO> deptMajorClassList = new ArrayList<>();
        // Each entry fills the department, major and class columns of one row, so every row shows
        // one valid combination.
        R<List<YxzynjbjDTO>> deptMajorClassListR = this.classClient.getYxZyNjBjList();
        if (deptMajorClassListR.isSuccess()) {
            deptMajorClassList = deptMajorClassListR.getData();
        }
        List<String> batchList = new ArrayList<>();
        List<Batch> unclosedBatchList = this.batchService.getUnclosedBatchList();
        if (CollUtil.isNotEmpty(unclosedBatchList)) {
            batchList = unclosedBatchList.stream().map(Batch::getBatchName).collect(Collectors.toList());
        }

        // One row is produced per entry of the longest dictionary list. Shorter columns stay empty
        // once their list runs out, and the first row holds the date format hint.
        int[] arrayTemp = new int[] {sexList.size(), politicsCodeList.size(), nationList.size(),
            trainingLevelList.size(),
            educationalSystemList.size(), candidateTypeList.size(), idTypeList.size(), studentTypeList.size(),
            subjectCategoryList.size(), areasList.size(), deptMajorClassList.size(), batchList.size()};
        // Sorting is used only to find the largest list size. If every list is empty, max is zero
        // and no rows, not even the format hint row, are returned.
        Arrays.sort(arrayTemp);
        int max = arrayTemp[arrayTemp.length - 1];

        List<InfoTemplate> list = new ArrayList<>(max);
        for (int i = 0; i < max; i++) {
            InfoTemplate template = new InfoTemplate();
            if (i == 0) {
                // The hint row shows the slash form, which is the first date format the import
                // checks for.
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
     * 报到注册
     *
     * @param studentId  新生ID
     * @param isRegister 是否报到
     * @return
     */
    @Override
    public boolean register(Long studentId, boolean isRegister) {
        // A missing row is logged and rejected before any status is changed.
        Info info = this.getById(studentId);
        if (Func.isNull(info)) {
            log.error("未获取到新生信息,studentId={}", studentId);
            throw new ServiceException("未获取到新生信息");
        }
        StudentDTO studentDTO = new StudentDTO();
        // Registering sets local status "1" and remote "01" and stamps the time. Unregistering
        // sets "0" and "16" and clears the time.
        if (isRegister) {
            info.setStatus("1");
            studentDTO.setStatus("01");
            info.setRegisterTime(org.springblade.core.tool.utils.DateUtil.now());
        } else {
            info.setStatus("0");
            studentDTO.setStatus("16");
            info.setRegisterTime(null);
        }
        studentDTO.setId(info.getId());
        // The remote status is updated first. The local row changes only when that call reports
        // success.
        boolean res = this.agentClient.updateStudentStatus(studentDTO);
        if (res) {
            //更新成功则更新本地新生信息
            return this.update(Wrappers.<Info>lambdaUpdate()
                .set(Info::getRegisterTime, info.getRegisterTime())
                .set(Info::getStatus, info.getStatus())
                .eq(Info::getId, info.getId()));
        } else {
            throw new ServiceException("更新学生状态失败");
        }

    }

    /**
     * 获取报到详情
     *
     * @param studentId 新生ID
     * @return
     */
    @Override
    public InfoVO getRegister(Long studentId) {
        return this.baseMapper.getRegisterDetail(studentId);
    }

    /**
     * 获取使用，假学号，证件号学号列表
     *
     * @return
     */
    @Override
    public List<InfoVO> getAllNo(String tenantId) {
        return this.baseMapper.getAllNo(tenantId);
    }

    /**
     * 根据新生ID查询住宿登记所需信息
     *
     * @param studentId
     * @return
     */
    @Override
    public InfoDormVO getInfoDormByStudentId(Long studentId) {
        InfoDormVO infoDormVO = new InfoDormVO();
        InfoDTO infoDTO = new InfoDTO();
        // The brief query is filtered by id alone, and only its first row is used.
        infoDTO.setId(studentId);
        List<InfoVO> infoVOS = this.baseMapper.selectBriefInfo(infoDTO);
        if (infoVOS == null || infoVOS.size() == 0) {
            log.error("未获取到新生信息,studentId={}", studentId);
            throw new ServiceException("未获取到新生信息");
        }
        InfoVO infoVO = infoVOS.get(0);
        infoDormVO.setBatchName(infoVO.getBatchName());
        infoDormVO.setCandidateNo(infoVO.getCandidateNo());
        // Department and major names are joined with no separator.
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
        infoDormVO.setIdType(infoVO.getIdType());
        // The ID card is masked before it is returned.
        infoDormVO.setIdCard(DesensitizationUtils.everyThingEncrypt(infoVO.getIdCard()));
        infoDormVO.setNoticeNo(infoVO.getNoticeNo());
        infoDormVO.setStudentNo(infoVO.getStudentNo());
        if (StrUtil.isNotBlank(infoVO.getSex())) {
            // Sex and student type are turned from codes into dictionary names for display.
            infoDormVO.setSex(DictCache.getValue("sex", infoVO.getSex()));
        }
        if (StrUtil.isNotBlank(infoVO.getStudentType())) {
            infoDormVO.setStudentType(DictCache.getValue("student_type", infoVO.getStudentType()));
        }
        infoDormVO.setExamsPhoto(infoVO.getExamsPhoto());
        // The batch id is copied unchanged, and the batch name set earlier is returned alongside
        // it.
        infoDormVO.setBatchId(infoVO.getBatchId());
        return infoDormVO;
    }

    /**
     * 根据新生ID查询缴费情况
     *
     * @param studentId
     * @return
     */
    @Override
    public InfoPayVO getInfoPayByStudentId(Long studentId) {
        InfoPayVO infoPayVO = new InfoPayVO();
        // hasPay is the success flag of the pay check, and its message is passed along as payInfo.
        R<?> checkPayR = this.payService.checkPay(studentId);
        infoPayVO.setHasPay(checkPayR.isSuccess());
        infoPayVO.setPayInfo(checkPayR.getMsg());
        return infoPayVO;
    }

    @Override
    public String getRegionCodesByCandidateNo(String candidateNo) {
        // Only 14-character candidate numbers are handled; anything else gives an empty string.
        // Characters 3 to 8 are used. For "21410102150001" the result is "410000,410100,410102":
        // the first two digits padded with four zeros, the first four padded with two, then all
        // six.
        if (StrUtil.isBlank(candidateNo) || candidateNo.length() != 14) {
            return "";
        }
        String provinceCode = candidateNo.substring(2, 4) + "0000";
        String cityCode = candidateNo.substring(2, 6) + "00";
        String countyCode = candidateNo.substring(2, 8);
        String regionCodes = provinceCode.concat(",").concat(cityCode).concat(",").concat(countyCode);
        return regionCodes;
    }

    /**
     * Builds a detail from the local row plus teacher lists and a bed name from the outside
     * system. An unknown external student id fails before any HTTP call is made.
     */
    @Override
    public R<InfoVO> siasDetail(Long studentId) {
        if (studentId == null) {
            return R.fail("未获取到学生id");
        }
        InfoVO info = this.baseMapper.getDetailById(studentId);
        if (info == null) {
            return R.fail("未获取到本系统新生信息");
        }
        // The external student id is found by ID card and grade, and the result is cached.
        String stuId = this.siasQueryStudentId(info.getIdCard(), info.getGrade());
        if (StrUtil.isBlank(stuId)) {
            return R.fail("未查到学生信息！");
        }
        // Only the admission names and the major path are filled here, not the full fillInfoVO
        // set.
        info.setAdmissionMajorName(info.getAdmissionMajorId());
        info.setAdmissionDeptName(info.getDeptName());
        info.setRegisterMajorArray(this.getDeptMajorAryByMajorId(info.getMajorId()));
        // Three separate HTTP calls follow. Each returns an empty result on any error, so a
        // partial detail is still returned.
        info.setEducationTeacherList(this.getEducationTeacherList(stuId));
        info.setDormTeacherList(this.getDormTeacherList(stuId));
        info.setBedInfo(this.getDormBedByStudentId(stuId));
        return R.data(info);
    }

    /**
     * Fetches the education teachers of an external student. The request is a form post whose
     * reqJson carries the method and the student id, with the method repeated as cmd.
     */
    @SuppressWarnings("all")
    private List<Teacher> getEducationTeacherList(String stuId) {
        List<Teacher> list = new ArrayList<>();
        try {
            String url = SysCache.getParamByKey("siasUrl")
                         + "/stusv-estudent-main/stusv/yxh5/appIntfcService.action";
            JSONObject json = new JSONObject();
            json.put("method", "getEduTeacher");
            json.put("xsid", stuId);
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("reqJson", json.toJSONString());
            paramMap.put("cmd", "getEduTeacher");
            // HttpUtil.post sends paramMap as form fields and returns the response body as text.
            String teacherResult = HttpUtil.post(url, paramMap);
            JSONObject jsonObject = JSON.parseObject(teacherResult);
            // A result of 0 is treated as success, and the teacher list is read only when isBed is
            // "true". Any exception, including a missing key or an unreachable URL, is logged and
            // an empty list is returned.
            int result = (int) jsonObject.get("result");
            if (result == 0) {
                String data = jsonObject.get("data").toString();
                JSONObject dataObject = JSON.parseObject(data);
                String isBed = dataObject.get("isBed").toString();
                if ("true".equals(isBed)) {
                    List<Map<String, String>> resultlist = JSON.parseObject(dataObject.get("teaList").toString(),
                        new TypeReference<List<Map<String, String>>>() {

                        });
                    resultlist.forEach(map -> {
                        Teacher t = new Teacher();
                        // Each entry's STAFF_NAME, WORK_PHONE and WORK_NUM become the teacher's
                        // name, phone and number.
                        t.setTeacherName(map.get("STAFF_NAME"));
                        t.setPhone(map.get("WORK_PHONE"));
                        t.setTeacherNo(map.get("WORK_NUM"));
                        list.add(t);
                    });
                }
            }
        } catch (Exception e) {
            log.error("调用获取辅导员第三方接口出错,{}", e.toString());
        }
        return list;
    }

    /**
     * Fetches building managers with the same request shape as the teacher call, using the
     * getBuildingManager method.
     */
    @SuppressWarnings("all")
    private List<Teacher> getDormTeacherList(String stuId) {
        List<Teacher> list = new ArrayList<>();
        try {
            String url = SysCache.getParamByKey("siasUrl")
                         + "/stusv-estudent-main/stusv/yxh5/appIntfcService.action";
            JSONObject json = new JSONObject();
            json.put("method", "getBuildingManager");
            json.put("xsid", stuId);
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("reqJson", json.toJSONString());
            paramMap.put("cmd", "getBuildingManager");
            String teacherResult = HttpUtil.post(url, paramMap);
            JSONObject jsonObject = JSON.parseObject(teacherResult);
            // Same protocol as the teacher call, but the managerList key is read.
            int result = (int) jsonObject.get("result");
            if (result == 0) {
                String data = jsonObject.get("data").toString();
                JSONObject dataObject = JSON.parseObject(data);
                String isBed = dataObject.get("isBed").toString();
                if ("true".equals(isBed)) {
                    List<Map<String, String>> resultlist = JSON.parseObject(dataObject.get("managerList").toString(),
                        new TypeReference<List<Map<String, String>>>() {

                        });
                    resultlist.forEach(map -> {
                        Teacher t = new Teacher();
                        t.setTeacherName(map.get("STAFF_NAME"));
                        t.setPhone(map.get("WORK_PHONE"));
                        t.setTeacherNo(map.get("WORK_NUM"));
                        list.add(t);
                    });
                }
            }
        } catch (Exception e) {
            log.error("调用获取宿舍管理员第三方接口出错,{}", e.toString());
        }
        return list;
    }

    /**
     * Fetches the chosen bed of an external student through the getChooseBed method.
     */
    @SuppressWarnings("all")
    private String getDormBedByStudentId(String stuId) {
        String res = "";
        try {
            String url = SysCache.getParamByKey("siasUrl")
                         + "/stusv-estudent-main/stusv/yxh5/appIntfcService.action";
            JSONObject json = new JSONObject();
            json.put("method", "getChooseBed");
            json.put("xsid", stuId);
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("reqJson", json.toJSONString());
            paramMap.put("cmd", "getChooseBed");
            String resData = HttpUtil.post(url, paramMap);
            JSONObject jsonObject = JSON.parseObject(resData);
            // The bed name is taken from the stuList entry whose STUDENT_ID equals stuId. Without
            // a match, or on any error, the result is an empty string.
            int result = (int) jsonObject.get("result");
            if (result == 0) {
                String data = jsonObject.get("data").toString();
                JSONObject dataObject = JSON.parseObject(data);
                // The stuList is read only when isChoose is "true", which is a different flag from
                // the one the teacher calls check.
                String isChoose = dataObject.get("isChoose").toString();
                if ("true".equals(isChoose)) {
                    JSONArray stuList = dataObject.getJSONArray("stuList");
                    for (int i = 0; i < stuList.size(); i++) {
                        JSONObject jsonObject1 = stuList.getJSONObject(i);
                        String studentId = jsonObject1.get("STUDENT_ID").toString();
                        if (StrUtil.equals(stuId, studentId)) {
                            res = jsonObject1.get("BED_FULLNAME").toString();
                            // The first matching entry ends the search, and later entries are not
                            // read.
                            return res;
                        }
                    }
                }
            }
        } catch (Exception e) {
            log.error("调用获取床位信息第三方接口出错,{}", e.toString());
        }
        return res;
    }

    /**
     * Returns the external student id for a local student, failing with a message when either the
     * local row or the external id is missing.
     */
    @Override
    public R<String> siasGetStudentId(Long studentId) {
        if (studentId == null) {
            return R.fail("未获取到学生id");
        }
        InfoVO info = this.baseMapper.getDetailById(studentId);
        if (info == null) {
            return R.fail("未查到新生信息！");
        }
        String stuId = this.siasQueryStudentId(info.getIdCard(), info.getGrade());
        if (StrUtil.isBlank(stuId)) {
            return R.fail("未查到学生信息！");
        }
        return R.data(stuId);
    }

    /**
     * Returns an empty string when the ID card is blank, otherwise whatever the cached loader
     * produced, which may be null.
     */
    private String siasQueryStudentId(String idCard, Integer grade) {
        // grade + "" turns a null grade into "null", which is not blank, so only a blank ID card
        // is stopped here.
        if (StrUtil.hasBlank(idCard, grade + "")) {
            log.error("获取宿管学生id信息，参数不能为空,idCard={},grade={}", idCard, grade);
            return "";
        }
        // Results are cached under grade_idCard. The loader returns null when the data set has no
        // row or XSID is empty.
        return (String) CacheUtil.get("newstudent", "dorm:student:id:by:id:card:", grade + "_" + idCard,
            () -> {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("idCard", idCard);
                paramsMap.put("grade", String.valueOf(grade));
                // The named data set siasQueryXsid is queried with the ID card and grade as
                // parameters, and only its first row is read.
                List<Map<String, Object>> list = DataSetUtils.getData("siasQueryXsid", paramsMap);
                String studentId = null;
                if (CollUtil.isNotEmpty(list)) {
                    Map<String, Object> map = list.get(0);
                    if (map.get("XSID") != null && !"".equals(map.get("XSID"))) {
                        studentId = map.get("XSID").toString();
                    }
                }
                return studentId;
            });
    }

    @Override
    public List<Map<String, Object>> getDeptCount(InfoDTO info) {
        Map<String, Object> map = new HashMap<>();
        List<Map<String, Object>> list = new ArrayList<>();
        // The per-department rows and the overall total are read with the same filters.
        List<CountVO> countVOS = this.baseMapper.selectRegisterDeptCount(info);
        CountVO countVO = this.baseMapper.selectRegisterCount(info);
        // The single result map holds the total under "count" and the department rows under
        // "data".
        map.put("count", countVO);
        map.put("data", countVOS);
        // An empty list is returned unless the total's getZ() value is positive.
        if (countVO.getZ() > 0) {
            list.add(map);
        }
        return list;
    }

    /**
     * Returns one map per department, holding that department's major rows under "data" and its
     * total under "count".
     */
    @Override
    public List<Map<String, Object>> getDeptAndMajorCount(InfoDTO info) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<CountVO> countVOS = this.baseMapper.selectRegisterDeptAndMajorCount(info);
        List<CountVO> deptCount = this.baseMapper.selectRegisterDeptCount(info);
        Map<String, CountVO> deptCountMap = new HashMap<>();
        if (CollUtil.isNotEmpty(deptCount)) {
            deptCount.forEach(
                countVO -> {
                    // Department totals are keyed by name, so two departments with the same name
                    // keep only the last total.
                    CountVO vo = deptCountMap.put(countVO.getDeptName(), countVO);
                });
        }
        if (CollUtil.isNotEmpty(countVOS)) {
            Map<String, List<CountVO>> map = new HashMap<>();
            // Rows are grouped by department name, and each group is paired with that department's
            // total. A HashMap is used, so the order of departments is not fixed.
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
                // A department that has major rows but no total row gets a null count.
                resultMap.put("count", deptCountMap.get(k));
                list.add(resultMap);
            });
        }
        return list;
    }

    /**
     * 迁移新生信息至学生入学信息
     *
     * @param tenantId
     * @return
     */
    @Override
    @Transactional
    public boolean migrate(String tenantId) {
        // Each Info row for the tenant becomes one StudentEnrol sharing its id.
        List<InfoVO> list = this.baseMapper.selectMigrateList(tenantId);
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
                // The list is sent every 500 entries and cleared before the result is checked. A
                // failure throws and rolls back the local transaction.
                if (studentEnrolList.size() == 500) {
                    R<Boolean> booleanR1 = this.studentClient.submitEnrolList(studentEnrolList);
                    studentEnrolList.clear();
                    if (!booleanR1.isSuccess()) {
                        throw new ServiceException("学生入学信息迁移失败");
                    }
                }
            });
            if (studentEnrolList.size() > 0) {
                R<Boolean> booleanR = this.studentClient.submitEnrolList(studentEnrolList);
                if (!booleanR.isSuccess()) {
                    throw new ServiceException("学生入学信息迁移失败");
                }
            }
            // The source list is cleared once all batches have been sent.
            list.clear();
        } else {
            log.info("暂无新生信息可迁移");
        }
        return true;
    }

    /**
     * GAT新生分页查询
     *
     * @param page
     * @param info
     * @param isFill
     * @return
     */
    @Override
    public IPage<InfoVO> queryGATInfoPage(IPage<InfoVO> page, InfoDTO info, boolean isFill) {
        // Performs the same preparation as the paged query, minus the tutor filter and the matter
        // flag, before calling the GAT mapper.
        if (StrUtil.isNotBlank(info.getQueryKey())) {
            info.setQueryKey("%"+info.getQueryKey()+"%");
        }
        if (StrUtil.isNotBlank(info.getOriginPlace())) {
            info.setOriginPlace("%"+info.getOriginPlace().trim()+"%");
        }
        if (StrUtil.isNotBlank(info.getBatchIds())) {
            info.setBatchArray(info.getBatchIds().split(","));
        }
        if (Func.notNull(info.getDeptId())) {
            List<Long> deptIds = new ArrayList<>();
            List<Dept> deptChild = SysCache.getDeptChild(info.getDeptId());
            if (CollUtil.isNotEmpty(deptChild)) {
                deptIds = deptChild.stream().map(Dept::getId).collect(Collectors.toList());
            }
            deptIds.add(info.getDeptId());
            info.setDeptIds(deptIds);
        }

        List<InfoVO> infoVOList = this.baseMapper.selectGATInfoPage(page, info);
        if (isFill) {
            infoVOList.forEach(this::fillInfoVO);
        }
        return page.setRecords(infoVOList);
    }

    /**
     * 获取年级下拉列表
     *
     * @return
     */
    @Override
    public List<Map<String, String>> queryGradeDict() {
        // Grades come from the mapper as strings. An empty result returns a new empty list.
        List<String> gradeList = this.baseMapper.selectGradeDict();
        if (CollUtil.isEmpty(gradeList)) {
            return new ArrayList<>();
        }
        List<Map<String, String>> resultList = new ArrayList<>(gradeList.size());
        for (String grade : gradeList) {
            // Blank grades are skipped. Key and value are both the grade.
            if (StrUtil.isBlank(grade)) {
                continue;
            }
            // Each entry follows the dictKey and dictValue shape, with the grade used as both.
            Map<String, String> result = new HashMap<>(2);
            result.put("dictKey", grade);
            result.put("dictValue", grade);
            resultList.add(result);
        }
        return resultList;
    }

    /**
     * 查询新生录取信息
     *
     * @param infoVO
     * @return
     */
    @Override
    public InfoVO queryEnrollInfo(InfoVO infoVO) {
        // The ID card is lowercased before the lookup, and a null ID card throws.
        infoVO.setIdCard(infoVO.getIdCard().toLowerCase());
        return this.baseMapper.selectEnrollInfo(infoVO);
    }

    @Override
    public List<InfoVO> getListForAiFace(InfoDTO info) {
        // The DTO goes to the mapper unchanged, so no LIKE wrapping, batch array or department
        // subtree is built.
        return this.baseMapper.getListForAiFace(info);
    }

    @Override
    public List<InfoVO> getNewstudentListByQueryPrecise(InfoDTO info) {
        // The filters are not rewritten, so keys are matched as given, and rows are filled only
        // when there are any.
        List<InfoVO> infoVOList = this.baseMapper.getNewstudentListByQueryPrecise(info);
        if (CollectionUtil.isNotEmpty(infoVOList)) {
            infoVOList.forEach(this::fillInfoVO);
        }
        return infoVOList;
    }

    /**
     * 根据条件查询新生基础信息
     *
     * @param queryKey  姓名前模糊匹配，其他精确匹配
     * @param isCurrent 是否查询当年，是是1
     * @return
     */
    @Override
    public List<InfoVO> getNewStudentInfoByQueryKey(String queryKey, String isCurrent) {
        // A blank key returns null. With isCurrent "1" the grade is limited to the current school
        // year, or to the calendar year when no term is found.
        if (StrUtil.isBlank(queryKey)) {
            return null;
        }
        InfoDTO info = new InfoDTO();
        // The raw key is set here, and getListByQuery wraps it and keeps at most ten rows.
        info.setQueryKey(queryKey);

        if ("1".equals(isCurrent)) {
            String schoolYear = String.valueOf(DateUtil.thisYear());
            SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
            if (nowSchoolTerm != null) {
                schoolYear = nowSchoolTerm.getSchoolYear();
            }
            // The school year is parsed as an integer and used as an exact grade filter.
            info.setGrade(Integer.parseInt(schoolYear));
        }
        return this.getListByQuery(info);
    }

    /**
     * 获取查询关键字条件下指定范围下的学生
     *
     * @param queryKey
     * @return
     */
    @Override
    public List<InfoVO> getScopeStuListByQueryKey(String queryKey) {
        if (StrUtil.isBlank(queryKey)) {
            return null;
        }
        // The search is limited to the batch ids in the current user's scope.
        List<Long> batchIds = this.batchService.getMyScopeBatchIds();
        InfoDTO info = new InfoDTO();
        info.setQueryKey(queryKey);
        // The scope ids are joined into batchIds so that getListByQuery splits them back into
        // batchArray.
        info.setBatchIds(Func.join(batchIds));
        return this.getListByQuery(info);
    }

    @Override
    @Transactional
    public Boolean changeMajor(Info info) {
        LambdaUpdateWrapper<Info> updateWrapper = Wrappers.lambdaUpdate();
        // The update wrapper first acts as the query condition that finds the student's Info rows.
        updateWrapper.eq(Info::getStudentId, info.getStudentId());
        List<Info> infoList = super.list(updateWrapper);
        if (CollUtil.isEmpty(infoList)) {
            throw new ServiceException("该学生不是新生");
        }
        Info oldInfo = infoList.get(0);
        Major newMajor = BaseCache.getMajor(info.getRegisterMajorId());
        // When the old major is not in the cache, both the same-major and department checks are
        // skipped and any valid major is accepted.
        Major oldMajor = BaseCache.getMajor(oldInfo.getRegisterMajorId());
        if (Objects.isNull(newMajor)) {
            throw new ServiceException("专业信息错误");
        }
        // Choosing the current major again returns true without writing anything. Moving across
        // departments is rejected.
        if (oldMajor != null && Objects.equals(newMajor.getId(), oldMajor.getId())) {
            return true;
        }
        if (oldMajor != null && !Objects.equals(newMajor.getDeptId(), oldMajor.getDeptId())) {
            throw new ServiceException("新专业与原始专业属于不同院系，换专业失败");
        }
        MajorTransaction majorTransaction = new MajorTransaction();
        majorTransaction.setNewRegisterMajorId(newMajor.getId());
        majorTransaction.setOldRegisterMajorId(oldInfo.getRegisterMajorId());
        majorTransaction.setStudentId(info.getStudentId());
        // The change record is written before the update. Both run in one transaction, so a
        // failing update also removes the record.
        this.majorTransactionService.save(majorTransaction);
        // The same wrapper that found the row now filters the update by studentId. The register
        // class is cleared because it belonged to the old major.
        updateWrapper.set(Info::getRegisterMajorId, majorTransaction.getNewRegisterMajorId()).set(Info::getRegisterClassId, null);
        return super.update(updateWrapper);
    }

    @Override
    public List<String> getAgeList(String schoolYear) {
        return this.baseMapper.getAgeList(schoolYear);
    }

    @Override
    public String getDormInfo(Long studentId) {
        String dormInfo = "";
        // The student's numbers come from the cache. An unknown student returns an empty string
        // without querying.
        StuNosVO stu = BaseCache.getStudentNosById(studentId);
        if (Objects.isNull(stu)) {
            return dormInfo;
        }
        Map<String, String> queryCondition = new HashMap<>();
        queryCondition.put("studentId", String.valueOf(studentId));
        queryCondition.put("studentNo", stu.getStudentNo());
        queryCondition.put("candidateNo", stu.getCandidateNo());
        queryCondition.put("idCard", stu.getIdCard());
        // The named data set student_dorm_info is queried with the student id, student number,
        // candidate number and ID card.
        List<Map<String, Object>> dormList = DataSetUtils.getData("student_dorm_info", queryCondition);
        if (CollUtil.isNotEmpty(dormList)) {
            // Only the first row's BED_INFO is used. An unknown student or an empty result gives
            // an empty string.
            dormInfo = dormList.get(0).get("BED_INFO").toString();
        }
        return dormInfo;
    }

    @Override
    public IPage<InfoStatusVO> getRegisterPage(IPage<InfoStatusVO> page, InfoStatusVO register) {
        if (StrUtil.isNotBlank(register.getQueryKey())) {
            register.setQueryKey("%"+register.getQueryKey()+"%");
        }
        List<InfoStatusVO> result = this.baseMapper.getRegisterPage(page, register);
        result.stream().forEach(item -> {
            // Each row triggers its own dorm data-set query, so the cost grows with the page size.
            item.setDormInfo(this.getDormInfo(item.getStudentId()));
            // The reason type is turned into text using the business dictionary
            // newstudent_noregist_reason_type.
            item.setReasonTypeText(DictBizCache.getValue("newstudent_noregist_reason_type",item.getReasonType()));
        });
        return page.setRecords(result);
    }

    @Override
    public RegisterSortVO queryRegisterSort(Long studentId) {
        Student student = BaseCache.getBaseStudentById(studentId);
        RegisterSortVO result = new RegisterSortVO();
        // Null scope arguments give the school-wide rank, while "dept" and "class" restrict the
        // rank to the student's department or class.
        result.setSchoolSort(this.baseMapper.selectRegisterSort(studentId, null, null));
        result.setDeptSort(this.baseMapper.selectRegisterSort(studentId, "dept", student.getDeptId()));
        // A student without a class gets class rank "0".
        if (Objects.isNull(student.getClassId())) {
            result.setClassSort("0");
        } else {
            result.setClassSort(this.baseMapper.selectRegisterSort(studentId, "class", student.getClassId()));
        }
        return result;
    }

    @Override
    public StudentMatterVO getFaceMatter(Long studentId) {
        // Only the first returned matter is used, and no rows gives null.
        List<StudentMatterVO> list = this.baseMapper.getFaceMatter(studentId);
        if (CollUtil.isEmpty(list)) {
            return null;
        }
        return list.get(0);
    }

    @Override
    public TeacherVO getTeacherInfo() {
        // Delegates to the agent client and returns its result unchanged.
        return this.agentClient.getTeacherInfo();
    }
}
