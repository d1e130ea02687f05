/*
 * Validates rows of a phone-number pool sheet before import. afterInit runs from the constructor.
 * It loads the school year dictionary, the operator list, and every stored record as id to
 * school-year_phone text. verifyHandler checks each row against those and against rows already
 * read in this sheet, and saveDataBase hands the passing rows to importExcel. existList grows
 * across calls, so one listener must read the whole sheet.
 */
package com.drarara.newstudent.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.newstudent.entity.PhoneSelect;
import com.drarara.newstudent.excel.template.PhoneSelectTemplate;
import com.drarara.newstudent.service.IPhoneSelectService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;

public class PhoneSelectTemplateReadListener extends ExcelTemplateReadListenerV1<PhoneSelectTemplate> {

	private IPhoneSelectService phoneSelectService;
	private Map<String, String> schoolYearMap = new HashMap<>();
	private List<String> operatorList = new ArrayList<>();
	/**
	 * Maps record id to stored school year plus underscore plus phone number. Collectors.toMap
	 * without a merge function throws IllegalStateException if an id repeats.
	 */
	private Map<Long,String> schoolYearAndPhone = new HashMap<>();
	private List<String> existList = new ArrayList<>();
	private Pattern pattern;

	public PhoneSelectTemplateReadListener(IPhoneSelectService phoneSelectService, BladeUser user) {
		super(user);
		this.phoneSelectService = phoneSelectService;
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		return "newstudent:phoneSelect " + user.getUserId();
	}

	@Override
	public void afterInit() {
		schoolYearMap = DictCache.getValueKeyMap("school_year");
		operatorList = DictBizCache.getValueList("network_operators");
		//把存在的选号信息放到集合里 用于验证数据库中是否已有信息
		List<PhoneSelect> list = phoneSelectService.list();
		if (list != null) {
			schoolYearAndPhone = list.stream().collect(Collectors.toMap(BasicEntity::getId, obj -> obj.getSchoolYear() + "_" + obj.getPhoneNum()));
		}
		String regex = "^((13[0-9])|(14[579])|(15([0-3]|[5-9]))|(16[56])|(17[0-8])|(18[0-9])|(19[1589]))\\d{8}$";
		pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<PhoneSelectTemplate> successList, BladeUser user) {
		return phoneSelectService.importExcel(successList, user);
	}

	@Override
	public boolean verifyHandler(PhoneSelectTemplate entity) {
		boolean isSuccess = true;
		if (StrUtil.isBlank(entity.getOperator())) {
			setErrorMessage(entity, "[" + "*运营商" + "]" + "不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getPhoneNum())) {
			setErrorMessage(entity, "[" + "*手机号" + "]" + "不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getSchoolYear())) {
			setErrorMessage(entity, "[" + "*学年" + "]" + "不能为空;");
			isSuccess = false;
		}

		//学年是字典值
		if (!schoolYearMap.containsKey(entity.getSchoolYear())) {
			setErrorMessage(entity, "[" + "学年" + "]"+ entity.getSchoolYear() + "格式错误;");
			isSuccess = false;
		}
		if (!operatorList.contains(entity.getOperator())) {
			setErrorMessage(entity, "[" + "运营商" + "]"+ entity.getOperator() + "格式错误;");
			isSuccess = false;
		}

		//数据重复 不允许一个学年出现两个一样的手机号  这里用excel表格中学年和手机号来做判断
		if (existList.contains(entity.getSchoolYear() + "_" + entity.getPhoneNum())) {
			setErrorMessage(entity, "该记录在Excel表格中已存在;");
			isSuccess = false;
		} else {
			existList.add(entity.getSchoolYear() + "_" + entity.getPhoneNum());
		}
		//用数据库中的的信息和导入的信息做判断
		if (schoolYearAndPhone.containsValue(schoolYearMap.get(entity.getSchoolYear()) + "_" + entity.getPhoneNum())){
			setErrorMessage(entity, "[" + "学年" + "]"+ entity.getSchoolYear() + "已导入[" + "手机号" + "]" + entity.getPhoneNum() + ", 无需重复导入;");
			isSuccess = false;
		}

		// Only length is enforced here: any 11-character value passes, while 10 or 12 characters
		// fail.
		if (StrUtil.isNotBlank(entity.getPhoneNum()) && entity.getPhoneNum().length() != 11) {
			setErrorMessage(entity, "[" + "手机号" + "]"+ entity.getPhoneNum() + "格式错误;");
			isSuccess = false;
		}


		return isSuccess;
	}
}
