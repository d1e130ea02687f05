/*
 * BasicService contract for GreenChannel records: paged VO queries, lookups by student id plus
 * batch id, detail and title loading, and a flow step driven by a string map. Results come back as
 * GreenChannelVO, a wrapped R response, an Integer check, or BladeFile attachment templates chosen
 * by a system Param.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.GreenChannel;
import com.drarara.newstudent.vo.GreenChannelVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Param;

/**
 *
 *  服务类
 *
 */
public interface IGreenChannelService extends BasicService<GreenChannel> {
    /**
     * 自定义分页
	 *
     * @param page
     * @param greenChannel
     * @return
     */
	IPage<GreenChannelVO> selectGreenChannelPage(IPage<GreenChannelVO> page, GreenChannelVO greenChannel);

	GreenChannelVO queryByStudentId(Long studentId, String batchId);

	/**
	 * Every input arrives as a String key/value pair, so callers pass numbers and ids in text
	 * form.
	 */
	R flowGreenChannel(Map<String, String> map);

	Integer checkGreenChannel(Long studentId, String batchId);

	R<Map<String, String>> greenChannelService(Long studentId);

	GreenChannelVO getDetailById(Long id);

	GreenChannelVO queryTitleValue(GreenChannelVO greenChannelVO);

	/**
	 * Takes the same student id and batch id pair as queryByStudentId at the top of the lookups.
	 */
	GreenChannelVO queryGreenByStudentId(Long studentId, String batchId);

	List<BladeFile> getAttachmentTemplate(Param param);
}
