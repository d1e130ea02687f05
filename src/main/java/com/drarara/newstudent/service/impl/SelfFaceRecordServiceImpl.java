/*
 * Checks a student's face photo against their identity through an external gateway and stores the
 * verdict. The request carries the student's name, student number and ID card, encrypted with
 * 3DES, plus the photo as base64 JPEG and a signature of the photo file. The whole JSON is then
 * AES-encrypted and posted. The reply is unwrapped in reverse order: AES first, then 3DES on its
 * "data" field. The result is mapped to SelfFaceRecord, given a pass/fail checkResult and saved. A
 * paged listing of stored records is also provided.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.ContentType;
import cn.hutool.http.Header;
import cn.hutool.http.HttpRequest;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.vo.StuNosVO;
import com.drarara.newstudent.entity.SelfFaceRecord;
import com.drarara.newstudent.mapper.SelfFaceRecordMapper;
import com.drarara.newstudent.service.ISelfFaceRecordService;
import com.drarara.newstudent.util.face.GXAESUtil;
import com.drarara.newstudent.util.face.GXThreeDESUtil;
import com.drarara.newstudent.util.face.HMAC_SHA1;
import com.drarara.newstudent.vo.SelfFaceRecordVO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.Date;

import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.ParamCache;
import org.springframework.stereotype.Service;

/**
 * 人脸识别记录 服务实现类
 *
 */
@Service
public class SelfFaceRecordServiceImpl extends ServiceImpl<SelfFaceRecordMapper, SelfFaceRecord> implements ISelfFaceRecordService {

	private static final Logger log = LoggerFactory.getLogger(SelfFaceRecordServiceImpl.class);

	/**
	 * 人脸识别地址
	 */
	private static final String FACE_CHECK_URL_KEY = "NEWSTUDENT_SELF_FACE_URL";

	/**
	 * 调用网关Base路径
	 */
	private static final String FACE_CHECK_URL_BASE = "/aiface/wxqzapi/gateway";

	/**
	 * 人脸识别 资源包接口标识
	 */
	private static final String DPCODE_KEY = "NEWSTUDENT_SELF_FACE_DPCODE";

	/**
	 * 默认人脸识别资源包接口标识
	 */
	private static final String DPCODE = "0";

	/**
	 * 照片比对（带身份证号和姓名）
	 */
	private static final String REQUEST_METHOD = "photocheck";

	/**
	 * 照片文件类型（1：base64）
	 */
	private static final String REQUEST_FILE_TYPE = "1";

	/**
	 * 非法请求
	 */
	private static final String ILLEGAL_REQUEST = "非法请求";

	/**
	 * DES密钥
	 */
	private static final String DES_KEY = "DES_KEY_PLACEHOLDER_0024";

	/**
	 * AES密钥
	 */
	private static final String AES_KEY = "AES_KEY_PLACEHLD";

	/**
	 * 签名密钥
	 */
	private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER_024";

	/**
	 * Requires a logged-in user, builds the encrypted body, posts it to the configured gateway and
	 * saves the decoded result. Configuration and assertion failures surface as exceptions; a
	 * rejected request returns a failed R.
	 */
	@Override
	public R photoCheck(String fileUrl) throws Exception {
		//step1 获取当前用户
		Long userId = AuthUtil.getUserId();
		// hutool's Assert throws IllegalArgumentException with this message when the id equals -1.
		Assert.isTrue(userId != -1L, "用户身份获取失败");

		//step2 调用人脸识别接口
		log.info("-------- photoCheck --- fileUrl is : {}", fileUrl);
		// The body is built before the gateway URL is checked, so the photo URL is fetched here
		// (twice: once for base64, once for the signature) even if the URL parameter is missing.
		String body = getParamBody(fileUrl, userId);
		String faceCheckUrl = ParamCache.getValue(FACE_CHECK_URL_KEY);
		Assert.notEmpty(faceCheckUrl, "人脸识别地址获取失败，请检查业务参数设置！");
		// The configured prefix is joined with the fixed gateway path.
		faceCheckUrl = StrUtil.format("{}{}", faceCheckUrl, FACE_CHECK_URL_BASE);
		log.info("-------- photoCheck --- faceCheckUrl is : {}", faceCheckUrl);
		String resultData = HttpRequest.post(faceCheckUrl)
			.header(Header.CONTENT_TYPE, ContentType.JSON.toString())
			.body(body)
			.execute()
			.body();
		//step3 解密数据，并保存入库
		if(ILLEGAL_REQUEST.equals(resultData)){
			log.info("-------- decryptData --- {}", ILLEGAL_REQUEST);
			return R.fail(ILLEGAL_REQUEST);
		}
		SelfFaceRecord record = decryptData(resultData);
		// The student id and photo URL are set after decoding, so they come from this call, not
		// from the gateway reply.
		record.setStudentId(userId);
		record.setFacePhoto(fileUrl);
		saveRecord(record);
		//step4 返回人脸识别状态
		return R.status(true);
	}

	/**
	 * 保存人脸识别结果
	 *
	 * @param record 数据对象
	 */
	private boolean saveRecord(SelfFaceRecord record) {
		record.setCreateTime(new Date());
		// checkResult is worked out from the decoded result fields just before the insert.
		record.setCheckResult(getCheckResult(record));
		return save(record);
	}

