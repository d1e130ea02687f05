/*
 * Validates rows of a class-assignment Excel import and passes the accepted rows to
 * IDivideClassService. Construction reads the current school year, then afterInit builds lookups
 * from department names, composite major names and composite class names to ids, plus a map from
 * candidate number to Student. verifyHandler checks each row against those lookups and against the
 * numbers seen in earlier rows, attaching the class id on a match. saveDataBase then hands the
 * accepted rows and the student map to the service, so afterInit must have run before any row is
 * verified.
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
 * 分班模板导入
 *
 */
public class DivideClassTemplateReadListener extends ExcelTemplateReadListenerV1<DivideClassTemplate> {

	/**
	 * NI maps go from name to id and IN maps from id to name; major and class names are composite
	 * keys built in afterInit.
	 */
	private Map<String, Long> deptNIMap;
	private Map<Long, String> deptINMap;
	private Map<String, Long> majorNIMap;
	private Map<Long, String> majorINMap;
	private Map<String, Long> classNIMap;
	/**
	 * Candidate number to Student for the current grade and tenant, used both to validate rows and
	 * when saving.
	 */
	private Map<String, Student> canStuMap;
	/**
	 * Numbers from rows already verified in this import, so a repeated number is flagged from its
	 * second occurrence on.
	 */
	private final Set<String> candidateNoSet = new HashSet<>();
	private final Set<String> studentNoSet = new HashSet<>();

	private final IDivideClassService divideClassService;

	private final IMajorClient majorClient;

	/**
	 * School year of the current term, which prefixes class names inside class keys.
	 */
	private final String currentGrade;

	public DivideClassTemplateReadListener(BladeUser user, IDivideClassService divideClassService, IMajorClient majorClient) {
		super(user);
		this.divideClassService = divideClassService;
		this.majorClient = majorClient;
		this.currentGrade = BaseCache.getNowSchoolTerm().getSchoolYear();
		// Called last because afterInit reads majorClient, divideClassService and currentGrade,
		// which are set just above.
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		return "divide:class";
	}

	@Override
	public void afterInit() {
		List<Dept> deptList = SysCache.getDeptList("1");
		if (CollUtil.isNotEmpty(deptList)) {
			deptNIMap = new HashMap<>(deptList.size());
			deptINMap = new HashMap<>(deptList.size());
			deptList.forEach(dept -> {
				deptNIMap.put(dept.getDeptName(), dept.getId());
				deptINMap.put(dept.getId(), dept.getDeptName());
			});
			deptList.clear();
		}

		List<Major> majorList = majorClient.getMajorListByTenantId(user.getTenantId()).getData();
		if (CollUtil.isNotEmpty(majorList)) {
			majorINMap = new HashMap<>(majorList.size());
			majorNIMap = new HashMap<>(majorList.size());
			majorList.forEach(major -> {
				// Major key is department name, underscore, major name, e.g. department "A" and
				// major "B" give "A_B".
				String majorName = deptINMap.get(major.getDeptId()) + "_" + major.getMajorName();
				majorNIMap.put(majorName, major.getId());
				majorINMap.put(major.getId(), majorName);
			});
			majorList.clear();
		}

		List<com.drarara.basedata.entity.Class> classList = divideClassService.queryClassList(currentGrade, user.getTenantId());
		classNIMap = new HashMap<>();
		if (CollUtil.isNotEmpty(classList)){
			classList.forEach(cls -> {
				// Class key extends the major key, e.g. major key "A_B", grade "Y" and class "1"
				// give "A_B_Y1".
				String className = majorINMap.get(cls.getMajorId()) + "_" + currentGrade + cls.getClassName();
				classNIMap.put(className, cls.getId());
			});
			classList.clear();
		}

		canStuMap = divideClassService.getStudentMap(currentGrade, user.getTenantId());
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<DivideClassTemplate> successList, BladeUser user) {
		// Hands over the candidate lookup built in afterInit along with the accepted rows.
		return divideClassService.importExcel(successList, user, canStuMap);
	}


	@Override
	public boolean verifyHandler(DivideClassTemplate entity) {
		// No check returns early, so every problem in a row is appended to its error message.
		boolean result = true;

		if (StrUtil.isBlank(entity.getCandidateNo())) {
			setErrorMessage(entity, "[考生号]不能为空;");
			result = false;
		}
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]不能为空;");
			result = false;
		}

		if (StrUtil.isBlank(entity.getDeptName())) {
			setErrorMessage(entity, "[院系]不能为空;");
			result = false;
		}
		if (StrUtil.isBlank(entity.getMajorName())) {
			setErrorMessage(entity, "[专业]不能为空;");
			result = false;
		}
		if (StrUtil.isBlank(entity.getClassName())) {
			setErrorMessage(entity, "[班级]不能为空;");
			result = false;
		}

		if (studentNoSet.contains(entity.getStudentNo())) {
			setErrorMessage(entity, "excel中[学号]重复;");
			result = false;
		}

		if (candidateNoSet.contains(entity.getCandidateNo())) {
			setErrorMessage(entity, "excel中[考生号]重复;");
			result = false;
		}


		// The candidate must belong to the current grade and tenant as loaded in afterInit.
		if (!canStuMap.containsKey(entity.getCandidateNo())) {
			setErrorMessage(entity, "[考生号]不存在;");
			result = false;
		}

		if (StrUtil.isNotBlank(entity.getStudentName())) {
			Student student = canStuMap.get(entity.getCandidateNo());
			// The name is compared only when one is filled in; a missing student is already
			// reported by the check above.
			if (student != null && !Objects.equals(student.getStudentName(), entity.getStudentName())) {
				setErrorMessage(entity, "[姓名]填写错误;");
				result = false;
			}
		}

		if (!deptNIMap.containsKey(entity.getDeptName())) {
			setErrorMessage(entity, "[院系]错误;");
			result = false;
		}

		// 院系名称_专业名称
		String majorName = entity.getDeptName() + "_" + entity.getMajorName();
		// The key has the same format as in afterInit, so a major only matches under its own
		// department.
		if (!majorNIMap.containsKey(majorName)) {
			setErrorMessage(entity, "[专业]错误;");
			result = false;
		}

		// 院系名称_专业名称_年级班级名称
		String className = majorName + "_" + currentGrade + entity.getClassName();
		if (!classNIMap.containsKey(className)) {
			setErrorMessage(entity, "[班级]错误;");
			result = false;
		} else {
			Long classId = classNIMap.get(className);
			// Stores the resolved class id on the row for use when saving.
			entity.setClassId(classId);
		}

		// Recorded even when the row failed, so a later row reusing these numbers is still
		// reported as a duplicate.
		candidateNoSet.add(entity.getCandidateNo());
		studentNoSet.add(entity.getStudentNo());
		return result;
	}
}
