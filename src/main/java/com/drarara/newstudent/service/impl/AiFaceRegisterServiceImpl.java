/*
 * Handles requests from a third-party face device. methodHandle reads a JSON body whose param
 * field is itself a JSON string, looks up the student by the candidates value, and saves the
 * exchange as an AifaceThree row. For the yxThirdRegister method it builds the reply in
 * getRegisterJson, which first registers the student through IHandleService if the student is not
 * yet registered. aiFacePic decodes a Base64 photo and stores it in AifacePhoto. When the
 * NEWSTUDENT_VALIDFACE_ISOPEN parameter is "1", it also sends the photo for identity verification
 * and logs the reply through saveVFResult. getHeadersInfo and calResSign are helpers for callers
 * that read request headers or sign the returned string.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarara.basedata.excel.utils.DataSetUtils;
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
import java.util.Base64;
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


/**
 * 接收第三方人脸设备请求的服务
 */
@Service
public class AiFaceRegisterServiceImpl implements IAiFaceRegisterService {

	@Autowired
	private IInfoService infoService;

	@Autowired
	private IAifacePhotoService iAifacePhotoService;

	@Autowired
	private IHandleService iHandleService;

	@Autowired
	private IAifaceThreeService aifacethreeService;

	/**
	 * Used both to send verification requests and to save their history rows.
	 */
	@Autowired
	private IValidfaceHisService validfaceHisService;


	/**
	 * 解析请求参数头，获取key-value
	 * @param request
	 * @return
	 */
	@Override
	public Map<String, String> getHeadersInfo(HttpServletRequest request) {
		// getHeader returns only the first value of a header, so a header sent more than once
		// keeps just that value in the map.
		Map<String, String> map = new HashMap();
		Enumeration headerNames = request.getHeaderNames();
		while (headerNames.hasMoreElements()) {
			String key = (String) headerNames.nextElement();
			String value = request.getHeader(key);
			map.put(key, value);
		}
		return map;
	}
	/**
	 * 通过method方法进行分支执行
	 * @param requestBody
	 * @return
	 */
	@Override
	public String methodHandle(String requestBody, HttpServletRequest request) {
		String ret = "";
		//解析json串参数
		JSONObject jsonObject = JSONObject.parseObject(requestBody);
		String method = jsonObject.getString("method");

		// param is a JSON string nested inside the body, so it is parsed a second time to reach
		// poscode, candidates and the other fields.
		String param = jsonObject.getString("param");

		JSONObject jsonParam = JSON.parseObject(param);

		System.out.println(jsonParam.toString());

		String poscode = jsonParam.getString("poscode");

		String candidates = jsonParam.getString("candidates");//考号

		String time = jsonParam.getString("time");

		String notify_url = jsonParam.getString("notify_url");

		String return_url = jsonParam.getString("return_url");

		String result_code = jsonParam.getString("result_code");

		String result_msg = jsonParam.getString("result_msg");
		// A missing result code is treated as "200", which getRegisterJson requires before it
		// registers a student whose status is "0".
		if(StringUtil.isBlank(result_code)){
			result_code = "200";
		}

		String json = "";

		// The candidates value is the query key and only the first match is used; with no match,
		// vo stays a freshly built InfoVO and no AifaceThree row is saved.
		InfoDTO info = new InfoDTO();
		info.setQueryKey(candidates);
		List<InfoVO> infoList = infoService.getListForAiFace(info);
		InfoVO vo = new InfoVO();
		if(infoList!=null && infoList.size()>0)
		{
			vo=infoList.get(0);

			//保存对接的数据
			 AifaceThree aiFaceThree = new AifaceThree();
			 // Links the device's position code, URLs and result code to the matched student.
			 aiFaceThree.setPosCode(poscode);
			 aiFaceThree.setCandidates(candidates);
			 aiFaceThree.setNotifyUrl(notify_url);
			 aiFaceThree.setReturnUrl(return_url);
			 aiFaceThree.setResultCode(result_code);
			 aiFaceThree.setResultMsg(result_msg);
			 aiFaceThree.setStudentId(vo.getStudentId());
			 aifacethreeService.save(aiFaceThree);
		}
		// Only yxThirdRegister builds a reply; for any other method, json stays the empty string.
		if ("yxThirdRegister".equals(method)) {
			json = getRegisterJson(method, vo, "1",result_code);
		} else if ("photograph".equals(method)) {

		}
		return json;
	}

