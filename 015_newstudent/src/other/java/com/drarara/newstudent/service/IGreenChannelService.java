package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.GreenChannel;
import com.drarara.newstudent.entity.GreenChannelData;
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
 * 表单数据表 服务类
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

	/**
	 * 流转绿色通道申请
	 * @param param
	 */
    R flowGreenChannel(Map<String, String> param);

	/**
	 * 检查是否有待流转，正在流转的申请
	 * @param studentId
	 * @return
	 */
    List<GreenChannel> checkGreenChannel(Long studentId);

	/**
	 * 填报绿色通道
	 * @param receiveId
	 * @param studentId
	 * @return
	 */
    R<Map<String, String>> greenChannelService(Long receiveId, Long studentId);

    GreenChannelVO getDetailById(Long id);

	GreenChannelVO queryTitleValue(GreenChannelVO greenChannelVo);

	/**
	 * matterId is a String here, while the other ids in this interface are Long.
	 */
	GreenChannelVO queryByStudentId(Long studentId, String matterId);

	/**
	 * 查询流转中的地方绿色通道流程
	 * @param studentId 用户id
	 * @param matterId 事项id
	 * @return
	 */
	GreenChannelVO queryGreenByStudentId(Long studentId, String matterId);

	List<GreenChannelData> queryNewGreenByStudentId(Long id);

	/**
	 * Returns a boxed Boolean, and unboxing a null would throw.
	 */
	Boolean checkGreenChannelPass(Long studentId);

    List<BladeFile> getAttachmentTemplate(Param param);

	R<Map<String, String>> attachmentCount(List<Long> ids);

	void downloadZip(List<Long> ids);

	GreenChannelVO applyDetail(Long id);

	/**
	 * The two ids are typed differently, Long and String.
	 */
	void updateReapply(Long redayId,String formDataId);

	/**
	 * 查询数量
	 * @param param
	 * @return
	 */
    R<Map<String, String>> recallCount(String param);

	/**
	 * 绿色通道审核看板数量
	 * @param userId 用户id
	 * @param greenChannelSource 审核状态 1待审核 2已审核
	 * @return
	 */
	R<Map<String, String>> approveCount(Long userId, String greenChannelSource);

	/**
	 * Help rows use the same template type that importExcel accepts.
	 */
	List<GreenChannelTemplate> getExcelImportHelp();

    /**
     * Imports parsed template rows. The map carries extra context as Object values.
     */
    boolean importExcel(List<GreenChannelTemplate> list, BladeUser user, Map<String, Object> map);

    /**
     * Takes no filter argument.
     */
    List<String> selectSchoolYearList();

	/**
	 * 根据身份证号查询
	 * @param userAccount
	 * @return
	 */
    List<GreenChannel> checkGreenChannelByIdCard(String userAccount);
}
