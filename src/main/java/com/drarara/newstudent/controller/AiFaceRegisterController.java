/*
 * Endpoints called by a face-recognition check-in service. The RPC entrance checks an HMAC-style
 * signature of the raw request body against the shared key from the system parameter
 * "SZYX_BDL_API_KEY". The service handles the body only when the signature matches, and the
 * response is always signed with the same key and returned in a "sign" header. A photo-upload
 * endpoint delegates to the service, and a health endpoint reports the application code, version
 * and a UTC time.
 */
package com.drarara.newstudent.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.service.IAiFaceRegisterService;
import com.drarara.newstudent.util.SignUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/*
人脸识别迎新报到接口
*/
@RestController
@RequestMapping("/aiface")
@AllArgsConstructor
@Api(value = "人脸识别迎新报到", tags = "人脸识别迎新报到接口")
public class AiFaceRegisterController extends BladeController{

    /**
     * Injected through the Lombok all-args constructor.
     */
    private IAiFaceRegisterService iAiFaceRegisterService;


    @RequestMapping(value = "rpc.action", method = RequestMethod.POST)
    @ApiLog("人脸识别迎新报到")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "人脸识别迎新报到")
    public String rpcEntrance(HttpServletRequest request, HttpServletResponse response, @RequestBody String requestBody) {

        // The service collects the request headers into a map, and the signature is read from it
        // below.
        Map<String,String> map = iAiFaceRegisterService.getHeadersInfo(request);

        String ret = "";

        String requestSign = "";
        // Accepts either a "sign" or a "Sign" header and prefers the lowercase one when both are
        // set. With neither, requestSign stays empty and cannot match a non-blank computed
        // signature.
        if(StringUtil.isNotBlank(map.get("sign")) || StringUtil.isNotBlank(map.get("Sign"))){
            requestSign = map.get("sign");
            if (StringUtil.isBlank(requestSign))
                requestSign = map.get("Sign");

        } else {
            System.out.println("签名为空！");
        }

        // The same key signs the incoming body check and the outgoing response.
        String key = SysCache.getParamByKey("SZYX_BDL_API_KEY");

        String sign = "";
        try {
            // If signing throws, sign stays empty, and the check below then rejects the request.
            sign = SignUtils.getSignatureString(requestBody,key);
        }catch(Exception e){
            e.printStackTrace();
            System.out.println("BODY签名异常！");
        }

        // Only a non-blank computed signature equal to the header value lets the body be
        // processed. Otherwise ret stays empty.
        if(StringUtil.isNotBlank(sign) && requestSign.equals(sign)){

            ret = iAiFaceRegisterService.methodHandle(requestBody, request);
        } else {

            System.out.println("签名不匹配！");
        }

        String responseSign = "";
        try {
            // The response body is signed even when it is empty after a rejected request. If this
            // throws, the header is set to an empty string.
            responseSign = iAiFaceRegisterService.calResSign(ret, key);
        }catch (Exception e){
            System.out.println("返回BODY签名异常！");
        }
        response.setHeader("sign",responseSign);
        return ret;

    }


    @PostMapping("/aiFacePic.action")
    @ApiLog("人脸识别迎新报到保存照片")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "人脸识别迎新报到保存照片")
    public String aiFacePic(HttpServletRequest request,@RequestBody String pic) {

        // Passes the raw body string and the request to the service and returns its result
        // unchanged.
        String result = iAiFaceRegisterService.aiFacePic(request,pic);

        return result;
    }

    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "健康检测地址")
    @RequestMapping(value = "/checkHealthy.action")
    public Map<String, Object> appMonitor(HttpServletRequest request, String stuId) {
        // The UTC time zone is set so the formatted clock matches the literal 'Z' suffix in the
        // pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String s = sdf.format(new Date());
        Map param = new HashMap();

        // The application code comes from a system parameter, and the returned map is serialized
        // as the response body.
        String applicationCode = SysCache.getParamByKey("THINGS_LINK_NEWSTUDENT_AI_FACE_SERVICE_CODE");
        param.put("applicationCode", applicationCode);
        param.put("appVer", "1.1");
        param.put("appTime",s);

        return param;
    }

}
