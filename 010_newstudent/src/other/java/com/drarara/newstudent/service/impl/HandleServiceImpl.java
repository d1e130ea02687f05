/*
 * Serves the new-student matter workflow: it reads a student's matters and progress, handles one
 * matter after a chain of checks, runs batch, automatic and face-recognition handling, revokes
 * handling, and builds report and export tables. Manual paths go through handleMatter, which
 * rejects on the first failed check and then calls handleStudentMatter to write a Handle row and a
 * HandleHistory row in one transaction. autoHandle skips the checks and calls handleStudentMatter
 * directly, while revocation writes a history row and then deletes the Handle rows. For reports,
 * private grouping helpers turn mapper rows into nested maps keyed by college or college and
 * major, then by matter id, and the row builders flatten them, inserting a subtotal row whenever
 * the college changes. Header builders and table-data builders share the column keys Y_, N_ and
 * RATE_ followed by the matter id, so the two must stay in step.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ICommonModelClient;
import com.drarara.dormStay.feign.IStudentbedClient;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.Batch;
import com.drarara.newstudent.entity.Handle;
import com.drarara.newstudent.entity.HandleHistory;
import com.drarara.newstudent.entity.MatterStatus;
import com.drarara.newstudent.mapper.HandleMapper;
import com.drarara.newstudent.service.IBatchService;
import com.drarara.newstudent.service.IHandleHistoryService;
import com.drarara.newstudent.service.IHandleService;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.service.IMatterService;
import com.drarara.newstudent.service.IMatterStatusService;
import com.drarara.newstudent.service.IPayService;
import com.drarara.newstudent.vo.HandleCountMattersVO;
import com.drarara.newstudent.vo.HandleMattersReportVO;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.MatterVO;
import com.drarara.newstudent.vo.StudentMatterInfoVO;
import com.drarara.newstudent.vo.StudentMatterVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * 事项办理 服务实现类
 */
@Slf4j
@Service
@AllArgsConstructor
public class HandleServiceImpl extends BasicServiceImpl<HandleMapper, Handle> implements IHandleService {

	private IBatchService batchService;
	private IMatterStatusService matterStatusService;
	private IHandleHistoryService handleHistoryService;
	private IInfoService infoService;
	private IPayService iPayService;
	private IStudentbedClient studentbedClient;
	private ICommonModelClient commonModelClient;
	private IMatterService matterService;

	/**
	 * 获取办理进度信息
	 *
	 * @param studentId 学生主键
	 * @return
	 */
	@Override
	public R getRegistrationProgress(Long studentId) {
		// One row per matter in the student's batch, with the student's current status; an empty
		// result gives an empty data list.
		List<StudentMatterVO> matterList = baseMapper.getMatterListByStudentId(studentId);
		List<Map> resList = new ArrayList<>();
		// Builds one plain map per matter in the order the mapper returns them, exposing both the
		// raw status and its label.
		matterList.forEach(vo -> {
			Map map = new HashMap();
			map.put("matterName", vo.getMatterName());
			// 0 为未办理。1 为已办理，包括失败和成功
			map.put("isHandled", vo.getMatterStatus() == 0 ? "0" : "1");
			map.put("matterExplain", vo.getMatterExplain());
			map.put("statusName", vo.getStatusLabel());
			map.put("matterStatus", vo.getMatterStatus());
			map.put("appIcon", vo.getAppIcon());
			map.put("webIcon", vo.getWebIcon());
			resList.add(map);
		});
		return R.data(resList);
	}

	/**
	 * 获取学生事项列表
	 *
	 * @param studentId 学生主键
	 * @return
	 */
	@Override
	public R getMatterListByStudentId(Long studentId) {
		Map resMap = new HashMap<>();
		// 1.获取学生批次相关事项
		List<StudentMatterVO> resList = baseMapper.getMatterListByStudentId(studentId);
		// A student whose batch has no matters gets null data instead of an empty map.
		if (CollUtil.isEmpty(resList)) return R.data(null);
		// 2.判断当前日期是否在学生批次时间内
		Long batchId = resList.get(0).getBatchId();
		// The batch id comes from the first row only; a missing batch also yields null data.
		Batch batch = batchService.getById(batchId);
		if (batch == null) return R.data(null);
		// 2.1 返回信息中添加当前日期是否在办理开始到结束的时间区间内
		boolean isInTimeRange = DateUtil.isIn(new Date(), batch.getStartDate(), batch.getEndDate());
		resMap.put("isInTimeRange", isInTimeRange);
		// 3.判断当前用户的角色
		BladeUser user = SecureUtil.getUser();
		String userRoles = user.getRoleId();
		// With no roles the response holds only isInTimeRange and has no matterList key at all.
		if (StrUtil.isBlank(userRoles)) return R.data(resMap);
		log.info("当前用户角色：{}", userRoles);
		// Splits the user's role ids on commas and trims each, so "1, 2" becomes ["1","2"].
		List<String> userRoleList = StrUtil.splitTrim(userRoles, ',');
		// 3.1 只返回当前用户有权限的事项信息
		List<StudentMatterVO> matterList = new ArrayList<>();
		// A matter is kept if any comma-separated, trimmed entry of its handleRole equals one of
		// the user's roles; the return leaves the lambda for this matter only, so each matter is
		// added at most once. Example: handleRole "3, 7" with user roles "7,9" keeps the matter. A
		// blank handleRole drops it.
		resList.forEach(vo -> {
			if (StrUtil.isNotBlank(vo.getHandleRole())) {
				String[] roleList = vo.getHandleRole().split(",");
				for (String role : roleList) {
					if (userRoleList.contains(role.trim())) {
						matterList.add(vo);
						return;
					}
				}
			}
		});

		// 4.获取学生办理列表
		matterList.forEach(vo -> {
			// One status query per kept matter, giving the client the selectable status values for
			// that matter.
			List<MatterStatus> statusList = matterStatusService.list(Wrappers.<MatterStatus>lambdaQuery()
				.eq(MatterStatus::getMatterId, vo.getMatterId()));
			vo.setStatusList(statusList);
			// 5.判断设置的前置事项是否被办理
			List lstBeforeMatter = getNotHandledBeforeMatters(studentId, vo.getBeforeMatter());
			vo.setNotHandledBeforeMatterList(lstBeforeMatter);
		});

		resMap.put("matterList", matterList);
		return R.data(resMap);
	}

