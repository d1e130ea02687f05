/*
 * Divides new students into classes and keeps the Student class id and the Info register class id
 * aligned. Automatic division selects students and classes through DivideClassMapper by grade,
 * rules, department and major, then assigns students round-robin and writes one update per class.
 * divisionClassBatch repeats that for every department and major, reusing a single mutated
 * DivideClassVO. Manual operations (add, remove, change, Excel import) update Student through the
 * base service and then mirror the class on Info via updateNewStudentClass or infoService. Paging
 * queries default the grade to the current school year and wrap the search key for LIKE matching.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.newstudent.constant.DivisionConstant;
import com.drarara.newstudent.entity.Info;
import com.drarara.newstudent.excel.template.DivideClassTemplate;
import com.drarara.newstudent.mapper.DivideClassMapper;
import com.drarara.newstudent.mapper.DivisionBaseMapper;
import com.drarara.newstudent.service.IDivideClassService;
import com.drarara.newstudent.service.IGenerateStudentNoService;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.vo.DivideClassVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 分班 业务实现类
 */
@Service
@AllArgsConstructor
public class DivideClassServiceImpl extends BasicServiceImpl<DivideClassMapper, Student> implements IDivideClassService {
    /**
     * Generates student numbers when addStudent is called with flag "1".
     */
    private final IGenerateStudentNoService genStuNoService;
    /**
     * Service for the Info rows whose registerClassId must follow each Student class change.
     */
    private final IInfoService infoService;
    /**
     * Supplies the departments that have new students in a grade, for divisionClassBatch.
     */
    private final DivisionBaseMapper divisionBaseMapper;

    @Override
    public IPage<DivideClassVO> queryManualGenPage(IPage<DivideClassVO> page, DivideClassVO divideClassVO) {
        // Wraps the key in % for a LIKE match; the caller's VO is changed, so passing the same VO
        // again wraps it twice.
        if (StrUtil.isNotBlank(divideClassVO.getQueryKey())) {
            divideClassVO.setQueryKey("%" + divideClassVO.getQueryKey() + "%");
        }
        if (StrUtil.isBlank(divideClassVO.getGrade())) {
            divideClassVO.setGrade(DivisionConstant.getNowSchoolYear());
        }
        // 查询手动学号列表
        List<DivideClassVO> resultList = baseMapper.selectManualGenPage(page, divideClassVO);
        return page.setRecords(resultList);
    }

    @Override
    public IPage<DivideClassVO> queryStudentPage(IPage<DivideClassVO> page, DivideClassVO divideClassVO) {
        if (StrUtil.isNotBlank(divideClassVO.getQueryKey())) {
            divideClassVO.setQueryKey("%" + divideClassVO.getQueryKey() + "%");
        }
        // 年级
        if (StrUtil.isBlank(divideClassVO.getGrade())) {
            divideClassVO.setGrade(DivisionConstant.getNowSchoolYear());
        }
        // 考分均衡情况的判定 直接过滤非法数据
        if (StrUtil.isNotBlank(divideClassVO.getCountScore())) {
            String countScore = divideClassVO.getCountScore().trim();
            if (!Objects.equals(countScore, ",") && countScore.contains(",")) {
                if (countScore.startsWith(",")) {
                    countScore = "0" + countScore;
                } else if (countScore.endsWith(",")) {
                    countScore += "999";
                }
                String[] split = countScore.split(",");
                divideClassVO.setDeptName(split[0]);
                divideClassVO.setMajorName(split[1]);
            } else {
                divideClassVO.setCountScore(null);
            }
        }
        // 学生列表
        List<DivideClassVO> resultMap = baseMapper.selectStudentPage(page, divideClassVO);
        if (CollUtil.isEmpty(resultMap)) {
            return page.setRecords(new ArrayList<>());
        }
        // The mapper returns an origin-place code, which is replaced by its province/city/county
        // name from BaseCache; blank codes are left as they are.
        resultMap.forEach(vo -> {
            if (StrUtil.isNotBlank(vo.getOriginPlaceName())) {
                vo.setOriginPlaceName(BaseCache.getProvinceCityCountyName(vo.getOriginPlaceName()));
            }
        });
        return page.setRecords(resultMap);
    }

