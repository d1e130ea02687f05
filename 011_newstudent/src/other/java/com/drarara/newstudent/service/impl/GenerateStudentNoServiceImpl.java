/*
 * Assigns student numbers to new students by finding the "student_no" division rule for a
 * department, major and training level. It turns that rule's details into a format template, using
 * the department, major, optional class, current year and configured serial length. It then
 * appends a serial that continues from the highest one already stored in the rule's serial range.
 * Single, per-class and batch generation all use queryMaxNumOrder to find where numbering resumes,
 * and persist with updateBatchById. The two page queries wrap the search key in LIKE wildcards,
 * and the main page also gets per-major counts.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.feign.IClassClient;
import com.drarara.basedata.feign.IMajorClient;
import com.drarara.newstudent.constant.DivisionConstant;
import com.drarara.newstudent.entity.DivisionRule;
import com.drarara.newstudent.entity.DivisionRuleDetail;
import com.drarara.newstudent.mapper.DivisionBaseMapper;
import com.drarara.newstudent.mapper.GenerateStudentNoMapper;
import com.drarara.newstudent.service.IDivisionRuleDetailService;
import com.drarara.newstudent.service.IDivisionRuleService;
import com.drarara.newstudent.service.IGenerateStudentNoService;
import com.drarara.newstudent.util.DeptUtil;
import com.drarara.newstudent.vo.DivideClassVO;
import com.drarara.newstudent.vo.GenerateStudentNoVO;

import java.time.Year;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 生成学号
 */
@Service
public class GenerateStudentNoServiceImpl extends BasicServiceImpl<GenerateStudentNoMapper, Student> implements IGenerateStudentNoService {

    private static final Logger log = LoggerFactory.getLogger(GenerateStudentNoServiceImpl.class);

    /**
     * Collaborators are supplied through the constructor further down and are not reassigned.
     */
    private final IDivisionRuleService ruleService;
    private final IDivisionRuleDetailService ruleDetailService;
    private final IMajorClient majorClient;
    private final IClassClient classClient;
    private final DivisionBaseMapper divisionBaseMapper;

    @Override
    public IPage<GenerateStudentNoVO> queryPage(IPage<GenerateStudentNoVO> page, GenerateStudentNoVO genStuNoVO) {
        // Wrapping the key in % lets the mapper match it anywhere as a LIKE pattern; the caller's
        // VO is modified in place.
        if (StrUtil.isNotBlank(genStuNoVO.getQueryKey())) {
            genStuNoVO.setQueryKey("%" + genStuNoVO.getQueryKey() + "%");
        }
        List<GenerateStudentNoVO> resultList = baseMapper.selectPage(page, genStuNoVO);
        // An empty page returns with null records and skips the count queries.
        if (CollUtil.isEmpty(resultList)) {
            return page.setRecords(null);
        }
        // Counts are filled only for the majors on this page.
        fillGenStuNoVO(resultList);
        return page.setRecords(resultList);
    }

    /**
     * 查询已生成的学号
     */
    @Override
    public IPage<GenerateStudentNoVO> queryStudentNoPage(IPage<GenerateStudentNoVO> page, GenerateStudentNoVO genStuNoVO) {
        if (StrUtil.isNotBlank(genStuNoVO.getQueryKey())) {
            genStuNoVO.setQueryKey("%" + genStuNoVO.getQueryKey() + "%");
        }
        List<GenerateStudentNoVO> resultList = baseMapper.selectStudentNoPage(page, genStuNoVO);
        return page.setRecords(resultList);
    }

