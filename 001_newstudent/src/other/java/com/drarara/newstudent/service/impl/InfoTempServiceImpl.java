/*
 * Imports one tenant's unsynced staging rows into student records, which go through the remote
 * student client, and into info records. syncInfo first fills the shared fields: existing
 * candidate numbers, remote name-to-id maps, open batches and dictionary value-to-key maps. It
 * then runs check on each staging row; check reads those fields, records duplicates in per-run
 * sets and writes any failure back to the staging table. Each passing row becomes a StudentDTO and
 * InfoDTO pair, queued for insert or update, and the queues are flushed in chunks. Each flush
 * sends the students, copies the returned ids onto the info rows, saves them and marks the staging
 * rows synced.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.date.DateUtil;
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
import com.drarara.basedata.entity.SchoolCalendar;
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
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springblade.system.user.feign.IUserClient;
import org.springblade.system.util.SysUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * MyBatis-Plus ServiceImpl supplies list and update over the InfoTemp table. The fields below hold
 * state for a single run. check reads them, so it only gives correct answers after syncInfo has
 * filled them in the same run.
 */
@Service
public class InfoTempServiceImpl extends ServiceImpl<InfoTempMapper, InfoTemp> implements IInfoTempService {

	@Autowired
	private IUserClient userClient;

	/**
	 * Supplies the candidate numbers already in info and region codes for rows with no origin
	 * place, and receives the inserted and updated info rows.
	 */
	@Autowired
	private IInfoService infoService;

	/**
	 * Supplies the "dept_major" name map and the major training-level map that check tests and
	 * syncInfo resolves.
	 */
	@Autowired
	private IMajorClient majorClient;

	/**
	 * Supplies the "dept_major_class" name map and the class id to grade map used when a row names
	 * a class.
	 */
	@Autowired
	private IClassClient classClient;

	/**
	 * Only unclosed batches are loaded, so a row naming a closed batch fails check.
	 */
	@Autowired
	private IBatchService batchService;

	/**
	 * addBatch and updateBatch both return a map from student number or candidate number to
	 * student id, and the flush code relies on that map.
	 */
	@Autowired
	private IStudentClient studentClient;

	//已经存在的考生号
	private Set<String> candidateNoDbSet;

	//保存时 学号是否重复
	private Set<String> studentNoRepeatSet;

	//保存时 考生号是否重复
	private Set<String> candidateNoRepeatset;
	//保存时 证件号是否重复
	private Set<String> idNoRepeatset;
	//保存时 录取通知书号是否重复
	private Set<String> noticeNoRepeatSet;

	//民族 value-key 映射
	private Map<String,String> nationMap;
	//政治面貌 value-key 映射
	private Map<String,String> politicsCodeMap;
	//证件类型 value-key 映射
	private Map<String,String> certificateTypeMap;
	//省 value-key 映射
	private Map<String,String> provinceMap;
	//省市 value-key 映射
	private Map<String,String> provinceCityMap;
	//性别 value-key 映射
	private Map<String,String> sexMap;
	//学生类别 value-key 映射
	private Map<String,String> studentTypeMap;
	//学生培养层次 value-key 映射
	private Map<String,String> trainingLevelMap;
	//学生学制 value-key 映射
	private Map<String,String> systemMap;
	//学生考生类别 value-key 映射
	private Map<String,String> candidateTypeMap;
	//学生科类 value-key 映射
	private Map<String,String> subjectCategoryMap;

	//院系专业 name-id 映射
	private Map<String,String> deptMajorNameMap;
	//院系专业 name-培养层次 映射
	private Map<String,String> majorLevelMap;
	//班级id-年级 映射
	private Map<String,String> classIdGradeMap;
	//院系专业班级 name-id 映射
	private Map<String,String> deptMajorClassNameMap;
	//批次 name-id 映射
	private Map<String,String> batchNameMap;

