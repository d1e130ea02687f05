/*
 * AES-encrypted endpoints that let the logged-in user upload attachment information and read it
 * back. Neither endpoint takes identity from the request. Both read the user id from the auth
 * context, reject null or -1, and write that id into both id and studentId before calling the
 * service. Because of this, an upload and a later list request refer to the same record key for
 * the same user.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.service.IUploadAttachmentService;
import com.drarara.newstudent.vo.UploadAttachmentVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 上传附件接口
 */
@ApiEncryptAes
@RestController
@RequestMapping("/v1/api/newtudent/upload")
@AllArgsConstructor
@Api(value = "上传附件", tags = "上传附件接口")
public class ApiUploadAttachmentController {
    /**
     * Final and injected through the Lombok constructor, so the controller holds no other state.
     */
    private final IUploadAttachmentService uploadAttachmentService;

    /**
     * 上传附件
     */
    @ApiLog("上传附件")
    @PostMapping("/uploadAttachment")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "上传附件", notes = "传UploadAttachmentVO对象")
    public R uploadAttachment(@Valid @RequestBody UploadAttachmentVO uploadAttachment) {
        Long userId = AuthUtil.getUserId();
        // Hutool Assert throws IllegalArgumentException with this message, which stops the request
        // before any service call.
        Assert.isTrue(userId != null && userId != -1L, "用户身份获取失败");
        Assert.notNull(uploadAttachment.getAttachment(), "附件信息不能为空");
        // Any id or studentId sent in the body is overwritten, so an upload always applies to the
        // caller.
        uploadAttachment.setId(userId);
        uploadAttachment.setStudentId(userId);
        return R.status(uploadAttachmentService.uploadAttachment(uploadAttachment));
    }

    /**
     * 获取附件列表
     */
    @ApiLog("获取附件列表")
    @GetMapping("/getAttachmentList")
    @ApiOperationSupport(order =1)
    @ApiOperation(value = "获取附件列表", notes = "传UploadAttachmentVO对象")
    public R<UploadAttachmentVO> getAttachmentList() {
        Long userId = AuthUtil.getUserId();
        Assert.isTrue(userId != null && userId != -1L, "用户身份获取失败");
        // A fresh VO carrying only the two keys serves as the lookup argument, because this
        // endpoint takes no request input.
        UploadAttachmentVO uploadAttachment=new UploadAttachmentVO();
        uploadAttachment.setId(userId);
        uploadAttachment.setStudentId(userId);
        // The keys match the ones upload sets, so the service looks up what this user uploaded.
        return R.data(uploadAttachmentService.attachmentDetail(uploadAttachment));
    }
}
