/*
 * Student-facing endpoints under /v1/api/newstudent/noregister read one not-registered student
 * record, page through such records with filters, and insert or update a record. Each method
 * passes its input straight to INoRegisterService and wraps the result in R. The class is marked
 * @ApiEncryptAes, so its responses go through that AES encryption.
 */
package com.drarara.newstudent.api;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.NoRegister;
import com.drarara.newstudent.service.INoRegisterService;
import com.drarara.newstudent.vo.NoRegisterVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 未报到学生注册表 控制器
 *
 */
@ApiEncryptAes
@RestController
@RequestMapping("/v1/api/newstudent/noregister")
@Api(value = "未报到学生", tags = "app 未报到学生接口")
@AllArgsConstructor
public class ApiNoRegisterController extends BladeController {

	/**
	 * Injected through the Lombok all-args constructor.
	 */
	private INoRegisterService noRegisterService;

	/**
	 * 获取未报到学生 详情
	 */
	@ApiLog("详情 未报到学生")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入学生studentId")
	public R<NoRegisterVO> detail(@ApiDecryptAes Long studentId) {
		// studentId is marked @ApiDecryptAes, so the client sends it encrypted and it is decrypted
		// before this lookup.
		NoRegisterVO detail = noRegisterService.selectOneNoRegisterDetail(studentId);
		return R.data(detail);
	}

	/**
	 * 获取未报到学生 分页
	 */
	@ApiLog("自定义分页 未报到学生")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入noRegister")
	public R<IPage<NoRegisterVO>> page(NoRegisterVO noRegister, Query query) {
		// Condition.getPage turns the paging fields of query into a MyBatis-Plus page, and the
		// non-null fields of noRegister act as filters in the service query.
		IPage<NoRegisterVO> pages = noRegisterService.selectNoRegisterPage(Condition.getPage(query), noRegister);
		return R.data(pages);
	}

	/**
	 * 新增或修改 未报到学生
	 */
	@ApiLog("新增或修改 未报到学生")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入noRegister,是否登记isCheck:1表示已登记,0表示未登记")
	public R submit(@Valid @RequestBody NoRegister noRegister, Integer isCheck) {
		//1表示已登记
		if(isCheck != null && isCheck.equals(1)){
			// When isCheck is 1 the record is only updated by id, so no new row can be created on
			// this path.
			return R.status(noRegisterService.updateById(noRegister));
		}
		// For a null or any other isCheck value, saveOrUpdate inserts when the id is null or not
		// found and updates otherwise.
		return R.status(noRegisterService.saveOrUpdate(noRegister));
	}


}
