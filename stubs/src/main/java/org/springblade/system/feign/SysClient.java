/*
 * Stand-in for blade-system's implementation of ISysClient: reads and writes the stand-in tables
 * blade_dept, blade_role and blade_param of this program's database.
 */
package org.springblade.system.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import lombok.AllArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.Param;
import org.springblade.system.entity.Role;
import org.springblade.system.mapper.DeptMapper;
import org.springblade.system.mapper.ParamMapper;
import org.springblade.system.mapper.RoleMapper;
import org.springframework.stereotype.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers each ISysClient call with a direct MyBatis-Plus query on this program's own database;
 * getDeptChild matches the id as one entry of the comma-separated ancestors column, and
 * saveOrUpdateParam clears the whole param cache after every write, whether or not it succeeded.
 */
@Component
@AllArgsConstructor
public class SysClient implements ISysClient {

	private final DeptMapper deptMapper;
	private final RoleMapper roleMapper;
	private final ParamMapper paramMapper;

	@Override
	public R<Dept> getDept(Long id) {
		return R.data(id == null ? null : deptMapper.selectById(id));
	}

	@Override
	public R<List<Dept>> getDeptChild(Long deptId) {
		if (deptId == null) {
			return R.data(new ArrayList<>());
		}
		return R.data(deptMapper.selectList(Wrappers.<Dept>lambdaQuery()
			.apply("FIND_IN_SET({0}, ancestors) > 0", String.valueOf(deptId))
			.orderByAsc(Dept::getSort)));
	}

	@Override
	public R<List<Dept>> getDeptList(String deptCategory) {
		return R.data(deptMapper.selectList(Wrappers.<Dept>lambdaQuery()
			.eq(Dept::getDeptCategory, deptCategory)
			.orderByAsc(Dept::getSort)));
	}

	@Override
	public R<Role> getRole(Long id) {
		return R.data(id == null ? null : roleMapper.selectById(id));
	}

	@Override
	public R<List<Role>> getRoleByIds(String roleIds) {
		List<Long> ids = Func.toLongList(roleIds);
		if (ids.isEmpty()) {
			return R.data(new ArrayList<>());
		}
		return R.data(roleMapper.selectBatchIds(ids));
	}

	@Override
	public R<String> getParamValue(String paramKey) {
		Param param = paramMapper.selectOne(Wrappers.<Param>lambdaQuery().eq(Param::getParamKey, paramKey).last("limit 1"));
		return R.data(param == null ? null : param.getParamValue());
	}

	@Override
	public R<Boolean> saveOrUpdateParam(Param param) {
		Param old = null;
		if (param.getId() != null) {
			old = paramMapper.selectById(param.getId());
		} else if (Func.isNotBlank(param.getParamKey())) {
			old = paramMapper.selectOne(Wrappers.<Param>lambdaQuery().eq(Param::getParamKey, param.getParamKey()).last("limit 1"));
		}
		boolean ok;
		if (old == null) {
			param.setIsDeleted(0);
			ok = paramMapper.insert(param) > 0;
		} else {
			param.setId(old.getId());
			ok = paramMapper.updateById(param) > 0;
		}
		CacheUtil.clear(ParamCache.PARAM_CACHE);
		return R.status(ok);
	}

}
