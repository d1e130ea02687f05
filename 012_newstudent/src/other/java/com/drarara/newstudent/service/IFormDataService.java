package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.FormDataDTO;
import com.drarara.newstudent.entity.FormData;
import com.drarara.newstudent.vo.FormDataVO;
import com.drarara.newstudent.vo.FormDataWithChildVO;
import com.drarara.newstudent.vo.FormFieldVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 加载表单数据 服务类
 *
 */
public interface IFormDataService extends BasicService<FormData> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param formData
	 * @return
	 */
	IPage<FormDataVO> selectFormDataPage(IPage<FormDataVO> page, FormDataVO formData);

	/**
	 * 保存表单数据
	 *
	 * @param formDataDTO
	 * @return
	 */
	R saveData(FormDataDTO formDataDTO);

	/**
	 * 新生获取我填的表单信息
	 *
	 * @param stuId 学生ID
	 * @return 返回表单数据
	 */
	List<FormDataWithChildVO> getMyFormData(Long stuId);

	/**
	 * 获取附件统计数据,包括数据量和大小
	 *
	 * @param formData
	 * @return
	 */
	R<Map<String, String>> getCntAttachment(FormDataVO formData);

	/**
	 * 下载zip压缩包
	 *
	 * @param query
	 */
	void downloadZip(FormDataVO query);

	/**
	 * 列表导出头部
	 *
	 * @param formData
	 * @param headList 表单时头部字段为空，传null
	 * @return
	 */
	List<List<String>> getExportListHeader(FormDataVO formData, List<FormFieldVO> headList);

	/**
	 * 列表导出数据
	 *
	 * @param formData
	 * @param fieldVOList
	 * @return
	 */
	List<List<Object>> getExportListData(FormDataVO formData, List<FormFieldVO> fieldVOList);

	/**
	 * 工作流中新生表单流程(提交、同意、打回及重新提交)
	 *
	 * @param params
	 * @return
	 */
	R flowFormData(Map<String, Object> params);

	/**
	 * 信息流程中通过recordId获取对应表单的打回次数
	 *
	 * @param recordId
	 * @return 打回次数
	 */
	R<Map<String, String>> recallCount(String recordId);

	/**
	 * 同步数据
	 *
	 * @param formId
	 * @param studentId
	 */
	void sync(Long formId, Long studentId);

	/**
	 * 根据表单id查询表单结构下是否存在数据
	 *
	 * @param formId
	 * @return true一存在 false一不存在
	 */
	boolean checkDataByFormId(Long formId);

	/**
	 * 假删除
	 *
	 * @param id
	 * @param studentId
	 * @return
	 */
	boolean removeData(Long id, Long studentId);
}
