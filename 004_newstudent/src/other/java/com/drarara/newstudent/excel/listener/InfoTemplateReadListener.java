/*
 * Validates each row of a new-student info sheet and hands the rows that pass to the info service
 * for saving. afterInit runs from the constructor. It gathers the dictionary tables, the caller's
 * department, major, class and batch tables, and existing candidate numbers into mapData.
 * verifyHandler checks one row per call, records every failure through setErrorMessage, and fills
 * the import sets as it goes. Those sets carry state from row to row, so one listener instance
 * must read the whole sheet. saveDataBase then passes the successful rows and mapData to
 * importExcel.
 */
package com.drarara.newstudent.excel.listener;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.util.ConvertIdCardxUtil;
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

public class InfoTemplateReadListener extends ExcelTemplateReadListenerV1<InfoTemplate> {

	private IInfoService infoService;
	private Map<String, String> sexMap;
	private Map<String, String> politicsCodeMap;
	private Map<String, String> nationMap;
	private Map<String, String> trainingLevelMap;
	private Map<String, String> educationalSystemMap;
	private Map<String, String> studentTypeMap;
	private Map<String, String> candidateTypeMap;
	private Map<String, String> idTypeMap;
	private Map<String, String> subjectCategoryMap;


	/**
	 * Caller-supplied lookup tables whose keys are underscore-joined names, dept_major or
	 * dept_major_class, built the same way in verifyHandler.
	 */
	private Map<String, String> deptMajorNameMap;
	private Map<String, String> majorLevelMap;
	private Map<String, String> classIdGradeMap;
	private Map<String, String> deptMajorClassNameMap;
	private Map<String, String> batchNameMap;


	//数据库已存在的身份证号
	private Set<String> idCardDbSet;
	/**
	 * Only the keys matter here; each value is an empty string. The map reaches the service
	 * through mapData.
	 */
	private Map<String, String> candidateNoDbMap;
	private Set<String> studentNoDbSet;
	private Set<String> noticeNoDbSet;

	//导入的时候出现重复
	private Set<String> idCardImportSet;
	/**
	 * Values already seen in this import. They persist across verifyHandler calls and are never
	 * reset.
	 */
	private Set<String> candidateNoImportSet;
	private Set<String> studentNoImportSet;
	private Set<String> noticeNoImportSet;
	//学号必填
	private Boolean reqStuNo;

	/**
	 * Every table the service receives when saving, built once in afterInit and passed unchanged
	 * by saveDataBase.
	 */
	Map<String, Map<String, String>> mapData;

	// 传入初始化好的基础数据
	public InfoTemplateReadListener(BladeUser user, IInfoService infoService,Boolean reqStuNo, Map<String, Map<String, String>> map) {
		super(user);
		this.infoService = infoService;
		this.deptMajorNameMap = map.get("deptMajorNameMap");
		this.majorLevelMap = map.get("majorLevelMap");
		this.deptMajorClassNameMap = map.get("deptMajorClassNameMap") ;
		this.batchNameMap = map.get("batchNameMap");
		this.classIdGradeMap = map.get("classIdGradeMap");
		this.reqStuNo = reqStuNo;
		// This must run after the caller's maps are assigned, because afterInit copies them into
		// mapData. majorLevelMap is not copied and is used only in verifyHandler.
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// Scopes the base listener's Redis keys by the importing user's id.
		return "newstudent:info:" + user.getUserId();
	}

