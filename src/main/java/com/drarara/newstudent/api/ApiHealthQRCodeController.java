/*
 * Lets the signed-in user save and read back their own health code record. The record's id is the
 * user's id taken from AuthUtil in both endpoints. The submit endpoint overwrites any id the
 * client sends, so writes and reads both go through the caller's own key.
 */
package com.drarara.newstudent.api;

import com.drarara.newstudent.entity.HealthQRCode;
import com.drarara.newstudent.service.IHealthQRCodeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@ApiEncryptAes
@RestController
@Api(tags = "api-健康码接口")
@RequestMapping("v1/api/newstudent/healthQRCode")
public class ApiHealthQRCodeController {
    
    @Autowired
    private IHealthQRCodeService healthQRCodeService;
    
    @PostMapping("submitMyCode")
    @ApiOperation(value = "新增或修改我的健康码")
    public R<Boolean> submitMyCode(@RequestBody HealthQRCode healthQRCode){
        BladeUser currentUser = AuthUtil.getUser();
        // Forcing the id to the user id makes the key written here the same one getMyCode reads
        // with getById.
        healthQRCode.setId(currentUser.getUserId());
        return R.data(healthQRCodeService.submit(healthQRCode));
    }
    
    @GetMapping("getMyCode")
    @ApiOperation(value = "获取我的健康码")
    public R<HealthQRCode> getMyCode(){
        BladeUser currentUser = AuthUtil.getUser();
        // The lookup uses the user id, which submitMyCode stored as the record's id.
        return R.data(healthQRCodeService.getById(currentUser.getUserId()));
    }
}
