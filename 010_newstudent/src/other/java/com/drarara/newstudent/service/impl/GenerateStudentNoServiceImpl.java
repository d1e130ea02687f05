/*
 * Assigns sequential student numbers to new students and reports per-major progress counts. For
 * one major, generateStudentNo(GenerateStudentNoVO) walks the major's classes for a grade. For
 * each class it builds a String.format pattern from the "student_no" rule, starting from the
 * stored maximum serial in the rule's range, and numbers the class's students from there. The
 * DivideClassVO overload does the same for a chosen set of students in one class.
 * generateStudentNoAgain clears existing numbers and then regenerates, and generateStudentNoBatch
 * repeats the per-major run over departments and majors. A shared dataMap carries dept, major,
 * year, numOrderLength and class into both the rule formatter and queryMaxNumOrder.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.feign.IClassClient;
import com.drarara.basedata.feign.IMajorClient;
import com.drarara.newstudent.entity.DivisionRule;
import com.drarara.newstudent.entity.DivisionRuleDetail;
import com.drarara.newstudent.mapper.GenerateStudentNoMapper;
import com.drarara.newstudent.service.IDivisionRuleDetailService;
import com.drarara.newstudent.service.IDivisionRuleService;
import com.drarara.newstudent.service.IGenerateStudentNoService;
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

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 生成学号计划 服务实现类
 */
@Service
public class GenerateStudentNoServiceImpl extends BasicServiceImpl<GenerateStudentNoMapper, Student> implements IGenerateStudentNoService {
	@Autowired
	private IDivisionRuleService ruleService;
	@Autowired
	private IDivisionRuleDetailService ruleDetailService;
	@Autowired
	private IMajorClient majorClient;
	@Autowired
	private IClassClient classClient;

	@Override
	public IPage<GenerateStudentNoVO> queryPage(IPage<GenerateStudentNoVO> page, GenerateStudentNoVO genStuNoVO) {
		if(StrUtil.isNotBlank(genStuNoVO.getQueryKey())){
			genStuNoVO.setQueryKey("%"+genStuNoVO.getQueryKey()+"%");
		}
		List<GenerateStudentNoVO> resultList = baseMapper.selectPage(page, genStuNoVO);
		if(CollUtil.isEmpty(resultList)) {
			return page.setRecords(null);
		}
		fillGenStuNoVO(resultList);
		return page.setRecords(resultList);
	}

	@Override
	public IPage<GenerateStudentNoVO> queryStudentNoPage(IPage<GenerateStudentNoVO> page, GenerateStudentNoVO genStuNoVO) {
		String schoolYear=getNowSchoolYear();

		if(StrUtil.isNotBlank(genStuNoVO.getQueryKey())){
			genStuNoVO.setQueryKey("%"+genStuNoVO.getQueryKey()+"%");
		}
		if(StrUtil.isBlank(genStuNoVO.getGrade())){
			genStuNoVO.setGrade(schoolYear);
		}
		List<GenerateStudentNoVO> resultList = baseMapper.selectStudentNoPage(page, genStuNoVO);
		return page.setRecords(resultList);
	}

	@Override
	public Integer queryStudentNum(GenerateStudentNoVO studentNoVO) {
		return baseMapper.countStudentNum(studentNoVO);
	}

