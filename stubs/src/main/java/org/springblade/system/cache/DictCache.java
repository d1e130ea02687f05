/*
 * Stand-in for blade-system's org.springblade.system.cache.DictCache: the items of a system
 * dictionary (table blade_dict), read through IDictClient and cached in Redis cache "blade:dict".
 */
package org.springblade.system.cache;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.entity.Dict;
import org.springblade.system.feign.IDictClient;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DictCache {

	public static final String DICT_CACHE = "blade:dict";

	private static final String DICT_VALUE = "dict:value:";
	private static final String DICT_LIST = "dict:list:";

	private static IDictClient getDictClient() {
		return SpringUtil.getBean(IDictClient.class);
	}

	/**
	 * 获取字典值（字典项名称）
	 *
	 * @param code    字典编号
	 * @param dictKey 字典键
	 */
	public static String getValue(String code, String dictKey) {
		return CacheUtil.get(DICT_CACHE, DICT_VALUE + code + ":", dictKey, () -> getDictClient().getValue(code, dictKey).getData());
	}

	/**
	 * 获取字典项集合
	 */
	public static List<Dict> getList(String code) {
		return CacheUtil.get(DICT_CACHE, DICT_LIST, code, () -> getDictClient().getList(code).getData());
	}

	/**
	 * 获取字典值（名称）集合
	 */
	public static List<String> getValueList(String code) {
		return getList(code).stream().map(Dict::getDictValue).collect(Collectors.toList());
	}

	/**
	 * 获取 字典键-字典值 映射
	 */
	public static Map<String, String> getKeyValueMap(String code) {
		Map<String, String> map = new LinkedHashMap<>();
		getList(code).forEach(dict -> map.put(dict.getDictKey(), dict.getDictValue()));
		return map;
	}

	/**
	 * 获取 字典值-字典键 映射
	 */
	public static Map<String, String> getValueKeyMap(String code) {
		Map<String, String> map = new LinkedHashMap<>();
		getList(code).forEach(dict -> map.put(dict.getDictValue(), dict.getDictKey()));
		return map;
	}

}
