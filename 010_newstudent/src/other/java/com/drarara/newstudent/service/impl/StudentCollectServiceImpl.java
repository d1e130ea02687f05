/*
 * Builds and saves a new student's information-collection form. getFormInfoByStudentId reads the
 * student through the remote student client, reads contact, family, sub-info and photo data from
 * BaseCache and health data from the health service, then turns stored codes into display labels
 * with dictionary lookups. saveOrUpdateCollect takes the logged-in user's id as the student id and
 * writes each part of the form through its own client or service. Both methods key the contact,
 * sub-info and health records by the student id itself, so a form saved by one method is found
 * again by the other. On any exception the save is logged, its transaction is marked for rollback
 * and false is returned instead of throwing.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.IStudentConnectionClient;
import com.drarara.basedata.feign.IStudentEconomicsClient;
import com.drarara.basedata.feign.IStudentFamilyClient;
import com.drarara.basedata.feign.IStudentPhotoClient;
import com.drarara.basedata.feign.IStudentSubInfoClient;
import com.drarara.basedata.vo.StudentEconomicsVO;
import com.drarara.newstudent.dto.StudentCollectDTO;
import com.drarara.newstudent.entity.HealthCondition;
import com.drarara.newstudent.entity.StudentCollect;
import com.drarara.newstudent.mapper.StudentCollectMapper;
import com.drarara.newstudent.service.IHealthConditionService;
import com.drarara.newstudent.service.IStudentCollectDetailService;
import com.drarara.newstudent.service.IStudentCollectService;
import com.drarara.newstudent.vo.StudentCollectVO;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 新生信息采集 服务实现类
 *
 */
@Slf4j
@Service
@AllArgsConstructor
public class StudentCollectServiceImpl extends BasicServiceImpl<StudentCollectMapper, StudentCollect> implements IStudentCollectService {

    private IStudentClient studentClient;
    private IStudentConnectionClient studentConnectionClient;
    private IStudentFamilyClient studentFamilyClient;
    private IStudentCollectDetailService studentCollectDetailService;
    private IStudentPhotoClient iStudentPhotoClient;
    private IStudentEconomicsClient iStudentEconomicsClient;
    private IStudentSubInfoClient iStudentSubInfoClient;
    private IHealthConditionService iHealthConditionService;

    @Override
    public IPage<StudentCollectVO> selectStudentCollectPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {
        // The mapper uses the page for its limit and total count; the rows are set on the same
        // page object, which is returned.
        return page.setRecords(baseMapper.selectStudentCollectPage(page, studentCollect));
    }

    @Override
    public StudentCollectVO getFormInfoByStudentId(Long studentId) {
        // Each section is filled only when its source returns data, so a missing part leaves its
        // fields null instead of failing the whole form.
        StudentCollectVO studentCollectVO = new StudentCollectVO();
        // 根据学生id查询出学生信息
        R res = studentClient.getStudentById(String.valueOf(studentId));
        // If the student lookup fails, name, number, class and photo stay null, but the later
        // sections are still filled.
        if (res.isSuccess()) {
            StudentDTO stu = (StudentDTO) res.getData();
            studentCollectVO.setStudentName(stu.getStudentName());
            studentCollectVO.setStudentNo(stu.getStudentNo());
            studentCollectVO.setDeptName(stu.getDeptName());
            studentCollectVO.setClassName(stu.getClassName());
            studentCollectVO.setCandidateNo(stu.getCandidateNo());
            studentCollectVO.setSex(stu.getSex());
            if(StrUtil.isNotBlank(stu.getSex())){
                studentCollectVO.setSexName(DictCache.getValue("sex", stu.getSex()));
            }
            // The photo is looked up by the student's id together with the type code "01".
            String studentPhotoByType = BaseCache.getStudentPhotoByType(stu.getId(), "01");
            studentCollectVO.setStudentPhoto(studentPhotoByType);
        }
        StudentConnection studentConnection = BaseCache.getStudentConnection(studentId);
        if (studentConnection != null) {
            studentCollectVO.setEmergencyPerson(studentConnection.getEmergencyPerson());
            studentCollectVO.setEmergencyTel(studentConnection.getEmergencyTel());
            studentCollectVO.setPersonalTel(studentConnection.getPersonalTel());
            studentCollectVO.setQq(studentConnection.getQq());
            studentCollectVO.setWechat(studentConnection.getWechat());
        }
        // The family list is set as returned, whether it is null, empty or filled.
        List<StudentFamily> studentFamilyList = BaseCache.getStudentFamilyList(studentId);
        studentCollectVO.setFamilys(studentFamilyList);

        StudentSubinfo studentSubInfo = BaseCache.getStudentSubInfo(studentId);
        if (studentSubInfo != null) {
            studentCollectVO.setIsSocial(studentSubInfo.getIsSocial());
            studentCollectVO.setIsCommercial(studentSubInfo.getIsCommercial());
            studentCollectVO.setHealthStatus(studentSubInfo.getHealthStatus());
            // Each dictionary lookup runs only for a non-blank code, so an empty code leaves its
            // label null instead of querying with a blank key.
            if(StrUtil.isNotBlank(studentSubInfo.getHealthStatus())){
                studentCollectVO.setHealthStatusName(DictCache.getValue("health_condition", studentSubInfo.getHealthStatus()));
            }
            studentCollectVO.setAllergyHistory(studentSubInfo.getAllergyHistory());
            studentCollectVO.setBloodType(studentSubInfo.getBloodType());
            if(StrUtil.isNotBlank(studentSubInfo.getBloodType())){
                studentCollectVO.setBloodTypeName(DictCache.getValue("blood_type", studentSubInfo.getBloodType()));
            }
            studentCollectVO.setReligion(studentSubInfo.getReligion());
            if(StrUtil.isNotBlank(studentSubInfo.getReligion())){
                studentCollectVO.setReligionName(DictCache.getValue("religion", studentSubInfo.getReligion()));
            }
        }
        // Health data is fetched by primary key using the student id, matching the save, which
        // sets the record id to the user id.
        HealthCondition healthCondition = iHealthConditionService.getById(studentId);
        if (healthCondition != null) {
            String health = healthCondition.getRecentHealth();
            // The departure code is turned into a province, city and county name; the raw code is
            // kept alongside it.
            String faName = BaseCache.getProvinceCityCountyName(healthCondition.getDeparture());
            studentCollectVO.setRecentHealth(health);
            studentCollectVO.setDeparture(healthCondition.getDeparture());
            studentCollectVO.setDepartureName(faName);
            studentCollectVO.setRecentHealthName(BaseCache.getDictSysAndBiz("health_info", health));
        }
        // The collect row is matched on its studentId column, not its primary key.
        StudentCollect studentCollect = this.baseMapper.selectOne(Wrappers.<StudentCollect>lambdaQuery().eq(StudentCollect::getStudentId, studentId));
        // 已保存信息过
        if (studentCollect != null) {
            studentCollectVO.setId(studentCollect.getId());
        } else {
            // With no saved row, the form id falls back to the student id; for example, student
            // 1001 with no row gets id 1001.
            studentCollectVO.setId(studentId);
        }
        return studentCollectVO;
    }