	@Override
	@Transactional
	public Integer generateStudentNo(GenerateStudentNoVO genStuNoVo) {
		Dept dept = SysCache.getDept(genStuNoVo.getDeptId());
		String length = SysCache.getParamByKey("stuNoNumOrderLength");
		Map<String, Object> dataMap = new HashMap<>();
		dataMap.put("dept", dept);
		dataMap.put("major", majorClient.getMajorById(genStuNoVo.getMajorId()).getData());
		dataMap.put("year", Year.now().toString());
		dataMap.put("numOrderLength", length);

		if (StrUtil.isBlank(genStuNoVo.getGrade())) {
				genStuNoVo.setGrade(getNowSchoolYear());
		}

		DivisionRule rule = ruleService.getRule(genStuNoVo.getDeptId(), genStuNoVo.getMajorId()
			, genStuNoVo.getTrainingLevel()
			, "student_no");
		// With no rule or no classes, 0 is returned before any student row is touched.
		if (Objects.isNull(rule)) {
			return 0;
		}
		List<DivisionRuleDetail> detailList = ruleDetailService.listByRuleIds(Collections.singletonList(rule.getId()));
		// The serial range picks the scope (department, major, class or none) in which
		// queryMaxNumOrder looks for the highest existing serial.
		String serialRange = ruleDetailService.querySerialRange(rule.getId());
		//获取班级列表
		List<com.drarara.basedata.entity.Class> clsList = baseMapper.selectClass(genStuNoVo.getMajorId(), genStuNoVo.getGrade());
		if (CollUtil.isEmpty(clsList)) {
			return 0;
		}

		int result = 0;

		for (com.drarara.basedata.entity.Class cls : clsList) {
			if (Objects.isNull(cls)) {
				continue;
			}
			// Overwriting "class" each pass makes both the format and the max-serial lookup use
			// the current class.
			dataMap.put("class", cls);

			genStuNoVo.setClassId(cls.getId());

			// The pattern is rebuilt for every class from the same rule details, since the data it
			// is built from changes with the class.
			String ruleFormat = ruleService.genRuleFormat(detailList, dataMap);

			List<Student> studentList = baseMapper.selectStudent(genStuNoVo);

			if (CollUtil.isEmpty(studentList)) {
				continue;
			}

			String indexOrder=queryMaxNumOrder(serialRange,dataMap);

			for (Student stu : studentList) {
				// Serial is stored maximum plus list position plus one: with a maximum of 12, the
				// third student (index 2) gets 15.
				String newStuNo = String.format(ruleFormat, Integer.parseInt(indexOrder) + studentList.indexOf(stu) + 1);
				stu.setStudentNo(newStuNo);
			}
			// All students of the class are written in one batch, and the returned total counts
			// every student numbered.
			super.updateBatchById(studentList);
			result+=studentList.size();
		}
		return result;
	}

	@Override
	@Transactional
	public Integer generateStudentNo(DivideClassVO divideClassVO) {
		com.drarara.basedata.entity.Class cls = classClient.getClassById(divideClassVO.getClassId()).getData();
		Major major = majorClient.getMajorById(cls.getMajorId()).getData();
		Dept dept = SysCache.getDept(cls.getDeptId());
		DivisionRule rule = ruleService.getRule(dept.getId(), major.getId()
			, major.getMajorLevel(), "student_no");
		if (Objects.isNull(rule)) {
			return 0;
		}

		List<Student> studentList = super.listByIds(divideClassVO.getStudentIdList());
		if (CollUtil.isEmpty(studentList)) {
			return 0;
		}

		String orderLength = SysCache.getParamByKey("stuNoNumOrderLength");
		Map<String, Object> dataMap = new HashMap<>();
		dataMap.put("dept", dept);
		dataMap.put("major", major);
		dataMap.put("year", Year.now().toString());
		dataMap.put("numOrderLength", orderLength);
		dataMap.put("class", cls);
		dataMap.put("trainingLevel", divideClassVO.getTrainingLevel());

		// Built once, because the class is fixed for the whole call.
		String studentNoFormat = ruleService.genRuleFormat(rule.getId(), dataMap);
		String serialRange = ruleDetailService.querySerialRange(rule.getId());

		String indexOrder = queryMaxNumOrder(serialRange, dataMap);

		int result = 0;

		for (Student student : studentList) {
			if (Objects.isNull(student) || StrUtil.isNotBlank(student.getStudentNo())) {
				continue;
			}
			Integer numOrder = Integer.parseInt(indexOrder) + studentList.indexOf(student) + 1;
			student.setStudentNo(String.format(studentNoFormat, numOrder));
			result++;
		}
		// Every loaded student is passed to the batch update, including those whose number was
		// kept.
		super.updateBatchById(studentList);
		return result;
	}

	@Override
	@Transactional
	public Integer generateStudentNoAgain(GenerateStudentNoVO genStuNoVo) {

			if(StrUtil.isBlank(genStuNoVo.getGrade())) {
				genStuNoVo.setGrade(getNowSchoolYear());
			}

		LambdaUpdateWrapper<Student> updateWrapper=Wrappers.lambdaUpdate();
		updateWrapper = updateWrapper
			.eq(Student::getMajorId,genStuNoVo.getMajorId())
			.eq(Student::getTrainingLevel,genStuNoVo.getTrainingLevel())
			.eq(Student::getGrade,genStuNoVo.getGrade())
			.set(Student::getStudentNo,null);

		super.update(updateWrapper);

		return generateStudentNo(genStuNoVo);
	}

