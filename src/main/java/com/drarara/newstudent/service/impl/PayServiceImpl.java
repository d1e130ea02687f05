/*
 * Decides whether a new student has finished paying and supplies the payment details behind that
 * decision. The student identifier is chosen by the payIdentifier parameter. Pay details come from
 * one of three sources picked by PAY_DETAIL_SOURCE: a local dataset, the scene-custom client, or a
 * signed and encrypted form request to payUrl. checkPay turns those details into a pass or fail
 * using the rule picked by payType, and a green channel record can let a student pass without any
 * fee check. System parameters read through SysCache steer these branches, so changing a parameter
 * value changes which path runs.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSONObject;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.vo.StuNosVO;
import com.drarara.newstudent.entity.GreenChannelData;
import com.drarara.newstudent.fegin.CheckPayCustomClient;
import com.drarara.newstudent.fegin.SceneCustomClient;
import com.drarara.newstudent.feign.ThirdpartClient;
import com.drarara.newstudent.service.IGreenChannelService;
import com.drarara.newstudent.service.IPayService;
import com.drarara.newstudent.service.IThirdPartPayService;
import com.drarara.newstudent.util.DKPayUtils;
import com.drarara.newstudent.util.DesUtil;
import com.drarara.newstudent.util.HttpRequestUtils;
import com.drarara.newstudent.util.RsaUtil;
import com.drarara.newstudent.vo.GreenChannelVO;
import com.drarara.newstudent.vo.PayDetailVO;
import com.drarara.newstudent.vo.PayItemVO;
import com.drarara.newstudent.vo.WxUserVO;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @desc: 缴费相关接口
 */
@Service
@Slf4j
@AllArgsConstructor
public class PayServiceImpl implements IPayService {
	private final IGreenChannelService iGreenChannelService;

	private final ISchoolCalendarClient schoolCalendarClient;
	/*
	 * 第三方缴费接口
	 */

	private final IThirdPartPayService thirdPartPayService;
	/*
	 * 场景化缴费接口
	 */

	private final SceneCustomClient sceneCustomClient;

	private final CheckPayCustomClient checkPayCustomClient;

	/**
	 * Used for the two raw SQL statements here: the dorm choice time update and the
	 * identifier-to-student lookup.
	 */
	private final JdbcTemplate jdbcTemplate;
	private final ThirdpartClient thirdpartClient;
	/**
	 * Only getIdentifier is called on this instance; the URLs, keys and school code are read from
	 * static fields of the same utility class.
	 */
	private final DKPayUtils dkPayUtils;

	@Override
	public List<PayItemVO> queryPayItemList() {
		// The payItem dataset is queried with no parameters; a missing ITEM_CODE or ITEM_NAME
		// column leaves that field null.
		Map<String, String> paramsMap = new HashMap<>();
		List<Map<String, Object>> list = DataSetUtils.getData("payItem", paramsMap);
		List<PayItemVO> voList = new ArrayList<>();
		list.forEach(map -> {
			PayItemVO vo = new PayItemVO();
			if (map.get("ITEM_CODE") != null) {
				vo.setItemCode(map.get("ITEM_CODE").toString());
			}
			if (map.get("ITEM_NAME") != null) {
				vo.setItemName(map.get("ITEM_NAME").toString());
			}
			voList.add(vo);
		});
		return voList;
	}

	/**
	 * 查询学生缴费明细
	 *
	 * @param stuId 学生主键
	 * @return
	 */
	@Override
	public List<PayDetailVO> queryPaidInfo(Long stuId) {
		// payIdentifier picks the student number the fee data is keyed by: student_no, id_card,
		// candidate_no or the student id itself. A blank or unknown key, or a student missing from
		// the cache, leaves identifier as an empty string. The school-year check in the next
		// overload then runs before the blank identifier is rejected with a ServiceException.
		String key = SysCache.getParamByKey("payIdentifier");
		log.info(StrUtil.format(" ---- payIdentifier(缴费标识号)：{}", key));
		String identifier = "";
		if (StrUtil.isNotBlank(key)) {
			StuNosVO studentNos = BaseCache.getStudentNosById(stuId);
			if (studentNos != null) {
				if ("student_no".equals(key)) {
					identifier = studentNos.getStudentNo();
				} else if ("id_card".equals(key)) {
					identifier = studentNos.getIdCard();
				} else if ("candidate_no".equals(key)) {
					identifier = studentNos.getCandidateNo();
				} else if ("student_id".equals(key)) {
					identifier = stuId.toString();
				}
			}
		}
		return queryPaidInfo(identifier);
	}

