/*
 * Stand-in for SpringBlade's org.springblade.core.mp.basic.BasicServiceImpl, which the 3.7.1 jars
 * on Maven Central lack: fills the audit and tenant columns of BasicEntity on save and update.
 */
package org.springblade.core.mp.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.StringUtil;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class BasicServiceImpl<M extends BaseMapper<T>, T extends BasicEntity> extends ServiceImpl<M, T> implements BasicService<T> {

	@Override
	public boolean save(T entity) {
		BladeUser user = AuthUtil.getUser();
		Date now = DateUtil.now();
		if (user != null) {
			entity.setCreateUser(user.getUserId());
			entity.setUpdateUser(user.getUserId());
			if (entity instanceof TenantBasicEntity && StringUtil.isBlank(((TenantBasicEntity) entity).getTenantId())) {
				((TenantBasicEntity) entity).setTenantId(user.getTenantId());
			}
		}
		entity.setCreateTime(now);
		entity.setUpdateTime(now);
		if (entity.getIsDeleted() == null) {
			entity.setIsDeleted(0);
		}
		return super.save(entity);
	}

	@Override
	public boolean saveBatch(Collection<T> entityList, int batchSize) {
		BladeUser user = AuthUtil.getUser();
		Date now = DateUtil.now();
		for (T entity : entityList) {
			if (user != null) {
				entity.setCreateUser(user.getUserId());
				entity.setUpdateUser(user.getUserId());
				if (entity instanceof TenantBasicEntity && StringUtil.isBlank(((TenantBasicEntity) entity).getTenantId())) {
					((TenantBasicEntity) entity).setTenantId(user.getTenantId());
				}
			}
			entity.setCreateTime(now);
			entity.setUpdateTime(now);
			if (entity.getIsDeleted() == null) {
				entity.setIsDeleted(0);
			}
		}
		return super.saveBatch(entityList, batchSize);
	}

	@Override
	public boolean updateById(T entity) {
		BladeUser user = AuthUtil.getUser();
		if (user != null) {
			entity.setUpdateUser(user.getUserId());
		}
		entity.setUpdateTime(DateUtil.now());
		return super.updateById(entity);
	}

	@Override
	public boolean deleteLogic(List<Long> ids) {
		return super.removeByIds(ids);
	}

}