    /**
     * 生成学号
     */
    @Override
    @Transactional
    public Integer generateStudentNo(GenerateStudentNoVO genStuNoVo) {
        // Without a "student_no" rule for this department, major and level, nothing is numbered
        // and 0 is reported.
        DivisionRule rule = ruleService.getRule(genStuNoVo.getDeptId(),
                genStuNoVo.getMajorId(), genStuNoVo.getTrainingLevel(), "student_no");
        if (Objects.isNull(rule)) {
            return 0;
        }
        // 删除已生成的学号
        if (Objects.equals(genStuNoVo.getDivideType(), "02")) {
            // Divide type "02" blanks existing numbers for the major, training level and grade
            // before the max-serial lookup below, so numbering restarts instead of continuing
            // after them.
            removeStudentNo(genStuNoVo);
        }
        // 流水号长度
        String length = SysCache.getParamByKey("stuNoNumOrderLength");
        // 填充数据
        Map<String, Object> dataMap = new HashMap<>();
        // These dataMap keys feed genRuleFormat and queryMaxNumOrder; "year" is the current
        // calendar year, not the grade.
        dataMap.put("dept", SysCache.getDept(genStuNoVo.getDeptId()));
        dataMap.put("major", majorClient.getMajorById(genStuNoVo.getMajorId()).getData());
        dataMap.put("year", Year.now().toString());
        dataMap.put("numOrderLength", length);
        dataMap.put("trainingLevel", genStuNoVo.getTrainingLevel());

        // Only the details of the one matched rule are loaded.
        List<DivisionRuleDetail> detailList = ruleDetailService.listByRuleIds(Collections.singletonList(rule.getId()));
        // 流水号级别
        String serialRange = ruleDetailService.querySerialRange(detailList);

        // The start number is added to every serial, so with start 1 and no existing serial the
        // first student gets 1.
        String startNum = ruleDetailService.queryStartNum(detailList);

        // 检查流水号长度是否足够
        checkLength(length, serialRange, genStuNoVo.getGrade());
        // 根据班级与专业的不同，进行不同的学号生成
        if (ruleDetailService.containClass(detailList)) {
            // Rules that include a class component are numbered class by class; otherwise the
            // whole major shares one sequence.
            return generateStudentNoClass(genStuNoVo, detailList, dataMap, serialRange, startNum);
        } else {
            return generateStudentNoMajor(genStuNoVo, detailList, dataMap, serialRange, startNum);
        }
    }

    /**
     * 生成班级内的新生学号
     */
    @Override
    @Transactional
    public Boolean generateStudentNo(DivideClassVO divideClassVO) {
        // A blank grade falls back to the current school year.
        if (StrUtil.isBlank(divideClassVO.getGrade())) {
            divideClassVO.setGrade(DivisionConstant.getNowSchoolYear());
        }
        // 班级
        Class cls = classClient.getClassById(divideClassVO.getClassId()).getData();
        // Major and department come from the class record, not from the request, and they select
        // the rule.
        Major major = majorClient.getMajorById(cls.getMajorId()).getData();
        Dept dept = SysCache.getDept(cls.getDeptId());
        // 学号规则
        DivisionRule rule = ruleService.getRule(dept.getId(), major.getId(),
                major.getMajorLevel(), "student_no");
        if (Objects.isNull(rule)) {
            return false;
        }
        // 班级人员
        List<Student> studentList = super.listByIds(divideClassVO.getStudentIdList());
        // None of the requested ids matched a student, so nothing is saved.
        if (CollUtil.isEmpty(studentList)) {
            return false;
        }
        String orderLength = SysCache.getParamByKey("stuNoNumOrderLength");
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("dept", dept);
        dataMap.put("major", major);
        dataMap.put("year", Year.now().toString());
        dataMap.put("numOrderLength", orderLength);
        dataMap.put("class", cls);
        dataMap.put("trainingLevel", major.getMajorLevel());
        // Here the template is built from the rule id, with the class already in dataMap.
        String studentNoFormat = ruleService.genRuleFormat(rule.getId(), dataMap);
        String serialNumRange = ruleDetailService.querySerialRange(rule.getId());
        // The highest serial already used in the range, or "0" when there is none.
        String indexOrder = queryMaxNumOrder(serialNumRange, studentNoFormat, divideClassVO.getGrade(), dataMap);
        for (Student student : studentList) {
            // Null entries and students who already have a number keep their current state.
            if (Objects.isNull(student) || StrUtil.isNotBlank(student.getStudentNo())) {
                continue;
            }
            // StrUtil.format puts the student type into the {} slot and String.format then fills
            // the %0Nd serial. For example, a template "A{}%04d" with type "1" and serial 18 gives
            // "A10018".
            String format = StrUtil.format(studentNoFormat, student.getStudentType());
            // The serial is max + list position + 1; with max "15", the third student (index 2)
            // gets 18.
            Integer numOrder = Integer.parseInt(indexOrder) + studentList.indexOf(student) + 1;
            student.setStudentNo(String.format(format, numOrder));
        }
        // The whole list is written back, including the entries that were skipped.
        super.updateBatchById(studentList);
        return true;
    }

