/*
 * Receives face-recognition check-in requests from cameras, checks each request's signature and
 * signs each response. The request body is signed with a key read from the system parameter
 * SZYX_BDL_API_KEY and compared with the sign header. Only a matching request reaches the
 * service's methodHandle. The result is then signed with the same key and returned in a "sign"
 * response header. Two smaller endpoints save a photo through the service and report a
 * health-check payload.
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description:(人脸识别迎新接口)
 */
@RestController
@RequestMapping("/aiface")
@AllArgsConstructor
@Api(value = "人脸识别迎新报到", tags = "人脸识别迎新报到接口")
public class AiFaceRegisterController extends BladeController {

	private static final Logger log = LoggerFactory.getLogger(AiFaceRegisterController.class);

	/**
	 * Injected through the Lombok all-args constructor; it supplies header extraction, request
	 * handling and response signing.
	 */
	private IAiFaceRegisterService iAiFaceRegisterService;

	/**
	 * 人脸识别迎新报到接口
	 *
	 * @param request
	 * @return
	 */
	@PostMapping("rpc.action")
	@ApiLog("人脸识别迎新报到")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "人脸识别迎新报到")
	public String rpcEntrance(HttpServletRequest request, HttpServletResponse response, @RequestBody String requestBody) {

		// The headers are looked up under the exact keys "sign" and "Sign", so both spellings are
		// accepted and the lowercase one wins when both are present.
		Map<String, String> map = iAiFaceRegisterService.getHeadersInfo(request);
		String ret = "";
		String requestSign="";
		// When both headers are blank, requestSign stays "" and the check below fails, so
		// methodHandle is skipped and ret stays "".
		if (StringUtil.isNotBlank(map.get("sign")) || StringUtil.isNotBlank(map.get("Sign"))) {
			requestSign = map.get("sign");
			if (StringUtil.isBlank(requestSign)) {
				requestSign = map.get("Sign");
			}
		} else {
			log.info("签名为空！");
		}
		//获取摄像头签名算法所需的密钥
		String key= SysCache.getParamByKey("SZYX_BDL_API_KEY");
		// If computing the signature throws, sign stays "" and cannot equal a non-blank request
		// signature, so the request is not handled.
		String sign = "";
		try {
			//摄像头发送请求时，配置的服务接口签名校验方式
			sign = SignUtils.getSignatureString(requestBody,key);
		} catch (Exception e) {
			e.printStackTrace();
			log.info("BODY签名异常！");
		}
		// Handling needs a non-blank header that exactly matches the signature computed from the
		// raw body.
		if (StringUtil.isNotBlank(requestSign) && requestSign.equals(sign)) {
			ret = iAiFaceRegisterService.methodHandle(requestBody,request);
		} else {
			log.info("签名不匹配！");
		}
		// The response is signed on every path, including the empty ret left by a rejected
		// request; if signing fails, the header is sent as "".
		String responseSign="";
		try {
			//服务接口返回摄像头时，配置的服务接口签名校验方式
			responseSign= iAiFaceRegisterService.calResSign(ret,key);
		} catch (Exception e) {
			log.info("返回BODY签名异常！");
		}
		response.setHeader("sign", responseSign);
		return ret;
	}

	/**
	 * 人脸识别迎新报到接口系统保存照片
	 * @param request
	 * @param pic
	 * @return
	 */
	@PostMapping("/aiFacePic.action")
	@ApiLog("人脸识别迎新报到保存照片")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value ="人脸识别迎新报到保存照片")
	public String aiFacePic (HttpServletRequest request, @RequestBody String pic) {
		String result = iAiFaceRegisterService.aiFacePic(request, pic);
		return result;
	}
	/**
	 * 健康监测地址
	 * @param request
	 * @param stuId
	 * @return
	 */
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "健康检测地址")
	@RequestMapping("/checkHealthy.action")
	public Map<String, Object> appMonitor (HttpServletRequest request, String stuId) {

		// The timestamp is in UTC with millisecond precision and a literal Z suffix appended by
		// the pattern.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS'Z'");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String s = sdf.format(new Date());
		Map param = new HashMap();
		// The application code comes from a system parameter, and the reported version is fixed at
		// "1.1".
		String applicationCode = SysCache.getParamByKey("THINGS_LINK_NEWSTUDENT_AI_FACE_SERVICE_CODE");
		param.put("applicationCode",applicationCode);
		param.put("appVer","1.1");
		param.put("appTime", s);
		return param;
	}
}
