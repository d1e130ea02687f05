/*
 * Lists and generates incoming-student classes per major for the current school year. Page queries
 * wrap the search key in SQL wildcards, then fill each row with per-major counts of classes, new
 * students and students without a class. Generation resolves the class code and name rules into
 * format patterns, numbers new classes after the existing ones and batch-saves them. Regeneration
 * first deletes that major's classes for the grade that hold no students. Batch runs size each
 * major from its unplaced students and can loop over every department whose classes flag is "1".
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.feign.IMajorClient;
import com.drarara.newstudent.entity.DivisionRule;
import com.drarara.newstudent.mapper.GenerateClassMapper;
import com.drarara.newstudent.service.IDivisionRuleService;
import com.drarara.newstudent.service.IGenerateClassService;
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

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 新生生成班级实现类
 * @Classname GenerateClassServiceImpl
 */
@Service
public class GenerateClassServiceImpl extends BasicServiceImpl<GenerateClassMapper, Class> implements IGenerateClassService {
	@Autowired
	private IDivisionRuleService ruleService;
	@Autowired
	private IMajorClient majorClient;

	/**
	 * Keys that pick which count getNum reads from a GenerateClassVO; they double as switch
	 * labels, so they must stay compile-time constants.
	 */
	private static final String CLASS_NUM = "classNum";
	private static final String NEW_STU_NUM = "newStuNum";
	private static final String NO_CLASS_NUM = "noClassNum";

	@Override
	public IPage<GenerateClassVO> queryGenPage(IPage<GenerateClassVO> page, GenerateClassVO generateClassVO, boolean isDivideClass) {
		// Mutates the caller's VO, so passing the same object twice would wrap the key in a second
		// pair of wildcards.
		if (StrUtil.isNotBlank(generateClassVO.getQueryKey()))
			generateClassVO.setQueryKey("%"+generateClassVO.getQueryKey()+"%");
		List<GenerateClassVO> result = baseMapper.selectGenerateClassPage(page, generateClassVO);
		if (CollUtil.isEmpty(result)) {
			// An empty result clears the records to null rather than an empty list, and the counts
			// are never queried.
			return page.setRecords(null);
		}
		this.fillGenClassVO(result, isDivideClass);
		return page.setRecords(result);
	}

	@Override
	public IPage<GenerateClassVO> queryInfoPage(IPage<GenerateClassVO> page, GenerateClassVO generateClassVO) {
		if (StrUtil.isNotBlank(generateClassVO.getQueryKey()))
			generateClassVO.setQueryKey("%"+generateClassVO.getQueryKey()+"%");
		// A blank grade defaults to the current school year.
		if (StrUtil.isBlank(generateClassVO.getGrade())) {
			generateClassVO.setGrade(this.getNowSchoolYear());
		}
		return page.setRecords(baseMapper.selectInfoPage(page, generateClassVO));
	}

	@Override
	public Integer generateClass(Long deptId, Long majorId, String trainingLevel, Integer classNum) {
		String grade = this.getNowSchoolYear();
		this.generate(deptId, majorId, trainingLevel, classNum, grade);
		// The count is read back after saving, so the result is the major's total classes in this
		// grade, old plus new.
		Map<Long, GenerateClassVO> classNumMap = baseMapper.selectClassNumMap(
			Collections.singletonList(majorId), grade
		);
		return this.getNum(majorId, classNumMap, CLASS_NUM);
	}

	@Transactional
	@Override
	public Integer[] generateClassBatch(Long deptId, String trainingLevel, Integer classMinSize, Integer classSize) {
		String grade = this.getNowSchoolYear();
		List<Long> majorIdList = baseMapper.selectMajorId(deptId, trainingLevel);
		if (CollUtil.isEmpty(majorIdList)) {
			return new Integer[]{0, 0};
		}
		// Unplaced-student counts are read once, before any major is regenerated; majors with zero
		// are skipped.
		Map<Long, GenerateClassVO> classNumMap = baseMapper.selectNoClassNumMap(majorIdList, grade);
		int result1 = 0;
		int result2 = 0;
		for (Long majorId : majorIdList) {
			Integer stuNum = this.getNum(majorId, classNumMap, NO_CLASS_NUM);
			if (Objects.equals(stuNum, 0)) {
				continue;
			}
			Integer classNum = this.accountClassNum(classMinSize, classSize, stuNum);
			result2 += generateClassAgain(deptId, majorId, trainingLevel, classNum, grade);
			result1 += classNum;
		}
		// The first element sums the class counts computed here; the second sums the totals read
		// back after each regeneration.
		return new Integer[]{result1, result2};
	}

