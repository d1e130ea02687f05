/*
 * Reads and writes the information a new student fills in during collection. The student's record
 * is split across several base-data clients, a local health-condition table and an extension table
 * of field and value pairs. getFormInfoByStudentId merges the base data, contact, family,
 * sub-info, health and enrolment records into one flat map, then adds the extension values on top.
 * saveOrUpdateCollect does the reverse. Keys that match a DTO field are fanned out to the matching
 * record, most of them keyed by the logged-in user's ID, and every other key becomes an extension
 * row. collectConfig registers configured field codes as extension rows under student ID 0.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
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
import com.drarara.newstudent.entity.StudentCollect;
import com.drarara.newstudent.feign.AuthFieldClient;
import com.drarara.newstudent.mapper.StudentCollectMapper;
import com.drarara.newstudent.service.IHealthConditionService;
import com.drarara.newstudent.service.IInfoCollectionService;
import com.drarara.newstudent.service.IStudentCollectService;
import com.drarara.newstudent.util.FieldUtil;
import com.drarara.newstudent.vo.StudentCollectVO;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学生信息采集 服务实现类
 */
@Service
@AllArgsConstructor
public class StudentCollectServiceImpl extends BasicServiceImpl<StudentCollectMapper, StudentCollect> implements IStudentCollectService {

	private final IStudentClient studentClient;

	private final IStudentConnectionClient studentConnectionClient;

	private final IStudentFamilyClient studentFamilyClient;

	private final IStudentPhotoClient iStudentPhotoClient;

	private final IStudentEconomicsClient iStudentEconomicsClient;

	private final IStudentSubInfoClient iStudentSubInfoClient;

	private final IStudentEnrolClient studentEnrolClient;

	private final IHealthConditionService iHealthConditionService;

	private final IInfoCollectionService iInfoCollectionService;

	private final AuthFieldClient authFieldClient;
	@Override
	public IPage<StudentCollectVO> selectStudentCollectPage(IPage<StudentCollectVO> page, StudentCollectVO studentCollect) {
		// The query key is wrapped for a LIKE match, for example "abc" becomes "%abc%", and the
		// caller's VO is changed in place.
		if (StrUtil.isNotBlank(studentCollect.getQueryKey())) {
			studentCollect.setQueryKey("%" + studentCollect.getQueryKey() + "%");
		}
		List<StudentCollectVO> resultList = baseMapper.selectStudentCollectPage(page, studentCollect);
		// An empty page gets an empty record list, and no address or family lookups are made.
		if (CollUtil.isEmpty(resultList)) {
			return page.setRecords(new ArrayList<>(0));
		}
		// Blank address codes leave their name fields unset. Each record's family list is read
		// from the cache using the record's ID as the student ID.
		for (StudentCollectVO vo : resultList) {
			//籍贯
			if(StrUtil.isNotBlank(vo.getOriginPlace())){
				vo.setOriginPlaceName(BaseCache.getProvinceCityCountyName(vo.getOriginPlace()));
			}
			//家庭主要住址
			if(StrUtil.isNotBlank(vo.getFamilyAddress())){
				vo.setFamilyAddressName(BaseCache.getProvinceCityCountyName(vo.getFamilyAddress()));
			}
			//现居住地址
			if(StrUtil.isNotBlank(vo.getResidentialAddress())){
				vo.setResidentialAddressName(BaseCache.getProvinceCityCountyName(vo.getResidentialAddress()));
			}
			//家庭信息
			vo.setFamilys(BaseCache.getStudentFamilyList(vo.getId()));
		}
		return page.setRecords(resultList);
	}

	@Override
	public List<StudentFamily> queryFamilyInfo(Long studentId) {
		// Family members come only from the cache, and no remote call is made here.
		List<StudentFamily> studentFamilyList = BaseCache.getStudentFamilyList(studentId);
		return studentFamilyList;
	}

