/*
 * Validates each row of a green-channel application spreadsheet and hands the rows that pass to
 * the green-channel service for saving. The constructor takes the allowed ID card numbers and
 * school years from the caller's map, then `afterInit` calls `getMapData`, which fills the
 * dictionary lookup fields and builds `mapData`. `verifyHandler` reads those lookup fields for
 * each row, and `saveDataBase` passes the same `mapData` to the service. A set of ID numbers is
 * kept across rows to catch duplicates inside one file, so each instance serves a single import.
 */
package com.drarara.newstudent.excel.listener;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.newstudent.entity.GreenChannel;
import com.drarara.newstudent.excel.template.GreenChannelTemplate;
import com.drarara.newstudent.service.IGreenChannelService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;

public class GreenChannelTemplateReadListener extends ExcelTemplateReadListenerV1<GreenChannelTemplate> {
	private IGreenChannelService greenChannelService;
	private Map<String, String> schoolYearMap;
	private Map<String, String> nodeTypeMap;
	private Map<String, String> familyTypeMap;
	private Map<String, String> channelTypeMap;
	private List<String> idCardList;
	private List<String> schoolYearList;
	/**
	 * Collects every non-blank ID card seen so far in this file, whether or not its row passed the
	 * other checks.
	 */
	private Set<String> idNoSetByExcel = new HashSet<>();
	private Map<String,Object> mapData;


	public GreenChannelTemplateReadListener(BladeUser user,IGreenChannelService greenChannelService,Map<String,Object> map) {
		super(user);
		this.greenChannelService = greenChannelService;
		// Both lists come from the caller's map under these keys; the school-year list is emptied
		// later by `getMapData`.
		this.idCardList=(List)map.get("idCardList");
		this.schoolYearList=(List)map.get("schoolYearList");

		// Must run after `schoolYearList` is assigned, because `getMapData` reads that list to
		// build `schoolYearMap`.
		afterInit();
	}

	// 获取redis存放错误信息的key, 相当于标识;
	public String getRedisKeyPrefix() {
		// Adding the user id gives each user's import its own key for error messages.
		return "import:greenchannel:" + user.getUserId();
	}

	public void afterInit() {
		mapData=getMapData();
	}



	public void importEnd() {
	}

	/**
	 * 导入数据
	 */
	public boolean saveDataBase(List<GreenChannelTemplate> successList, BladeUser user) {
		// Gives the service the same dictionary and school-year maps that validation checked
		// against.
		return greenChannelService.importExcel(successList, user,mapData);
	}

