/*
 * Lets the logged-in user upload attachment information and read it back. Both endpoints take the
 * user id from the auth context and write it into both id and studentId of an UploadAttachmentVO
 * before calling the attachment service. This means the stored record and the later lookup use the
 * same key. Upload replies with only a success status, while the list endpoint returns the
 * service's VO as data.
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

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 附件上传接口
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/newtudent/upload")
@Api(value = "上传附件", tags = "上传附件接口")
public class ApiUploadAttachmentController {

	private final IUploadAttachmentService uploadAttachmentService;

	@ApiLog("上传附件")
	@PostMapping("/uploadAttachment")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "上传附件", notes = "传UploadAttachmentVO对象")
	public R uploadAttachment(@Valid @RequestBody UploadAttachmentVO uploadAttachment){
		// 获取当前用户
		Long userId = AuthUtil.getUserId();
		// With no resolvable user, Hutool's Assert throws IllegalArgumentException with this
		// message before any service call.
		Assert.notNull(userId, "用户身份获取失败");
		// @Valid has already run bean validation on the body. This check additionally rejects a
		// body whose attachment is null.
		Assert.notNull(uploadAttachment.getAttachment(), "附件信息不能为空");
		// Any id or studentId sent by the client is replaced. For example, a body carrying id 5
		// from user 42 is passed on with id 42 and studentId 42.
		uploadAttachment.setId(userId);
		uploadAttachment.setStudentId(userId);
		// R.status turns the service's boolean into a success or failure reply without data.
		return R.status(uploadAttachmentService.uploadAttachment(uploadAttachment));
	}

	@ApiLog("获取附件列表")
	@GetMapping("/getAttachmentList")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取附件列表", notes = "传UploadAttachmentVO对象")
	public R<UploadAttachmentVO> getAttachmentList(){
		// 获取当前用户
		Long userId = AuthUtil.getUserId();
		Assert.notNull(userId, "用户身份获取失败");
		// A new VO is used only to carry the lookup key. No request body is read here.
		UploadAttachmentVO uploadAttachment = new UploadAttachmentVO();
		// The key is set exactly as in uploadAttachment, so the lookup uses the same id and
		// studentId that an upload by this user passes to the service.
		uploadAttachment.setId(userId);
		uploadAttachment.setStudentId(userId);
		return R.data(uploadAttachmentService.attachmentDetail(uploadAttachment));
	}

}