	/**
	 * 事项办理
	 *
	 * @param handle 事项办理DTO
	 * @return
	 */
	@Override
	public R handleMatter(Handle handle, boolean checkRole) {
		// When checkRole is false the user is never read, userRoles stays empty, and the role
		// check in step 5 is skipped.
		String userRoles = "";
		if (checkRole) {
			BladeUser user = SecureUtil.getUser();
			if (user != null) userRoles = user.getRoleId();
			if (StrUtil.isBlank(userRoles)) {
				log.warn("用户角色未分配，不可办理！");
				return R.fail("用户角色未分配，不可办理！");
			}
		}
		log.info("当前用户角色：{}", userRoles);

		// 1.获取学生批次事项信息
		StudentMatterVO studentMatter = baseMapper.getStudentMatterDetail(handle.getStudentId(), handle.getMatterId());
		// The mapper returns null when the matter is not part of the student's batch, so this also
		// covers unknown matter ids.
		if (studentMatter == null) {
			log.warn("学生批次不包含指定事项，不可办理！");
			return R.fail("学生批次不包含指定事项，不可办理！");
		}
		// 2.判断当前时间是否在该学生批次设定的时间内
		boolean isInTimeRange = DateUtil.isIn(new Date(), studentMatter.getStartDate(), studentMatter.getEndDate());
		if (!isInTimeRange) {
			log.warn("当前时间不在该学生批次时间内，不可办理!");
			return R.fail("当前时间不在该学生批次时间内，不可办理!");
		}
		// 3.判断当前事项是否已办理
		if (studentMatter.getMatterStatus() != 0) {
			log.warn("指定事项已办理，不可重复办理！");
			return R.fail("指定事项已办理，不可重复办理！");
		}
		// 4.判断事项状态是否存在
		int resCnt = matterStatusService.count(Wrappers.<MatterStatus>lambdaQuery()
			.eq(MatterStatus::getMatterId, handle.getMatterId())
			.eq(MatterStatus::getStatusValue, handle.getMatterStatus()));
		if (resCnt < 1) {
			log.warn("指定事项状态不存在，不可办理！");
			return R.fail("指定事项状态不存在，不可办理！");
		}
		// 5.判断当前用户角色权限是否满足事项办理权限
		if (checkRole) {
			boolean isCanHandle = false;
			// Same matching rule as getMatterListByStudentId: any trimmed entry of handleRole that
			// matches a user role grants permission, and a blank handleRole denies everyone.
			List<String> userRoleList = StrUtil.splitTrim(userRoles, ',');
			if (StrUtil.isNotBlank(studentMatter.getHandleRole())) {
				String[] roleList = studentMatter.getHandleRole().split(",");
				for (String role : roleList) {
					if (userRoleList.contains(role.trim())) {
						isCanHandle = true;
						break;
					}
				}
			}
			if (!isCanHandle) {
				log.warn("当前用户无权限，不可办理！");
				return R.fail("当前用户无权限，不可办理！");
			}
		}
		// 6.判断存在的未办理的前置事项
		List lstBeforeMatter = getNotHandledBeforeMatters(handle.getStudentId(), studentMatter.getBeforeMatter());
		if (lstBeforeMatter.size() > 0) {
			log.warn("存在未办理的前置事项，不可办理！");
			return R.fail("存在未办理的前置事项，不可办理！");
		}
		// 7.根据事项配置进行相应的操作
		// 7.1 缴费判断
		if ("1".equals(studentMatter.getIsCheckPay())) {
			R resPay = iPayService.checkPay(handle.getStudentId());
			if (!resPay.isSuccess()) {
				log.warn("缴费判断失败");
				return R.fail(StrUtil.format("缴费判断失败：{}", resPay.getMsg()));
			}
		}
		// 7.2宿舍预占
		if ("2".equals(studentMatter.getDormAssignType()))
			studentbedClient.checkInPresort(handle.getStudentId());
		// 7.3报到处理
		if ("1".equals(studentMatter.getIsRegisterMatter())) {
			// Registration runs here, before handleStudentMatter writes the Handle row; that later
			// call can still return false if a row for this student and matter already exists.
			boolean res = infoService.register(handle.getStudentId(), true);
			if (!res) {
				log.warn("报到失败！");
				return R.fail("报到失败！");
			}
		}

		// 99.通过所有判断后处理事项
		return R.status(handleStudentMatter(handle, SecureUtil.getUserId()));
	}

	/**
	 * 指定学生批量办理
	 *
	 * @param studentIds     学生集合
	 * @param matterId       事项id
	 * @param matterStatus   事项状态值
	 * @param operationRemark 操作备注
	 * @return
	 */
	@Override
	public R batchHandleMatter(String studentIds, Long matterId, int matterStatus, String operationRemark) {
		log.info("指定学生批量办理 - start - {}", DateUtil.now());
		// Parses the comma-separated id string into longs.
		List<Long> ids = Func.toLongList(studentIds);
		log.info("指定学生批量办理 - 待办理个数：{}", ids.size());
		int cntSuccess = 0;
		int cntFail = 0;
		// Each student goes through the full handleMatter checks with role checking on; a failed
		// check is counted rather than thrown, and there is no transaction spanning the whole
		// batch.
		for (Long id : ids) {
			Handle handle = new Handle();
			handle.setStudentId(id);
			handle.setMatterId(matterId);
			handle.setMatterStatus(matterStatus);
			handle.setOperationRemark(operationRemark);
			// The batch paths set operation mode "1"; autoHandle uses "2", faceRegister "3" and
			// revocation "9".
			handle.setOperationMode("1");
			R resHandle = this.handleMatter(handle, true);
			log.info("指定学生办理 - studentId: {}, matterId: {}, matterStatus: {}, res: {}", id, matterId, matterStatus, resHandle.isSuccess());
			if (resHandle.isSuccess()) cntSuccess++;
			else cntFail++;
		}
		log.info("指定学生批量办理 - end - {}", DateUtil.now());
		// Reports success even when every student failed. Example: 10 ids with 7 passing gives
		// "办理7条，未办理3条".
		return R.success(StrUtil.format("操作成功，办理{}条，未办理{}条（不符合办理条件）！", cntSuccess, cntFail));
	}

	/**
	 * 指定批次或班级批量办理
	 *
	 * @param info            查询条件
	 * @param matterId        事项ID
	 * @param matterStatus    事项状态值
	 * @param operationRemark 操作备注
	 * @return
	 */
	@Override
	public R batchConditionHandle(InfoDTO info, Long matterId, int matterStatus, String operationRemark) {
		log.info("指定条件批量办理 - start - {}", DateUtil.now());
		// Targets come from the same InfoDTO filter used for the student list, so the batch covers
		// whatever that query returns.
		List<InfoVO> infoList = infoService.getInfoList(info);
		log.info("指定条件办理 - 待办理个数： {}", infoList.size());
		int cntSuccess = 0;
		int cntFail = 0;
		for (InfoVO vo : infoList) {
			Handle handle = new Handle();
			handle.setStudentId(vo.getStudentId());
			handle.setMatterId(matterId);
			handle.setMatterStatus(matterStatus);
			handle.setOperationRemark(operationRemark);
			handle.setOperationMode("1");
			R resHandle = this.handleMatter(handle, true);
			log.info("指定条件办理 - studentId: {}, matterId: {}, matterStatus: {}, res: {}", vo.getStudentId(), matterId, matterStatus, resHandle.isSuccess());
			if (resHandle.isSuccess()) cntSuccess++;
			else cntFail++;
		}
		log.info("指定条件批量办理 - end - {}", DateUtil.now());
		return R.success(StrUtil.format("操作成功，办理{}条，未办理{}条（不符合办理条件）！", cntSuccess, cntFail));
	}

