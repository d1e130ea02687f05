/*
 * Handles callbacks from a face-recognition terminal during new-student check-in. methodHandle
 * parses a JSON envelope, finds the student by the candidates key and logs the callback to
 * AifaceThree. For "yxThirdRegister" it builds the reply with getRegisterJson, which may register
 * the student through IHandleService. aiFacePic decodes and stores a photo, and when a system
 * parameter is "1" it sends the photo for an identity comparison that saveVFResult records.
 * calResSign signs a reply string with a key.
 */
package com.drarara.newstudent.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarara.dormStay.feign.IStudentbedClient;
import com.drarara.dormStay.vo.StudentbedVO;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import sun.misc.BASE64Decoder;

@Service
public class AiFaceRegisterServiceImpl implements IAiFaceRegisterService {
	@Autowired
	private IInfoService infoService;
	@Autowired
	private IAifacePhotoService iAifacePhotoService;
	@Autowired
	private IHandleService iHandleService;
	@Autowired
	private IStudentbedClient iStudentbedClient;
	@Autowired
	private IAifaceThreeService aifacethreeService;
	@Autowired
	private IValidfaceHisService validfaceHisService;

	@Override
	public Map<String, String> getHeadersInfo(HttpServletRequest request) {
		Map<String, String> map = new HashMap<String, String>();
		Enumeration headerNames = request.getHeaderNames();
		while (headerNames.hasMoreElements()) {
			String key = (String) headerNames.nextElement();
			String value = request.getHeader(key);
			map.put(key, value);
		}

		return map;
	}

	@Override
	public String methodHandle(String requestBody, HttpServletRequest request) {
		String ret = "";
		// The body carries method plus a param field that is itself JSON text, so it is parsed a
		// second time.
		JSONObject jsonObject = JSONObject.parseObject(requestBody);
		String method = jsonObject.getString("method");
		String param = jsonObject.getString("param");
		JSONObject jsonParam = JSON.parseObject(param);

		System.out.println(jsonParam.toString());

		String poscode = jsonParam.getString("poscode");
		String candidates = jsonParam.getString("candidates");
		String time = jsonParam.getString("time");
		String notify_url = jsonParam.getString("notify_url");
		String return_url = jsonParam.getString("return_url");
		String result_code = jsonParam.getString("result_code");
		String result_msg = jsonParam.getString("result_msg");
		// 生成json
		String json = "";
		InfoDTO info = new InfoDTO();
		info.setQueryKey(candidates);
		// Only the first match is used. With no match, vo stays an empty InfoVO, nothing is logged
		// to AifaceThree, and the reply reports the student as not found.
		List<InfoVO> infoList = infoService.getListByQuery(info);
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
		// Any method other than "yxThirdRegister" gets an empty string back.
		if ("yxThirdRegister".equals(method)) {
			json = getRegisterJson(method, vo, "1", result_code);

		} else if ("photograph".equals(method)) {

		}
		return json;
	}