    /**
     * 将学生分配到班级。
     * <p>
     * 可以按照传入 {@link DivideClassVO#getRuleList()} 的筛选条件进行分班；
     * 亦可不传入，将自动进行年级、院系和专业的三重条件筛选。
     *
     * @param divideClassVO 分班参数
     * @return 分班的学生数量
     */
    @Override
    @Transactional
    public Integer divisionClass(DivideClassVO divideClassVO) {
        if (StrUtil.isBlank(divideClassVO.getGrade())) {
            divideClassVO.setGrade(DivisionConstant.getNowSchoolYear());
        }
        // An empty rule list is replaced by null, so the mapper only sees either null or a
        // non-empty list.
        if (CollUtil.isEmpty(divideClassVO.getRuleList())) {
            divideClassVO.setRuleList(null);
        }

        // 查询学生ID列表
        List<Long> studentIdList = this.baseMapper.selectStudentId(divideClassVO);

        // 查询班级ID列表
        List<Long> classIdList = this.baseMapper.selectClassId(divideClassVO);
        // With no classes or no students nothing is assigned, and 0 is reported.
        if (CollUtil.isEmpty(classIdList) || CollUtil.isEmpty(studentIdList)) {
            return 0;
        }

        // 分班方式：平均
        final String divideType = "ave";

        // 分班结果 关系map
        Map<Long, List<Long>> classStuIdMap = divideStudent(classIdList, studentIdList, divideType);

        // 分班结果批量更新 对应的classId
        for (Map.Entry<Long, List<Long>> entry : classStuIdMap.entrySet()) {
            // 更新学生班级
            LambdaUpdateWrapper<Student> updateWrapper = Wrappers.<Student>lambdaUpdate()
                    .set(Student::getClassId, entry.getKey())
                    .in(Student::getId, entry.getValue());
            // One update per class sets the class id for all its students; the Info rows are then
            // synced with the same ids.
            super.update(updateWrapper);
            // 同步学生表
            updateNewStudentClass(entry.getKey(), entry.getValue());
        }
        // The count is the number of selected students, all of whom were placed in some class.
        return studentIdList.size();
    }

    @Override
    @Transactional
    public Integer divisionClassBatch(DivideClassVO divideClassVO) {
        if (StrUtil.isBlank(divideClassVO.getGrade())) {
            divideClassVO.setGrade(DivisionConstant.getNowSchoolYear());
        }
        List<Dept> deptList;
        // 选择学院
        if (!Objects.isNull(divideClassVO.getDeptId())) {
            Dept dept = SysCache.getDept(divideClassVO.getDeptId());
            deptList = Collections.singletonList(dept);
        } else {
            // 当前年级的所有学院
            deptList = divisionBaseMapper.selectDeptByNewStu(divideClassVO.getGrade());
        }
        if (CollUtil.isEmpty(deptList)) {
            return 0;
        }
        Integer result = 0;
        for (Dept dept : deptList) {
            List<Long> majorIdList = baseMapper.selectMajorId(Collections.singleton(dept.getId()));
            if (CollUtil.isEmpty(majorIdList)) {
                continue;
            }
            // The same VO is mutated with each department and major id before each call, so the
            // caller's object ends holding the last pair. The calls go through this, not the
            // Spring proxy, so they run inside this method's single transaction.
            divideClassVO.setDeptId(dept.getId());
            for (Long majorId : majorIdList) {
                divideClassVO.setMajorId(majorId);
                Integer divisionResult = this.divisionClass(divideClassVO);
                result += divisionResult;
            }
        }
        return result;
    }

    @Override
    public Map<String, String> queryTrainingLevel(Long classId) {
        String trainingLevel = this.baseMapper.selectTrainingLevel(classId);
        Map<String, String> resultMap = new HashMap<>(1);
        // A blank or missing training level is returned as an empty string under the same key, so
        // the map always holds "trainingLevel".
        if (StrUtil.isBlank(trainingLevel)) {
            resultMap.put("trainingLevel", "");
        } else {
            resultMap.put("trainingLevel", trainingLevel);
        }
        return resultMap;
    }

    @Override
    @Transactional
    public Boolean removeStudent(DivideClassVO divideClassVO) {
        // 清除学生班级
        LambdaUpdateWrapper<Student> updateWrapper = Wrappers.<Student>lambdaUpdate()
                .in(Student::getId, divideClassVO.getStudentIdList())
                .set(Student::getClassId, null);
        // Flag "1" also clears the student number along with the class.
        if (Objects.equals(divideClassVO.getFlag(), "1")) {
            updateWrapper.set(Student::getStudentNo, null);
        }
        // 同步学生表
        this.updateNewStudentClass(null, divideClassVO.getStudentIdList());
        // The result reflects only the Student update; the Info rows were already cleared above.
        return super.update(updateWrapper);
    }

