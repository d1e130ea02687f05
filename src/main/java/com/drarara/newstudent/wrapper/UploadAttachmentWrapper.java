/*
 * Converts UploadAttachment entities into UploadAttachmentVO view objects by copying same-named
 * properties, with build() returning a new wrapper.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.UploadAttachment;
import com.drarara.newstudent.vo.UploadAttachmentVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 附件批量上传表 包装类,返回视图层所需的字段
 */
public class UploadAttachmentWrapper extends BaseEntityWrapper<UploadAttachment, UploadAttachmentVO> {

	public static UploadAttachmentWrapper build() {
		return new UploadAttachmentWrapper();
	}

	@Override
	public UploadAttachmentVO entityVO(UploadAttachment uploadAttachment) {
		// requireNonNull throws NullPointerException when the copy yields null, so this method
		// hands back only non-null view objects to callers.
		UploadAttachmentVO uploadAttachmentVO = Objects.requireNonNull(BeanUtil.copy(uploadAttachment, UploadAttachmentVO.class));
		return uploadAttachmentVO;
	}

}
