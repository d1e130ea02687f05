/*
 * Stand-in for drarara-basedata's major client: reads the stand-in table BASE_MAJOR, where a row
 * with a PARENT_ID is a direction (专业方向) of that major; department names come from SysCache.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.mapper.BaseMajorMapper;
import lombok.AllArgsConstructor;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Component;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

@Component
@AllArgsConstructor
public class MajorClient implements IMajorClient {

	private final BaseMajorMapper majorMapper;

	@Override
	public R<Major> getMajorById(Long id) {
		Major major = id == null ? null : majorMapper.selectById(id);
		return major == null ? R.fail("未找到专业") : R.data(major);
	}

	@Override
	public R<List<Major>> getMajorListByTenantId(String tenantId) {
		return R.data(majorList(tenantId));
	}

	@Override
	public R<Map<String, String>> getDeptMajorNameMap() {
		Map<String, String> map = new LinkedHashMap<>();
		majorList(AuthUtil.getTenantId()).stream().filter(major -> major.getParentId() == null).forEach(major -> {
			String deptName = ClassClient.deptName(major.getDeptId());
			if (deptName != null) {
				map.put(deptName + "_" + major.getMajorName(), major.getDeptId() + "_" + major.getId());
			}
		});
		return R.data(map);
	}

	@Override
	public R<Map<String, String>> getMajorLevelNameMap(String tenantId) {
		Map<String, String> map = new LinkedHashMap<>();
		majorList(tenantId).stream().filter(major -> major.getParentId() == null && major.getMajorLevel() != null).forEach(major -> {
			String deptName = ClassClient.deptName(major.getDeptId());
			if (deptName != null) {
				map.put(deptName + "_" + major.getMajorName(), major.getMajorLevel());
			}
		});
		return R.data(map);
	}

	@Override
	public R<Map<String, Long>> getMajorDirectionNameMap() {
		List<Major> list = majorList(AuthUtil.getTenantId());
		Map<Long, Major> idMap = list.stream().collect(Collectors.toMap(Major::getId, Function.identity()));
		Map<String, Long> map = new LinkedHashMap<>();
		list.stream().filter(direction -> direction.getParentId() != null).forEach(direction -> {
			Major major = idMap.get(direction.getParentId());
			String deptName = major == null ? null : ClassClient.deptName(major.getDeptId());
			if (deptName != null) {
				map.put(deptName + "_" + major.getMajorName() + "_" + direction.getMajorName(), direction.getId());
			}
		});
		return R.data(map);
	}

	private List<Major> majorList(String tenantId) {
		return majorMapper.selectList(Wrappers.<Major>lambdaQuery()
			.eq(StrUtil.isNotBlank(tenantId), Major::getTenantId, tenantId)
			.orderByAsc(Major::getMajorCode));
	}

}
