/*
 * Stand-in for drarara-basedata's common-model client: the same job as DataSetUtils.getData, to
 * which it hands each call.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.excel.utils.DataSetUtils;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Component;

import java.util.List;
import java.util.Map;

@Component
public class CommonModelClient implements ICommonModelClient {

	@Override
	public R<List<Map<String, Object>>> getModelJson(String code, Map<String, ?> params) {
		return R.data(DataSetUtils.getData(code, params));
	}

}
