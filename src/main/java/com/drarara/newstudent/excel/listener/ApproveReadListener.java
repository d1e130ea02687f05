/*
 * Checks rows of an Excel import that record a handling result of one matter for each student,
 * then sends the accepted rows to the handle service together with the matter id. afterInit,
 * called from the constructor, indexes student info twice, by student number and by exam candidate
 * number. It also maps the enabled status labels of the matter to their values. verifyHandler
 * resolves a row's identifier through both indexes, checks the name, rejects a student already
 * accepted in this file, turns the result label into its value, and writes the student id and
 * status into the row.
 */
package com.drarara.newstudent.excel.listener;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.MatterStatus;
import com.drarara.newstudent.excel.template.ApproveTemplate;
import com.drarara.newstudent.service.IHandleService;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.service.IMatterStatusService;
import com.drarara.newstudent.vo.InfoVO;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springblade.core.secure.BladeUser;

public class ApproveReadListener extends ExcelTemplateReadListenerV1<ApproveTemplate> {

	private final Long matterId;
	private final IInfoService infoService;
	private final IMatterStatusService matterStatusService;
	private final IHandleService handleService;

	/**
	 * key: 学号 value: 学生缓存信息
	 */
	private Map<String, StudentCache> studentNCMap;
	/**
	 * key: 高考考生号 value: 学生缓存信息
	 */
	private Map<String, StudentCache> studentCCMap;
	/**
	 * Status label to status value, covering only this matter's statuses whose enable flag is "1".
	 */
	private Map<String, Integer> matterStatusVKMap;
	/**
	 * Ids of students already accepted in this file. An id is added only after its row passes the
	 * name check.
	 */
	private Set<Long> studentIdSet;

	public ApproveReadListener(BladeUser user, Long matterId, IInfoService infoService, IMatterStatusService matterStatusService, IHandleService handleService) {
		super(user);
		this.matterId = matterId;
		this.infoService = infoService;
		this.matterStatusService = matterStatusService;
		this.handleService = handleService;
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		return "import:approve";
	}

	@Override
	public void afterInit() {
		this.studentIdSet = new HashSet<>();
		// 初始化学生信息
		List<InfoVO> infoVOList = this.infoService.getBaseListByCondition(new InfoDTO());
		// Created before the emptiness check, so lookups on an empty result simply return null.
		this.studentNCMap = new HashMap<>(infoVOList.size());
		this.studentCCMap = new HashMap<>(infoVOList.size());
		if (CollUtil.isNotEmpty(infoVOList)) {
			infoVOList.forEach(vo -> {
				StudentCache cache = new StudentCache();
				cache.setId(vo.getStudentId());
				cache.setStudentName(vo.getStudentName());
				cache.setStudentNo(vo.getStudentNo());
				// 学号
				this.studentNCMap.put(vo.getStudentNo(), cache);
				// 高考考生号
				this.studentCCMap.put(vo.getCandidateNo(), cache);
			});
		}
		LambdaQueryWrapper<MatterStatus> queryWrapper = Wrappers.<MatterStatus>lambdaQuery()
			.eq(MatterStatus::getMatterId, this.matterId)
			.eq(MatterStatus::getIsEnable, "1");
		List<MatterStatus> matterStatusList = this.matterStatusService.list(queryWrapper);
		this.matterStatusVKMap = new HashMap<>(matterStatusList.size());
		matterStatusList.forEach(matterStatus -> this.matterStatusVKMap.put(matterStatus.getStatusLabel(), matterStatus.getStatusValue()));
	}

	@Override
	public void importEnd() {
		// ignore
	}

	@Override
	public boolean saveDataBase(List<ApproveTemplate> successList, BladeUser user) {
		// An empty batch counts as saved without calling the service.
		if (CollUtil.isEmpty(successList)) {
			return true;
		}
		return this.handleService.importExcel(successList, user, this.matterId);
	}

	@Override
	@SuppressWarnings("all")
	public boolean verifyHandler(ApproveTemplate entity) {
		boolean isSuccess = true;
		if (StrUtil.isBlank(entity.getIdentifierNo())) {
			isSuccess = false;
			super.setErrorMessage(entity, "[学号/高考考生号] 不能为空;");
		}
		if (StrUtil.isBlank(entity.getStudentName())) {
			isSuccess = false;
			super.setErrorMessage(entity, "[姓名] 不能为空;");
		}
		if (StrUtil.isBlank(entity.getMatterStatusName())) {
			isSuccess = false;
			super.setErrorMessage(entity, "[办理结果] 不能为空;");
		}
		// 学号/高考考生号
		StudentCache studentCache = this.getStudentId(entity.getIdentifierNo());
		if (Objects.isNull(studentCache)) {
			isSuccess = false;
			super.setErrorMessage(entity, "[学号/高考考生号] 填写错误;");
		} else {
			// 姓名
			String studentName = studentCache.getStudentName();
			// The name must match the stored name exactly. Only then is the duplicate check
			// reached.
			if (!Objects.equals(studentName,entity.getStudentName())) {
				isSuccess = false;
				super.setErrorMessage(entity, "[姓名] 与 [学号/高考考生号] 不符;");
			}
			else if (this.studentIdSet.contains(studentCache.getId())) {
				isSuccess = false;
				super.setErrorMessage(entity, "该学生数据已经存在，请检查导入数据;");
			} else {
				entity.setStudentId(studentCache.getId());
				this.studentIdSet.add(studentCache.getId());
			}
		}
		// The label must exactly match an enabled status label.
		Integer matterStatus = this.matterStatusVKMap.get(entity.getMatterStatusName());
		if (Objects.isNull(matterStatus)) {
			isSuccess = false;
			super.setErrorMessage(entity, "[办理结果] 填写错误;");
		} else {
			entity.setMatterStatus(matterStatus);
		}
		return isSuccess;
	}

	/**
	 * Tries the student number first, then the candidate number. If a value is one student's
	 * number and another's candidate number, it resolves to the first student.
	 */
	private StudentCache getStudentId(String identifierNo) {
		StudentCache result = this.studentNCMap.get(identifierNo);
		return Objects.isNull(result) ? this.studentCCMap.get(identifierNo) : result;
	}
}