	/**
	 * 拼接获取成功之后的json
	 * 
	 * @param method
	 * @return
	 */
	@SuppressWarnings("unused")
	private String getRegisterJson(String method, InfoVO vo, String type, String result_code) {
		// These defaults describe a not-yet-registered student with success state "200". They are
		// sent unchanged wherever no student info gets loaded.
		String stuName = "";
		String dorm = "";
		String number = "";
		String collegeName = "";
		String majorName = "";
		String classessName = "";
		String isRegister = "未报到";
		String state = "200";
		String msg = "成功";

		InfoVO infoVO = null;

		if (vo != null && vo.getStudentId() != null) {
			// Registration runs only for status "0" combined with a callback result_code of "200".
			// Status "1" just reloads the existing registration, and every other combination
			// leaves infoVO null.
			if ("0".equals(vo.getStatus()) && "200".equals(result_code)) {

				R r = iHandleService.faceRegister(vo.getStudentId());
				if (r.isSuccess()) {
					infoVO = (InfoVO) r.getData();
				} else {
					// State "2" marks a failed registration and carries the service's message. It
					// survives the null-infoVO check below.
					state = "2";
					msg = r.getMsg();
				}
			} else if ("1".equals(vo.getStatus())) {
				infoVO = infoService.getRegister(vo.getStudentId());
			}
		}
		if (infoVO == null) {
			// 错误消息描述
			if ("200".equals(state)) {
				state = "0";
				msg = "未找到学生信息!";
			}
		} else {
			stuName = infoVO.getStudentName();
			R<StudentbedVO> stuBed = iStudentbedClient.checkStudentBed(infoVO.getStudentId());
			// A failed bed lookup leaves dorm empty instead of failing the reply.
			if (stuBed.isSuccess()) {
				StudentbedVO stuBedVO = stuBed.getData();
				dorm = stuBedVO.getBedInfo();
			}
			number = infoVO.getRow_no();
			collegeName = infoVO.getDeptName();

			majorName = infoVO.getMajorName();
			classessName = infoVO.getClassName();

			// The displayed status comes from the loaded record: "1" shows as registered, and
			// anything else keeps the unregistered default.
			if ("1".equals(infoVO.getStatus())) {
				isRegister = "已报到";
			}

		}

		// The top level holds method, retcode, retmsg and empty signType and encrypt fields. Param
		// repeats retcode and retmsg and adds type, name, dorm, status, number and three
		// name/value personInfo entries.
		JSONObject obj = new JSONObject();
		obj.put("method", method);
		obj.put("retcode", state);
		obj.put("retmsg", msg);
		obj.put("signType", "");
		obj.put("encrypt", "");

		// param
		JSONObject objP = new JSONObject();
		objP.put("retcode", state);
		objP.put("retmsg", msg);
		objP.put("type", type);
		objP.put("name", stuName);
		objP.put("dorm", dorm);
		objP.put("status", isRegister);
		objP.put("number", number);

		// personInfo
		JSONObject jsonObject1 = new JSONObject();
		jsonObject1.put("name", "院系");
		jsonObject1.put("value", collegeName);
		JSONObject jsonObject2 = new JSONObject();
		jsonObject2.put("name", "专业");
		jsonObject2.put("value", majorName);
		JSONObject jsonObject3 = new JSONObject();
		jsonObject3.put("name", "班级");
		jsonObject3.put("value", classessName);
		List<JSONObject> jsonObjects = new ArrayList<JSONObject>();
		jsonObjects.add(jsonObject1);
		jsonObjects.add(jsonObject2);
		jsonObjects.add(jsonObject3);
		objP.put("personInfo", jsonObjects);

		obj.put("param", objP);

		System.out.println("end------------------------------" + obj.toString());

		return obj.toString();
	}

