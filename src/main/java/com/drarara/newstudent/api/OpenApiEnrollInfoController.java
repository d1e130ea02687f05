/*
 * Open endpoints with no permission annotation. One looks up a candidate's admission record, and
 * the other returns the configured school name. The enrollment query decrypts its AES-encrypted
 * parameters into an InfoVO, requires name, ID card number and candidate number, and passes all
 * three to the service. The school name is read from the system parameter cache under the key
 * school_name.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.lang.Assert;

import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.vo.InfoVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springblade.core.api.crypto.annotation.crypto.ApiCrypto;
import org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *  录取信息查询 接口
 */
@RestController
@Api(tags = "录取信息查询接口")
@RequestMapping("v1/openApi/newstudent/enrollInfo")
public class OpenApiEnrollInfoController {

	/**
	 * Field injection, unlike the constructor injection used by the other controllers.
	 */
	@Autowired
	private IInfoService infoService;


	/**
	 *  获取录取信息
	 */
	@ApiCrypto
	@ApiOperation(value = "获取录取信息",notes = "加密的呦~")
	@GetMapping("getEnrollInfo")
	public R<InfoVO> getEnrollInfo(@ApiDecryptAes InfoVO infoVO) {
		// Hutool notBlank rejects null, empty and whitespace-only values, and the checks run in
		// order, so the first missing field's message is the one thrown.
		Assert.notBlank(infoVO.getStudentName(),"姓名不能为空");
		Assert.notBlank(infoVO.getIdCard(),"身份证号不能为空");
		Assert.notBlank(infoVO.getCandidateNo(),"准考证号不能为空");
		return R.data(infoService.queryEnrollInfo(infoVO));
	}

	/**
	 *  获取学校名称
	 */
	@ApiEncryptAes
	@ApiOperation(value = "获取学校名称")
	@GetMapping("getTextByCode")
	public R<String> getSchoolName() {
		return R.data(SysCache.getParamByKey("school_name") );
	}
}
