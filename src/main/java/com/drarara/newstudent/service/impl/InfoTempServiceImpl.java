/*
 * Moves new-student rows from a staging table into the student records and the new-student info
 * table for one tenant. syncInfo first loads lookup data into instance fields: dictionary
 * value-to-key maps, department, major and class id maps, open batch names, and the candidate
 * numbers already in the info table. It then reads the tenant's unsynced staging rows. check
 * normalises and validates each row, writing a failure status and message back on any error. Each
 * passing row becomes a student DTO plus an info DTO, queued as an add or an update; queues go out
 * in chunks through the student client, the returned ids land on the info records, and the staging
 * rows are marked synced.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.dto.StudentDTOBatch;
import com.drarara.basedata.feign.IClassClient;
import com.drarara.basedata.feign.IMajorClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.util.ConvertIdCardxUtil;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.Batch;
import com.drarara.newstudent.entity.Info;
import com.drarara.newstudent.entity.InfoTemp;
import com.drarara.newstudent.mapper.InfoTempMapper;
import com.drarara.newstudent.service.IBatchService;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.service.IInfoTempService;
import com.drarara.newstudent.vo.InfoVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.util.SysUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 新生信息 服务实现类
 */
@Service
public class InfoTempServiceImpl extends ServiceImpl<InfoTempMapper, InfoTemp> implements IInfoTempService {

	@Autowired
	private IUserClient userClient;

	/**
	 * Info-table service: it supplies the existing candidate numbers and the origin-place fallback
	 * by candidate number, and it receives the saved or updated info records.
	 */
	@Autowired
	private IInfoService infoService;

	/**
	 * Supplies the department-major id map and the major training-level map.
	 */
	@Autowired
	private IMajorClient majorClient;

	/**
	 * Supplies the department-major-class id map and the class-to-grade map.
	 */
	@Autowired
	private IClassClient classClient;

	/**
	 * Supplies the unclosed batches whose names staging rows may reference.
	 */
	@Autowired
	private IBatchService batchService;

	/**
	 * Receives the student DTO chunks and returns the new or existing ids, keyed by student number
	 * or candidate number.
	 */
	@Autowired
	private IStudentClient studentClient;

	// 【信息表】考生号集合
	private Set<String> candidateNoDbSet;

	// 【校验重复】临时表中的学号集合
	private Set<String> studentNoRepeatSet;

	/**
	 * Candidate numbers already seen in the current run; a second row with the same number fails
	 * check.
	 */
	private Set<String> candidateNoRepeatset;

	/**
	 * Certificate numbers seen in the current run, compared after trimming and, for valid resident
	 * ID cards, after a trailing x is uppercased.
	 */
	private Set<String> idNoRepeatset;

	/**
	 * Admission notice numbers seen in the current run, used in the same way.
	 */
	private Set<String> noticeNoRepeatSet;

	// 民族
	private Map<String, String> nationMap;
	// 政治面貌
	private Map<String, String> politicsCodeMap;
	// 证件类型
	private Map<String, String> certificateTypeMap;
	// 生源地
	private Map<String, String> provinceMap;

	/**
	 * Maps a province-and-city display value to its stored code; both check and syncInfo try it
	 * before provinceMap.
	 */
	private Map<String, String> provinceCityMap;

	// 性别
	private Map<String, String> sexMap;

	// 学生类别
	private Map<String, String> studentTypeMap;

	// 培养层次
	private Map<String, String> trainingLevelMap;

	// 学制
	private Map<String, String> systemMap;

	// 考生类别
	private Map<String, String> candidateTypeMap;

	// 科类
	private Map<String, String> subjectCategoryMap;

	//学院专业
	private Map<String, String> deptMajorNameMap;

	/**
	 * Keyed like deptMajorNameMap, by department and major names joined with "_"; check compares
	 * its value with the student's training level key.
	 */
	private Map<String, String> majorLevelMap;

	//年级
	private Map<String, String> classIdGradeMap;

	//学院专业班级
	private Map<String, String> deptMajorClassNameMap;

	/**
	 * Batch name to batch id as a string, built from unclosed batches only; if two batches share a
	 * name, the later one in the list wins.
	 */
	private Map<String, String> batchNameMap;



