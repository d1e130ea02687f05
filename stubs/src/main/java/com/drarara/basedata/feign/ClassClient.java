/*
 * Stand-in for drarara-basedata's class client: reads the stand-in tables BASE_CLASS and
 * BASE_MAJOR of the current tenant; department names come from SysCache.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.mapper.BaseClassMapper;
import com.drarara.basedata.mapper.BaseMajorMapper;
import lombok.AllArgsConstructor;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.stereotype.Component;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Component
@AllArgsConstructor
public class ClassClient implements IClassClient {

	private final BaseClassMapper classMapper;
	private final BaseMajorMapper majorMapper;

	@Override
	public R<Class> getClassById(Long id) {
		Class cls = id == null ? null : classMapper.selectById(id);
		return cls == null ? R.fail("未找到班级") : R.data(cls);
	}

	@Override
	public R<Map<String, String>> getClassIdGradeMap() {
		Map<String, String> map = new LinkedHashMap<>();
		classList().stream().filter(cls -> cls.getGrade() != null)
			.forEach(cls -> map.put(String.valueOf(cls.getId()), String.valueOf(cls.getGrade())));
		return R.data(map);
	}

	@Override
	public R<Map<String, String>> getDeptMajorClassNameMap() {
		Map<String, String> map = new LinkedHashMap<>();
		for (Class cls : classList()) {
			Major major = cls.getMajorId() == null ? null : majorMapper.selectById(cls.getMajorId());
			String deptName = deptName(cls.getDeptId());
			if (major != null && deptName != null) {
				map.put(deptName + "_" + major.getMajorName() + "_" + cls.getClassName(),
					cls.getDeptId() + "_" + major.getId() + "_" + cls.getId());
			}
		}
		return R.data(map);
	}

	@Override
	public R<List<YxzynjbjDTO>> getYxZyNjBjList() {
		List<YxzynjbjDTO> list = new ArrayList<>();
		for (Class cls : classList()) {
			Major major = cls.getMajorId() == null ? null : majorMapper.selectById(cls.getMajorId());
			YxzynjbjDTO dto = new YxzynjbjDTO();
			dto.setDeptName(deptName(cls.getDeptId()));
			dto.setZyName(major == null ? null : major.getMajorName());
			dto.setNjName(cls.getGrade() == null ? null : String.valueOf(cls.getGrade()));
			dto.setBjName(cls.getClassName());
			list.add(dto);
		}
		return R.data(list);
	}

	private List<Class> classList() {
		String tenantId = AuthUtil.getTenantId();
		return classMapper.selectList(Wrappers.<Class>lambdaQuery()
			.eq(StrUtil.isNotBlank(tenantId), Class::getTenantId, tenantId)
			.orderByAsc(Class::getSort));
	}

	static String deptName(Long deptId) {
		Dept dept = deptId == null ? null : SysCache.getDept(deptId);
		return dept == null ? null : dept.getDeptName();
	}

}
