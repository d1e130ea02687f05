/*
 * Checks each row of a student-info Excel import and hands the list passed to saveDataBase on for
 * storage. The constructor takes the department, major, class and batch lookup maps from the
 * caller, then calls afterInit. afterInit loads the tenant's existing candidate, ID, student and
 * notice numbers into sets and fetches the dictionary maps from DictCache. It then bundles every
 * map into mapData. verifyHandler runs once per row, adding error messages through setErrorMessage
 * and recording key numbers so that later repeats in the same file are flagged.
 */
package com.drarara.newstudent.excel.listener;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.newstudent.excel.template.InfoTemplate;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.vo.InfoVO;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;

/**
 * @ClassName : InfoTemplateReadListener
 * @Description :学生信息导入Excel解析监听
 */
public class InfoTemplateReadListener extends ExcelTemplateReadListenerV1<InfoTemplate> {

	private IInfoService infoService;
	// 基础码值验证
	private Map<String, String> sexMap;
	private Map<String, String> politicsCodeMap; //政治面貌
	private Map<String, String> nationMap; //民族
	private Map<String, String> trainingLevelMap;
	private Map<String, String> educationalSystemMap;
	private Map<String, String> studentTypeMap;
	private Map<String, String> candidateTypeMap;
	private Map<String, String> idTypeMap;
	private Map<String, String> subjectCategoryMap;
	/**
	 * Keys are "dept_major" strings. verifyHandler only tests whether a key is present and never
	 * reads the mapped value.
	 */
	private Map<String, String> deptMajorNameMap;
	private Map<String, String> classIdGradeMap;    //计算入学年需要
	/**
	 * Keys are "dept_major_class" strings, used when the row's class cell is filled.
	 */
	private Map<String, String> deptMajorClassNameMap;
	private Map<String, String> batchNameMap;
	
	/**
	 * The Db sets hold the numbers already stored for the tenant. The Import sets start empty and
	 * grow as rows are verified, so each value is compared against both the stored data and the
	 * earlier rows of this file.
	 */
	private Set<String> idCardDbSet;
	private Set<String> candidateNoDbSet;
	private Set<String> studentNoDbSet;
	private Set<String> noticeNoDbSet;
	
	private Set<String> idCardImportSet;
	private Set<String> candidateNoImportSet;
	private Set<String> studentNoImportSet;
	private Set<String> noticeNoImportSet;
	/**
	 * When true, a blank student number is a row error. When false, a blank student number is
	 * accepted, but a filled one is still checked for duplicates.
	 */
	private Boolean reqStuNo;

	/**
	 * All lookup maps, keyed by field name, passed to infoService.importExcel when rows are saved.
	 */
	Map<String,Map<String,String>> mapData;
	
