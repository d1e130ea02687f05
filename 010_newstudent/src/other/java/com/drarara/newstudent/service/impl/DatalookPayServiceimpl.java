/*
 * Builds payment gateway parameters for the logged-in student. It resolves a payment id serial
 * from the student record and reads the current school year from the calendar client. It then
 * looks up the green channel application for that year and puts the amounts and flags into a JSON
 * payload. The payload is DES-encrypted and RSA-signed with keys from DatalookPayParamUtils, and
 * any failure comes back as an R.fail message.
 */
package com.drarara.newstudent.service.impl;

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
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 缴费参数 服务实现类
 *
 */
@Service
public class DatalookPayServiceimpl implements IDatalookPayService {

	@Autowired
	private IStudentClient iStudentClient;
	@Autowired
	private IGreenChannelService greenChannelService;

	@Autowired
	private ISchoolCalendarClient schoolCalendarClient;

	/***
	 * pc,手机 获取缴费参数
	 * 1：pc
	 * 2:手机
	 * @return
	 */
	@Override
	public R<DatalookVO> datalook(String gateWayType) {

		// 1.查询学生缴费标识号
		String idSerial = queryIdSerial(SecureUtil.getUserId());
		// The id serial is blank when the student call fails or when the configured id serial type
		// is neither "student_no" nor "id_card".
		if (StringUtil.isBlank(idSerial)){
			return R.fail("未查到学生缴费标识号");
		}
		// 2.查询学生入学的学年
		R<SchoolCalendar> r = schoolCalendarClient.getNowSchoolTerm();
		// Only code 200 counts as having a current school term.
		if(r.getCode()!=200){
			return R.fail("未设置当前学年");
		}
		SchoolCalendar sc  = r.getData();
		String schoolYear = sc.getSchoolYear();
		GreenChannelVO green = greenChannelService.queryByStudentId(SecureUtil.getUserId(),schoolYear);
		// 3.根据绿色通道判断缴费参数
		Integer loanAmt = 0;//根据绿通类型和申请金额
		String directional="0";//1：定向  0：非定向
		String tpa = "0";//1：国集  0：非国集(医疗补助为国集)
		if(green!=null){
			loanAmt = new Double(green.getApplyMoney()).intValue();
			String type = green.getChannelType();
			if("2".equals(type)){// 医疗
				loanAmt = 0 ;
				tpa="1";
			}
		}
		DatalookVO vo = new DatalookVO();
		JSONObject j = new  JSONObject();
		j.put("idserial",idSerial);
		j.put("projectCode", SysCache.getParamByKey("DATALOOK_PAY_PROJECTCODE"));
		j.put("loanAmt",loanAmt*100);
		j.put("directional",directional);
		j.put("tpa",tpa);
		// The year comes from today's date, not from the school year read above, and the semester
		// is always "1".
		j.put("year", DateUtil.format(new Date(),"yyyy"));
		j.put("semester","1");
		// Any gateway type other than "1" or "2" leaves the gateway key out of the payload.
		if("1".equals(gateWayType)){
			j.put("gateway","PC");
		}else if("2".equals(gateWayType)){
			j.put("gateway","APP");
		}
		j.put("returnUrl","");
		try {
			// The same plaintext JSON is both encrypted and signed. Any exception drops the
			// half-filled vo and returns one generic failure.
			String bizcontent = DesUtil.encrypt(j.toString(),"0",DatalookPayParamUtils.desKey);
			String sign =RsaUtil.sign(j.toString(), DatalookPayParamUtils.privateKey, "UTF-8");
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
	 * 根据配置查询学生缴费标识号
	 * @param userId
	 * @return
	 */
	private String queryIdSerial(Long userId){
		String idSerial ="";
		R stuR = iStudentClient.getStudentById(String.valueOf(userId));
		if(stuR.isSuccess()){
			// The cast assumes the student client returns a StudentDTO.
			StudentDTO stu = (StudentDTO) stuR.getData();
			if("student_no".equals(DatalookPayParamUtils.idSerialType)){
				idSerial = stu.getStudentNo();
			}else if("id_card".equals(DatalookPayParamUtils.idSerialType)){
				idSerial = stu.getIdCard();
			}
		}
		return idSerial;
	}
}
