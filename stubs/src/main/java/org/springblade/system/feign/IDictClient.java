/*
 * Stand-in for blade-system's Feign client org.springblade.system.feign.IDictClient. blade-system is
 * not rebuilt here: this is a plain interface with one bean, DictClient, that reads the stand-in
 * table blade_dict of the same database.
 */
package org.springblade.system.feign;

import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Dict;

import java.util.List;

public interface IDictClient {

	/**
	 * 获取字典表对应值
	 */
	R<String> getValue(String code, String dictKey);

	/**
	 * 获取字典表（字典码的全部字典项）
	 */
	R<List<Dict>> getList(String code);

}
