/*
 * Checks each row of a class-assignment Excel import against lookups built once per import, then
 * hands the accepted rows to the divide-class service. The constructor calls afterInit, which
 * builds name-to-id maps for departments, majors and current-year classes, the tenant's existing
 * student numbers, and the students who may be placed this school year. verifyHandler tests a row
 * against these maps, records its candidate and student numbers as it goes, and fills in the class
 * id. saveDataBase passes the valid rows and the placeable-student map to the service. Because the
 * duplicate sets grow row by row, the first occurrence of a number passes and later ones are
 * flagged.
 */
package com.drarara.newstudent.excel.listener;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.IMajorClient;
import com.drarara.newstudent.excel.template.DivideClassTemplate;
import com.drarara.newstudent.service.IDivideClassService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;

/**
 * 班级专业导入监听器
 */
public class DivideClassTemplateReadListener extends ExcelTemplateReadListenerV1<DivideClassTemplate> {

	/**
	 * Department name to id. Filled only when the department list is non-empty.
	 */
	private Map<String,Long> deptNIMap;
	private Map<Long,String> deptINMap;
	/**
	 * Keys are "deptName_majorName", so the same major name under two departments gives two
	 * separate entries.
	 */
	private Map<String,Long> majorNIMap;
	private Map<Long,String> majorINMap;
	/**
	 * Keys are the major key plus "_", the current school year and the class name, e.g.
	 * "Science_Physics_" + "2024" + "1" gives "Science_Physics_20241".
	 */
	private Map<String,Long> classNIMap;
	/**
	 * Candidate number to student, limited to students who can be placed in a class in the current
	 * school year.
	 */
	private Map<String,Student> canStuMap;
	/**
	 * Candidate numbers already seen in this file. It starts empty for each import.
	 */
	private final Set<String> candidateNoSet = new HashSet<>();
	/**
	 * Starts with every existing student number of the tenant and gains each imported row's
	 * non-blank student number.
	 */
	private Set<String> studentNoSet;
	private final IDivideClassService divideClassService;
	private final IMajorClient majorClient;
	/**
	 * 当前学年
	 */
	private final String currentGrade;

	public DivideClassTemplateReadListener(BladeUser user, IDivideClassService divideClassService, IMajorClient majorClient) {
		super(user);
		this.divideClassService = divideClassService;
		this.majorClient = majorClient;
		// Read once here, so every class key and lookup uses the school year current at
		// construction.
		this.currentGrade = BaseCache.getNowSchoolTerm().getSchoolYear();
		// Runs last, after the services and currentGrade are assigned, because afterInit uses all
		// of them.
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		return "divide:class";
	}

	/**
	 * 做一些初始化动作
	 */
	@Override
	public void afterInit() {
		// 初始化院系信息
		List<Dept> deptList = SysCache.getDeptList("1");
		if (CollUtil.isNotEmpty(deptList)) {
			this.deptNIMap = new HashMap<>(deptList.size());
			this.deptINMap = new HashMap<>(deptList.size());
			deptList.forEach(dept -> {
				// 部门名称
				this.deptNIMap.put(dept.getDeptName(),dept.getId());
				// 部门id
				this.deptINMap.put(dept.getId(),dept.getDeptName());
			});
			deptList.clear();
		}

		// 初始化专业信息
		List<Major> majorList = this.majorClient.getMajorListByTenantId(super.user.getTenantId()).getData();
		if (CollUtil.isNotEmpty(majorList)) {
			this.majorINMap = new HashMap<>(majorList.size());
			this.majorNIMap = new HashMap<>(majorList.size());
			majorList.forEach(major -> {
				// Needs deptINMap from the block above, so the department block must run first.
				String majorName = this.deptINMap.get(major.getDeptId()) + "_" + major.getMajorName();
				// 专业名称
				this.majorNIMap.put(majorName, major.getId());
				// 专业id
				this.majorINMap.put(major.getId(), majorName);
			});
			majorList.clear();
		}

		// 初始化班级信息
		List<com.drarara.basedata.entity.Class> classList = this.divideClassService.queryClassList(this.currentGrade, super.user.getTenantId());
		// Created before the emptiness check, so a year with no classes leaves an empty map and
		// every row fails the class check.
		this.classNIMap = new HashMap<>();
		if (CollUtil.isNotEmpty(classList)) {
			this.classNIMap = new HashMap<>(classList.size());
			classList.forEach(cls -> {
				// Built from the major key so it matches the string verifyHandler assembles from
				// the department, major and class columns.
				String className = this.majorINMap.get(cls.getMajorId()) + "_" + this.currentGrade + cls.getClassName();
				this.classNIMap.put(className,cls.getId());
			});
			classList.clear();
		}

		// 初始化缓存信息
		Map<String, Long> allStudentNoAndId = BaseCache.getAllStudentNoAndId(super.user.getTenantId());
		// Wraps the keys in a new HashSet so adding imported numbers does not write back into the
		// cached map.
		this.studentNoSet = new HashSet<>(allStudentNoAndId.keySet());

		// 得到当前学年可以导入班级名单的学生
		this.canStuMap = this.divideClassService.getStudentMap(this.currentGrade, super.user.getTenantId());
	}

