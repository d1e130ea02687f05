/*
 * Converts a Schoolmate entity to a SchoolmateVO by copying properties with BeanUtil.copy, adding
 * no derived fields; build() gives a new wrapper each call.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.Schoolmate;
import com.drarara.newstudent.vo.SchoolmateVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 同学公寓表包装类,返回视图层所需的字段
 *
 */
public class SchoolmateWrapper extends BaseEntityWrapper<Schoolmate, SchoolmateVO>  {

	public static SchoolmateWrapper build() {
		return new SchoolmateWrapper();
 	}

	@Override
	public SchoolmateVO entityVO(Schoolmate schoolmate) {
		// requireNonNull makes a null copy result fail with NullPointerException rather than
		// return null.
		SchoolmateVO schoolmateVO = Objects.requireNonNull(BeanUtil.copy(schoolmate, SchoolmateVO.class));

		return schoolmateVO;
	}

}
