/*
 * Declares the GreenChannel service with a paged VO query and lookups by student id or record id.
 * Its flow and per-student service calls return the framework's R wrapper.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.GreenChannel;
import com.drarara.newstudent.vo.GreenChannelVO;

import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 服务类
 *
 */
public interface IGreenChannelService extends BasicService<GreenChannel> {
	IPage<GreenChannelVO> selectGreenChannelPage(IPage<GreenChannelVO> page, GreenChannelVO greenChannel);
	GreenChannelVO queryByStudentId(Long studentId,String opType);
	/**
	 * The start parameters arrive as a flat map of string keys to string values.
	 */
	R flowGreenChannel(Map<String, String> startParam);
	Integer checkGreenChannel(Long studentId,String role);

	R<Map<String,String>> greenChannelService(Long studentId);
	GreenChannelVO getDetailById(Long id);
}