	/**
	 * 事项办理处理过程
	 *
	 * @param handle 事项办理DTO
	 */
	@Transactional
	boolean handleStudentMatter(Handle handle, Long userId) {
		// Operator and time are written onto the caller's Handle object before the duplicate
		// check.
		handle.setOperatorId(userId);
		handle.setOperationTime(DateUtil.date());
		// Guards against a second record: if any Handle row already exists for this student and
		// matter, nothing is written and false is returned.
		int cnt = this.count(Wrappers.<Handle>lambdaQuery()
			.eq(Handle::getStudentId, handle.getStudentId())
			.eq(Handle::getMatterId, handle.getMatterId()));
		if (cnt > 0) return false;
		// A TransactionTemplate built from the context's transaction manager wraps the two saves
		// so they commit or roll back together; Boolean.TRUE.equals turns a null result into
		// false.
		return Boolean.TRUE.equals(new TransactionTemplate(SpringUtil.getBean(PlatformTransactionManager.class)).execute(status -> {
			boolean res = this.save(handle);
			if (res) {
				// The history row is copied from the handle after its save, so it carries the
				// operator, time, status, remark and mode set above.
				HandleHistory history = BeanUtil.copyProperties(handle, HandleHistory.class);
				handleHistoryService.save(history);
			}
			return res;
		}));
	}

	/**
	 * 事项撤销
	 *
	 * @param studentIds     学生IDS
	 * @param matterIds      事项IDS
	 * @param operationRemark 操作备注
	 * @return
	 */
	@Override
	@Transactional
	public R batchRevokeHandle(String studentIds, String matterIds, String operationRemark) {
		List<Long> lstStudent = Func.toLongList(studentIds);
		List<Long> lstMatter = Func.toLongList(matterIds);
		// The operator id is read once and reused for every pair.
		Long userId = SecureUtil.getUserId();
		// Revokes every student × matter pair, so 2 students and 3 matters make 6 calls; per-pair
		// results are ignored and the response is success regardless.
		for (Long studentId : lstStudent) {
			for (Long matterId : lstMatter) {
				this.revokeHandleStudentMatter(studentId, matterId, operationRemark, userId);
			}
		}
		return R.success("操作成功！");
	}

	/**
	 * 获取导出数据
	 *
	 * @param infoDTO
	 * @return List<List>
	 */
	@Override
	public List<List<Object>> getExportListData(InfoDTO infoDTO) {
		List<List<Object>> dataList = new ArrayList<>();
		// Rows of student, matter and status label for the batch, used to fill the matter columns.
		List<StudentMatterInfoVO> studentMatters = baseMapper.getMatterListByBatchId(infoDTO.getBatchId());
		// Index studentId → (matterId → status label), so each cell lookup below is a map read
		// rather than a scan.
		Map<Long, Map<Long, String>> studentMatterMap = new HashMap<>();
		if (studentMatters != null && !studentMatters.isEmpty()) {
			studentMatters.forEach(studentMatterInfoVO -> {
				Long studentId = studentMatterInfoVO.getStudentId();
				if (studentMatterMap.containsKey(studentId)) {
					Map<Long, String> map = studentMatterMap.get(studentId);
					map.put(studentMatterInfoVO.getMatterId(), studentMatterInfoVO.getStatusLabel());
				} else {
					Map<Long, String> map = new HashMap<>();
					map.put(studentMatterInfoVO.getMatterId(), studentMatterInfoVO.getStatusLabel());
					studentMatterMap.put(studentId, map);
				}
			});
		}
		List<Long> matterIds = new ArrayList<>();
		// Matter columns follow getMatterByBatch order, the same source getExportListHeader uses,
		// so data cells line up with header columns.
		List<MatterVO> matterByBatch = batchService.getMatterByBatch(infoDTO.getBatchId());
		if (matterByBatch != null && !matterByBatch.isEmpty()) {
			matterByBatch.forEach(matterVO -> {
				matterIds.add(matterVO.getId());
			});
		}
		List<InfoVO> listByCondition = infoService.getBaseListByCondition(infoDTO);
		if (listByCondition != null && !listByCondition.isEmpty()) {
			listByCondition.forEach(infoVO -> {
				List<Object> list = new ArrayList<>();
				// Six fixed cells that match the six fixed headers in getExportListHeader.
				list.add(infoVO.getCandidateNo());
				list.add(infoVO.getStudentNo());
				list.add(infoVO.getStudentName());
				list.add(infoVO.getBatchName());
				list.add(infoVO.getDeptName());
				list.add(infoVO.getMajorName());
				Long studentId = infoVO.getStudentId();
				if (!matterIds.isEmpty()) {
					Map<Long, String> map = studentMatterMap.get(studentId);
					// One cell per batch matter; a student with no rows, or a matter with a blank
					// or missing label, gets "未办理". Example: matters [10, 11] and map {10: "通过"}
					// give "通过", "未办理".
					matterIds.forEach(matterId -> {
						if (map == null || map.isEmpty()) {
							list.add("未办理");
						} else {
							String s = map.get(matterId);
							if (StrUtil.isBlank(s)) {
								list.add("未办理");
							} else {
								list.add(s);
							}
						}

					});
				}
				dataList.add(list);
			});
		}
		return dataList;
	}

	/**
	 * 导出Excel数据头
	 *
	 * @param infoDTO
	 * @return List<String>
	 */
	@Override
	public List<List<String>> getExportListHeader(InfoDTO infoDTO) {
		List<List<String>> headerList = new ArrayList<>();
		// Each header is its own single-element list, so every column has one header level.
		String[] str = {"考生号", "学号", "姓名", "所属批次", "学院", "专业"};
		for (String s : str) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		List<MatterVO> matterByBatch = batchService.getMatterByBatch(infoDTO.getBatchId());
		if (matterByBatch != null && !matterByBatch.isEmpty()) {
			matterByBatch.forEach(matterVO -> {
				List<String> s = new ArrayList<>();
				s.add(matterVO.getMatterName());
				headerList.add(s);
			});
		}
		return headerList;
	}

	/**
	 * 批次项下的事项办理数据统计
	 *
	 * @param batchId 批次id
	 * @return
	 */
	@Override
	public List<HandleCountMattersVO> getHandleMatterCountByBatchId(Long batchId) {
		List<HandleCountMattersVO> resultList = new ArrayList<>();
		// 获取批次下的学生总数
		int total = infoService.getCountByBatchId(batchId);
		// 获取批次下的事项
		BladeUser user = SecureUtil.getUser();
		String roleIds = user.getRoleId();
		// Only matters matching the batch and the user's role id string are counted.
		List<MatterVO> matterList = matterService.getMatterListByBatchIdAndRole(batchId, roleIds);
		if (matterList != null && matterList.size() > 0) {
			List<Long> matterIdList = new ArrayList<>();
			for (MatterVO matterVO : matterList) {
				HandleCountMattersVO handleCountMattersVO = new HandleCountMattersVO();
				handleCountMattersVO.setMatterId(matterVO.getId());
				handleCountMattersVO.setMatterName(matterVO.getMatterName());
				handleCountMattersVO.setTotalNum(total);
				resultList.add(handleCountMattersVO);
				matterIdList.add(matterVO.getId());
			}
			// 从办理表中获取事项办理通过个数
			List<HandleCountMattersVO> handleMatterPassCount = baseMapper.getHandleMatterPassCount(matterIdList);
			if (handleMatterPassCount != null && handleMatterPassCount.size() > 0) {
				Map<Long, Integer> passIdCountMap = new HashMap<>();
				handleMatterPassCount.forEach(p -> {
					passIdCountMap.put(p.getMatterId(), p.getPassNum());
				});
				// Matters absent from the count query get 0; if the query returns no rows at all,
				// passNum is left as constructed.
				resultList.forEach(result -> {
					result.setPassNum(passIdCountMap.get(result.getMatterId()) != null ?
						passIdCountMap.get(result.getMatterId()) : 0);
				});
			}
		}
		return resultList;
	}

