/*
 * Assigns students to classes: page queries for manual assignment, automatic even division of a
 * major's students across its classes, manual add, remove and move, and Excel import of class and
 * student numbers. Queries default the grade to the current school year from BaseCache when none
 * is given. divisionClass does the split, and divisionClassBatch repeats it for each major of a
 * department using one shared VO. When adding students with flag 1, student number generation is
 * handed to the injected generate-student-no service.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.newstudent.excel.template.DivideClassTemplate;
import com.drarara.newstudent.mapper.DivideClassMapper;
import com.drarara.newstudent.service.IDivideClassService;
import com.drarara.newstudent.service.IGenerateStudentNoService;
import com.drarara.newstudent.vo.DivideClassVO;
import com.drarara.newstudent.vo.GenerateClassVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *  服务实现类
 *
 */
@Service
public class DivideClassServiceImpl extends BasicServiceImpl<DivideClassMapper, Student> implements IDivideClassService {

	@Autowired
	private IGenerateStudentNoService genStuNoService;

	@Override
	public IPage<DivideClassVO> queryManualGenPage(IPage<DivideClassVO> page, DivideClassVO divideClassVO) {
		if (StrUtil.isNotBlank(divideClassVO.getQueryKey())) {
			divideClassVO.setQueryKey("%" + divideClassVO.getQueryKey() + "%");
		}
		if (StrUtil.isBlank(divideClassVO.getGrade())) {
			divideClassVO.setGrade(this.getNowSchoolYear());
		}

		List<DivideClassVO> resultList = baseMapper.selectManualGenPage(page, divideClassVO);
		return page.setRecords(resultList);
	}

	@Override
	public IPage<DivideClassVO> queryStudentPage(IPage<DivideClassVO> page, DivideClassVO divideClassVO) {
		if (StrUtil.isNotBlank(divideClassVO.getQueryKey())) {
			divideClassVO.setQueryKey("%" + divideClassVO.getQueryKey() + "%");
		}
		if (StrUtil.isBlank(divideClassVO.getGrade())) {
			divideClassVO.setGrade(this.getNowSchoolYear());
		}
		// 拆分"下限,上限"格式的分数区间，缺少下限补0，缺少上限补999
		if(StrUtil.isNotBlank(divideClassVO.getCountScore())){
			String countScore = divideClassVO.getCountScore().trim();
			// A lone comma or a value with no comma clears the score filter entirely.
			if (Objects.equals(countScore,",") || !countScore.contains(",")){
				divideClassVO.setCountScore(null);
			}else {
				// Only one missing bound is padded: ",80" becomes "0,80" and "60," becomes
				// "60,999", while "60,70" is split unchanged.
				if (countScore.startsWith(",")){
					countScore = "0" + countScore;
				}else if(countScore.endsWith(",")){
					countScore = countScore + "999";
				}
				String[] split = countScore.split(",");
				divideClassVO.setDeptName(split[0]);
				divideClassVO.setMajorName(split[1]);
			}
		}
		List<DivideClassVO> resultMap = baseMapper.selectStudentPage(page, divideClassVO);
		if (CollUtil.isEmpty(resultMap)) {
			return page.setRecords(new ArrayList<>());
		}
		resultMap.forEach(vo -> {
			// 将省市县编码转换为中文
			if (StrUtil.isNotBlank(vo.getOriginPlaceName())) {
				// The origin place is held as a province/city/county code and replaced by its
				// readable name from BaseCache.
				vo.setOriginPlaceName(BaseCache.getProvinceCityCountyName(vo.getOriginPlaceName()));
			}
		});

		return page.setRecords(resultMap);
	}

