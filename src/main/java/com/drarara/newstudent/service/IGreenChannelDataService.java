/*
 * Declares the service for green channel form data: paged and unpaged listing, saving, deletion,
 * lookups by student and form, counts, zip download, and maps of heads and title values.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.GreenChannelDataDTO;
import com.drarara.newstudent.entity.GreenChannelData;
import com.drarara.newstudent.vo.FormContentDetailVO;
import com.drarara.newstudent.vo.GreenChannelDataVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 表单数据表 服务类
 *
 */
public interface IGreenChannelDataService extends BasicService<GreenChannelData> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param greenChannelData
	 * @return
	 */
	IPage<GreenChannelDataVO> selectGreenChannelDataPage(IPage<GreenChannelDataVO> page, GreenChannelDataVO greenChannelData);

	/**
	 * Unlike the paging method above, returns a bare list while still taking a page object.
	 */
	List<GreenChannelDataVO> selectGreenChannelData(IPage<GreenChannelDataVO> page, GreenChannelDataVO greenChannelData);

	/**
	 * Deletes one record by id and reports the outcome as a boolean.
	 */
	boolean deleteById(Long id);

	/**
	 * 保存表单数据
	 * @param greenChannelDataDTO
	 * @return
	 */
	R saveData(GreenChannelDataDTO greenChannelDataDTO);

    /**
     * Returns every entity row for one student.
     */
    List<GreenChannelData> getFormDataByStuId(Long studentId);

	/**
	 * Returns a primitive long, so a form with no data yields zero rather than null.
	 */
	long getCountByFormId(Long formId);

	/**
	 * 查询数量
	 * @param key
	 * @return
	 */
    R<Map<String, String>> recallCount(String key);

	/**
	 * 下载压缩包
	 * @param greenChannelData
	 */
	void downloadZip(GreenChannelDataVO greenChannelData);

	/**
	 * Sits beside the entity-based saveOrUpdate of MyBatis-Plus services, taking a DTO and
	 * returning an untyped R instead of a boolean.
	 */
	R saveOrUpdate(GreenChannelDataDTO greenChannelDataDTO);

	/**
	 * 删除报名数据
	 * @param longs
	 * @return
	 */
	boolean removeByStuId(List<Long> longs);

	/**
	 * Turns form content detail entries into a string-to-string map.
	 */
	Map<String, String> getHeadsList(List<FormContentDetailVO> formContentDetailVOList);

	Map<String, String> queryTitleValue(GreenChannelDataVO greenChannelDataVO);

	/**
	 * Returns attachment counts in the same string map shape as recallCount.
	 */
	R<Map<String, String>> getCntAttachment(GreenChannelDataVO greenChannelData);
}
