/*
 * Maintains new-student records: it turns filter objects into query parameters, reads records
 * through the mapper, and fills view objects with region names, department–major paths and family
 * data. Saving or importing a record first writes the student through the remote student client.
 * The returned student id then becomes both the id and the student id of the local Info row, so
 * the two stores share one key. Edits are compared before and after to write change logs and
 * major-transaction rows. Registration, deletion and grade changes call the remote client first
 * and update local rows only when it succeeds. Several lookups call an external HTTP service and
 * cache student ids.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DatePattern;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.dto.StudentDTOBatch;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.DataTransaction;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.basedata.excel.utils.DesensitizationUtils;
import com.drarara.basedata.feign.IClassClient;
import com.drarara.basedata.feign.IDataTransactionClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.dormStay.feign.IStudentbedClient;
import com.drarara.dormStay.vo.StudentbedVO;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.Batch;
import com.drarara.newstudent.entity.Info;
import com.drarara.newstudent.entity.MajorTransaction;
import com.drarara.newstudent.excel.template.InfoTemplate;
import com.drarara.newstudent.mapper.InfoMapper;
import com.drarara.newstudent.service.IBatchService;
import com.drarara.newstudent.service.IDeptGateService;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.service.IMajorTransactionService;
import com.drarara.newstudent.service.IPayService;
import com.drarara.newstudent.vo.BatchVO;
import com.drarara.newstudent.vo.CountVO;
import com.drarara.newstudent.vo.InfoDormAndPayVO;
import com.drarara.newstudent.vo.InfoVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 新生信息 服务实现类
 *
 */
@Service
public class InfoServiceImpl extends BasicServiceImpl<InfoMapper, Info> implements IInfoService {

    private final static Logger log = LoggerFactory.getLogger(InfoServiceImpl.class);

    @Autowired
    private IStudentClient studentClient;

    @Autowired
    private IUserClient userClient;

    @Autowired
    @Lazy
    private IBatchService batchService;

    @Autowired
    private IClassClient classClient;

    @Autowired
    private IPayService iPayService;

    @Autowired
    private IStudentbedClient studentbedClient;

    @Autowired
    private IDataTransactionClient dataTransactionClient;

    @Autowired
    private IMajorTransactionService majorTransactionService;

    @Autowired
    private IDeptGateService deptGateService;

    /**
     * Builds LIKE patterns and department scope on the given DTO, runs the paged mapper query, and
     * optionally enriches every row through fillInfoVO before storing the rows in the page.
     */
    @Override
    public IPage<InfoVO> selectInfoPage(IPage<InfoVO> page, InfoDTO info, boolean isFill) {
        // The DTO is changed in place: the query key is wrapped in % for a LIKE match without
        // trimming, so passing the same DTO twice wraps it twice ("abc" becomes "%abc%" and then
        // "%%abc%%").
        if (StrUtil.isNotBlank(info.getQueryKey())) {
            info.setQueryKey("%" + info.getQueryKey() + "%");
        }
        if (StrUtil.isNotBlank(info.getOriginPlace())) {
            info.setOriginPlace("%" + info.getOriginPlace().trim() + "%");
        }
        // A comma-separated batch id string such as "3,7" becomes the array {"3","7"} that the
        // mapper uses for an IN filter.
        if (StrUtil.isNotBlank(info.getBatchIds())) {
            info.setBatchArray(info.getBatchIds().split(","));
        }
        //查询部门及其下级部门
        if (Func.notNull(info.getDeptId())) {
            // The filter covers the chosen department and all of its cached children: children 11
            // and 12 of department 10 give deptIds [11, 12, 10]. With no children the list holds
            // only 10.
            List<Long> deptIds = new ArrayList<>();
            List<Dept> deptChild = SysCache.getDeptChild(info.getDeptId());
            if (deptChild != null && deptChild.size() > 0) {
                deptIds = deptChild.stream().map(dept -> dept.getId()).collect(Collectors.toList());
            }
            deptIds.add(info.getDeptId());
            info.setDeptIds(deptIds);
        }
        // The mapper fills paging totals on the page object, and the returned records are set back
        // onto the same page.
        List<InfoVO> infoVOList = baseMapper.selectInfoPage(page, info);
        // Filling is optional because it does cache lookups for each row; list screens can skip
        // it.
        if (isFill) {
            infoVOList.forEach(this::fillInfoVO);
        }
        return page.setRecords(infoVOList);
    }

    /**
     * Same filter preparation as selectInfoPage, but without paging and without fillInfoVO, so
     * callers get raw mapper rows with no region arrays or department–major path.
     */
    @Override
    public List<InfoVO> getInfoList(InfoDTO info) {
        if (StrUtil.isNotBlank(info.getQueryKey())) {
            info.setQueryKey("%" + info.getQueryKey() + "%");
        }
        if (StrUtil.isNotBlank(info.getOriginPlace())) {
            info.setOriginPlace("%" + info.getOriginPlace().trim() + "%");
        }
        if (StrUtil.isNotBlank(info.getBatchIds())) {
            info.setBatchArray(info.getBatchIds().split(","));
        }
        //查询部门及其下级部门
        if (Func.notNull(info.getDeptId())) {
            List<Long> deptIds = new ArrayList<>();
            List<Dept> deptChild = SysCache.getDeptChild(info.getDeptId());
            if (deptChild != null && deptChild.size() > 0) {
                deptIds = deptChild.stream().map(dept -> dept.getId()).collect(Collectors.toList());
            }
            deptIds.add(info.getDeptId());
            info.setDeptIds(deptIds);
        }
        List<InfoVO> infoVOList = baseMapper.selectInfoNoPage(info);
        return infoVOList;
    }

    /**
     * Returns null when no record exists. Otherwise it adds the school gate name and a
     * registration date range from the student's batch, then runs the shared fill step.
     */
    @Override
    public InfoVO getOneDetail(Long infoId) {
        InfoVO infoVO = baseMapper.getDetailById(infoId);
        if (infoVO == null) {
            return null;
        }
        //获取校门信息
        String schoolGateName = deptGateService.getSchoolGateNameByStudentId(infoVO.getStudentId());
        infoVO.setSchoolGateName(schoolGateName);
        BatchVO batchVO = batchService.queryByStudentId(infoVO.getStudentId());
        if (batchVO != null) {
            Date startDate = batchVO.getStartDate();
            Date endDate = batchVO.getEndDate();
            // The Chinese date pattern gives text of the form yyyy年MM月dd日. Dropping the first five
            // characters of the end date removes its year, so the range reads like
            // yyyy年MM月dd日-MM月dd日. It is set only when both dates format to non-blank text.
            String beginDate = DateUtil.format(startDate, DatePattern.CHINESE_DATE_FORMAT);
            String endDateStr = DateUtil.format(endDate, DatePattern.CHINESE_DATE_FORMAT);
            if (StrUtil.isNotBlank(endDateStr) && StrUtil.isNotBlank(beginDate)) {
                String registrationDate = beginDate + "-" + endDateStr.substring(5);
                infoVO.setRegistrationDate(registrationDate);
            }
        }
        // fillInfoVO runs after the batch lookup, so the register major array and place arrays are
        // added on top of the detail row.
        fillInfoVO(infoVO);
        return infoVO;
    }

    /**
     * Unlike the paged query, this one accepts a null DTO and passes it to the mapper unchanged.
     * It trims the query key before wrapping it and fills every returned row.
     */
    @Override
    public List<InfoVO> getListByCondition(InfoDTO info) {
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
        List<InfoVO> infoList = baseMapper.getListByCondition(info);
        infoList.forEach(this::fillInfoVO);
        return infoList;
    }

    /**
     * The same filter preparation and mapper call as getListByCondition, but the rows come back
     * without the fill step.
     */
    @Override
    public List<InfoVO> getBaseListByCondition(InfoDTO info) {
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
        return baseMapper.getListByCondition(info);
    }