	@Override
	public void afterInit() {
		idCardDbSet = new HashSet<>();
		candidateNoDbMap = new HashMap<>();
		idCardImportSet = new HashSet<>();
		candidateNoImportSet = new HashSet<>();
		studentNoDbSet = new HashSet<>();
		studentNoImportSet = new HashSet<>();
		noticeNoDbSet = new HashSet<>();
		noticeNoImportSet = new HashSet<>();
		mapData = new HashMap<>();
		// Existing records are loaded for the user's tenant. A null or empty result leaves every
		// database set empty.
		List<InfoVO> infoList = infoService.getAllNo(user.getTenantId());
		if (infoList != null && infoList.size() > 0) {
			infoList.forEach(info -> {
				if (info != null) {
					// 把存在信息里的身份证放到集合里
					idCardDbSet.add(info.getIdCard());
					candidateNoDbMap.put(info.getCandidateNo(),"");
					studentNoDbSet.add(info.getStudentNo());
					noticeNoDbSet.add(info.getNoticeNo());
				}
			});
			infoList.clear();
		}
		// Dictionary tables keyed by the text the sheet holds. verifyHandler tests containsKey
		// with the raw cell value, and the level comparison uses the mapped value.
		sexMap = DictCache.getValueKeyMap("sex");
		politicsCodeMap = DictCache.getValueKeyMap("politics_code");
		nationMap = DictCache.getValueKeyMap("nation");
		trainingLevelMap = DictCache.getValueKeyMap("training_level");
		educationalSystemMap = DictCache.getValueKeyMap("system");
		studentTypeMap = DictCache.getValueKeyMap("student_type");
		candidateTypeMap = DictCache.getValueKeyMap("candidate_type");
		idTypeMap = DictCache.getValueKeyMap("certificate_type");
		subjectCategoryMap = DictCache.getValueKeyMap("subject_category");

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
		mapData.put("candidateNoDbMap",candidateNoDbMap);
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<InfoTemplate> successList, BladeUser user) {
		return infoService.importExcel(successList, user, mapData);
	}

