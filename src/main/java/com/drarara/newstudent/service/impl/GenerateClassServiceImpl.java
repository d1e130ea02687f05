/*
 * Pages major-level class statistics and creates natural classes for the current school year from
 * department, major and division rules. The public generate methods resolve the department and
 * major and then call generate, which numbers and saves new classes after those already counted
 * for the major. generateClass adds classes without removing any, while generateClassAgain first
 * deletes the major's classes that have no students. generateClassBatch sizes each major from its
 * unassigned new-student count via accountClassNum. getNum is the shared lookup that turns a
 * per-major count map into a number, giving 0 when the map or entry is absent.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.feign.IMajorClient;
import com.drarara.newstudent.constant.DivisionConstant;
import com.drarara.newstudent.entity.DivisionRule;
import com.drarara.newstudent.mapper.DivisionBaseMapper;
import com.drarara.newstudent.mapper.GenerateClassMapper;
import com.drarara.newstudent.service.IDivisionRuleService;
import com.drarara.newstudent.service.IGenerateClassService;
import com.drarara.newstudent.util.DeptUtil;
import com.drarara.newstudent.vo.GenerateClassVO;

import java.time.Year;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 生成班级表服务实现类
 */
@Service
@AllArgsConstructor
public class GenerateClassServiceImpl extends BasicServiceImpl<GenerateClassMapper, Class> implements IGenerateClassService {
	/**
	 * Supplies the class_code and class_name rules and turns each into a format string in
	 * generate.
	 */
	private final IDivisionRuleService ruleService;
	private final IMajorClient majorClient;
	private final DivisionBaseMapper divisionBaseMapper;

	/**
	 * Keys that tell getNum which count field to read from a GenerateClassVO.
	 */
	private static final String CLASS_NUM = "classNum";
	private static final String NEW_STU_NUM = "newStuNum";
	private static final String NO_CLASS_NUM = "noClassNum";


	@Override
	public IPage<GenerateClassVO> queryGenPage(IPage<GenerateClassVO> page, GenerateClassVO generateClassVO, boolean isDivideClass) {
		// Wraps the key for a LIKE match; this mutates the caller's VO, so reusing the same object
		// adds the wildcards again.
		if (StrUtil.isNotBlank(generateClassVO.getQueryKey())) {
			generateClassVO.setQueryKey("%" + generateClassVO.getQueryKey() + "%");
		}
		// A blank grade defaults to the current school year.
		if (StrUtil.isBlank(generateClassVO.getGrade())) {
			generateClassVO.setGrade(DivisionConstant.getNowSchoolYear());
		}
		List<GenerateClassVO> result = baseMapper.selectGenerateClassPage(page, generateClassVO);
		if (CollUtil.isEmpty(result)) {
			// An empty result leaves the page with null records, not an empty list.
			return page.setRecords(null);
		}
		// Adds class, new-student and, when dividing, unassigned-student counts to each row.
		fillGenClassVO(result, isDivideClass);
		return page.setRecords(result);
	}



	@Override
	public IPage<GenerateClassVO> queryInfoPage(IPage<GenerateClassVO> page, GenerateClassVO generateClassVO) {
		if (StrUtil.isNotBlank(generateClassVO.getQueryKey())) {
			generateClassVO.setQueryKey("%" + generateClassVO.getQueryKey() + "%");
		}
		if (StrUtil.isBlank(generateClassVO.getGrade())) {
			generateClassVO.setGrade(DivisionConstant.getNowSchoolYear());
		}
		return page.setRecords(baseMapper.selectClassInfoPage(page, generateClassVO));
	}


	@Override
	public Integer generateClass(Long deptId, Long majorId, String trainingLevel, Integer classNum) {
		// The grade here is always the current school year, not caller input.
		String grade = DivisionConstant.getNowSchoolYear();
		Dept dept = SysCache.getDept(deptId);
		Major major = majorClient.getMajorById(majorId)
			.getData();
		// Appends classes without deleting existing ones; the Boolean from generate is ignored.
		generate(dept, major, trainingLevel, classNum, grade);
		//计算专业已有自然班数
		Map<Long, GenerateClassVO> classNumMap = baseMapper.selectClassNumMap(Collections.singletonList(majorId), grade);
		// Re-queried after saving, so the count includes both old and new classes.
		return getNum(majorId, classNumMap, CLASS_NUM);
	}