	@Transactional
	@Override
	public Integer[] generateClassBatch(String trainingLevel, Integer classMinSize, Integer classSize) {
		// Each qualifying department runs through the per-department batch, and both totals are
		// summed, all within this method's transaction.
		List<Dept> deptList = SysCache.getDeptList("1");
		int result1 = 0;
		int result2 = 0;
		for (Dept dept : deptList) {
			if (!Objects.equals(dept.getClasses(), "1")) {
				continue;
			}
			Integer[] tempResult = this.generateClassBatch(dept.getId(), trainingLevel, classMinSize, classSize);
			result1 += tempResult[0];
			result2 += tempResult[1];
		}
		return new Integer[]{result1, result2};
	}

	@Transactional
	@Override
	public Integer generateClassAgain(Long deptId, Long majorId, String trainingLevel, Integer classNum) {
		String grade = this.getNowSchoolYear();
		return generateClassAgain(deptId, majorId, trainingLevel, classNum, grade);
	}

	@Override
	public Integer accountClassNum(Integer classMinSize, Integer classSize, Integer stuNum) {
		// A zero class size returns 0 instead of dividing by zero.
		if (Objects.equals(classSize, 0)) {
			return 0;
		}
		int result = stuNum / classSize;
		// A leftover group gets its own class only if it reaches the minimum size: 95 students
		// with size 30 and minimum 10 gives 3 remainder 5, so 3 classes, while 105 gives remainder
		// 15, so 4.
		if (stuNum % classSize >= classMinSize) {
			result++;
		}
		return result;
	}

	/**
	 * Numbering continues after the classes already in this major and grade, skipping numbers whose
	 * code or name is already taken. Both rules are resolved before anything is saved,
	 * so a missing rule throws with no rows written.
	 */
	private Boolean generate(Long deptId, Long majorId, String trainingLevel, Integer classNum, String grade) {
		Dept dept = SysCache.getDept(deptId);
		Major major = majorClient.getMajorById(majorId).getData();
		// These entries are the values the division rules can draw on when their format patterns
		// are built; "year" is the calendar year, separate from the school-year grade.
		Map<String, Object> dataMap = new HashMap<>();
		dataMap.put("dept", dept);
		dataMap.put("major", major);
		dataMap.put("year", Year.now().toString());
		dataMap.put("numOrderLength", SysCache.getParamByKey("classNumOrderLength"));
		// The school year must be a numeric string, or parsing throws before anything is saved.
		Integer gradeNow = Integer.parseInt(grade);
		BladeUser currentUser = SecureUtil.getUser();
		DivisionRule classCodeRule = ruleService.getRule(deptId, majorId, trainingLevel, "class_code");
		DivisionRule classNameRule = ruleService.getRule(deptId, majorId, trainingLevel, "class_name");
		// Each format is used with String.format and the sequence number as its only argument.
		String classCodeFormat = ruleService.genRuleFormat(classCodeRule.getId(), dataMap);
		String classNameFormat = ruleService.genRuleFormat(classNameRule.getId(), dataMap);
		Map<Long, GenerateClassVO> classNumMap = baseMapper.selectClassNumMap(
			Collections.singletonList(majorId), grade
		);
		// Numbering starts from the counted classes of this major and grade.
		Integer indexOrder = this.getNum(majorId, classNumMap, CLASS_NUM);
		List<Class> existing = super.list(Wrappers.<Class>lambdaQuery()
			.eq(Class::getMajorId, majorId)
			.eq(Class::getGrade, gradeNow));
		Set<String> usedCodes = existing.stream().map(Class::getClassCode).collect(Collectors.toSet());
		Set<String> usedNames = existing.stream().map(Class::getClassName).collect(Collectors.toSet());
		int seq = indexOrder;
		int skipped = 0;
		List<Class> saveList = new ArrayList<>(classNum);
		for (int i = 1; i <= classNum; i++) {
			seq++;
			// Each collision advances the number and spends one skip, and skips are capped at the
			// number of existing classes. For example, if the start is 2, two classes exist and
			// number 3 is taken, then the new class gets 4.
			while (skipped < existing.size()
				&& (usedCodes.contains(String.format(classCodeFormat, seq))
				|| usedNames.contains(String.format(classNameFormat, seq)))) {
				seq++;
				skipped++;
			}
			Class genClass = new Class();
			genClass.setClassCode(String.format(classCodeFormat, seq));
			genClass.setClassName(String.format(classNameFormat, seq));
			genClass.setDeptId(deptId);
			genClass.setMajorId(majorId);
			genClass.setClassType("0");
			genClass.setGrade(gradeNow);
			genClass.setEnable("1");
			// Sort is the position within this batch, 1 to classNum, not the formatted sequence
			// number.
			genClass.setSort(i);
			genClass.setCreateUser(currentUser.getUserId());
			genClass.setCreateTime(new Date());
			genClass.setRemark("06");
			saveList.add(genClass);
		}
		return super.saveBatch(saveList);
	}