	@Override
	public void importEnd() {
	}

	@Override
	public boolean saveDataBase(List<DivideClassTemplate> successList, BladeUser user) {
		// canStuMap is passed along so the service can resolve each candidate number to its
		// student.
		return this.divideClassService.importExcel(successList, user, this.canStuMap);
	}

	@Override
	public boolean verifyHandler(DivideClassTemplate entity) {
		// No check returns early. Every failing check appends its message, so one row can report
		// several errors.
		boolean result = true;
		if (StrUtil.isBlank(entity.getCandidateNo())) {
			this.setErrorMessage(entity, "[考生号]不能为空;");
			result = false;
		}
		if (StrUtil.isBlank(entity.getDeptName())) {
			this.setErrorMessage(entity, "[院系]不能为空;");
			result = false;
		}
		if (StrUtil.isBlank(entity.getMajorName())) {
			this.setErrorMessage(entity, "[专业]不能为空;");
			result = false;
		}
		if (StrUtil.isBlank(entity.getClassName())) {
			this.setErrorMessage(entity, "[班级]不能为空;");
			result = false;
		}
		// 学号去重
		if (this.studentNoSet.contains(entity.getStudentNo())) {
			this.setErrorMessage(entity, "[学号]重复;");
			result = false;
		}
		// excel里的考生号去重
		if (this.candidateNoSet.contains(entity.getCandidateNo())) {
			this.setErrorMessage(entity, "excel中[考生号]重复;");
			result = false;
		}
		// 判断是否在缓存中存在,且在当前学年
		if (!this.canStuMap.containsKey(entity.getCandidateNo())) {
			this.setErrorMessage(entity, "[考生号]不存在;");
			result = false;
		}
		// A blank name is accepted. A filled name must exactly equal the stored name, and it is
		// only compared when the candidate exists.
		if (StrUtil.isNotBlank(entity.getStudentName())) {
			Student student = this.canStuMap.get(entity.getCandidateNo());
			if (student != null && !Objects.equals(student.getStudentName(),entity.getStudentName())) {
				this.setErrorMessage(entity, "[姓名]填写错误;");
				result = false;
			}
		}
		if (!this.deptNIMap.containsKey(entity.getDeptName())) {
			this.setErrorMessage(entity, "[院系]错误;");
			result = false;
		}
		String majorName = entity.getDeptName() + "_" + entity.getMajorName();
		if (!this.majorNIMap.containsKey(majorName)) {
			this.setErrorMessage(entity, "[专业]错误;");
			result = false;
		}
		// Uses the same format as the keys of classNIMap. An entity without a match keeps no class
		// id.
		String className = majorName + "_" + this.currentGrade + entity.getClassName();
		if (!this.classNIMap.containsKey(className)) {
			this.setErrorMessage(entity, "[班级]错误;");
			result = false;
		} else {
			// 设置班级id
			Long classId = this.classNIMap.get(className);
			entity.setClassId(classId);
		}
		// 入set检查excel内部重复
		this.candidateNoSet.add(entity.getCandidateNo());
		// 学号去重,如果学号不为空
		if (StrUtil.isNotBlank(entity.getStudentNo())) {
			this.studentNoSet.add(entity.getStudentNo());
		}
		return result;
	}
}