	/**
	 * 事项撤销
	 *
	 * @param studentId      学生ID
	 * @param matterId       事项ID
	 * @param operationRemark 操作备注
	 * @param userId         操作人
	 * @return
	 */
	@Transactional
	boolean revokeHandleStudentMatter(Long studentId, Long matterId, String operationRemark, Long userId) {
		// 1.判断事项状态是否允许撤销
		StudentMatterVO studentMatter = this.baseMapper.getStudentMatterDetail(studentId, matterId);
		// Nothing to revoke counts as success and writes no history.
		if (studentMatter == null) return true;
		if (studentMatter.getMatterStatus() == 0) return true;
		// 2.处理事项撤销后相应的处理
		if ("1".equals(studentMatter.getIsRegisterMatter())) {
			// Undoes registration when the matter is a registration matter; the result of that
			// call is not checked.
			infoService.register(studentId, false);
		}

		// 3.记录日志并删除该操作
		Handle handle = new Handle();
		handle.setStudentId(studentId);
		handle.setMatterId(matterId);
		handle.setOperatorId(userId);
		handle.setOperationTime(DateUtil.date());
		HandleHistory history = BeanUtil.copyProperties(handle, HandleHistory.class);
		// Clearing the id makes the save insert a new history row.
		history.setId(null);
		history.setOperationRemark(operationRemark);
		history.setOperationMode("9");
		boolean res = handleHistoryService.save(history);
		// The Handle rows are removed only after the history row was saved, so a failed history
		// save leaves the matter handled.
		if (res) {
			this.remove(Wrappers.<Handle>lambdaQuery()
				.eq(Handle::getStudentId, studentId)
				.eq(Handle::getMatterId, matterId));
		}
		return res;
	}

	/**
	 * 自动办理
	 *
	 * @return
	 */
	@Override
	public boolean autoHandle() {
		log.info("自动办理 - start - {}", DateUtil.now());
		// Pending rows for matters that are handled automatically; an empty list ends the run at
		// once.
		List<StudentMatterVO> studentMatter = baseMapper.getNotHandledAutoMatterList();
		if (studentMatter.size() < 1) return true;
		// Falls back to the current calendar year as a string and switches to the cached school
		// term's year when one exists.
		String nowSchoolYear = String.valueOf(DateUtil.thisYear());
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		if (nowSchoolTerm != null) nowSchoolYear = nowSchoolTerm.getSchoolYear();
		// Effectively final copy so the lambda below can capture it.
		String schoolYear = nowSchoolYear;
		studentMatter.stream().forEach(vo -> {
			Map param = new HashMap();
			param.put("schoolYear", schoolYear);
			param.put("candidateNo", vo.getCandidateNo());
			param.put("studentNo", vo.getStudentNo());
			log.info("自动办理 - 获取第三方数据 - start - {}", DateUtil.now());
			// Asks the common-model service, selected by the matter's autoModelCode, for this
			// student's data using school year, candidate number and student number.
			R res = commonModelClient.getModelJson(vo.getAutoModelCode(), param);
			log.info("自动办理 - 获取第三方数据 - end - {}", DateUtil.now());
			// Skips this student when the call fails, returns no rows, or the first row's RESULT
			// is zero or negative.
			if (!res.isSuccess()) return;
			List list = (List) res.getData();
			if (CollUtil.isEmpty(list)) return;
			Map<String, Object> map = (Map) list.get(0);
			// RESULT becomes the status value directly; for example RESULT "2" handles the matter
			// with status 2. A non-numeric value throws NumberFormatException, ending the loop for
			// the remaining rows.
			int result = Integer.valueOf(map.get("RESULT").toString());
			if (result <= 0) return;
			Handle handle = new Handle();
			handle.setStudentId(vo.getStudentId());
			handle.setMatterId(vo.getMatterId());
			handle.setMatterStatus(result);
			handle.setOperationRemark("系统自动办理");
			handle.setOperationMode("2");

			log.info("自动办理执行 - studentId = {}, matterId = {}, status = {}", handle.getStudentId(), handle.getMatterId(), handle.getMatterStatus());
			// Writes with a null operator and none of handleMatter's time, role or prerequisite
			// checks; an existing Handle row makes it return false, which is ignored.
			this.handleStudentMatter(handle, null);
		});
		studentMatter.clear();
		log.info("自动办理 - end - {}", DateUtil.now());
		return true;
	}

	/**
	 * Takes a comma-separated id string and returns the names of those matters still at status 0
	 * for this student; a blank string gives an empty list, and ids the mapper does not return are
	 * not reported.
	 */
	private List getNotHandledBeforeMatters(Long studentId, String beforeMatterIds) {
		List<String> resList = new ArrayList<>();
		if (StrUtil.isBlank(beforeMatterIds)) return resList;
		List<Long> matterIds = Func.toLongList(beforeMatterIds);
		List<StudentMatterVO> matterList = baseMapper.getStudentMatterByMatterIds(studentId, matterIds);
		matterList.forEach(vo -> {
			if (vo.getMatterStatus() == 0)
				resList.add(vo.getMatterName());
		});
		return resList;
	}

	/**
	 * 按照条件查询已办理列表
	 *
	 * @param page 分页参数
	 * @param info 用户输入的查询条件
	 * @return
	 */
	@Override
	public IPage<Map> handlePage(IPage<InfoVO> page, InfoDTO info) {
		List<Map> resList = new ArrayList<>();
		// Student rows are paged first, then each page record is enriched with its matters, so
		// paging counts students, not matters.
		IPage<InfoVO> pageInfo = infoService.selectInfoPage(page, info, false);
		List<InfoVO> listInfo = pageInfo.getRecords();
		listInfo.stream().forEach(vo -> {
			resList.add(this.getStudentMatterByStudentId(vo));
		});
		// A new page copies total, current, size and page count from the student page and swaps in
		// the enriched maps as records.
		IPage<Map> resPage = new Page<>();
		resPage.setTotal(pageInfo.getTotal());
		resPage.setCurrent(pageInfo.getCurrent());
		resPage.setSize(pageInfo.getSize());
		resPage.setPages(pageInfo.getPages());
		resPage.setRecords(resList);
		return resPage;
	}

