/*
 * Stand-in for drarara-basedata's BaseCache: the static look-ups of base data (students, classes,
 * majors, school calendar, regions, dictionaries). It reads the stand-in tables through the
 * mappers and client beans of com.drarara.basedata each time; nothing is kept, so it never goes
 * stale when the project writes those tables itself.
 */
package com.drarara.basedata.cache;

import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.Region;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.IStudentPhotoClient;
import com.drarara.basedata.feign.SchoolCalendarClient;
import com.drarara.basedata.mapper.BaseClassMapper;
import com.drarara.basedata.mapper.BaseMajorMapper;
import com.drarara.basedata.mapper.BaseRegionMapper;
import com.drarara.basedata.mapper.BaseStudentConnectionMapper;
import com.drarara.basedata.mapper.BaseStudentEnrolMapper;
import com.drarara.basedata.mapper.BaseStudentFamilyMapper;
import com.drarara.basedata.mapper.BaseStudentMapper;
import com.drarara.basedata.mapper.BaseStudentSubinfoMapper;
import com.drarara.basedata.vo.StuNosVO;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class BaseCache {

	/**
	 * 迎新学年参数（值为校历中的学年，如 2024）
	 */
	private static final String NEWSTUDENT_CALENDAR = "NEWSTUDENT_CALENDAR";

	/**
	 * 学生基本信息
	 */
	public static Student getBaseStudentById(Long studentId) {
		Student student = studentId == null ? null : SpringUtil.getBean(BaseStudentMapper.class).selectById(studentId);
		StudentEnrol enrol = student == null ? null : getStudentEnrol(studentId);
		if (enrol != null) {
			student.setCandidateNo(enrol.getCandidateNo());
		}
		return student;
	}

	/**
	 * 学生的学号、考生号、证件号等
	 */
	public static StuNosVO getStudentNosById(Long studentId) {
		if (studentId == null) {
			return null;
		}
		R<StuNosVO> r = SpringUtil.getBean(IStudentClient.class).getStudentNosById(studentId);
		return r.isSuccess() ? r.getData() : null;
	}

	/**
	 * 租户下 学号 - 学生id
	 */
	public static Map<String, Long> getAllStudentNoAndId(String tenantId) {
		List<Student> list = SpringUtil.getBean(BaseStudentMapper.class).selectList(Wrappers.<Student>lambdaQuery()
			.select(Student::getId, Student::getStudentNo)
			.eq(StrUtil.isNotBlank(tenantId), Student::getTenantId, tenantId)
			.isNotNull(Student::getStudentNo));
		Map<String, Long> map = new HashMap<>(list.size());
		list.forEach(student -> map.put(student.getStudentNo(), student.getId()));
		return map;
	}

	public static StudentEnrol getStudentEnrol(Long studentId) {
		return studentId == null ? null : SpringUtil.getBean(BaseStudentEnrolMapper.class).selectById(studentId);
	}

	public static StudentConnection getStudentConnection(Long studentId) {
		return studentId == null ? null : SpringUtil.getBean(BaseStudentConnectionMapper.class).selectById(studentId);
	}

	public static StudentSubinfo getStudentSubInfo(Long studentId) {
		return studentId == null ? null : SpringUtil.getBean(BaseStudentSubinfoMapper.class).selectById(studentId);
	}

	public static List<StudentFamily> getStudentFamilyList(Long studentId) {
		return SpringUtil.getBean(BaseStudentFamilyMapper.class).selectList(Wrappers.<StudentFamily>lambdaQuery()
			.eq(StudentFamily::getStudentId, studentId)
			.orderByAsc(StudentFamily::getId));
	}

	/**
	 * 学生照片：01 高考照片，03 学籍照片
	 */
	public static String getStudentPhotoByType(Long studentId, String type) {
		return SpringUtil.getBean(IStudentPhotoClient.class).getStudentPhotoByPhotoType(studentId, type).getData();
	}

	public static Class getClass(Long classId) {
		return classId == null ? null : SpringUtil.getBean(BaseClassMapper.class).selectById(classId);
	}

	public static Major getMajor(Long majorId) {
		return majorId == null ? null : SpringUtil.getBean(BaseMajorMapper.class).selectById(majorId);
	}

	public static String getMajorName(Long majorId) {
		Major major = getMajor(majorId);
		return major == null ? null : major.getMajorName();
	}

	/**
	 * 当前学期（今天所在的学期）
	 */
	public static SchoolCalendar getNowSchoolTerm() {
		return SpringUtil.getBean(SchoolCalendarClient.class).nowTerm();
	}

	/**
	 * type 为 1 时取迎新学年（参数 NEWSTUDENT_CALENDAR）的第一个学期，未设置时同 getNowSchoolTerm()
	 */
	public static SchoolCalendar getNowSchoolTerm(String type) {
		if ("1".equals(type)) {
			String schoolYear = SysCache.getParamByKey(NEWSTUDENT_CALENDAR);
			if (StrUtil.isNotBlank(schoolYear)) {
				List<SchoolCalendar> terms = SpringUtil.getBean(SchoolCalendarClient.class).termsOfYear(schoolYear);
				if (!terms.isEmpty()) {
					return terms.get(0);
				}
			}
		}
		return getNowSchoolTerm();
	}

	/**
	 * 迎新学年：参数 NEWSTUDENT_CALENDAR，未设置时为当前学期的学年
	 */
	public static String getCurrentSchoolYearFromNewStudent() {
		String schoolYear = SysCache.getParamByKey(NEWSTUDENT_CALENDAR);
		if (StrUtil.isNotBlank(schoolYear)) {
			return schoolYear;
		}
		SchoolCalendar term = getNowSchoolTerm();
		return term == null ? null : term.getSchoolYear();
	}

	/**
	 * 学年 - 学年名称
	 */
	public static Map<String, String> getSchoolYearMap(String tenantId) {
		Map<String, String> map = new LinkedHashMap<>();
		SpringUtil.getBean(SchoolCalendarClient.class).terms(tenantId).forEach(term ->
			map.putIfAbsent(term.getSchoolYear(), StrUtil.blankToDefault(term.getSchoolYearName(), term.getSchoolYear())));
		return map;
	}

	/**
	 * 字典值：先查系统字典，没有再查业务字典
	 */
	public static String getDictSysAndBiz(String code, String dictKey) {
		if (StrUtil.isBlank(dictKey)) {
			return null;
		}
		String value = DictCache.getValue(code, dictKey);
		return StrUtil.isNotBlank(value) ? value : DictBizCache.getValue(code, dictKey);
	}

	/**
	 * 以逗号分隔的区划编码（省,市,县）转成名称，如 湖南省长沙市芙蓉区
	 */
	public static String getProvinceCityCountyName(String regionCodes) {
		if (StrUtil.isBlank(regionCodes)) {
			return null;
		}
		List<String> codes = Arrays.stream(regionCodes.split(",")).map(String::trim).filter(StrUtil::isNotBlank).collect(Collectors.toList());
		if (codes.isEmpty()) {
			return null;
		}
		Map<String, String> names = SpringUtil.getBean(BaseRegionMapper.class).selectBatchIds(codes).stream()
			.collect(Collectors.toMap(Region::getRegionCode, Region::getRegionName, (a, b) -> a));
		return codes.stream().map(names::get).filter(StrUtil::isNotBlank).collect(Collectors.joining());
	}

	/**
	 * 省名称 - 省编码
	 */
	public static Map<String, String> getProvinceValKeyMap() {
		Map<String, String> map = new LinkedHashMap<>();
		regions(1).forEach(province -> map.put(province.getRegionName(), province.getRegionCode()));
		return map;
	}

	/**
	 * 省名称市名称 - 省编码,市编码
	 */
	public static Map<String, String> getProvinceCityValKeyMap() {
		Map<String, Region> provinces = regions(1).stream().collect(Collectors.toMap(Region::getRegionCode, r -> r, (a, b) -> a));
		Map<String, String> map = new LinkedHashMap<>();
		regions(2).forEach(city -> {
			Region province = provinces.get(city.getParentCode());
			if (province != null) {
				map.put(province.getRegionName() + city.getRegionName(), province.getRegionCode() + "," + city.getRegionCode());
			}
		});
		return map;
	}

	private static List<Region> regions(int level) {
		return SpringUtil.getBean(BaseRegionMapper.class).selectList(Wrappers.<Region>lambdaQuery()
			.eq(Region::getRegionLevel, level)
			.orderByAsc(Region::getRegionCode));
	}

}