    @Override
    @Transactional
    public Boolean addStudent(DivideClassVO divideClassVO) {
        // An empty selection is rejected before any update, since an IN over no ids cannot target
        // anyone.
        if (CollUtil.isEmpty(divideClassVO.getStudentIdList())) {
            throw new ServiceException("所选学生不能为空");
        }

        // 学生分班
        LambdaUpdateWrapper<Student> updateWrapper = Wrappers.<Student>lambdaUpdate()
                .in(BasicEntity::getId, divideClassVO.getStudentIdList())
                .set(Student::getClassId, divideClassVO.getClassId());
        super.update(updateWrapper);
        updateNewStudentClass(divideClassVO.getClassId(), divideClassVO.getStudentIdList());

        // 判断是否需要生成学号
        if (Objects.equals(divideClassVO.getFlag(), "1")) {
            genStuNoService.generateStudentNo(divideClassVO);
        }

        return Boolean.TRUE;
    }

    @Override
    @Transactional
    public Boolean changeClass(DivideClassVO divideClassVO) {
        Student student = super.getById(divideClassVO.getId());
        // A student who already has a number cannot have it cleared here; a student without one
        // may keep it blank.
        if (StrUtil.isBlank(divideClassVO.getStudentNo()) && StrUtil.isNotBlank(student.getStudentNo())) {
            throw new ServiceException("学号信息不能为空");
        }
        LambdaUpdateWrapper<Student> updateWrapper = Wrappers.<Student>lambdaUpdate()
                .eq(BasicEntity::getId, divideClassVO.getId())
                .set(Student::getClassId, divideClassVO.getClassId())
                .set(Student::getStudentNo, divideClassVO.getStudentNo());
        // Info is synced before the Student update, and both run in the same transaction.
        updateNewStudentClass(divideClassVO.getClassId(), Collections.singletonList(divideClassVO.getId()));
        return super.update(updateWrapper);
    }

    @Override
    public List<DivideClassTemplate> getExcelImportHelp() {
        // Returns one help row whose fields describe, in text, what each Excel column must
        // contain.
        DivideClassTemplate template = new DivideClassTemplate();
        template.setDeptName("学生院系名称，需要与学生当前所在院系一致");
        template.setMajorName("学生专业名称，需要与学生当前所在专业一致");
        template.setClassName("学生所在班级，会将系统中学生的班级改为当前班级");
        template.setStudentNo("学生学号，会将系统中学生的学号更改为当前学号");
        return Collections.singletonList(template);
    }

    @Override
    public Map<String, Student> getStudentMap(String grade, String tenantId) {
        return this.baseMapper.selectStudentMap(grade, tenantId);
    }

    @Override
    public List<com.drarara.basedata.entity.Class> queryClassList(String grade, String tenantId) {
        return this.baseMapper.selectClassList(grade, tenantId);
    }

    @Override
    @Transactional
    public boolean importExcel(List<DivideClassTemplate> successList, BladeUser user, Map<String, Student> canStuMap) {
        if (CollUtil.isEmpty(successList)) {
            return true;
        }
        List<Student> updateList = new ArrayList<>(successList.size());
        List<Info> infoUpdateList = new ArrayList<>(successList.size());
        // Each template row finds its student by candidate number in canStuMap. It then sets the
        // student's number, class and update audit fields, and builds a matching Info row whose id
        // equals the student id.
        for (DivideClassTemplate template : successList) {
            if (Objects.isNull(template)) {
                continue;
            }
            Student student = canStuMap.get(template.getCandidateNo());
            Info info = new Info();
            student.setStudentNo(template.getStudentNo());
            student.setClassId(template.getClassId());
            student.setUpdateUser(user.getUserId());
            student.setUpdateTime(new Date());
            info.setStudentId(student.getId());
            info.setId(student.getId());
            info.setRegisterClassId(template.getClassId());
            info.setUpdateUser(user.getUserId());
            info.setUpdateTime(new Date());
            updateList.add(student);
            infoUpdateList.add(info);
        }
        // 同步学生表
        infoService.updateBatchById(infoUpdateList);
        return super.updateBatchById(updateList);
    }