	/**
	 * 获取注册的结果串
	 * @param method
	 * @param vo
	 * @param result_code
	 * @return
	 */
	private String getRegisterJson(String method, InfoVO vo, String type,String result_code) {
		String stuName = "";
		String dorm = "";
		String number = "";
		String collegeName = "";
		String majorName = "";
		String classessName = "";
		// These defaults describe a successful but unregistered reply; the state and message
		// change below only on failure or when no student is found.
		String isRegister="未报到";
		String state = "200";
		String msg = "成功";
		InfoVO infoVO = new InfoVO();
		if (vo != null && vo.getStudentId()!=null) {

			//新生未报到且对接结果成功时办理报到
			if("0".equals(vo.getStatus()) && "200".equals(result_code)){

				String phase = "3";
				// On success, the reply is built from the InfoVO that otherRegister returns. On
				// failure, state becomes "2" with its message, infoVO stays empty, and the
				// not-found check below keeps state "2".
				R r = iHandleService.otherRegister(vo.getStudentId(), phase);
				if (r.isSuccess()) {
					infoVO= (InfoVO) r.getData();
				}
				else {
					state = "2";
					msg = r.getMsg();
				}
			}
			else if("1".equals(vo.getStatus()))
			{
				// Status "1" reloads the registered record. Any other case leaves infoVO empty:
				// for example, status "0" with result code "500" falls through here and ends as
				// state "0", "未找到学生信息!".
				infoVO = infoService.getRegister(vo.getStudentId());
			}
		}


		if (infoVO == null || infoVO.getStudentId() == null) {
			// "0" is set only when nothing failed earlier, so a failed registration keeps its own
			// state and message.
			if ("200".equals(state)) {
				state = "0";
				msg = "未找到学生信息!";
			}
		} else {

			stuName = infoVO.getStudentName();

			// The dorm data set is queried with all four identifiers; only BED_INFO from the first
			// returned row is used, and no rows leave dorm empty.
			Map<String, String> queryCondition = new HashMap<>();
			queryCondition.put("studentId", infoVO.getStudentId().toString());
			queryCondition.put("studentNo", infoVO.getStudentNo());
			queryCondition.put("candidateNo", infoVO.getCandidateNo());
			queryCondition.put("idCard", infoVO.getIdCard());

			//查询宿舍信息
			List<Map<String, Object>> dormList = DataSetUtils.getData("student_dorm_info", queryCondition);
			if (CollUtil.isEmpty(dormList)) {
				dorm = "";
			} else {
				Map<String, Object> stuInfo = dormList.get(0);
				dorm = dormList.get(0).get("BED_INFO").toString();
			}

			number = infoVO.getRow_no();

			collegeName = infoVO.getDeptName();

			majorName = infoVO.getMajorName();

			classessName = infoVO.getClassName();

			// isRegister follows infoVO's status, so a student just registered through
			// otherRegister shows 已报到 only if the returned InfoVO has status "1".
			if ("1".equals(infoVO.getStatus())) {
				isRegister = "已报到";
			}
		}

		// retcode and retmsg appear both at the top level and inside param; signType and encrypt
		// are sent as empty strings.
		JSONObject obj = new JSONObject();
		obj.put("method", method);
		obj.put("retcode", state);
		obj.put("retmsg", msg);
		obj.put("signType", "");
		obj.put("encrypt", "");

		JSONObject objP = new JSONObject();
		objP.put("retcode", state);
		objP.put("retmsg", msg);
		objP.put("type", type);
		objP.put("name", stuName);
		objP.put("dorm", dorm);
		//是否报到
		objP.put("status", isRegister);
		objP.put("number", number);

		// Dept, major and class are sent as a personInfo array of name/value pairs, in this fixed
		// order.
		JSONObject jsonObject1 = new JSONObject();
		jsonObject1.put("name", "院系");
		jsonObject1.put("value", collegeName);

		JSONObject jsonObject2 = new JSONObject();
		jsonObject2.put("name", "专业");
		jsonObject2.put("value", majorName);

		JSONObject jsonObject3 = new JSONObject();
		jsonObject3.put("name", "班级");
		jsonObject3.put("value", classessName);

		// 创建一个包含所有JSONObject对象的集合
		List<JSONObject> jsonObjects = new ArrayList<>();

		// 将JSONObject对象添加到集合中
		jsonObjects.add(jsonObject1);
		jsonObjects.add(jsonObject2);
		jsonObjects.add(jsonObject3);

		// 将集合添加到param对象中
		objP.put("personInfo", jsonObjects);
		obj.put("param", objP);

		System.out.println("end------------------------------" + obj.toString());

		return obj.toString();
	}