	/**
	 * Returns true whenever it runs to the end, even when no row passes. A failed student add or
	 * update call throws ServiceException instead, and rows not yet flushed stay unsynced.
	 */
	@Override
	public synchronized boolean syncInfo(String tenantId) {
		// These sets are recreated on every run, so duplicates are found only among the rows of
		// one run, and in the order the rows are listed. The remote maps start empty too, so a
		// failed or empty reply leaves no map of an earlier run or tenant. Runs take turns, as
		// they share these fields.
		studentNoRepeatSet = new HashSet<>();
		candidateNoRepeatset = new HashSet<>();
		idNoRepeatset = new HashSet<>();
		candidateNoDbSet = new HashSet<>();
		noticeNoRepeatSet = new HashSet<>();
		deptMajorNameMap = new HashMap<>();
		majorLevelMap = new HashMap<>();
		deptMajorClassNameMap = new HashMap<>();
		classIdGradeMap = new HashMap<>();

		// The user is built for the given tenant and attached to the request. Its user id is
		// stamped as the create or update user on info rows, and it rides along with every student
		// batch.
		BladeUser admin = new BladeUser();
		admin.setTenantId(tenantId);
		admin.setUserId(UserAdminConstant.USER_ID);
		admin.setDeptId("1242047750258851841");
		admin.setRoleId("1236918826210193410");
		SysUtil.addUserInRequest(admin);


		//从info获取已存在的考生号并缓存
		List<InfoVO> infoList = infoService.getAllNo(tenantId);
		if(infoList != null && infoList.size()>0) {
			infoList.forEach(info -> {
				if(info != null) {
					candidateNoDbSet.add(info.getCandidateNo());
				}
			});
			infoList.clear();
		}

		R<Map<String,  String>> deptMajorListR = majorClient.getDeptMajorNameMap();
		// When a remote call fails or returns an empty map, the field is not reassigned and stays
		// empty.
		if(deptMajorListR.isSuccess() && deptMajorListR.getData() != null && deptMajorListR.getData().size() >0) {
			deptMajorNameMap = deptMajorListR.getData();
		}
		// Both major maps are keyed by the same "dept_major" text, so check can look up the
		// major's training level with the key it just validated.
		R<Map<String, String>> majorLevelListR = majorClient.getMajorLevelNameMap(admin.getTenantId());
		if(majorLevelListR.isSuccess() && majorLevelListR.getData() != null && majorLevelListR.getData().size() >0) {
			majorLevelMap = majorLevelListR.getData();
		}
		R<Map<String,  String>> deptMajorClassListR = classClient.getDeptMajorClassNameMap();
		if(deptMajorClassListR.isSuccess() && deptMajorClassListR.getData() != null && deptMajorClassListR.getData().size() >0) {
			deptMajorClassNameMap = deptMajorClassListR.getData();
		}
		R<Map<String,  String>> classIdGradeMapR = classClient.getClassIdGradeMap();//班级ID-班级年级
		if(classIdGradeMapR.isSuccess() && classIdGradeMapR.getData() != null && classIdGradeMapR.getData().size() >0) {
			classIdGradeMap = classIdGradeMapR.getData();
		}

		// The map is rebuilt each run and holds id strings, which are parsed back with
		// Long.valueOf when a row names a batch. If two open batches share a name, the later one
		// in the list wins.
		List<Batch> batchList = batchService.getUnclosedBatchList();
		batchNameMap = new HashMap<>();
		if(batchList != null && batchList.size() > 0) {
			batchList.forEach(batch -> {
				batchNameMap.put(batch.getBatchName(), batch.getId().toString());
			});
		}

		// Dictionary maps are keyed by display text and give the stored key. check tests the raw
		// cell text with containsKey, and the mapping below translates it with get.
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
		// Only this tenant's rows still in the unsynced status are read. Rows that were marked
		// failed or synced are not picked up again.
		List<InfoTemp> tempList = this.list(Wrappers.<InfoTemp>lambdaQuery()
			.eq(InfoTemp::getTenantId, tenantId)
			.eq(InfoTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));
		if(CollectionUtil.isNotEmpty(tempList)) {
			List<StudentDTO> needAddStudentDTOList = new ArrayList<>();
			List<StudentDTO> needUpdateStudentDTOList = new ArrayList<>();
			List<InfoDTO> needAddInfoDTOList = new ArrayList<>();
			List<InfoDTO> needUpdateInfoDTOList = new ArrayList<>();
			Date now = new Date();

			// Fallback enrollment year: the current school term's year, or the calendar year as
			// text when there is no term. It also becomes the grade of rows that name no class.
			String enrollmentYear = "";
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if(nowSchoolTerm != null) {
				enrollmentYear = nowSchoolTerm.getSchoolYear();
			} else {
				enrollmentYear = DateUtil.thisYear() +"";
			}
			String finalEnrollmentYear = enrollmentYear;
			tempList.forEach(template ->{
				// check runs before any field is copied, because it can rewrite the row's card
				// number. A failing row is skipped here, since check has already stored its
				// failure remark.
				boolean isPass = check(template);
				if(isPass) {
					StudentDTO studentDTO = new StudentDTO();
					InfoDTO info = new InfoDTO();

					//设置基础dict字段
					studentDTO.setCandidateNo(template.getCandidateNo());
					studentDTO.setBy1(template.getPostalNumber());
					info.setCandidateNo((template.getCandidateNo()));
					info.setOtherInfo(template.getOtherInfo());
					if(StrUtil.isNotBlank(template.getCandidateType())) {
						studentDTO.setCandidateType(candidateTypeMap.get(template.getCandidateType()));
					}
					// The year comes from the formatted date, not the fallback. For example,
					// 2023-09-01 gives month "2023-09" and year "2023".
					if(Func.notNull(template.getEnrollmentDate())) {
						studentDTO.setEnrollmentDate(template.getEnrollmentDate());
						String yearMonth = org.springblade.core.tool.utils.DateUtil.format(studentDTO.getEnrollmentDate() ,"yyyy-MM");
						studentDTO.setEnrollmentMonth(yearMonth);
						String year = yearMonth.substring(0, 4);
						studentDTO.setEnrollmentYear(year);
					} else {
						studentDTO.setEnrollmentYear(finalEnrollmentYear);
					}
					if(StrUtil.isNotBlank(template.getPreSchool())) {
						studentDTO.setPreSchool(template.getPreSchool());
					}
					studentDTO.setNoticeNo(template.getNoticeNo());
					studentDTO.setSaveType("1");
					studentDTO.setStudentNo(template.getStudentNo());
					info.setStudentNo(template.getStudentNo());
					studentDTO.setStudentName(template.getStudentName());
					if(StrUtil.isNotBlank(template.getSex())) {
						studentDTO.setSex(sexMap.get(template.getSex()));
					}
					// A missing birthday is derived only for the resident-ID type.
					// IdcardUtil.getBirth gives a yyyyMMdd string, which is parsed back into a
					// Date.
					if(Func.notNull(template.getBirthday())) {
						studentDTO.setBirthday(template.getBirthday());
					} else if("居民身份证".equals(template.getIdType()) && StrUtil.isNotBlank(template.getIdCard())){
						String strBirthDay = IdcardUtil.getBirth(template.getIdCard());
						studentDTO.setBirthday( org.springblade.core.tool.utils.DateUtil.parse(strBirthDay, "yyyyMMdd"));
					}
					if(StrUtil.isNotBlank(template.getPoliticsCode())) {
						studentDTO.setPoliticsCode(politicsCodeMap.get(template.getPoliticsCode()));
					}
					if(StrUtil.isNotBlank(template.getNation())) {
						studentDTO.setNation(nationMap.get(template.getNation()));
					}
					if(StrUtil.isNotBlank(template.getTrainingLevel())) {
						studentDTO.setTrainingLevel(trainingLevelMap.get(template.getTrainingLevel()));
					}
					if(StrUtil.isNotBlank(template.getEducationalSystem())) {
						studentDTO.setEducationalSystem(systemMap.get(template.getEducationalSystem()));
					}
					if(StrUtil.isNotBlank(template.getStudentType())) {
						studentDTO.setStudentType(studentTypeMap.get(template.getStudentType()));
					}
					if(StrUtil.isNotBlank(template.getBatchName())) {
						// check has already confirmed the name is a key of batchNameMap, so the
						// lookup here finds an id string.
						info.setBatchId(Long.valueOf(batchNameMap.get(template.getBatchName())));
					}
					// check guaranteed the text is a key of one of the two maps, so the
					// province-city key is tried first and the province key after. When the place
					// is blank, region codes are looked up by candidate number instead.
					if(StrUtil.isNotBlank(template.getOriginPlace())) {
						if(StrUtil.isNotBlank(provinceCityMap.get(template.getOriginPlace()))) {
							studentDTO.setOriginPlace(provinceCityMap.get(template.getOriginPlace()));
						} else {
							studentDTO.setOriginPlace(provinceMap.get(template.getOriginPlace()));
						}
					} else {
						String regionCodes = infoService.getRegionCodesByCandidateNo(template.getCandidateNo());
						studentDTO.setOriginPlace(regionCodes);
					}
					if(StrUtil.isNotBlank(template.getIdType())) {
						studentDTO.setIdType(certificateTypeMap.get(template.getIdType()));
					}
					studentDTO.setIdCard(template.getIdCard());
					studentDTO.setFamilyDetailAddress(template.getFamilyDetailAddress());
					studentDTO.setPostalCode(template.getPostalCode());
					studentDTO.setPersonalTel(template.getPhone());
					if(StrUtil.isNotBlank(template.getSubjectCategory())) {
						studentDTO.setSubjectCategory(subjectCategoryMap.get(template.getSubjectCategory()));
					}
					if(Func.notNull(template.getCountScore())) {
						studentDTO.setCountScore(template.getCountScore());
					}
					if(StrUtil.isNotBlank(template.getAdmissionMajorName())) {
						info.setAdmissionMajorId(template.getAdmissionMajorName());
					}
					//专业 班级 设置
					if(StrUtil.isNotBlank(template.getDeptName()) && StrUtil.isNotBlank(template.getMajorName())) {
						if(StrUtil.isBlank(template.getClassName())) {
							String deptMajorName = template.getDeptName() + "_" + template.getMajorName();
							String deptMajorId = deptMajorNameMap.get(deptMajorName);
							if(StrUtil.isNotBlank(deptMajorId)) {
								String[] deptMajorAry = deptMajorId.split("_");
								Long deptId = Long.valueOf(deptMajorAry[0]);
								Long majorId = Long.valueOf(deptMajorAry[1]);
								studentDTO.setDeptId(deptId);
								studentDTO.setMajorId(majorId);
								studentDTO.setGrade(Integer.valueOf(finalEnrollmentYear));
								info.setRegisterMajorId(majorId);
							}
						} else {
							String deptMajorClassName = template.getDeptName() + "_" + template.getMajorName() + "_" + template.getClassName();
							String deptMajorClassId = deptMajorClassNameMap.get(deptMajorClassName);
							if(StrUtil.isNotBlank(deptMajorClassId)) {
								String[] deptMajorClassAry = deptMajorClassId.split("_");
								Long deptId = Long.valueOf(deptMajorClassAry[0]);
								Long majorId = Long.valueOf(deptMajorClassAry[1]);
								Long classId = Long.valueOf(deptMajorClassAry[2]);

								studentDTO.setDeptId(deptId);
								studentDTO.setMajorId(majorId);
								studentDTO.setClassId(classId);
								studentDTO.setGrade(Integer.valueOf(classIdGradeMap.get(classId.toString())));
								info.setRegisterMajorId(majorId);
								info.setRegisterClassId(classId);
							}
						}
					}
					// A known candidate number gets update stamps and is queued for update. A new
					// one gets the fixed initial statuses, create stamps and tenant, and is queued
					// for insert. The student and info lists grow in step, so position i in each
					// refers to the same row.
					if(candidateNoDbSet.contains(template.getCandidateNo())){
						info.setUpdateTime(now);
						info.setUpdateUser(admin.getUserId());
						needUpdateInfoDTOList.add(info);
						needUpdateStudentDTOList.add(studentDTO);
					} else {
						info.setStatus("0");
						studentDTO.setStatus("16");
						info.setCreateUser(admin.getUserId());
						info.setCreateTime(now);
						info.setIsDeleted(0);
						info.setTenantId(admin.getTenantId());
						needAddInfoDTOList.add(info);
						needAddStudentDTOList.add(studentDTO);
					}
					//超过500人的批次就进行一次数据库插入
					if(needAddStudentDTOList.size()>500) {
						StudentDTOBatch studentDTOBatch1 = new StudentDTOBatch();
						studentDTOBatch1.setStudentDTOList(needAddStudentDTOList);
						studentDTOBatch1.setUser(admin);
						R<Map<String, Long>> mapIdR1 = studentClient.addBatch(studentDTOBatch1);
						if(!mapIdR1.isSuccess()) {
							throw new ServiceException(mapIdR1.getMsg());
						}
						Map<String, Long> idMap1 = mapIdR1.getData();
						//按学号或考生号取回学生id
						needAddInfoDTOList.forEach(in ->{
							Long id = null;
							if(StrUtil.isNotBlank(in.getStudentNo())){
								id = idMap1.get(in.getStudentNo());
							} else {
								id = idMap1.get(in.getCandidateNo());
							}
							in.setId(id);
							in.setStudentId(id);
						});
						List<Info> list1 = needAddInfoDTOList.stream().map(dto -> ((Info) dto)).collect(Collectors.toList());
						infoService.saveBatch(list1);
						//更新temp表的导入状态
						List<String> needUpdateNos1 = needAddInfoDTOList.stream().map(s -> s.getCandidateNo()).collect(Collectors.toList());
						this.update(Wrappers.<InfoTemp>lambdaUpdate()
							.in(InfoTemp::getCandidateNo,needUpdateNos1)
							.set(InfoTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
							.set(InfoTemp::getRemark, null)
						);
						needAddStudentDTOList.clear();
						needAddInfoDTOList.clear();
					}
					// Unlike the insert path, the student number is used only when the returned
					// map has an entry for it; otherwise lookup falls back to the candidate
					// number. updateBatchById then needs the ids set here to find the existing
					// info rows.
					if(needUpdateStudentDTOList.size()>500) {
						StudentDTOBatch studentDTOBatch1 = new StudentDTOBatch();
						studentDTOBatch1.setStudentDTOList(needUpdateStudentDTOList);
						studentDTOBatch1.setUser(admin);
						R<Map<String, Long>> mapIdR1 = studentClient.updateBatch(studentDTOBatch1);
						if(!mapIdR1.isSuccess()) {
							throw new ServiceException(mapIdR1.getMsg());
						}
						Map<String, Long> idMap1 = mapIdR1.getData();
						needUpdateInfoDTOList.forEach(in ->{
							Long id = null;
							if(StrUtil.isNotBlank(in.getStudentNo()) && Func.notNull(idMap1.get(in.getStudentNo()))){
								id = idMap1.get(in.getStudentNo());
							} else {
								id = idMap1.get(in.getCandidateNo());
							}
							in.setId(id);
							in.setStudentId(id);
						});
						List<Info> list1 = needUpdateInfoDTOList.stream().map(dto -> ((Info) dto)).collect(Collectors.toList());
						infoService.updateBatchById(list1);
						//更新temp表的导入状态
						List<String> needUpdateNos1 = needUpdateInfoDTOList.stream().map(s -> s.getCandidateNo()).collect(Collectors.toList());
						this.update(Wrappers.<InfoTemp>lambdaUpdate()
							.in(InfoTemp::getCandidateNo,needUpdateNos1)
							.set(InfoTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
							.set(InfoTemp::getRemark, null)
						);
						needUpdateStudentDTOList.clear();
						needUpdateInfoDTOList.clear();
					}
				}
			});
			//最后不足500人的批次再进行一次数据库插入
			if(needAddStudentDTOList.size()>0) {
				StudentDTOBatch studentDTOBatch = new StudentDTOBatch();
				studentDTOBatch.setStudentDTOList(needAddStudentDTOList);
				studentDTOBatch.setUser(admin);
				R<Map<String, Long>> mapIdR = studentClient.addBatch(studentDTOBatch);
				if(!mapIdR.isSuccess()) {
					throw new ServiceException(mapIdR.getMsg());
				}
				Map<String, Long> idMap = mapIdR.getData();
				needAddInfoDTOList.forEach(in ->{
					Long id = null;
					if(StrUtil.isNotBlank(in.getStudentNo())){
						id = idMap.get(in.getStudentNo());
					} else {
						id = idMap.get(in.getCandidateNo());
					}
					in.setId(id);
					in.setStudentId(id);
				});
				List<Info> list = needAddInfoDTOList.stream().map(dto -> ((Info) dto)).collect(Collectors.toList());
				infoService.saveBatch(list);
				//更新temp表的导入状态
				List<String> needUpdateNos = needAddInfoDTOList.stream().map(s -> s.getCandidateNo()).collect(Collectors.toList());
				this.update(Wrappers.<InfoTemp>lambdaUpdate()
					.in(InfoTemp::getCandidateNo,needUpdateNos)
					.set(InfoTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
					.set(InfoTemp::getRemark, null)
				);
				needAddStudentDTOList.clear();
				needAddInfoDTOList.clear();
			}
			// Sends the remaining update rows. Candidate numbers for the status update are read
			// from the student list, which stays in step with the info list.
			if(needUpdateStudentDTOList.size()>0) {
				StudentDTOBatch studentDTOBatch = new StudentDTOBatch();
				studentDTOBatch.setStudentDTOList(needUpdateStudentDTOList);
				studentDTOBatch.setUser(admin);
				R<Map<String, Long>> mapIdR = studentClient.updateBatch(studentDTOBatch);
				if(!mapIdR.isSuccess()) {
					throw new ServiceException(mapIdR.getMsg());
				}
				Map<String, Long> idMap = mapIdR.getData();
				needUpdateInfoDTOList.forEach(in ->{
					Long id = null;
					if(StrUtil.isNotBlank(in.getStudentNo()) && Func.notNull(idMap.get(in.getStudentNo()))){
						id = idMap.get(in.getStudentNo());
					} else {
						id = idMap.get(in.getCandidateNo());
					}
					in.setId(id);
					in.setStudentId(id);
				});
				List<Info> list = needUpdateInfoDTOList.stream().map(dto -> ((Info) dto)).collect(Collectors.toList());
				infoService.updateBatchById(list);
				//更新temp表的导入状态
				List<String> needUpdateNos = needUpdateStudentDTOList.stream().map(s -> s.getCandidateNo()).collect(Collectors.toList());
				this.update(Wrappers.<InfoTemp>lambdaUpdate()
					.in(InfoTemp::getCandidateNo,needUpdateNos)
					.set(InfoTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
					.set(InfoTemp::getRemark, null)
				);
				needUpdateStudentDTOList.clear();
				needUpdateInfoDTOList.clear();
			}
		}
		return Boolean.TRUE;
	}

	/**
	 * Every rule is checked instead of stopping at the first failure, so the remark lists all
	 * problems of the row. Six fields are required; optional fields are validated only when
	 * non-blank. It relies on the maps and sets filled by syncInfo in the current run.
	 */
	private boolean check(InfoTemp infoTemp) {
		boolean result = true;
		String errorMsg = "";
		if(StrUtil.isBlank(infoTemp.getCandidateNo())) {
			errorMsg += "考生号不能为空；";
			result = false;
		}
		if(StrUtil.isBlank(infoTemp.getStudentName())) {
			errorMsg += "姓名不能为空；";
			result = false;
		}
		if(StrUtil.isBlank(infoTemp.getIdType())) {
			errorMsg += "证件类型不能为空；";
			result = false;
		}
		if(StrUtil.isBlank(infoTemp.getIdCard())) {
			errorMsg += "证件号码不能为空；";
			result = false;
		}
		if(StrUtil.isBlank(infoTemp.getDeptName())) {
			errorMsg += "院系不能为空；";
			result = false;
		}
		if(StrUtil.isBlank(infoTemp.getMajorName())) {
			errorMsg += "专业不能为空；";
			result = false;
		}

		// A phone number, when given, has to pass Hutool's mobile number pattern.
		if(StrUtil.isNotBlank(infoTemp.getPhone())){
			if(!Validator.isMobile(infoTemp.getPhone())){
				errorMsg += "联系电话验证不通过；";
				result = false;
			}
		}

		//dict验证
		if(StrUtil.isNotBlank(infoTemp.getSex())) {
			if(!sexMap.containsKey(infoTemp.getSex())) {
				errorMsg += "性别验证不通过；";
				result = false;
			}
		}
		if(StrUtil.isNotBlank(infoTemp.getPoliticsCode())) {
			if(!politicsCodeMap.containsKey(infoTemp.getPoliticsCode())) {
				errorMsg += "政治面貌验证不通过；";
				result = false;
			}
		}
		if(StrUtil.isNotBlank(infoTemp.getNation())) {
			if(!nationMap.containsKey(infoTemp.getNation())) {
				errorMsg += "民族验证不通过；";
				result = false;
			}
		}
		if(StrUtil.isNotBlank(infoTemp.getTrainingLevel())) {
			if(!trainingLevelMap.containsKey(infoTemp.getTrainingLevel())) {
				errorMsg += "培养层次验证不通过；";
				result = false;
			}
		}
		if(StrUtil.isNotBlank(infoTemp.getEducationalSystem())) {
			if(!systemMap.containsKey(infoTemp.getEducationalSystem())) {
				errorMsg += "学制验证不通过；";
				result = false;
			}
		}
		if(StrUtil.isNotBlank(infoTemp.getStudentType())) {
			if(!studentTypeMap.containsKey(infoTemp.getStudentType())) {
				errorMsg += "学生类别验证不通过；";
				result = false;
			}
		}
		if(StrUtil.isNotBlank(infoTemp.getCandidateType())) {
			if(!candidateTypeMap.containsKey(infoTemp.getCandidateType())) {
				errorMsg += "考生类别验证不通过；";
				result = false;
			}
		}
		if(StrUtil.isNotBlank(infoTemp.getIdType())) {
			if(!certificateTypeMap.containsKey(infoTemp.getIdType())) {
				errorMsg += "证件类型验证不通过；";
				result = false;
			}
		}
		//如果证件类型为身份证，验证该身份证是否有效
		if(StrUtil.equals("居民身份证", infoTemp.getIdType())&& StrUtil.isNotBlank(infoTemp.getIdCard())) {
			if(!IdcardUtil.isValidCard(infoTemp.getIdCard())) {
				errorMsg += "身份证号验证不通过；";
				result = false;
			} else {
				infoTemp.setIdCard(ConvertIdCardxUtil.upperCaseX(infoTemp.getIdCard()));
			}
		}
		if(StrUtil.isNotBlank(infoTemp.getOriginPlace())) {
			if(!provinceCityMap.containsKey(infoTemp.getOriginPlace()) && !provinceMap.containsKey(infoTemp.getOriginPlace())) {
				errorMsg += "生源地不正确；";
				result = false;
			}
		}
		if(StrUtil.isNotBlank(infoTemp.getSubjectCategory())) {
			if(!subjectCategoryMap.containsKey(infoTemp.getSubjectCategory())) {
				errorMsg += "科类验证不通过；";
				result = false;
			}
		}

		// Two separate messages tell apart the cases of no open batch at all and a name that
		// matches no open batch.
		if(StrUtil.isNotBlank(infoTemp.getBatchName())) {
			if(MapUtil.isEmpty(batchNameMap)) {
				errorMsg += "未获取到有效批次，请检查批次设置；";
				result = false;
			} else if(!batchNameMap.containsKey(infoTemp.getBatchName())) {
				errorMsg += "批次验证不通过；";
				result = false;
			}
		}

		//专业 班级 验证
		if(StrUtil.isNotBlank(infoTemp.getDeptName()) && StrUtil.isNotBlank(infoTemp.getMajorName())) {
			if(StrUtil.isBlank(infoTemp.getClassName())) {
				String deptMajorName = infoTemp.getDeptName() + "_" + infoTemp.getMajorName();
				if(!deptMajorNameMap.containsKey(deptMajorName)){
					errorMsg += "院系专业不匹配；";
					result = false;
				} else {
					String majorLevel = majorLevelMap.get(deptMajorName);
					String stuLevel = trainingLevelMap.get(infoTemp.getTrainingLevel());
					if(StrUtil.isNotBlank(majorLevel)) {
						if(!majorLevel.equals(stuLevel)) {
							errorMsg += "专业培养层次和学生培养层次不符；";
							result = false;
						}
					}
				}
			} else {
				// Rows with a class are matched on "dept_major_class" only, with no training-level
				// comparison.
				String deptMajorClassName = infoTemp.getDeptName() + "_" + infoTemp.getMajorName() + "_" + infoTemp.getClassName();
				if(!deptMajorClassNameMap.containsKey(deptMajorClassName)){
					errorMsg += "院系专业班级不匹配；";
					result = false;
				}
			}
		}

		//考生号、证件号、学号、录取通知书号重复验证
		String candidateNo = infoTemp.getCandidateNo();
		String idNo = infoTemp.getIdCard();
		String studentNo = infoTemp.getStudentNo();
		String noticeNo = infoTemp.getNoticeNo();
		if(StrUtil.isNotBlank(candidateNo)){
			if(candidateNoRepeatset.contains(candidateNo)) {
				errorMsg += "考生号出现重复；";
				result = false;
			}
			candidateNoRepeatset.add(candidateNo);
		}
		if(StrUtil.isNotBlank(idNo)){
			if(idNoRepeatset.contains(idNo)) {
				errorMsg += "证件号码出现重复；";
				result = false;
			}
			idNoRepeatset.add(idNo);
		}
		if(StrUtil.isNotBlank(studentNo)){
			if(studentNoRepeatSet.contains(studentNo)) {
				errorMsg += "学号出现重复；";
				result = false;
			}
			studentNoRepeatSet.add(studentNo);
		}
		if(StrUtil.isNotBlank(noticeNo)){
			if(noticeNoRepeatSet.contains(noticeNo)) {
				errorMsg += "录取通知书号出现重复；";
				result = false;
			}
			noticeNoRepeatSet.add(noticeNo);
		}

		// Messages end with "；" and are concatenated. The failure is written by candidate number,
		// so every staging row sharing that number receives it. Rows without a number are written
		// as the tenant's rows without one.
		if(!result) {
			// The failure is also set on the in-memory row, besides the table update below.
			infoTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
			infoTemp.setRemark(errorMsg);
			this.update(Wrappers.<InfoTemp>lambdaUpdate()
				.eq(StrUtil.isNotBlank(candidateNo), InfoTemp::getCandidateNo, candidateNo)
				.and(StrUtil.isBlank(candidateNo), w -> w.eq(InfoTemp::getTenantId, infoTemp.getTenantId())
					.and(no -> no.isNull(InfoTemp::getCandidateNo).or().eq(InfoTemp::getCandidateNo, "")))
				.set(InfoTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL)
				.set(InfoTemp::getRemark, errorMsg)
			);
		}
		return result;
	}

}
