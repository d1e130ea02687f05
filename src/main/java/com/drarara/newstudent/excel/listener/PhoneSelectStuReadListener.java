/*
 * Matches rows of a student sheet to existing phone-number selection records by ID card, so the
 * service can update their status. afterInit runs from the constructor and maps the ID card of
 * each record with select status 4 to that record's id. verifyHandler copies the matching id onto
 * the row, and saveDataBase sends the passing rows to updateSelectStatus.
 */
package com.drarara.newstudent.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.newstudent.excel.template.PhoneSelectStudentTemplate;
import com.drarara.newstudent.service.IPhoneSelectService;
import com.drarara.newstudent.vo.PhoneSelectVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.secure.BladeUser;

public class PhoneSelectStuReadListener extends ExcelTemplateReadListenerV1<PhoneSelectStudentTemplate> {

	private IPhoneSelectService phoneSelectService;
	Map<String, Long> idCardAndIdMap = new HashMap<>();

	public PhoneSelectStuReadListener(IPhoneSelectService phoneSelectService, BladeUser user) {
		super(user);
		this.phoneSelectService = phoneSelectService;
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		return "newstudent:phoneSelectStu " + user.getUserId();
	}

	@Override
	public void afterInit() {
		PhoneSelectVO phoneSelectVO = new PhoneSelectVO();
		phoneSelectVO.setSelectStatus("4");
		//把选号信息查询出来
		List<PhoneSelectVO> list = phoneSelectService.getPhoneSelectList(phoneSelectVO);
		if (list.size() > 0) {
			// When ID cards repeat, the first record's id is kept. An empty result leaves the map
			// empty, so every row fails the lookup.
			idCardAndIdMap = list.stream().collect(Collectors.toMap(PhoneSelectVO::getIdCard, BasicEntity::getId, (v1, v2) -> v1));
		}
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<PhoneSelectStudentTemplate> successList, BladeUser user) {
		return phoneSelectService.updateSelectStatus(successList, user);
	}

	@Override
	public boolean verifyHandler(PhoneSelectStudentTemplate entity) {
		boolean isSuccess = true;
		if (StrUtil.isBlank(entity.getIdCard())) {
			setErrorMessage(entity, "[*" + "身份证号" + "]" + "不能为空");
			isSuccess = false;
		}
		// This lookup also runs for a blank ID, so such a row gets the not-found message too
		// unless the map holds that key.
		if (idCardAndIdMap.containsKey(entity.getIdCard())) {
			entity.setId(idCardAndIdMap.get(entity.getIdCard()));
		}else {
			setErrorMessage(entity, "[" + "身份证号" + "]"+ entity.getIdCard() + "不存在,请检查;");
			isSuccess = false;
		}

		return isSuccess;
	}
}
