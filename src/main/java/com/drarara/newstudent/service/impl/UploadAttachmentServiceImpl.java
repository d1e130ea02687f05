/*
 * Database service for upload-attachment records: paged search, upsert by student, detail lookup
 * with the linked files, and batch deletion. Persistence goes through the inherited base service
 * and mapper. The detail method also fetches file metadata through the OSS client.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.newstudent.entity.UploadAttachment;
import com.drarara.newstudent.feign.OssEndpoint;
import com.drarara.newstudent.mapper.UploadAttachmentMapper;
import com.drarara.newstudent.service.IUploadAttachmentService;
import com.drarara.newstudent.vo.UploadAttachmentVO;
import com.drarara.newstudent.wrapper.UploadAttachmentWrapper;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 上传附件服务实现类
 */
@Service
public class UploadAttachmentServiceImpl extends BasicServiceImpl<UploadAttachmentMapper, UploadAttachment> implements IUploadAttachmentService {

	/**
	 * Client used to resolve stored attachment record ids into file descriptions.
	 */
	@Autowired
	private OssEndpoint ossEndpoint;
	@Override
	public IPage<UploadAttachmentVO> selectUploadAttachmentPage(IPage<UploadAttachmentVO> page, UploadAttachmentVO uploadAttachment) {
		if(StrUtil.isNotBlank(uploadAttachment.getQueryKey())) {
			// Wraps the key in % wildcards for a contains-style match; this changes the passed VO
			// itself.
			uploadAttachment.setQueryKey("%"+uploadAttachment.getQueryKey()+"%");
		}
		// The records are stored on the same page object that the mapper query fills.
		return page.setRecords(baseMapper.selectUploadAttachmentPage(page, uploadAttachment));
	}

	/**
	 * 上传附件：该学生已有记录则更新，否则新增
	 */
	@Override
	public boolean uploadAttachment(UploadAttachmentVO uploadAttachment) {
		// Looks for an existing row for the same student id.
		long count = this.count(Wrappers.<UploadAttachment>lambdaQuery().eq(UploadAttachment::getStudentId,uploadAttachment.getStudentId()));
		boolean result = true;
		if(count>0) {
			// The update targets the id carried by the VO, not the id of the row that was found by
			// student id.
			result = this.updateById(uploadAttachment);
		} else{
			result = this.save(uploadAttachment);
		}
		return result;
	}

	/**
	 * 查看附件详情及附件文件列表
	 */
	@Override
	public UploadAttachmentVO attachmentDetail(UploadAttachmentVO uploadAttachment) {
		// A missing row leaves an empty VO as the result rather than null.
		UploadAttachment uploadAttachment2=this.getById(uploadAttachment.getId());
		UploadAttachmentVO uploadAttachmentVO=new UploadAttachmentVO();
		if(Func.isNotEmpty(uploadAttachment2)){
			uploadAttachmentVO = UploadAttachmentWrapper.build().entityVO(uploadAttachment2);
			R<List<BladeFile>> fileResult=null;
			if(Func.isNotEmpty(uploadAttachment2.getAttachment())) {
				fileResult = ossEndpoint.filesByRecordIds(uploadAttachment2.getAttachment());
				// File info is set only when the call returned a result with non-empty data;
				// otherwise the attachment list stays unset.
				if (Func.isNotEmpty(fileResult) && Func.isNotEmpty(fileResult.getData())) {
					uploadAttachmentVO.setAttachmentList(fileResult.getData());
				}
			}
		}
		return uploadAttachmentVO;
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		// Each id is removed on its own, so one failure does not stop the rest from being
		// attempted.
		for (Long id: ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		// The reply always reports success and carries the success and failure counts, with a
		// fixed reason text for failures.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "已被使用，不可删除"));
	}

	@Transactional
    boolean deleteById(Long id) {
		// removeById returns false when no row was removed.
		return this.removeById(id);
	}
}
