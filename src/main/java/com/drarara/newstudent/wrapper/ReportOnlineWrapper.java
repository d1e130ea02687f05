/*
 * Copies ReportOnline entity properties into new ReportOnlineVO view objects, with build()
 * supplying a new wrapper each call.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.ReportOnline;
import com.drarara.newstudent.vo.ReportOnlineVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 在线报道 包装类,返回视图层所需的字段
 */
public class ReportOnlineWrapper extends BaseEntityWrapper<ReportOnline, ReportOnlineVO> {

	public static ReportOnlineWrapper build() {
		return new ReportOnlineWrapper();
	}

	@Override
	public ReportOnlineVO entityVO(ReportOnline reportOnline) {
		// A null result from BeanUtil.copy makes requireNonNull throw NullPointerException, so the
		// returned view object is never null.
		ReportOnlineVO reportOnlineVO = Objects.requireNonNull(BeanUtil.copy(reportOnline, ReportOnlineVO.class));
		return reportOnlineVO;
	}

}