	/**
	 * 查询学生当前学年缴费明细
	 *
	 * @param identifier 缴费用学生标识
	 * @return
	 */
	@Override
	public List<PayDetailVO> queryPaidInfo(String identifier) {
		String schoolYear = "";
		// The current term comes from BaseCache; a missing term or a blank school year throws
		// before any fee source is queried.
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		if (nowSchoolTerm != null) {
			schoolYear = nowSchoolTerm.getSchoolYear();
		}
		if (StrUtil.isBlank(schoolYear)) {
			throw new ServiceException("当前学年未设置");
		}
		return queryPaidInfo(identifier, schoolYear);
	}

	/**
	 * 查询学生指定学年缴费明细
	 *
	 * @param identifier 缴费用学生标识
	 * @param schoolYear 学年
	 * @return
	 */
	public List<PayDetailVO> queryPaidInfo(String identifier, String schoolYear) {
		if (StrUtil.isBlank(identifier)) {
			throw new ServiceException("未查到学生缴费标识号");
		}
		List<PayDetailVO> resultList = new ArrayList<>();

		log.info(StrUtil.format(" ---- 指定学生 缴费标识号：{}", identifier));
		log.info(StrUtil.format(" ---- 指定学年：{}", schoolYear));

		List<Map<String, Object>> list;
		String source = SysCache.getParamByKey("PAY_DETAIL_SOURCE");
		log.info(StrUtil.format(" ---- PAY_DETAIL_SOURCE(缴费明细数据来源)：{}", source));
		// PAY_DETAIL_SOURCE selects the source. "2" posts to the remote receipts service and
		// ignores schoolYear, and "1" reads the local payDetail dataset. Any other value,
		// including an unset one, calls sceneCustomClient, where a null or failed response yields
		// an empty list.
		if ("2".equals(source)) {
			return (List<PayDetailVO>)this.queryReceipts(identifier).getData();
		} else if (!"1".equals(source)) {
			// 调用客户化接口
			R<List<Map<String, Object>>> res = sceneCustomClient.getPayDetail(identifier, schoolYear);
			if (ObjectUtil.isNull(res) || !res.isSuccess()) {
				return new ArrayList<>(0);
			}
			list = res.getData();
		} else {
			Map<String, String> paramsMap = new HashMap<>();
			paramsMap.put("payIdentifier", identifier);
			paramsMap.put("schoolYear", schoolYear);
			list = DataSetUtils.getData("payDetail", paramsMap);
		}
		// Each amount is set only when present, non-blank and numeric, so "" or "n/a" leaves the
		// field null; the sums in checkAllPay and checkPartPay treat null as 0.
		list.forEach(map -> {
			PayDetailVO vo = new PayDetailVO();
			if (map.get("PAYABLE") != null && StrUtil.isNotBlank(map.get("PAYABLE").toString())
				&& NumberUtil.isNumber(map.get("PAYABLE").toString())) {
				vo.setPayable(Double.valueOf(map.get("PAYABLE").toString()));
			}
			if (map.get("PAID") != null && StrUtil.isNotBlank(map.get("PAID").toString())
				&& NumberUtil.isNumber(map.get("PAID").toString())) {
				vo.setPaid(Double.valueOf(map.get("PAID").toString()));
			}
			if (map.get("ARREARAGE") != null && StrUtil.isNotBlank(map.get("ARREARAGE").toString())
				&& NumberUtil.isNumber(map.get("ARREARAGE").toString())) {
				vo.setArrearage(Double.valueOf(map.get("ARREARAGE").toString()));
			}
			if (map.get("REFUND") != null && StrUtil.isNotBlank(map.get("REFUND").toString())
				&& NumberUtil.isNumber(map.get("REFUND").toString())) {
				vo.setRefund(Double.valueOf(map.get("REFUND").toString()));
			}
			if (map.get("REDUCTION") != null && StrUtil.isNotBlank(map.get("REDUCTION").toString())
				&& NumberUtil.isNumber(map.get("REDUCTION").toString())) {
				vo.setReduction(Double.valueOf(map.get("REDUCTION").toString()));
			}
			if (map.get("ITEM_NAME") != null && StrUtil.isNotBlank(map.get("ITEM_NAME").toString())) {
				vo.setPaymentProject(map.get("ITEM_NAME").toString());
			}
			if (map.get("ITEM_CODE") != null && StrUtil.isNotBlank(map.get("ITEM_CODE").toString())) {
				vo.setItemCode(map.get("ITEM_CODE").toString());
			}

			resultList.add(vo);
		});
		return resultList;
	}

