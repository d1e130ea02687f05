/*
 * Stand-in for drarara-basedata's campus client: reads the stand-in table BASE_AREAS.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.mapper.BaseAreasMapper;
import lombok.AllArgsConstructor;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Component;

import java.util.List;

@Component
@AllArgsConstructor
public class AreasClient implements IAreasClient {

	private final BaseAreasMapper areasMapper;

	@Override
	public R<List<Areas>> getCampus(BladeUser user) {
		String tenantId = user == null ? null : user.getTenantId();
		return R.data(areasMapper.selectList(Wrappers.<Areas>lambdaQuery()
			.eq(StrUtil.isNotBlank(tenantId), Areas::getTenantId, tenantId)
			.orderByAsc(Areas::getId)));
	}

}