    /**
     * 批量生成学号
     */
    @Override
    @Transactional
    public Integer generateStudentNoBatch(GenerateStudentNoVO genStuNoVo) {
        List<Dept> deptList = new ArrayList<>();
        // 指定学院时只处理该学院，否则按年级查询有新生的学院
        if (!Objects.isNull(genStuNoVo.getDeptId())) {
            Dept dept = SysCache.getDept(genStuNoVo.getDeptId());
            deptList.add(dept);
        } else {
            deptList = divisionBaseMapper.selectDeptByNewStu(genStuNoVo.getGrade());
        }
        int result = 0;
        for (Dept dept : deptList) {
            // Only departments whose classes field equals "1" are processed.
            if (!Objects.equals(dept.getClasses(), "1")) {
                continue;
            }
            // Departments with no majors at this training level are skipped.
            List<Long> majorIdList = baseMapper.selectMajorId(dept.getId(), genStuNoVo.getTrainingLevel());
            if (CollUtil.isEmpty(majorIdList)) {
                continue;
            }
            genStuNoVo.setDeptId(dept.getId());
            for (Long majorId : majorIdList) {
                // The same VO is reused, so each call overwrites deptId and majorId, and the
                // caller sees the last pair afterwards.
                genStuNoVo.setDeptId(dept.getId());
                genStuNoVo.setMajorId(majorId);
                // Each call does its own rule lookup, so majors without a rule add 0; divide type
                // "02" clears numbers per major.
                result += generateStudentNo(genStuNoVo);
            }
        }
        return result;
    }

    @Override
    public Integer getStudentNum(GenerateStudentNoVO genStuNoVO) {
        // The count query is fully delegated to the mapper using the VO's filters.
        return baseMapper.countStudentNum(genStuNoVO);
    }

    private void removeStudentNo(GenerateStudentNoVO genStuNoVo) {
        // Matches on major, training level and grade only, with no department or class condition,
        // and sets every matching studentNo to null.
        LambdaUpdateWrapper<Student> updateWrapper = Wrappers.<Student>lambdaUpdate()
                .eq(Student::getMajorId, genStuNoVo.getMajorId())
                .eq(Student::getTrainingLevel, genStuNoVo.getTrainingLevel())
                .eq(Student::getGrade, genStuNoVo.getGrade())
                .set(Student::getStudentNo, null);
        super.update(updateWrapper);
    }

    /**
     * 检查流水号长度是否足够
     */
    private void checkLength(String length, String serialRange, String grade) {
        // 学校学号最长位数，插入异常，提示学校流水号长度不足
        String stuMaxNum = baseMapper.countMaxNum(serialRange, grade);
        // Compares the character count of the mapper's maximum with the configured serial length;
        // for example, "10000" (5 chars) against length "4" aborts the whole transaction.
        if (stuMaxNum.length() > Integer.parseInt(length)) {
            throw new ServiceException("流水号长度不足，请重新设置");
        }
    }

