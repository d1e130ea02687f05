/*
 * Takes a student's green-channel application, sent as a request body on a GET endpoint, and saves
 * it through the green-channel service. A new application (no id) is given approval status "2" and
 * the current new-student school year. An existing one is loaded first and accepted only when its
 * stored student id matches the logged-in user. Its approval status is then cleared.
 */
package com.drarara.newstudent.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.newstudent.entity.GreenChannel;
import com.drarara.newstudent.service.IGreenChannelService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Objects;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 绿色通道审批
 */
@ApiEncryptAes
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/newstudent/greenchannel")
@Api(value = "绿色通道接口", tags = "app 绿色通道接口")
public class ApiGreenChannelController {

	private static final Logger log = LoggerFactory.getLogger(ApiGreenChannelController.class);
	private IGreenChannelService greenChannelService;

    @ApiLog(value = "提交申请-学生")
	@GetMapping("/applyGreenChannel")
	@ApiOperationSupport(order = 1)
    @ApiOperation(value = "提交申请-学生", notes = "传入greenChannel")
	public R applyGreenChannel(@Valid @RequestBody GreenChannel greenChannel) {
		// A null id marks a new application, so saveOrUpdate inserts it.
		if(greenChannel.getId() == null){
			String schoolYear = BaseCache.getCurrentSchoolYearFromNewStudent();
			greenChannel.setApprovalStatus("2");
			greenChannel.setSchoolYear(schoolYear);
		} else {
			// 只能修改本人的申请，审批状态不由学生提交
			GreenChannel old = greenChannelService.getById(greenChannel.getId());
			if(old == null || !Objects.equals(old.getStudentId(), AuthUtil.getUserId())){
				return R.fail("未查询到本人的申请");
			}
			greenChannel.setApprovalStatus(null);
		}
		// Any student id sent in the request is overwritten with the login's id.
		greenChannel.setStudentId(AuthUtil.getUserId());

		// R.status turns saveOrUpdate's boolean into a success or failure response.
		return R.status(greenChannelService.saveOrUpdate(greenChannel));
	}

}