	@Override
	@Transactional
	public Integer divisionClass(DivideClassVO divideClassVO) {
		if (StrUtil.isBlank(divideClassVO.getGrade())) {
			divideClassVO.setGrade(this.getNowSchoolYear());
		}
		// An empty rule list is passed to the mapper as null rather than as an empty collection.
		if (CollUtil.isEmpty(divideClassVO.getRuleList())) {
			divideClassVO.setRuleList(null);
		}
		// 查询学生
		List<Long> studentIdList = baseMapper.selectStudentId(divideClassVO);
		// 查询班级
		List<Long> classIdList = baseMapper.selectClassId(divideClassVO);
		// If either list is empty, nothing is assigned and 0 is returned; this also keeps the
		// division below from dividing by zero.
		if (CollUtil.isEmpty(classIdList) || CollUtil.isEmpty(studentIdList)) {
			return 0;
		}
		int majorStuNum = studentIdList.size();
		//班级的原有学生数量
		Map<String, GenerateClassVO> stuNumMap = new HashMap<>();

		// 规则类型为01时，按专业人数分配并扣除班级已有学生数
		if (Objects.equals(divideClassVO.getRuleTye(), "01")) {
			// Map keys are class ids as strings, matching the lookup in getStuNum.
			stuNumMap = baseMapper.selectStuNum(classIdList);
			majorStuNum = baseMapper.countMajorStudentNum(divideClassVO);
		}

		// The first remainder classes get one extra student: 10 students over 3 classes gives
		// quotient 3 and remainder 1, so the targets are 4, 3 and 3.
		int quotient = majorStuNum / classIdList.size();
		int remainder = majorStuNum % classIdList.size();

		int startIndex = 0;
		for (Long classId : classIdList) {
			int classSize = classIdList.indexOf(classId) < remainder ? quotient + 1 : quotient;

			// Under rule 01, a class already holding 2 students with a target of 4 takes only 2
			// more; without that rule the map is empty and addSize equals the target.
			int addSize = classSize - getStuNum(stuNumMap, classId);
			// Capped at the list end, so the last classes may receive fewer students or none; a
			// full or overfull class gives endIndex <= startIndex and is skipped.
			int endIndex = Math.min(startIndex + addSize, studentIdList.size());

			if (endIndex <= startIndex) {
				continue;
			}
			List<Long> list = studentIdList.subList(startIndex, endIndex);

			LambdaUpdateWrapper<Student> updateWrapper = Wrappers.<Student>lambdaUpdate()
					.set(Student::getClassId, classId)
					.in(Student::getId, list);
			super.update(updateWrapper);

			startIndex = endIndex;
		}
		// Returns the number of students fetched, not the number of rows updated.
		return studentIdList.size();
	}

	@Override
	@Transactional
	public Integer divisionClassBatch(DivideClassVO divideClassVO) {
		List<Long> majorIdList = baseMapper.selectMajorId(Collections.singleton(divideClassVO.getDeptId()));
		Integer result = 0;
		// Runs divisionClass for each major of the department and sums the results; because the
		// call goes through this, every major runs inside this method's single transaction. The
		// shared VO keeps the grade and rule list set during the first pass.
		for (Long majorId : majorIdList) {
			divideClassVO.setMajorId(majorId);
			Integer divisionResult = this.divisionClass(divideClassVO);
			result = result + divisionResult;
		}
		return result;
	}

	/**
	 * 获取当前的学年
	 */
	private String getNowSchoolYear() {
		return BaseCache.getNowSchoolTerm().getSchoolYear();
	}

	private Integer getStuNum(Map<String, GenerateClassVO> map, Long classId) {
		// No map (the case without rule 01) or no entry for the class counts as zero existing
		// students.
		if (CollUtil.isEmpty(map)) {
			return 0;
		}
		GenerateClassVO temp = map.get(classId.toString());
		if (Objects.isNull(temp)) {
			return 0;
		}
		return temp.getNewStuNum();
	}

	@Override
	public Map<String, String> queryTrainingLevel(Long classId) {
		String trainingLevel = baseMapper.selectTrainingLevel(classId);
		// 指定初始容量
		Map<String, String> resultMap = new HashMap<>(1);
		// 防止null
		if (StrUtil.isBlank(trainingLevel)) {
			// A blank level is returned as an empty string, so the key never maps to null.
			resultMap.put("trainingLevel", "");
		} else {
			resultMap.put("trainingLevel", trainingLevel);
		}
		return resultMap;
	}

