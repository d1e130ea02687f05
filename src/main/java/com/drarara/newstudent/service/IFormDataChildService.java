package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.newstudent.entity.FormDataChild;
import com.drarara.newstudent.vo.FieldVO;
import com.drarara.newstudent.vo.FormDataChildVO;

import java.util.List;

/**
 * 表单数据子项 服务类
 *
 */
public interface IFormDataChildService extends IService<FormDataChild> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param formDataChild
	 * @return
	 */
	IPage<FormDataChildVO> getFormDataChildPage(IPage<FormDataChildVO> page, FormDataChildVO formDataChild);

	/**
	 * 删除（含删除附件）
	 *
	 * @param id
	 * @return
	 */
	boolean deleteById(Long id);

	/**
	 * 保存子项内容
	 *
	 * @param formId
	 * @param formDataChildList
	 * @return
	 */
	boolean saveChild(Long formId, List<FormDataChild> formDataChildList);

	/**
	 * 根据表单数据主id获取对应的子项数据
	 *
	 * @param dataMainId
	 * @return
	 */
	List<FormDataChild> getChildListByDataId(Long dataMainId);

	/**
	 * 获取列表导出头部，子项部分
	 *
	 * @param formData
	 * @param headList
	 * @return
	 */
	List<List<String>> getExportListHeader(FormDataChildVO formData, List<FieldVO> headList);

	/**
	 * 获取列表导出数据，子项部分
	 *
	 * @param formData
	 * @param headList
	 * @return
	 */
	List<List<Object>> getExportListData(FormDataChildVO formData, List<FieldVO> headList);

	/**
	 * 同步删除信息采集表单的子项
	 * @param formId
	 * @param studentId
	 * @return
	 */
	boolean removeChild(Long formId,Long studentId);
}