	@Override
	public R<Boolean> checkPay(String identifier) {
		// Resolves the identifier to a student id and delegates to checkPay(Long), copying its
		// success flag and message into a Boolean result. An identifier that matches no student
		// gives false without running the check.
		Long studentId = this.identifier2StuId(identifier);
		if (Objects.isNull(studentId)) {
			return R.data(false, "未查询到学生信息");
		}
		R<?> checkPayR = this.checkPay(studentId);
		return R.data(checkPayR.isSuccess(), checkPayR.getMsg());
	}

	@Override
	public Boolean checkGreenChannel(String identifier) {
		// An identifier that matches no student counts as having no green channel.
		Long studentId = this.identifier2StuId(identifier);
		if (Objects.isNull(studentId)) {
			return false;
		}
		return checkGreenChannel(studentId);
	}

	@Override
	public R openProjectDetail(StuNosVO student, String endPoint) {
		String identifier = dkPayUtils.getIdentifier(student);
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		// These Assert calls sit outside the try block, so a missing term or payUrl throws
		// IllegalArgumentException to the caller instead of returning a failed R.
		Assert.notNull(nowSchoolTerm, "当前未设置学年!");
		String schoolYear = nowSchoolTerm.getSchoolYear();
		WxUserVO vo = new WxUserVO();
		vo.setUserId(AuthUtil.getUserId());
		Map<String, Object> parmMap = new HashMap<>();
		parmMap.put("schoolCode", DKPayUtils.schoolcode);
		parmMap.put("rangeCode", schoolYear);
		parmMap.put("idserial", identifier);
		// openId falls back to an empty string when the third-party user detail has no data.
		parmMap.put("openId", ObjectUtil.isEmpty(thirdpartClient.detail(vo).getData())?"":thirdpartClient.detail(vo).getData().getOpenId());
		// Any endPoint other than "web", including null, selects the app return URL.
		if (Objects.equals(endPoint,"web")) {
			parmMap.put("returnUrl", DKPayUtils.NEWSTUDENT_PAY_PC_URL_VAL);
		} else {
			parmMap.put("returnUrl", DKPayUtils.NEWSTUDENT_PAY_APP_URL_VAL);
		}
		Assert.notNull(DKPayUtils.payUrl, "请求url地址不能为空！");
		try {
			// Signs and encrypts the parameters in bizcontent form; an empty map means encryption
			// failed. Otherwise the map is returned as data, with the full pay URL added under
			// "url".
			Map<String, String> params = this.doReqParams(parmMap,true);
			if (ObjectUtil.isEmpty(params)) {
				return R.fail("失败！");
			}
			params.put("url", DKPayUtils.payUrl + DKPayUtils.GREEN_CHANNEL_PAY_URI);// 添加请求路径

			R<Object> success = R.success("成功！");
			success.setData(params);
			return success;
		} catch (Exception e) {
			log.error("缴费跳转接口不通：{}", e.getMessage(), e);
			return R.fail("失败！");
		}
	}