	/**
	 * Runs one sync for the tenant and returns true once the loop finishes. Rows that fail check
	 * are left out of the queues and marked failed, while a failed remote batch call throws
	 * ServiceException out of the method. The fixed admin user is placed in the request before any
	 * lookup runs.
	 */
	@Override
	public synchronized boolean syncInfo(String tenantId) {
		// Duplicate tracking starts empty on every call, so rows synced in earlier runs are not
		// counted as duplicates. The remote maps start empty too, so a failed or empty reply
		// leaves no map of an earlier run or tenant. Runs take turns, as they share these fields.
		studentNoRepeatSet = new HashSet<>();
		candidateNoRepeatset = new HashSet<>();
		idNoRepeatset = new HashSet<>();
		candidateNoDbSet = new HashSet<>();
		noticeNoRepeatSet = new HashSet<>();
		deptMajorNameMap = new HashMap<>();
		majorLevelMap = new HashMap<>();
		deptMajorClassNameMap = new HashMap<>();
		classIdGradeMap = new HashMap<>();
		// The admin user carries the tenant plus fixed user, department and role ids; it is sent
		// with every student batch and stamped as creator or updater on info records.
		BladeUser admin = new BladeUser();
		admin.setTenantId(tenantId);
		admin.setUserId(UserAdminConstant.USER_ID);
		admin.setDeptId("1242047750258851841");
		admin.setRoleId("1236918826210193410");

		// 放入当前线程
		SysUtil.addUserInRequest(admin);

		// 获取新生信息表中的考生号
		List<InfoVO> infoList =infoService.getAllNo(tenantId);
		// Only candidate numbers are kept; null entries are skipped, and the list is cleared once
		// copied.
		if (infoList!=null && infoList.size()>0){
			infoList.forEach(info->{
				if (info!=null){
					candidateNoDbSet.add(info.getCandidateNo());
				}
			});
			infoList.clear();
		}

		// 获取【学院-专业】-专业id的map
		R<Map<String, String>> deptMajorListR = majorClient.getDeptMajorNameMap();
		// Each remote map is replaced only on a successful, non-empty reply. Otherwise it stays
		// empty.
		if (deptMajorListR.isSuccess()&&deptMajorListR.getData()!=null&&deptMajorListR.getData().size()>0){
			deptMajorNameMap = deptMajorListR.getData();
		}

		// 获取专业名称-培养层次的map
		R<Map<String, String>> majorLevelListR = majorClient.getMajorLevelNameMap(admin.getTenantId());
		// This map is read for the given tenant, unlike the other remote maps, which take no
		// tenant argument.
		if (majorLevelListR.isSuccess() && majorLevelListR.getData()!=null && majorLevelListR.getData().size() > 0) {
			majorLevelMap = majorLevelListR.getData();
		}

		// 获取【学院-专业-班级】-班级id的map
		R<Map<String, String>> deptMajorClassListR = classClient.getDeptMajorClassNameMap();
		if (deptMajorClassListR.isSuccess() && deptMajorClassListR.getData()!=null && deptMajorClassListR.getData().size() > 0) {
			deptMajorClassNameMap = deptMajorClassListR.getData();
		}

		// 获取【班级id-年级】的map
		R<Map<String, String>> classIdGradeMapR = classClient.getClassIdGradeMap();
		if (classIdGradeMapR.isSuccess() && classIdGradeMapR.getData()!=null && classIdGradeMapR.getData().size() > 0) {
			classIdGradeMap = classIdGradeMapR.getData();
		}

		//批次列表
		List<Batch> batchList = batchService.getUnclosedBatchList();
		// Rebuilt on every run and left empty when no unclosed batch exists; check reports that
		// case apart from an unknown batch name.
		batchNameMap = new HashMap<>();
		if (batchList != null && batchList.size() > 0) {
			batchList.forEach(batch -> {
				batchNameMap.put(batch.getBatchName(), batch.getId().toString());
			});
		}

		// value-key(数据库存的码值-字典对应的字典key)
		nationMap = DictCache.getValueKeyMap("nation");
		politicsCodeMap = DictCache.getValueKeyMap("politics_code");
		certificateTypeMap = DictCache.getValueKeyMap("certificate_type");
		provinceMap = BaseCache.getProvinceValKeyMap();
		provinceCityMap = BaseCache.getProvinceCityValKeyMap();
		sexMap = DictCache.getValueKeyMap("sex");
		studentTypeMap = DictCache.getValueKeyMap("student_type");
		trainingLevelMap = DictCache.getValueKeyMap("training_level");
		systemMap = DictCache.getValueKeyMap("system");
		candidateTypeMap = DictCache.getValueKeyMap("candidate_type");
		subjectCategoryMap = DictCache.getValueKeyMap("subject_category");

		// Only this tenant's rows still marked unsynced are read; rows that earlier runs marked
		// failed or synced are not picked up again.
		List<InfoTemp> tempList = list(Wrappers.<InfoTemp>lambdaQuery().eq(InfoTemp::getTenantId, tenantId).eq(InfoTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));

		if (CollectionUtil.isNotEmpty(tempList)) {

			List<StudentDTO> needAddStudentDTOList = new ArrayList<>();
			List<StudentDTO> needUpdateStudentDTOList = new ArrayList<>();

			List<InfoDTO> needAddInfoDTOList = new ArrayList<>();
			List<InfoDTO> needUpdateInfoDTOList = new ArrayList<>();

			Date now = new Date();

			// Fallback enrollment year for rows without an enrollment date, and the grade for rows
			// placed without a class.
			String finalEnrollmentYear = BaseCache.getCurrentSchoolYearFromNewStudent();

			tempList.forEach(template -> {
				// check trims fields on the row object itself, so the values copied below are the
				// trimmed ones; a failing row has already been marked failed and is skipped.
				if (!check(template)) {
					return;
				}
				StudentDTO studentDTO = new StudentDTO();
				InfoDTO info = new InfoDTO();
				studentDTO.setCandidateNo(template.getCandidateNo());
				studentDTO.setBy1(template.getPostalNumber());

				info.setCandidateNo(template.getCandidateNo());
				info.setOtherInfo(template.getOtherInfo());

				//录取类别
				if(StrUtil.isNotBlank(template.getCandidateType())){
					studentDTO.setCandidateType(candidateTypeMap.get(template.getCandidateType()));
				}

                // 学生入学年份xxxx&学生入学年份月xxxx-yy
				if (Func.notNull(template.getEnrollmentDate())){
                	// 一定按照入学时间赋值
					studentDTO.setEnrollmentDate(template.getEnrollmentDate());
					// The date is formatted as year-month ("YYYY-MM") and its first four
					// characters become the year, so a given date overrides the school-year
					// fallback.
					String yearMonth = DateUtil.format(studentDTO.getEnrollmentDate(), "yyyy-MM");
					studentDTO.setEnrollmentMonth(yearMonth);
					String year = yearMonth.substring(0, 4);
					studentDTO.setEnrollmentYear(year);
				}else {
					studentDTO.setEnrollmentYear(finalEnrollmentYear);
				}

				//就读学校
				if (StrUtil.isNotBlank(template.getPreSchool())) {
                    studentDTO.setPreSchool(template.getPreSchool());
                }

				studentDTO.setNoticeNo(template.getNoticeNo());

				studentDTO.setSaveType("1");

				//学号
				studentDTO.setStudentNo(template.getStudentNo());
				info.setStudentNo(template.getStudentNo());
				//姓名
				studentDTO.setStudentName(template.getStudentName());
				//性别
				if(StrUtil.isNotBlank(template.getSex())){
				    studentDTO.setSex(sexMap.get(template.getSex()));
                }
				// 出生日期，未填时从身份证号中提取
				if (Func.notNull(template.getBirthday())) {
                    studentDTO.setBirthday(template.getBirthday());
                } else if ("居民身份证".equals(template.getIdType()) && StrUtil.isNotBlank(template.getIdCard())) {
                    String strBirthDay = IdcardUtil.getBirth(template.getIdCard());
                    studentDTO.setBirthday(DateUtil.parse(strBirthDay, "yyyyMMdd"));
                }
                //政治面貌
				if (StrUtil.isNotBlank(template.getPoliticsCode())) {
                    studentDTO.setPoliticsCode(politicsCodeMap.get(template.getPoliticsCode()));
                }
                //民族
				if (StrUtil.isNotBlank(template.getNation())) {
                    studentDTO.setNation(nationMap.get(template.getNation()));
                }
                //培养层次
				if (StrUtil.isNotBlank(template.getTrainingLevel())) {
                    studentDTO.setTrainingLevel(trainingLevelMap.get(template.getTrainingLevel()));
                }
                //学制
				if (StrUtil.isNotBlank(template.getEducationalSystem())) {
                    studentDTO.setEducationalSystem(systemMap.get(template.getEducationalSystem()));
                }
				//学生类别
				if(StrUtil.isNotBlank(template.getStudentType())){
                    studentDTO.setStudentType(studentTypeMap.get(template.getStudentType()));
                }

				//批次
				if (StrUtil.isNotBlank(template.getBatchName())) {
					// check has confirmed that a non-blank batch name is a key of batchNameMap, so
					// this lookup finds an id string.
					info.setBatchId(Long.valueOf(batchNameMap.get(template.getBatchName())));
				}

				//生源地
				if (StrUtil.isNotBlank(template.getOriginPlace())) {
                    // A value found in the province-and-city map wins, otherwise the province map
                    // is used; check has made sure one of the two holds it.
                    if (StrUtil.isNotBlank(provinceCityMap.get(template.getOriginPlace()))) {
                        studentDTO.setOriginPlace(provinceCityMap.get(template.getOriginPlace()));
                    }else {
                        studentDTO.setOriginPlace(provinceMap.get(template.getOriginPlace()));
                    }
                }else{
					// 按考生号获取生源地
                    String regionCodes = infoService.getRegionCodesByCandidateNo(template.getCandidateNo());
                    studentDTO.setOriginPlace(regionCodes);
                }
                //证件类型
				if (StrUtil.isNotBlank(template.getIdType())) {
                    studentDTO.setIdType(certificateTypeMap.get(template.getIdType()));
                }
                //证件号码
				studentDTO.setIdCard(template.getIdCard());
                //家庭详细地址
				studentDTO.setFamilyDetailAddress(template.getFamilyDetailAddress());
                //邮编
				studentDTO.setPostalCode(template.getPostalCode());
                //本人联系方式
				studentDTO.setPersonalTel(template.getPhone());

                //科类
				if (StrUtil.isNotBlank(template.getSubjectCategory())) {
                    studentDTO.setSubjectCategory(subjectCategoryMap.get(template.getSubjectCategory()));
                }

                //计分成绩--总成绩
				if (Func.notNull(template.getCountScore())) {
                    studentDTO.setCountScore(template.getCountScore());
                }
				//录取专业id
				if (StrUtil.isNotBlank(template.getAdmissionMajorName())) {
                	// The row's admission major value is copied unchanged into the info's
                	// admission major id.
                	info.setAdmissionMajorId(template.getAdmissionMajorName());
                }

				//院系&专业&班级(实际入学)
                if(StrUtil.isNotBlank(template.getDeptName()) && StrUtil.isNotBlank(template.getMajorName())){
					// Without a class, the row is placed by department and major only; with a
					// class, all three names must match together, as check enforced.
					if(StrUtil.isBlank(template.getClassName())){
						//【学院-专业】联合校验
						String deptMajorName = template.getDeptName() + "_" +template.getMajorName();
						String deptMajorId = deptMajorNameMap.get(deptMajorName);
						if (StrUtil.isNotBlank(deptMajorId)) {
							// The id map value packs the ids with underscores, e.g. "11_22" gives
							// department 11 and major 22; the grade then comes from the school
							// year, not from any class.
							String[] deptMajorAry = deptMajorId.split("_");
							Long deptId = Long.valueOf(deptMajorAry[0]);
							Long majorId = Long.valueOf(deptMajorAry[1]);
							studentDTO.setDeptId(deptId);
							studentDTO.setMajorId(majorId);
							// 存储年级
							studentDTO.setGrade(Integer.valueOf(finalEnrollmentYear));
							// 登记专业
							info.setRegisterMajorId(majorId);
						}
					}else {
						//【学院-专业-班级】联合校验
						String deptMajorClassName = template.getDeptName() + "_" +template.getMajorName()+"_"+template.getClassName();
						String deptMajorClassId = deptMajorClassNameMap.get(deptMajorClassName);
						if (StrUtil.isNotBlank(deptMajorClassId)) {
							// Same packing with three parts, e.g. "11_22_33" gives department 11,
							// major 22 and class 33; the grade is the class's own grade from
							// classIdGradeMap.
							String[] deptMajorClassAry = deptMajorClassId.split("_");
							Long deptId = Long.valueOf(deptMajorClassAry[0]);
							Long majorId = Long.valueOf(deptMajorClassAry[1]);
							Long classId = Long.valueOf(deptMajorClassAry[2]);
							studentDTO.setDeptId(deptId);
							studentDTO.setMajorId(majorId);
							studentDTO.setClassId(classId);
							// 存储班级所在年级
							studentDTO.setGrade(Integer.valueOf(classIdGradeMap.get(classId.toString())));
							// 登记专业
							info.setRegisterMajorId(majorId);
							// 登记班级
							info.setRegisterClassId(classId);
						}
					}
				}
				// candidateNoDbSet is a snapshot taken at the start of the run, so a number
				// already in the info table gives an update and any other number an add; only adds
				// get the initial statuses, the tenant and the create stamps.
				if(candidateNoDbSet.contains(template.getCandidateNo())){
					// 考生号已在信息表中存在则更新
					info.setUpdateTime(now);
					info.setUpdateUser(admin.getUserId());
					needUpdateInfoDTOList.add(info);
					needUpdateStudentDTOList.add(studentDTO);
				}else {
					// 否则新增
					info.setStatus("0");
					studentDTO.setStatus("16");
					info.setCreateUser(admin.getUserId());
					info.setCreateTime(now);
					info.setIsDeleted(0);
					info.setTenantId(admin.getTenantId());

					needAddInfoDTOList.add(info);
					needAddStudentDTOList.add(studentDTO);
				}

				// Each queue is flushed when it reaches 201 entries and then cleared, so one
				// remote call carries at most 201 students; the add and update queues flush
				// independently.
				if (needAddStudentDTOList.size() > 200) {
					batchAddNewStudent(needAddStudentDTOList, admin, needAddInfoDTOList);
					needAddStudentDTOList.clear();
					needAddInfoDTOList.clear();
				}

				if (needUpdateStudentDTOList.size() > 200) {
					batchUpdateNewStudent(admin, needUpdateStudentDTOList, needUpdateInfoDTOList);
					needUpdateStudentDTOList.clear();
					needUpdateInfoDTOList.clear();
				}

			});

			// Whatever is left below the threshold after the loop is sent here.
			if (!needAddStudentDTOList.isEmpty()) {
				batchAddNewStudent(needAddStudentDTOList, admin, needAddInfoDTOList);
			}

			if (!needUpdateStudentDTOList.isEmpty()) {
				batchUpdateNewStudent(admin, needUpdateStudentDTOList, needUpdateInfoDTOList);
			}
		}
		return Boolean.TRUE;
	}

