/*
 * Offers lookup of face-recognition records from the self-service welcome check-in, as a
 * single-record detail and a paged list. detail builds its query generically from the entity's
 * fields, while page delegates to a custom service query that takes a view object as the filter.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.SelfFaceRecord;
import com.drarara.newstudent.service.ISelfFaceRecordService;
import com.drarara.newstudent.vo.SelfFaceRecordVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 迎新自主报到人脸识别记录 前端控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/register/self/facerecord")
@Api(value = "迎新自主报到人脸识别记录", tags = "迎新自主报到人脸识别记录接口")
public class SelfFaceRecordController extends BladeController {

	private final ISelfFaceRecordService selfFaceRecordService;


	@ApiLog("详情 迎新自主报到人脸识别记录")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入selfFaceRecord")
	public R<SelfFaceRecord> detail(SelfFaceRecord selfFaceRecord) {
		// Condition.getQueryWrapper turns the bound entity fields into equality conditions;
		// MyBatis-Plus getOne fails when more than one row matches, so the filter must pick a
		// single record.
		SelfFaceRecord detail = selfFaceRecordService.getOne(Condition.getQueryWrapper(selfFaceRecord));
		return R.data(detail);
	}

	@ApiLog("自定义分页 迎新自主报到人脸识别记录")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入selfFaceRecord")
	public R<IPage<SelfFaceRecordVO>> page(SelfFaceRecordVO selfFaceRecord, Query query) {
		// Condition.getPage turns Query's current page and size into an IPage, which the service
		// fills using the VO's fields as filters.
		IPage<SelfFaceRecordVO> pages = selfFaceRecordService.selectSelfFaceRecordPage(Condition.getPage(query), selfFaceRecord);
		return R.data(pages);
	}
}
