/*
 * Assigns student numbers from a configured division rule of type "student_no" and serves the
 * paged listings around that work. The VO-based generateStudentNo loads the rule and its details
 * and checks that the configured serial length can hold the count for the serial range. It then
 * numbers students either class by class or across the whole major. The batch method repeats this
 * for each qualifying department and major, and the DivideClassVO overload numbers selected
 * students of one class. Each path builds a dataMap (dept, major, year, serial length, level,
 * optionally class), has the rule service turn it into a format string, finds the highest existing
 * serial in scope and counts upward from it.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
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

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GenerateStudentNoServiceImpl extends BasicServiceImpl<GenerateStudentNoMapper, Student> implements IGenerateStudentNoService {

    /**
     * Set only through the constructor at the bottom. The rule services supply formats, serial
     * ranges and class detection; the clients resolve major and class records remotely.
     */
    private final IDivisionRuleService ruleService;
    private final IDivisionRuleDetailService ruleDetailService;
    private final IMajorClient majorClient;
    private final IClassClient classClient;
    private final DivisionBaseMapper divisionBaseMapper;

    /**
     * 生成学号页面分页查询
     * @param page  page对象
     * @param genStuNoVO    查询条件封装实体
     * @return  实体对象
     */
    @Override
    public IPage<GenerateStudentNoVO> queryPage(IPage<GenerateStudentNoVO> page, GenerateStudentNoVO genStuNoVO) {
        if (StrUtil.isNotBlank(genStuNoVO.getQueryKey())) {
            // Wraps the key in wildcards for a partial match, mutating the caller's VO.
            genStuNoVO.setQueryKey("%" + genStuNoVO.getQueryKey() + "%");
        }
        List<GenerateStudentNoVO> resultList = baseMapper.selectPage(page, genStuNoVO);
        // 若查询结果为空，则直接返回，避免空指针异常
        if (CollUtil.isEmpty(resultList)) {
            // An empty result leaves the page with null records rather than an empty list, and
            // skips the count queries in fillGenStuNoVO.
            return page.setRecords(null);
        }
        // Adds per-major admission, report and missing-number counts to each row before returning.
        fillGenStuNoVO(resultList);
        return page.setRecords(resultList);
    }

    /**
     * 查询已经生成的学号分页结果
     * @param page  page对象
     * @param genStuNoVO    查询条件封装实体
     * @return  实体对象
     */
    @Override
    public IPage<GenerateStudentNoVO> queryStudentNoPage(IPage<GenerateStudentNoVO> page, GenerateStudentNoVO genStuNoVO) {
        if (StrUtil.isNotBlank(genStuNoVO.getQueryKey())) {
            genStuNoVO.setQueryKey("%" + genStuNoVO.getQueryKey() + "%");
        }
        // Unlike queryPage, rows are returned as the mapper gives them, with no count filling.
        List<GenerateStudentNoVO> resultList = baseMapper.selectStudentNoPage(page, genStuNoVO);
        return page.setRecords(resultList);
    }

    /**
     * 生成学号
     * @param genStuNoVo 参数vo
     * @return  成功学号条数
     */
    @Override
    @Transactional
    public Integer generateStudentNo(GenerateStudentNoVO genStuNoVo) {
        // 重新生成时先清空原有学号
        if(Objects.equals(genStuNoVo.getDivideType(), "02")){
            // Only divide type "02" clears existing numbers first; it runs in the same
            // transaction, so a rollback caused by a later failure also restores the cleared
            // numbers.
            removeStudentNo(genStuNoVo);
        }
        // Kept as a string and parsed later. A missing or non-numeric value makes Integer.parseInt
        // in checkLength throw NumberFormatException.
        String length = SysCache.getParamByKey("stuNoNumOrderLength");
        Map<String, Object> dataMap = new HashMap<>();
        // These keys are what genRuleFormat and queryMaxNumOrder read. The "class" key is added
        // per class only in the class path.
        dataMap.put("dept", SysCache.getDept(genStuNoVo.getDeptId()));
        dataMap.put("major", majorClient.getMajorById(genStuNoVo.getMajorId()).getData());
        dataMap.put("year", Year.now().toString());
        dataMap.put("numOrderLength", length);
        dataMap.put("trainingLevel", genStuNoVo.getTrainingLevel());
        // The rule is matched on department, major, training level and the rule type "student_no".
        // Without a rule, numbering stops with a ServiceException.
        DivisionRule rule = ruleService.getRule(genStuNoVo.getDeptId(), genStuNoVo.getMajorId(),
           genStuNoVo.getTrainingLevel(), "student_no");
        if (Objects.isNull(rule)) {
            throw new ServiceException("未配置学号生成规则");
        }
        List<DivisionRuleDetail> detailList = ruleDetailService.listByRuleIds(Collections.singletonList(rule.getId()));
        // The range code chooses the scope used by queryMaxNumOrder: "02" department, "03" major,
        // "04" class, and anything else the whole school.
        String serialRange = ruleDetailService.querySerialRange(detailList);
        // 流水号长度校验
        checkLength(length, serialRange, genStuNoVo.getGrade());
        // 是否包含班级
        if (ruleDetailService.containClass(detailList)) {
            // If any rule detail refers to the class, numbering is done class by class; otherwise
            // it is done once for the whole major.
            return generateStudentNoClass(genStuNoVo, detailList, dataMap, serialRange);
        } else {
            return generateStudentNoMajor(genStuNoVo, detailList, dataMap, serialRange);
        }
    }

    /**
     * 手动调班后，根据班级情况快捷生成学号
     * @param divideClassVO  参数vo
     * @return  success/false
     */
    @Override
    @Transactional
    public Boolean generateStudentNo(DivideClassVO divideClassVO) {
        // 若年级为空，则取当前年级
        if (StrUtil.isBlank(divideClassVO.getGrade())) {
            // Fills the grade on the caller's VO so the later max-serial lookup is scoped to the
            // current school year.
            divideClassVO.setGrade(DivisionConstant.getNowSchoolYear());
        }
        // Department and major are taken from the class record rather than from the request, so
        // the rule matches the class the students were moved into.
        com.drarara.basedata.entity.Class cls = classClient.getClassById(divideClassVO.getClassId()).getData();
        Major major = majorClient.getMajorById(cls.getMajorId()).getData();
        Dept dept = SysCache.getDept(cls.getDeptId());
        DivisionRule rule = ruleService.getRule(dept.getId(), major.getId(), major.getMajorLevel(), "student_no");
        if (Objects.isNull(rule)) {
            // A missing rule returns false here instead of throwing as the other overload does.
            return false;
        }
        List<Student> studentList = super.listByIds(divideClassVO.getStudentIdList());
        if (CollUtil.isEmpty(studentList)) {
            return false;
        }
        // 获得系统参数的值，参数设置判断流水号的位数
        String orderLength = SysCache.getParamByKey("stuNoNumOrderLength");
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("dept", dept);
        dataMap.put("major", major);
        dataMap.put("year", Year.now().toString());
        dataMap.put("numOrderLength", orderLength);
        dataMap.put("class", cls);
        dataMap.put("trainingLevel", major.getMajorLevel());
        // The format holds "{}" for the student type, filled by StrUtil.format, and a %0Nd serial
        // placeholder, filled by String.format.
        String studentNoFormat = ruleService.genRuleFormat(rule.getId(), dataMap);
        String serialRange = ruleDetailService.querySerialRange(rule.getId());
        // Holds the highest serial already used in this rule's scope, or "0" when there is none.
        String indexOrder = queryMaxNumOrder(serialRange, studentNoFormat, divideClassVO.getGrade(), dataMap);
        for (Student student : studentList) {
            if (Objects.isNull(student)) {
                continue;
            }
            // Students who already have a number keep it but still take up their list position.
            // With max serial "12", student A (numbered) and student B, B gets 12 + 1 + 1 = 14.
            if (StrUtil.isNotBlank(student.getStudentNo())) {
                continue;
            }
            // 替换学号格式中的学生类型
            String format = StrUtil.format(studentNoFormat, student.getStudentType());
            // 流水号
            Integer numOrder = Integer.parseInt(indexOrder) + studentList.indexOf(student) + 1;
            // 设置student_no属性数据
            student.setStudentNo(String.format(format, numOrder));
        }
        // Writes back the whole list, including students whose numbers were left unchanged.
        super.updateBatchById(studentList);
        return true;
    }

    /**
     * 批量生成学号
     * @param genStuNoVo    参数vo
     * @return  成功数量
     */
    @Override
    @Transactional
    public Integer generateStudentNoBatch(GenerateStudentNoVO genStuNoVo) {
        List<Dept> deptList = new ArrayList<>();
        // With a department given, only that one is processed. Otherwise every department returned
        // for the grade's new students is.
        if (!Objects.isNull(genStuNoVo.getDeptId())) {
            Dept dept = SysCache.getDept(genStuNoVo.getDeptId());
            deptList.add(dept);
        } else {
            deptList = divisionBaseMapper.selectDeptByNewStu(genStuNoVo.getGrade());
        }
        int result = 0;
        for (Dept dept : deptList) {
            // 目前只有有班级 的可以生成学号
            if (!Objects.equals(dept.getClasses(), "1")) {
                // Departments whose classes flag is not "1" are skipped entirely.
                continue;
            }
            List<Long> majorIdList = baseMapper.selectMajorId(dept.getId(), genStuNoVo.getTrainingLevel());
            if (CollUtil.isEmpty(majorIdList)) {
                continue;
            }
            // The caller's VO is reused and mutated, so after the loop it holds the last
            // department and major processed.
            genStuNoVo.setDeptId(dept.getId());
            // 生成学号
            for (Long majorId : majorIdList) {
                genStuNoVo.setDeptId(dept.getId());
                genStuNoVo.setMajorId(majorId);
                // Called on this object, so it joins the outer transaction; one department or
                // major without a rule aborts and rolls back the whole batch.
                result += generateStudentNo(genStuNoVo);
            }
        }
        return result;
    }

    /**
     * 获取学生数量
     * @param genStuNoVO  查询条件封装实体
     * @return  学生数量
     */
    @Override
    public Integer getStudentNum(GenerateStudentNoVO genStuNoVO) {
        return baseMapper.countStudentNum(genStuNoVO);
    }

    /**
     * 根据专业，培养层次，年级，将学生学号部分清空
     * @param genStuNoVo    生成学号分页查询VO
     */
    private void removeStudentNo(GenerateStudentNoVO genStuNoVo) {
        // Matches on major, training level and grade only, not on department or class. Every
        // student in that group loses their number.
        LambdaUpdateWrapper<Student> updateWrapper = Wrappers.<Student>lambdaUpdate()
            .eq(Student::getMajorId, genStuNoVo.getMajorId())
            .eq(Student::getTrainingLevel, genStuNoVo.getTrainingLevel())
            .eq(Student::getGrade, genStuNoVo.getGrade())
            .set(Student::getStudentNo, null);
        super.update(updateWrapper);
    }

    /**
     * 流水号长度校验
     * @param length    参数中的流水号长度
     * @param serialRange   流水号范围
     * @param grade 年级
     */
    private void checkLength(String length, String serialRange, String grade) {
        // length是配置中设置的长度 stuMaxNum则是其范围中流序号的数量
        String stuMaxNum = baseMapper.countMaxNum(serialRange, grade);
        // Compares the digit count of the scope's maximum with the configured width. For example,
        // a maximum of "1200" (4 digits) with length "3" is rejected.
        if (stuMaxNum.length() > Integer.parseInt(length)) {
            throw new ServiceException("流水号长度不足，请重新设置");
        }
    }


    /**
     * 设置需要的字段数据
     * @param genStuNOVOList    生成学号list
     */
    private void fillGenStuNoVO(List<GenerateStudentNoVO> genStuNOVOList) {
        // All four counts below are restricted to the current school year.
        String schoolYear = DivisionConstant.getNowSchoolYear();
        // 获取专业id列表
        List<Long> majorIdList = genStuNOVOList.stream().map(GenerateStudentNoVO::getMajorId).collect(Collectors.toList());
        // 新生录取人数
        Map<Long, GenerateStudentNoVO> newStuNumMap;
        // 未报到人数
        Map<Long, GenerateStudentNoVO> noReportNumMap;
        // 已报到人数
        Map<Long, GenerateStudentNoVO> reportNumMap;
        // 未生成学号人数
        Map<Long, GenerateStudentNoVO> noStuNoMap;
        // The same query runs four times. The third argument filters report status (null for any,
        // "0" not reported, "1" reported), and a fourth argument of "1" counts only students
        // without a number, per the field comments above.
        newStuNumMap = baseMapper.selectNewStuNum(majorIdList, schoolYear, null, "0");
        noReportNumMap = baseMapper.selectNewStuNum(majorIdList, schoolYear, "0", "0");
        reportNumMap = baseMapper.selectNewStuNum(majorIdList, schoolYear, "1", "0");
        noStuNoMap = baseMapper.selectNewStuNum(majorIdList, schoolYear, null, "1");
        for (GenerateStudentNoVO vo : genStuNOVOList) {
            Long majorId = vo.getMajorId();
            vo.setNewStudentNum(getNum(majorId, newStuNumMap));
            vo.setNoReportNum(getNum(majorId, noReportNumMap));
            vo.setReportNum(getNum(majorId, reportNumMap));
            vo.setNoStudentNoNum(getNum(majorId, noStuNoMap));
            if (!Objects.isNull(vo.getDeptId())) {
                // Expands the department id into a list for the VO's department array.
                List<Long> deptIdList = DeptUtil.fillDeptIdList(vo.getDeptId());
                vo.setDeptIdArray(deptIdList);
            }
        }
    }

    /**
     * 获取数量，封装小工具
     * @param majorId   专业id
     * @param map   结果
     * @return  对应数量
     */
    private Integer getNum(Long majorId, Map<Long, GenerateStudentNoVO> map) {
        GenerateStudentNoVO temp = map.get(majorId);
        // A major missing from the map counts as 0. Every map carries its count in the
        // newStudentNum field, whatever the count means.
        return Objects.isNull(temp) ? 0 : temp.getNewStudentNum();
    }

    /**
     * 获取最大流水号
     * @param serialRange   流水号范围
     * @param stuNoFormat   学号规则格式
     * @param grade 年级
     * @return  流水号最大序号
     */
    private String queryMaxNumOrder(String serialRange, String stuNoFormat, String grade, Map<String, Object> dataMap) {
        // 获得系统参数的值，参数设置判断流水号的位数
        String lengthStr = String.valueOf(dataMap.get("numOrderLength"));
        Integer length = Integer.parseInt(lengthStr);
        // 按流水号占位符切分，定位流水号在学号中的起始位置
        String[] formats = stuNoFormat.split("%0[0-9]*d");
        // The serial's start position is one past the text before the placeholder. Format
        // "2024{}%04d" gives prefix "2024{}" of length 6 and index 7, measured before "{}" is
        // replaced.
        Integer index = formats[0].length() + 1;
        // 规则中不含流水号占位符
        if(Objects.equals(formats[0],stuNoFormat)){
            throw new ServiceException("生成规则中未包含流水号");
        }
        String result;
        switch (serialRange) {
            // 获取系部级别下满足流水号的学生
            case "02":
                Dept o = (Dept) dataMap.get("dept");
                // The scope id passed to the mapper matches the range: department id for "02",
                // major id for "03", class id for "04", and null for the whole school.
                result = baseMapper.selectMaxNumOrder(index, length, serialRange, grade, o.getId().toString());
                break;
            // 获取专业级别的学生
            case "03":
                Major m = (Major) dataMap.get("major");
                result = baseMapper.selectMaxNumOrder(index, length, serialRange, grade, m.getId().toString());
                break;
            // 获取班级下学生
            case "04":
                com.drarara.basedata.entity.Class cls = (com.drarara.basedata.entity.Class) dataMap.get("class");
                result = baseMapper.selectMaxNumOrder(index, length, serialRange, grade, cls.getId().toString());
                break;
            // 获取学校下所有学生最大流水号
            default:
                result = baseMapper.selectMaxNumOrder(index, length, serialRange, grade, null);
                break;
        }
        // No existing serial yields "0", so numbering starts at 1.
        return Objects.isNull(result) ? "0" : result;
    }

    /**
     * 按班级生成学号并更新到数据库
     * @param genStuNoVo    参数vo
     * @param detailList    规则明细集合
     * @param dataMap   相关数据
     * @param serialRange   流水号范围
     * @return  学生数量
     */
    private Integer generateStudentNoClass(GenerateStudentNoVO genStuNoVo, List<DivisionRuleDetail> detailList, Map<String, Object> dataMap, String serialRange) {
        // Classes are looked up by major and grade; a major without classes numbers no one and
        // returns 0.
        List<com.drarara.basedata.entity.Class> clsList = baseMapper.selectClass(genStuNoVo.getMajorId(), genStuNoVo.getGrade());
        if (CollUtil.isEmpty(clsList)) {
            return 0;
        }
        int result = 0;
        for (com.drarara.basedata.entity.Class cls : clsList) {
            if (Objects.isNull(cls)) {
                continue;
            }
            // Both the map and the VO are overwritten for each class, so the format and the
            // student query see the current class.
            dataMap.put("class", cls);
            genStuNoVo.setClassId(cls.getId());
            // 当前学号格式
            String stuNoFormat = ruleService.genRuleFormat(detailList, dataMap);
            List<Student> studentList = baseMapper.selectStudent(genStuNoVo);
            if (CollUtil.isEmpty(studentList)) {
                continue;
            }
            // 获取最大流水号
            String indexOrder = queryMaxNumOrder(serialRange, stuNoFormat, genStuNoVo.getGrade(), dataMap);
            for (Student stu : studentList) {
                String format = StrUtil.format(stuNoFormat, stu.getStudentType());
                String newStuNo = String.format(format, Integer.parseInt(indexOrder) + studentList.indexOf(stu) + 1);
                stu.setStudentNo(newStuNo);
            }
            // 更新数据到数据库中
            super.updateBatchById(studentList);
            // Counts every student selected for the class, including any whose number was
            // overwritten.
            result += studentList.size();
        }
        return result;
    }

    /**
     * 通过专业方式生成学号
     * @param genStuNoVo    参数vo
     * @param detailList    规则明细集合
     * @param dataMap   相关数据
     * @param serialRange   流水号范围
     * @return  生成学号数量
     */
    private Integer generateStudentNoMajor(GenerateStudentNoVO genStuNoVo, List<DivisionRuleDetail> detailList, Map<String, Object> dataMap, String serialRange) {
        // 通过专业生成学号的，班级必然为空
        genStuNoVo.setClassId(null);
        // 查询学生
        List<Student> studentList = baseMapper.selectStudent(genStuNoVo);
        // No matching students returns 0 without building a format or writing anything.
        if (CollUtil.isEmpty(studentList)) {
            return 0;
        }
        String stuNoFormat = ruleService.genRuleFormat(detailList, dataMap);
        // 获取当前流水号的位置
        String indexOrder = queryMaxNumOrder(serialRange, stuNoFormat, genStuNoVo.getGrade(), dataMap);
        for (int i = 0; i < studentList.size(); i++) {
            Student stu = studentList.get(i);
            String format = StrUtil.format(stuNoFormat, stu.getStudentType());
            // Serials follow list order: with indexOrder "7", the first student gets 8, the next
            // 9.
            String newStuNo = String.format(format, Integer.parseInt(indexOrder) + i +1);
            stu.setStudentNo(newStuNo);
        }
        super.updateBatchById(studentList);
        return studentList.size();
    }

    /**
     * Constructor injection fills the five final collaborators; none of them is checked for null
     * here.
     */
    public GenerateStudentNoServiceImpl(final IDivisionRuleService ruleService,
            final IDivisionRuleDetailService ruleDetailService, final IMajorClient majorClient,
            final IClassClient classClient, final DivisionBaseMapper divisionBaseMapper) {
        this.ruleService = ruleService;
        this.ruleDetailService = ruleDetailService;
        this.majorClient = majorClient;
        this.classClient = classClient;
        this.divisionBaseMapper = divisionBaseMapper;
    }
}