	/**
	 * Serializes parmMap to JSON, signs the JSON with the configured RSA private key, then
	 * DES-encrypts it. With bool true the cipher text goes under bizcontent together with
	 * partnerid; otherwise it goes under content. sign is only put after encryption succeeds, so a
	 * failed encryption returns an empty map, which both callers check for.
	 */
	private Map<String, String> doReqParams(Map<String, Object> parmMap,boolean bool) {
		// 参数集合
		Map<String, String> params = new HashMap<>();
		// 拼装业务数据
		String bizcontent = JSONObject.toJSONString(parmMap);// 直接把对象转化为字符串
		log.info("请求DK入参【{}】", bizcontent);
		// 对业务数据签名
		String sign = RsaUtil.sign(bizcontent, DKPayUtils.paypre_prikey, "UTF-8");
		try {
			// 加密字符串
			String encryptContent = DesUtil.encrypt(bizcontent, DKPayUtils.paypre_des_key);
			// 入参list
			params.put("sign", sign);
			if(bool){params.put("bizcontent", encryptContent);
			params.put("partnerid", "YOUR_PARTNER_ID");}
			else {
				params.put("content", encryptContent);
				}
		} catch (Exception e) {
			log.error("请求DK入参加密错误,业务数据【{}】，错误信息{}", bizcontent, e);

		}
		return params;
	}
	/**
	 * 请求缴费清单结果查询接口
	 */
	public R queryReceipts(String identifier) {
		// 拼装业务数据
		Map<String, Object> parmMap = new HashMap<>();
		// 请求账号参数json
		List<String> accountNumList = new ArrayList<>();
		// The receipts request carries a one-element account list holding this identifier.
		accountNumList.add(identifier);
		parmMap.put("schoolCode", DKPayUtils.schoolcode);
		parmMap.put("accountNumList", accountNumList);

		Map<String, String> params = this.doReqParams(parmMap,false);


		if (ObjectUtil.isEmpty(params)) {
			return R.fail("迪科在线缴费入参加密异常！");
		}

		if (params.size() > 0) {
			Assert.notNull(DKPayUtils.payUrl, "请求url地址不能为空！");

			try {
				// Posts the form to payUrl plus FEE_RECEIPTS_URI. Only a JSON reply with
				// messageCode "0" succeeds, and its data list is converted by transferResp. Other
				// codes fail with the remote message, a non-JSON reply fails with the raw text,
				// and an IOException is logged and ends in the generic failure below.
				String postResult = HttpRequestUtils.sendHttpRequestForm(DKPayUtils.payUrl + DKPayUtils.FEE_RECEIPTS_URI,
					params);
				log.info("请求参数:{}", params);
				log.info("请求地址:{}", DKPayUtils.payUrl + DKPayUtils.FEE_RECEIPTS_URI);
				if (Func.isNoneBlank(postResult) && JSONUtil.isJson(postResult)) {
					cn.hutool.json.JSONObject parse = JSONUtil.parseObj(postResult);
					String messageCode = parse.getStr("messageCode");
					String message = parse.getStr("message");
					if ("0".equals(messageCode)) {
						log.info("缴费清单返回结果：" + parse.getStr("data"));
						return R.data(transferResp(parse.get("data", List.class)));
					}
					log.error("请求收费结果查询接口失败,返回信息【{}】", message);
					return R.fail("接口返回错误：" + message);
				} else {
					return R.fail("请求收费结果查询接口返回数据格式异常,返回信息：" + postResult);
				}
			} catch (IOException e) {
				log.error("请求DK收费结果查询接口不通：{}", e.getMessage(), e);
			}

		}
		return R.fail("失败！");
	}
	private Object transferResp(List<Map<String, Object>> data) {
		// A null or empty data list is returned unchanged rather than converted.
		if(ObjectUtil.isEmpty(data)){
			return data;
		}else {
			List<PayDetailVO> resultList = new ArrayList<>();
			data.stream().forEach(map -> {
				PayDetailVO vo = new PayDetailVO();
				if (map.get("receivableAmount") != null && StrUtil.isNotBlank(map.get("receivableAmount").toString())
					&& NumberUtil.isNumber(map.get("receivableAmount").toString())) {
					// Remote amounts are divided by 100 before being stored; for example,
					// receivableAmount 123450 becomes 1234.5. The same scaling applies to every
					// amount field below, and holdover and loan amounts are only filled from this
					// source.
					vo.setPayable(Double.valueOf(map.get("receivableAmount").toString())/100);
				}
				if (map.get("realReceiptsAmount") != null && StrUtil.isNotBlank(map.get("realReceiptsAmount").toString())
					&& NumberUtil.isNumber(map.get("realReceiptsAmount").toString())) {
					vo.setPaid(Double.valueOf(map.get("realReceiptsAmount").toString())/100);
				}

				if (map.get("stuOweAmount") != null && StrUtil.isNotBlank(map.get("stuOweAmount").toString())
					&& NumberUtil.isNumber(map.get("stuOweAmount").toString())) {
					vo.setArrearage(Double.valueOf(map.get("stuOweAmount").toString())/100);
				}
				if (map.get("refundAmount") != null && StrUtil.isNotBlank(map.get("refundAmount").toString())
					&& NumberUtil.isNumber(map.get("refundAmount").toString())) {
					vo.setRefund(Double.valueOf(map.get("refundAmount").toString())/100);
				}

				if (map.get("reduceAmount") != null && StrUtil.isNotBlank(map.get("reduceAmount").toString())
					&& NumberUtil.isNumber(map.get("reduceAmount").toString())) {
					vo.setReduction(Double.valueOf(map.get("reduceAmount").toString())/100);
				}

				if (map.get("holdoverAmount") != null && StrUtil.isNotBlank(map.get("holdoverAmount").toString())
					&& NumberUtil.isNumber(map.get("holdoverAmount").toString())) {
					vo.setHoldover(Double.valueOf(map.get("holdoverAmount").toString())/100);
				}
				if (map.get("loanAmount") != null && StrUtil.isNotBlank(map.get("loanAmount").toString())
					&& NumberUtil.isNumber(map.get("loanAmount").toString())) {
					vo.setLoanAmount(Double.valueOf(map.get("loanAmount").toString())/100);
				}

				if (map.get("proName") != null && StrUtil.isNotBlank(map.get("proName").toString())) {
					vo.setPaymentProject(map.get("proName").toString());
				}
				if (map.get("proCode") != null && StrUtil.isNotBlank(map.get("proCode").toString())) {
					vo.setItemCode(map.get("proCode").toString());
				}

				resultList.add(vo);
			});
			return resultList;
		}
	}