	/**
	 * Sends one chunk of existing students for update, copies the returned ids onto the matching
	 * info records and marks their staging rows synced. The id map is keyed by student number or
	 * candidate number: the student number is used only when it is non-blank and present in the
	 * map, otherwise the candidate number. Each info record's id and student id both take the
	 * returned id, so updateBatchById targets the info row sharing that id.
	 */
	private void batchUpdateNewStudent(BladeUser admin, List<StudentDTO> needUpdateStudentDTOList, List<InfoDTO> needUpdateInfoDTOList) {
		StudentDTOBatch studentDTOBatch = new StudentDTOBatch();
		studentDTOBatch.setStudentDTOList(needUpdateStudentDTOList);
		studentDTOBatch.setUser(admin);
		R<Map<String,Long>> mapIdR = studentClient.updateBatch(studentDTOBatch);
		if (mapIdR.isSuccess()) {
			Map<String,Long> idMap = mapIdR.getData();
			needUpdateInfoDTOList.forEach(in -> {
				Long id;
				if (StrUtil.isNotBlank(in.getStudentNo()) && Func.notNull(idMap.get(in.getStudentNo()))) {
					id = idMap.get(in.getStudentNo());
				}else {
					id = idMap.get(in.getCandidateNo());
				}
				in.setId(id);
				in.setStudentId(id);
			});
			// Each InfoDTO is handed to the info service as an Info.
			List<Info> list = needUpdateInfoDTOList.stream().map(dto -> (Info) dto).collect(Collectors.toList());
			infoService.updateBatchById(list);

			List<String> needUpdateNos = needUpdateInfoDTOList.stream().map(InfoDTO::getCandidateNo).collect(Collectors.toList());
			// Marks rows synced by candidate number and clears any earlier failure remark, so
			// every staging row holding one of these numbers is updated.
			this.update(Wrappers.<InfoTemp>lambdaUpdate()
						.in(InfoTemp::getCandidateNo,needUpdateNos)
						.set(InfoTemp::getSyncStatus,SyncConstant.SYNC_STATUS_ALREADY)
						.set(InfoTemp::getRemark,null));
		} else {
			// A failed reply ends the whole sync run with the remote message, so no later rows or
			// chunks are processed.
			throw new ServiceException(mapIdR.getMsg());
		}
	}