	/**
	 * 计算返回值的签名
	 * @param ret
	 * @param key
	 * @return
	 */
	@Override
	public String calResSign(String ret,String key){
		// A signing failure is printed and yields an empty signature instead of an exception.
		String responseSign = "";
		try {
			responseSign=SignUtils.getSignatureString(ret, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseSign;
	}

	/**
	 * 对照片的处理方法
	 * @param request
	 * @return
	 */
	@Override
	public String aiFacePic(HttpServletRequest request,String pic)
	{
		// Unlike methodHandle, the photo request is flat JSON, with candidates, photo, method and
		// poscode at the top level.
		JSONObject jsonObject = JSONObject.parseObject(pic);

		String candidates = jsonObject.getString("candidates");

		String photo = jsonObject.getString("photo");

		String method = jsonObject.getString("method");

		String poscode = jsonObject.getString("poscode");

		InfoDTO info = new InfoDTO();
		info.setQueryKey(candidates);
		// This lookup uses getListByQuery rather than getListForAiFace; the first match supplies
		// the student ID, ID card and name.
		List<InfoVO> infoList = infoService.getListByQuery(info);

		String stuId ="";
		String idCard ="";
		String studentName = "";
		// peopleType "1" makes savePhoto write the bytes into photo rather than graphphoto.
		String peopleType = "1";
		if(infoList !=null &&infoList.size() >0 )
		{
			InfoVO vo = infoList.get(0);
			// String.valueOf turns a null field into the text "null", so stuId stays blank only
			// when no student matched.
			stuId=String.valueOf(vo.getStudentId());
			idCard = String.valueOf(vo.getIdCard());
			studentName=String.valueOf(vo.getStudentName());
		}

		String state = "200";
		String msg = "操作成功";

		String type="1";
		String isOpen = SysCache.getParamByKey("NEWSTUDENT_VALIDFACE_ISOPEN");

		// Method "1" saves the photo. With no student, it reports state "0" and skips both saving
		// and verification.
		if ("1".equals(method)) {
			if (StringUtil.isBlank(stuId)) {
				state = "0";
				msg = "未找到学生信息!";
			} else {
				savePhoto(stuId, photo, peopleType);
			}

			if("1".equals(isOpen) && StringUtil.isNotBlank(stuId)) {
				System.out.println("====================请求公安部接口人脸比对开始：isopen_vf=" + isOpen);
				// The reply string goes to saveVFResult, which saves a history row only when the
				// string is not blank.
				String result = validfaceHisService.miniThirdService(idCard, studentName, photo, "111");
				saveVFResult(result, idCard, studentName);
				System.out.println("====================请求公安部接口人脸比对，保存比对结果结束:result=" + result);
			}
		}
		else if ("2".equals(method)) {

		}

		// The reply carries only method, retcode and retmsg; an error thrown by savePhoto
		// propagates as an exception instead of a retcode.
		JSONObject obj = new JSONObject();
		obj.put("method", method);
		obj.put("retcode", state);
		obj.put("retmsg", msg);

		return obj.toString();
	}


	/**
	 * 保存照片
	 * @param stuId
	 * @param photo
	 * @param peopleType
	 */
	private void savePhoto(String stuId, String photo, String peopleType) {
		byte[] decode = null;
		// The MIME decoder ignores line breaks and other characters outside the Base64 alphabet,
		// so wrapped photo text decodes; an undecodable payload is rethrown with a readable
		// message.
		Base64.Decoder decoder = Base64.getMimeDecoder();
		try {
			decode = decoder.decode(photo);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new IllegalArgumentException("照片数据解析失败", e);
		}
		// Photo rows are keyed by student ID. A missing row is first inserted without image data,
		// with id and studentId both set to the student ID; an existing row gets update audit
		// fields instead.
		AifacePhoto aiFacePhoto = iAifacePhotoService.getPhoto(stuId);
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

		if (peopleType.equals("1")) {
			aiFacePhoto.setPhoto(decode);
		} else
		{
			aiFacePhoto.setGraphphoto(decode);
		}

		// Both paths end here, so the photo bytes and type are written by this update, even for a
		// row inserted just above.
		iAifacePhotoService.updateById(aiFacePhoto);
	}

	/**
	 * Parses the verification reply with json-lib, turns it into a map through
	 * JsonUtil.reflectJson2Map, and saves one ValidfaceHis row; a blank result saves nothing.
	 */
	public void saveVFResult(String result,String idCard,String studentName){
		ValidfaceHis entity = new ValidfaceHis();
		if (StringUtil.isNotBlank(result)) {
			net.sf.json.JSONObject resultObject = net.sf.json.JSONObject.fromObject(result);

			Map<String, Object> map = JsonUtil.reflectJson2Map(resultObject);

			// Expects the keys message_, code_ and result_, plus a data map holding Similarity,
			// Validate_Result and Name; the casts require a String, Boolean, Double and Integer in
			// those places.
			String message = (String) map.get("message_");
			String code = (String) map.get("code_");
			boolean rs = (Boolean) map.get("result_");
			Map<String, Object> data = (Map<String, Object>) map.get("data");
			System.out.println("message_=" + message + ";code=" + code+";rs="+rs);
			Double similarity = (Double) data.get("Similarity");
			int validate_Result = (Integer) data.get("Validate_Result");
			String name = (String) data.get("Name");
			System.out.println("similarity=" + similarity + ";validate_Result=" + validate_Result);
			entity.setCode(code);
			entity.setContent(result);
			// data is stored as the map's toString text, while content and result both receive the
			// raw reply.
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
