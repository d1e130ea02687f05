/*
 * Converts a BatchMatter entity into a BatchMatterVO by copying same-named properties, without
 * filling in any extra fields.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.BatchMatter;
import com.drarara.newstudent.vo.BatchMatterVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  包装类,返回视图层所需的字段
 */
public class BatchMatterWrapper extends BaseEntityWrapper<BatchMatter, BatchMatterVO>  {

	/**
	 * Makes a new wrapper on each call, so nothing is shared between callers.
	 */
	public static BatchMatterWrapper build() {
		return new BatchMatterWrapper();
	}

	@Override
	public BatchMatterVO entityVO(BatchMatter batchMatter) {
		// Fails with NullPointerException if the copy returns null.
		BatchMatterVO batchMatterVO = Objects.requireNonNull(BeanUtil.copy(batchMatter, BatchMatterVO.class));

		return batchMatterVO;
	}

}
