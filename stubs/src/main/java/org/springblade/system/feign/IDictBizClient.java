/*
 * Stand-in for blade-system's Feign client of the business dictionary (IDictBizClient). blade-system is
 * not rebuilt here: this is a plain interface with one bean, DictBizClient, that reads the stand-in
 * table blade_dict_biz of the same database.
 */
package org.springblade.system.feign;

import org.springblade.core.tool.api.R;
import org.springblade.system.entity.DictBiz;

import java.util.List;

public interface IDictBizClient {

	/**
	 * 获取字典表对应值
	 */
	R<String> getValue(String code, String dictKey);

	/**
	 * 获取字典表（字典码的全部字典项）
	 */
	R<List<DictBiz>> getList(String code);

}
