/*
 * Stand-in for drarara-basedata's common-model client: a plain interface served in this program by
 * CommonModelClient, which runs the data sets of the stand-in table BASE_DATA_SET (DataSetUtils).
 */
package com.drarara.basedata.feign;

import org.springblade.core.tool.api.R;

import java.util.List;
import java.util.Map;

public interface ICommonModelClient {

	/**
	 * 按编码执行数据集
	 */
	R<List<Map<String, Object>>> getModelJson(String code, Map<String, ?> params);

}
