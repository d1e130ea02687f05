/*
 * Builds the request that sends the current student to the external payment gateway. The student's
 * payment identifier is the student number or the ID card number, chosen by a system parameter.
 * For tuition, the student's green-channel application for the current school year decides the
 * loan amount and the green type. The JSON is encrypted with DesUtil and signed with RsaUtil over
 * the same text, and both are returned with the partner id and gateway url. A missing identifier
 * or any encryption or signing error becomes an R.fail result.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.newstudent.service.IDatalookPayService;
import com.drarara.newstudent.service.IGreenChannelService;
import com.drarara.newstudent.util.DatalookPayParamUtils;
import com.drarara.newstudent.util.DesUtil;
import com.drarara.newstudent.util.RsaUtil;
import com.drarara.newstudent.vo.DatalookVO;
import com.drarara.newstudent.vo.GreenChannelVO;

import java.util.Date;

import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DatalookPayServiceImpl implements IDatalookPayService {
	@Autowired
	private IStudentClient iStudentClient;
	@Autowired
	private IGreenChannelService greenChannelService;

	/**
	 * The gateway type sets the channel field in the request: "1" for PC, "2" for APP with a
	 * return url. The open id is optional.
	 */
	@Override
	public R<DatalookVO> datalook(String gateWayType, String openId) {

		// Without a payment identifier it fails before reading any green-channel data.
		String idSerial = queryIdSerial(AuthUtil.getUserId());
		if(StringUtil.isBlank(idSerial)){
			return R.fail("未查到学生缴费标识号");
		}
		String schoolYear = BaseCache.getCurrentSchoolYearFromNewStudent();
		GreenChannelVO green = greenChannelService.queryGreenByStudentId(AuthUtil.getUserId(),schoolYear);
		// Without a green-channel record the request carries a zero amount, directional "0", tpa
		// "0" and an empty green type.
		Integer loanAmt = 0;
		int loanFen = 0;
		String directional = "0";
		String tpa = "0";
		if(green != null){
			// Missing amounts are treated as 0.00, so the sums below can be taken.
			if(Func.isEmpty(green.getApplyMoney())){green.setApplyMoney(0.00);}
			if(Func.isEmpty(green.getApplyTuition())){green.setApplyTuition(0.00);}
			// loanAmt adds the whole-yuan parts separately, while loanFen rounds the exact sum in
			// fen. For 4500.5 and 800.7, loanAmt is 5300 and loanFen is 530120.
			loanAmt = new Double(green.getApplyTuition()).intValue() + new Double(green.getApplyMoney()).intValue();
			loanFen = (int) Math.round((green.getApplyTuition() + green.getApplyMoney()) * 100);
			String type = green.getChannelType();
			// Channel type "99" clears both amounts and sets tpa to "1". Its green type is still
			// empty.
			if("99".equals(type)){
				loanAmt = 0;
				loanFen = 0;
				tpa = "1";
			}
		}


		DatalookVO vo = new DatalookVO();
		JSONObject j = new JSONObject();
		j.put("idserial",idSerial);
		j.put("projectCode",DatalookPayParamUtils.projectCode);
		// 缴费单位的值是 元 datalook要求输入的是分，*100
		j.put("loanAmt",loanFen);
		j.put("directional",directional);
		j.put("tpa",tpa);
		// The year field is the current calendar year, not the school year.
		j.put("year", DateUtil.format(new Date(), "yyyy"));
		j.put("semester","1");
		String returnUrl = "";
		// A gateway type other than "1" or "2" adds no gateway field and sends an empty return
		// url.
		if("1".equals(gateWayType)){
			j.put("gateway","PC");
		}else if("2".equals(gateWayType)){
			j.put("gateway","APP");
			returnUrl = SysCache.getParamByKey("DATALOOK_PAY_RETURN_URL");
		}
		j.put("returnUrl",returnUrl);
		if(StrUtil.isNotBlank(openId)){
			j.put("openId",openId);
		}
		// Channel "1" maps to DEFERRED, "2" to LOAN and "5" to FREE, and FREE also sends the
		// reduction items.
		if(Func.isNotEmpty(green) && Func.isNotEmpty(green.getChannelType())){
			if("1".equals(green.getChannelType())){
				j.put("greenType","DEFERRED");
			}else if("2".equals(green.getChannelType())){
				j.put("greenType","LOAN");
			}else  if("5".equals(green.getChannelType())){
				j.put("greenType","FREE");
				// An unknown reduction project throws here, before the try block, so the exception
				// leaves datalook instead of becoming R.fail.
				j.put("freeItem",getFreeItem(green.getReductionProject()));
			}else {
				j.put("greenType","");
			}
		} else {
			j.put("greenType","");
		}
		try {
			// The encrypted text and the signature are both made from the same JSON string, so any
			// change to j must come before this point.
			String bizcontent = DesUtil.encrypt(j.toString(), DatalookPayParamUtils.desKey);
			String sign = RsaUtil.sign(j.toString(),DatalookPayParamUtils.privateKey,"UTF-8");
			vo.setBizcontent(bizcontent);
			vo.setSign(sign);
			vo.setPartnerid(DatalookPayParamUtils.partnerid);
			vo.setUrl(DatalookPayParamUtils.url);
			// The response reports loanAmt in whole yuan, while the request carries loanFen in
			// fen.
			vo.setLoanAmt(loanAmt);
		}catch (Exception e){
			return R.fail("缴费出错，请通知学校！");
		}
		return  R.data(vo);
	}

	/**
	 * 查询freeItem  供datalook使用
	 *
	 * @param project 1 学费+教学实习费  2 学费  3 住宿费  4 学费+住宿费
	 * @return
	 */
	private String getFreeItem(String project) {
		// A blank project gives an empty string. Any code other than 1 to 4 throws
		// IllegalStateException.
		String result = "";
		if (StrUtil.isBlank(project)) {
			return result;
		}
		switch (project) {
			case "1":
				result = "xf,jxfzf";
				break;
			case "2":
				result = "xf";
				break;
			case "3":
				result = "zsf";
				break;
			case "4":
				result = "xf,zsf";
				break;
			default:
				throw new IllegalStateException("Unexpected value: " + project);
		}
		return result;
	}

	/**
	 * Builds a request like datalook, but for the clothing project code, with no green-channel
	 * data and a zero amount. Here openId is always put, even when blank.
	 */
	@Override
	public R datalookClothing(String gateWayType, String openId) {

		String idSerial = queryIdSerial(AuthUtil.getUserId());
		if(StringUtil.isBlank(idSerial)){
			return R.fail("未查到学生缴费标识号");
		}
		BaseCache.getCurrentSchoolYearFromNewStudent();
		Integer loanAmt = 0;
		String directional = "0";
		String tpa = "0";

		DatalookVO vo = new DatalookVO();
		JSONObject j = new JSONObject();
		j.put("idserial",idSerial);
		j.put("projectCode",DatalookPayParamUtils.projectCodeClothing);
		j.put("loanAmt",loanAmt * 100);
		j.put("directional",directional);
		j.put("tpa",tpa);
		j.put("year",DateUtil.format(new Date(), "yyyy"));
		j.put("semester","1");
		String returnUrl = "";
		if("1".equals(gateWayType)){
			j.put("gateway","PC");
		}else if("2".equals(gateWayType)){
			j.put("gateway","APP");
			returnUrl = SysCache.getParamByKey("DATALOOK_PAY_RETURN_URL");
		}
		j.put("returnUrl",returnUrl);

		j.put("openId",openId);

		try {
			String bizcontent = DesUtil.encrypt(j.toString(), DatalookPayParamUtils.desKey);
			String sign = RsaUtil.sign(j.toString(),DatalookPayParamUtils.privateKey,"UTF-8");
			vo.setBizcontent(bizcontent);
			vo.setSign(sign);
			vo.setPartnerid(DatalookPayParamUtils.partnerid);
			vo.setUrl(DatalookPayParamUtils.url);
		}catch (Exception e){
			return R.fail("缴费出错，请通知学校！");
		}
		return  R.data(vo);
	}

	private String queryIdSerial(Long userId){
		String idSerial = "";
		// The payIdentifier parameter chooses the field: "student_no" gives the student number and
		// "id_card" gives the ID card. Any other value, or a failed student lookup, leaves the
		// identifier empty.
		String key = SysCache.getParamByKey("payIdentifier");
		R stuR = iStudentClient.getStudentById(String.valueOf(userId));
		if(stuR.isSuccess()){
			StudentDTO stu = (StudentDTO) stuR.getData();
			if("student_no".equals(key)){
				idSerial = stu.getStudentNo();
			}else if("id_card".equals(key)){
				idSerial = stu.getIdCard();
			}
		}
		return idSerial;
	}
}