	/**
	 * Sends one chunk of new students, saves the info records under the returned ids and marks
	 * their staging rows synced. Unlike the update path, a non-blank student number is used as the
	 * map key without falling back to the candidate number.
	 */
	private void batchAddNewStudent(List<StudentDTO> needAddStudentDTOList, BladeUser admin, List<InfoDTO> needAddInfoDTOList) {
		StudentDTOBatch studentDTOBatch = new StudentDTOBatch();
		studentDTOBatch.setStudentDTOList(needAddStudentDTOList);
		studentDTOBatch.setUser(admin);
		R<Map<String,Long>> mapIdR = studentClient.addBatch(studentDTOBatch);
		if (mapIdR.isSuccess()) {
			Map<String,Long> idMap = mapIdR.getData();
			needAddInfoDTOList.forEach(in -> {
				Long id;
				// 学号可能为空
				if (StrUtil.isNotBlank(in.getStudentNo())) {
					id = idMap.get(in.getStudentNo());
				}else {
					id = idMap.get(in.getCandidateNo());
				}
				in.setId(id);
				in.setStudentId(id);
			});
			// Each InfoDTO is handed to the info service as an Info.
			List<Info> list = needAddInfoDTOList.stream().map(dto -> (Info) dto).collect(Collectors.toList());
			infoService.saveBatch(list);

			List<String> needUpdateNos = needAddInfoDTOList.stream().map(InfoDTO::getCandidateNo).collect(Collectors.toList());
			this.update(Wrappers.<InfoTemp>lambdaUpdate()
				.in(InfoTemp::getCandidateNo,needUpdateNos)
				.set(InfoTemp::getSyncStatus,SyncConstant.SYNC_STATUS_ALREADY)
				.set(InfoTemp::getRemark,null));
		} else {
			throw new ServiceException(mapIdR.getMsg());
		}
	}

