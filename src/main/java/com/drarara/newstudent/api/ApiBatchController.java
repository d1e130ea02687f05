/*
 * One GET endpoint that returns the batches of the current new-student school year. The year is
 * read from BaseCache and passed to the batch service, whose list is wrapped in R. Both the class
 * and the method carry @ApiEncryptAes.
 */
package com.drarara.newstudent.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.newstudent.entity.Batch;
import com.drarara.newstudent.service.IBatchService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 迎新批次表 控制器
 *
 */
@ApiEncryptAes
@RestController
@RequestMapping("/v1/api/newstudent/batch")
@Api(value = "app 迎新批次表",  tags = "app 迎新批次表接口" )
public class ApiBatchController extends BladeController {

	/**
	 * Assigned only through the constructor.
	 */
	private IBatchService batchService ;
	/**
	 * 当前学年批次列表
	 */
	@ApiLog("获取当前学年批次列表")
	@GetMapping("/getBatchListBySchoolYear")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取当前学年批次列表", notes = "")
	@ApiEncryptAes
	public R<List<Batch>> getCurrentYearBatchList(){
		// The school year comes from the server-side cache, not from the request, so a client
		// cannot ask for a different year.
		String schoolYear = BaseCache.getCurrentSchoolYearFromNewStudent();
		return R.data(batchService.getMatterListBySchoolYear(schoolYear));
	}

	public ApiBatchController(final IBatchService batchService) {
		this.batchService = batchService;
	}

}
