/*
 * Stand-in for drarara-basedata's data-change log client: a plain interface served in this
 * program by DataTransactionClient, which writes the stand-in table BASE_DATA_TRANSACTION.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.DataTransaction;
import org.springblade.core.tool.api.R;

public interface IDataTransactionClient {

	/**
	 * 记录一条学生数据变更
	 */
	R<Boolean> saveLog(DataTransaction dataTransaction);

}