	/**
	 * 人脸识别结果判断
	 *
	 * @param record 数据对象
	 * @return String
	 */
	private String getCheckResult(SelfFaceRecord record){
		// Example: result1 "1" with result2 null or "1" gives "1"; result1 "1" with result2 "0"
		// gives "0"; any result1 other than "1" gives "0".
		String checkResult = "0";
		// result1 不为1则不通过
		if(!"1".equals(record.getResult1())){
			return checkResult;
		}
		// result2 为空或为1时通过
		if(ObjectUtil.isNull(record.getResult2()) || "1".equals(record.getResult2())){
			checkResult = "1";
		}
		return checkResult;
	}

	/**
	 * 构造传输数据
	 *
	 * @param userId 用户id
	 * @param fileUrl 文件url
	 * @throws Exception 异常对象
	 * @return String
	 */
	private String getParamBody(String fileUrl, Long userId) throws Exception {
		// step1 构造传入参数
		JSONObject param = new JSONObject();
		param.put("request_data",getDataText(userId));
		param.put("method", REQUEST_METHOD);
		// Uses the configured resource-package code, or "0" when the parameter is blank.
		param.put("dpcode",StrUtil.blankToDefault(ParamCache.getValue(DPCODE_KEY), DPCODE));
		param.put("photo", getBase64ByUrl(fileUrl));
		param.put("filetype",REQUEST_FILE_TYPE);
		param.put("photosign",getPhotoSign(fileUrl));

		// step2 获取body内容
		String originalParam = param.toString();
		log.info("-------- getParamBody --- originalParam is : {}", originalParam);
		// The same AES key must decrypt the reply in decryptData.
		String cipherParam = GXAESUtil.encrypt(originalParam, AES_KEY);
		log.debug("-------- getParamBody --- cipherParam is : {}", cipherParam);
		return cipherParam;
	}

	/**
	 * 获取人脸识别文本内容
	 *
	 * @param userId 用户id
	 * @return String
	 */
	private String getDataText(Long userId){
		// Identity fields come from the base-data cache by user id.
		StuNosVO student = BaseCache.getStudentNosById(userId);
		JSONObject json = new JSONObject();
		json.put("name", student.getStudentName());
		json.put("outid", student.getStudentNo());
		json.put("idcard", student.getIdCard());
		log.info("-------- getDataText --- outid is : {}", student.getStudentNo());
		// The identity part is 3DES-encrypted on its own and then sits inside the AES-encrypted
		// envelope.
		String cipherText = GXThreeDESUtil.encryptMode(DES_KEY, json.toString());
		log.info("-------- getDataText --- cipherText is :{}", cipherText);
		return cipherText;
	}

	/**
	 * 获取Url对应照片的Base64字符串
	 *
	 * @param url 照片url
	 * @return String
	 */
	private String getBase64ByUrl(String url) throws Exception {
		BufferedImage image = ImageIO.read(new URL(url));
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The image is redrawn onto an opaque RGB canvas with white behind any transparent pixels,
		// since JPEG has no alpha channel.
		BufferedImage rgbImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = rgbImage.createGraphics();
		graphics.drawImage(image, 0, 0, Color.WHITE, null);
		graphics.dispose();
		// The re-encoded JPEG bytes, not the original file, are what gets base64-encoded.
		ImageIO.write(rgbImage, "jpg", stream);
		Base64 base = new Base64();
		String base64 = base.encodeToString(stream.toByteArray());
		log.debug("-------- getBase64ByUrl --- base64 is :{}", base64);
		return base64;
	}

	/**
	 * 获取照片的Sign字符串
	 *
	 * @param fileUrl url路径
	 * @return String
	 */
	private String getPhotoSign(String fileUrl){
		// The photo is downloaded again as a file for the signature helper, independently of
		// getBase64ByUrl.
		File photo = HMAC_SHA1.getFileByUrl(fileUrl);
		String photoSign = HMAC_SHA1.getPhotoSign(photo,SIGN_KEY);
		log.info("-------- getPhotoSign --- photoSign is :{}", photoSign);
		return photoSign;
	}

	/**
	 * 返回结果解密
	 *
	 * @param result 返回结果
	 * @return SelfFaceRecord
	 */
	private SelfFaceRecord decryptData(String result){
		String originalData = GXAESUtil.decrypt(result, AES_KEY);
		log.info("-------- decryptData --- originalData is : {}", originalData);
		// The outer JSON's "data" field holds the 3DES layer.
		JSONObject dataObject = JSONObject.parseObject(originalData);
		String data = dataObject.getString("data");
		String response = GXThreeDESUtil.decryptMode(DES_KEY, data);
		log.info("-------- decryptData --- response is : {}", response);
		// hutool maps matching JSON keys onto the record's fields.
		SelfFaceRecord record = JSONUtil.toBean(response, SelfFaceRecord.class);
		return record;
	}

	@Override
	public IPage<SelfFaceRecordVO> selectSelfFaceRecordPage(IPage<SelfFaceRecordVO> page, SelfFaceRecordVO selfFaceRecord) {
		// The key is wrapped in % for a substring LIKE match; the VO passed in is changed in
		// place.
		if(StrUtil.isNotBlank(selfFaceRecord.getQueryKey())){
			selfFaceRecord.setQueryKey("%" + selfFaceRecord.getQueryKey() + "%");
		}
		// The mapper fills the page's records and the same page object is returned.
		return page.setRecords(baseMapper.selectSelfFaceRecordPage(page, selfFaceRecord));
	}
}
