/*
 * Stand-in for drarara-basedata's student client: reads and writes the stand-in tables
 * BASE_STUDENT, BASE_STUDENT_ENROL, BASE_STUDENT_CONNECTION, BASE_STUDENT_SUBINFO,
 * BASE_STUDENT_PHOTO and BASE_STUDENT_FAMILY of this program's database.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.dto.StudentDTOBatch;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.mapper.BaseClassMapper;
import com.drarara.basedata.mapper.BaseMajorMapper;
import com.drarara.basedata.mapper.BaseStudentConnectionMapper;
import com.drarara.basedata.mapper.BaseStudentEnrolMapper;
import com.drarara.basedata.mapper.BaseStudentFamilyMapper;
import com.drarara.basedata.mapper.BaseStudentMapper;
import com.drarara.basedata.mapper.BaseStudentPhotoMapper;
import com.drarara.basedata.mapper.BaseStudentSubinfoMapper;
import com.drarara.basedata.vo.StuNosVO;
import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@Component
@AllArgsConstructor
public class StudentClient implements IStudentClient {

	private final BaseStudentMapper studentMapper;
	private final BaseStudentEnrolMapper enrolMapper;
	private final BaseStudentConnectionMapper connectionMapper;
	private final BaseStudentSubinfoMapper subinfoMapper;
	private final BaseStudentPhotoMapper photoMapper;
	private final BaseStudentFamilyMapper familyMapper;
	private final BaseClassMapper classMapper;
	private final BaseMajorMapper majorMapper;

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R<Long> add(StudentDTO studentDTO) {
		String error = checkStudentNo(studentDTO, AuthUtil.getTenantId());
		if (error != null) {
			return R.fail(error);
		}
		return R.data(insert(studentDTO, AuthUtil.getUser()));
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R<Map<String, Long>> addBatch(StudentDTOBatch studentDTOBatch) {
		BladeUser user = studentDTOBatch.getUser();
		String tenantId = user == null ? AuthUtil.getTenantId() : user.getTenantId();
		List<StudentDTO> list = Optional.ofNullable(studentDTOBatch.getStudentDTOList()).orElse(Collections.emptyList());
		for (StudentDTO dto : list) {
			String error = checkStudentNo(dto, tenantId);
			if (error != null) {
				return R.fail(error);
			}
		}
		Map<String, Long> idMap = new HashMap<>(16);
		for (StudentDTO dto : list) {
			putNos(idMap, dto, insert(dto, user));
		}
		return R.data(idMap);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R<Long> update(StudentDTO studentDTO) {
		if (studentDTO.getId() == null || studentMapper.selectById(studentDTO.getId()) == null) {
			return R.fail("未找到学生");
		}
		modify(studentDTO, AuthUtil.getUser());
		return R.data(studentDTO.getId());
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R<Map<String, Long>> updateBatch(StudentDTOBatch studentDTOBatch) {
		BladeUser user = studentDTOBatch.getUser();
		String tenantId = user == null ? AuthUtil.getTenantId() : user.getTenantId();
		List<StudentDTO> list = Optional.ofNullable(studentDTOBatch.getStudentDTOList()).orElse(Collections.emptyList());
		for (StudentDTO dto : list) {
			if (dto.getId() == null) {
				dto.setId(findId(dto, tenantId));
			}
			if (dto.getId() == null) {
				return R.fail("未找到学生：" + StrUtil.blankToDefault(dto.getCandidateNo(), dto.getStudentNo()));
			}
		}
		Map<String, Long> idMap = new HashMap<>(16);
		for (StudentDTO dto : list) {
			modify(dto, user);
			putNos(idMap, dto, dto.getId());
		}
		return R.data(idMap);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R<Boolean> updateGradeBatch(StudentDTOBatch studentDTOBatch) {
		BladeUser user = studentDTOBatch.getUser();
		for (StudentDTO dto : Optional.ofNullable(studentDTOBatch.getStudentDTOList()).orElse(Collections.emptyList())) {
			Student student = new Student();
			student.setId(dto.getId());
			student.setGrade(dto.getGrade());
			student.setUpdateUser(user == null ? null : user.getUserId());
			student.setUpdateTime(new Date());
			studentMapper.updateById(student);
		}
		return R.data(true);
	}

	@Override
	public R<Boolean> updateById(Student student) {
		student.setUpdateTime(new Date());
		return R.data(studentMapper.updateById(student) > 0);
	}

	@Override
	public R<Boolean> updateStatus(StudentDTO studentDTO) {
		Student student = new Student();
		student.setId(studentDTO.getId());
		student.setStatus(studentDTO.getStatus());
		student.setUpdateUser(AuthUtil.getUserId());
		student.setUpdateTime(new Date());
		return studentMapper.updateById(student) > 0 ? R.data(true) : R.fail("未找到学生");
	}

	@Override
	public R<Student> getBaseStudentById(String id) {
		Student student = Func.isBlank(id) ? null : studentMapper.selectById(Func.toLong(id));
		return student == null ? R.fail("未找到学生") : R.data(student);
	}

	@Override
	public R<StudentDTO> getStudentById(String id) {
		Student student = Func.isBlank(id) ? null : studentMapper.selectById(Func.toLong(id));
		if (student == null) {
			return R.fail("未找到学生");
		}
		return R.data(toDTO(student));
	}

	@Override
	public R<StudentDTO> getStudentByNo(String studentNo) {
		if (Func.isBlank(studentNo)) {
			return R.fail("学号不能为空");
		}
		List<Student> list = studentMapper.selectList(Wrappers.<Student>lambdaQuery()
			.eq(Student::getStudentNo, studentNo)
			.eq(StrUtil.isNotBlank(AuthUtil.getTenantId()), Student::getTenantId, AuthUtil.getTenantId()));
		if (list.isEmpty()) {
			return R.fail("未找到学生");
		}
		return R.data(toDTO(list.get(0)));
	}

	@Override
	public R<StudentDTO> getStudentByNoOrIdCard(String studentNo, String idCard) {
		List<String> keys = Stream.of(studentNo, idCard).filter(StrUtil::isNotBlank).collect(Collectors.toList());
		if (keys.isEmpty()) {
			return R.fail("学号或证件号不能为空");
		}
		String tenantId = AuthUtil.getTenantId();
		List<Student> list = studentMapper.selectList(Wrappers.<Student>lambdaQuery()
			.eq(StrUtil.isNotBlank(tenantId), Student::getTenantId, tenantId)
			.and(w -> w.in(Student::getStudentNo, keys).or().in(Student::getIdCard, keys)));
		if (list.isEmpty()) {
			return R.fail("未找到学生");
		}
		return R.data(toDTO(list.get(0)));
	}

	@Override
	public R<List<Student>> getStudentList(Student student) {
		return R.data(studentMapper.selectList(Wrappers.query(student)));
	}

	@Override
	public R<StuNosVO> getStudentNosById(Long id) {
		Student student = id == null ? null : studentMapper.selectById(id);
		if (student == null) {
			return R.fail("未找到学生");
		}
		StuNosVO vo = copy(student, new StuNosVO());
		StudentEnrol enrol = enrolMapper.selectById(id);
		if (enrol != null) {
			vo.setCandidateNo(enrol.getCandidateNo());
			vo.setNoticeNo(enrol.getNoticeNo());
		}
		return R.data(vo);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R<Boolean> removeByIds(String ids) {
		List<Long> idList = Func.toLongList(ids);
		if (idList.isEmpty()) {
			return R.data(true);
		}
		studentMapper.deleteBatchIds(idList);
		enrolMapper.deleteBatchIds(idList);
		connectionMapper.deleteBatchIds(idList);
		subinfoMapper.deleteBatchIds(idList);
		photoMapper.deleteBatchIds(idList);
		familyMapper.delete(Wrappers.<StudentFamily>lambdaQuery().in(StudentFamily::getStudentId, idList));
		return R.data(true);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R<Boolean> submitEnrolList(List<StudentEnrol> studentEnrolList) {
		Optional.ofNullable(studentEnrolList).orElse(Collections.<StudentEnrol>emptyList()).forEach(enrol -> upsert(enrolMapper, enrol));
		return R.data(true);
	}

	/**
	 * 学生及其附表组成 StudentDTO，并填好院系、专业、班级、性别、民族的名称
	 */
	public StudentDTO toDTO(Student student) {
		Long id = student.getId();
		StudentDTO dto = new StudentDTO();
		StudentEnrol enrol = enrolMapper.selectById(id);
		if (enrol != null) {
			copy(enrol, dto);
		}
		StudentConnection connection = connectionMapper.selectById(id);
		if (connection != null) {
			copy(connection, dto);
		}
		StudentSubinfo subinfo = subinfoMapper.selectById(id);
		if (subinfo != null) {
			copy(subinfo, dto);
		}
		copy(student, dto);
		if (enrol != null) {
			dto.setCandidateNo(enrol.getCandidateNo());
		}
		dto.setOriginPlaceArray(splitCodes(dto.getOriginPlace()));
		dto.setNativePlaceArray(splitCodes(dto.getNativePlace()));
		dto.setHouseholdPlaceArray(splitCodes(dto.getHouseholdPlace()));
		dto.setFamilyAddressArray(splitCodes(dto.getFamilyAddress()));
		dto.setResidentialAddressArray(splitCodes(dto.getResidentialAddress()));
		StudentPhoto photo = photoMapper.selectById(id);
		if (photo != null) {
			dto.setExamsPhoto(photo.getExamsPhoto());
		}
		dto.setStudentFamily(familyMapper.selectList(Wrappers.<StudentFamily>lambdaQuery().eq(StudentFamily::getStudentId, id)));
		if (student.getDeptId() != null) {
			Dept dept = SysCache.getDept(student.getDeptId());
			dto.setDeptName(dept == null ? null : dept.getDeptName());
		}
		if (student.getMajorId() != null) {
			Major major = majorMapper.selectById(student.getMajorId());
			dto.setMajorName(major == null ? null : major.getMajorName());
		}
		if (student.getClassId() != null) {
			Class cls = classMapper.selectById(student.getClassId());
			dto.setClassName(cls == null ? null : cls.getClassName());
		}
		if (StrUtil.isNotBlank(student.getSex())) {
			dto.setSexValue(DictCache.getValue("sex", student.getSex()));
		}
		if (StrUtil.isNotBlank(student.getNation())) {
			dto.setNationValue(DictCache.getValue("nation", student.getNation()));
		}
		return dto;
	}

	/**
	 * 同一租户下学号不能重复
	 */
	private String checkStudentNo(StudentDTO dto, String tenantId) {
		if (StrUtil.isBlank(dto.getStudentNo())) {
			return null;
		}
		Long count = studentMapper.selectCount(Wrappers.<Student>lambdaQuery()
			.eq(Student::getStudentNo, dto.getStudentNo())
			.eq(StrUtil.isNotBlank(tenantId), Student::getTenantId, tenantId));
		return count != null && count > 0 ? "学号已存在：" + dto.getStudentNo() : null;
	}

	/**
	 * 按考生号、学号找到已有学生的id
	 */
	private Long findId(StudentDTO dto, String tenantId) {
		if (StrUtil.isNotBlank(dto.getCandidateNo())) {
			List<StudentEnrol> enrolList = enrolMapper.selectList(Wrappers.<StudentEnrol>lambdaQuery()
				.eq(StudentEnrol::getCandidateNo, dto.getCandidateNo()));
			for (StudentEnrol enrol : enrolList) {
				Student student = studentMapper.selectById(enrol.getId());
				if (student != null && (StrUtil.isBlank(tenantId) || tenantId.equals(student.getTenantId()))) {
					return student.getId();
				}
			}
		}
		if (StrUtil.isNotBlank(dto.getStudentNo())) {
			List<Student> list = studentMapper.selectList(Wrappers.<Student>lambdaQuery()
				.eq(Student::getStudentNo, dto.getStudentNo())
				.eq(StrUtil.isNotBlank(tenantId), Student::getTenantId, tenantId));
			if (!list.isEmpty()) {
				return list.get(0).getId();
			}
		}
		return null;
	}

	private static void putNos(Map<String, Long> idMap, StudentDTO dto, Long id) {
		if (StrUtil.isNotBlank(dto.getCandidateNo())) {
			idMap.put(dto.getCandidateNo(), id);
		}
		if (StrUtil.isNotBlank(dto.getStudentNo())) {
			idMap.put(dto.getStudentNo(), id);
		}
	}

	/**
	 * 院系取级联数组的最后一级；地址级联数组（省,市,县编码）以逗号连接存入对应字段
	 */
	private static void fromArrays(StudentDTO dto) {
		if (dto.getDeptIdArray() != null && dto.getDeptIdArray().length > 0) {
			dto.setDeptId(Func.toLong(dto.getDeptIdArray()[dto.getDeptIdArray().length - 1]));
		}
		joinCodes(dto.getOriginPlaceArray(), dto::setOriginPlace);
		joinCodes(dto.getNativePlaceArray(), dto::setNativePlace);
		joinCodes(dto.getHouseholdPlaceArray(), dto::setHouseholdPlace);
		joinCodes(dto.getFamilyAddressArray(), dto::setFamilyAddress);
		joinCodes(dto.getResidentialAddressArray(), dto::setResidentialAddress);
	}

	private static String[] splitCodes(String codes) {
		return StrUtil.isBlank(codes) ? null : codes.split(",");
	}

	private static void joinCodes(String[] codes, Consumer<String> setter) {
		if (codes != null && codes.length > 0) {
			setter.accept(String.join(",", codes));
		}
	}

	private Long insert(StudentDTO dto, BladeUser user) {
		fromArrays(dto);
		Date now = new Date();
		Student student = copy(dto, new Student());
		if (StrUtil.isBlank(student.getTenantId()) && user != null) {
			student.setTenantId(user.getTenantId());
		}
		student.setCreateUser(user == null ? null : user.getUserId());
		student.setCreateTime(now);
		student.setIsDeleted(0);
		studentMapper.insert(student);
		dto.setId(student.getId());
		saveSides(dto, user);
		return student.getId();
	}

	private void modify(StudentDTO dto, BladeUser user) {
		fromArrays(dto);
		Student student = copy(dto, new Student());
		student.setUpdateUser(user == null ? null : user.getUserId());
		student.setUpdateTime(new Date());
		studentMapper.updateById(student);
		saveSides(dto, user);
	}

	/**
	 * 写入与学生同id的附表；家庭成员给出时整体替换
	 */
	private void saveSides(StudentDTO dto, BladeUser user) {
		Long id = dto.getId();
		Long userId = user == null ? null : user.getUserId();
		StudentEnrol enrol = copy(dto, new StudentEnrol());
		upsert(enrolMapper, audit(enrol, id, userId));
		StudentConnection connection = copy(dto, new StudentConnection());
		upsert(connectionMapper, audit(connection, id, userId));
		StudentSubinfo subinfo = copy(dto, new StudentSubinfo());
		upsert(subinfoMapper, audit(subinfo, id, userId));
		if (StrUtil.isNotBlank(dto.getExamsPhoto())) {
			StudentPhoto photo = new StudentPhoto();
			photo.setStudentId(id);
			photo.setExamsPhoto(dto.getExamsPhoto());
			upsert(photoMapper, audit(photo, id, userId));
		}
		if (dto.getStudentFamily() != null) {
			familyMapper.delete(Wrappers.<StudentFamily>lambdaQuery().eq(StudentFamily::getStudentId, id));
			dto.getStudentFamily().forEach(family -> {
				family.setId(null);
				family.setStudentId(id);
				family.setIsDeleted(0);
				familyMapper.insert(family);
			});
		}
	}

	/**
	 * 同名属性复制（含空值）
	 */
	private static <T> T copy(Object source, T target) {
		BeanUtils.copyProperties(source, target);
		return target;
	}

	private static <T extends BasicEntity> T audit(T entity, Long id, Long userId) {
		entity.setId(id);
		entity.setCreateUser(userId);
		entity.setCreateTime(new Date());
		entity.setUpdateUser(userId);
		entity.setUpdateTime(new Date());
		return entity;
	}

	/**
	 * 有则按id修改非空字段，无则新增
	 */
	static <T extends BasicEntity> void upsert(BaseMapper<T> mapper, T entity) {
		if (entity.getId() != null && mapper.selectById(entity.getId()) != null) {
			entity.setCreateUser(null);
			entity.setCreateTime(null);
			entity.setIsDeleted(null);
			mapper.updateById(entity);
		} else {
			entity.setIsDeleted(0);
			mapper.insert(entity);
		}
	}

}