	/**
	 * Builds one flat row: fixed string keys for student fields plus one entry per matter keyed by
	 * the Long matter id with its status label.
	 */
	private Map getStudentMatterByStudentId(InfoVO vo) {
		Map matters = new HashMap();
		// studentId is sent as a string.
		matters.put("studentId", vo.getStudentId().toString());
		matters.put("candidateNo", vo.getCandidateNo());
		matters.put("studentNo", vo.getStudentNo());
		matters.put("studentName", vo.getStudentName());
		matters.put("batchName", vo.getBatchName());
		matters.put("deptName", vo.getDeptName());
		matters.put("majorName", vo.getMajorName());
		matters.put("grade", vo.getGrade());
		matters.put("className", vo.getClassName());
		matters.put("enrollmentYear", vo.getEnrollmentYear());
		List<StudentMatterVO> studentMatters = baseMapper.getMatterListByStudentId(vo.getStudentId());
		if (CollUtil.isEmpty(studentMatters)) return matters;
		for (StudentMatterVO studentMatter : studentMatters) {
			// A blank label becomes "未办理".
			if (StrUtil.isBlank(studentMatter.getStatusLabel())) {
				matters.put(studentMatter.getMatterId(), "未办理");
				continue;
			}
			matters.put(studentMatter.getMatterId(), studentMatter.getStatusLabel());
		}
		return matters;
	}

	/**
	 * 人脸识别独立报到
	 *
	 * @param studentId 学生id
	 * @return
	 */
	@Override
	public R faceRegister(Long studentId) {
		// Hutool's Assert throws IllegalArgumentException with this message when studentId is
		// null.
		Assert.notNull(studentId, "学生id不能为空");
		// With no registration matter for the student, handling is skipped and only the
		// registration below runs.
		StudentMatterVO registerMatter = baseMapper.getRegisterMatterByStudent(studentId);
		if (registerMatter != null) {
			// Uses the matter's status marked isDefault "1" as the value to handle with.
			MatterStatus matterStatus = matterStatusService.getOne(Wrappers.<MatterStatus>lambdaQuery()
				.eq(MatterStatus::getMatterId, registerMatter.getMatterId())
				.eq(MatterStatus::getIsDefault, "1"));
			if (matterStatus == null) return R.fail("报到事项未设置默认状态，不可办理！");
			Handle handle = new Handle();
			handle.setStudentId(studentId);
			handle.setMatterId(registerMatter.getMatterId());
			handle.setMatterStatus(matterStatus.getStatusValue());
			handle.setOperationRemark("人脸报到");
			handle.setOperationMode("3");
			// Role checking is off, but the time, duplicate, status and prerequisite checks in
			// handleMatter still apply, and any failure is returned as is.
			R res = this.handleMatter(handle, false);
			if (!res.isSuccess()) return res;
		}
		// Registration runs in both branches; on success the registration info is returned as
		// data.
		boolean resRegister = infoService.register(studentId, true);
		if (resRegister) {
			InfoVO infoVO = infoService.getRegister(studentId);
			return R.data(infoVO);
		}
		return R.fail("报到失败！");
	}

	/**
	 * 根据班级或专业获取办理数据
	 *
	 * @param info
	 * @return List
	 */
	@Override
	public List<HandleMattersReportVO> getEchartCountByBatchId(InfoDTO info) {
		return baseMapper.getEchartCountByBatchId(info);
	}

	/**
	 * 根据学院和专业获取头部数据
	 *
	 * @param info
	 * @return List
	 */
	@Override
	public List<List<String>> getReportHeaderListByDeptAndMajor(InfoDTO info) {
		List<List<String>> headerList = new ArrayList<>();
		// Two fixed columns, each one header level deep.
		String[] str = {"学院", "专业"};
		for (String s : str) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		List<MatterVO> matterByBatch = batchService.getMatterByBatch(info.getBatchId());
		if (matterByBatch != null && !matterByBatch.isEmpty()) {
			matterByBatch.forEach(matterVO -> {
				// With a matterId filter only that matter's three columns are added; otherwise
				// three per batch matter. Each column is a two-level header, matter name over 已办理,
				// 未办理 or 办理率.
				if (StrUtil.isNotBlank(info.getMatterId())) {
					if (info.getMatterId().equals(matterVO.getId().toString())) {
						List<String> s1 = new ArrayList<>();
						s1.add(matterVO.getMatterName());
						s1.add("已办理");
						List<String> s2 = new ArrayList<>();
						s2.add(matterVO.getMatterName());
						s2.add("未办理");
						List<String> s3 = new ArrayList<>();
						s3.add(matterVO.getMatterName());
						s3.add("办理率");
						headerList.add(s1);
						headerList.add(s2);
						headerList.add(s3);
					}
				} else {
					List<String> s1 = new ArrayList<>();
					s1.add(matterVO.getMatterName());
					s1.add("已办理");
					List<String> s2 = new ArrayList<>();
					s2.add(matterVO.getMatterName());
					s2.add("未办理");
					List<String> s3 = new ArrayList<>();
					s3.add(matterVO.getMatterName());
					s3.add("办理率");
					headerList.add(s1);
					headerList.add(s2);
					headerList.add(s3);
				}
			});
		}
		return headerList;
	}

	/**
	 * 根据学院和专业获取列表数据
	 *
	 * @param info
	 * @return List<List>
	 */
	@Override
	public List<List<Object>> getReportDataListByDeptAndMajor(InfoDTO info) {
		List<List<Object>> list = new ArrayList<>();
		// Groups keyed "college_major" in query order; the college-only groups supply subtotal
		// values.
		LinkedHashMap<String, LinkedHashMap<Long, HashMap<String, Object>>> studentHandleMatter = getStudentHandleMatterByDeptMajor(info);
		LinkedHashMap<String, LinkedHashMap<Long, HashMap<String, Object>>> studentHandleMatterByDept = getStudentHandleMatterByDept(info);
		studentHandleMatter.forEach((k, v) -> {
			List<Object> listObj1 = new ArrayList<>();
			// Splits the key back into college and major; a name containing "_" gives more than
			// two parts, and both cells are then left blank.
			String[] split = k.split("_");
			if (split.length == 2) {
				listObj1.add(split[0]);
				listObj1.add(split[1]);
			} else {
				listObj1.add("");
				listObj1.add("");
			}
			// Three cells per matter, in the order matter ids were first inserted from the mapper
			// rows.
			v.forEach((k1, v1) -> {
				listObj1.add(v1.get("Y") + "");
				listObj1.add(v1.get("N") + "");
				listObj1.add(v1.get("RATE") + "");
			});
			list.add(listObj1);
			// After appending a row, if its college differs from the row before it, a subtotal for
			// the previous college is inserted just before the new row. Example: A_x, A_y, B_z
			// becomes A_x, A_y, A 小计, B_z. The subtotal's first cell is the college name, so the
			// next comparison still works.
			if (list.size() > 1) {
				String deptName2 = list.get(list.size() - 2).get(0) + "";
				String deptName1 = list.get(list.size() - 1).get(0) + "";
				if (!StrUtil.equals(deptName1, deptName2)) {
					LinkedHashMap<Long, HashMap<String, Object>> longHashMapLinkedHashMap1 = studentHandleMatterByDept.get(deptName2);
					List<Object> listObj2 = new ArrayList<>();
					listObj2.add(deptName2);
					listObj2.add("小计");
					longHashMapLinkedHashMap1.forEach((k2, v2) -> {
						listObj2.add(v2.get("Y") + "");
						listObj2.add(v2.get("N") + "");
						listObj2.add(v2.get("RATE") + "");
					});
					list.add(list.size() - 1, listObj2);
				}
			}
		});
		// The loop only closes a college when the next one starts, so the last college's subtotal
		// is added here.
		if (list.size() > 0) {
			String deptName = list.get(list.size() - 1).get(0) + "";
			LinkedHashMap<Long, HashMap<String, Object>> longHashMapLinkedHashMap = studentHandleMatterByDept.get(deptName);
			List<Object> listLast = new ArrayList<>();
			listLast.add(deptName);
			listLast.add("小计");
			longHashMapLinkedHashMap.forEach((k2, v2) -> {
				listLast.add(v2.get("Y") + "");
				listLast.add(v2.get("N") + "");
				listLast.add(v2.get("RATE") + "");
			});
			list.add(listLast);
		}
		// A grand-total row using the batch-wide per-matter figures.
		LinkedHashMap<Long, HashMap<String, Object>> studentHandleMatterTotal = getStudentHandleMatterTotal(info);
		List<Object> listObj = new ArrayList<>();
		listObj.add("所有学院");
		listObj.add("合计");
		studentHandleMatterTotal.forEach((k, v) -> {
			listObj.add(v.get("Y") + "");
			listObj.add(v.get("N") + "");
			listObj.add(v.get("RATE") + "");
		});
		list.add(listObj);
		return list;
	}