	@Override
	@Transactional
	public Boolean removeStudent(DivideClassVO divideClassVO) {
		LambdaUpdateWrapper<Student> updateWrapper = Wrappers.lambdaUpdate();
		updateWrapper.in(Student::getId, divideClassVO.getStudentIdList())
				.set(Student::getClassId, null);
		// Flag 1 also clears student numbers, so removed students lose both their class and their
		// number.
		if (Objects.equals(divideClassVO.getFlag(), "1")) {
			updateWrapper.set(Student::getStudentNo, null);
		}
		return super.update(updateWrapper);
	}

	@Override
	@Transactional
	public Boolean addStudent(DivideClassVO divideClassVO) {
		LambdaUpdateWrapper<Student> updateWrapper = Wrappers.lambdaUpdate();
		updateWrapper.in(Student::getId, divideClassVO.getStudentIdList())
				.set(Student::getClassId, divideClassVO.getClassId());
		super.update(updateWrapper);
		// With flag 1, student numbers are generated only after the class update; the method
		// reports true whatever the update returned.
		if (Objects.equals(divideClassVO.getFlag(), "1")) {
			genStuNoService.generateStudentNo(divideClassVO);
		}
		return Boolean.TRUE;
	}

	@Override
	public Boolean changeClass(DivideClassVO divideClassVO) {
		LambdaUpdateWrapper<Student> updateWrapper = Wrappers.lambdaUpdate();
		// Moves a single student by id; unlike add and remove it has no flag handling and no
		// transaction annotation.
		updateWrapper.eq(Student::getId, divideClassVO.getId())
				.set(Student::getClassId, divideClassVO.getClassId());
		return super.update(updateWrapper);
	}

	@Override
	public List<DivideClassTemplate> getExcelImportHelp() {
		// Builds one sample row whose cells explain what each import column means.
		DivideClassTemplate divideClassTemplate = new DivideClassTemplate();
		divideClassTemplate.setDeptName("学生院系名称，需要与学生当前所在院系一致");
		divideClassTemplate.setMajorName("学生专业名称，需要与学生当前所在专业一致");
		divideClassTemplate.setClassName("学生所在班级，会将系统中学生的班级改为当前班级");
		divideClassTemplate.setStudentNo("学生学号，会将系统中学生的学号更改为当前学号");
		return Collections.singletonList(divideClassTemplate);
	}

	@Override
	public Map<String, Student> getStudentMap(String grade, String tenantId) {
		return baseMapper.selectStudentMap(grade, tenantId);
	}

	@Override
	public List<com.drarara.basedata.entity.Class> queryClassList(String grade, String tenantId) {
		return baseMapper.selectClassList(grade, tenantId);
	}

	@Override
	public boolean importExcel(List<DivideClassTemplate> successList, BladeUser user, Map<String, Student> canMap) {
		if (CollUtil.isEmpty(successList)) {
			return true;
		}
		//按考生号取出学生，更新学号和班级
		List<Student> updateList = new ArrayList<>(successList.size());
		for (DivideClassTemplate divideClassTemplate : successList) {
			if (Objects.isNull(divideClassTemplate)) {
				continue;
			}
			// Each row's candidate number must be a key in canMap; a missing key gives null and
			// the setter call then throws.
			Student student = canMap.get(divideClassTemplate.getCandidateNo());
			student.setStudentNo(divideClassTemplate.getStudentNo());
			student.setClassId(divideClassTemplate.getClassId());
			student.setUpdateUser(user.getUserId());
			student.setUpdateTime(new Date());
			updateList.add(student);
		}
		// Updates each student by id in one batch, writing the new student number, class and audit
		// fields.
		return super.updateBatchById(updateList);
	}

	@Override
	public List<Map<String, String>> querySelectedClassMap(Long studentId) {
		Student student = BaseCache.getBaseStudentById(studentId);

		// Without a cached student, major or grade there is nothing to match classes by, so an
		// empty list is returned.
		if (Objects.isNull(student) || Objects.isNull(student.getMajorId()) || Objects.isNull(student.getGrade())) {
			return new ArrayList<>(0);
		}

		List<Map<String, String>> resultList = baseMapper.selectSelectedClassMap(student.getMajorId(),
				student.getGrade());

		if (CollUtil.isEmpty(resultList)) {
			return new ArrayList<>(0);
		}

		return resultList;
	}
}
