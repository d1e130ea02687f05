/*
 * Serves REST endpoints under /uploadattachment for reading, paging, saving and deleting upload
 * attachment records, and each handler forwards to the injected IUploadAttachmentService. Request
 * parameters bind into an entity or a VO, which either becomes the query criteria or is handed to
 * the service as-is. Handlers wrap results in R: R.data for payloads and R.status for boolean
 * outcomes, while the delete path returns the service's own R unchanged. The class-level PreAuth
 * applies the permissionAll() check to every handler.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.UploadAttachment;
import com.drarara.newstudent.service.IUploadAttachmentService;
import com.drarara.newstudent.vo.UploadAttachmentVO;
import com.drarara.newstudent.wrapper.UploadAttachmentWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *  控制器
 *
 */
@RestController
@RequestMapping("/uploadattachment")
@PreAuth("permissionAll()")
@Api(value = "", tags = "接口")
public class UploadAttachmentController extends BladeController {

	/**
	 * Set once by the constructor and used by every handler; the controller holds no other state.
	 */
	private final IUploadAttachmentService uploadAttachmentService;

	/**
	 * 详情
	 */
	@ApiLog("详情 ")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入uploadAttachment")
	public R<UploadAttachmentVO> detail(UploadAttachmentVO uploadAttachment) {
		// Rejects a request without an id before the service is called; hutool's Assert throws
		// IllegalArgumentException carrying the given message.
		Assert.notNull(uploadAttachment.getId(),"ID不能为空");
		// The whole bound VO goes to the service, so any other query fields the caller sent travel
		// with the id.
		UploadAttachmentVO detail = uploadAttachmentService.attachmentDetail(uploadAttachment);
		return R.data(detail);
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 ")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入uploadAttachment")
	public R<IPage<UploadAttachmentVO>> list(UploadAttachment uploadAttachment, Query query) {
		// Condition turns the query's paging values into a page and the bound entity into a query
		// wrapper, so filtering follows whichever fields the caller supplied; the wrapper then
		// converts the entity page into a page of VOs.
		IPage<UploadAttachment> pages = uploadAttachmentService.page(Condition.getPage(query), Condition.getQueryWrapper(uploadAttachment));
		return R.data(UploadAttachmentWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 ")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入uploadAttachment")
	public R<IPage<UploadAttachmentVO>> page(UploadAttachmentVO uploadAttachment, Query query) {
		// Unlike list, the service already returns VOs here, so no wrapper conversion follows.
		IPage<UploadAttachmentVO> pages = uploadAttachmentService.selectUploadAttachmentPage(Condition.getPage(query), uploadAttachment);
		return R.data(pages);
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 ")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入uploadAttachment")
	public R submit(@Valid @RequestBody UploadAttachment uploadAttachment) {
		// Gives one endpoint for both create and update; under MyBatis-Plus, saveOrUpdate inserts
		// when the id is null and otherwise updates the row with that id.
		return R.status(uploadAttachmentService.saveOrUpdate(uploadAttachment));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 ")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids string is split into Long values, so "3,7" becomes [3, 7]; the service's
		// response is returned directly rather than through R.status.
		return  uploadAttachmentService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * Single constructor, so Spring injects the service through it.
	 */
	public UploadAttachmentController(final IUploadAttachmentService uploadAttachmentService) {
		this.uploadAttachmentService = uploadAttachmentService;
	}

}