	/**
	 * 获取当前学年
	 *
	 * @return schoolYear
	 */
	private String getNowSchoolYear() {
		return BaseCache.getNowSchoolTerm().getSchoolYear();
	}

	private Integer getNum(Long majorId, Map<Long, GenerateClassVO> map, String type) {
		// An empty or null map, or a major absent from it, counts as 0.
		if (CollUtil.isEmpty(map)) {
			return 0;
		}
		GenerateClassVO temp = map.get(majorId);
		if (Objects.isNull(temp)) {
			return 0;
		}
		switch (type) {
			case CLASS_NUM: {
				return temp.getClassNum();
			}
			case NEW_STU_NUM: {
				return temp.getNewStuNum();
			}
			case NO_CLASS_NUM: {
				return temp.getNoClassNum();
			}
			default:
				return 0;
		}
	}

	private void fillGenClassVO(Collection<GenerateClassVO> genClassVOColl, boolean isDivideClass) {
		String schoolYear = this.getNowSchoolYear();
		List<Long> majorIdList = genClassVOColl.stream().map(GenerateClassVO::getMajorId).collect(Collectors.toList());
		Map<Long, GenerateClassVO> classNumMap = baseMapper.selectClassNumMap(majorIdList, schoolYear);
		Map<Long, GenerateClassVO> newStuNumMap = baseMapper.selectNewStuNumMap(majorIdList, schoolYear);
		// Without class division, the map stays null, so each row's no-class count is set to 0.
		Map<Long, GenerateClassVO> noClassNumMap = null;
		if (isDivideClass) {
			noClassNumMap = baseMapper.selectNoClassNumMap(majorIdList, schoolYear);
		}
		for (GenerateClassVO vo : genClassVOColl) {
			Long majorId = vo.getMajorId();
			vo.setClassNum(this.getNum(majorId, classNumMap, CLASS_NUM));
			vo.setNewStuNum(this.getNum(majorId, newStuNumMap, NEW_STU_NUM));
			vo.setNoClassNum(this.getNum(majorId, noClassNumMap, NO_CLASS_NUM));
		}
	}

	private Integer generateClassAgain(Long deptId, Long majorId, String trainingLevel, Integer classNum, String grade) {
		// Classes that already hold students are excluded from the delete and kept.
		List<Long> hasStuClassIdList = baseMapper.selectClassHasStu(deptId, majorId, grade);
		LambdaQueryWrapper<Class> queryWrapper = Wrappers.<Class>lambdaQuery()
			.eq(Class::getDeptId, deptId)
			.eq(Class::getMajorId, majorId)
			.eq(Class::getGrade, grade);
		if (CollUtil.isNotEmpty(hasStuClassIdList)) {
			queryWrapper.notIn(Class::getId, hasStuClassIdList);
		}
		super.remove(queryWrapper);
		// Numbering for the new classes continues after the classes that survived the delete.
		this.generate(deptId, majorId, trainingLevel, classNum, grade);
		Map<Long, GenerateClassVO> classNumMap = baseMapper.selectClassNumMap(
			Collections.singletonList(majorId), grade
		);
		return this.getNum(majorId, classNumMap, CLASS_NUM);
	}
}
