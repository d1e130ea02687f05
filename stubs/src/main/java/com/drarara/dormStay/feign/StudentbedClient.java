/*
 * Stand-in for drarara-dorm-stay's student bed client (IStudentbedClient) and its HTTP endpoints
 * /client/check-presort-in and /client/checkStudentBed, which the project's DormClient calls: works
 * on the stand-in table dorm_student_bed (status 0 = pre-sorted, 1 = checked in).
 */
package com.drarara.dormStay.feign;

import com.drarara.dormStay.vo.StudentbedVO;
import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;

@RestController
@AllArgsConstructor
public class StudentbedClient implements IStudentbedClient {

	private final JdbcTemplate jdbcTemplate;

	@Override
	@GetMapping("/client/check-presort-in")
	public R<Boolean> checkInPresort(@RequestParam("studentId") Long studentId) {
		int count = jdbcTemplate.update("update dorm_student_bed set status = '1' where student_id = ? and status = '0'", studentId);
		return count > 0 ? R.data(true) : R.fail("未找到该生的预分床位");
	}

	@Override
	@GetMapping("/client/checkStudentBed")
	public R<StudentbedVO> checkStudentBed(@RequestParam("studentId") Long studentId) {
		List<StudentbedVO> beds = jdbcTemplate.query("select id, student_id, bed_info, status from dorm_student_bed where student_id = ? order by status desc, id desc",
			BeanPropertyRowMapper.newInstance(StudentbedVO.class), studentId);
		return beds.isEmpty() ? R.fail("该生未分配床位") : R.data(beds.get(0));
	}

}