	@Override
	@Transactional
	public Integer generateStudentNoBatch(GenerateStudentNoVO genStuNoVo) {

		List<Dept> deptList = new ArrayList<>();

		if(!Objects.isNull(genStuNoVo.getDeptId())){
			Dept dept = SysCache.getDept(genStuNoVo.getDeptId());
			deptList.add(dept);
		}else {
			deptList=SysCache.getDeptList("1");
		}

		if (StrUtil.isBlank(genStuNoVo.getGrade())) {
			genStuNoVo.setGrade(getNowSchoolYear());
		}

		int result=0;
		for(Dept dept:deptList){
			//是否为二级院系
			if (!Objects.equals(dept.getClasses(),"1")){
				continue;
			}

			List<Long> majorIdList = baseMapper.selectMajorId(dept.getId(), genStuNoVo.getTrainingLevel());
			if(CollUtil.isEmpty(majorIdList)){
				continue;
			}

			for(Long majorId:majorIdList){
				// The same VO is reused, so deptId and majorId are overwritten for each major
				// before the per-major run.
				genStuNoVo.setDeptId(dept.getId());
				genStuNoVo.setMajorId(majorId);

				result+=generateStudentNo(genStuNoVo);

			}

		}
		return result;
	}

	private String getNowSchoolYear(){
		return BaseCache.getNowSchoolTerm().getSchoolYear();
	}

	private void fillGenStuNoVO(List<GenerateStudentNoVO> genStuNOVOList){
		// One query, called with different third and fourth arguments, gives all four counts. Each
		// count comes back in the newStudentNum field of the map entry, so getNum reads that field
		// for all four.
		String schoolYear=getNowSchoolYear();
		List<Long> majorIdList = genStuNOVOList.stream().map(GenerateStudentNoVO::getMajorId).collect(Collectors.toList());
		Map<Long, GenerateStudentNoVO> newStuNumMap = baseMapper.selectNewStuNum(majorIdList, schoolYear, null, "0");
		Map<Long, GenerateStudentNoVO> noReportNumMap = baseMapper.selectNewStuNum(majorIdList, schoolYear, "0", "0");
		Map<Long, GenerateStudentNoVO> reportNumMap = baseMapper.selectNewStuNum(majorIdList, schoolYear, "1", "0");
		Map<Long, GenerateStudentNoVO> noStuNoMap = baseMapper.selectNewStuNum(majorIdList, schoolYear, null, "1");
		Long majorId;
		for(GenerateStudentNoVO vo:genStuNOVOList){
			majorId=vo.getMajorId();
			vo.setNewStudentNum(getNum(majorId,newStuNumMap));
			vo.setNoReportNum(getNum(majorId,noReportNumMap));
			vo.setReportNum(getNum(majorId,reportNumMap));
			vo.setNoStudentNoNum(getNum(majorId,noStuNoMap));
		}
	}

	private Integer getNum(Long majorId,Map<Long, GenerateStudentNoVO> map){

		// A major absent from the map counts as 0; the map itself is read directly, so it must not
		// be null.
		GenerateStudentNoVO temp = map.get(majorId);
		return Objects.isNull(temp)?0:temp.getNewStudentNum();
	}

	/**
	 * 获取序号最大值
	 * @param serialRange 序号范围
	 * @param dataMap 参数
	 * @return
	 */
	private String queryMaxNumOrder(String serialRange,Map<String, Object> dataMap){

		String result;
		String length = String.valueOf(dataMap.get("numOrderLength"));
		// The configured length is negated by prefixing "-": a value of "4" becomes -4. A missing
		// parameter gives "-null", which throws NumberFormatException.
		Integer integer =Integer.parseInt("-"+length);

		// Switching on a String throws NullPointerException if serialRange is null. "02", "03" and
		// "04" scope the lookup by department, major and class id; any other value passes no scope
		// id.
		switch (serialRange){
			case "02":
				Dept dept = (Dept) dataMap.get("dept");
				result = baseMapper.selectMaxNumOrder(integer, serialRange,getNowSchoolYear(),dept.getId().toString());
				break;
			case "03":
				Major major=(Major)dataMap.get("major");
				result=baseMapper.selectMaxNumOrder(integer, serialRange,getNowSchoolYear(),major.getId().toString());
				break;
			case "04":
				com.drarara.basedata.entity.Class cls=(com.drarara.basedata.entity.Class)dataMap.get("class");
				result=baseMapper.selectMaxNumOrder(integer, serialRange,getNowSchoolYear(),cls.getId().toString());
				break;
			default:
				result=baseMapper.selectMaxNumOrder(integer, serialRange,getNowSchoolYear(),null);
				break;
		}
		// No stored maximum gives "0", so numbering starts at 1.
		return Objects.isNull(result)?"0":result;
	}
}