	/**
	 * 缴费检查
	 *
	 * @param stuId 学生主键
	 * @return
	 */
	@Override
	public R checkPay(Long stuId) {

		// 获取缴费判断类型
		String type = SysCache.getParamByKey("CHECK_PAY_TYPE");
		log.info(StrUtil.format(" ---- CHECK_PAY_TYPE(缴费判断是否定制)：{}", type));
		// CHECK_PAY_TYPE "2" takes the third-party pay info and skips both the school-year check
		// and the green channel check.
		if ("2".equals(type)) {
			// 获取第三方缴费信息
			List<PayDetailVO> voList = thirdPartPayService.queryPayInfo(stuId).getData();
			return checkStuPay(voList);
		}
		// 先获取当前学年
		R<SchoolCalendar> rSchoolCalendar = schoolCalendarClient.getNowSchoolTerm();
		if (rSchoolCalendar.getCode() != 200) {
			return R.fail("未设置当前学年");
		}
		// 判断是否校验绿色通道
		String payGreenChannel = SysCache.getParamByKey("payGreenChannel");
		log.info(StrUtil.format(" ---- payGreenChannel(缴费是否判断绿色通道)：{}", payGreenChannel));
		// With payGreenChannel "1", a green channel record passes the student before any fee
		// lookup.
		if ("1".equals(payGreenChannel)) {
			// 判断绿色通道
			Boolean isPass = this.checkGreenChannel(stuId);
			if (Boolean.TRUE.equals(isPass)) {
				// 无需缴费
				return R.success("已办理绿色通道");
			}
		}
		// May throw ServiceException when the identifier or the school year cannot be resolved; an
		// empty detail list fails.
		List<PayDetailVO> payDetailVOList = this.queryPaidInfo(stuId);
		if (CollUtil.isNotEmpty(payDetailVOList)) {
			return checkStuPay(payDetailVOList);
		}
		return R.fail("未查询到收费信息");
	}