    /**
     * Uses the mapper's getListByQuery statement with the same normalization, then fills every
     * row.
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
        List<InfoVO> infoList = baseMapper.getListByQuery(info);
        infoList.forEach(this::fillInfoVO);
        return infoList;
    }

    /**
     * Filters on the tenant id alone, so the result is every record the condition query returns
     * for that tenant, fully filled.
     */
    @Override
    public List<InfoVO> getListByTenant(String tenantId) {
        InfoDTO infoDTO = new InfoDTO();
        infoDTO.setTenantId(tenantId);
        List<InfoVO> infoVOList = getListByCondition(infoDTO);
        return infoVOList;
    }

    /**
     * Inserts or updates a new student in two stores inside one local transaction. A remote client
     * failure throws ServiceException, so the local Info row is not written after a failed remote
     * call.
     */
    @Override
    @Transactional
    public boolean saveOrUpdateInfo(InfoVO infoVO) {
        //学生状态为16时表示新生
        StudentDTO studentDTO = convertInfoVO2StudentDTO(infoVO);
        // A null id marks a new record. convertInfoVO2StudentDTO has already run by this point, so
        // missing or unknown majors and classes are rejected before any remote call.
        if (Func.isNull(infoVO.getId())) {
            R<Long> sR = studentClient.add(studentDTO);
            if (!sR.isSuccess()) {
                throw new ServiceException(sR.getMsg());
            }
            // The id the remote service assigns is used as both the Info primary key and its
            // student id, which keeps the local row keyed the same as the student.
            Long studentId = sR.getData();
            Info info = new Info();
            info.setId(studentId);
            info.setStudentId(studentId);
            info.setBatchId(infoVO.getBatchId());
            // The admission major is stored as the text the caller gave in the name field, not as
            // a resolved id.
            if (StrUtil.isNotBlank(infoVO.getAdmissionMajorName())) {
                info.setAdmissionMajorId(infoVO.getAdmissionMajorName());
            }
            // studentDTO's major id comes from the last element of the register major array, as
            // parsed in convertInfoVO2StudentDTO.
            info.setRegisterMajorId(studentDTO.getMajorId());
            info.setRegisterClassId(infoVO.getRegisterClassId());
            info.setStatus(infoVO.getStatus());
            // The travel location array is joined into one comma-separated string. fillInfoVO
            // later splits it back into an array.
            if (infoVO.getTravelLocationArray() != null) {
                info.setTravelLocation(Func.join(infoVO.getTravelLocationArray()));
            }
            save(info);
        } else {
            // A snapshot of the record is read before any change so that checkTransaction can
            // compare old and new department, major, grade, class and batch values afterwards.
            InfoVO oldInfoVO = baseMapper.getTransactionById(infoVO.getId());
            R<Long> sR = studentClient.update(studentDTO);
            if (!sR.isSuccess()) {
                throw new ServiceException(sR.getMsg());
            }
            // The local row is loaded after the remote update succeeded. A missing row therefore
            // throws after the remote student has already been changed.
            Info original = getById(infoVO.getId());
            if (original == null) {
                throw new ServiceException("获取原来新生信息失败");
            }
            original.setBatchId(infoVO.getBatchId());
            if (StrUtil.isNotBlank(infoVO.getAdmissionMajorName())) {
                original.setAdmissionMajorId(infoVO.getAdmissionMajorName());
            }
            //原报到专业不为空且与信息里保存的报到专业不一致
            if (!Objects.isNull(original.getRegisterMajorId())
                && !Arrays.asList(infoVO.getRegisterMajorArray()).contains(original.getRegisterMajorId().toString())) {
                // A major-transaction row is written only when a major was already stored and its
                // id is absent from the new path array. Example: stored 99 with new path
                // ["10","20","30","55"] logs 99 to 55; a new path ending in "99" logs nothing.
                MajorTransaction majorTransaction = new MajorTransaction();
                BladeUser currentUser = SecureUtil.getUser();
                majorTransaction.setStudentId(original.getStudentId());
                // The new major is the last element of the path array, the same position
                // convertInfoVO2StudentDTO reads.
                majorTransaction.setNewRegisterMajorId(new Long(infoVO.getRegisterMajorArray()[infoVO.getRegisterMajorArray().length - 1]));
                majorTransaction.setOldRegisterMajorId(original.getRegisterMajorId());
                majorTransaction.setCreateTime(new Date());
                majorTransaction.setCreateUser(currentUser.getUserId());
                majorTransactionService.save(majorTransaction);
            }
            //保存报到专业ID
            original.setRegisterMajorId(studentDTO.getMajorId());
            original.setRegisterClassId(infoVO.getRegisterClassId());
            original.setStatus(infoVO.getStatus());
            if (infoVO.getTravelLocationArray() != null) {
                original.setTravelLocation(Func.join(infoVO.getTravelLocationArray()));
            }
            // Change logs are written only when the local update reports success. checkTransaction
            // reads the row back through the mapper, so it sees the values just saved.
            if (updateById(original)) {
                checkTransaction(oldInfoVO);
            }

        }
        return Boolean.TRUE;
    }

    /**
     * Compares the snapshot with a fresh read for batch, department, major, grade and class, and
     * writes one change log through the remote client for each field that differs.
     */
    private void checkTransaction(InfoVO oldInfoVO) {
        InfoVO newInfoVO = baseMapper.getDetailById(oldInfoVO.getId());
        // A field counts as changed only when its new value is non-null and the old value is null
        // or different. Clearing a field to null therefore writes no log, while a change from null
        // to 5 does.
        if (newInfoVO.getBatchId() != null && (oldInfoVO.getBatchId() == null || !oldInfoVO.getBatchId().equals(newInfoVO.getBatchId()))) {
            saveTransactionLog(oldInfoVO.getId(), "01", "新生批次", oldInfoVO.getBatchName(), newInfoVO.getBatchName(), "04");
        }
        if (newInfoVO.getDeptId() != null && (oldInfoVO.getDeptId() == null || !oldInfoVO.getDeptId().equals(newInfoVO.getDeptId()))) {
            saveTransactionLog(oldInfoVO.getId(), "01", "新生院系", oldInfoVO.getDeptName(), newInfoVO.getDeptName(), "04");
        }
        if (newInfoVO.getMajorId() != null && (oldInfoVO.getMajorId() == null || !oldInfoVO.getMajorId().equals(newInfoVO.getMajorId()))) {
            saveTransactionLog(oldInfoVO.getId(), "01", "新生专业", oldInfoVO.getMajorName(), newInfoVO.getMajorName(), "04");
        }
        if (newInfoVO.getGrade() != null && (oldInfoVO.getGrade() == null || !oldInfoVO.getGrade().equals(newInfoVO.getGrade()))) {
            saveTransactionLog(oldInfoVO.getId(), "01", "新生年级", String.valueOf(oldInfoVO.getGrade()), String.valueOf(newInfoVO.getGrade()), "04");
        }
        if (newInfoVO.getClassId() != null && (oldInfoVO.getClassId() == null || !oldInfoVO.getClassId().equals(newInfoVO.getClassId()))) {
            saveTransactionLog(oldInfoVO.getId(), "01", "新生班级", oldInfoVO.getClassName(), newInfoVO.getClassName(), "04");
        }
    }

    /**
     * Copies the arguments into a DataTransaction entity and sends it to the remote log client;
     * the client's result is not checked.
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
     * Sets each student's login account from one of three record fields, chosen by accountType:
     * "1" takes the candidate number, "2" the ID card and "3" the student number. Any other value
     * builds no users and returns true without a remote call.
     */
    @Override
    public boolean updateAccountBatch(String accountType) {
        String tenantId = SecureUtil.getTenantId();
        if (StrUtil.isBlank(tenantId)) {
            tenantId = "000000";
        }
        // An empty DTO gives every row that getListByCondition returns, each one filled. The user
        // id is the record id, which saveOrUpdateInfo makes equal to the student id.
        List<InfoVO> infoList = getListByCondition(new InfoDTO());
        List<User> userList = new ArrayList<>();
        //1为准考证号
        if ("1".equals(accountType)) {
            infoList.forEach(info -> {
                if (StrUtil.isNotBlank(info.getCandidateNo())) {
                    User user = new User();
                    user.setId(info.getId());
                    user.setAccount(info.getCandidateNo());
                    userList.add(user);
                }
            });
        }
        //2为身份证号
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
        //3为学号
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
        // Records whose chosen field is blank are skipped. If none remain, no remote call is made;
        // a failed batch update throws with the client's message.
        if (userList.size() > 0) {
            R r = userClient.updateUserAccountBatch(userList);
            if (r.isSuccess()) {
                return Boolean.TRUE;
            } else {
                throw new ServiceException(r.getMsg());
            }
        }
        return Boolean.TRUE;
    }


