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
 * 绿色通道表单数据 服务类
 */
public interface IGreenChannelDataService extends BasicService<GreenChannelData> {

	/**
	 * 分页
	 *
	 * @param page
	 * @param greenChannelData
	 * @return
	 */
	IPage<GreenChannelDataVO> selectGreenChannelDataPage(IPage<GreenChannelDataVO> page, GreenChannelDataVO greenChannelData);

	/**
	 * 列表查询
	 * @param page
	 * @param greenChannelData
	 * @return
	 */
	List<GreenChannelDataVO> selectGreenChannelData(IPage<GreenChannelDataVO> page, GreenChannelDataVO greenChannelData);

	/**
	 * 删除
	 *
	 * @param id
	 * @return
	 */
	boolean deleteById(Long id);

	/**
	 * 答案展示
	 *
	 * @param greenChannelData
	 * @return
	 */
	R saveData(GreenChannelDataDTO greenChannelData);

	/**
	 * 根据绿色通道填写人id获取绿色通道数据
	 *
	 * @param studentId
	 * @return 信息
	 */
	List<GreenChannelData> getFormDataByStuId(Long studentId);

	/**
	 * 获取绿色通道已完成数量
	 *
	 * @param formId
	 * @return 数量
	 */
	int getCountByFormId(Long formId);

	/**
	 * 工作流流程(提交、同意、打回及重新提交)
	 *
	 * @param params
	 * @return
	 */
	R flowGreenChannel(Map<String, Object> params);

	/**
	 * 信息流程中通过recordId获取对应表单的打回次数
	 *
	 * @param recordId
	 * @return 打回次数
	 */
	R<Map<String, String>> recallCount(String recordId);

	/**
	 * 下载zip压缩包
	 *
	 * @param query
	 */
	void downloadZip(GreenChannelDataVO query);

	/**
	 * 审批
	 *
	 * @param greenChannelData
	 * @return
	 */
	R saveOrUpdate(GreenChannelDataDTO greenChannelData);

	/**
	 * 根据学生id删除对应的数据
	 *
	 * @param studentIds
	 * @return
	 */
	boolean removeByStuId(List<Long> studentIds);

	/**
	 * 获取头部字段
	 *
	 * @param details
	 * @return
	 */
	Map<String, String> getHeadsList(List<FormContentDetailVO> details);

	/**
	 * 获取头部字段的title和value
	 *
	 * @param greenChannelData
	 * @return
	 */
	Map<String, String> queryTitleValue(GreenChannelDataVO greenChannelData);

	/**
	 * 获取附件统计数据,包括数据量和大小
	 *
	 * @param greenChannelData
	 * @return
	 */
	R<Map<String, String>> getCntAttachment(GreenChannelDataVO greenChannelData);
}