	@Override
	@Transactional
	public Integer[] generateClassBatch(GenerateClassVO genClassVO) {
		List<Dept> deptList;
		// Without a department id, every department that selectDeptByNewStu finds for the grade is
		// processed.
		if (Objects.isNull(genClassVO.getDeptId())) {
			deptList = divisionBaseMapper.selectDeptByNewStu(genClassVO.getGrade());
		} else {
			Dept dept = SysCache.getDept(genClassVO.getDeptId());
			deptList = Collections.singletonList(dept);
		}
		int result1 = 0, result2 = 0;
		for (Dept dept : deptList) {
			// SysCache.getDept can yield null for an unknown id; such entries are skipped.
			if (Objects.isNull(dept)) {
				continue;
			}
			List<Major> majorList = divisionBaseMapper
				.selectMajor(dept.getId(), genClassVO.getTrainingLevel());
			if (CollUtil.isEmpty(majorList)) {
				continue;
			}
			List<Long> majorIdList = majorList.stream()
				.map(BasicEntity::getId)
				.collect(Collectors.toList());
			//专业无班的 新生数
			Map<Long, GenerateClassVO> classNumMap = baseMapper.selectNoClassNumMap(majorIdList, genClassVO.getGrade());
			for (Major major : majorList) {
				Integer stuNum = getNum(major.getId(), classNumMap, NO_CLASS_NUM);
				// Majors with no unassigned students, or absent from the map (getNum gives 0), get
				// no new classes.
				if (Objects.equals(stuNum, 0)) {
					continue;
				}
				//通过新生数计算班数
				Integer classNum = accountClassNum(genClassVO.getClassMinSize(), genClassVO.getClassSize(), stuNum);
				//生成班级
				result2 += generateClassAgain(dept, major, genClassVO.getTrainingLevel(), classNum, genClassVO.getGrade());
				// result1 sums classes requested, while result2 sums class counts after
				// regeneration.
				result1 += classNum;
			}
		}
		// Index 0 is the total requested, index 1 the total held after regeneration.
		return new Integer[]{ result1, result2 };
	}



	@Override
	@Transactional
	public Integer generateClassAgain(Long deptId, Long majorId, String trainingLevel, Integer classNum) {
		String grade = DivisionConstant.getNowSchoolYear();
		Dept dept = SysCache.getDept(deptId);
		Major major = majorClient.getMajorById(majorId)
			.getData();
		return generateClassAgain(dept, major, trainingLevel, classNum, grade);
	}


	@Override
	public Integer accountClassNum(Integer classMinSize, Integer classSize, Integer stuNum) {
		// Guards the division below; null arguments would still fail on unboxing.
		if (Objects.equals(classSize, 0)) {
			return 0;
		}
		int result = stuNum / classSize;
		// A remainder below the minimum is folded into the full classes: 85 students, size 40,
		// minimum 10 gives 2 rem 5, so 2 classes.
		if (stuNum % classSize >= classMinSize) {
			result += 1;
		}
		return result;
	}



	private Boolean generate(Dept dept, Major major, String trainingLevel, Integer classNum, String grade) {
		// These values feed genRuleFormat for both the code rule and the name rule.
		Map<String, Object> dataMap = new HashMap<>();
		dataMap.put("dept", dept);
		dataMap.put("major", major);
		// The calendar year, which can differ from the school-year grade.
		dataMap.put("year", Year.now()
			.toString());
		dataMap.put("numOrderLength", SysCache.getParamByKey("classNumOrderLength"));
		dataMap.put("trainingLevel",trainingLevel);
		// The grade must be numeric; Integer.parseInt throws otherwise.
		Integer gradeNow = Integer.parseInt(grade);
		BladeUser currentUser = SecureUtil.getUser();
		String remarks = "06";
		//获取班级编号规则，班级名称规则
		DivisionRule classCodeRule = ruleService.getRule(dept.getId(), major.getId(), trainingLevel,
			"class_code");
		DivisionRule classNameRule = ruleService.getRule(dept.getId(), major.getId(), trainingLevel,
			"class_name");

		//生成班级编号格式
		String classCodeFormat = ruleService.genRuleFormat(classCodeRule.getId(), dataMap);
		//生成班级名称格式
		String classNameFormat = ruleService.genRuleFormat(classNameRule.getId(), dataMap);
		Map<Long, GenerateClassVO> classNumMap = baseMapper.selectClassNumMap(Collections.singletonList(major.getId()), grade);

		// New classes continue numbering after the existing ones. With 3 existing classes and
		// classNum 2, the new codes and names use 4 and 5. Numbers whose code or name is already
		// taken are skipped. Both rule formats must accept this number as their one format argument.
		Integer indexOrder = getNum(major.getId(), classNumMap, CLASS_NUM);
		// Existing classes are matched by major and grade only, not by department.
		List<Class> existList = super.list(Wrappers.<Class>lambdaQuery()
			.eq(Class::getMajorId, major.getId())
			.eq(Class::getGrade, gradeNow));
		Set<String> existCodes = existList.stream().map(Class::getClassCode).collect(Collectors.toSet());
		Set<String> existNames = existList.stream().map(Class::getClassName).collect(Collectors.toSet());
		int skipped = 0;
		List<Class> saveList = new ArrayList<>(classNum);
		for (int i = 1; i <= classNum; i++) {
			indexOrder++;
			// Total skips are capped at the number of existing classes, which bounds the loop;
			// with classes numbered 1, 2 and 5 and a count of 3, the first new index 4 is free,
			// the next hits 5 and moves to 6.
			while (skipped < existList.size()
				&& (existCodes.contains(String.format(classCodeFormat, indexOrder))
				|| existNames.contains(String.format(classNameFormat, indexOrder)))) {
				indexOrder++;
				skipped++;
			}
			Class genClass = new Class();
			genClass.setClassCode(String.format(classCodeFormat, indexOrder));
			genClass.setClassName(String.format(classNameFormat, indexOrder));
			genClass.setDeptId(dept.getId());
			genClass.setMajorId(major.getId());
			genClass.setClassType("0");
			genClass.setGrade(gradeNow);
			genClass.setEnable("1");
			// Sort restarts at 1 on every call instead of following indexOrder.
			genClass.setSort(i);
			// Needs a logged-in user; a null user from SecureUtil would throw here.
			genClass.setCreateUser(currentUser.getUserId());
			genClass.setCreateTime(new Date());
			genClass.setRemark(remarks);
			saveList.add(genClass);
		}
		// All new classes are saved in one batch; callers re-read the count instead of using this
		// result.
		return super.saveBatch(saveList);
	}