	@Override
	public boolean verifyHandler(InfoTemplate entity) {
		// Every check runs even after an earlier one fails, so a row collects all its messages.
		// The result is true only when no check failed.
		boolean isSuccess = true;
		//考生号
		if (StrUtil.isBlank(entity.getCandidateNo())) {
			setErrorMessage(entity, "[" + "考生号" + "]" + "不能为空;");
			isSuccess = false;
		}
		// Student number is required only when the caller passed reqStuNo as true.
		if (reqStuNo && StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[" + "学号" + "]" + "不能为空;");
			isSuccess = false;
		}
		//通知书号
		if (StrUtil.isBlank(entity.getNoticeNo())) {
			setErrorMessage(entity, "[" + "录取通知书号" + "]" + "不能为空;");
			isSuccess = false;
		}
		// Candidate numbers shorter than eight characters are rejected: 1234567 (seven) fails and
		// 12345678 passes. A blank value was already reported above and is skipped here.
		if (StrUtil.isNotBlank(entity.getCandidateNo()) &&  entity.getCandidateNo().length() < 8) {
			setErrorMessage(entity, "[" + "考生号" + "]" + "不合法;");
			isSuccess = false;
		}

		//姓名
		if (StrUtil.isBlank(entity.getStudentName())) {
			setErrorMessage(entity, "[" + "姓名" + "]" + "不能为空;");
			isSuccess = false;
		}
		//性别
		if (StrUtil.isBlank(entity.getSex())) {
			setErrorMessage(entity, "[" + "性别" + "]" + "不能为空;");
			isSuccess = false;
		}
		//出生日期
		if (StrUtil.isBlank(entity.getBirthday())) {
			setErrorMessage(entity, "[" + "出生日期" + "]" + "不能为空;");
			isSuccess = false;
		}
		//证件类型
		if (StrUtil.isBlank(entity.getIdType())) {
			setErrorMessage(entity, "[" + "证件类型" + "]" + "不能为空;");
			isSuccess = false;
		}
		//证件号码
		if (StrUtil.isBlank(entity.getIdCard())) {
			setErrorMessage(entity, "[" + "证件号码" + "]" + "不能为空;");
			isSuccess = false;
		}
		//院系
		if (StrUtil.isBlank(entity.getDeptName())) {
			setErrorMessage(entity, "[" + "院系" + "]" + "不能为空;");
			isSuccess = false;
		}
		//专业
		if (StrUtil.isBlank(entity.getMajorName())) {
			setErrorMessage(entity, "[" + "专业" + "]" + "不能为空;");
			isSuccess = false;
		}
		// 性别 字典值
		if (StrUtil.isNotBlank(entity.getSex()) && !sexMap.containsKey(entity.getSex())) {
			setErrorMessage(entity, "[" + "性别" + "]" + "验证不通过;");
			isSuccess = false;
		}
		//出生日期  日期格式
		if (StrUtil.isNotBlank(entity.getBirthday()) && !ValidAndConvertUtils.validDateString(entity.getBirthday())) {
			setErrorMessage(entity, "[" + "出生日期" + "]" + "验证不通过;");
			isSuccess = false;
		}

		//政治面貌 政治面貌编码  字典值
		if (StrUtil.isNotBlank(entity.getPoliticsCode()) && !politicsCodeMap.containsKey(entity.getPoliticsCode())) {
			setErrorMessage(entity, "[" + "政治面貌" + "]" + "验证不通过;");
			isSuccess = false;
		}
		//民族 民族编码  字典值
		if (StrUtil.isNotBlank(entity.getNation()) && !nationMap.containsKey(entity.getNation())) {
			setErrorMessage(entity, "[" + "民族" + "]" + "验证不通过;");
			isSuccess = false;
		}
		//培养层次 培养层次编码  字典值
		if (StrUtil.isNotBlank(entity.getTrainingLevel()) && !trainingLevelMap.containsKey(entity.getTrainingLevel())) {
			setErrorMessage(entity, "[" + "培养层次" + "]" + "验证不通过;");
			isSuccess = false;
		}
		//学制 学制编码  字典值
		if (StrUtil.isNotBlank(entity.getEducationalSystem()) && !educationalSystemMap.containsKey(entity.getEducationalSystem())) {
			setErrorMessage(entity, "[" + "学制" + "]" + "验证不通过;");
			isSuccess = false;
		}
		//学生类别_code  学生类别编码  字典值
		if (StrUtil.isNotBlank(entity.getStudentType()) && !studentTypeMap.containsKey(entity.getStudentType())) {
			setErrorMessage(entity, "[" + "学生类别" + "]" + "验证不通过;");
			isSuccess = false;
		}
		//考生类别  考生类别编码  字典值
		if (StrUtil.isNotBlank(entity.getCandidateType()) && !candidateTypeMap.containsKey(entity.getCandidateType())) {
			setErrorMessage(entity, "[" + "考生类别" + "]" + "验证不通过;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getIdType()) && !idTypeMap.containsKey(entity.getIdType())) {
			setErrorMessage(entity, "[" + "证件类型" + "]" + "验证不通过;");
			isSuccess = false;
		}
		// The ID checksum applies only when the ID type cell is exactly 居民身份证; other types accept
		// any non-blank number. A valid number is replaced by the result of
		// ConvertIdCardxUtil.upperCaseX before the duplicate check below reads it, so that check
		// sees the converted form.
		if ("居民身份证".equals(entity.getIdType()) && StrUtil.isNotBlank(entity.getIdCard())) {
			if (!IdcardUtil.isValidCard(entity.getIdCard())) {
				setErrorMessage(entity, "[" + "身份证号" + "]" + "验证不通过;");
				isSuccess = false;
			} else {
				entity.setIdCard(ConvertIdCardxUtil.upperCaseX(entity.getIdCard()));
			}
		}
		//科类 科类编码  字典值
		if (StrUtil.isNotBlank(entity.getSubjectCategory()) && !subjectCategoryMap.containsKey(entity.getSubjectCategory())) {
			setErrorMessage(entity, "[" + "科类" + "]" + "验证不通过;");
			isSuccess = false;
		}

		//批次 批次名称
		if (StrUtil.isNotBlank(entity.getBatchName())) {
			if (MapUtil.isEmpty(batchNameMap)) {
				setErrorMessage(entity, "[批次设置]" + "未获取到有效批次，请检查批次设置；");
				isSuccess = false;
			} else {
				if (!batchNameMap.containsKey(entity.getBatchName())) {
					setErrorMessage(entity, "[" + "批次" + "]" + "验证不通过;");
					isSuccess = false;
				}
			}
		}
		//成绩
		if (StrUtil.isNotBlank(entity.getCountScore()) && !NumberUtil.isNumber(entity.getCountScore())) {
			setErrorMessage(entity, "[" + "成绩" + "]" + "只能为数字类型;");
			isSuccess = false;
		}


		//院系 专业 班级
		if (StrUtil.isNotBlank(entity.getDeptName()) && StrUtil.isNotBlank(entity.getMajorName())) {
			// With no class, the dept_major pair must exist. If the major has a level, it must
			// also equal the value mapped from the student's training level cell. Example: a major
			// with level L and a blank training level gives stuLevel null, so the row fails.
			if (StrUtil.isBlank(entity.getClassName())) {
				String deptMajorName = entity.getDeptName() + "_" + entity.getMajorName();
				// 判断院系-专业是否匹配
				if (!deptMajorNameMap.containsKey(deptMajorName)) {
					setErrorMessage(entity, "[" + "院系专业" + "]" + "不匹配;");
					isSuccess = false;
				} else {
					String majorLevel = majorLevelMap.get(deptMajorName);
					String stuLevel = trainingLevelMap.get(entity.getTrainingLevel());
					// 专业设置了培养层次时需与学生培养层次一致
					if (StrUtil.isNotBlank(majorLevel) && !majorLevel.equals(stuLevel)) {
						setErrorMessage(entity, "[" + "培养层次" + "]" + "专业培养层次和学生培养层次不符;");
						isSuccess = false;
					}
				}
			} else {
				// With a class, only the dept_major_class triple is checked, and the major's level
				// is never compared.
				String deptMajorClassName = entity.getDeptName() + "_" + entity.getMajorName() + "_" + entity.getClassName();
				if (CollUtil.isEmpty(deptMajorClassNameMap)) {
					setErrorMessage(entity, "系统中班级信息为空;");
					isSuccess = false;
				} else {
					//判断院系-专业-班级是否匹配
					if (!deptMajorClassNameMap.containsKey(deptMajorClassName)) {
						setErrorMessage(entity, "[" + "院系专业班级" + "]" + "不匹配;");
						isSuccess = false;
					}
				}

			}
		}

		//入学日期 日期格式
		if (StrUtil.isNotBlank(entity.getEnrollmentDate()) && !ValidAndConvertUtils.validDateString(entity.getEnrollmentDate())) {
			setErrorMessage(entity, "[" + "入学日期" + "]" + "验证不通过;");
			isSuccess = false;
		}

		// In-sheet duplicate checks. Each value is added after testing, even on rows that already
		// failed. So the first occurrence passes and every later one is flagged: if the second and
		// fifth rows share a candidate number, only the fifth is flagged.
		String candidateNo = entity.getCandidateNo();
		String idNo = entity.getIdCard();
		String studentNo = entity.getStudentNo();
		String noticeNo = entity.getNoticeNo();
		if (StrUtil.isNotBlank(candidateNo)) {
			// 如果导入数据有重复的考生号
			if (candidateNoImportSet.contains(candidateNo)) {
				setErrorMessage(entity, "[" + "考生号" + "]" + "导入数据出现重复;");
				isSuccess = false;
			}
			candidateNoImportSet.add(candidateNo);
		}
		if (StrUtil.isNotBlank(idNo)) {
			if (idCardImportSet.contains(idNo)) {
				setErrorMessage(entity, "[" + "证件号码" + "]" + "导入数据出现重复;");
				isSuccess = false;
			}
			idCardImportSet.add(idNo);
		}
		if (StrUtil.isNotBlank(studentNo)) {
			if (studentNoImportSet.contains(studentNo)) {
				setErrorMessage(entity, "[" + "学号" + "]" + "导入数据出现重复;");
				isSuccess = false;
			}
			studentNoImportSet.add(studentNo);
		}
		if (StrUtil.isNotBlank(noticeNo)) {
			if (noticeNoImportSet.contains(noticeNo)) {
				setErrorMessage(entity, "[" + "录取通知书号" + "]" + "导入数据出现重复;");
				isSuccess = false;
			}
			noticeNoImportSet.add(noticeNo);
		}

		return isSuccess;
	}
}