	@SuppressWarnings("unused")
	@Override
	public String calResSign(String ret, String key) {
		String responseSign = "";
		// Any exception from signing is printed and swallowed, so callers get an empty string
		// instead of an error.
		try {
			responseSign = SignUtils.getSignatureString(ret, key);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseSign;
	}

	@Override
	public String aiFacePic(HttpServletRequest request, String pic) {
		JSONObject jsonObject = JSONObject.parseObject(pic);
		String candidates = jsonObject.getString("candidates");
		String photo = jsonObject.getString("photo");
		String method = jsonObject.getString("method");
		String poscode = jsonObject.getString("poscode");
		// 根据准考证取得学生id
		InfoDTO info = new InfoDTO();
		info.setQueryKey(candidates);
		// The lookup matches methodHandle's, and the first match supplies the student id, ID card
		// and name.
		List<InfoVO> infoList = infoService.getListByQuery(info);
		String stuId = "";
		String idCard = "";
		String studentName = "";
		String peopleType = "1";
		// With no match, stuId stays blank, so method "1" stores nothing, yet the reply still
		// reports success.
		if (infoList != null && infoList.size() > 0) {
			InfoVO vo = infoList.get(0);
			stuId = String.valueOf(vo.getStudentId());
			idCard = String.valueOf(vo.getIdCard());
			studentName = String.valueOf(vo.getStudentName());
		}
		String state = "200";
		String msg = "操作成功";
		String type = "1";
		// 判断是否开启人脸核查
		String isOpen = SysCache.getParamByKey("NEWSTUDENT_VALIDFACE_ISOPEN");
		// Only method "1" with a known student stores the photo. The reply always carries retcode
		// "200".
		if ("1".equals(method) && StringUtil.isNotBlank(stuId)) {
			savePhoto(stuId, photo, peopleType);
			// 判断是否开启人脸核查(ai照片返回给前台之前调用一次)
			if ("1".equals(isOpen)) {
				System.out.println("====================请求公安部接口人脸比对开始：isopen_vf=" + isOpen);
				// The photo is sent still base64-encoded, not as the decoded bytes that savePhoto
				// stores.
				String result = validfaceHisService.miniThirdService(idCard, studentName, photo, "111");
				// 保存比对结果
				saveVFResult(result, idCard, studentName);
				System.out.println("====================请求公安部接口人脸比对，保存比对结果结束:result=" + result);
			}

		} else if ("2".equals(method)) {

		}
		JSONObject obj = new JSONObject();
		obj.put("method", method);
		obj.put("retcode", state);
		obj.put("retmsg", msg);

		return obj.toString();
	}

	@SuppressWarnings("restriction")
	private void savePhoto(String stuId, String photo, String peopleType) {
		byte[] decode = null;
		BASE64Decoder decoder = new BASE64Decoder();

		try {
			decode = decoder.decodeBuffer(photo);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		AifacePhoto aiFacePhoto = iAifacePhotoService.getPhoto(stuId);
		if (aiFacePhoto == null) {
			aiFacePhoto = new AifacePhoto();
			// A new row is inserted first without a photo, so the single updateById below writes
			// the bytes for new and existing rows alike.
			aiFacePhoto.setId(Long.valueOf(stuId));
			aiFacePhoto.setCreateUser(Long.valueOf(stuId));
			aiFacePhoto.setCreateTime(new Date());
			iAifacePhotoService.save(aiFacePhoto);
		} else {
			aiFacePhoto.setUpdateUser(Long.valueOf(stuId));
			aiFacePhoto.setUpdateTime(new Date());
		}

		aiFacePhoto.setType(peopleType);
		// Type "1" fills photo and any other type fills graphphoto. aiFacePic always passes "1".
		if (peopleType.equals("1")) {
			aiFacePhoto.setPhoto(decode);
		} else {
			aiFacePhoto.setGraphphoto(decode);
		}
		iAifacePhotoService.updateById(aiFacePhoto);

	}

	// 保存人脸返回的结果
	public void saveVFResult(String result, String idCard, String studentName) {
		// Parses the comparison reply into a map and saves its code, message, data, similarity and
		// validation result with the raw text. A blank result saves nothing.
		ValidfaceHis entity = new ValidfaceHis();
		if (StringUtil.isNotBlank(result)) {
			Map map = JsonUtil.reflectJson2Map(net.sf.json.JSONObject.fromObject(result));
			String message = (String) map.get("message_");
			String code = (String) map.get("code_");
			boolean rs = (Boolean) map.get("result_");
			Map data = (Map) map.get("data");
			System.out.println("message_=" + message + ";code=" + code + ";rs=" + rs);
			Double similarity = (Double) data.get("Similarity");
			int validate_Result = (Integer) data.get("Validate_Result");
			String name = (String) data.get("Name");
			System.out.println("similarity=" + similarity + ";validate_Result=" + validate_Result);
			entity.setCode(code);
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
