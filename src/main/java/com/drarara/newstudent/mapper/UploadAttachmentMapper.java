package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.UploadAttachment;
import com.drarara.newstudent.vo.UploadAttachmentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 附件信息汇总表 Mapper 接口
 *
 */
public interface UploadAttachmentMapper extends BaseMapper<UploadAttachment> {

	/**
	 * 自定义分页
	 *
	 * @param uploadAttachment
	 * @return
	 */
	List<UploadAttachmentVO> selectUploadAttachmentPage(IPage page, @Param("query")UploadAttachmentVO uploadAttachment);

}