	private R checkStuPay(List<PayDetailVO> voList) {
		if (CollUtil.isNotEmpty(voList)) {
			// payType picks the rule: "1" checks totals, "2" a minimum paid amount, "3" named
			// items and "99" a custom client. Any other non-blank value fails, and so does a blank
			// one.
			String code = SysCache.getParamByKey("payType");
			log.info(StrUtil.format(" ---- payType(缴费判断类型)：{}", code));
			if (StrUtil.isNotBlank(code)) {
				if ("1".equals(code)) {
					// 全部缴费
					return checkAllPay(voList);
				} else if ("2".equals(code)) {
					// 部分缴费
					return checkPartPay(voList);
				} else if ("3".equals(code)) {
					// 缴费项目
					return checkItemPay(voList);
				} else if ("99".equals(code)) {
					// 客户化缴费判断
					return checkPayCustomClient.checkPay(voList);
				} else {
					return R.fail("缴费类型获取出错");
				}
			}
			return R.fail("缴费判断类型获取出错");
		}
		return R.fail("未查询到缴费信息");
	}

	private R checkAllPay(List<PayDetailVO> voList) {
		Double payable = 0D;
		Double paid = 0D;
		Double arrearage = 0D;
		for (PayDetailVO vo : voList) {
			payable += ObjectUtil.defaultIfNull(vo.getPayable(), 0D);
			paid += ObjectUtil.defaultIfNull(vo.getPaid(), 0D);
			arrearage += ObjectUtil.defaultIfNull(vo.getArrearage(), 0D);
		}
		// 是否判断欠费信息----
		String type = SysCache.getParamByKey("CHECK_ARREARAGE_OPEN");
		// With CHECK_ARREARAGE_OPEN "1" only the total arrearage decides; otherwise paid is
		// compared with payable. For example, payable 5000 and paid 4000 fail, while in arrearage
		// mode rows whose arrearage sums to 0 pass whatever was paid.
		if ("1".equals(type)) {
			log.info(" ---- 缴费判断依据：判断欠费");
			if (arrearage > 0) {
				return R.fail("未完成缴费");
			}
		} else {
			log.info(" ---- 缴费判断依据：判断实缴 < 应缴");
			if (paid < payable) {
				return R.fail("未完成缴费");
			}
		}

		return R.success("已缴费");
	}

	private R checkPartPay(List<PayDetailVO> voList) {
		String code = SysCache.getParamByKey("payTypeValue");
		if (StrUtil.isNotBlank(code)) {
			if (NumberUtil.isNumber(code)) {
				Double paid = 0D;
				for (PayDetailVO vo : voList) {
					paid += ObjectUtil.defaultIfNull(vo.getPaid(), 0D);
				}
				log.info(StrUtil.format(" ---- payTypeValue(部分缴费判断金额)：{}，已缴金额：{}", code, paid));
				// Passes when the summed paid amount reaches payTypeValue, and payable is not
				// considered. For example, a value of 3000 with rows paid 2500 and 600 totals 3100
				// and passes.
				if (paid < Double.parseDouble(code)) {
					return R.fail("未完成缴费");
				}
				return R.success("已缴费");
			}
			return R.fail("部分缴费金额应为数字");
		}
		return R.fail("部分缴费金额未设置");
	}

