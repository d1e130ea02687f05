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
 * 绿色通道审核 服务类
 */
public interface IGreenChannelService extends BasicService<GreenChannel> {

	/**
	 * 分页
	 *
	 * @param page
	 * @param greenChannel
	 * @return
	 */
	IPage<GreenChannelVO> selectGreenChannelPage(IPage<GreenChannelVO> page, GreenChannelVO greenChannel);


	/**
	 * 根据审核状态 & 学生ID 查询详情
	 *
	 * @param
	 * @return
	 */
	GreenChannelVO queryByStudentId(Long stuId, String auditStatus);
	/**
	 * Takes a Map<String, String>, unlike the Map<String, Object> version in
	 * IGreenChannelDataService. Numeric or nested parameters must be passed as strings here.
	 */
	R flowGreenChannel(Map<String, String> param);
	/**
	 * 流程审核使用，检查审核通过，未撤回的数据
	 *
	 * @param studentId
	 * @return
	 */
	List<GreenChannel> checkGreenChannel(Long studentId);

	/**
	 * 通过绿色通道申请表 & 学生ID 查询审核人姓名
	 *
	 * @param
	 * @return
	 */
	R<Map<String, String>>  greenChannelService(Long stuId, Long configId);

    /**
     * Looks up by the record's own id. The query methods above look up by student id.
     */
    GreenChannelVO getDetailById(Long id);

	/**
	 * 查询绿色通道申请页面XXX的申请+序号,查询用户名,学号
	 * @param greenChannel
	 */
	GreenChannelVO queryTitleValue(GreenChannelVO greenChannel);

	/**
	 * 个人详情页面
	 *
	 * @param studentId
	 * @return
	 */
	GreenChannelVO queryGreenByStudentId(Long studentId, String configId);

	/**
	 * 获取证明附件模板的路径
	 *
	 * @param param
	 * @return
	 */
	List<BladeFile> getAttachmentTemplate(Param param);

	/**
	 * Takes the same id list as downloadZip below and reports per-key counts as strings inside the
	 * R wrapper.
	 */
	R<Map<String, String>> attachmentCount(List<Long> ids);

	/**
	 * Returns nothing; the archive for these ids is not passed back through the return value.
	 */
	void downloadZip(List<Long> ids);

    /**
	 * 绿色通道单个申请详情
	 * @param id
	 * @return
	 */
	GreenChannelVO applyDetail(Long id);

	/**
	 * 重新申请
	 * @param id
	 * @param idea
	 */
	void updateReapply(Long id, String idea);

	/**
	 * 撤回
	 */
	R<Map<String, String>> recallCount(String id);
	/**
	 * Takes both a record id and a type string. The same id can give different counts depending on
	 * the type.
	 */
	R<Map<String, String>> approveCount(Long id,String type);

    /**
     * Returns template rows only; nothing is imported by this call.
     */
    List<GreenChannelTemplate> getExcelImportHelp();

	/**
	 * Import context travels in a loose Map<String, Object>. Keys the implementation expects are
	 * not checked by the signature.
	 */
	boolean importExcel(List<GreenChannelTemplate> greenChannelExcel, BladeUser bladeUser, Map<String, Object> map);

    List<String> selectSchoolYearList();

	/**
	 * 根据身份证号查询用户
	 * @param idCard
	 * @return
	 */
	List<GreenChannel> checkGreenChannelByIdCard(String idCard);

	/**
	 * Returns GreenChannelData form records, not the GreenChannel audit records returned by
	 * queryGreenByStudentId.
	 */
	List<GreenChannelData>  queryNewGreenByStudentId(Long scopeStuId);
}
