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
 * 绿色通道申请管理 服务类
 *
 */
public interface IGreenChannelDataService extends BasicService<GreenChannelData> {


	/**
	 * 分页
	 *
	 * @param page,form
	 * @return
	 */
	IPage<GreenChannelDataVO> selectGreenChannelDataPage(IPage<GreenChannelDataVO> page, GreenChannelDataVO greenChannelData);
	/**
	 * 列表查询
	 */
    List<GreenChannelDataVO> selectGreenChannelData (IPage<GreenChannelDataVO> page, GreenChannelDataVO greenChannelData);
	/**
	 *删除
	 */
	boolean deleteById (Long id);

	/**
	 * 保存表单数据
	 *
	 * @param dto
	 * @return
	 */
	R saveData(GreenChannelDataDTO dto);

	/**
	 * 查询学生表单数据
	 * @param stuId
	 * @return
	 */
	List<GreenChannelData> getFormDataByStuId(Long stuId);

	/**
	 * 根据表单ID查询存在数据量
	 *
	 * @param formId
	 * @return
	 */
	long getCountByFormId(Long formId);

	/**
	 *流程化
	 */
    R flowGreenChannel(Map<String, Object> param);

	/**
	 *撤回
	 */
	R<Map<String, String>> recallCount(String recordId);

	/**
	 * Takes the same query VO as the paging methods and returns nothing, so any archive it builds
	 * is not handed back through the return value.
	 */
	void downloadZip(GreenChannelDataVO greenChannelData);

	/**
	 * 保存/更新附件模板表单数据
	 *
	 * @param dto
	 * @return
	 */
	R saveOrUpdate(GreenChannelDataDTO dto);

	/**
	 *根据学生id删除绿色通道数据
	 *
	 * @param stuIds
	 * @return
	 */
	boolean removeByStuId(List<Long> stuIds);

	/**
	 *获取表头
	 * @param formContents
	 * @return
	 */
	Map<String,String> getHeadsList(List<FormContentDetailVO> formContents);

	/**
	 * 获取标题和值
	 * @param greenChannelData
	 * @return
	 */
	Map<String,String> queryTitleValue(GreenChannelDataVO greenChannelData);

	/**
	 * Result has the same R<Map<String, String>> shape as recallCount. Callers read the counts
	 * from the map's string entries.
	 */
	R<Map<String, String>>  getCntAttachment(GreenChannelDataVO greenChannelData);
}
