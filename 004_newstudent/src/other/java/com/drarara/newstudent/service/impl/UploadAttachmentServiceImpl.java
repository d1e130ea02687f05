/*
 * Manages upload-attachment records on top of BasicServiceImpl and its mapper. It offers a paged
 * fuzzy search, a save-or-update keyed by student, a detail view enriched with file metadata
 * fetched through OssEndpoint, and a batch delete that reports success and failure counts instead
 * of throwing.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.drarara.newstudent.entity.UploadAttachment;
import com.drarara.newstudent.feign.OssEndpoint;
import com.drarara.newstudent.mapper.UploadAttachmentMapper;
import com.drarara.newstudent.service.IUploadAttachmentService;
import com.drarara.newstudent.vo.UploadAttachmentVO;
import com.drarara.newstudent.wrapper.UploadAttachmentWrapper;

import java.io.Serializable;
import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 上传附件 服务实现类
 *
 */
@Service
public class UploadAttachmentServiceImpl extends BasicServiceImpl<UploadAttachmentMapper, UploadAttachment> implements IUploadAttachmentService {

    @Autowired
    private OssEndpoint ossEndpoint;

    @Override
    public IPage<UploadAttachmentVO> selectUploadAttachmentPage(IPage<UploadAttachmentVO> page,
                                                                       UploadAttachmentVO uploadAttachment) {
        // Wraps the key in % for a LIKE match, mutating the caller's VO, so "abc" becomes "%abc%"
        // before the mapper query.
        if(StrUtil.isNotBlank(uploadAttachment.getQueryKey())){
            uploadAttachment.setQueryKey("%"+uploadAttachment.getQueryKey()+"%");
        }
        return page.setRecords(baseMapper.selectUploadAttachmentPage(page, uploadAttachment));
    }

    @Override
    public boolean uploadAttachment(UploadAttachmentVO uploadAttachment) {
        // The student-id count only chooses between update and save. updateById itself targets the
        // id carried in the VO.
        int count = count(Wrappers.<UploadAttachment>lambdaQuery().eq(UploadAttachment::getStudentId,uploadAttachment.getStudentId()));
        boolean result = true;
        if(count>0){
            result = updateById(uploadAttachment);
        }else{
            result = save(uploadAttachment);
        }
        return result;
    }

    @Override
    public UploadAttachmentVO attachmentDetail(UploadAttachmentVO uploadAttachment) {
        // When the id is not found, an empty VO is returned rather than null.
        UploadAttachment detail = this.getById(uploadAttachment.getId());
        UploadAttachmentVO uploadAttachmentVO = new UploadAttachmentVO();
        if(Func.isNotEmpty(detail)){
            uploadAttachmentVO = UploadAttachmentWrapper.build().entityVO(detail);
            R<List<BladeFile>> listR = null;
            // The attachment value is passed unchanged to filesByRecordIds. The file list is set
            // only when both the response and its data are non-empty.
            if(Func.isNotEmpty(detail.getAttachment()) ){
                listR = ossEndpoint.filesByRecordIds(detail.getAttachment());
                if(Func.isNotEmpty(listR) && Func.isNotEmpty(listR.getData())){
                    uploadAttachmentVO.setAttachmentList(listR.getData());
                }



            }

        }
        return uploadAttachmentVO;
    }

    @Override
    public R deleteByIds(List<Long> ids) {
        // Each id is removed on its own, and a false result is counted rather than aborting the
        // loop.
        int cntSuccess=0;
        int cntFail=0;
        for(Long id : ids) {
            boolean res = deleteById(id);
            if(res) {
                cntSuccess++;
            }else {
                cntFail++;
            }
        }
        // The response is always a success, even when every deletion failed, and the trailing note
        // is appended regardless of the failure count.
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})",cntSuccess,cntFail,"已被使用，不可删除"));
    }
    /**
     * Removes a single record by primary key and reports whether it was removed.
     */
    @Transactional
    boolean deleteById(Long id) {
        return removeById(id);
    }

}
