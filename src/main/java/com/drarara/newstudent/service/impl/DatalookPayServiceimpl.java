/*
 * Builds the encrypted and signed request that the client uses to open a payment with an external
 * pay gateway. The current user's payment identifier is resolved first, and then a current school
 * year is checked. For tuition, an amount is derived from the student's green-channel application.
 * The JSON payload is DES-encrypted and RSA-signed from the same plaintext and returned with
 * partner id and URL. The clothing entry point follows the same path without the green-channel
 * step.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.newstudent.service.IDatalookPayService;
import com.drarara.newstudent.service.IGreenChannelService;
import com.drarara.newstudent.util.DatalookPayParamUtils;
import com.drarara.newstudent.util.DesUtil;
import com.drarara.newstudent.util.RsaUtil;
import com.drarara.newstudent.vo.DatalookVO;
import com.drarara.newstudent.vo.GreenChannelVO;

import java.util.Date;

import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DatalookPayServiceimpl implements IDatalookPayService {

	@Autowired
	private IStudentClient iStudentClient;

	@Autowired
	private IGreenChannelService greenChannelService;

	@Autowired
	private ISchoolCalendarClient schoolCalendarClient;

	@Override
	public R<DatalookVO> datalook(String gateWayType, String openId){
		// queryIdSerial returns "" when the student lookup fails or the payIdentifier parameter
		// matches neither option, so both cases end here.
		String idSerial = this.queryIdSerial(SecureUtil.getUserId());
		if(StringUtil.isBlank(idSerial)){
			return R.fail("未查到学生缴费标识号");
		}

		// 通过 feign 获取当前学年学期
		R<SchoolCalendar> r = schoolCalendarClient.getNowSchoolTerm();
		// Any code other than 200 is treated as no current term.
		if (r.getCode()!=200) {
			return R.fail("未设置当前学年");
		}

		SchoolCalendar schoolCalendar = r.getData();
		String schoolYear = schoolCalendar.getSchoolYear();

		// 获取当前已申请的绿色通道信息
		GreenChannelVO green = greenChannelService.queryGreenByStudentId(SecureUtil.getUserId(), schoolYear);


		// 申请的费用
		Integer loanAmt = 0;
		// 非定向 0   定向  1(统招毕业未上岗就业)
		String directional = "0";
		// 正常缴费  0  贫困缴费 1(已绿色通道的学生参与该项目缴费)
		String tpa = "0";

		// [弹性绿色通道免除金额 + 绿色信用助学贷款 ]  * 100。
		if (green != null){

			// Each amount is truncated toward zero before summing, so 1500.7 and 2000.9 give 1500
			// + 2000 = 3500.
			loanAmt = new Double(green.getApplyTuition().doubleValue()).intValue() + new Double(green.getApplyMoney().doubleValue()).intValue();
			// 零申请类型
			String type = green.getChannelType();
			// Type "99" zeroes the amount and sends tpa "1". Its greenType below becomes "",
			// because it is neither "1" nor "2".
			if ("99".equals(type)) {
				loanAmt = 0;
				tpa = "1";
			}

		}


		DatalookVO vo = new DatalookVO();

		JSONObject j = new JSONObject();
		j.put("idserial", idSerial);
		j.put("projectCode", DatalookPayParamUtils.projectCode);
		// The payload carries the amount times 100, so 3500 is sent as 350000. setLoanAmt on the
		// VO keeps the unscaled 3500.
		j.put("loanAmt", loanAmt * 100);
		j.put("directional", directional);
		j.put("tpa", tpa);
		// year comes from the server clock's calendar year, not from the schoolYear fetched above,
		// and semester is fixed at "1".
		j.put("year", DateUtil.format(new Date(),"yyyy"));
		j.put("semester", "1");

		String returnUrl = "";
		// Only "2" fills returnUrl. With "1" an empty returnUrl is sent, and any other value adds
		// no gateway key at all.
		if ("1".equals(gateWayType)) {
			j.put("gateway", "PC");
		} else if("2".equals(gateWayType)) {
			j.put("gateway", "APP");
			returnUrl = SysCache.getParamByKey("DATALOOK_PAY_RETURN_URL");
		}

		j.put("returnUrl", returnUrl);

		// A blank openId leaves the key out, whereas the clothing variant always writes it.
		if (StrUtil.isNotBlank(openId)) {
			j.put("openId", openId);
		}

		// 绿色通道类型
		if (Func.isNotEmpty(green) && Func.isNotEmpty(green.getChannelType())){
			if ("1".equals(green.getChannelType())) {
				j.put("greenType", "DEFERRED");
			} else if("2".equals(green.getChannelType())) {
				j.put("greenType", "LOAN");
			} else {
				j.put("greenType", "");
			}
		} else {
			j.put("greenType", "");
		}

		try {
			// Encryption and signing both run on the same j.toString() text. A failure in either
			// returns the generic error, with no VO.
			String bizcontent = DesUtil.encrypt(j.toString(), DatalookPayParamUtils.desKey);
			String sign = RsaUtil.sign(j.toString(), DatalookPayParamUtils.privateKey, "UTF-8");
			vo.setBizcontent(bizcontent);
			vo.setSign(sign);
			vo.setPartnerid(DatalookPayParamUtils.partnerid);
			vo.setUrl(DatalookPayParamUtils.url);
			vo.setLoanAmt(loanAmt);
		} catch (Exception e) {
			return R.fail("缴费出错，请通知学校！");
		}

		return R.data(vo);
	}

	@Override
	public R datalookClothing(String gateWayType, String openId) {
		String idSerial = this.queryIdSerial(SecureUtil.getUserId());
		if(StringUtil.isBlank(idSerial)){
			return R.fail("未查到学生缴费标识号");
		}

		// 通过 feign 获取当前学年学期
		R<SchoolCalendar> r = schoolCalendarClient.getNowSchoolTerm();
		if (r.getCode()!=200) {
			return R.fail("未设置当前学年");
		}

		SchoolCalendar schoolCalendar = r.getData();
		String schoolYear = schoolCalendar.getSchoolYear();

		// 申请的费用
		Integer loanAmt = 0;
		// 非定向 0   定向  1(统招毕业未上岗就业)
		String directional = "0";
		// 正常缴费  0  贫困缴费 1(已绿色通道的学生参与该项目缴费)
		String tpa = "0";



		DatalookVO vo = new DatalookVO();

		JSONObject j = new JSONObject();
		j.put("idserial", idSerial);
		j.put("projectCode", DatalookPayParamUtils.projectCodeClothing);
		j.put("loanAmt", loanAmt * 100);
		j.put("directional", directional);
		j.put("tpa", tpa);
		j.put("year", DateUtil.format(new Date(),"yyyy"));
		j.put("semester", "1");

		String returnUrl = "";
		if ("1".equals(gateWayType)) {
			j.put("gateway", "PC");
		} else if("2".equals(gateWayType)) {
			j.put("gateway", "APP");
			returnUrl = SysCache.getParamByKey("DATALOOK_PAY_RETURN_URL");
		}

		j.put("returnUrl", returnUrl);
		// Written even when openId is blank or null.
		j.put("openId", openId);


		try {
			String bizcontent = DesUtil.encrypt(j.toString(), DatalookPayParamUtils.desKey);
			String sign = RsaUtil.sign(j.toString(), DatalookPayParamUtils.privateKey, "UTF-8");
			vo.setBizcontent(bizcontent);
			vo.setSign(sign);
			vo.setPartnerid(DatalookPayParamUtils.partnerid);
			vo.setUrl(DatalookPayParamUtils.url);
		} catch (Exception e) {
			return R.fail("缴费出错，请通知学校！");
		}

		return R.data(vo);
	}

	/**
	 * The payIdentifier parameter picks the source: "student_no" gives the student number and
	 * "id_card" gives the ID card number. Any other value, or an unsuccessful lookup, leaves "".
	 */
	private String queryIdSerial(Long userId){
		String idSerial = "";
		//获取系统挂钩参数  student_no学号  id_card身份证号
		String key = SysCache.getParamByKey("payIdentifier");

		R stuR  = iStudentClient.getStudentById(String.valueOf(userId));
		if(stuR.isSuccess()){
			StudentDTO stu = (StudentDTO)stuR.getData();
			if("student_no".equals(key)){
				idSerial = stu.getStudentNo();
			}else if("id_card".equals(key)){
				idSerial = stu.getIdCard();
			}
		}
		return idSerial;
	}
}