    /**
     * Makes four count queries for the current school year over the page's majors, differing only
     * in the two flag arguments. Each returns a map keyed by major id.
     */
    private void fillGenStuNoVO(List<GenerateStudentNoVO> genStuNOVOList) {
        // 本学年
        String schoolYear = DivisionConstant.getNowSchoolYear();
        // 专业ID
        List<Long> majorIdList = genStuNOVOList.stream().map(GenerateStudentNoVO::getMajorId).collect(Collectors.toList());
        // 新生人数
        Map<Long, GenerateStudentNoVO> newStuNumMap = baseMapper.selectNewStuNum(majorIdList, schoolYear, null, "0");
        // 暂未上报人数
        Map<Long, GenerateStudentNoVO> noReportNumMap = baseMapper.selectNewStuNum(majorIdList, schoolYear, "0", "0");
        // 已上报新生数
        Map<Long, GenerateStudentNoVO> reportNumMap = baseMapper.selectNewStuNum(majorIdList, schoolYear, "1", "0");
        // 未生成学号人数
        Map<Long, GenerateStudentNoVO> noStuNoMap = baseMapper.selectNewStuNum(majorIdList, schoolYear, null, "1");
        // Each VO gets its counts from those maps, so there are no per-row queries.
        for (GenerateStudentNoVO vo : genStuNOVOList) {
            Long majorId = vo.getMajorId();
            // 新生人数
            vo.setNewStudentNum(getNum(majorId, newStuNumMap));
            // 暂未上报人数
            vo.setNoReportNum(getNum(majorId, noReportNumMap));
            // 已上报新生数
            vo.setReportNum(getNum(majorId, reportNumMap));
            // 未生成学号人数
            vo.setNoStudentNoNum(getNum(majorId, noStuNoMap));
            // 学院 deptIdArray
            if (!Objects.isNull(vo.getDeptId())) {
                // The department id is expanded into the id list stored as deptIdArray.
                List<Long> deptIdList = DeptUtil.fillDeptIdList(vo.getDeptId());
                vo.setDeptIdArray(deptIdList);
            }
        }
    }

    /**
     * A major missing from a map counts as 0. The count is always read from getNewStudentNum,
     * whichever of the four queries built the map.
     */
    private Integer getNum(Long majorId, Map<Long, GenerateStudentNoVO> map) {
        GenerateStudentNoVO temp = map.get(majorId);
        return Objects.isNull(temp) ? 0 : temp.getNewStudentNum();
    }

    /**
     * 查询最大流水号 没有时返回 0
     *
     * @param serialRange  流水范围
     * @param stuNoFormat  学号生成规则
     * @param grade        年级
     * @param dataMap      生成学号所需要的数据
     */
    private String queryMaxNumOrder(String serialRange, String stuNoFormat, String grade, Map<String, Object> dataMap) {
        // The serial length is taken from dataMap as text and parsed, so a non-numeric parameter
        // fails here.
        String lengthStr = String.valueOf(dataMap.get("numOrderLength"));
        Integer length = Integer.parseInt(lengthStr);
        // Splitting on the %0Nd placeholder leaves the template text before the serial in
        // formats[0].
        String[] formats = stuNoFormat.split("%0[0-9]*d");
        // With no placeholder, split returns the template unchanged, which is how a rule without a
        // serial is detected.
        if (Objects.equals(formats[0], stuNoFormat)) {
            throw new ServiceException("生成规则中未包含流水号");
        }
        // The offset starts at 1 so the index points at the first character after the prefix,
        // counting from 1.
        int offset = 1;
        // 如果生成规则中包含dict 获取其可能的最大长度-2 用于修正截取的流水号
        if (formats[0].contains("{}")) {
            String keyMaxLength = baseMapper.selectDictKeyMaxLength("student_type");
            // The two-character {} slot is replaced by a student-type key of up to keyMaxLength
            // characters. With a max length of 3 the offset grows by 1.
            offset = offset + Integer.parseInt(keyMaxLength) - 2;
        }
        // For example, prefix "A{}" (length 3) with a key max length of 2 gives index 3 + 1 = 4.
        Integer index = formats[0].length() + offset;
        String result;
        // The serial range picks the scope of the max lookup: "02" department, "03" major, "04"
        // class, and any other code passes no scope id. "04" needs a class entry in dataMap, which
        // only the class-based paths put there.
        switch (serialRange) {
            case "02":
                Dept o = (Dept) dataMap.get("dept");
                result = baseMapper.selectMaxNumOrder(index, length, serialRange, grade, o.getId().toString());
                break;
            case "03":
                Major m = (Major) dataMap.get("major");
                result = baseMapper.selectMaxNumOrder(index, length, serialRange, grade, m.getId().toString());
                break;
            case "04":
                Class cls = (Class) dataMap.get("class");
                result = baseMapper.selectMaxNumOrder(index, length, serialRange, grade, cls.getId().toString());
                break;
            default:
                result = baseMapper.selectMaxNumOrder(index, length, serialRange, grade, null);
        }
        // A null result from the mapper becomes "0" so callers can parse it directly.
        return Objects.isNull(result) ? "0" : result;
    }

