/*
 * REST endpoints under /v1/api/newstudent/direction let the logged-in student list the directions
 * of their major, submit a chosen direction and read back their own choice. Each method takes the
 * student from AuthUtil.getUserId() rather than from request parameters, so a student can only
 * reach their own data. The class is marked @ApiEncryptAes, so its responses go through that AES
 * encryption.
 */
package com.drarara.newstudent.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.NewstudentDirection;
import com.drarara.newstudent.service.INewstudentDirectionService;
import com.drarara.newstudent.vo.MajorDirectionVO;
import com.drarara.newstudent.vo.NewstudentDirectionVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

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
 * 专业方向
 */
@ApiEncryptAes
@RestController
@RequestMapping("/v1/api/newstudent/direction")
@Api(value = "新生专业方向", tags = "app 新生专业方向")
@AllArgsConstructor
@Slf4j
public class ApiMajorDirectionController {


    /**
     * Injected through the Lombok all-args constructor and used for every read and write here.
     */
    private INewstudentDirectionService newstudentDirectionService;

    @ApiLog("学生所在专业下专业方向列表")
    @GetMapping("/queryStuMajorDirection")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "学生所在专业下专业方向列表")
    public R<List<MajorDirectionVO>> queryStuMajorDirection(){
        // The current user id selects the student, and the service resolves their major and its
        // directions.
        return R.data(newstudentDirectionService.getMajordirectionList(AuthUtil.getUserId()));
    }

    @ApiLog("提交专业方向")
    @PostMapping(value = "/saveDirection")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "提交专业方向")
    public R saveDirection(@Valid @RequestBody NewstudentDirection nd){
        //查询
        NewstudentDirection dir = newstudentDirectionService.getById(AuthUtil.getUserId());
        // The direction record uses the student's user id as its primary key, so getById tells
        // whether this student has already submitted.
        if(dir==null){
            // On first submit both id and studentId are set to the user id, overriding whatever
            // the client sent for them.
            nd.setId(AuthUtil.getUserId());
            nd.setStudentId(AuthUtil.getUserId());
            newstudentDirectionService.save(nd);
        }else{
            // On later submits only finalDirection is copied from the request, so other fields in
            // the body are ignored.
            dir.setFinalDirection(nd.getFinalDirection());
            newstudentDirectionService.updateById(dir);
        }
        return R.data(true);
    }

    @ApiLog("学生选择方向")
    @GetMapping("/queryOwnDirection")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "queryOwnDirection")
    public R<NewstudentDirectionVO> queryOwnDirection(){
        // Looks up the direction record for the current user through the service.
        return R.data(newstudentDirectionService.queryOwnDirection(AuthUtil.getUserId()));
    }


}
