/*
 * Stand-in for drarara-basedata's teacher client: reads the stand-in table BASE_TEACHER.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.mapper.BaseTeacherMapper;
import lombok.AllArgsConstructor;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Component;

import java.util.List;

@Component
@AllArgsConstructor
public class TeacherClient implements ITeacherClient {

	private final BaseTeacherMapper teacherMapper;

	@Override
	public R<Teacher> getTeacherByNo(String teacherNo) {
		String tenantId = AuthUtil.getTenantId();
		List<Teacher> list = teacherMapper.selectList(Wrappers.<Teacher>lambdaQuery()
			.eq(Teacher::getTeacherNo, teacherNo)
			.eq(StrUtil.isNotBlank(tenantId), Teacher::getTenantId, tenantId));
		return list.isEmpty() ? R.fail("未找到教师") : R.data(list.get(0));
	}

}
