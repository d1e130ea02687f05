/*
 * Stand-in for the school's student-affairs system, which InfoServiceImpl (siasDetail) calls at the
 * system parameter siasUrl + /stusv-estudent-main/stusv/yxh5/appIntfcService.action: a form POST of
 * cmd and reqJson ({"method": cmd, "xsid": the student's id there}). Here a student's id is the id of
 * the student (BASE_STUDENT), as a school's data set siasQueryXsid gives it from id card and grade.
 * It answers {"result": 0, "data": {...}} from the stand-in tables, or result 1 for a student it
 * does not know:
 * getEduTeacher - the tutors of the student's class (blade_user_class, blade_user), isBed "true";
 * getBuildingManager - the managers of the building of the student's bed (dorm_building_manager,
 * blade_user), isBed "true" when the student has a bed (dorm_student_bed);
 * getChooseBed - the student's bed, isChoose "true" when he has one.
 * A person is STAFF_NAME (real name), WORK_PHONE (phone) and WORK_NUM (user code).
 */
package com.drarara.studentaffairs.controller;

import com.alibaba.fastjson.JSON;
import lombok.AllArgsConstructor;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RestController
@AllArgsConstructor
public class StudentAffairsController {

	private static final String PERSONS = "select real_name as STAFF_NAME, phone as WORK_PHONE, code as WORK_NUM from blade_user where is_deleted = 0 and id in (%s) order by id";

	private final JdbcTemplate jdbcTemplate;

	/**
	 * 迎新接口：按 cmd 查询学生的辅导员、楼栋管理员或床位
	 */
	@PostMapping("/stusv-estudent-main/stusv/yxh5/appIntfcService.action")
	public Map<String, Object> appIntfcService(@RequestParam("cmd") String cmd, @RequestParam("reqJson") String reqJson) {
		String xsid = JSON.parseObject(reqJson).getString("xsid");
		Integer count = jdbcTemplate.queryForObject("select count(*) from BASE_STUDENT where ID = ? and IS_DELETED = 0", Integer.class, xsid);
		if (count == null || count == 0) {
			return fail("未找到学生：" + xsid);
		}
		List<Map<String, Object>> beds = jdbcTemplate.queryForList(
			"select bed_info, building_id from dorm_student_bed where student_id = ? order by status desc, id desc limit 1", xsid);
		Map<String, Object> data = new HashMap<>(4);
		switch (cmd) {
			case "getEduTeacher":
				data.put("isBed", "true");
				data.put("teaList", jdbcTemplate.queryForList(String.format(PERSONS,
					"select uc.user_id from blade_user_class uc join BASE_STUDENT s on s.CLASS_ID = uc.class_id where s.ID = ?"), xsid));
				break;
			case "getBuildingManager":
				data.put("isBed", String.valueOf(!beds.isEmpty()));
				data.put("managerList", beds.isEmpty() ? beds : jdbcTemplate.queryForList(String.format(PERSONS,
					"select user_id from dorm_building_manager where building_id = ?"), beds.get(0).get("building_id")));
				break;
			case "getChooseBed":
				data.put("isChoose", String.valueOf(!beds.isEmpty()));
				if (!beds.isEmpty()) {
					Map<String, Object> bed = new HashMap<>(2);
					bed.put("STUDENT_ID", xsid);
					bed.put("BED_FULLNAME", beds.get(0).get("bed_info"));
					data.put("stuList", List.of(bed));
				}
				break;
			default:
				return fail("未知的接口：" + cmd);
		}
		Map<String, Object> answer = new HashMap<>(2);
		answer.put("result", 0);
		answer.put("data", data);
		return answer;
	}

	private static Map<String, Object> fail(String msg) {
		Map<String, Object> answer = new HashMap<>(2);
		answer.put("result", 1);
		answer.put("msg", msg);
		return answer;
	}

}