	/**
	 * The four maps are read from the argument by fixed key names, and any missing key leaves its
	 * field null. afterInit must run after these assignments because it copies the fields into
	 * mapData.
	 */
	public InfoTemplateReadListener(BladeUser user, IInfoService infoService, Boolean reqStuNo, Map<String,Map<String,String>> map) {
		super(user);
		this.infoService = infoService;
		this.deptMajorNameMap = map.get("deptMajorNameMap");
		this.deptMajorClassNameMap = map.get("deptMajorClassNameMap");
		this.batchNameMap = map.get("batchNameMap");
		this.classIdGradeMap = map.get("classIdGradeMap");
		this.reqStuNo = reqStuNo;
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// Scopes the key by user id, so imports by different users get separate prefixes.
		return "newstudent:info:" + user.getUserId();
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void afterInit() {
		// 身份证号，考生号去重
		idCardDbSet = new HashSet<>();
		candidateNoDbSet = new HashSet<>();
		
		idCardImportSet = new HashSet<>();
		candidateNoImportSet = new HashSet<>();

		studentNoDbSet = new HashSet<>();
		studentNoImportSet = new HashSet<>();

		noticeNoDbSet = new HashSet<>();
		noticeNoImportSet = new HashSet<>();
		
		mapData = new HashMap<>();

		// A null or empty result leaves the Db sets empty, so no row is reported as already
		// existing. Null entries in the list are skipped.
		List<InfoVO> infoList = infoService.getAllNo(user.getTenantId());
		if (infoList != null && infoList.size() > 0) {
			infoList.forEach(info -> {
				if (info != null) {
					idCardDbSet.add(info.getIdCard());
					candidateNoDbSet.add(info.getCandidateNo());
					studentNoDbSet.add(info.getStudentNo());
					noticeNoDbSet.add(info.getNoticeNo());
				}
			});
			infoList.clear();
		}
		
		// 基础数据
		sexMap = DictCache.getValueKeyMap("sex");
		politicsCodeMap = DictCache.getValueKeyMap("politics_code");    // 政治面貌
		nationMap = DictCache.getValueKeyMap("nation");    // 民族
		trainingLevelMap = DictCache.getValueKeyMap("training_level");
		educationalSystemMap = DictCache.getValueKeyMap("system");
		studentTypeMap = DictCache.getValueKeyMap("student_type");
		candidateTypeMap = DictCache.getValueKeyMap("candidate_type");
		idTypeMap = DictCache.getValueKeyMap("certificate_type");
		subjectCategoryMap = DictCache.getValueKeyMap("subject_category");
		
		// These key names are the names under which infoService.importExcel receives each map.
		mapData.put("deptMajorNameMap",deptMajorNameMap);
		mapData.put("deptMajorClassNameMap",deptMajorClassNameMap);
		mapData.put("batchNameMap",batchNameMap);
		mapData.put("classIdGradeMap",classIdGradeMap);
		mapData.put("sexMap",sexMap);
		mapData.put("politicsCodeMap",politicsCodeMap);
		mapData.put("nationMap",nationMap);
		mapData.put("trainingLevelMap",trainingLevelMap);
		mapData.put("educationalSystemMap",educationalSystemMap);
		mapData.put("studentTypeMap",studentTypeMap);
		mapData.put("candidateTypeMap",candidateTypeMap);
		mapData.put("idTypeMap",idTypeMap);
		mapData.put("subjectCategoryMap",subjectCategoryMap);
	}

	@Override
	public void importEnd() {
	}

	@Override
	public boolean saveDataBase(List<InfoTemplate> successList, BladeUser user) {
		// Returns importExcel's result unchanged, passing along mapData so that stored values can
		// be resolved from the same maps used in validation.
		return infoService.importExcel(successList, user,mapData);
	}

	// 逐条验证基础码值
	@Override
	public boolean verifyHandler(InfoTemplate entity) {
		// No check returns early, so every failure on a row is recorded and one row can carry
		// several messages.
		boolean isSuccess = true;

		// 基本字段验证
		if (StrUtil.isBlank(entity.getCandidateNo())) {
			setErrorMessage(entity, "[考生号]不能为空;");
			isSuccess = false;
		}
		if(reqStuNo){
			if (StrUtil.isBlank(entity.getStudentNo())) {
				setErrorMessage(entity, "[学号]不能为空;");
				isSuccess = false;
			}
		}
		if (StrUtil.isBlank(entity.getNoticeNo())) {
			setErrorMessage(entity, "[录取通知书号]不能为空;");
			isSuccess = false;
		}
		// Only length is tested here. For example, "1234567" has 7 characters and fails, while any
		// value of 8 or more characters passes.
		if (StrUtil.isNotBlank(entity.getCandidateNo()) && (entity.getCandidateNo().length() < 8)) {
			setErrorMessage(entity, "[考生号]不合法;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getStudentName())) {
			setErrorMessage(entity, "[姓名]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getSex())) {
			setErrorMessage(entity, "[性别]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getBirthday())) {
			setErrorMessage(entity, "[出生日期]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getIdType())) {
			setErrorMessage(entity, "[证件类型]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getIdCard())) {
			setErrorMessage(entity, "[证件号码]不能为空;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getDeptName())) {
			setErrorMessage(entity, "[院系]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getMajorName())) {
			setErrorMessage(entity, "[专业]不能为空;");
			isSuccess = false;
		}
		// 手机号验证
		if (StrUtil.isNotBlank(entity.getPersonalTel()) && !Validator.isMobile(entity.getPersonalTel())) {
			setErrorMessage(entity, "[联系电话]验证不通过;");
			isSuccess = false;
		}
		// 验证码值
		if (StrUtil.isNotBlank(entity.getSex()) && !sexMap.containsKey(entity.getSex())) {
			setErrorMessage(entity, "[性别]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getBirthday()) && !ValidAndConvertUtils.validDateString(entity.getBirthday())) {
			setErrorMessage(entity, "[出生日期]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getPoliticsCode()) && !politicsCodeMap.containsKey(entity.getPoliticsCode())) {
			setErrorMessage(entity, "[政治面貌]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getNation()) && !nationMap.containsKey(entity.getNation())) {
			setErrorMessage(entity, "[民族]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getTrainingLevel()) && !trainingLevelMap.containsKey(entity.getTrainingLevel())) {
			setErrorMessage(entity, "[培养层次]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getEducationalSystem())
				&& !educationalSystemMap.containsKey(entity.getEducationalSystem())) {
			setErrorMessage(entity, "[学制]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getStudentType())
				&& !studentTypeMap.containsKey(entity.getStudentType())) {
			setErrorMessage(entity, "[学生类别]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getCandidateType())
				&& !candidateTypeMap.containsKey(entity.getCandidateType())) {
			setErrorMessage(entity, "[考生类别]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getIdType()) && !idTypeMap.containsKey(entity.getIdType())) {
			setErrorMessage(entity, "[证件类型]验证不通过;");
			isSuccess = false;
		}
		// 校验居民身份证
		if ("居民身份证".equals(entity.getIdType()) && StrUtil.isNotBlank(entity.getIdCard())
				&& !IdcardUtil.isValidCard(entity.getIdCard())) {
			setErrorMessage(entity, "[身份证号]验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getSubjectCategory())
				&& !subjectCategoryMap.containsKey(entity.getSubjectCategory())) {
			setErrorMessage(entity, "[科类]验证不通过;");
			isSuccess = false;
		}
		
		// Batch names are checked against the caller-supplied map, not DictCache.
		if (StrUtil.isNotBlank(entity.getBatchName())
				&& !batchNameMap.containsKey(entity.getBatchName())) {
			setErrorMessage(entity, "[批次]验证不通过;");
			isSuccess = false;
		}
		// Hutool's isNumber accepts numeric text such as "512.5". A blank score is allowed.
		if (StrUtil.isNotBlank(entity.getCountScore()) && !NumberUtil.isNumber(entity.getCountScore())) {
			setErrorMessage(entity, "[成绩]只能为数字类型;");
			isSuccess = false;
		}
		
		// A filled class cell selects the three-part key. For example, dept "A", major "B" and
		// class "C" give "A_B_C", checked in deptMajorClassNameMap. Without a class, "A_B" is
		// checked in deptMajorNameMap.
		if (StrUtil.isNotBlank(entity.getDeptName()) && StrUtil.isNotBlank(entity.getMajorName())) {
			if (StrUtil.isBlank(entity.getClassName())) {
				String deptMajorName = entity.getDeptName() + '_' + entity.getMajorName();
				if (!deptMajorNameMap.containsKey(deptMajorName)) {
					setErrorMessage(entity, "[院系专业]不匹配;");
					isSuccess = false;
				}
			} else {
				String deptMajorClassName = entity.getDeptName() + '_' + entity.getMajorName() + '_'
						+ entity.getClassName();
				if (!deptMajorClassNameMap.containsKey(deptMajorClassName)) {
					setErrorMessage(entity, "[院系专业班级]不匹配;");
					isSuccess = false;
				}
			}
		}
		
		// The enrollment date is optional, but a filled value must pass the same date-string check
		// as birthday.
		if (StrUtil.isNotBlank(entity.getEnrollmentDate()) && !ValidAndConvertUtils.validDateString(entity.getEnrollmentDate())) {
			setErrorMessage(entity, "[入学日期]验证不通过;");
			isSuccess = false;
		}

		// 存在性校验
		String candidateNo = entity.getCandidateNo();
		String idNo = entity.getIdCard();
		String studentNo = entity.getStudentNo();
		String noticeNo = entity.getNoticeNo();

		// Each number is added to its import set even when the row fails. If candidate number "X"
		// appears on two rows, the first passes this check and the second gets the duplicate
		// message.
		if (StrUtil.isNotBlank(candidateNo)) {
			// 查数据库中是否存在
			if (candidateNoDbSet.contains(candidateNo)) {
				setErrorMessage(entity, "[考生号]已存在系统中;");
				isSuccess = false;
			}
			// 查导入数据中是否已存在
			if (candidateNoImportSet.contains(candidateNo)) {
				setErrorMessage(entity, "[考生号]导入数据出现重复;");
				isSuccess = false;
			}
			candidateNoImportSet.add(candidateNo);
		}

		// The same database and in-file duplicate check applies to the ID number, whatever the ID
		// type.
		if (StrUtil.isNotBlank(idNo)) {
			// 查数据库中是否存在
			if (idCardDbSet.contains(idNo)) {
				setErrorMessage(entity, "[证件号码]已存在系统中;");
				isSuccess = false;
			}
			// 查导入数据中是否已存在
			if (idCardImportSet.contains(idNo)) {
				setErrorMessage(entity, "[证件号码]导入数据出现重复;");
				isSuccess = false;
			}
			idCardImportSet.add(idNo);
		}

		// Skipped when the student number is blank, which is allowed when reqStuNo is false.
		if (StrUtil.isNotBlank(studentNo)) {
			// 查数据库中是否存在
			if (studentNoDbSet.contains(studentNo)) {
				setErrorMessage(entity, "[学号]已存在系统中;");
				isSuccess = false;
			}
			// 查已存在的学号中是否存在
			if (studentNoImportSet.contains(studentNo)) {
				setErrorMessage(entity, "[学号]导入数据出现重复;");
				isSuccess = false;
			}
			studentNoImportSet.add(studentNo);
		}

		if (StrUtil.isNotBlank(noticeNo)) {
			// 查数据库中是否存在
			if (noticeNoDbSet.contains(noticeNo)) {
				setErrorMessage(entity, "[录取通知书号]已存在系统中;");
				isSuccess = false;
			}
			// 查导入数据中是否已存在
			if (noticeNoImportSet.contains(noticeNo)) {
				setErrorMessage(entity, "[录取通知书号]导入数据出现重复;");
				isSuccess = false;
			}
			noticeNoImportSet.add(noticeNo);
		}

		// False if any check above failed. The messages added through setErrorMessage stay on the
		// entity.
		return isSuccess;
	}
}
