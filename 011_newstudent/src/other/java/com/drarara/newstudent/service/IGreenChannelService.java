package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.GreenChannel;
import com.drarara.newstudent.excel.template.GreenChannelTemplate;
import com.drarara.newstudent.vo.GreenChannelVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Param;

/**
 * 绿色通道(GreenChannel)表服务接口
 */
public interface IGreenChannelService  extends BasicService<GreenChannel> {

	/**
	 * 分页查询绿色通道表
	 *
	 * @param page 分页参数体
	 * @param greenChannelVO 绿色通道
	 * @return
	 */
	IPage<GreenChannelVO> selectGreenChannelPage(IPage<GreenChannelVO> page, GreenChannelVO greenChannelVO);

	/**
	*
	* @param studentId
	* @param type
	* @return com.drarara.newstudent.vo.GreenChannelVO
	*/
	GreenChannelVO queryByStudentId(Long studentId,String type);

	/**
	*
	* @param param
	* @return org.springblade.core.tool.api.R
	*/
	R flowGreenChannel(Map<String,String> param);

	/**
	* @param studentIds
	* @return java.util.List<com.drarara.newstudent.entity.GreenChannel>
	*/
	List<GreenChannel> checkGreenChannel(Long studentIds);

	/**
	* @param userId
	* @return org.springblade.core.tool.api.R<java.util.Map<java.lang.String,java.lang.String>>
	*/
	R<Map<String,String>> greenChannelService(Long userId, Long id);

	/**
	* @param id
	* @return com.drarara.newstudent.vo.GreenChannelVO
	*/
	GreenChannelVO getDetailById(Long id);

	/**
	* @param param
	* @return com.drarara.newstudent.vo.GreenChannelVO
	*/
	GreenChannelVO queryTitleValue(GreenChannelVO param);

	/**
	 * 根据学生id查询绿通信息
	 * @param userId
	 * @param string
	 * @return
	 */
	GreenChannelVO queryGreenByStudentId(Long userId, String string);

	/**
	 * Takes a whole system Param entity rather than an id, and returns platform BladeFile
	 * descriptors. By contrast, attachmentCount and downloadZip work from lists of Long ids.
	 */
	List<BladeFile> getAttachmentTemplate(Param param);

	/**
	 * 查看附件统计数
	 * @param attachment
	 * @return
	 */
	R<Map<String, String>> attachmentCount(List<Long> attachment);

	/**
	 * 下载附件zip
	*/
	void downloadZip(List<Long> ids);

	/**
	 * @param id
	 * @return com.drarara.newstudent.vo.GreenChannelVO
	 */
	GreenChannelVO applyDetail(Long id);

	/**
	 * @param id
	 * @param reason
	 * @return void
	 */
	void updateReapply(Long id, String reason);

	/**
	* @param token
	* @return org.springblade.core.tool.api.R<java.util.Map<java.lang.String,java.lang.String>>
	*/
	R<Map<String,String>> recallCount(String token);

	/**
	* @param student
	* @param token
	* @return org.springblade.core.tool.api.R<java.util.Map<java.lang.String,java.lang.String>>
	*/
	R<Map<String,String>> approveCount(Long student, String token);

	/**
	 * @return java.util.List<com.drarara.newstudent.excel.template.GreenChannelTemplate>
	 */
	List<GreenChannelTemplate> getExcelImportHelp();


	/**
	 * The boolean is the only return value. The caller-supplied resultMap is the one other place
	 * this signature can carry import detail back. Its values are typed Object, so readers must
	 * cast them. The importExcel in IInfoService uses nested maps of strings instead.
	 */
	boolean importExcel(List<GreenChannelTemplate> studentTemplates, BladeUser bladeUser, Map<String, Object> resultMap);

	/**
	* @return java.util.List<java.lang.String>
	*/
	List<String> selectSchoolYearList();

	/**
	 * 身份证号查找
	 * @param s
	 * @return
	 */
	List<GreenChannel> checkGreenChannelByIdCard(String s);
}
