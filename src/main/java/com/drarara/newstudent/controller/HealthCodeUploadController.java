/*
 * Exposes REST endpoints under /healthcodeupload for health-code upload records, and every call
 * must pass the class-level permissionAllV2() rule. The detail, page, submit and remove endpoints
 * hand their work to IHealthCodeUploadService and wrap the result in R. The daily check overwrites
 * the student id and date in its filter with the logged-in user and today's server date, then asks
 * the service for matching rows. The OCR endpoint maps a type string to an OCRContentEnum and
 * passes the uploaded file to OCRUtil with a fixed timeout. The only state the methods share is
 * the injected service.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.ocr.OCRContentEnum;
import com.drarara.basedata.ocr.OCRUtil;
import com.drarara.newstudent.constant.OcrConstant;
import com.drarara.newstudent.entity.HealthCodeUpload;
import com.drarara.newstudent.service.IHealthCodeUploadService;
import com.drarara.newstudent.vo.HealthCodeUploadVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 健康码上传 控制器
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/healthcodeupload")
@AllArgsConstructor
@Api(value = "健康码上传", tags = "健康码上传接口")
public class HealthCodeUploadController extends BladeController {

	/**
	 * Final, so the Lombok-generated constructor injects it.
	 */
	private final IHealthCodeUploadService healthCodeUploadService;

	@ApiLog("详情 健康码上传")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入healthCodeUpload")
	public R<HealthCodeUploadVO> detail(Long id) {
		// Hutool's Assert throws IllegalArgumentException with this message, so a request with no
		// id fails before the service is called.
		Assert.notNull(id,"主键不能为空");
		return R.data(healthCodeUploadService.detail(id));
	}

	@ApiLog("自定义分页 健康码上传")
	@GetMapping("/page")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入healthCodeUpload")
	public R<IPage<HealthCodeUploadVO>> page(HealthCodeUploadVO healthCodeUpload, Query query) {
		// Condition.getPage turns the Query paging parameters into a MyBatis-Plus page, and the
		// service applies the filtering by VO fields.
		IPage<HealthCodeUploadVO> pages = healthCodeUploadService.selectHealthCodeUploadPage(Condition.getPage(query), healthCodeUpload);
		return R.data(pages);
	}

	@ApiLog("新增或修改 健康码上传")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "新增或修改", notes = "传入healthCodeUpload")
	public R submit(@Valid @RequestBody HealthCodeUpload healthCodeUpload) {

		// saveOrUpdate inserts or updates depending on the body's id, and R.status turns the
		// boolean into a success or failure response.
		return R.status(healthCodeUploadService.saveOrUpdate(healthCodeUpload));
	}

	@ApiLog("删除 健康码上传")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, so "3,7" becomes [3, 7]; the service builds the R
		// itself, so its message reaches the client unchanged.
		return healthCodeUploadService.deleteByIds(Func.toLongList(ids));
	}

	@ApiLog("获取学生当天是否上传")
	@GetMapping("/getStuIsUpload")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "获取学生当天是否上传", notes = "传入healthCodeUpload")
	public R getStudentList(HealthCodeUploadVO healthCodeUpload) {
		// "0" is the answer unless a matching row is found.
		String IsUpload="0";
		BladeUser currentUser = AuthUtil.getUser();
		// The student id and date are overwritten from the session and the server clock, so client
		// values for them are ignored, while other VO fields still filter.
		healthCodeUpload.setStudentId(currentUser.getUserId());
		// This is a date-only string, so any upload recorded on the same calendar day matches.
		healthCodeUpload.setUploadTimeStr(DateUtil.format(new Date(),"yyyy-MM-dd"));
		List<HealthCodeUploadVO> healthCodeUploadVOList=healthCodeUploadService.selectList(healthCodeUpload);
		// Any non-empty result, whether one row or many, sets the answer to "1".
		if(CollectionUtil.isNotEmpty(healthCodeUploadVOList)){
			IsUpload="1";
		}
		return R.data(IsUpload);
	}

	@ApiLog("识别健康码/行程码内容")
	@PostMapping("/getCodeContent")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "识别健康码/行程码内容", notes = "")
	public R getCodeContent(@RequestParam("file") MultipartFile file,@RequestParam("type") String type) throws IOException {
		// This stays null unless type equals one of the four literals below.
		OCRContentEnum oCRContentEnum = null;
		if("healthCode".equals(type)){
			oCRContentEnum =  OCRContentEnum.HEALTH_QR_CODE;
		}else if("tourCode".equals(type)){
			oCRContentEnum =  OCRContentEnum.TRAVEL_CODE;
		}else if("idCardFront".equals(type)){
			//身份证正面
			oCRContentEnum =  OCRContentEnum.ID_CARD_FRONT;
		}else if("idCardBack".equals(type)){
			//身份证反面
			oCRContentEnum =  OCRContentEnum.ID_CARD_BACK;
		}
		// For example, type "passport" matches no branch and fails here without calling OCR.
		if(oCRContentEnum == null){
			return R.fail("识别类型不正确");
		}
		// An IOException from reading the file is not caught and propagates out of the method.
		return R.data(OCRUtil.getContent(file,oCRContentEnum, OcrConstant.TIME_OUT));
	}

}