    /**
     * 保存新生信息采集信息
     *
     * @param studentCollectDTO
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean saveOrUpdateCollect(StudentCollectDTO studentCollectDTO) {
        try {
            // The student id always comes from the logged-in user, so any studentId sent in the
            // request is overwritten.
            studentCollectDTO.setStudentId(SecureUtil.getUserId());
            // 保存学生联系方式
            StudentConnection studentConnection = BeanUtil.copy(studentCollectDTO, StudentConnection.class);
            assert studentConnection != null;
            studentConnection.setId(SecureUtil.getUserId());
            studentConnectionClient.saveOrUpdate(studentConnection);
            // 保存学生家庭成员
            List<StudentFamily> list = studentCollectDTO.getFamilys();
            // Family rows are replaced only for a non-empty list; a null or empty list leaves
            // earlier family rows in place.
            if (list != null && !list.isEmpty()) {
                list.forEach(studentFamily -> {
                    studentFamily.setStudentId(SecureUtil.getUserId());
                    studentFamily.setIsDeleted(0);
                    studentFamily.setCreateTime(DateUtil.now());
                    studentFamily.setCreateUser(SecureUtil.getUserId());
                });
                // 先删除之前的数据
                studentFamilyClient.deleteByStudentId(SecureUtil.getUserId());
                // 保存新的数据
                studentFamilyClient.saveBatchStudentFamily(list);
            }
            // 保存学生家庭经济信息
            StudentEconomicsVO studentEconomics = BeanUtil.copy(studentCollectDTO, StudentEconomicsVO.class);
            studentEconomics.setId(SecureUtil.getUserId());
            iStudentEconomicsClient.saveOrUpdate(studentEconomics);
            // 保存学生附加信息
            StudentSubinfo studentSubinfo = BeanUtil.copy(studentCollectDTO, StudentSubinfo.class);
            studentSubinfo.setId(SecureUtil.getUserId());
            iStudentSubInfoClient.saveOrUpdate(studentSubinfo);
            // The collect row holds only the student id; MyBatis-Plus updates rows whose studentId
            // matches and inserts one when none is updated.
            StudentCollect studentCollect = new StudentCollect();
            studentCollect.setStudentId(SecureUtil.getUserId());
            this.saveOrUpdate(studentCollect, Wrappers.<StudentCollect>lambdaQuery().eq(StudentCollect::getStudentId, SecureUtil.getUserId()));
            // 保存照片
            if(StrUtil.isNotBlank(studentCollectDTO.getStudentPhoto())){
                StudentPhoto studentPhoto = new StudentPhoto();
                studentPhoto.setExamsPhoto(studentCollectDTO.getStudentPhoto());
                studentPhoto.setStudentId(SecureUtil.getUserId());
                studentPhoto.setId(SecureUtil.getUserId());
                iStudentPhotoClient.saveOrUpdate(studentPhoto);
            }
            // 学生健康信息填报
            HealthCondition healthCondition = BeanUtil.copy(studentCollectDTO, HealthCondition.class);
            healthCondition.setId(SecureUtil.getUserId());
            // Because the id is set in advance, an existence lookup decides between updating and
            // inserting.
            if (iHealthConditionService.getById(SecureUtil.getUserId()) != null) {
                iHealthConditionService.updateById(healthCondition);
            } else {
                iHealthConditionService.save(healthCondition);
            }
            return true;
        } catch (Exception e) {
            log.error("保存新生信息采集信息失败", e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return false;
        }
    }
}