	/**
	 * 根据学院获取头部数据
	 *
	 * @param info
	 * @return List
	 */
	@Override
	public List<List<String>> getReportHeaderListByDept(InfoDTO info) {
		List<List<String>> headerList = new ArrayList<>();
		// Same layout as the college-and-major header but with only the college column.
		String[] str = {"学院"};
		for (String s : str) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		List<MatterVO> matterByBatch = batchService.getMatterByBatch(info.getBatchId());
		if (matterByBatch != null && !matterByBatch.isEmpty()) {
			matterByBatch.forEach(matterVO -> {
				if (StrUtil.isNotBlank(info.getMatterId())) {
					if (info.getMatterId().equals(matterVO.getId().toString())) {
						List<String> s1 = new ArrayList<>();
						s1.add(matterVO.getMatterName());
						s1.add("已办理");
						List<String> s2 = new ArrayList<>();
						s2.add(matterVO.getMatterName());
						s2.add("未办理");
						List<String> s3 = new ArrayList<>();
						s3.add(matterVO.getMatterName());
						s3.add("办理率");
						headerList.add(s1);
						headerList.add(s2);
						headerList.add(s3);
					}
				} else {
					List<String> s1 = new ArrayList<>();
					s1.add(matterVO.getMatterName());
					s1.add("已办理");
					List<String> s2 = new ArrayList<>();
					s2.add(matterVO.getMatterName());
					s2.add("未办理");
					List<String> s3 = new ArrayList<>();
					s3.add(matterVO.getMatterName());
					s3.add("办理率");
					headerList.add(s1);
					headerList.add(s2);
					headerList.add(s3);
				}
			});
		}
		return headerList;
	}

	/**
	 * 根据学院获取列表数据
	 *
	 * @param info
	 * @return List<List>
	 */
	@Override
	public List<List<Object>> getReportDataListByDept(InfoDTO info) {
		List<List<Object>> list = new ArrayList<>();
		LinkedHashMap<String, LinkedHashMap<Long, HashMap<String, Object>>> studentHandleMatter = getStudentHandleMatterByDept(info);
		// One row per college in query order, followed by the total row.
		studentHandleMatter.forEach((k, v) -> {
			List<Object> listObj1 = new ArrayList<>();
			listObj1.add(k);
			v.forEach((k1, v1) -> {
				listObj1.add(v1.get("Y") + "");
				listObj1.add(v1.get("N") + "");
				listObj1.add(v1.get("RATE") + "");
			});
			list.add(listObj1);
		});
		LinkedHashMap<Long, HashMap<String, Object>> studentHandleMatterTotal = getStudentHandleMatterTotal(info);
		List<Object> listObj = new ArrayList<>();
		listObj.add("合计");
		studentHandleMatterTotal.forEach((k, v) -> {
			listObj.add(v.get("Y") + "");
			listObj.add(v.get("N") + "");
			listObj.add(v.get("RATE") + "");
		});
		list.add(listObj);
		return list;
	}

	/**
	 * 根据学院和专业统计办理数据
	 *
	 * @param info
	 * @return LinkedHashMap
	 */
	private LinkedHashMap<String, LinkedHashMap<Long, HashMap<String, Object>>> getStudentHandleMatterByDeptMajor(InfoDTO info) {
		// A null filter or a missing batch id gives an empty map, so callers iterate nothing.
		if (info == null || info.getBatchId() == null) {
			return new LinkedHashMap<>();
		}
		List<HandleMattersReportVO> studentHandleMatterList = baseMapper.getStudentHandleMatterByDeptMajor(info);
		if (studentHandleMatterList == null || studentHandleMatterList.isEmpty()) {
			return new LinkedHashMap<>();
		}
		LinkedHashMap<String, LinkedHashMap<Long, HashMap<String, Object>>> maps = new LinkedHashMap<>();
		for (HandleMattersReportVO entity : studentHandleMatterList) {
			// Key is college and major joined with "_"; a repeated matter under the same key
			// overwrites the earlier figures.
			String keyStr = entity.getDeptName() + "_" + entity.getMajorName();
			// Both branches store the same Y, N and RATE map; the else branch only creates the
			// group first.
			if (maps.containsKey(keyStr)) {
				LinkedHashMap<Long, HashMap<String, Object>> stringList = maps.get(keyStr);
				HashMap<String, Object> matterReport = new HashMap<>();
				matterReport.put("Y", entity.getY());
				matterReport.put("N", entity.getN());
				matterReport.put("RATE", entity.getRate());
				stringList.put(entity.getMatterId(), matterReport);
			} else {
				LinkedHashMap<Long, HashMap<String, Object>> stringList = new LinkedHashMap<>();
				HashMap<String, Object> matterReport = new HashMap<>();
				matterReport.put("Y", entity.getY());
				matterReport.put("N", entity.getN());
				matterReport.put("RATE", entity.getRate());
				stringList.put(entity.getMatterId(), matterReport);

				maps.put(keyStr, stringList);
			}
		}
		return maps;
	}

