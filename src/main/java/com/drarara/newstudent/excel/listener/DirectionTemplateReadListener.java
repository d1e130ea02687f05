/*
 * Checks rows of a major-direction Excel import and passes the accepted rows to the direction
 * service. The caller's map is used for lookups by "dept_major_direction" name, which gives a
 * direction id. afterInit adds candidate number to info id entries into that same map, so one map
 * answers both kinds of key. verifyHandler checks the required columns, the candidate, the
 * direction name and repeats within the file. For a passing row it writes the student and
 * direction ids.
 */
package com.drarara.newstudent.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.excel.template.DirectionTemplate;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.service.INewstudentDirectionService;
import com.drarara.newstudent.vo.InfoVO;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.secure.BladeUser;

/**
 * 专业方向导入监听器
 */
@Slf4j
public class DirectionTemplateReadListener extends ExcelTemplateReadListenerV1<DirectionTemplate> {
	private IInfoService infoService;
	private INewstudentDirectionService newstudentDirectionService;
	/**
	 * This is the caller's map object. afterInit writes into it, so the added entries are visible
	 * to the caller too.
	 */
	private Map<String, Long> map;
	private Set<String> candidateNoImportSet;
	Map<String, Map<String, String>> mapData;

	public DirectionTemplateReadListener(BladeUser user, IInfoService infoService, INewstudentDirectionService newstudentDirectionService, Map<String, Long> map) {
		super(user);
		this.infoService = infoService;
		this.newstudentDirectionService = newstudentDirectionService;
		this.map = map;
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// Unlike the other listeners, the prefix includes the current user id.
		return "newstudent:direction:"+super.user.getUserId();
	}

	/**
	 * 做一些初始化动作
	 */
	@Override
	public void afterInit() {
		this.candidateNoImportSet = new HashSet<>();
		List<InfoVO> infoList = infoService.getInfoList(new InfoDTO());
		if (infoList != null && infoList.size() > 0) {
			infoList.forEach(info -> {
				if (info != null) {
					// Stores the info record id. verifyHandler later sets it as the row's student
					// id.
					this.map.put(info.getCandidateNo(), info.getId());
				}
			});
			infoList.clear();
		}
	}

	@Override
	public void importEnd() {
	}

	@Override
	public boolean saveDataBase(List<DirectionTemplate> successList, BladeUser user) {
		return this.newstudentDirectionService.importExcel(successList, user);
	}

	@Override
	public boolean verifyHandler(DirectionTemplate entity) {
		boolean isSuccess = true;
		if (StrUtil.isBlank(entity.getCandidateNo())) {
			this.setErrorMessage(entity, "[考生号]不能为空;");
			isSuccess = false;
		} else {
			if (!this.map.containsKey(entity.getCandidateNo())) {
				this.setErrorMessage(entity, "[考生号]:指定学生信息错误;");
				isSuccess = false;
			}
		}
		if (StrUtil.isBlank(entity.getDeptName())) {
			this.setErrorMessage(entity, "[院系]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getMajorName())) {
			this.setErrorMessage(entity, "[专业]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getDirectionName())) {
			this.setErrorMessage(entity, "[专业方向]不能为空;");
			isSuccess = false;
		}
		// Stays 0 when any of the three name columns is blank. It is only written to the row when
		// isSuccess holds, and then none of them is blank.
		Long directionId = 0l;
		if (StrUtil.isNotBlank(entity.getDeptName()) && StrUtil.isNotBlank(entity.getMajorName()) && StrUtil.isNotBlank(entity.getDirectionName())){
			// For example, "Science", "Physics" and "Optics" give "Science_Physics_Optics".
			String name = entity.getDeptName() + "_"+ entity.getMajorName() + "_" + entity.getDirectionName();
			if (!this.map.containsKey(name)) {
				this.setErrorMessage(entity, "[院系专业专业方向]不匹配;");
				isSuccess = false;
			}else {
				directionId = this.map.get(name);
			}
		}
		String candidateNo = entity.getCandidateNo();
		if (StrUtil.isNotBlank(candidateNo)) {
			// The number is recorded even when the row has other errors, so a second row with the
			// same number is always reported.
			if (this.candidateNoImportSet.contains(candidateNo)) {
				this.setErrorMessage(entity, "[考生号]导入数据出现重复;");
				isSuccess = false;
			}
			this.candidateNoImportSet.add(candidateNo);
		}
		if (isSuccess){
			// Uses the candidate entry that afterInit added to the shared map.
			Long studentId = this.map.get(entity.getCandidateNo());
			entity.setStudentId(studentId);
			entity.setDirectionId(directionId);
		}
		return isSuccess;
	}
}
