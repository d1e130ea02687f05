/*
 * Stand-in for blade-system's implementation of IDictClient: reads the dictionary items (rows
 * below a root row, parent_id > 0) of the stand-in table blade_dict.
 */
package org.springblade.system.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Dict;
import org.springblade.system.mapper.DictMapper;
import org.springframework.stereotype.Component;

import java.util.List;

@Component
@AllArgsConstructor
public class DictClient implements IDictClient {

	private final DictMapper dictMapper;

	@Override
	public R<String> getValue(String code, String dictKey) {
		Dict dict = dictMapper.selectOne(Wrappers.<Dict>lambdaQuery().eq(Dict::getCode, code)
			.gt(Dict::getParentId, 0).eq(Dict::getDictKey, dictKey).last("limit 1"));
		return R.data(dict == null ? null : dict.getDictValue());
	}

	@Override
	public R<List<Dict>> getList(String code) {
		return R.data(dictMapper.selectList(Wrappers.<Dict>lambdaQuery().eq(Dict::getCode, code)
			.gt(Dict::getParentId, 0).orderByAsc(Dict::getSort)));
	}

}