	@Override
	public Map<String, Object> getFormInfoByStudentId(Long studentId) {
		// The VO is filled from several sources in turn. Each copyProperties overwrites any
		// same-named property set earlier, so the order below decides which source wins.
		StudentCollectVO studentCollectVO = new StudentCollectVO();
		//学生基本信息
		R<StudentDTO> res = studentClient.getStudentById(String.valueOf(studentId));
		// If the student call fails, the base fields stay empty, but the other sources below are
		// still merged.
		if (res.isSuccess()){
			StudentDTO stu = res.getData();
			BeanUtil.copyProperties(stu,studentCollectVO);
			studentCollectVO.setSexName(stu.getSexValue());
			studentCollectVO.setNationName(stu.getNationValue());
			if(StrUtil.isNotBlank(stu.getPoliticsCode())){
				studentCollectVO.setPoliticsCodeName(DictCache.getValue("politics_code", stu.getPoliticsCode()));
			}
			//现居住地址
			if(StrUtil.isNotBlank(stu.getResidentialAddress())){
				studentCollectVO.setResidentialAddressName(BaseCache.getProvinceCityCountyName(stu.getResidentialAddress()));
			}
			String studentPhotoByType = BaseCache.getStudentPhotoByType(stu.getId(), "01");
			studentCollectVO.setStudentPhoto(studentPhotoByType);
		}
		//联系方式
		StudentConnection studentConnection = BaseCache.getStudentConnection(studentId);
		if (studentConnection != null) {
			BeanUtil.copyProperties(studentConnection,studentCollectVO);
			//家庭主要住址
			if(StrUtil.isNotBlank(studentConnection.getFamilyAddress())){
				studentCollectVO.setFamilyAddressName(BaseCache.getProvinceCityCountyName(studentConnection.getFamilyAddress()));
			}
		}
		//家庭信息

		studentCollectVO.setFamilys(queryFamilyInfo(studentId));
		//体检信息
		StudentSubinfo studentSubInfo = BaseCache.getStudentSubInfo(studentId);
		if (studentSubInfo != null) {
			BeanUtil.copyProperties(studentSubInfo,studentCollectVO);
			if(StrUtil.isNotBlank(studentSubInfo.getHealthStatus())){
				studentCollectVO.setHealthStatusName(DictCache.getValue("health_condition", studentSubInfo.getHealthStatus()));
			}
			if (StrUtil.isNotBlank(studentSubInfo.getBloodType())){
				studentCollectVO.setBloodTypeName(DictCache.getValue("blood_type",studentSubInfo.getBloodType()));
			}
			if (StrUtil.isNotBlank(studentSubInfo.getReligion())){
				studentCollectVO.setReligionName(DictCache.getValue("religion",studentSubInfo.getReligion()));
			}
		}

		// 健康状况调查
		HealthCondition healthCondition = (HealthCondition) iHealthConditionService.getById(studentId);
		// The health condition is looked up with the student ID as its primary key, which matches
		// how saveOrUpdateCollect stores it.
		if(healthCondition != null){
			String health = healthCondition.getRecentHealth();
			String faName = BaseCache.getProvinceCityCountyName(healthCondition.getDeparture());
			studentCollectVO.setRecentHealth(health);
			studentCollectVO.setDeparture(healthCondition.getDeparture());
			studentCollectVO.setDepartureName(faName);
			studentCollectVO.setRecentHealthName(BaseCache.getDictSysAndBiz("health_info",health));
		}
		StudentEnrol studentEnrol = BaseCache.getStudentEnrol(studentId);
		if (!Objects.isNull(studentEnrol)){
			BeanUtil.copyProperties(studentEnrol, studentCollectVO);
		}

		// The collect row's own ID is used when one exists for the student. Otherwise the student
		// ID is put in the ID field.
		StudentCollect studentCollect = baseMapper.selectOne(Wrappers.<StudentCollect>lambdaQuery()
			.eq(StudentCollect::getStudentId, studentId));
		if (studentCollect != null) {
			studentCollectVO.setId(studentCollect.getId());
		} else {
			studentCollectVO.setId(studentId);
		}
		// The VO is turned into a map by serialising it to JSON and parsing it back. Fastjson
		// leaves null properties out by default, so data that is missing gives an absent key
		// rather than a null value.
		HashMap<String, Object> studentConllectMap = JSONObject.parseObject(JSON.toJSONString(studentCollectVO),
			new TypeReference<HashMap<String, Object>>() {},
			new Feature[0]);
		HashMap<String, Object> map = new HashMap<>();
		map.put("student_id", studentId);
		// Extension rows are matched on the student_id column, and with none the merged base data
		// is returned as it is.
		List<InfoCollection> infoCollections = iInfoCollectionService.listByMap(map);
		if(infoCollections==null || infoCollections.size()==0){
			return studentConllectMap;
		}
		// Extension values are added last, so an extension field named like a VO property replaces
		// that property's value.
		infoCollections.forEach(infoCollection ->{
			studentConllectMap.put(infoCollection.getInfoField(),infoCollection.getInfoValue());
		});
		return studentConllectMap;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean saveOrUpdateCollect(Map<String, Object> studentCollectMap) {
		// A null or empty map saves nothing and still reports success.
		if (CollUtil.isEmpty(studentCollectMap)) {
			return true;
		}
		// The map is copied into the DTO through a JSON round trip. Keys that match no DTO
		// property are lost in this step and are handled one by one in the loop below.
		StudentCollectDTO studentCollectDTO = JSONObject.parseObject(JSONObject.toJSONString(studentCollectMap), StudentCollectDTO.class);
		BladeUser currentUser = SecureUtil.getUser();
		studentCollectDTO.setTenantId(currentUser.getTenantId());
		// Each key is compared with the name of every DTO field. A key is only an extension field
		// when no field name matches it exactly.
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
			// 非DTO字段存入扩展信息表
			if (!keyExist) {
				// The student ID is set on the DTO before the copy, so the extension row carries
				// the current user's ID.
				studentCollectDTO.setStudentId(currentUser.getUserId());
				InfoCollection infoCollection = BeanUtil.copy(studentCollectDTO, InfoCollection.class);
				infoCollection.setInfoField(key);
				// A null value is stored as an empty string.
				infoCollection.setInfoValue(Objects.toString(studentCollectMap.get(key), ""));
				//查询扩展信息表中是否已有该字段
				Map<String, Object> map = new HashMap<>();
				map.put("student_id",infoCollection.getStudentId());
				map.put("info_field",key);
				// An existing row for the same student and field is updated, taking the ID of the
				// first match. Otherwise a new row is inserted with a fresh ID.
				List<InfoCollection> infoCollections = iInfoCollectionService.listByMap(map);
				if(null == infoCollections || infoCollections.size() == 0){
					infoCollection.setId(null);
					iInfoCollectionService.save(infoCollection);

				}else{
					infoCollection.setId(infoCollections.get(0).getId());
					iInfoCollectionService.updateById(infoCollection);
				}
			}
		}
		//1、保存联系人信息
		studentCollectDTO.setStudentId(currentUser.getUserId());
		// The contact record uses the user ID as its own ID, so each student has a single contact
		// row.
		StudentConnection studentConnection = BeanUtil.copy(studentCollectDTO, StudentConnection.class);
		assert studentConnection != null;
		studentConnection.setId(currentUser.getUserId());
		studentConnectionClient.saveOrUpdate(studentConnection);
		//2、保存家庭信息
		List<StudentFamily> list = studentCollectDTO.getFamilys();
		// Family members are replaced in full. Old rows are deleted and the incoming ones are
		// inserted with cleared IDs. A missing or empty list deletes every family row for the
		// student.
		if (list != null && !list.isEmpty()) {
			list.forEach(studentFamily -> {
				studentFamily.setId(null);
				studentFamily.setStudentId(currentUser.getUserId());
				studentFamily.setIsDeleted(0);
				studentFamily.setCreateTime(DateUtil.now());
				studentFamily.setCreateUser(currentUser.getUserId());
			});
			// 全量更新家庭成员信息
			studentFamilyClient.deleteByStudentId(currentUser.getUserId());
			studentFamilyClient.saveBatchStudentFamily(list);
		}else {
			studentFamilyClient.deleteByStudentId(currentUser.getUserId());
		}
		//3、保存经济信息
		StudentEconomicsVO studentEconomics = BeanUtil.copy(studentCollectDTO, StudentEconomicsVO.class);
		assert studentEconomics != null;
		// Unlike the other records here, the economics record is sent with a null ID rather than
		// the user ID.
		studentEconomics.setId(null);
		iStudentEconomicsClient.saveOrUpdate(studentEconomics);
		//4、保存体检信息
		StudentSubinfo studentSubinfo = BeanUtil.copy(studentCollectDTO, StudentSubinfo.class);
		assert studentSubinfo != null;
		studentSubinfo.setId(currentUser.getUserId());
		// Setting by3 to "1" marks the personal information as complete. This is the flag that the
		// "perfect_info" condition in ServiceConfigServiceImpl checks before it lets the student
		// use a service.
		studentSubinfo.setBy3("1");
		iStudentSubInfoClient.saveOrUpdate(studentSubinfo);
		//5、保存学生收集信息
		StudentCollect studentCollect = new StudentCollect();
		studentCollect.setStudentId(currentUser.getUserId());
		// The collect row is matched by student ID, so repeated saves update one row instead of
		// adding new ones.
		saveOrUpdate(studentCollect
			, Wrappers.<StudentCollect>lambdaQuery()
			.eq(StudentCollect::getStudentId, currentUser.getUserId()));
		//6 保存学生照片to student_photo表
		if (StrUtil.isNotBlank(studentCollectDTO.getStudentPhoto())) {
			StudentPhoto studentPhoto = new StudentPhoto();
			studentPhoto.setExamsPhoto(studentCollectDTO.getStudentPhoto());
			studentPhoto.setStudentId(currentUser.getUserId());
			studentPhoto.setId(currentUser.getUserId());
			iStudentPhotoClient.saveOrUpdate(studentPhoto);
		}
		//7 保存录取信息to student_enrol表
		StudentEnrol studentEnrol = new StudentEnrol();
		BeanUtil.copyProperties(studentCollectDTO, studentEnrol);
		studentEnrol.setId(currentUser.getUserId());
		studentEnrolClient.saveOrUpdate(studentEnrol);

		// 保存健康状况调查
		HealthCondition healthCondition = BeanUtil.copy(studentCollectDTO, HealthCondition.class);
		assert healthCondition != null;
		healthCondition.setId(currentUser.getUserId());
		// The health condition is updated when a row with the user ID exists, and inserted
		// otherwise.
		if(iHealthConditionService.getById(currentUser.getUserId()) != null){
			iHealthConditionService.updateById(healthCondition);
		}else{
			iHealthConditionService.save(healthCondition);
		}

		//8 保存基本信息 Student
		if (StrUtil.isNotBlank(studentCollectDTO.getPoliticsCode())
			|| StrUtil.isNotBlank(studentCollectDTO.getHouseholdPlace())
			|| StrUtil.isNotBlank(studentCollectDTO.getHouseholdType())
			|| StrUtil.isNotBlank(studentCollectDTO.getOriginPlace())
		) {
			// The Student row is updated only if at least one of the four fields above is present.
			// When it is, every matching DTO property is copied into the update.
			Student student = new Student();
			BeanUtil.copyProperties(studentCollectDTO, student);
			student.setId(currentUser.getUserId());
			studentClient.updateById(student);
		}
		return true;
	}