    @Override
    public List<Map<String, String>> querySelectedClassMap(Long studentId) {
        Student student = BaseCache.getBaseStudentById(studentId);
        // A student missing from the cache, or lacking a major or grade, gets an empty list
        // instead of a query.
        if (Objects.isNull(student) || Objects.isNull(student.getMajorId()) || Objects.isNull(student.getGrade())) {
            return new ArrayList<>(0);
        }
        List<Map<String, String>> resultList = baseMapper.selectSelectedClassMap(student.getMajorId(), student.getGrade());
        if (CollUtil.isEmpty(resultList)) {
            return new ArrayList<>(0);
        }
        return resultList;
    }

    @Override
    public Integer queryStudentNum(DivideClassVO divideClassVO) {
        // Uses the same selection as divisionClass but does not default the grade, so a blank
        // grade is passed through as is.
        if (CollUtil.isEmpty(divideClassVO.getRuleList())) {
            divideClassVO.setRuleList(null);
        }
        List<Long> resultList = this.baseMapper.selectStudentId(divideClassVO);
        if (Objects.isNull(resultList)) {
            return 0;
        }
        return resultList.size();
    }

    /**
     * 更新学生表的班级信息
     *
     * @param classId     班级id
     * @param studentColl 待更新学生id集合
     */
    private void updateNewStudentClass(Long classId, Collection<?> studentColl) {
        // Updates every Info row whose studentId is in the collection; a null classId clears
        // registerClassId. Update time and user come from the current request.
        LambdaUpdateWrapper<Info> updateWrapper = Wrappers.<Info>lambdaUpdate()
                .in(Info::getStudentId, studentColl)
                .set(BasicEntity::getUpdateTime, new Date())
                .set(BasicEntity::getUpdateUser, SecureUtil.getUserId())
                .set(Info::getRegisterClassId, classId);
        infoService.update(updateWrapper);
    }

    /**
     * 分班
     *
     * @param type          平均或连续
     * @param classIdList
     * @param studentIdList
     * @return
     */
    private Map<Long, List<Long>> divideStudent(List<Long> classIdList, List<Long> studentIdList, String type) {
        // "ave" deals students in turn and "con" gives each class a contiguous slice; any other
        // type yields an empty map, so nothing is updated.
        switch (type) {
            case "ave":
                return divideStudentAve(classIdList, studentIdList);
            case "con":
                return divideStudentCon(classIdList, studentIdList);
            default:
                return new HashMap<>(0);
        }
    }

    /**
     * 均匀 分班
     *
     * @param classIdList
     * @param studentIdList
     * @return
     */
    private Map<Long, List<Long>> divideStudentAve(List<Long> classIdList, List<Long> studentIdList) {
        Map<Long, List<Long>> resultMap = new HashMap<>(classIdList.size());
        for (int i = 0; i < studentIdList.size(); i++) {
            Long studentId = studentIdList.get(i);
            // Class index is i modulo the class count, so class sizes differ by at most one and
            // follow the order of studentIdList.
            Long classId = classIdList.get(i % classIdList.size());

            List<Long> resultList = resultMap.get(classId);
            if (Objects.isNull(resultList)) {
                resultList = new ArrayList<>(studentIdList.size());
            }
            resultList.add(studentId);
            resultMap.put(classId, resultList);
        }
        return resultMap;
    }

    /**
     * 连续 分班
     *
     * @param classIdList
     * @param studentIdList
     * @return
     */
    private Map<Long, List<Long>> divideStudentCon(List<Long> classIdList, List<Long> studentIdList) {
        Map<Long, List<Long>> resultMap = new HashMap<>(classIdList.size());
        int quotient = studentIdList.size() / classIdList.size();
        int remainder = studentIdList.size() % classIdList.size();

        int startIndex = 0; // 开始索引
        int endIndex = 0; // 结束索引

        for (int i = 0; i < classIdList.size(); i++) {
            int classNum = (i < remainder) ? quotient++ : quotient;
            endIndex += Math.min(studentIdList.size(), classNum);
            // CollUtil.sub takes the half-open range from startIndex to endIndex, and startIndex
            // moves to endIndex, so each class receives the slice right after the previous one.
            List<Long> resultList = CollUtil.sub(studentIdList, startIndex, endIndex);
            resultMap.put(classIdList.get(i), resultList);
            startIndex = endIndex;
        }
        return resultMap;
    }
}
