/*
 * Answers signed requests from an external face-recognition caller. It checks a signature over the
 * raw body and then dispatches on the body's method field. For yxThirdRegister it finds the
 * student by the candidates key and logs the call as an AifaceThree record. It then uses the
 * student's face-to-face matter to decide whether to register the student directly or only read
 * their registration. The reply is a JSON string with name, dorm, status, number and department,
 * major and class. calResSign signs outgoing replies with the same SignUtils routine. aiFacePic
 * stores a Base64 photo for the matched student. When NEWSTUDENT_VALIDFACE_ISOPEN is "1", it also
 * runs a face comparison and saves the parsed outcome.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.AifacePhoto;
import com.drarara.newstudent.entity.AifaceThree;
import com.drarara.newstudent.entity.ValidfaceHis;
import com.drarara.newstudent.service.IAiFaceRegisterService;
import com.drarara.newstudent.service.IAifacePhotoService;
import com.drarara.newstudent.service.IAifaceThreeService;
import com.drarara.newstudent.service.IHandleService;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.service.IValidfaceHisService;
import com.drarara.newstudent.util.JsonUtil;
import com.drarara.newstudent.util.SignUtils;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.StudentMatterVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import sun.misc.BASE64Decoder;

@Service
public class AiFaceRegisterServiceImpl implements IAiFaceRegisterService {

	private static final Logger log = LoggerFactory.getLogger(AiFaceRegisterServiceImpl.class);

	private static final String FACE_TYPE_HANDLE = "handle";
	/**
	 * Operation mode meaning the student's existing registration record is only read, not changed.
	 */
	private static final String FACE_TYPE_QUERY = "query";

	@Autowired private IInfoService infoService;
	@Autowired private IAifacePhotoService iAifacePhotoService;
	@Autowired private IHandleService iHandleService;
	@Autowired private IAifaceThreeService aifacethreeService;

	@Autowired private IValidfaceHisService validfaceHisService;

	/**
	  * 获取请求中的headers  
	 * @param request
	 */
	@Override
	public Map<String, String> getHeadersInfo(HttpServletRequest request) {
		// getHeaderNames yields each name once, and getHeader keeps only the first value of a
		// repeated header. Keys keep the container's casing, which is why rpcEntrance looks up
		// both "sign" and "Sign".
		Map<String, String> map = new HashMap<String, String>();
		Enumeration headerNames = request.getHeaderNames();
		while (headerNames.hasMoreElements()) {
			String key = (String) headerNames.nextElement();
			String value = request.getHeader(key);
			map.put(key, value);
		}
		return map;
	}

	/**
	  * 报到请求入口
	 * @param map
	 * @param requestBody
	 * @param key 密钥
	 * @return
	 */
	@Override
	public String rpcEntrance(Map<String, String> map, String requestBody, String key) {
		// Every rejection returns a plain text message rather than JSON. Only a body whose
		// recomputed signature matches reaches methodHandle.
		String ret = "";
		String requestSign = ""; // 请求签名
		// 获取签名
		if (!StringUtil.isNotBlank(map.get("sign")) && !StringUtil.isNotBlank(map.get("Sign"))) {
			log.info("签名为空！");
			return "签名为空！";
		}
		// "sign" wins when both headers are present; "Sign" is used only when "sign" is blank.
		requestSign = map.get("sign");
		if (StringUtil.isBlank(requestSign)) {
			requestSign = map.get("Sign");
		}
		// 签名比对
		String sign = "";
		try {
			// Recomputes the signature over the exact raw body with the shared key. Any exception
			// becomes an error message instead of propagating to the caller.
			sign = SignUtils.getSignatureString(requestBody, key);
		} catch (Exception e) {
			e.printStackTrace();
			log.info("BODY签名异常！");
			return "签名解析失败，请检查签名！";
		}
		// 比对结果反馈
		if (requestSign.equals(sign)) {
			// 请求根据参数功能执行对应方法
			ret = methodHandle(requestBody);
		} else {
			// A mismatch stops here, so unsigned or altered bodies never reach methodHandle.
			log.info("签名不匹配！");
			return "签名不匹配！";
		}
		return ret;
	}

	/**
	 * 请求方法具体分类及执行
	 * @param requestBody
	 * @return
	 */
	private String methodHandle(String requestBody) {
		String ret = "";
		// The body carries a method string and a param value. getString returns the JSON text of
		// param, which is then parsed again, so param may arrive either as a nested object or as
		// an embedded JSON string.
		JSONObject jsonObject = JSONObject.parseObject(requestBody);
		String method = jsonObject.getString("method");
		String param = jsonObject.getString("param"); // 请求参数
		
		JSONObject jsonParam = JSON.parseObject(param);
		log.info("------ faceMethodHandle ------ strat ------ param : {} ",jsonParam.toString());
		// 共性部分
		String poscode = jsonParam.getString("poscode");
		String candidates = jsonParam.getString("candidates");
		String time = jsonParam.getString("time");
		String notify_url = jsonParam.getString("notify_url");
		String return_url = jsonParam.getString("return_url");
		// 响应部分
		String result_code = jsonParam.getString("result_code");
		String result_msg = jsonParam.getString("result_msg");
		// A blank result_code is stored as "200" in the AifaceThree record.
		if (StringUtil.isBlank(result_code)) {
			result_code = "200";
		}
		// 方法部分
		String json = "";
		
		InfoDTO info = new InfoDTO();
		info.setQueryKey(candidates);
		// Only the first matching student is used. The call is recorded in AifaceThree only when a
		// match exists.
		List<InfoVO> infoList = infoService.getListForAiFace(info);
		// When nothing matches, this empty InfoVO is what getRegisterJson receives. Its studentId
		// is null, so the reply becomes 未找到学生信息.
		InfoVO vo = new InfoVO();
		if (infoList != null && infoList.size() > 0) {
			vo = infoList.get(0);
			AifaceThree aiFaceThree = new AifaceThree();
			aiFaceThree.setPosCode(poscode);
			aiFaceThree.setCandidates(candidates);
			aiFaceThree.setNotifyUrl(notify_url);
			aiFaceThree.setReturnUrl(return_url);
			aiFaceThree.setResultCode(result_code);
			aiFaceThree.setResultMsg(result_msg);
			aiFaceThree.setStudentId(vo.getStudentId());
			aifacethreeService.save(aiFaceThree);
		}
		// json stays empty unless method is yxThirdRegister; type "1" is passed into the reply.
		if("yxThirdRegister".equals(method)){	// 返回本人注册信息
			json = getRegisterJson(method, vo, "1", result_code);
		}else if("photograph".equals(method)){
			
		}
		log.info("------ faceMethodHandle ------ end ------ result : {} ",json);
		return json;
	}

	/**
	 * 查询学生的报到信息，组成json串返回
	 **/

	private String getRegisterJson(String method, InfoVO vo, String type, String result_code) {
		// Defaults describe an unregistered student with blank fields and a success code; the
		// steps below overwrite them.
		String stuName = "";
		String dorm = "";
		String number = "";
		String collegeName = "";
		String majorName = "";
		String classessName = "";
		String isRegister = "未报到";
		String state = "200"; // 响应代码
		String msg = "成功"; // 响应结果

		// 根据后台设置的操作方式获取数据
		InfoVO infoVO = new InfoVO();
		if (vo != null && vo.getStudentId() != null) {
			String operationMode = ""; // 操作方式
			// 获取“面对面”事项
			StudentMatterVO faceMatter = infoService.getFaceMatter(vo.getStudentId());
			// operationMode stays empty, so neither action below runs. This state and msg survive,
			// because the check after the actions only overrides them for a missing student or a
			// null infoVO.
			if (faceMatter == null) {
				state = "0";
				msg = "该学生所属批次未分配报到事项!";
			} else if (ObjectUtil.isNull(faceMatter.getFaceMatterId())) {
				operationMode = "3";
			} else if (ObjectUtil.equal(faceMatter.getMatterId(), faceMatter.getFaceMatterId())) { // 取基本事项为“面对面”
				if ("0".equals(vo.getStatus())) {
					operationMode = "3";
				} else {
					operationMode = FACE_TYPE_QUERY; // 报到单查询
				}
			} else {
				// 获取学生事项详情
				StudentMatterVO studentMatter = iHandleService.getStudentMatterDetail(vo.getStudentId(), faceMatter.getFaceMatterId());
				// With no handle record for the face-to-face matter the mode is "31"; an existing
				// record only leads to a read of the registration.
				if (ObjectUtil.isNull(studentMatter.getHandleId())) {
					operationMode = "31";
				} else {
					operationMode = FACE_TYPE_QUERY; // 报到单查询
				}
			}

			// Query mode reads the record without changing it. Modes "3" and "31" go through
			// otherRegister: its data is cast to InfoVO, and on failure its message becomes
			// retmsg.
			if (FACE_TYPE_QUERY.equals(operationMode)) { // 报到单查询
				infoVO = infoService.getOneDetail(vo.getStudentId());
			} else if ("3".equals(operationMode) || "31".equals(operationMode)) { // 直接报道
				R r = iHandleService.otherRegister(vo.getStudentId(), operationMode);
				if (r.isSuccess()) {
					infoVO = (InfoVO) r.getData();
				} else {
					state = "0";
					msg = r.getMsg();
				}
			}
		}

		// A null infoVO from either action, or an unmatched student, replaces any earlier state
		// and message with 0 and 未找到学生信息.
		if (infoVO == null || vo == null || vo.getStudentId() == null) {
			state = "0";
			msg = "未找到学生信息!";
		} else {
			stuName = infoVO.getStudentName();
			dorm = infoService.getDormInfo(infoVO.getStudentId());
			number = infoVO.getRow_no();
			collegeName = infoVO.getDeptName();
			majorName = infoVO.getMajorName();
			classessName = infoVO.getClassName();
			// Status "1" is reported as 已报到; any other value keeps 未报到.
			if ("1".equals(infoVO.getStatus())) {
				isRegister = "已报到";
			}
		}

		// 封装json返回
		JSONObject obj = new JSONObject();
		// The outer object carries method, retcode, retmsg and empty signType and encrypt. The
		// nested param repeats retcode and retmsg alongside the student fields.
		obj.put("method",method);
		obj.put("retcode",state);
		obj.put("retmsg",msg);
		obj.put("signType","");
		obj.put("encrypt","");
		JSONObject objP=new JSONObject();
		objP.put("retcode",state);
		objP.put("retmsg",msg);
		objP.put("type",type);
		objP.put("name",stuName);
		objP.put("dorm",dorm);
		objP.put("status",isRegister);
		objP.put("number",number);

		// 学生信息
		JSONObject jsonObject1 = new JSONObject();
		jsonObject1.put("name","院系");
		jsonObject1.put("value",collegeName);
		JSONObject jsonObject2 = new JSONObject();
		jsonObject2.put("name","专业");
		jsonObject2.put("value",majorName);
		JSONObject jsonObject3 = new JSONObject();
		jsonObject3.put("name","班级");
		jsonObject3.put("value",classessName);
		// personInfo is an ordered list of name/value pairs: department, then major, then class.
		List<JSONObject> jsonObjects = new ArrayList<>();
		jsonObjects.add(jsonObject1);
		jsonObjects.add(jsonObject2);
		jsonObjects.add(jsonObject3);
		objP.put("personInfo",jsonObjects);
		obj.put("param",objP);
		return obj.toString();
	}

	/**
     * 生成响应签名参数
     * @param ret 响应响应json
     * @param key
     * @return
     */
	@Override
	public String calResSign(String ret, String key) {
		// 签名
		String responseSign = "";
		// Uses the same signing routine as request verification. A signing exception is only
		// printed, and the initial empty signature is returned.
		try {
			responseSign =  SignUtils.getSignatureString(ret, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseSign;
	}

	/**
	 * 人脸收集
	 */
	@Override
	public String aiFacePic(HttpServletRequest request, String pic) {
		// Input is a JSON string with candidates, photo (Base64), method and poscode.
		JSONObject jsonObject = JSONObject.parseObject(pic);
		String candidates = jsonObject.getString("candidates");
		String photo = jsonObject.getString("photo");
		String method = jsonObject.getString("method");
		String poscode = jsonObject.getString("poscode");

		InfoDTO info = new InfoDTO();
		info.setQueryKey(candidates);
		// Uses getListByQuery, not the getListForAiFace lookup used by methodHandle. The first
		// match supplies the id, id card and name.
		List<InfoVO> infoList = infoService.getListByQuery(info);
		String stuId = "";
		String idCard = "";
		String studentName = "";
		String peopleType = "1";

		if (infoList != null && infoList.size() > 0) {
			InfoVO vo = infoList.get(0);
			stuId = String.valueOf(vo.getStudentId());
			idCard = String.valueOf(vo.getIdCard());
			studentName = String.valueOf(vo.getStudentName());
		}

		String state = "200"; // 响应代码
		String msg = "操作成功"; // 响应结果
		String type = "1";
		// Read from the system parameter cache on each call; only "1" turns the comparison on.
		String isOpen =SysCache.getParamByKey("NEWSTUDENT_VALIDFACE_ISOPEN");
		// An unmatched student yields retcode 0. Only method "1" stores anything, and any other
		// method value still returns retcode 200 with 操作成功.
		if (StringUtil.isBlank(stuId)) {
			state = "0";
			msg = "未找到学生信息!";
		} else if ("1".equals(method)) {    // 新增
			// The photo is stored before, and regardless of, the comparison. A Base64 decode
			// failure throws IllegalArgumentException out of this method.
			savePhoto(stuId, photo, peopleType);
			// 请求公安部人脸比对接口
			if("1".equals(isOpen)){
				log.info("====================请求公安部接口人脸比对开始：isopen_vf="+isOpen);
				// The raw Base64 string, not the decoded bytes, is sent for comparison together
				// with the student's id card and name.
				String result = validfaceHisService.miniThirdService(idCard, studentName, photo, "111");
				//保存比对结果
				saveVFResult(result,idCard,studentName);
				log.info("====================请求公安部接口人脸比对，保存比对结果结束:result="+result);
			}


		} else if ("2".equals(method)) { // 更改
		}
		// 封装json返回
		JSONObject obj = new JSONObject();
		obj.put("method",method);
		obj.put("retcode",state);
		obj.put("retmsg",msg);
		return obj.toString();
	}

	/**
	 * Keeps one AifacePhoto per student. The student id serves as the record id, the studentId and
	 * the create or update user.
	 */
	private void savePhoto(String stuId, String photo, String peopleType) {
		byte[] decode = null;
		BASE64Decoder decoder = new BASE64Decoder();
		try {
			decode = decoder.decodeBuffer(photo);
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalArgumentException("照片数据解析失败", e);
		}
		AifacePhoto aiFacePhoto = iAifacePhotoService.getPhoto(stuId);
		// A new record is first saved without image bytes. Both the new and the existing path then
		// store the bytes through the final updateById.
		if (aiFacePhoto == null) {
			aiFacePhoto = new AifacePhoto();
			aiFacePhoto.setId(Long.valueOf(stuId));
			aiFacePhoto.setStudentId(aiFacePhoto.getId());
			aiFacePhoto.setCreateUser(Long.valueOf(stuId));
			aiFacePhoto.setCreateTime(new Date());

			iAifacePhotoService.save(aiFacePhoto);
		} else {
			aiFacePhoto.setUpdateUser(Long.valueOf(stuId));
			aiFacePhoto.setUpdateTime(new Date());
		}

		aiFacePhoto.setType(peopleType);
		// Type "1" stores the bytes in photo and any other type in graphphoto; aiFacePic always
		// passes "1".
		if("1".equals(peopleType)) {
			aiFacePhoto.setPhoto(decode);
		}else {
			aiFacePhoto.setGraphphoto(decode);
			
		}
		iAifacePhotoService.updateById(aiFacePhoto);
	}

	/**
	 * A blank comparison reply saves nothing. Otherwise json-lib turns the reply into a map, and
	 * the casts expect message_ and code_ as strings and result_ as a boolean. They also expect a
	 * data map with Similarity as a Double and Validate_Result as an Integer.
	 */
	public void saveVFResult(String result,String idCard,String studentName) {
		ValidfaceHis entity = new ValidfaceHis();
		if(StringUtil.isNotBlank(result)){
			Map map = JsonUtil.reflectJson2Map(net.sf.json.JSONObject.fromObject(result));
			String message = (String) map.get("message_");
			String code = (String)map.get("code_");
			boolean rs = (boolean) map.get("result_");
			Map data = (Map)map.get("data");
			log.info("message_="+message+";code="+code+";rs="+rs);
			Double similarity = (Double) data.get("Similarity");
			int validate_Result = (int) data.get("Validate_Result");
			String name = (String) data.get("Name");
			log.info("similarity="+similarity+";validate_Result="+validate_Result);
			//保存结果
			entity.setCode(code);
			// The raw reply is kept twice, as content and as result, next to the extracted fields.
			entity.setContent(result);
			entity.setData(map.get("data").toString());
			entity.setIdCard(idCard);
			entity.setMessage(message);
			entity.setStudentName(studentName);
			entity.setResult(result);
			entity.setSimilarity(String.valueOf(similarity));
			entity.setValidateResult(String.valueOf(validate_Result));
			validfaceHisService.save(entity);
		}

	}


}
