/*
 * Stores and reads one goods-selection record per logged-in student, and accepts an
 * air-conditioning submission for that same record. Every handler takes the record id from the
 * authenticated session, never from the request, so a caller only ever reaches its own row.
 */
package com.drarara.newstudent.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.GoodsSelect;
import com.drarara.newstudent.service.IGoodSelectService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 报到 api学生选择接口
 *
 */
@RestController
@RequestMapping("/v1/api/newstudent/goodselect")
@Api(value = "新生物品选择", tags = "app 新生物品选择")
@RequiredArgsConstructor
public class ApiGoodSelectController {

    private static final Logger log = LoggerFactory.getLogger(ApiGoodSelectController.class);
    private final IGoodSelectService goodSelectService;


    @ApiLog("提交")
    @GetMapping("/save")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "提交专业方向")
    public R<?> saveDirection(String isSelect) {
        // The record's primary key is the user id itself, so this lookup decides between an insert
        // and an update.
        GoodsSelect gs = goodSelectService.getById(AuthUtil.getUserId());

        // With no row yet, a new record is created keyed by the user id; otherwise only isSelect
        // is overwritten and the other stored fields keep their values.
        if(gs==null){
            gs= new GoodsSelect();
            gs.setId(AuthUtil.getUserId());
            gs.setIsSelect(isSelect);
            return  R.status(goodSelectService.save(gs));
        }else{
            gs.setIsSelect(isSelect);
            return R.status(goodSelectService.updateById(gs));
        }

    }


    @ApiLog("学生选择")
    @GetMapping("/queryOwnGood")
    @ApiOperationSupport(order = 2)
    @ApiOperation("queryOwnGood")
    public R<GoodsSelect> queryOwnGood() {

        // Returns null data when the student has never saved a selection.
        GoodsSelect gs = goodSelectService.getById(AuthUtil.getUserId());
        return R.data(gs);
    }

    @ApiLog("查询是否需要空调")
    @PostMapping("submitHasAirCon")
    public R<Boolean> submitHasAirCon(@RequestBody GoodsSelect goodsSelect) {
        // Any id sent in the body is replaced, so the service always receives the caller's own id.
        goodsSelect.setId( AuthUtil.getUserId() );
        return R.data( goodSelectService.submitHasAirCon( goodsSelect ) );
    }


}