	/**
	 * 验证数据
	 */
	@Override
	public boolean verifyHandler(GreenChannelTemplate entity) {
		// No check returns early, so one row can collect several error messages in a single pass.
		boolean isSuccess = true;
		// 数据校验
		if (StrUtil.isBlank(entity.getSchoolYear())) {
			setErrorMessage(entity,"[学年]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getIdCard())) {
			setErrorMessage(entity,"[身份证号]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getNodeType())) {
			setErrorMessage(entity,"[户口类别]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getFamilyType())) {
			setErrorMessage(entity,"[家庭类别]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getFamilyIncome())) {
			setErrorMessage(entity,"[家庭总收入]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getPreIncome())) {
			setErrorMessage(entity,"[人均月收入]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getChannelType())) {
			setErrorMessage(entity,"[绿色通道类型]不能为空;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getApplyMoney())) {
			setErrorMessage(entity,"[申请金额]不能为空;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getApplyReason())) {
			setErrorMessage(entity,"[申请原因]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getFamilyPeople())) {
			setErrorMessage(entity,"[家庭总人口]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getApplyPhone())) {
			setErrorMessage(entity,"[贷款手机号]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getApplyCode())) {
			setErrorMessage(entity,"[贷款验证码]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getPayableMoney())) {
			setErrorMessage(entity,"[应缴学费]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getPaidMoney())) {
			setErrorMessage(entity,"[可缴学费]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getApplyTuition())) {
			setErrorMessage(entity,"[申请缓缴住宿费金额]不能为空;");
			isSuccess = false;
		}


		// 学年
		if (StrUtil.isNotBlank(entity.getSchoolYear()) && !schoolYearMap.containsKey(entity.getSchoolYear())) {
			setErrorMessage(entity,"[学年]验证不通过;");
			isSuccess = false;
		}
		// 身份证号
		if (StrUtil.isNotBlank(entity.getIdCard()) && !idCardList.contains(entity.getIdCard())) {
			setErrorMessage(entity,"[身份证号]该身份证号在新生中不存在;");
			isSuccess = false;
		}
		// 户口类别
		if (StrUtil.isNotBlank(entity.getNodeType()) && !nodeTypeMap.containsKey(entity.getNodeType())) {
			setErrorMessage(entity,"[户口类别]验证不通过;");
			isSuccess = false;
		}
		// 家庭类别
		if (StrUtil.isNotBlank(entity.getFamilyType()) && !familyTypeMap.containsKey(entity.getFamilyType())) {
			setErrorMessage(entity,"[家庭类别]验证不通过;");
			isSuccess = false;
		}
		// 绿色通道类型
		if (StrUtil.isNotBlank(entity.getChannelType()) && !channelTypeMap.containsKey(entity.getChannelType())) {
			setErrorMessage(entity,"[绿色通道类型]验证不通过;");
			isSuccess = false;
		}

		// 身份证号验证
		if (StrUtil.isNotBlank(entity.getIdCard()) && !IdcardUtil.isValidCard(entity.getIdCard())) {
			setErrorMessage(entity,"[身份证号]验证不通过;");
			isSuccess = false;
		}
		// 家庭总收入
		if (StrUtil.isNotBlank(entity.getFamilyIncome()) && !Validator.isMoney(entity.getFamilyIncome())) {
			setErrorMessage(entity,"[家庭总收入]金额格式不通过;");
			isSuccess = false;
		}
		// 人均月收入
		if (StrUtil.isNotBlank(entity.getPreIncome()) && !Validator.isMoney(entity.getPreIncome())) {
			setErrorMessage(entity,"[人均月收入]金额格式不通过;");
			isSuccess = false;
		}
		// 申请金额
		if (StrUtil.isNotBlank(entity.getApplyMoney()) && !Validator.isMoney(entity.getApplyMoney())) {
			setErrorMessage(entity,"[申请金额]金额格式不通过;");
			isSuccess = false;
		}
		// 贷款手机号
		if (StrUtil.isNotBlank(entity.getApplyPhone()) && !Validator.isMobile(entity.getApplyPhone())) {
			setErrorMessage(entity,"[贷款手机号]手机号格式不通过;");
			isSuccess = false;
		}
		// 家庭总人口
		if (StrUtil.isNotBlank(entity.getFamilyPeople()) && !Validator.isNumber(entity.getFamilyPeople())) {
			setErrorMessage(entity,"[家庭总人口]人口数格式不通过;");
			isSuccess = false;
		}
		// 应缴学费
		if (StrUtil.isNotBlank(entity.getPayableMoney()) && !Validator.isMoney(entity.getPayableMoney())) {
			setErrorMessage(entity,"[应缴学费]金额格式不通过;");
			isSuccess = false;
		}
		// 可缴学费
		if (StrUtil.isNotBlank(entity.getPaidMoney()) && !Validator.isMoney(entity.getPaidMoney())) {
			setErrorMessage(entity,"[可缴学费]金额格式不通过;");
			isSuccess = false;
		}
		// 申请缓缴住宿费金额
		if (StrUtil.isNotBlank(entity.getApplyTuition()) && !Validator.isMoney(entity.getApplyTuition())) {
			setErrorMessage(entity,"[申请缓交住宿费金额]金额格式不通过;");
			isSuccess = false;
		}

		// Runs for every row, even one that already failed; any record already stored for this ID
		// card rejects the row.
		List<GreenChannel> list =greenChannelService.checkGreenChannelByIdCard(entity.getIdCard());

		if(!list.isEmpty()){
			setErrorMessage(entity, "该生已申请绿色通道，不能重复导入;");
			isSuccess=false;
		}

		String idNo = (entity).getIdCard();
		if (StrUtil.isNotBlank(idNo)) {
			// The ID is checked before it is added, so the first row with an ID passes this check.
			// For example, if rows 3 and 7 share an ID, only row 7 is flagged.
			if (idNoSetByExcel.contains(idNo)) {
				setErrorMessage(entity,"[身份证号]在表格中已存在;");
				isSuccess = false;
			}
			// The ID is added even when the row failed other checks, so a later duplicate of a bad
			// row is still rejected.
			idNoSetByExcel.add(idNo);
		}


		return isSuccess;
	}


	/**
	 * Fills the lookup fields that `verifyHandler` reads, and also returns them in one map for the
	 * service.
	 */
	public Map<String,Object> getMapData() {
		Map<String,Object> map=new HashMap<>();
		// 户口类别
		nodeTypeMap = DictCache.getValueKeyMap("household_type");
		map.put("nodeTypeMap",nodeTypeMap);
		// 家庭类别
		familyTypeMap = DictCache.getValueKeyMap("family_type");
		map.put("familyTypeMap",familyTypeMap);
		// 绿色通道类型
		channelTypeMap = DictBizCache.getValueKeyMap("green_channel_type");
		map.put("channelTypeMap",channelTypeMap);
		// 学年
		schoolYearMap = new HashMap<>();
		if (schoolYearList != null && schoolYearList.size() > 0) {
			// Maps each school year to its first four characters, e.g. "2023-2024" becomes "2023".
			schoolYearList.forEach(schoolYear -> schoolYearMap.put(schoolYear, schoolYear.substring(0, 4)));
			// This clears the list object that came from the caller's map, so the caller sees it
			// empty afterwards.
			schoolYearList.clear();
		}
		map.put("schoolYearMap",schoolYearMap);
		return map;
	}
}
