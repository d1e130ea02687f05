/*
 * Assembles and saves a new student's information-collection form. The data is spread over this
 * service's own tables (collect marker, health condition, custom info fields, learning experience)
 * and records reached through basedata clients (student, contact, family, photo, economics,
 * sub-info, enrolment). getFormInfoByStudentId merges all of these into one flat map.
 * saveOrUpdateCollect takes such a map back for the logged-in user and splits it across the same
 * stores. Map keys that match no StudentCollectDTO field become per-student InfoCollection rows.
 * collectConfig writes the configured field codes as InfoCollection rows under student id 0 and
 * then calls the collection service's procedure.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.IStudentConnectionClient;
import com.drarara.basedata.feign.IStudentEconomicsClient;
import com.drarara.basedata.feign.IStudentEnrolClient;
import com.drarara.basedata.feign.IStudentFamilyClient;
import com.drarara.basedata.feign.IStudentPhotoClient;
import com.drarara.basedata.feign.IStudentSubInfoClient;
import com.drarara.basedata.vo.AuthFieldVO;
import com.drarara.basedata.vo.StudentEconomicsVO;
import com.drarara.newstudent.dto.StudentCollectDTO;
import com.drarara.newstudent.entity.HealthCondition;
import com.drarara.newstudent.entity.InfoCollection;
import com.drarara.newstudent.entity.LearnExperience;
import com.drarara.newstudent.entity.StudentCollect;
import com.drarara.newstudent.feign.AuthFieldClient;
import com.drarara.newstudent.mapper.StudentCollectMapper;
import com.drarara.newstudent.service.IHealthConditionService;
import com.drarara.newstudent.service.IInfoCollectionService;
import com.drarara.newstudent.service.IStudentCollectService;
import com.drarara.newstudent.service.IStudentLearnExperienceService;
import com.drarara.newstudent.util.FieldUtil;
import com.drarara.newstudent.vo.StudentCollectVO;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class StudentCollectServiceImpl extends BasicServiceImpl<StudentCollectMapper, StudentCollect> implements IStudentCollectService {
	/**
	 * The client fields call basedata; the service fields work on this module's tables.
	 */
	private final IStudentClient studentClient;
	private final IStudentConnectionClient studentConnectionClient;
	private final IStudentFamilyClient studentFamilyClient;
	private final IStudentPhotoClient iStudentPhotoClient;
	private final IStudentEconomicsClient iStudentEconomicsClient;
	private final IStudentSubInfoClient iStudentSubInfoClient;
	private final IStudentEnrolClient studentEnrolClient;
	private final IHealthConditionService iHealthConditionService;
	private final IInfoCollectionService iInfoCollectionService; 	// 情况收集信息表
	private final AuthFieldClient authFieldClient;
	private final IStudentLearnExperienceService studentLearnExperienceService;

	@Override
	public IPage<StudentCollectVO> selectStudentCollectPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {
		if (StrUtil.isNotBlank(studentCollect.getQueryKey())){
			studentCollect.setQueryKey("%"+studentCollect.getQueryKey()+"%");
		}
		List<StudentCollectVO> resultList = baseMapper.selectStudentCollectPage(page, studentCollect);
		// An empty page gets an explicit empty record list rather than a null one.
		if(CollUtil.isEmpty(resultList)){
			return page.setRecords(new ArrayList<>(0));
		}
		for (StudentCollectVO vo : resultList) {
			// Each address field holds a region code. A code is resolved to a province/city/county
			// name only when present, and the student's family list comes from the cache per row.
			if(StrUtil.isNotBlank(vo.getOriginPlace())){
				vo.setOriginPlaceName(BaseCache.getProvinceCityCountyName(vo.getOriginPlace()));
			}
			if(StrUtil.isNotBlank(vo.getFamilyAddress())){
				vo.setFamilyAddressName(BaseCache.getProvinceCityCountyName(vo.getFamilyAddress()));
			}
			if(StrUtil.isNotBlank(vo.getResidentialAddress())){
				vo.setResidentialAddressName(BaseCache.getProvinceCityCountyName(vo.getResidentialAddress()));
			}
			vo.setFamilys(BaseCache.getStudentFamilyList(vo.getId()));
		}
		return page.setRecords(resultList);
	}

	@Override
	public List<StudentFamily> queryFamilyInfo(Long studentId) {
		return BaseCache.getStudentFamilyList(studentId);
	}

	@Override
	public Map<String, Object> getFormInfoByStudentId(Long studentId) {
		// Order matters below: each copyProperties call may overwrite same-named properties set by
		// an earlier source, so the enrolment copy is applied after the student, contact and
		// sub-info data.
		StudentCollectVO studentCollectVO = new StudentCollectVO();

		R<StudentDTO> res = studentClient.getStudentById(String.valueOf(studentId));
		// If the student lookup fails, the student fields are skipped and the form is still built
		// from the other sources.
		if (res.isSuccess()) {
			StudentDTO stu = res.getData();
			BeanUtil.copyProperties(stu, studentCollectVO);
			studentCollectVO.setSexName(stu.getSexValue());
			studentCollectVO.setNationName(stu.getNationValue());
			if (StrUtil.isNotBlank(stu.getPoliticsCode())) {
				studentCollectVO.setPoliticsCodeName(DictCache.getValue("politics_code", stu.getPoliticsCode()));
			}

			if (StrUtil.isNotBlank(stu.getResidentialAddress())) {
				studentCollectVO.setResidentialAddressName(BaseCache.getProvinceCityCountyName(stu.getResidentialAddress()));
			}
			if (StrUtil.isNotBlank(stu.getHouseholdPlace())) {
				studentCollectVO.setHouseholdPlaceName(BaseCache.getProvinceCityCountyName(stu.getHouseholdPlace()));
			}
			// Only the photo stored under type "03" is shown on the form.
			String studentPhotoByType = BaseCache.getStudentPhotoByType(stu.getId(), "03");
			studentCollectVO.setStudentPhoto(studentPhotoByType);
		}

		StudentConnection studentConnection = BaseCache.getStudentConnection(studentId);
		if (studentConnection != null) {
			BeanUtil.copyProperties(studentConnection, studentCollectVO);
			if (StrUtil.isNotBlank(studentConnection.getFamilyAddress())) {
				studentCollectVO.setFamilyAddressName(BaseCache.getProvinceCityCountyName(studentConnection.getFamilyAddress()));
			}
		}
		/*
			学生家庭信息
		 */
		studentCollectVO.setFamilys(queryFamilyInfo(studentId));
		/*
			学习经历信息
		 */
		studentCollectVO.setLearnExperiences(studentLearnExperienceService.selectStudentLearnExperienceList(studentId));

		StudentSubinfo studentSubInfo = BaseCache.getStudentSubInfo(studentId);
		if (studentSubInfo != null) {
			BeanUtil.copyProperties(studentSubInfo, studentCollectVO);
			if (StrUtil.isNotBlank(studentSubInfo.getHealthStatus())) {
				studentCollectVO.setHealthStatusName(DictCache.getValue("health_condition", studentSubInfo.getHealthStatus()));
			}
			if (StrUtil.isNotBlank(studentSubInfo.getBloodType())) {
				studentCollectVO.setBloodTypeName(DictCache.getValue("blood_type", studentSubInfo.getBloodType()));
			}
			if (StrUtil.isNotBlank(studentSubInfo.getReligion())) {
				studentCollectVO.setReligionName(DictCache.getValue("religion", studentSubInfo.getReligion()));
			}
		}

		// The health record is stored with the student id as its primary key, matching the id
		// saveOrUpdateCollect assigns, so it is looked up by id.
		HealthCondition healthCondition = iHealthConditionService.getById(studentId);
		if (healthCondition != null) {
			//近期健康状况代码
			String health = healthCondition.getRecentHealth();
			//根据出发地代码转换为出发地名称
			String faName = BaseCache.getProvinceCityCountyName(healthCondition.getDeparture());
			studentCollectVO.setRecentHealth(health);
			studentCollectVO.setDeparture(healthCondition.getDeparture());
			studentCollectVO.setDepartureName(faName);
			studentCollectVO.setRecentHealthName(BaseCache.getDictSysAndBiz("health_info",health));
		}
		StudentEnrol studentEnrol = BaseCache.getStudentEnrol(studentId);
		if (!Objects.isNull(studentEnrol)) {
			BeanUtil.copyProperties(studentEnrol, studentCollectVO);
		}
		// The form id is the existing collect record's id, or falls back to the student id when
		// the student has not submitted yet.
		StudentCollect studentCollect = baseMapper.selectOne(Wrappers.<StudentCollect>lambdaQuery().eq(StudentCollect::getStudentId, studentId));
		if (studentCollect != null) {
			studentCollectVO.setId(studentCollect.getId());
		} else {
			studentCollectVO.setId(studentId);
		}
		// A JSON round trip turns the VO into a flat map; with fastjson's default settings,
		// properties that are null are left out of the map.
		HashMap<String, Object> studentConllectMap = JSONObject.parseObject(JSON.toJSONString(studentCollectVO), new TypeReference<HashMap<String, Object>>(){});

		// 加入自定义字段
		HashMap<String, Object> map = new HashMap<>();
		map.put("student_id", studentId);
		// Custom fields are added after the standard ones, so an info_field equal to a standard
		// property name replaces that value in the returned map.
		List<InfoCollection> infoCollections = iInfoCollectionService.listByMap(map);
		if (infoCollections != null && infoCollections.size() != 0) {
			for (InfoCollection infoCollection : infoCollections) {
				studentConllectMap.put(infoCollection.getInfoField(), infoCollection.getInfoValue());
			}
		}

		return studentConllectMap;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean saveOrUpdateCollect(Map<String, Object> studentCollectMap) {
		// An empty or null map saves nothing and still reports success.
		if (CollUtil.isEmpty(studentCollectMap)) {
			return true;
		}
		StudentCollectDTO studentCollectDTO = JSONObject.parseObject(JSONObject.toJSONString(studentCollectMap), StudentCollectDTO.class);
		//获取当前登录用户
		BladeUser currentUser = AuthUtil.getUser();
		studentCollectDTO.setTenantId(currentUser.getTenantId());
		// The student id always comes from the logged-in user, never from the submitted map, so
		// each write below targets the caller's own records.
		studentCollectDTO.setStudentId(currentUser.getUserId());
		// 找出StudentCollectDTO中的所有字段，不在其中的键作为自定义字段保存
		Field[] fields = FieldUtil.getAllFields(studentCollectDTO);

		// For each submitted key a linear scan over the DTO fields decides whether it is a
		// standard field. For example, a key "tShirtSize" with no matching field is stored as an
		// InfoCollection row.
		for (String key : studentCollectMap.keySet()) {
			boolean keyExist = false;
			for (Field field : fields) {
				field.setAccessible(true);
				if (field.getName().equals(key)) {
					keyExist = true;
					break;
				}
			}
			if (!keyExist) {
				studentCollectDTO.setStudentId(currentUser.getUserId());
				InfoCollection infoCollection = BeanUtil.copy(studentCollectDTO, InfoCollection.class);
				infoCollection.setInfoField(key);
				// A null value is stored as an empty string rather than skipped.
				infoCollection.setInfoValue(Objects.toString(studentCollectMap.get(key), ""));
				// 查询infoCollection
				Map<String, Object> map = new HashMap<>();
				map.put("student_id", infoCollection.getStudentId());
				map.put("info_field", key);
				List<InfoCollection> infoCollections = iInfoCollectionService.listByMap(map);

				// Upsert keyed by student_id and info_field: if several rows match, the first
				// returned one is updated; otherwise a new row is inserted with its id cleared.
				if (null != infoCollections && infoCollections.size() != 0){
					infoCollection.setId(infoCollections.get(0).getId());
					// 不为空则修改
					iInfoCollectionService.updateById(infoCollection);
				} else {
					infoCollection.setId(null);
					// 为空则添加
					iInfoCollectionService.save(infoCollection);
				}
			}
		}
		studentCollectDTO.setStudentId(currentUser.getUserId());

		StudentConnection studentConnection = BeanUtil.copy(studentCollectDTO, StudentConnection.class);
		assert studentConnection != null;
		// Contact, sub-info, photo, enrolment and health records all use the user id as their own
		// id, so saveOrUpdate on them replaces the student's single record.
		studentConnection.setId(currentUser.getUserId());
		studentConnectionClient.saveOrUpdate(studentConnection);

		List<StudentFamily> list = studentCollectDTO.getFamilys();
		if (list != null && !list.isEmpty()) {
			// Family members are replaced as a whole: ids are cleared so every entry is inserted
			// fresh after the old rows are deleted.
			list.forEach(studentFamily -> {
				studentFamily.setId(null);
				studentFamily.setStudentId(currentUser.getUserId());
				studentFamily.setIsDeleted(0);
				studentFamily.setCreateTime(DateUtil.now());
				studentFamily.setCreateUser(currentUser.getUserId());


			});
			studentFamilyClient.deleteByStudentId(currentUser.getUserId());

			studentFamilyClient.saveBatchStudentFamily(list);

		}else{
			// A missing or empty family list still deletes the stored family rows, so omitting it
			// clears the family data.
			studentFamilyClient.deleteByStudentId(currentUser.getUserId());
		}

		// Learning experience follows the same delete-then-insert replacement as the family list,
		// including deletion when the list is empty.
		List<LearnExperience> learnList = studentCollectDTO.getLearnExperiences();
		if (learnList!=null && !learnList.isEmpty()) {
			learnList.forEach(learnExperience -> {
				learnExperience.setId(null);
				learnExperience.setStudentId(currentUser.getUserId());
				learnExperience.setIsDeleted(0);
				learnExperience.setCreateTime(DateUtil.now());
				learnExperience.setCreateUser(currentUser.getUserId());
			});
			studentLearnExperienceService.deleteByStudentId(currentUser.getUserId());
			studentLearnExperienceService.saveBatchStudentLearnExperience(learnList);
		}else{
			studentLearnExperienceService.deleteByStudentId(currentUser.getUserId());
		}


		StudentEconomicsVO studentEconomics = BeanUtil.copy(studentCollectDTO, StudentEconomicsVO.class);
		assert studentEconomics != null;
		// Unlike the other records, the economics id is cleared instead of set to the user id, so
		// the id is not taken from the submitted map.
		studentEconomics.setId(null);
		iStudentEconomicsClient.saveOrUpdate(studentEconomics);

		StudentSubinfo studentSubinfo = BeanUtil.copy(studentCollectDTO, StudentSubinfo.class);
		assert studentSubinfo != null;
		studentSubinfo.setId(currentUser.getUserId());
		studentSubinfo.setBy3("1");
		iStudentSubInfoClient.saveOrUpdate(studentSubinfo);

		StudentCollect studentCollect = new StudentCollect();
		studentCollect.setStudentId(currentUser.getUserId());
		// The collect record only marks that this student has submitted; the wrapper matches by
		// student id, so a repeat submission updates the same row.
		saveOrUpdate(studentCollect, Wrappers.<StudentCollect>lambdaQuery().eq(StudentCollect::getStudentId, currentUser.getUserId()));

		// A blank photo leaves the stored photo untouched rather than clearing it.
		if (StrUtil.isNotBlank(studentCollectDTO.getStudentPhoto())) {
			StudentPhoto studentPhoto = new StudentPhoto();
			studentPhoto.setStudentPhoto(studentCollectDTO.getStudentPhoto());
			studentPhoto.setStudentId(currentUser.getUserId());
			studentPhoto.setId(currentUser.getUserId());
			iStudentPhotoClient.saveOrUpdate(studentPhoto);
		}

		StudentEnrol studentEnrol = new StudentEnrol();
		BeanUtil.copyProperties(studentCollectDTO, studentEnrol);
		studentEnrol.setId(currentUser.getUserId());
		studentEnrol.setUpdateTime(new Date());
		studentEnrolClient.saveOrUpdate(studentEnrol);

		HealthCondition healthCondition = BeanUtil.copy(studentCollectDTO, HealthCondition.class);
		assert healthCondition != null;

		healthCondition.setId(currentUser.getUserId());

		// The health record is checked by id first so that the first submission inserts and later
		// ones update.
		if (iHealthConditionService.getById(currentUser.getUserId()) != null) {
			iHealthConditionService.updateById(healthCondition);
		} else {
			iHealthConditionService.save(healthCondition);
		}

		// The core student record is updated only when at least one of politics code, household
		// place, household type or origin place is non-blank.
		if (StrUtil.isNotBlank(studentCollectDTO.getPoliticsCode()) || StrUtil.isNotBlank(studentCollectDTO.getHouseholdPlace()) || StrUtil.isNotBlank(studentCollectDTO.getHouseholdType()) || StrUtil.isNotBlank(studentCollectDTO.getOriginPlace())) {
			Student student = new Student();
			BeanUtil.copyProperties(studentCollectDTO, student);
			student.setId(currentUser.getUserId());
			studentClient.updateById(student);
		}
		//清理student缓存
		CacheUtil.clear("basedata:student");
		return true;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean collectConfig(AuthFieldVO authField){
		// A failed call or a null list ends the method with false before anything is written.
		R<List<AuthFieldVO>> listR = authFieldClient.list(authField);
		List<AuthFieldVO> list = listR.getData();
		if (!listR.isSuccess() || list == null) {
			return false;
		}
		Map<String, Object> studentCollectMap = new HashMap<>();
		// Each configured field code becomes a key with an empty value; duplicate codes collapse
		// into one key.
		for (AuthFieldVO authFieldVO : list){
			studentCollectMap.put(authFieldVO.getFieldCode(), "");
		}
		StudentCollectDTO studentCollectDTO = new StudentCollectDTO();
		//获取当前登录用户
		BladeUser currentUser = AuthUtil.getUser();
		if (StrUtil.isBlank(studentCollectDTO.getTenantId())) {
			studentCollectDTO.setTenantId(currentUser.getTenantId());
		}
		// 找出StudentCollectDTO中的所有字段，不在其中的键作为自定义字段保存
		Field[] fields = FieldUtil.getAllFields(studentCollectDTO);

		for (String key : studentCollectMap.keySet()) {
			boolean keyExist = false;
			for (Field field : fields) {
				field.setAccessible(true);
				if (field.getName().equals(key)) {
					keyExist = true;
					break;
				}
			}
			// Only codes that are not StudentCollectDTO fields are stored. Each is written under
			// student id 0 with the upsert pattern from saveOrUpdateCollect, so rerunning the
			// configuration updates existing rows instead of duplicating them.
			if (!keyExist) {
				InfoCollection infoCollection = BeanUtil.copy(studentCollectDTO, InfoCollection.class);
				infoCollection.setId(Long.parseLong("0"));
				infoCollection.setStudentId(Long.parseLong("0"));
				infoCollection.setInfoField(key);
				infoCollection.setInfoValue(studentCollectMap.get(key).toString());
				// 查询infoCollection
				Map<String, Object> map = new HashMap<>();
				map.put("student_id", infoCollection.getStudentId());
				map.put("info_field", key);
				List<InfoCollection> infoCollections = iInfoCollectionService.listByMap(map);
				if (null != infoCollections && infoCollections.size() != 0){
					infoCollection.setId(infoCollections.get(0).getId());
					// 不为空则修改
					iInfoCollectionService.updateById(infoCollection);
				} else {
					infoCollection.setId(null);
					// 为空则添加
					iInfoCollectionService.save(infoCollection);
				}
			}
		}
		// 同步
		iInfoCollectionService.callProc();

		return Boolean.TRUE;
	}



}