	/**
	 * 根据学院统计办理数据
	 *
	 * @param info
	 * @return LinkedHashMap
	 */
	private LinkedHashMap<String, LinkedHashMap<Long, HashMap<String, Object>>> getStudentHandleMatterByDept(InfoDTO info) {
		if (info == null || info.getBatchId() == null) {
			return new LinkedHashMap<>();
		}
		List<HandleMattersReportVO> studentHandleMatterList = baseMapper.getStudentHandleMatterByDept(info);
		if (studentHandleMatterList == null || studentHandleMatterList.isEmpty()) {
			return new LinkedHashMap<>();
		}
		LinkedHashMap<String, LinkedHashMap<Long, HashMap<String, Object>>> maps = new LinkedHashMap<>();
		for (HandleMattersReportVO entity : studentHandleMatterList) {
			// Same grouping as above but keyed by college name alone.
			String keyStr = entity.getDeptName();
			if (maps.containsKey(keyStr)) {
				LinkedHashMap<Long, HashMap<String, Object>> stringList = maps.get(keyStr);
				HashMap<String, Object> matterReport = new HashMap<>();
				matterReport.put("Y", entity.getY());
				matterReport.put("N", entity.getN());
				matterReport.put("RATE", entity.getRate());
				stringList.put(entity.getMatterId(), matterReport);
			} else {
				LinkedHashMap<Long, HashMap<String, Object>> stringList = new LinkedHashMap<>();
				HashMap<String, Object> matterReport = new HashMap<>();
				matterReport.put("Y", entity.getY());
				matterReport.put("N", entity.getN());
				matterReport.put("RATE", entity.getRate());
				stringList.put(entity.getMatterId(), matterReport);
				maps.put(keyStr, stringList);
			}
		}
		return maps;
	}

	/**
	 * Batch-wide figures per matter id from the same query as the chart data; used for the total
	 * rows.
	 */
	private LinkedHashMap<Long, HashMap<String, Object>> getStudentHandleMatterTotal(InfoDTO info) {
		if (info == null || info.getBatchId() == null) {
			return new LinkedHashMap<>();
		}
		List<HandleMattersReportVO> studentHandleMatterList = baseMapper.getEchartCountByBatchId(info);
		if (studentHandleMatterList == null || studentHandleMatterList.isEmpty()) {
			return new LinkedHashMap<>();
		}
		LinkedHashMap<Long, HashMap<String, Object>> stringList = new LinkedHashMap<>();
		studentHandleMatterList.forEach(entity -> {
			HashMap<String, Object> matterReport = new HashMap<>();
			matterReport.put("Y", entity.getY());
			matterReport.put("N", entity.getN());
			matterReport.put("RATE", entity.getRate());
			stringList.put(entity.getMatterId(), matterReport);
		});
		return stringList;
	}

	/**
	 * Same figures as getStudentHandleMatterTotal but returned as a list, with each entry also
	 * carrying MATTER_NAME.
	 */
	@Override
	public List<HashMap<String, Object>> getAppStudentHandleMatterTotal(InfoDTO info) {
		List<HashMap<String, Object>> stringList = new ArrayList<>();
		if (info == null || info.getBatchId() == null) {
			return stringList;
		}
		List<HandleMattersReportVO> studentHandleMatterList = baseMapper.getEchartCountByBatchId(info);
		if (studentHandleMatterList == null || studentHandleMatterList.isEmpty()) {
			return stringList;
		}
		studentHandleMatterList.forEach(entity -> {
			HashMap<String, Object> matterReport = new HashMap<>();
			matterReport.put("Y", entity.getY());
			matterReport.put("N", entity.getN());
			matterReport.put("RATE", entity.getRate());
			matterReport.put("MATTER_NAME",entity.getMatterName());
			stringList.add(matterReport);
		});
		return stringList;
	}

	/**
	 * 根据学院和专业获取导出头部数据
	 *
	 * @param info
	 * @return List<Map>
	 */
	@Override
	public List<Map<String, Object>> getTableHeaderByDeptAndMajor(InfoDTO info) {
		List<Map<String, Object>> list = new ArrayList<>();
		// Each entry is "label:prop"; the prop names match the keys set in the table-data rows.
		String[] str = {"学院:DEPT_NAME", "专业:MAJOR_NAME"};
		for (String s : str) {
			Map<String, Object> map = new HashMap<>();
			String[] s1 = s.split(":");
			if (s1.length == 2) {
				map.put("label", s1[0]);
				map.put("prop", s1[1]);
				list.add(map);
			}
		}
		// Appends the grouped matter columns after the fixed ones.
		setHeaderList(info, list);
		return list;
	}

	/**
	 * 根据学院获取导出头部数据
	 *
	 * @param info
	 * @return List<Map>
	 */
	@Override
	public List<Map<String, Object>> getTableHeaderByDept(InfoDTO info) {
		List<Map<String, Object>> list = new ArrayList<>();
		String[] str = {"学院:DEPT_NAME"};
		for (String s : str) {
			Map<String, Object> map = new HashMap<>();
			String[] s1 = s.split(":");
			if (s1.length == 2) {
				map.put("label", s1[0]);
				map.put("prop", s1[1]);
				list.add(map);
			}
		}
		setHeaderList(info, list);
		return list;
	}

	/**
	 * 根据学院获取导出列表数据
	 *
	 * @param info
	 * @return List<List>
	 */
	@Override
	public List<Map<String, Object>> getTableDataByDept(InfoDTO info) {
		List<Map<String, Object>> list = new ArrayList<>();
		// One report row per college and matter, merged below into one map per college.
		List<HandleMattersReportVO> studentHandleMatterList = baseMapper.getStudentHandleMatterByDept(info);
		if (studentHandleMatterList == null || studentHandleMatterList.isEmpty()) {
			return list;
		}
		// Rows come out in HashMap iteration order, not query order.
		Map<String, Map<String, Object>> objectMap = new HashMap<>();
		studentHandleMatterList.forEach(entity -> {
			if (objectMap.containsKey(entity.getDeptName())) {
				Map<String, Object> map1 = objectMap.get(entity.getDeptName());
				// Column keys are the figure name plus the matter id; matter 7 gives Y_7, N_7 and
				// RATE_7, matching setHeaderList props.
				map1.put("Y_" + entity.getMatterId(), entity.getY());
				map1.put("N_" + entity.getMatterId(), entity.getN());
				map1.put("RATE_" + entity.getMatterId(), entity.getRate());
			} else {
				Map<String, Object> map1 = new HashMap<>();
				map1.put("DEPT_NAME", entity.getDeptName());
				map1.put("DEPT_ID", entity.getDeptId() + "");
				// Major fields are added only when a major name is present.
				if (StrUtil.isNotBlank(entity.getMajorName())) {
					map1.put("MAJOR_NAME", entity.getMajorName());
					map1.put("MAJOR_ID", entity.getMajorId() + "");
				}
				map1.put("Y_" + entity.getMatterId(), entity.getY());
				map1.put("N_" + entity.getMatterId(), entity.getN());
				map1.put("RATE_" + entity.getMatterId(), entity.getRate());
				objectMap.put(entity.getDeptName(), map1);
			}
		});
		objectMap.forEach((K, v) -> {
			list.add(v);
		});
		// The last row holds batch-wide figures under DEPT_NAME "合计".
		LinkedHashMap<Long, HashMap<String, Object>> studentHandleMatterTotal = getStudentHandleMatterTotal(info);
		Map<String, Object> map = new HashMap<>();
		map.put("DEPT_NAME", "合计");
		studentHandleMatterTotal.forEach((k, v) -> {
			map.put("Y_" + k, v.get("Y"));
			map.put("N_" + k, v.get("N"));
			map.put("RATE_" + k, v.get("RATE"));
		});
		list.add(map);
		return list;
	}

