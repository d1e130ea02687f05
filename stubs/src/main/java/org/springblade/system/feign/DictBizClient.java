/*
 * Stand-in for blade-system's business dictionary client (IDictBizClient): reads the dictionary items (rows
 * below a root row, parent_id > 0) of the stand-in table blade_dict_biz.
 */
package org.springblade.system.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springblade.system.entity.DictBiz;
import org.springblade.system.mapper.DictBizMapper;
import org.springframework.stereotype.Component;

import java.util.List;

@Component
@AllArgsConstructor
public class DictBizClient implements IDictBizClient {

	private final DictBizMapper dictBizMapper;

	@Override
	public R<String> getValue(String code, String dictKey) {
		DictBiz dict = dictBizMapper.selectOne(Wrappers.<DictBiz>lambdaQuery().eq(DictBiz::getCode, code)
			.gt(DictBiz::getParentId, 0).eq(DictBiz::getDictKey, dictKey).last("limit 1"));
		return R.data(dict == null ? null : dict.getDictValue());
	}

	@Override
	public R<List<DictBiz>> getList(String code) {
		return R.data(dictBizMapper.selectList(Wrappers.<DictBiz>lambdaQuery().eq(DictBiz::getCode, code)
			.gt(DictBiz::getParentId, 0).orderByAsc(DictBiz::getSort)));
	}

}