	@Transactional(rollbackFor = Exception.class)
	@Override
	public boolean collectConfig(AuthFieldVO authField) {

		// If the field configuration cannot be loaded, the method returns false and nothing is
		// written.
		R<List<AuthFieldVO>> listR = authFieldClient.list(authField);
		List<AuthFieldVO> list = listR.getData();
		if (!listR.isSuccess() || list == null) {
			return false;
		}
		Map<String, Object> studentCollectMap = new HashMap<>();
		for (AuthFieldVO authFieldVO : list) {
			// Each configured field code becomes a key with an empty value, and duplicate codes
			// end up as a single entry.
			studentCollectMap.put(authFieldVO.getFieldCode(),"");
		}
		StudentCollectDTO studentCollectDTO = new StudentCollectDTO();
		BladeUser currentUser = SecureUtil.getUser();
		// The DTO has just been created, so its tenant ID is blank and is always taken from the
		// current user.
		if (StrUtil.isBlank(studentCollectDTO.getTenantId())) {
			studentCollectDTO.setTenantId(currentUser.getTenantId());
		}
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
			// 非DTO字段以学生ID 0 存入扩展信息表
			if (!keyExist) {
				InfoCollection infoCollection = BeanUtil.copy(studentCollectDTO, InfoCollection.class);
				// The ID set here is replaced in both branches below. The student ID of 0 keeps
				// these rows apart from any real student's extension data.
				infoCollection.setId(Long.parseLong("0"));
				infoCollection.setStudentId(Long.parseLong("0"));
				infoCollection.setInfoField(key);
				infoCollection.setInfoValue(studentCollectMap.get(key).toString());
				//查询扩展信息表中是否已有该字段
				Map<String, Object> map = new HashMap<>();
				map.put("student_id",infoCollection.getStudentId());
				map.put("info_field",key);
				List<InfoCollection> infoCollections = iInfoCollectionService.listByMap(map);
				if(null == infoCollections || infoCollections.size() == 0){
					infoCollection.setId(null);
					iInfoCollectionService.save(infoCollection);

				}else{
					infoCollection.setId(infoCollections.get(0).getId());
					iInfoCollectionService.updateById(infoCollection);
				}
			}
		}
		// The procedure runs after every field row has been written, inside the same transaction.
		iInfoCollectionService.callProc();
		return true;
	}
}