    /**
     * 获取指定批次中的学生数
     *
     * @param batchId
     * @return
     */
    @Override
    public int getCountByBatchId(Long batchId) {
        // Counts local Info rows whose batch id equals the argument through a lambda query
        // wrapper.
        int count = count(Wrappers.<Info>lambdaQuery().eq(Info::getBatchId, batchId));
        return count;
    }

    /**
     * Builds the remote student payload from the view object and checks the register major path
     * and class. It also writes back a default status onto the input, which the caller later
     * reads.
     */
    private StudentDTO convertInfoVO2StudentDTO(InfoVO infoVO) {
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

        //入学信息
        studentDTO.setNoticeNo(infoVO.getNoticeNo());
        //文理分科
        studentDTO.setSubjectCategory(infoVO.getSubjectCategory());
        //转入学校
        studentDTO.setPreSchool(infoVO.getPreSchool());
        //入学季
        studentDTO.setEnrollQuarter(infoVO.getEnrollQuarter());
        //入学方式（普招，单招等）
        studentDTO.setEntrancewayType(infoVO.getEntrancewayType());
        //语文成绩
        studentDTO.setChineseScore(infoVO.getChineseScore());
        //数学成绩
        studentDTO.setMathScores(infoVO.getMathScores());
        //外语成绩
        studentDTO.setForeignLanguagesScore(infoVO.getForeignLanguagesScore());
        //综合成绩
        studentDTO.setSynthesizeScore(infoVO.getSynthesizeScore());
        //总成绩
        studentDTO.setCountScore(infoVO.getCountScore());
        //入学信息
        studentDTO.setSaveType("1");

        //注册专业、类型、系统、校区、学制等信息
        if (infoVO.getRegisterMajorArray() == null || infoVO.getRegisterMajorArray().length < 2) {
            throw new ServiceException("报到专业不能为空");
        }
        // The path array runs from the top department to the major, so the last two elements are
        // department and major. From ["10","20","30","99"] it takes department "30" and major
        // "99". Fewer than two elements throws before this point.
        String[] registerMajorArray = infoVO.getRegisterMajorArray();
        String deptIdStr = registerMajorArray[registerMajorArray.length - 2];
        String majorIdStr = registerMajorArray[registerMajorArray.length - 1];
        // The major id must be numeric (Long.valueOf throws otherwise) and must have a non-blank
        // cached name, or the save is rejected.
        String majorName = BaseCache.getMajorName(Long.valueOf(majorIdStr));
        if (StrUtil.isBlank(majorName)) {
            throw new ServiceException("报到专业不正确");
        }
        String[] deptIdAry = {deptIdStr};
        studentDTO.setMajorId(Long.valueOf(majorIdStr));
        studentDTO.setDeptIdArray(deptIdAry);

        // When a class is given it must exist in the cache, and its grade overwrites the grade
        // copied from the view object earlier.
        if (Func.notNull(infoVO.getRegisterClassId())) {
            com.drarara.basedata.entity.Class classs = BaseCache.getClass(infoVO.getRegisterClassId());
            if (classs == null) {
                throw new ServiceException("班级不正确");
            }
            studentDTO.setClassId(infoVO.getRegisterClassId());
            studentDTO.setGrade(classs.getGrade());
        }
        //培养层次 本、硕、博
        studentDTO.setTrainingLevel(infoVO.getTrainingLevel());
        //学生类型（校内生、中外合作办学）
        studentDTO.setStudentType(infoVO.getStudentType());
        //学制
        studentDTO.setEducationalSystem(infoVO.getEducationalSystem());

        //基本信息
        //生源地
        studentDTO.setOriginPlaceArray(infoVO.getOriginPlaceArray());
        studentDTO.setOriginPlace(infoVO.getOriginPlace());
        //国别
        studentDTO.setNationality(infoVO.getNationality());
        //籍贯
        studentDTO.setNativePlaceArray(infoVO.getNativePlaceArray());
        //户口类型
        studentDTO.setHouseholdType(infoVO.getHouseholdType());
        //户口所在地
        studentDTO.setHouseholdPlaceArray(infoVO.getHouseholdPlaceArray());
        //入学日期
        studentDTO.setEnrollmentDate(infoVO.getEnrollmentDate());
        // Month and year come from the enrollment date: a date formatted as "2021-09" gives
        // enrollmentMonth "2021-09" and enrollmentYear "2021".
        if (infoVO.getEnrollmentDate() != null) {
            String yearMonth = org.springblade.core.tool.utils.DateUtil.format(infoVO.getEnrollmentDate(), "yyyy-MM");
            studentDTO.setEnrollmentMonth(yearMonth);
            String enrollmentYear = yearMonth.substring(0, 4);
            studentDTO.setEnrollmentYear(enrollmentYear);
        }
        //家庭地址
        studentDTO.setFamilyAddressArray(infoVO.getFamilyAddressArray());
        //家庭地址详细
        studentDTO.setFamilyDetailAddress(infoVO.getFamilyDetailAddress());
        //现居住地址
        studentDTO.setResidentialAddressArray(infoVO.getResidentialAddressArray());
        //现居住地址详细
        studentDTO.setResidentialDetailAddress(infoVO.getResidentialDetailAddress());
        //家庭电话
        studentDTO.setFamilyTel(infoVO.getFamilyTel());
        //个人电话
        studentDTO.setPersonalTel(infoVO.getPersonalTel());
        //邮政编码
        studentDTO.setPostalCode(infoVO.getPostalCode());
        //紧急联系电话
        studentDTO.setEmergencyTel(infoVO.getEmergencyTel());
        //电子邮箱
        studentDTO.setEmail(infoVO.getEmail());
        //微信
        studentDTO.setWechat(infoVO.getWechat());
        //QQ
        studentDTO.setQq(infoVO.getQq());
        //身高
        studentDTO.setHeight(infoVO.getHeight());
        //体重
        studentDTO.setWeight(infoVO.getWeight());
        //是否独生子女
        studentDTO.setIsOnlyChild(infoVO.getIsOnlyChild());
        //身体健康状态
        studentDTO.setHealthStatus(infoVO.getHealthStatus());
        //宗教信仰
        studentDTO.setReligion(infoVO.getReligion());
        //病史
        studentDTO.setMedicalHistory(infoVO.getMedicalHistory());
        //特长及兴趣爱好
        studentDTO.setSpeciality(infoVO.getSpeciality());
        //备注信息
        studentDTO.setRemark(infoVO.getRemark());
        studentDTO.setId(infoVO.getId());
        // 考生相片
        studentDTO.setExamsPhoto(infoVO.getExamsPhoto());
        studentDTO.setNation(infoVO.getNation());
        studentDTO.setBy1(infoVO.getBy1());
        //设置学生状态
        if (StrUtil.isBlank(infoVO.getStatus())) {
            // A blank status is set to "0" on the view object itself. saveOrUpdateInfo later
            // copies infoVO.getStatus() into the Info row, so the local row also gets "0".
            infoVO.setStatus("0");
        }
        // Info status "0" maps to student status "16"; every other Info status maps to "01".
        if ("0".equals(infoVO.getStatus())) {
            studentDTO.setStatus("16");
        } else {
            studentDTO.setStatus("01");
        }
        //学生家庭信息
        studentDTO.setStudentFamily(infoVO.getStudentFamily());
        return studentDTO;
    }

