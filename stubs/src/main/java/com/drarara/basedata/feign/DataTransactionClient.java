/*
 * Stand-in for drarara-basedata's data-change log client: writes the stand-in table
 * BASE_DATA_TRANSACTION.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.util.StrUtil;
import com.drarara.basedata.entity.DataTransaction;
import com.drarara.basedata.mapper.BaseDataTransactionMapper;
import lombok.AllArgsConstructor;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Component;

import java.util.Date;

@Component
@AllArgsConstructor
public class DataTransactionClient implements IDataTransactionClient {

	private final BaseDataTransactionMapper dataTransactionMapper;

	@Override
	public R<Boolean> saveLog(DataTransaction dataTransaction) {
		if (StrUtil.isBlank(dataTransaction.getTenantId())) {
			dataTransaction.setTenantId(AuthUtil.getTenantId());
		}
		dataTransaction.setCreateUser(AuthUtil.getUserId());
		dataTransaction.setCreateTime(new Date());
		dataTransaction.setIsDeleted(0);
		return R.data(dataTransactionMapper.insert(dataTransaction) > 0);
	}

}
