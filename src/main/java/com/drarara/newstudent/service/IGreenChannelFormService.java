package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.GreenChannelData;
import com.drarara.newstudent.entity.GreenChannelForm;
import com.drarara.newstudent.vo.FormContentDetailVO;
import com.drarara.newstudent.vo.GreenChannelDataVO;
import com.drarara.newstudent.vo.GreenChannelFormVO;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;
import org.springframework.web.multipart.MultipartFile;

/**
 * 绿色通道表单 服务类
 */
public interface IGreenChannelFormService extends BasicService<GreenChannelForm> {

	/**
	 * 分页
	 *
	 * @param page
	 * @param greenChannelForm
	 * @return
	 */
	IPage<GreenChannelFormVO> selectGreenChannelFormPage(IPage<GreenChannelFormVO> page, GreenChannelFormVO greenChannelForm);

	/**
	 * 删除
	 *
	 * @param id
	 * @return
	 */
	boolean deleteById(Long id);

	/**
	 * 保存或发布
	 *
	 * @param greenChannelForm
	 * @return
	 */
	R submitForm(GreenChannelForm greenChannelForm);

	/**
	 * 修改表单状态
	 *
	 * @param greenChannelForm
	 * @return
	 */
	boolean changeStatus(GreenChannelForm greenChannelForm);

	/**
	 * 获取绿色通道
	 *
	 * @return
	 */
	GreenChannelForm getGreenChannelForm();

	/**
	 * 获取表单详情内容
	 *
	 * @return
	 */
	List<FormContentDetailVO> getFormContentDetail();

	/**
	 * 获取绿色通道填表导入头部
	 *
	 * @return
	 */
	List<List<String>> getExportHeadList();

	/**
	 * 获取绿色通道填表导入帮助
	 *
	 * @return
	 */
	List<List<Object>> getExportHelpList();

	/**
	 * 批量导入
	 *
	 * @param rows
	 * @return
	 */
	int importData(List<Map<String, String>> rows);

	/**
	 * 获取表单下的所有数据
	 *
	 * @param formId
	 * @return
	 */
	List<GreenChannelData> getFormDataList(Long formId);

	/**
	 * 获取导出列表的头部
	 *
	 * @param detailVOList
	 * @return
	 */
	List<List<String>> getExportListHeader(List<FormContentDetailVO> detailVOList);

	/**
	 * 获取导出列表的数据
	 *
	 * @param formData
	 * @param detailVOList
	 * @return
	 */
	List<List<Object>> getExportListData(GreenChannelDataVO formData, List<FormContentDetailVO> detailVOList);

	/**
	 * 导出表单绿色通道填表内容
	 *
	 * @param request
	 * @param response
	 * @param tree
	 * @param needLinkField
	 * @throws IOException
	 */
	void exportData(HttpServletRequest request, HttpServletResponse response, List<FormContentDetailVO> tree,
					GreenChannelDataVO needLinkField) throws IOException;

	/**
	 * 导入表单
	 *
	 * @param file
	 * @return
	 */
	R excelImport(MultipartFile file);
}