    /**
     * Turns the comma-separated place strings into arrays and cached display names, rebuilds the
     * department–major path and copies admission fields. Every list and detail method uses it to
     * prepare rows for display.
     */
    private void fillInfoVO(InfoVO infoVO) {
        // The path has the same layout that convertInfoVO2StudentDTO expects, so a filled record
        // can be sent back to saveOrUpdateInfo unchanged. It is null when the major or its
        // department cannot be resolved.
        infoVO.setRegisterMajorArray(getDeptMajorAryByMajorId(infoVO.getMajorId()));
        infoVO.setAdmissionMajorName(infoVO.getAdmissionMajorId());
        infoVO.setAdmissionDeptName(infoVO.getDeptName());
        // Each place field is handled only when non-blank: "110000,110100,110101" becomes a
        // three-element array plus a name from the province–city–county cache.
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
        // 填充学生家庭信息
        List<StudentFamily> studentFamilyList = BaseCache.getStudentFamilyList(infoVO.getStudentId());
        // Family members are set only when the cache returns a non-empty list, so a null or empty
        // result leaves any existing value on the view object.
        if (studentFamilyList != null && !studentFamilyList.isEmpty()) {
            infoVO.setStudentFamily(studentFamilyList);
        }
    }


    /**
     * 获取专业所属的院系递归表，从第一级到最后一级
     *
     * @param majorId
     * @return
     */
    private String[] getDeptMajorAryByMajorId(Long majorId) {
        // Returns null, after logging, when the major id is null, the major or its department is
        // missing from the cache, or the department has blank ancestors.
        String[] result = null;
        if (Func.notNull(majorId)) {
            Major major = BaseCache.getMajor(majorId);
            if (major == null) {
                log.error("未找到专业,majorId=" + majorId);
                return result;
            }
            Long deptId = major.getDeptId();
            Dept dept = SysCache.getDept(deptId);
            if (dept == null) {
                log.error("未找到院系,deptId=" + deptId);
                return result;
            }
            String ancestors = dept.getAncestors();
            if (StrUtil.isBlank(ancestors)) {
                log.error("院系祖级不正确,deptId=" + deptId);
                return result;
            }
            // The first ancestor entry is dropped. With ancestors "0,10,20", department 30 and
            // major 99, the loop copies "10","20" into slots 0 and 1, and the result is
            // ["10","20","30","99"], one element longer than the ancestor list.
            String[] ancestorsAry = ancestors.split(",");
            String[] deptMajorAry = new String[ancestorsAry.length + 1];
            // With a single ancestor entry the department sits directly under the root, so the
            // result is just [department, major].
            if (ancestorsAry.length == 1) {//说明部门是跟节点
                result = new String[]{deptId.toString(), majorId.toString()};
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
     * When explicit ids are given, every other filter is ignored and a fresh DTO carrying only the
     * id array is queried. Otherwise the usual LIKE and batch filters apply, but without
     * department scoping.
     */
    @Override
    public List<InfoVO> getCanChangeBatchList(InfoDTO info) {
        if (StrUtil.isNotBlank(info.getIds())) {
            InfoDTO selected = new InfoDTO();
            selected.setIdArray(info.getIds().split(","));
            return baseMapper.selectCanChangeBatchList(selected);
        }
        if (StrUtil.isNotBlank(info.getQueryKey())) {
            info.setQueryKey("%" + info.getQueryKey().trim() + "%");
        }
        if (StrUtil.isNotBlank(info.getOriginPlace())) {
            info.setOriginPlace("%" + info.getOriginPlace().trim() + "%");
        }
        if (StrUtil.isNotBlank(info.getBatchIds())) {
            info.setBatchArray(info.getBatchIds().split(","));
        }
        return baseMapper.selectCanChangeBatchList(info);
    }

    /**
     * Uses the same two paths as getCanChangeBatchList: an id selection ignores other filters. It
     * returns the matching count instead of the rows.
     */
    @Override
    public int getCanChangeBatchCount(InfoDTO info) {
        if (StrUtil.isNotBlank(info.getIds())) {
            InfoDTO selected = new InfoDTO();
            selected.setIdArray(info.getIds().split(","));
            return baseMapper.selectCanChangeBatchCount(selected);
        }
        if (StrUtil.isNotBlank(info.getQueryKey())) {
            info.setQueryKey("%" + info.getQueryKey().trim() + "%");
        }
        if (StrUtil.isNotBlank(info.getOriginPlace())) {
            info.setOriginPlace("%" + info.getOriginPlace().trim() + "%");
        }
        if (StrUtil.isNotBlank(info.getBatchIds())) {
            info.setBatchArray(info.getBatchIds().split(","));
        }
        return baseMapper.selectCanChangeBatchCount(info);
    }

    /**
     * 手动设置批次
     * 功能：
     * 1、根据批次更新新生批次信息
     * 2、根据批次更新学生年级
     *
     * @param batchId  批次id
     * @param infoList 批量新生信息
     * @return 修订数
     */
    @Override
    @Transactional
    public int manualSetBatch(Long batchId, List<InfoVO> infoList) {
        // The batch must be non-null and must be among the unclosed batches; otherwise
        // ServiceException is thrown before any record is touched.
        if (Func.isNull(batchId)) {
            throw new ServiceException("批次不能为空");
        }
        int count = 0;
        // Both checks run against the unclosed-batch list, so a closed batch id gets "所选批次无效" even
        // if it exists.
        List<Batch> unclosedBatchList = batchService.getUnclosedBatchList();
        if (!CollectionUtil.isNotEmpty(unclosedBatchList)) {
            throw new ServiceException("没有符合条件的批次");
        }
        List<Batch> batchFilter = unclosedBatchList.stream().filter(b -> b.getId().equals(batchId)).collect(Collectors.toList());
        if (!CollectionUtil.isNotEmpty(batchFilter)) {
            throw new ServiceException("所选批次无效");
        }
        //指定批次时将年级设置为批次对应的年级
        String schoolYear = batchFilter.get(0).getSchoolYear();
        //更新的新生信息
        List<Info> updateInfoList = new ArrayList<>();
        //要更新年级的学生信息
        List<StudentDTO> updateGradeList = new ArrayList<>();
        // Every given record gets the batch id. Records whose grade differs from the batch's
        // school year also get a grade update on the remote student.
        if (infoList != null && infoList.size() > 0) {
            infoList.forEach(info -> {
                // Grades are compared as text: grade 2020 against school year "2021" differs. A
                // null grade becomes "null", which never matches, so such records always get a
                // grade update.
                if (!schoolYear.equals(info.getGrade() + "")) {
                    StudentDTO studentDTO = new StudentDTO();
                    studentDTO.setId(info.getId());
                    studentDTO.setGrade(Integer.valueOf(schoolYear));
                    // A changed grade clears the register class, since the old class belongs to
                    // the old grade. Integer.valueOf throws if the school year is not numeric.
                    info.setRegisterClassId(null);
                    updateGradeList.add(studentDTO);
                }
                info.setBatchId(batchId);
                updateInfoList.add(info);
            });
            // The remote grade update runs first, and local rows are updated only if it succeeds.
            // If no grade changed, only the local batch update runs.
            if (updateGradeList.size() > 0) {
                StudentDTOBatch studentDTOBatch = new StudentDTOBatch();
                studentDTOBatch.setStudentDTOList(updateGradeList);
                studentDTOBatch.setUser(SecureUtil.getUser());
                R<Boolean> updateResult = studentClient.updateGradeBatch(studentDTOBatch);
                if (updateResult.isSuccess()) {
                    updateBatchById(updateInfoList);
                } else {
                    throw new ServiceException(updateResult.getMsg());
                }
            } else {
                updateBatchById(updateInfoList);
            }
            // The count is the number of records passed in, not the number of grade changes; an
            // empty or null list returns 0.
            count = infoList.size();
            infoList = null;
        }
        return count;
    }

    /**
     * The tenant comes from the current secured user, so results are limited to the caller's
     * tenant.
     */
    @Override
    public List<String> getEnrollmentYearList() {
        String tenantId = SecureUtil.getTenantId();
        return baseMapper.selectEnrollmentYearList(tenantId);
    }

    /**
     * Removes the remote students first, then logically deletes the local rows only if that
     * succeeded. ids is a comma-separated list parsed by Func.toLongList.
     */
    @Override
    public boolean deleteInfoByIds(String ids) {
        R<Boolean> removeStudentR = studentClient.removeByIds(ids);
        if (removeStudentR.isSuccess()) {
            deleteLogic(Func.toLongList(ids));
        }
        return removeStudentR.isSuccess();
    }

    /**
     * Converts validated template rows into student and Info payloads. Each row is sorted into add
     * or update by whether its candidate number is in candidateNoDbMap. Both groups are sent to
     * the remote client in chunks, and the returned ids are written onto the local rows before
     * batch save or update.
     */
    @Override
    @Transactional
    public boolean importExcel(List<InfoTemplate> successList, BladeUser user, Map<String, Map<String, String>> mapData) {
        // Each lookup map translates the display text in the sheet into a stored code. Text
        // missing from a map yields a null code instead of an error.
        Map<String, String> sexMap = mapData.get("sexMap");
        Map<String, String> politicsCodeMap = mapData.get("politicsCodeMap");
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
        Map<String, String> candidateNoDbMap = mapData.get("candidateNoDbMap");
        //需要新增的新生信息
        List<StudentDTO> needAddStudentDTOList = new ArrayList<>();
        //需要更新的新生信息
        List<StudentDTO> needUpdateStudentDTOList = new ArrayList<>();
        //需要新增的学生、新生信息
        List<InfoDTO> needAddInfoDTOList = new ArrayList<>();
        //需要更新的学生、新生信息
        List<InfoDTO> needUpdateInfoDTOList = new ArrayList<>();
        Date now = new Date();
        String enrollmentYear = "";
        // The default enrollment year is the current school term's year, or the current calendar
        // year when no term is cached.
        SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
        if (nowSchoolTerm != null) {
            enrollmentYear = nowSchoolTerm.getSchoolYear();
        } else {
            enrollmentYear = DateUtil.thisYear() + "";
        }
        String finalEnrollmentYear = enrollmentYear;
        successList.forEach(template -> {
            StudentDTO studentDTO = new StudentDTO();
            InfoDTO info = new InfoDTO();
            studentDTO.setCandidateNo(template.getCandidateNo());
            studentDTO.setBy1(template.getBy1());
            info.setCandidateNo(template.getCandidateNo());
            if (StrUtil.isNotBlank(template.getCandidateType())) {
                studentDTO.setCandidateType(candidateTypeMap.get(template.getCandidateType()));
            }
            // Dates in the sheet must look like yyyy/MM/dd. The enrollment date also yields month
            // and year as in convertInfoVO2StudentDTO; without one, the default year is used.
            if (StrUtil.isNotBlank(template.getEnrollmentDate())) {
                studentDTO.setEnrollmentDate(org.springblade.core.tool.utils.DateUtil.parse(template.getEnrollmentDate(), "yyyy/MM/dd"));
                String yearMonth = org.springblade.core.tool.utils.DateUtil.format(studentDTO.getEnrollmentDate(), "yyyy-MM");
                studentDTO.setEnrollmentMonth(yearMonth);
                String year = yearMonth.substring(0, 4);
                studentDTO.setEnrollmentYear(year);
            } else {
                studentDTO.setEnrollmentYear(finalEnrollmentYear);
            }
            //转入学校
            if (StrUtil.isNotBlank(template.getPreSchool())) {
                studentDTO.setPreSchool(template.getPreSchool());
            }
            studentDTO.setNoticeNo(template.getNoticeNo());
            // Every imported row, added or updated, gets Info status "0" and student status "16"
            // with save type "1".
            info.setStatus("0");
            studentDTO.setStatus("16");
            studentDTO.setSaveType("1");
            studentDTO.setStudentNo(template.getStudentNo());
            info.setStudentNo(template.getStudentNo());

            studentDTO.setStudentName(template.getStudentName());
            if (StrUtil.isNotBlank(template.getSex())) {
                studentDTO.setSex(sexMap.get(template.getSex()));
            }
            if (StrUtil.isNotBlank(template.getBirthday())) {
                studentDTO.setBirthday(org.springblade.core.tool.utils.DateUtil.parse(template.getBirthday(), "yyyy/MM/dd"));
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
                // A batch name missing from batchNameMap gives Long.valueOf(null), which throws
                // NumberFormatException and aborts the import.
                info.setBatchId(Long.valueOf(batchNameMap.get(template.getBatchName())));
            }
            // Region codes are derived from the candidate number. Origin place takes only the
            // first (province) code, while native place and family address take the full
            // three-code string.
            String regionCodes = getRegionCodesByCandidateNo(template.getCandidateNo());
            //生源地、籍贯取考生号上的省市县
            studentDTO.setOriginPlace(regionCodes.split(",")[0]);
            studentDTO.setNativePlace(regionCodes);
            if (StrUtil.isNotBlank(template.getIdType())) {
                studentDTO.setIdType(idTypeMap.get(template.getIdType()));
            }
            studentDTO.setIdCard(template.getIdCard());
            //家庭住址 取考生号上的省市县
            studentDTO.setFamilyAddress(regionCodes);
            studentDTO.setFamilyDetailAddress(template.getFamilyDetailAddress());
            studentDTO.setPostalCode(template.getPostalCode());
            studentDTO.setPersonalTel(template.getPersonalTel());
            if (StrUtil.isNotBlank(template.getSubjectCategory())) {
                studentDTO.setSubjectCategory(subjectCategoryMap.get(template.getSubjectCategory()));
            }
            if (StrUtil.isNotBlank(template.getCountScore())) {
                studentDTO.setCountScore(Double.valueOf(template.getCountScore()));
            }
            if (StrUtil.isNotBlank(template.getAdmissionMajorName())) {
                info.setAdmissionMajorId(template.getAdmissionMajorName());
            }
            // Without a class name, the key "dept_major" is looked up, and its value
            // "deptId_majorId" is split on "_". The grade is then the default enrollment year. An
            // unmatched key leaves department, major and grade unset.
            if (StrUtil.isNotBlank(template.getDeptName()) && StrUtil.isNotBlank(template.getMajorName())) {
                //限定了报道专业和班级，取限定的专业和班级
                if (StrUtil.isBlank(template.getClassName())) {
                    String deptMajorName = template.getDeptName() + "_" + template.getMajorName();
                    String deptMajorId = deptMajorNameMap.get(deptMajorName);
                    if (StrUtil.isNotBlank(deptMajorId)) {
                        String[] deptMajorAry = deptMajorId.split("_");
                        Long deptId = Long.valueOf(deptMajorAry[0]);
                        Long majorId = Long.valueOf(deptMajorAry[1]);
                        //未给出班级就用入学年份作为年级
                        studentDTO.setDeptId(deptId);
                        studentDTO.setMajorId(majorId);
                        studentDTO.setGrade(Integer.valueOf(finalEnrollmentYear));
                        info.setRegisterMajorId(majorId);
                    }
                } else {
                    // With a class name, the key "dept_major_class" maps to
                    // "deptId_majorId_classId". The grade comes from classIdGradeMap for that
                    // class, and the major and class become the register values.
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
                        //专业、班级为报到专业、班级
                        info.setRegisterMajorId(majorId);
                        info.setRegisterClassId(classId);
                    }
                }
            }
            // Candidate numbers already in the database are updated and get update audit fields.
            // New ones get create audit fields, tenant and isDeleted 0.
            if (candidateNoDbMap.containsKey(template.getCandidateNo())) {
                info.setUpdateTime(now);
                info.setUpdateUser(user.getUserId());
                needUpdateInfoDTOList.add(info);
                needUpdateStudentDTOList.add(studentDTO);
                //已经存在的根据考生号修改
            } else {
                info.setCreateUser(user.getUserId());
                info.setCreateTime(now);
                info.setIsDeleted(0);
                info.setTenantId(user.getTenantId());
                needAddInfoDTOList.add(info);
                needAddStudentDTOList.add(studentDTO);
            }
            //导入量大于500就先进行新增操作
            if (needAddStudentDTOList.size() > 500) {
                // A group is flushed as soon as it exceeds 500 rows, that is at 501, and then
                // cleared, so no remote call carries more than 501 students.
                StudentDTOBatch studentDTOBatch1 = new StudentDTOBatch();
                studentDTOBatch1.setStudentDTOList(needAddStudentDTOList);
                studentDTOBatch1.setUser(user);
                R<Map<String, Long>> mapIdR1 = studentClient.addBatch(studentDTOBatch1);
                if (!mapIdR1.isSuccess()) {
                    throw new ServiceException(mapIdR1.getMsg());
                }
                Map<String, Long> idMap1 = mapIdR1.getData();
                // The remote add returns ids keyed by student number, or by candidate number when
                // a row has no student number; rows are matched back the same way.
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
                // Each InfoDTO is cast to Info so the base service's batch save can take it. The
                // ids set just above become both primary key and student id.
                List<Info> infoList1 = needAddInfoDTOList.stream().map(dto -> (Info) dto).collect(Collectors.toList());
                this.saveBatch(infoList1);
                needAddStudentDTOList.clear();
                needAddInfoDTOList.clear();
            }
            //导入量大于500就进行更新操作
            if (needUpdateStudentDTOList.size() > 500) {
                StudentDTOBatch studentDTOBatch1 = new StudentDTOBatch();
                studentDTOBatch1.setStudentDTOList(needUpdateStudentDTOList);
                studentDTOBatch1.setUser(user);
                R<Map<String, Long>> mapIdR1 = studentClient.updateBatch(studentDTOBatch1);
                if (!mapIdR1.isSuccess()) {
                    throw new ServiceException(mapIdR1.getMsg());
                }
                Map<String, Long> idMap1 = mapIdR1.getData();
                // For updates the student-number key is used only when the returned map holds it,
                // otherwise the candidate number, so rows sent without a matching student number
                // still get an id.
                needUpdateInfoDTOList.forEach(in -> {
                    Long id = null;
                    if (StrUtil.isNotBlank(in.getStudentNo()) && Func.notNull(idMap1.get(in.getStudentNo()))) {
                        id = idMap1.get(in.getStudentNo());
                    } else {
                        id = idMap1.get(in.getCandidateNo());
                    }
                    in.setId(id);
                    in.setStudentId(id);
                });
                List<Info> infoList1 = needUpdateInfoDTOList.stream().map(dto -> (Info) dto).collect(Collectors.toList());
                this.updateBatchById(infoList1);
                needUpdateStudentDTOList.clear();
                needUpdateInfoDTOList.clear();
            }
        });
        //新增
        if (needAddStudentDTOList.size() > 0) {
            // Rows still pending after the loop (at most 500 per group) are sent here with the
            // same id matching as the in-loop flush.
            StudentDTOBatch studentDTOBatch = new StudentDTOBatch();
            studentDTOBatch.setStudentDTOList(needAddStudentDTOList);
            studentDTOBatch.setUser(user);
            R<Map<String, Long>> mapIdR = studentClient.addBatch(studentDTOBatch);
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
            List<Info> infoList = needAddInfoDTOList.stream().map(dto -> (Info) dto).collect(Collectors.toList());
            this.saveBatch(infoList);
            needAddStudentDTOList.clear();
            needAddInfoDTOList.clear();
        }
        //更新
        if (needUpdateStudentDTOList.size() > 0) {
            // Remaining update rows go through updateBatch, and the returned ids are applied
            // before the local batch update.
            StudentDTOBatch studentDTOBatch = new StudentDTOBatch();
            studentDTOBatch.setStudentDTOList(needUpdateStudentDTOList);
            studentDTOBatch.setUser(user);
            R<Map<String, Long>> mapIdR = studentClient.updateBatch(studentDTOBatch);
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
            List<Info> infoList = needUpdateInfoDTOList.stream().map(dto -> (Info) dto).collect(Collectors.toList());
            this.updateBatchById(infoList);
            needAddStudentDTOList.clear();
            needAddInfoDTOList.clear();
        }
        return Boolean.TRUE;
    }

    /**
     * Builds sample sheet rows listing the allowed values per column. Row i holds the i-th value
     * of every list, and the row count equals the longest list.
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

        List<YxzynjbjDTO> deptMajorClassList = new ArrayList<>();
        // A failed remote call leaves the department–major–class column empty instead of failing
        // the whole template.
        R<List<YxzynjbjDTO>> deptMajorClassListR = classClient.getYxZyNjBjList();
        if (deptMajorClassListR.isSuccess()) {
            deptMajorClassList = deptMajorClassListR.getData();
        }
        List<String> batchList = new ArrayList<>();
        List<Batch> unclosedBatchList = batchService.getUnclosedBatchList();
        if (unclosedBatchList != null && unclosedBatchList.size() > 0) {
            batchList = unclosedBatchList.stream().map(b -> b.getBatchName()).collect(Collectors.toList());
        }

        // Sorting the sizes puts the largest last: sizes 2, 56 and 10 give 56 rows, and shorter
        // lists leave later cells blank.
        int[] arrayTemp = {sexList.size(), politicsCodeList.size(), nationList.size(), trainingLevelList.size(),
            educationalSystemList.size(), candidateTypeList.size(), idTypeList.size(), studentTypeList.size(),
            subjectCategoryList.size(), deptMajorClassList.size(), batchList.size()};
        Arrays.sort(arrayTemp);
        int max = arrayTemp[arrayTemp.length - 1];
        List<InfoTemplate> list = new ArrayList<InfoTemplate>(max);
        for (int i = 0; i < max; i++) {
            InfoTemplate template = new InfoTemplate();
            // Only the first row carries the date format hint for birthday and enrollment date.
            if (i == 0) {
                template.setBirthday("YYYY/mm/dd");
                template.setEnrollmentDate("YYYY/mm/dd");
            }
            if (i < sexList.size()) {
                template.setSex(sexList.get(i));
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
     * @param studentId  学生ID
     * @param isRegister 是否报到
     * @return 修改结果
     */
    @Override
    public boolean register(Long studentId, boolean isRegister) {
        // Toggles registration: registering sets Info status "1", student status "01" and a
        // register time; cancelling sets "0", "16" and clears the time. A missing record throws.
        Info info = this.getById(studentId);
        if (Func.isNull(info)) {
            log.error("未获取到新生信息,studentId={}", studentId);
            throw new ServiceException("未获取到新生信息");
        }
        //学生状态 01 为在籍
        StudentDTO studentDTO = new StudentDTO();
        if (isRegister) {//报到
            info.setStatus("1");
            studentDTO.setStatus("01");
            info.setRegisterTime(org.springblade.core.tool.utils.DateUtil.now());
        } else {//取消报到
            info.setStatus("0");
            studentDTO.setStatus("16");
            info.setRegisterTime(null);
        }
        studentDTO.setId(info.getId());
        // The remote status change happens first. Only after it succeeds does a lambda update
        // write both columns explicitly, so a null register time on cancellation is written too. A
        // remote failure throws.
        R r = studentClient.updateStatus(studentDTO);
        if (r.isSuccess()) {
            return update(Wrappers.<Info>lambdaUpdate()
                .set(Info::getRegisterTime, info.getRegisterTime())
                .set(Info::getStatus, info.getStatus())
                .eq(Info::getId, info.getId()));
        }
        throw new ServiceException("更新学生状态失败");
    }

    /**
     * 获取报到信息
     *
     * @param studentId
     * @return
     */
    @Override
    public InfoVO getRegister(Long studentId) {
        return baseMapper.getRegisterDetail(studentId);
    }

    @Override
    public List<InfoVO> getAllNo(String tenantId) {
        return baseMapper.getAllNo(tenantId);
    }

    @Override
    public InfoDormAndPayVO getInfoDormAndPayByStudentId(Long studentId) {
        // Builds a summary for one student from a brief mapper row, the dorm-bed client and the
        // payment check. A missing record throws.
        InfoDormAndPayVO infoDormAndPayVO = new InfoDormAndPayVO();
        InfoDTO infoDTO = new InfoDTO();
        infoDTO.setId(studentId);
        List<InfoVO> infoVOS = baseMapper.selectBriefInfo(infoDTO);
        if (infoVOS == null || infoVOS.size() == 0) {
            log.error("未获取到新生信息,studentId={}", studentId);
            throw new ServiceException("未获取到新生信息");
        }
        InfoVO infoVO = infoVOS.get(0);
        infoDormAndPayVO.setBatchName(infoVO.getBatchName());
        infoDormAndPayVO.setCandidateNo(infoVO.getCandidateNo());
        // Department and major names are joined without a separator, and blank parts are skipped:
        // "ArtsHistory", or just "Arts" when the major is blank.
        String deptMajorName = "";
        if (StrUtil.isNotBlank(infoVO.getDeptName())) {
            deptMajorName = deptMajorName + infoVO.getDeptName();
        }
        if (StrUtil.isNotBlank(infoVO.getMajorName())) {
            deptMajorName = deptMajorName + infoVO.getMajorName();
        }
        infoDormAndPayVO.setDeptName(infoVO.getDeptName());
        infoDormAndPayVO.setMajorName(infoVO.getMajorName());
        infoDormAndPayVO.setDeptMajorName(deptMajorName);
        infoDormAndPayVO.setIdType(infoVO.getIdType());
        infoDormAndPayVO.setIdCard(DesensitizationUtils.everyThingEncrypt(infoVO.getIdCard()));
        infoDormAndPayVO.setNoticeNo(infoVO.getNoticeNo());
        infoDormAndPayVO.setStudentNo(infoVO.getStudentNo());
        if (StrUtil.isNotBlank(infoVO.getSex())) {
            infoDormAndPayVO.setSex(DictCache.getValue("sex", infoVO.getSex()));
        }
        if (StrUtil.isNotBlank(infoVO.getStudentType())) {
            infoDormAndPayVO.setStudentType(DictCache.getValue("student_type", infoVO.getStudentType()));
        }
        // Bed info is set only when the call succeeds and returns data; otherwise it stays unset.
        R<StudentbedVO> studentbedVOR = studentbedClient.checkStudentBed(studentId);
        if (studentbedVOR.isSuccess() && studentbedVOR.getData() != null) {
            infoDormAndPayVO.setBedInfo(studentbedVOR.getData().getBedInfo());
        }
        // hasPay follows the payment check's success flag, and its message is copied into payInfo
        // in both cases.
        R checkPayR = iPayService.checkPay(studentId);
        if (checkPayR.isSuccess()) {
            infoDormAndPayVO.setHasPay(Boolean.TRUE);
            infoDormAndPayVO.setPayInfo(checkPayR.getMsg());
        } else {
            infoDormAndPayVO.setHasPay(Boolean.FALSE);
            infoDormAndPayVO.setPayInfo(checkPayR.getMsg());
        }
        infoDormAndPayVO.setExamsPhoto(infoVO.getExamsPhoto());
        infoDormAndPayVO.setBatchId(infoVO.getBatchId());
        return infoDormAndPayVO;
    }

    /**
     * 根据ksh获取省市县编码
     */
    @Override
    public String getRegionCodesByCandidateNo(String candidateNo) {
        // Characters 2–3, 2–5 and 2–7 of the candidate number are padded to six digits: "12345678"
        // gives "340000,345600,345678". A number shorter than eight characters makes substring
        // throw.
        String regionCodes = "";
        String provinceCode = candidateNo.substring(2, 4) + "0000";
        String cityCode = candidateNo.substring(2, 6) + "00";
        String countyCode = candidateNo.substring(2, 8);
        regionCodes = provinceCode.concat(",").concat(cityCode).concat(",").concat(countyCode);
        return regionCodes;
    }

    /**
     * 根据本系统新生信息id获取相应新生在慧新的数据
     *
     * @param studentId
     * @return
     */
    @Override
    public R<InfoVO> siasDetail(Long studentId) {
        // Resolves the external student id from ID card and grade, then combines the local detail
        // with counsellor, dorm manager and bed data fetched from the external service.
        if (studentId == null) {
            return R.fail("未获取到学生id");
        }
        InfoVO info = baseMapper.getDetailById(studentId);
        if (info == null) {
            return R.fail("未获取到本系统新生信息");
        }
        // A blank id ends the call with a failure result before any external HTTP request.
        String stuId = siasQueryStudentId(info.getIdCard(), info.getGrade());
        if (StrUtil.isBlank(stuId)) {
            return R.fail("未查到学生信息！");
        }
        //本系统录取专业名称
        info.setAdmissionMajorName(info.getAdmissionMajorId());
        //录取院系
        info.setAdmissionDeptName(info.getDeptName());
        //获取专业所属的院系递归表，从第一级到最后一级
        info.setRegisterMajorArray(getDeptMajorAryByMajorId(info.getMajorId()));
        //辅导员
        info.setEducationTeacherList(getEducationTeacherList(stuId));
        //宿舍管理员
        info.setDormTeacherList(getDormTeacherList(stuId));
        //床位
        info.setBedInfo(getDormBedByStudentId(stuId));
        return R.data(info);
    }

    /**
     * 根据学生id在慧新获取该学生的辅导员等信息
     *
     * @param stuId
     * @return
     */
    private List<Teacher> getEducationTeacherList(String stuId) {
        // Posts a form with reqJson (method and student id) and cmd to the service at the
        // "siasUrl" system parameter. Any exception is logged and the list built so far is
        // returned, so callers get no error.
        List<Teacher> list = new ArrayList<>();
        try {
            String url = SysCache.getParamByKey("siasUrl") + "/stusv-estudent-main/stusv/yxh5/appIntfcService.action";
            JSONObject json = new JSONObject();
            json.put("method", "getEduTeacher");
            json.put("xsid", stuId);
            //请求参数
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("reqJson", json.toJSONString());
            paramMap.put("cmd", "getEduTeacher");
            //返回老师信息
            String teacherResult = HttpUtil.post(url, paramMap);
            JSONObject jsonObject = JSON.parseObject(teacherResult);
            // Only result 0 with isBed "true" reads teaList. STAFF_NAME, WORK_PHONE and WORK_NUM
            // become teacher name, phone and number; any other response yields an empty list.
            int result = (int) jsonObject.get("result");//0代表正常
            if (result == 0) {
                String data = jsonObject.get("data").toString();
                JSONObject dataObject = JSON.parseObject(data);
                String isBed = dataObject.get("isBed").toString();
                if ("true".equals(isBed)) {
                    List<Map<String, String>> resultlist = JSON.parseObject(dataObject.get("teaList").toString(), new TypeReference<List<Map<String, String>>>() {
                    });
                    resultlist.stream().forEach(map -> {
                        Teacher t = new Teacher();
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
     * 根据学生id在慧新获取该学生的宿舍管理员等信息
     *
     * @param stuId
     * @return
     */
    private List<Teacher> getDormTeacherList(String stuId) {
        // Uses the same request format and error handling as getEducationTeacherList, with method
        // getBuildingManager, and reads the list from managerList.
        List<Teacher> list = new ArrayList<>();
        try {
            String url = SysCache.getParamByKey("siasUrl") + "/stusv-estudent-main/stusv/yxh5/appIntfcService.action";
            JSONObject json = new JSONObject();
            json.put("method", "getBuildingManager");
            json.put("xsid", stuId);
            //请求参数
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("reqJson", json.toJSONString());
            paramMap.put("cmd", "getBuildingManager");
            //返回老师信息
            String teacherResult = HttpUtil.post(url, paramMap);
            JSONObject jsonObject = JSON.parseObject(teacherResult);
            int result = (int) jsonObject.get("result");//0代表正常
            if (result == 0) {
                String data = jsonObject.get("data").toString();
                JSONObject dataObject = JSON.parseObject(data);
                String isBed = dataObject.get("isBed").toString();
                if ("true".equals(isBed)) {
                    List<Map<String, String>> resultlist = JSON.parseObject(dataObject.get("managerList").toString(), new TypeReference<List<Map<String, String>>>() {
                    });
                    resultlist.stream().forEach(map -> {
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
     * 根据学生id在慧新获取该学生的床位信息
     *
     * @param stuId
     * @return
     */
    private String getDormBedByStudentId(String stuId) {
        // Returns the bed full name for the given student, or an empty string when the call fails,
        // the result is not 0 or isChoose is not "true".
        String res = "";
        try {
            String url = SysCache.getParamByKey("siasUrl") + "/stusv-estudent-main/stusv/yxh5/appIntfcService.action";
            JSONObject json = new JSONObject();
            json.put("method", "getChooseBed");
            json.put("xsid", stuId);
            //请求参数
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("reqJson", json.toJSONString());
            paramMap.put("cmd", "getChooseBed");
            //返回床位信息
            String resData = HttpUtil.post(url, paramMap);
            JSONObject jsonObject = JSON.parseObject(resData);
            int result = (int) jsonObject.get("result");//0代表正常
            if (result == 0) {
                String data = jsonObject.get("data").toString();
                JSONObject dataObject = JSON.parseObject(data);
                String isChoose = dataObject.get("isChoose").toString();
                if ("true".equals(isChoose)) {
                    JSONArray stuList = dataObject.getJSONArray("stuList");
                    // The response may list several students, so the entry whose STUDENT_ID equals
                    // stuId is chosen, and the loop stops at the first match.
                    for (int i = 0; i < stuList.size(); i++) {
                        JSONObject jsonObject1 = stuList.getJSONObject(i);
                        String studentId = jsonObject1.get("STUDENT_ID").toString();
                        if (StrUtil.equals(stuId, studentId)) {
                            res = jsonObject1.get("BED_FULLNAME").toString();
                            break;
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
     * Returns the external student id for a local record, failing when the id is null, the record
     * is missing or the lookup finds nothing.
     */
    @Override
    public R siasGetStudentId(Long studentId) {
        if (studentId == null) {
            return R.fail("未获取到学生id");
        }
        InfoVO info = baseMapper.getDetailById(studentId);
        if (info == null) {
            return R.fail("未查到新生信息！");
        }
        String stuId = siasQueryStudentId(info.getIdCard(), info.getGrade());
        if (StrUtil.isBlank(stuId)) {
            return R.fail("未查到学生信息！");
        }

        return R.data(stuId);
    }

    /**
     * 根据身份证号和年级查询宿管学生id，结果缓存
     */
    private String siasQueryStudentId(String idCard, Integer grade) {
        // A blank ID card or null grade returns an empty string before the cache is touched.
        if (StrUtil.hasBlank(idCard, grade == null ? null : grade + "")) {
            log.error("获取宿管学生id信息，参数不能为空,idCard={},grade={}", idCard, grade);
            return "";
        }
        // Results are cached in the "newstudent" cache under grade_idCard (for example
        // "2021_<idCard>"). On a miss, the loader runs the "siasQueryXsid" data set and returns
        // the first row's XSID, or null when there is none.
        return (String) CacheUtil.get("newstudent", "dorm:student:id:by:id:card:", grade + "_" + idCard, () -> {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("idCard", idCard);
            paramsMap.put("grade", String.valueOf(grade));
            List<Map<String, Object>> list = DataSetUtils.getData("siasQueryXsid", paramsMap);
            String studentId = null;
            if (list != null && list.size() > 0) {
                Map<String, Object> stringObjectMap = list.get(0);
                if (stringObjectMap.get("XSID") != null && !"".equals(stringObjectMap.get("XSID"))) {
                    studentId = stringObjectMap.get("XSID").toString();
                }
            }
            return studentId;
        });
    }

    /**
     * Returns a one-element list holding the overall count and per-department counts, or an empty
     * list.
     */
    @Override
    public List<Map<String, Object>> getDeptCount(InfoDTO info) {
        Map<String, Object> map = new HashMap<>();
        List<Map<String, Object>> list = new ArrayList<>();
        //所有院系的报到总数
        List<CountVO> countVOS = baseMapper.selectRegisterDeptCount(info);
        //总的报到数、未报到数
        CountVO countVO = baseMapper.selectRegisterCount(info);
        map.put("count", countVO);
        map.put("data", countVOS);
        // The map is added only when the overall count's z value is above 0; otherwise the result
        // is an empty list.
        if (countVO.getZ() > 0) {
            list.add(map);
        }
        return list;
    }

    /**
     * Returns one entry per department, each holding that department's major rows under "data" and
     * its department total under "count".
     */
    @Override
    public List<Map<String, Object>> getDeptAndMajorCount(InfoDTO info) {
        List<Map<String, Object>> list = new ArrayList<>();
        //院系及专业的总数、报到数、未报到数
        List<CountVO> countVOS = baseMapper.selectRegisterDeptAndMajorCount(info);
        //所有院系的报到总数
        List<CountVO> deptCount = baseMapper.selectRegisterDeptCount(info);
        Map<String, CountVO> deptCountMap = new HashMap<>();
        if (deptCount != null && deptCount.size() > 0) {
            deptCount.forEach(countVO -> deptCountMap.put(countVO.getDeptName(), countVO));
        }
        if (countVOS != null && countVOS.size() > 0) {
            Map<String, List<CountVO>> map = new HashMap<>();
            // Rows are grouped by department name, so two departments with the same name share one
            // group and one total.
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

            // Groups come from a HashMap, so the order of departments in the result is not fixed.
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
     * 迁移新生入学信息
     *
     * @param tenantId
     * @return
     */
    @Override
    @Transactional
    public boolean migrate(String tenantId) {
        // Copies admission fields of the tenant's records into StudentEnrol entities and submits
        // them to the remote student client in groups.
        List<InfoVO> list = baseMapper.selectMigrateList(tenantId);
        List<StudentEnrol> studentEnrolList = new ArrayList<>();
        if (list != null && list.size() > 0) {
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
                // A full group of 500 is sent and cleared at once. A failed submit throws, and the
                // remainder is sent after the loop.
                if (studentEnrolList.size() == 500) {
                    R<Boolean> booleanR1 = studentClient.submitEnrolList(studentEnrolList);
                    studentEnrolList.clear();
                    if (!booleanR1.isSuccess()) {
                        throw new ServiceException("学生入学信息迁移失败");
                    }
                }
            });
            if (studentEnrolList.size() > 0) {
                R<Boolean> booleanR = studentClient.submitEnrolList(studentEnrolList);
                if (!booleanR.isSuccess()) {
                    throw new ServiceException("学生入学信息迁移失败");
                }
            }
        } else {
            log.info("暂无新生信息可迁移");
        }
        list.clear();
        return Boolean.TRUE;
    }

    /**
     * 信息核对查询page
     *
     * @param page
     * @param info
     * @param isFill
     * @return
     */
    @Override
    public IPage<InfoVO> queryGATInfoPage(IPage<InfoVO> page, InfoDTO info, boolean isFill) {
        // Runs the same filter preparation as selectInfoPage (untrimmed LIKE key, batch array,
        // department plus children) against the mapper's GAT page query.
        if (StrUtil.isNotBlank(info.getQueryKey())) {
            info.setQueryKey("%" + info.getQueryKey() + "%");
        }
        if (StrUtil.isNotBlank(info.getOriginPlace())) {
            info.setOriginPlace("%" + info.getOriginPlace().trim() + "%");
        }
        if (StrUtil.isNotBlank(info.getBatchIds())) {
            info.setBatchArray(info.getBatchIds().split(","));
        }
        //查询部门及其下级部门
        if (Func.notNull(info.getDeptId())) {
            List<Long> deptIds = new ArrayList<>();
            List<Dept> deptChild = SysCache.getDeptChild(info.getDeptId());
            if (deptChild != null && deptChild.size() > 0) {
                deptIds = deptChild.stream().map(dept -> dept.getId()).collect(Collectors.toList());
            }
            deptIds.add(info.getDeptId());
            info.setDeptIds(deptIds);
        }
        List<InfoVO> infoVOList = baseMapper.selectGATInfoPage(page, info);
        if (isFill) {
            infoVOList.forEach(this::fillInfoVO);
        }
        return page.setRecords(infoVOList);
    }

    /**
     * 查询年级数据字典
     *
     * @return
     */
    @Override
    public List<Map<String, String>> queryGradeDict() {
        // Turns the distinct grades from the mapper into dictionary entries whose key and value
        // are both the grade text; blank grades are skipped, and no grades gives an empty list.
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
     * Passes the view object straight to the mapper's enroll query as its criteria.
     */
    @Override
    public InfoVO queryEnrollInfo(InfoVO infoVO) {
        return baseMapper.selectEnrollInfo(infoVO);
    }
}