	/**
	 * 根据学院和专业获取导出列表数据
	 *
	 * @param info
	 * @return List<List>
	 */
	@Override
	public List<Map<String, Object>> getTableDataByDeptAndMajor(InfoDTO info) {
		List<Map<String, Object>> list = new ArrayList<>();
		List<HandleMattersReportVO> studentHandleMatterList = baseMapper.getStudentHandleMatterByDeptMajor(info);
		if (studentHandleMatterList == null || studentHandleMatterList.isEmpty()) {
			return list;
		}
		// LinkedHashMap keeps query order so rows of the same college stay adjacent, which the
		// subtotal insertion below depends on.
		LinkedHashMap<String, Map<String, Object>> objectMap = new LinkedHashMap<>();
		studentHandleMatterList.forEach(entity -> {
			String key = entity.getDeptName() + "_" + entity.getMajorName();
			if (objectMap.containsKey(key)) {
				Map<String, Object> map1 = objectMap.get(key);
				map1.put("Y_" + entity.getMatterId(), entity.getY());
				map1.put("N_" + entity.getMatterId(), entity.getN());
				map1.put("RATE_" + entity.getMatterId(), entity.getRate());
			} else {
				Map<String, Object> map1 = new HashMap<>();
				map1.put("DEPT_NAME", entity.getDeptName());
				map1.put("DEPT_ID", entity.getDeptId() + "");
				if (StrUtil.isNotBlank(entity.getMajorName())) {
					map1.put("MAJOR_NAME", entity.getMajorName());
					map1.put("MAJOR_ID", entity.getMajorId() + "");
				}
				map1.put("Y_" + entity.getMatterId(), entity.getY());
				map1.put("N_" + entity.getMatterId(), entity.getN());
				map1.put("RATE_" + entity.getMatterId(), entity.getRate());
				objectMap.put(key, map1);
			}
		});
		LinkedHashMap<String, LinkedHashMap<Long, HashMap<String, Object>>> studentHandleMatterByDept = getStudentHandleMatterByDept(info);
		// Same subtotal logic as getReportDataListByDeptAndMajor: the subtotal map is built on
		// every pass but inserted before the new row only when the college changes.
		objectMap.forEach((K, v) -> {
			list.add(v);
			if (list.size() > 1) {
				String deptName1 = list.get(list.size() - 1).get("DEPT_NAME") + "";
				String deptName2 = list.get(list.size() - 2).get("DEPT_NAME") + "";
				Map<String, Object> map1 = new HashMap<>();
				map1.put("DEPT_NAME", deptName2);
				map1.put("DEPT_ID", list.get(list.size() - 2).get("DEPT_ID") + "");
				map1.put("MAJOR_NAME", "小计");
				if (!StrUtil.equals(deptName1, deptName2)) {
					LinkedHashMap<Long, HashMap<String, Object>> linkedHashMap1 = studentHandleMatterByDept.get(deptName2);
					linkedHashMap1.forEach((k2, v2) -> {
						v2.forEach((k3, v3) -> {
							// Keys are built as figure name, "_", matter id, so "Y" with matter 7
							// gives "Y_7", matching the header props.
							map1.put(k3 + "_" + k2, v3);
						});
					});
					list.add(list.size() - 1, map1);
				}
			}
		});
		// Adds the subtotal for the last college, which the loop never closes.
		if (list.size() > 0) {
			String deptName = list.get(list.size() - 1).get("DEPT_NAME") + "";

			Map<String, Object> map = new HashMap<>();
			map.put("DEPT_NAME", deptName);
			map.put("DEPT_ID", list.get(list.size() - 1).get("DEPT_ID") + "");
			map.put("MAJOR_NAME", "小计");
			LinkedHashMap<Long, HashMap<String, Object>> linkedHashMap = studentHandleMatterByDept.get(deptName);
			linkedHashMap.forEach((k2, v2) -> {
				v2.forEach((k3, v3) -> {
					map.put(k3 + "_" + k2, v3);
				});
			});
			list.add(map);
		}
		// The grand-total row labels its college cell "所有学院".
		LinkedHashMap<Long, HashMap<String, Object>> studentHandleMatterTotal = getStudentHandleMatterTotal(info);
		Map<String, Object> map = new HashMap<>();
		map.put("DEPT_NAME", "所有学院");
		map.put("MAJOR_NAME", "合计");
		studentHandleMatterTotal.forEach((k, v) -> {
			map.put("Y_" + k, v.get("Y"));
			map.put("N_" + k, v.get("N"));
			map.put("RATE_" + k, v.get("RATE"));
		});
		list.add(map);

		return list;
	}

	/**
	 * Appends one grouped column per batch matter, or only the filtered matter, whose three
	 * children point at the Y_, N_ and RATE_ props for that matter id.
	 */
	private void setHeaderList(InfoDTO info, List<Map<String, Object>> list) {
		List<MatterVO> matterByBatch = batchService.getMatterByBatch(info.getBatchId());
		if (matterByBatch != null && !matterByBatch.isEmpty()) {
			matterByBatch.forEach(matterVO -> {
				if (StrUtil.isNotBlank(info.getMatterId())) {
					if (info.getMatterId().equals(matterVO.getId().toString())) {
						List<Map<String, Object>> childrenList = new ArrayList<>();
						Map<String, Object> map1 = new HashMap<>();
						map1.put("label", "已办理");
						map1.put("prop", "Y_" + matterVO.getId());
						Map<String, Object> map2 = new HashMap<>();
						map2.put("label", "未办理");
						map2.put("prop", "N_" + matterVO.getId());
						Map<String, Object> map3 = new HashMap<>();
						map3.put("label", "办理率");
						map3.put("prop", "RATE_" + matterVO.getId());
						childrenList.add(map1);
						childrenList.add(map2);
						childrenList.add(map3);
						Map<String, Object> map = new HashMap<>();
						map.put("label", matterVO.getMatterName());
						map.put("children", childrenList);
						list.add(map);
					}
				} else {
					List<Map<String, Object>> childrenList = new ArrayList<>();
					Map<String, Object> map1 = new HashMap<>();
					map1.put("label", "已办理");
					map1.put("prop", "Y_" + matterVO.getId());
					Map<String, Object> map2 = new HashMap<>();
					map2.put("label", "未办理");
					map2.put("prop", "N_" + matterVO.getId());
					Map<String, Object> map3 = new HashMap<>();
					map3.put("label", "办理率");
					map3.put("prop", "RATE_" + matterVO.getId());
					childrenList.add(map1);
					childrenList.add(map2);
					childrenList.add(map3);
					Map<String, Object> map = new HashMap<>();
					map.put("label", matterVO.getMatterName());
					map.put("children", childrenList);
					list.add(map);
				}
			});
		}

	}
}
