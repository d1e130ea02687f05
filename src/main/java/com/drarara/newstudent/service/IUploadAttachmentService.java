/*
 * Declares paged attachment queries, upload from a VO, a detail lookup that takes and returns a
 * VO, and batch deletion by ids with an R result.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.UploadAttachment;
import com.drarara.newstudent.vo.UploadAttachmentVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

public interface IUploadAttachmentService extends BasicService<UploadAttachment> {
    IPage<UploadAttachmentVO> selectUploadAttachmentPage(IPage<UploadAttachmentVO> page, UploadAttachmentVO uploadAttachment);

    /**
     * Upload success is reported as a boolean.
     */
    boolean uploadAttachment(UploadAttachmentVO file);

    UploadAttachmentVO attachmentDetail(UploadAttachmentVO uploadAttachment);

    R deleteByIds(List<Long> ids);
}
