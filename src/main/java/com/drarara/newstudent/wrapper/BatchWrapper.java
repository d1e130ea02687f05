/*
 * Copies a Batch entity's properties into a new BatchVO. No other fields are set.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.Batch;
import com.drarara.newstudent.vo.BatchVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  包装类,返回视图层所需的字段
 */
public class BatchWrapper extends BaseEntityWrapper<Batch, BatchVO>  {

	public static BatchWrapper build() {
		return new BatchWrapper();
	}

	@Override
	public BatchVO entityVO(Batch batch) {
		// requireNonNull makes a null copy fail at once with NullPointerException instead of being
		// returned.
		BatchVO batchVO = Objects.requireNonNull(BeanUtil.copy(batch, BatchVO.class));

		return batchVO;
	}

}