	private R checkItemPay(List<PayDetailVO> voList) {
		String code = SysCache.getParamByKey("payJudgeItem");
		log.info(StrUtil.format(" ---- payJudgeItem(缴费判断类型缴费项目)：{}", code));
		if (StrUtil.isNotBlank(code)) {
			// Codes are split on commas without trimming, so "A, B" looks for " B". Each code must
			// exist in the payItem dataset, or the result is a setup error that takes precedence
			// over unpaid items. A code with no matching detail row counts as paid, and every
			// underpaid row adds "<project>未完成缴费;" to the message.
			String[] itemList = code.split(",");
			boolean checkItem = true;
			boolean checkPay = true;
			StringBuilder msg = new StringBuilder();
			for (int i = 0; i < itemList.length; i++) {
				Map<String, String> itemMap = new HashMap<>();
				itemMap.put("itemCode", itemList[i]);
				List<Map<String, Object>> list = DataSetUtils.getData("payItem", itemMap);
				if (CollUtil.isEmpty(list)) {
					checkItem = false;
				}
				for (PayDetailVO vo : voList) {
					if (itemList[i].equals(vo.getItemCode())) {
						if (ObjectUtil.defaultIfNull(vo.getPaid(), 0D) < ObjectUtil.defaultIfNull(vo.getPayable(), 0D)) {
							log.info(StrUtil.format(" ---- 缴费项目：{}，实缴：{}，应缴：{}", vo.getItemCode(), vo.getPaid(),
								vo.getPayable()));
							checkPay = false;
							msg.append(vo.getPaymentProject() + "未完成缴费;");
						}
					}
				}
			}
			if (!checkItem) {
				return R.fail("缴费项目设置错误");
			}
			if (!checkPay) {
				return R.fail(msg.toString());
			}
			return R.success("已缴费");
		}
		return R.fail("缴费项目未设置");
	}

	@Override
	public R delayDormBedTime(Long stuId) {
		// Sets CREATE_TIME on every dorm choice history row of the student to the database's
		// current time. The updated row count is returned as the success message, so "0" means no
		// row matched.
		String sql = "UPDATE DORM_CHOOSE_HISTORY SET CREATE_TIME=SYSDATE WHERE STUDENT_ID=?";
		int res = jdbcTemplate.update(sql, new PreparedStatementSetter() {
			@Override
			public void setValues(PreparedStatement pstmt) throws SQLException {
				pstmt.setObject(1, stuId);
			}
		});
		log.info("stuId=" + stuId + ", res=" + res);
		return R.success(""+res);
	}
	private Long identifier2StuId(String identifier) {
		// The enrol table is left-joined so candidate_no can be matched; the identifier is bound
		// as a parameter, not concatenated.
		String sql = "SELECT BS.ID FROM BASE_STUDENT BS LEFT JOIN BASE_STUDENT_ENROL BSE ON BS.ID = BSE.ID AND BSE.IS_DELETED = 0 WHERE BS.IS_DELETED = 0 ";
		String searchSql = null;
		String key = SysCache.getParamByKey("payIdentifier");
		if (StrUtil.isNotBlank(key)) {
			// An unknown non-blank payIdentifier value returns null, which callers treat as no
			// student, while a blank one throws. When several students match, the first returned
			// id is used.
			switch (key){
				case "student_no": searchSql = "AND BS.STUDENT_NO = ? "; break;
				case "id_card": searchSql = "AND BS.ID_CARD = ? "; break;
				case "candidate_no": searchSql = "AND BSE.CANDIDATE_NO = ? "; break;
				case "student_id": searchSql = "AND BS.ID = ? "; break;
				default: return null;
			}
			sql = sql.concat(searchSql);
			Object[] args = {identifier};
			List<Long> studentIdList = jdbcTemplate.queryForList(sql, args, Long.class);
			if (CollUtil.isEmpty(studentIdList)) {
				return null;
			}
			return studentIdList.get(0);
		} else {
			throw new ServiceException("未配置学生标识号");
		}
	}

	public Boolean checkGreenChannel(Long studentId) {
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		// The current-year green channel record is checked first and skipped when no term is set;
		// failing that, any record from queryNewGreenByStudentId also passes.
		GreenChannelVO gc = nowSchoolTerm == null ? null : iGreenChannelService.queryGreenByStudentId(studentId, nowSchoolTerm.getSchoolYear());
		if (ObjectUtil.isNotEmpty(gc)) {
			return true;
		}
		List<GreenChannelData> gcd = iGreenChannelService.queryNewGreenByStudentId(studentId);
		if (ObjectUtil.isNotEmpty(gcd)) {
			return true;
		}
		return false;
	}
}