    /**
     * Spring injects all five collaborators through this constructor.
     */
    public GenerateStudentNoServiceImpl(final IDivisionRuleService ruleService, final IDivisionRuleDetailService ruleDetailService, final IMajorClient majorClient,
                                        final IClassClient classClient, final DivisionBaseMapper divisionBaseMapper) {
        this.ruleService = ruleService;
        this.ruleDetailService = ruleDetailService;
        this.majorClient = majorClient;
        this.classClient = classClient;
        this.divisionBaseMapper = divisionBaseMapper;
    }

    /**
     * 生成班级内的新生学号
     *
     * @param genStuNoVo   学号生成VO
     * @param detailList   规则详情
     * @param dataMap      生成学号所需要的数据
     * @param serialRange  流水范围
     * @param stuNoNumStrt 起始流水号
     */
    private Integer generateStudentNoClass(GenerateStudentNoVO genStuNoVo, List<DivisionRuleDetail> detailList,
                                           Map<String, Object> dataMap, String serialRange, String stuNoNumStrt) {
        // Classes are looked up by major and grade.
        List<Class> clsList = baseMapper.selectClass(genStuNoVo.getMajorId(), genStuNoVo.getGrade());
        if (CollUtil.isEmpty(clsList)) {
            return 0;
        }
        int result = 0;
        for (Class cls : clsList) {
            if (Objects.isNull(cls)) {
                continue;
            }
            // The shared dataMap and VO are overwritten per class, so the template and student
            // query below use this class.
            dataMap.put("class", cls);
            genStuNoVo.setClassId(cls.getId());
            // The template is rebuilt per class because the rule contains class-dependent parts.
            String stuNoFormat = ruleService.genRuleFormat(detailList, dataMap);
            log.info("学号生成模板：{}", stuNoFormat);
            List<Student> studentList = baseMapper.selectStudent(genStuNoVo);
            if (CollUtil.isEmpty(studentList)) {
                continue;
            }
            // The maximum is re-read per class after the previous class was saved, so numbering
            // continues across classes when the range is wider than a class.
            String indexOrder = queryMaxNumOrder(serialRange, stuNoFormat, genStuNoVo.getGrade(), dataMap);
            for (Student stu : studentList) {
                String format = StrUtil.format(stuNoFormat, stu.getStudentType());
                // The serial is max + position + start; with max "15" and start "1", the first
                // student gets 16.
                String newStuNo = String.format(format, Integer.parseInt(indexOrder) + studentList.indexOf(stu) + Integer.parseInt(stuNoNumStrt));
                stu.setStudentNo(newStuNo);
            }
            super.updateBatchById(studentList);
            result += studentList.size();
        }
        return result;
    }

    /**
     * 生成专业内的新生学号
     *
     * @param genStuNoVo   学号生成VO
     * @param detailList   规则详情
     * @param dataMap      生成学号所需要的数据
     * @param serialRange  流水范围
     * @param stuNoNumStrt 起始流水号
     */
    private Integer generateStudentNoMajor(GenerateStudentNoVO genStuNoVo, List<DivisionRuleDetail> detailList,
                                           Map<String, Object> dataMap, String serialRange, String stuNoNumStrt) {
        // The class id is cleared so the student query is not limited to a class left on the VO by
        // an earlier call.
        genStuNoVo.setClassId(null);
        List<Student> studentList = baseMapper.selectStudent(genStuNoVo);
        if (CollUtil.isEmpty(studentList)) {
            return 0;
        }
        String stuNoFormat = ruleService.genRuleFormat(detailList, dataMap);
        log.info("学号生成模板：{}", stuNoFormat);
        String indexOrder = queryMaxNumOrder(serialRange, stuNoFormat, genStuNoVo.getGrade(), dataMap);
        for (int i = 0; i < studentList.size(); i++) {
            Student stu = studentList.get(i);
            String format = StrUtil.format(stuNoFormat, stu.getStudentType());
            // Same formula as the class path: max + i + start, all in one sequence for the major.
            String newStuNo = String.format(format, Integer.parseInt(indexOrder) + i + Integer.parseInt(stuNoNumStrt));
            stu.setStudentNo(newStuNo);
        }
        super.updateBatchById(studentList);
        return studentList.size();
    }

}