	private Integer getNum(Long majorId, Map<Long, GenerateClassVO> map, String type) {
		// A null map, such as noClassNumMap when not dividing, or a missing major yields 0.
		if (CollUtil.isEmpty(map)) {
			return 0;
		}
		GenerateClassVO temp = map.get(majorId);
		if (Objects.isNull(temp)) {
			return 0;
		}
		switch (type) {
			case CLASS_NUM:
				return temp.getClassNum();
			case NEW_STU_NUM:
				return temp.getNewStuNum();
			case NO_CLASS_NUM:
				return temp.getNoClassNum();
			// An unknown type key yields 0.
			default:return 0;
		}
	}



	private void fillGenClassVO(Collection<GenerateClassVO> genClassVOColl, boolean isDivideClass) {
		// Counts are looked up for the current school year, independent of the grade filter used
		// for the page.
		String schoolYear = DivisionConstant.getNowSchoolYear();
		List<Long> majorIdList = genClassVOColl.stream()
			.map(GenerateClassVO::getMajorId)
			.collect(Collectors.toList());
		//查询班级信息
		Map<Long, GenerateClassVO> classNumMap = baseMapper.selectClassNumMap(majorIdList, schoolYear);
		//查询新生信息
		Map<Long, GenerateClassVO> newStuNumMap = baseMapper.selectNewStuNumMap(majorIdList, schoolYear);
		//查询专业无班级的新生数
		Map<Long, GenerateClassVO> noClassNumMap = null;
		// Only division pages query unassigned counts; other pages report 0.
		if (isDivideClass) {
			noClassNumMap = baseMapper.selectNoClassNumMap(majorIdList, schoolYear);
		}
		for (GenerateClassVO vo : genClassVOColl) {
			Long majorId = vo.getMajorId();
			//班级数
			vo.setClassNum(getNum(majorId, classNumMap, CLASS_NUM));
			//新生数
			vo.setNewStuNum(getNum(majorId, newStuNumMap, NEW_STU_NUM));
			//专业下无班级的新生数
			vo.setNoClassNum(getNum(majorId, noClassNumMap, NO_CLASS_NUM));
			//填充父级deptId
			if (!Objects.isNull(vo.getDeptId())) {
				// The department id list is set only for rows that carry a department id.
				List<Long> deptIdList = DeptUtil.fillDeptIdList(vo.getDeptId());
				vo.setDeptIdArray(deptIdList);
			}
		}
	}



	/**
	 * 按照新增学生数再次生成新的班级
	 *
	 * @param dept         部门
	 * @param major        专业
	 * @param trainingLevel the training level
	 * @param classNum     生成的班级数量
	 * @param grade        年级
	 * @return 专业已有的班级数
	 */
	private Integer generateClassAgain(Dept dept, Major major, String trainingLevel, Integer classNum, String grade) {

		// 删除该部门该专业该年级下的所有没有学生的班级
		List<Long> hasStuClassIdList = baseMapper.selectClassHasStu(dept.getId(), major.getId(), grade);
		// Limits deletion to this department, major and grade.
		LambdaQueryWrapper<Class> queryWrapper = Wrappers.<Class>lambdaQuery()
			.eq(Class::getDeptId, dept.getId())
			.eq(Class::getMajorId, major.getId())
			.eq(Class::getGrade,grade);
		// notIn is added only for a non-empty list; if no class has students, every class for this
		// department, major and grade is removed.
		if (CollUtil.isNotEmpty(hasStuClassIdList)) {
			queryWrapper.notIn(Class::getId, hasStuClassIdList);
		}
		// Deleting first means the count read in generate covers only the remaining classes, so
		// new numbers follow them.
		super.remove(queryWrapper);
		//再生成班级
		generate(dept, major, trainingLevel, classNum, grade);
		//计算专业已有自然班数
		Map<Long, GenerateClassVO> classNumMap = baseMapper.selectClassNumMap(Collections.singletonList(major.getId()),
			grade);
		// Returns the class count for the major and grade after deletion and regeneration.
		return getNum(major.getId(), classNumMap, CLASS_NUM);
	}

}
