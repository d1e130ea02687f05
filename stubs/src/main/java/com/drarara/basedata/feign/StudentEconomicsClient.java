/*
 * Stand-in for drarara-basedata's student-economics client: writes the stand-in table
 * BASE_STUDENT_ECONOMICS with JdbcTemplate.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.drarara.basedata.vo.StudentEconomicsVO;
import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class StudentEconomicsClient implements IStudentEconomicsClient {

	private final JdbcTemplate jdbcTemplate;

	@Override
	public R<Boolean> saveOrUpdate(StudentEconomicsVO studentEconomics) {
		Long id = studentEconomics.getId();
		int updated = id == null ? 0 : jdbcTemplate.update(
			"UPDATE BASE_STUDENT_ECONOMICS SET IS_CARD_HOLDER = ? WHERE ID = ? AND IS_DELETED = 0",
			studentEconomics.getIsCardHolder(), id);
		if (updated == 0) {
			jdbcTemplate.update("INSERT INTO BASE_STUDENT_ECONOMICS (ID, IS_CARD_HOLDER, IS_DELETED) VALUES (?, ?, 0)",
				id == null ? IdWorker.getId() : id, studentEconomics.getIsCardHolder());
		}
		return R.data(true);
	}

}