	/**
	 * Validates one staging row for syncInfo and returns whether it may be synced. It trims key
	 * fields in place, appends one message per failed rule to a single string, and checks required
	 * fields, dictionary values, the batch, the department-major-class placement and duplicates
	 * within the run. On any failure it writes the failure status and the joined message to the
	 * staging table before returning false.
	 */
	private boolean check(InfoTemp infoTemp) {
		boolean result = true;
		String errorMsg = "";

		// Trimming first means the blank checks, the duplicate checks and the later copying in
		// syncInfo all see the trimmed values.
		infoTemp.setCandidateNo(StrUtil.trim(infoTemp.getCandidateNo()));
		infoTemp.setStudentNo(StrUtil.trim(infoTemp.getStudentNo()));
		infoTemp.setStudentName(StrUtil.trim(infoTemp.getStudentName()));
		infoTemp.setNoticeNo(StrUtil.trim(infoTemp.getNoticeNo()));
		infoTemp.setIdCard(StrUtil.trim(infoTemp.getIdCard()));
		infoTemp.setFamilyDetailAddress(StrUtil.trim(infoTemp.getFamilyDetailAddress()));

		// Every rule runs even after one fails, so the remark lists all problems; e.g. a row
		// missing both candidate number and name gets both messages, in that order.
		if (StrUtil.isBlank(infoTemp.getCandidateNo())) {
			errorMsg = errorMsg + "考生号不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(infoTemp.getStudentName())) {
			errorMsg = errorMsg + "姓名不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(infoTemp.getIdType())) {
			errorMsg = errorMsg + "证件类型不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(infoTemp.getIdCard())) {
			errorMsg = errorMsg + "证件号码不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(infoTemp.getDeptName())) {
			errorMsg = errorMsg + "院系不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(infoTemp.getMajorName())) {
			errorMsg = errorMsg + "专业不能为空；";
			result = false;
		}
		// Optional fields are checked only when filled; a filled value must be a key of its lookup
		// map, or, for the phone, a valid mobile number.
		if (StrUtil.isNotBlank(infoTemp.getPhone()) && !Validator.isMobile(infoTemp.getPhone())) {
			errorMsg = errorMsg + "联系电话验证不通过；";
			result = false;
		}
		if (StrUtil.isNotBlank(infoTemp.getSex()) && !sexMap.containsKey(infoTemp.getSex())) {
			errorMsg = errorMsg + "性别验证不通过；";
			result = false;
		}
		if (StrUtil.isNotBlank(infoTemp.getPoliticsCode()) && !politicsCodeMap.containsKey(infoTemp.getPoliticsCode())) {
			errorMsg = errorMsg + "政治面貌验证不通过；";
			result = false;
		}
		if (StrUtil.isNotBlank(infoTemp.getNation()) && !nationMap.containsKey(infoTemp.getNation())) {
			errorMsg = errorMsg + "民族验证不通过；";
			result = false;
		}
		if (StrUtil.isNotBlank(infoTemp.getTrainingLevel()) && !trainingLevelMap.containsKey(infoTemp.getTrainingLevel())) {
			errorMsg = errorMsg + "培养层次验证不通过；";
			result = false;
		}
		if (StrUtil.isNotBlank(infoTemp.getEducationalSystem()) && !systemMap.containsKey(infoTemp.getEducationalSystem())) {
			errorMsg = errorMsg + "学制验证不通过；";
			result = false;
		}
		if (StrUtil.isNotBlank(infoTemp.getStudentType()) && !studentTypeMap.containsKey(infoTemp.getStudentType())) {
			errorMsg = errorMsg + "学生类别验证不通过；";
			result = false;
		}
		if (StrUtil.isNotBlank(infoTemp.getCandidateType()) && !candidateTypeMap.containsKey(infoTemp.getCandidateType())) {
			errorMsg = errorMsg + "考生类别验证不通过；";
			result = false;
		}
		if (StrUtil.isNotBlank(infoTemp.getIdType()) && !certificateTypeMap.containsKey(infoTemp.getIdType())) {
			errorMsg = errorMsg + "证件类型验证不通过；";
			result = false;
		}
		// Only resident ID cards get the validity test; a valid number has a trailing x
		// uppercased, which also makes the duplicate check below treat x and X alike.
		if ("居民身份证".equals(infoTemp.getIdType()) && StrUtil.isNotBlank(infoTemp.getIdCard())) {
			// 校验身份证号码合法性
			if (!IdcardUtil.isValidCard(infoTemp.getIdCard())) {
				errorMsg = errorMsg + "身份证号验证不通过；";
				result = false;
			} else {
				// 身份证是最后一位是x则转大写X
				infoTemp.setIdCard(ConvertIdCardxUtil.upperCaseX(infoTemp.getIdCard()));
			}
		}
		if (StrUtil.isNotBlank(infoTemp.getOriginPlace()) && !provinceCityMap.containsKey(infoTemp.getOriginPlace())
			&& !provinceMap.containsKey(infoTemp.getOriginPlace())) {
			errorMsg = errorMsg + "生源地不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(infoTemp.getSubjectCategory()) && !subjectCategoryMap.containsKey(infoTemp.getSubjectCategory())) {
			errorMsg = errorMsg + "科类验证不通过；";
			result = false;
		}

		//批次验证
		if (StrUtil.isNotBlank(infoTemp.getBatchName())) {
			// An empty batch map means no unclosed batch exists, which gets its own message
			// instead of the unknown-name one.
			if (MapUtil.isEmpty(batchNameMap)) {
				errorMsg = errorMsg + "未获取到有效批次，请检查批次设置；";
				result = false;
			} else {
				if (!batchNameMap.containsKey(infoTemp.getBatchName())) {
					errorMsg = errorMsg + "批次验证不通过；";
					result = false;
				}
			}
		}

		//【学院-专业-班级】
		if(StrUtil.isNotBlank(infoTemp.getDeptName()) && StrUtil.isNotBlank(infoTemp.getMajorName()) ){
			if(StrUtil.isBlank(infoTemp.getClassName())){
				String deptMajorName = infoTemp.getDeptName() + "_" +infoTemp.getMajorName();
				if (!deptMajorNameMap.containsKey(deptMajorName)) {
					errorMsg = errorMsg + "院系专业不匹配；";
					result = false;
				}  else {
					// When the major has a recorded training level, the student's level, converted
					// to its dictionary key, must equal it; a major with no level accepts any
					// student level.
					String majorLevel = majorLevelMap.get(deptMajorName);
					String stuLevel = trainingLevelMap.get(infoTemp.getTrainingLevel());
					if (StrUtil.isNotBlank(majorLevel) && !majorLevel.equals(stuLevel)) {
						errorMsg = errorMsg + "专业培养层次和学生培养层次不符；";
						result = false;
					}
				}
			}else {
				String deptMajorClassName = infoTemp.getDeptName() + "_" +infoTemp.getMajorName()+"_"+infoTemp.getClassName();
				if (!deptMajorClassNameMap.containsKey(deptMajorClassName)) {
					errorMsg = errorMsg + "院系专业班级不匹配；";
					result = false;
				}
			}
		}

		//校验重复
		String candidateNo = infoTemp.getCandidateNo();
		String idNo = infoTemp.getIdCard();
		String studentNo = infoTemp.getStudentNo();
		String noticeNo = infoTemp.getNoticeNo();

		// A value is added to its set even when this row fails on other rules, so a later row with
		// the same value is still flagged; e.g. if the first row with a candidate number fails on
		// its phone, the second also fails as a duplicate.
		if (StrUtil.isNotBlank(candidateNo)) {
			if (candidateNoRepeatset.contains(candidateNo)) {
				errorMsg = errorMsg + "考生号出现重复；";
				result = false;
			}
			candidateNoRepeatset.add(candidateNo);
		}

		if (StrUtil.isNotBlank(idNo)) {
			if (idNoRepeatset.contains(idNo)) {
				errorMsg = errorMsg + "证件号码出现重复；";
				result = false;
			}
			idNoRepeatset.add(idNo);
		}

		if (StrUtil.isNotBlank(studentNo)) {
			if (studentNoRepeatSet.contains(studentNo)) {
				errorMsg = errorMsg + "学号出现重复；";
				result = false;
			}
			studentNoRepeatSet.add(studentNo);
		}

		if (StrUtil.isNotBlank(noticeNo)) {
			if (noticeNoRepeatSet.contains(noticeNo)) {
				errorMsg = errorMsg + "录取通知书号出现重复；";
				result = false;
			}
			noticeNoRepeatSet.add(noticeNo);
		}

		// The failure is written by candidate number, so every temp row with that number gets this
		// status and message. Rows without a number are written as the tenant's rows without one.
		if (!result) {
			// The row object also gets the failure status and message, though syncInfo skips it
			// after this returns.
			infoTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
			infoTemp.setRemark(errorMsg);
			update(Wrappers.<InfoTemp>lambdaUpdate()
				.eq(StrUtil.isNotBlank(candidateNo), InfoTemp::getCandidateNo, candidateNo)
				.and(StrUtil.isBlank(candidateNo), w -> w.eq(InfoTemp::getTenantId, infoTemp.getTenantId())
					.and(no -> no.isNull(InfoTemp::getCandidateNo).or().eq(InfoTemp::getCandidateNo, "")))
				.set(InfoTemp::getSyncStatus,SyncConstant.SYNC_STATUS_FAIL)
				.set(InfoTemp::getRemark,errorMsg));
		}

		return result;

	}

}
