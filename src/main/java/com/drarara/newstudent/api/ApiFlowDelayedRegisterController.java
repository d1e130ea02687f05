/*
 * Receives callbacks from an approval workflow and records their outcome as delayed-registration
 * rows, and offers a lookup of a student's delayed registration by student number. A student
 * number is resolved to a student id through the Feign IStudentClient before any row is created or
 * read. Rows are matched to workflow runs by flow id, so the first callback for a process instance
 * creates the row and later ones only change its approval status.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.csp.sentinel.util.StringUtil;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.newstudent.entity.DelayedRegister;
import com.drarara.newstudent.service.IDelayedRegisterService;
import com.drarara.newstudent.vo.DelayedRegisterVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 延迟报到流程接口
 * </p>
 *
 */
@RestController
@RequestMapping("/v1/event/delayedRegister")
@AllArgsConstructor
@Api(value = "延迟报到流程接口", tags = "延迟报到流程接口")
public class ApiFlowDelayedRegisterController {

    private static final Logger log = LoggerFactory.getLogger(ApiFlowDelayedRegisterController.class);

    private IStudentClient studentClient;
    private IDelayedRegisterService delayedRegisterService;

    /**
     * 保存 延迟报到流程
     */
    @ApiLog("延迟报到流程接口")
    @PostMapping("/save")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "延迟报到流程接口", notes = "")
    public R save(@RequestBody String params, String approvalStatus) {
        // The body is raw JSON text; processInstanceId becomes the flow id, while approvalStatus
        // arrives as a separate request parameter.
        JSONObject json = JSONObject.parseObject(params);
        String flowId = json.getString("processInstanceId");

        // Fails if either the flow id or the approval status is null, empty or whitespace.
        if (StrUtil.hasBlank(flowId, approvalStatus)) {
            return R.fail("流程id,审批状态不能为空");
        }

        String studentNo = json.getString("studentNo");
        DelayedRegister delayedRegister = delayedRegisterService.getOne(Wrappers.<DelayedRegister>lambdaQuery()
                .eq(DelayedRegister::getFlowId, flowId));
        // A known flow id only updates the approval status; other fields in the body, including
        // studentNo, are not read on this path.
        if (delayedRegister != null) {
            delayedRegister.setApprovalStatus(approvalStatus);
            return R.status(delayedRegisterService.updateById(delayedRegister));
        }

        R<StudentDTO> stuR = studentClient.getStudentByNo(studentNo);
        // A new row is built only when the student lookup succeeds; the student's id serves as
        // both owner and creating user, and delayedTime, when present, is parsed with the
        // yyyy-MM-dd pattern.
        if (stuR.isSuccess()) {
            delayedRegister = new DelayedRegister();
            delayedRegister.setFlowId(flowId);
            delayedRegister.setFfid(json.getString("ffid"));
            delayedRegister.setStudentId(stuR.getData().getId());
            if (StringUtil.isNotBlank(json.getString("delayedTime"))) {
                delayedRegister.setDelayedTime(DateUtil.parse(json.getString("delayedTime"),"yyyy-MM-dd"));
            }
            delayedRegister.setRemark(json.getString("remark"));
            delayedRegister.setCreateUser(stuR.getData().getId());
            delayedRegister.setCreateTime(DateUtil.now());
            delayedRegister.setApprovalStatus(approvalStatus);
            return R.status(delayedRegisterService.save(delayedRegister));
        }
        return R.fail("获取学生出错");


    }

    /**
     * 根据学号获取学生延迟报到信息
     */
    @ApiLog("获取学生报到时间、入学门口")
    @GetMapping("/getDelayedRegisterVO")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "根据岗位ID获取岗位信息", notes = "")
    public R<DelayedRegisterVO> getDelayedRegisterVO(String studentNo) {
        if(StrUtil.isBlank(studentNo)){
            return R.fail("参数不能为空");
        }
        R<StudentDTO> stuR = studentClient.getStudentByNo(studentNo);
        // vo stays null either when the student lookup fails or when the service finds nothing,
        // and both cases return the same failure message.
        DelayedRegisterVO vo = null;
        if(stuR.isSuccess()) {
            vo = delayedRegisterService.getDelayedRegisterVO(stuR.getData().getId());
        }
        if (vo == null) {
            return R.fail("未获取到学生信息");
        }
        return R.data(vo);
    }
}
