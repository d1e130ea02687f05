/*
 * Runs the matter-handling workflow for new students and builds the progress views, exports and
 * statistical reports over the results. handleMatter is the gate that most writes pass through. It
 * checks the student's matter assignment, the batch time window, the current status, the requested
 * status value, the operator's role, the prerequisite matters and an optional extra check, and
 * only then does handleStudentMatter upsert the handle row and append a history row. The
 * single-student, batch, QR-scan, Excel-import and other-register paths all build a Handle and
 * call handleMatter, while autoHandle writes through handleStudentMatter directly. The QR flow
 * needs scanMatterCode first, which parks the matter id in Redis under a random key for 60
 * seconds, and then scanHandleMatter, which redeems that key. The report methods regroup
 * per-matter Y, N and RATE figures from the mapper by department or department_major and add
 * subtotal and total rows.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.basedata.vo.StuNosVO;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.Batch;
import com.drarara.newstudent.entity.Handle;
import com.drarara.newstudent.entity.HandleHistory;
import com.drarara.newstudent.entity.Matter;
import com.drarara.newstudent.entity.MatterStatus;
import com.drarara.newstudent.excel.template.ApproveTemplate;
import com.drarara.newstudent.fegin.SceneCustomClient;
import com.drarara.newstudent.feign.DormClient;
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
import com.drarara.newstudent.vo.MatterQRCode;
import com.drarara.newstudent.vo.MatterVO;
import com.drarara.newstudent.vo.StudentMatterInfoVO;
import com.drarara.newstudent.vo.StudentMatterVO;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 办理
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class HandleServiceImpl extends BasicServiceImpl<HandleMapper, Handle> implements IHandleService {

	/**
	 * Collaborators are injected through the Lombok-generated constructor for the final fields;
	 * every method reaches the database either through these services or through getBaseMapper().
	 */
	private final IBatchService batchService;
	private final IMatterStatusService matterStatusService;
	private final IHandleHistoryService handleHistoryService;
	private final IInfoService infoService;
	private final IPayService iPayService;
	private final IMatterService matterService;
	/**
	 * Remote client consulted for "custom"-prefixed extra checks in otherHandleCheck and for
	 * "custom"-prefixed automatic approval codes in queryApproveResultCustom.
	 */
	private final SceneCustomClient sceneCustomClient;
	/**
	 * Used only in handleMatter, and only when the student's matter has dorm assign type "2".
	 */
	private final DormClient dormClient;

    /**
     * Template with a single {} placeholder; each scan failure fills it with the thing the student
     * should verify, such as their department or building.
     */
    private final static String NS_SCAN_FAIL_MSG = "扫码无效，请确认自己{}，若确认无误后仍扫码无效，请联系老师！";
    /**
     * Returned when the code carries no matter or dimension id, when its matter is not in the
     * student's matter list, or when its dimension code or id is not one of the accepted values.
     */
    private final static String NS_SCAN_INVALID_CODE_MSG = "扫码无效，请扫正确的事项办理二维码！";

	/**
	 * Turns each of the student's matters into a flat map for a progress display and drops rows
	 * whose matter name is blank; no role or time filtering happens here, unlike
	 * getMatterListByStudentId.
	 */
	@Override
	public R getRegistrationProgress(Long studentId) {
		List<StudentMatterVO> matterList = getBaseMapper().getMatterListByStudentId(studentId);
		List<Map<String, Object>> resList = new ArrayList<>();
		matterList.stream().filter(item -> StrUtil.isNotBlank(item.getMatterName())).forEach(vo -> {
			Map<String, Object> map = new HashMap<>();
			map.put("matterName", vo.getMatterName());
			// Status 0 is the only unhandled value, so a row with status 2 yields isHandled "1"
			// just as status 1 does.
			map.put("isHandled", vo.getMatterStatus() == 0 ? "0" : "1");
			map.put("matterExplain", vo.getMatterExplain());
			map.put("statusName", vo.getStatusLabel());
			map.put("matterStatus", vo.getMatterStatus());
			map.put("isMust", vo.getIsMust());
			map.put("isShowExplain", vo.getIsShowExplain());
			map.put("appIcon", vo.getAppIcon());
			map.put("webIcon", vo.getWebIcon());
			resList.add(map);
		});
		return R.data(resList);
	}

	/**
	 * Returns data null when the student has no matters or the batch is missing; otherwise it
	 * returns a map with isInTimeRange and, when the user has roles, matterList holding only the
	 * matters the user may handle, each enriched with its enabled statuses and its unhandled
	 * prerequisites.
	 */
	@Override
	public R getMatterListByStudentId(Long studentId) {
		Map<String, Object> resMap = new HashMap<>();
		// 获取要办理的事项列表
		List<StudentMatterVO> resList = getBaseMapper().getMatterListByStudentId(studentId);
		if (CollUtil.isEmpty(resList)) {
			return R.data(null);
		}
		// Only the first row's batch id is read, and that batch's start and end dates decide the
		// isInTimeRange flag for the whole response.
		Long batchId = resList.get(0).getBatchId();
		Batch batch = batchService.getById(batchId);
		if (batch == null) {
			return R.data(null);
		}
		boolean isInTimeRange = DateUtil.isIn(new Date(), batch.getStartDate(), batch.getEndDate());
		resMap.put("isInTimeRange", isInTimeRange);

        BladeUser user = AuthUtil.getUser();
		String userRoles = user.getRoleId();
		// With no role ids nothing could pass the role filter below, so only the time-window flag
		// is returned and matterList is absent.
		if (StrUtil.isBlank(userRoles)) {
			return R.data(resMap);
		}
		log.info("当前用户角色：{}", userRoles);
		// 角色限制
		List<StudentMatterVO> matterList = new ArrayList<>();
		// A matter is kept when any of its comma-separated handle roles is found in the user's
		// role ids; the return inside the lambda moves on to the next matter, so a matter is added
		// at most once even if several roles match, and a blank handleRole hides the matter from
		// everyone.
		resList.forEach(vo -> {
			if (StrUtil.isNotBlank(vo.getHandleRole())) {
				String[] roleList = vo.getHandleRole().split(",");
				for (String role : roleList) {
					if (hasRole(userRoles, role)) {
						// 是指定角色，添加到要办理的列表中
						matterList.add(vo);
						return;
					}
				}
			}
		});
		// 添加对应可选的事项状态
		matterList.forEach(vo -> {
			// One status query per visible matter, limited to statuses with isEnable "1"; these
			// are the choices the client may submit to handleMatter.
			List<MatterStatus> statusList = matterStatusService.list(Wrappers.<MatterStatus>lambdaQuery()
				.eq(MatterStatus::getMatterId, vo.getMatterId())
				.eq(MatterStatus::getIsEnable, "1"));
			vo.setStatusList(statusList);
			//未办理的前置事项
			List<String> lstBeforeMatter = getNotHandledBeforeMatters(studentId, vo.getBeforeMatter());
			// The message joins the unhandled prerequisite names with commas, so prerequisites A
			// and B give "A,B未办理，该事项无法办理"; the list itself is attached even when empty.
			if (CollUtil.isNotEmpty(lstBeforeMatter)) {
				vo.setMessage(StrUtil.format("{}未办理，该事项无法办理", CollUtil.join(lstBeforeMatter, ",")));
			}
			vo.setNotHandledBeforeMatterList(lstBeforeMatter);
		});
		resMap.put("matterList", matterList);
		return R.data(resMap);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R handleMatter(Handle handle, boolean checkRole) {
		// 获取当前用户信息
		String userRoles = "";
		// When checkRole is false, userRoles stays empty and the role-permission block further
		// down is skipped; the scan, import and other-register paths rely on that.
		if (checkRole) {
            BladeUser user = AuthUtil.getUser();
            if (user != null) {
                userRoles = user.getRoleId();
            }
			if (StrUtil.isBlank(userRoles)) {
				log.warn("用户角色未分配，不可办理！");
				return R.fail("用户角色未分配，不可办理！");
			}
		}
		log.info("当前用户角色：{}", userRoles);

		// 获取学生的指定事项
		StudentMatterVO studentMatter = getBaseMapper().getStudentMatterDetail(handle.getStudentId(), handle.getMatterId());
		// The detail row supplies everything the later checks read: the batch dates, the current
		// status, the handle roles, the prerequisite ids, the extra check code, the dorm assign
		// type and the register flag.
		if (studentMatter == null) {
			log.warn("未查询到学生的指定事项，不可办理！");
			return R.fail("未查询到学生的指定事项，不可办理！");
		}

		// 判断是否在指定时间内
		boolean isInTimeRange = DateUtil.isIn(new Date(), studentMatter.getStartDate(), studentMatter.getEndDate());
		// The window comes from this student's matter detail, so two students in different batches
		// can get different answers for the same matter at the same moment.
		if (!isInTimeRange) {
			log.warn("当前时间不在该学生批次时间内，不可办理!");
			return R.fail("当前时间不在该学生批次时间内，不可办理!");
		}

		// 检测是否已办理
		if (studentMatter.getMatterStatus() != 0) {
			// Any non-zero current status blocks the call; to set a different status,
			// revokeHandleStudentMatter must first delete the existing row, after which the detail
			// reads 0 again.
			log.warn("指定事项已办理，不可重复办理！");
			return R.fail("指定事项已办理，不可重复办理！");
		}

		// 在状态库中校验状态是否可用
		long resCnt = matterStatusService.count(Wrappers.<MatterStatus>lambdaQuery()
			.eq(MatterStatus::getMatterId, handle.getMatterId())
			.eq(MatterStatus::getStatusValue, handle.getMatterStatus()));
		// The count filters only on matter id and status value, not on isEnable, so any configured
		// status value for the matter is accepted here; a value with no status row is rejected.
		if (resCnt < 1) {
			log.warn("指定事项状态不存在，不可办理！");
			return R.fail("指定事项状态不存在，不可办理！");
		}

		// 检测用户角色是否可以办理
		if (checkRole) {
			// Applies the same comma-split role match used for the list view; a matter with a
			// blank handleRole cannot be handled by anyone while checkRole is true.
			boolean isCanHandle = false;
			if (StrUtil.isNotBlank(studentMatter.getHandleRole())) {
				String[] roleList = studentMatter.getHandleRole().split(",");
				for (String role : roleList) {
					if (hasRole(userRoles, role)) {
						// 是指定角色，有办理权限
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
		// 前置事项检测
		List<String> lstBeforeMatter = getNotHandledBeforeMatters(handle.getStudentId(), studentMatter.getBeforeMatter());
		// Prerequisites are checked whether or not checkRole is set, so scan, import and
		// other-register calls are blocked by unhandled prerequisites as well.
		if (CollUtil.isNotEmpty(lstBeforeMatter)) {
			log.warn("存在未办理的前置事项，不可办理！");
			return R.fail("存在未办理的前置事项，不可办理！");
		}

		// 其他前置事项判断
		if (StrUtil.isNotBlank(studentMatter.getOtherHandleCheck())) {
			// otherHandleCheck reports its verdict as Boolean data plus a message; a false verdict
			// ends the call with that message as the failure text.
			R<Boolean> resChk = otherHandleCheck(studentMatter.getOtherHandleCheck(), handle.getStudentId());
			if (!resChk.getData()) {
				log.warn("其他前置判断失败");
				return R.fail(resChk.getMsg());
			}
		}
		// For dorm assign type "2", checkInPresort is called before the write and its return value
		// is not inspected; only an exception from it stops the handling and triggers the rollback
		// set on this method. The operator id passed on comes from AuthUtil.getUserId().
		if ("2".equals(studentMatter.getDormAssignType())){
			dormClient.checkInPresort(handle.getStudentId());
		}
		// 执行办理
		return handleStudentMatter(handle, AuthUtil.getUserId(), studentMatter.getIsRegisterMatter());
	}

	/**
	 * 判断用户角色（逗号分隔）中是否包含指定角色
	 */
	private static boolean hasRole(String userRoles, String role) {
		if (StrUtil.isBlank(userRoles) || StrUtil.isBlank(role)) {
			return false;
		}
		// Role ids are split on commas with blanks trimmed and empty parts dropped, then compared
		// for exact equality with the trimmed role; userRoles "12, 34" matches role " 34" but not
		// role "3".
		return StrUtil.split(userRoles, ',', true, true).contains(role.trim());
	}

	/**
	 * 办理其他前置判断
	 * @param checkCode 前置判断类型
	 * @param studentId 学生id
	 * @return 是否校验成功
	 */
	private R otherHandleCheck(String checkCode, Long studentId) {
		// Dispatches on the code: a "custom" prefix goes to the remote scene client with the
		// student id and the current account, a "data" prefix goes to checkByData, and otherwise
		// exact codes are matched, where only "check_pay" has a rule and any other code returns
		// true.
		if (checkCode.startsWith("custom")) {
			// 自定义sql类型的前置判断
			return sceneCustomClient.chkOtherHandleCondition(checkCode, studentId, AuthUtil.getUserAccount());
		}
		if (checkCode.startsWith("data")) {
			return checkByData(checkCode, studentId);
		}
		switch (checkCode) {
			case "check_pay":
				// 学费缴纳的校验
				R resPay = iPayService.checkPay(studentId);
				// A failed payment check becomes Boolean data false, and the pay service message
				// is embedded in the text that handleMatter then returns as its failure.
				if (!resPay.isSuccess()) {
					log.warn("缴费判断失败");
					return R.data(false, StrUtil.format("缴费判断失败：{}", resPay.getMsg()));
				}
				break;
		}
		// Reached after a passed payment check and also for any code the switch does not list.
		return R.data(true);
	}

	/**
	 * 使用data数据集进行校验前置
	 */
	private R<Boolean> checkByData(String code, Long userId) {
		// The parameter named userId carries the student id; it is sent to the data set together
		// with the student, candidate and ID-card numbers taken from BaseCache.
		Map<String, String> paramsMap = new HashMap<>();
		StuNosVO student = BaseCache.getStudentNosById(userId);
		paramsMap.put("studentId", String.valueOf(userId));
		paramsMap.put("studentNo", student.getStudentNo());
		paramsMap.put("candidateNo", student.getCandidateNo());
		paramsMap.put("idCard", student.getIdCard());
		List<Map<String, Object>> dataList = DataSetUtils.getData(code, paramsMap);
		// An empty result is treated as a misconfigured data set and fails the check rather than
		// passing it.
		if (CollUtil.isEmpty(dataList)) {
			return R.data(false, "其他前置判断模型配置错误");
		}
		String checkResult =dataList.get(0).get("CHECK_RESULT").toString();
		String failMsg = dataList.get(0).get("FAIL_MSG").toString();
		// Only the first row is read: a CHECK_RESULT of "0" fails and any other value passes, and
		// FAIL_MSG becomes the message in both cases, so a row with CHECK_RESULT 1 yields true
		// with its FAIL_MSG attached.
		return R.data(!"0".equals(checkResult), failMsg);
	}

	/**
	 * First step of the QR flow. It validates the scanned code against the student and returns the
	 * student's info row together with a one-minute key; nothing is written to the handle table
	 * here.
	 */
	@Override
	public R scanMatterCode(MatterQRCode code, Long studentId) {
		if (code.getMatterId() == null || code.getDimensionId() == null) {
			return R.data(false, NS_SCAN_INVALID_CODE_MSG);
		}

		Student student = BaseCache.getBaseStudentById(studentId);
		if (student == null) {
			return R.data(false, "学生信息获取失败");
		}

		// 判断扫码的人是否属于新生
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		// The expected intake year is the current term's school year, or the current calendar year
		// when no term is cached, and it must equal the student's grade as text; any other grade
		// is refused as not a new student.
		String schoolYear = String.valueOf(DateUtil.thisYear());
		if (nowSchoolTerm != null) {
            schoolYear = nowSchoolTerm.getSchoolYear();
        }
		if (!schoolYear.equals(student.getGrade().toString())) {
			return R.data(false, StrUtil.format(NS_SCAN_FAIL_MSG, "是否属于新生"));
		}
        // 获取学生的指定事项
        StudentMatterVO studentMatter = getBaseMapper().getStudentMatterDetail(studentId, code.getMatterId());
		// A code whose matter is not in this student's matter list is reported as an invalid code,
		// not as a permission problem.
		if (studentMatter == null) {
			return R.data(false, NS_SCAN_INVALID_CODE_MSG);
		}
		// 判断扫码的人是否在办理的时间内
        boolean isInTimeRange = DateUtil.isIn(new Date(), studentMatter.getStartDate(), studentMatter.getEndDate());
        if (!isInTimeRange) {
            log.warn("当前时间不在该学生批次时间内，不可办理!");
            return R.data(false, StrUtil.format(NS_SCAN_FAIL_MSG, "的报到时间"));
        }
		// 检测是否已办理
		if (studentMatter.getMatterStatus() != 0) {
			// An already handled matter is returned as data true with a notice, so the client
			// treats the scan as complete instead of as an error.
			log.warn("指定事项已办理，不可重复办理！");
			return R.data(true, "你已经完成该事项的办理！");
		}
		// 获取学生信息
		Map<String, String> queryCondition = new HashMap<>();
		// The data set named here supplies the row that is returned to the client; its BUILDING_ID
		// column is what the building check below compares against.
		queryCondition.put("studentId", studentId.toString());
		List<Map<String, Object>> infoList =  DataSetUtils.getData("ns_scan_stuednt_info", queryCondition);
		if (CollUtil.isEmpty(infoList)) {
			return R.data(false, "学生信息获取失败");
		}

		Map<String, Object> stuInfo = infoList.get(0);
		String buildingId;
		// The dimension code picks the check: "nsscd" compares the code's id with the student's
		// department id, "nsscb" compares it as text with BUILDING_ID, and "nssca" accepts only
		// the one fixed id shown; any other code is invalid.
		switch (code.getDimensionCode()) {
			case "nsscd":
				if (!code.getDimensionId().equals(student.getDeptId())) {
					return R.data(false, StrUtil.format(NS_SCAN_FAIL_MSG, "是否在属于该学院"));
				}
				break;
			case "nsscb":
				buildingId = stuInfo.get("BUILDING_ID").toString();
				if (!code.getDimensionId().toString().equals(buildingId)) {
					return R.data(false, StrUtil.format(NS_SCAN_FAIL_MSG, "是否属于该楼栋"));
				}
				break;
			case "nssca":
				//无需限制
				if (!code.getDimensionId().toString().equals("999999")) {
					return R.data(false, NS_SCAN_INVALID_CODE_MSG);
				}
				break;
			default:
				return R.data(false, NS_SCAN_INVALID_CODE_MSG);
		}
		// 生成key，在redis中存入指定学生、指定事项id信息
		String key = RandomUtil.randomString(16);
        BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
        // The value saved is the matter id alone, under a 16-character random key, with a
        // 60-second lifetime; the "newstudentqrcode::key:" prefix must match the one
        // scanHandleMatter builds.
        bladeRedis.setEx("newstudentqrcode::key:" + key, code.getMatterId(), Duration.ofSeconds(60));

		// The key travels back inside the info map, and the client hands it to scanHandleMatter to
		// finish the handling.
		stuInfo.put("key", key);
		return R.data(stuInfo);
	}

	/**
	 * Second step of the QR flow. It turns a key from scanMatterCode into a handleMatter call with
	 * status 1 and operation mode "4", skipping the role checks, and reduces the outcome to
	 * Boolean data plus a message.
	 */
	@Override
	public R scanHandleMatter(String key, Long studentId) {
        BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
		String cacheKey = "newstudentqrcode::key:" + key;
		// A key that was never issued, or whose 60 seconds have run out, gets the timeout message,
		// and the student must scan again.
		if (Boolean.FALSE.equals(bladeRedis.exists(cacheKey))) {
			return R.data(false, "扫码超时，请再次扫码！");
		}
		// The cast relies on scanMatterCode having stored the matter id as a Long under this key;
		// the student comes from this call's argument, not from Redis.
		Long matterId = (Long) bladeRedis.get(cacheKey);

		Handle handle = new Handle();
		handle.setStudentId(studentId);
		handle.setMatterId(matterId);
		handle.setMatterStatus(1);
		handle.setOperationRemark("学生扫码办理");
		handle.setOperationMode("4");

		// The key's lifetime is cut to one second before the handling runs, so it expires almost
		// at once whatever the result; a failed attempt also needs a fresh scan.
		bladeRedis.expire(cacheKey, 1);

		R res = handleMatter(handle, false);

		if (res.isSuccess()) {
			return R.data(true);
		}

		return R.data(false, res.getMsg());
	}

	/**
	 * Handles each comma-separated student id separately through handleMatter with role checks on.
	 * A rejection is counted, not thrown, so 10 ids with 3 rejected produce a message of 7 handled
	 * and 3 not handled.
	 */
	@Override
	public R batchHandleMatter(String studentIds, Long matterId, int matterStatus, String operationRemark) {
		log.info("指定学生批量办理 - start - {}" ,DateUtil.now());
		List<Long> ids = Func.toLongList(studentIds);
		log.info("指定学生批量办理 - 待办理个数：{}",ids.size());
		int cntSuccess = 0, cntFail = 0;
		for (Long id : ids) {
			// 办理
			Handle handle = new Handle();
			handle.setStudentId(id);
			handle.setMatterId(matterId);
			handle.setMatterStatus(matterStatus);
			handle.setOperationRemark(operationRemark);
			handle.setOperationMode("1");
			R resHandle = handleMatter(handle, true);
			log.info("指定学生办理 - studentId: {}, matterId: {}, matterStatus: {}, res: {}", id, matterId, matterStatus, resHandle.isSuccess());
			if (resHandle.isSuccess()) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		log.info("指定学生批量办理 - end - {}" ,DateUtil.now());
		return R.success(StrUtil.format("操作成功，办理{}条，未办理{}条（不符合办理条件）！", cntSuccess, cntFail));
	}

	/**
	 * Same loop as batchHandleMatter, but the students come from infoService.getInfoList with the
	 * given filter instead of an id list; every call uses operation mode "1" and checkRole true.
	 */
	@Override
	public R batchConditionHandle(InfoDTO info, Long matterId, int matterStatus, String operationRemark) {
		log.info("指定条件批量办理 - start - {}" ,DateUtil.now());
		List<InfoVO> infoList = infoService.getInfoList(info);
		log.info("指定条件办理 - 待办理个数： {}", infoList.size());
		int cntSuccess = 0, cntFail = 0;
		for (InfoVO vo : infoList) {
			// 办理
			Handle handle = new Handle();
			handle.setStudentId(vo.getStudentId());
			handle.setMatterId(matterId);
			handle.setMatterStatus(matterStatus);
			handle.setOperationRemark(operationRemark);
			handle.setOperationMode("1");
			R resHandle = handleMatter(handle, true);
			log.info("指定条件办理 - studentId: {}, matterId: {}, matterStatus: {}, res: {}", vo.getStudentId(), matterId, matterStatus, resHandle.isSuccess());
			if (resHandle.isSuccess()) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		log.info("指定条件批量办理 - end - {}" ,DateUtil.now());
		return R.success(StrUtil.format("操作成功，办理{}条，未办理{}条（不符合办理条件）！", cntSuccess, cntFail));
	}

	/**
	 * 办理指定学生的事项
	 *
	 * @param handle 办理对象
	 * @param userId 当前操作用户
     * @param isRegisterMatter 是否是报到办理事项
	 * @return 是否办理成功
	 */
	@Transactional(rollbackFor = Exception.class)
	public R handleStudentMatter(Handle handle, Long userId, String isRegisterMatter) {
		// 设置操作用户信息
		handle.setOperatorId(userId);
		// The operation time is always set to now, overriding any time the caller put on the
		// Handle, as importExcel does; autoHandle passes a null operator id.
		handle.setOperationTime(DateUtil.date());
        // For a register matter, registration is marked first, and a false result returns a
        // failure before any handle row is written.
        if ("1".equals(isRegisterMatter)) {
            boolean res = infoService.register(handle.getStudentId(), true);
            if (!res) {
                log.warn("报到失败！");
                return R.fail("报到失败！");
            }
        }
		// 查询办理表中是否有对应的事项，有即更新，无即添加
		List<Handle> list = this.list(Wrappers.<Handle>lambdaQuery()
			.eq(Handle::getStudentId, handle.getStudentId())
			.eq(Handle::getMatterId, handle.getMatterId())
			.orderByDesc(Handle::getCreateTime));
		boolean res;
		// Upsert: if rows for this student and matter exist, the newest by create time gives the
		// id that is updated; otherwise a new row is inserted. The id autoHandle puts on the
		// Handle is replaced when a row is found.
		if (CollUtil.isNotEmpty(list)) {
			handle.setId(list.get(0).getId());
			res = this.updateById(handle);
		} else {
			res = this.save(handle);
		}
		if (res) {
			// 新增历史
			HandleHistory history = BeanUtil.copyProperties(handle, HandleHistory.class);
			//防止主键重复
			history.setId(null);
			// History is written only after a successful upsert, with the id cleared so the
			// history table assigns its own key instead of taking the handle row's id; the save's
			// own result is not checked.
			handleHistoryService.save(history);
		}
		return R.status(res);
	}

	/**
	 * Revokes every listed matter for every listed student, so students "1,2" with matters "7,8,9"
	 * make six revocation calls; per-pair results are ignored and the reply is always the success
	 * text.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public R batchRevokeHandle(String studentIds, String matterIds, String operationRemark) {
		List<Long> lstStudent = Func.toLongList(studentIds);
		List<Long> lstMatter = Func.toLongList(matterIds);
		Long userId = AuthUtil.getUserId();
		for (Long studentId: lstStudent) {
			for (Long matterId: lstMatter) {
				revokeHandleStudentMatter(studentId, matterId, operationRemark, userId);
			}
		}
		return R.success("操作成功！");
	}

	/**
	 * Builds export rows that line up with getExportListHeader: ten student columns, then one
	 * status cell per matter of the batch, in the order getMatterByBatch returns them.
	 */
	@Override
	public List<List<Object>> getExportListData(InfoDTO infoDTO) {
		List<List<Object>> dataList = new ArrayList<>();
		/**
		 * 组装学生对应的事项办理信息
		 */
		List<StudentMatterInfoVO> studentMatters = getBaseMapper().getMatterListByBatchId(infoDTO.getBatchId());
		// Index of studentId to (matterId to status label), built from every student-matter row of
		// the batch, so each cell below is a map lookup instead of a query.
		Map<Long, Map<Long,String>> studentMatterMap = new HashMap<>();
		if (studentMatters != null && !studentMatters.isEmpty()) {
			studentMatters.forEach(studentMatterInfoVO -> {
				Long studentId = studentMatterInfoVO.getStudentId();
				if (studentMatterMap.containsKey(studentId)) {
					Map<Long, String> map =  studentMatterMap.get(studentId);
					map.put(studentMatterInfoVO.getMatterId(), studentMatterInfoVO.getStatusLabel());
				} else {
					Map<Long, String> map = new HashMap<>();
					map.put(studentMatterInfoVO.getMatterId(), studentMatterInfoVO.getStatusLabel());
					studentMatterMap.put(studentId, map);
				}
			});
		}

		/**
		 * 组装批次对应的事项信息
		 */
		List<Long> matterIds = new ArrayList<>();
		// The batch's matter ids fix the order of the matter columns; it is the same call the
		// header method makes, which keeps data and header aligned.
		List<MatterVO> matterByBatch = batchService.getMatterByBatch(infoDTO.getBatchId());
		if (matterByBatch != null && !matterByBatch.isEmpty()) {
			matterByBatch.forEach(matterVO -> matterIds.add(matterVO.getId()));
		}

		List<InfoVO> listByCondition = infoService.getInfoList(infoDTO);
		if (listByCondition != null && !listByCondition.isEmpty()) {
			listByCondition.forEach(infoVO -> {
				List<Object> list = new ArrayList<>();
				list.add(infoVO.getCandidateNo());
				list.add(infoVO.getStudentNo());
				list.add(infoVO.getStudentName());
				list.add(infoVO.getBatchName());
				list.add(infoVO.getDeptName());
				list.add(infoVO.getMajorName());
				list.add(infoVO.getClassName());
				list.add(infoVO.getEnrollmentYear());
				// The stored sex code is turned into its dictionary label for the export.
				list.add(BaseCache.getDictSysAndBiz("sex",infoVO.getSex()));
				list.add(infoVO.getPersonalTel());
				Long studentId = infoVO.getStudentId();
				// A cell is "未办理" when the student has no index entry or a blank label for that
				// matter; with matters [A, B] and an index of {A: label}, the row ends with label,
				// 未办理.
				if (!matterIds.isEmpty()) {
					Map<Long, String> map = studentMatterMap.get(studentId);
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
	 * Each header is a one-element list, so every column has a single header level; the ten fixed
	 * titles come first, followed by one title per batch matter, matching getExportListData.
	 */
	@Override
	public List<List<String>> getExportListHeader(InfoDTO infoDTO) {
		List<List<String>> headerList = new ArrayList<>();
		String[] str = {
			"考生号", "学号", "姓名", "所属批次", "学院", "专业", "班级", "入学年份", "性别", "联系方式"
		};
		for (String s : str) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		List<MatterVO> matterByBatch = batchService.getMatterByBatch(infoDTO.getBatchId());
		if (matterByBatch != null && !matterByBatch.isEmpty()) {
			matterByBatch.forEach(matterVO -> {
				List<String> s1 = new ArrayList<>();
				s1.add(matterVO.getMatterName());
				headerList.add(s1);
			});
		}
		return headerList;
	}

	/**
	 * Builds detail export rows from handleDetailList; after the ten student fields, each enabled
	 * matter contributes two cells, a status and a handle time, in the order of the cached
	 * enabled-matter list.
	 */
	@Override
	public List<List<Object>> getDetailExportListData(InfoDTO infoDTO) {
		List<List<Object>> dataList = new ArrayList<>();
		// Enabled matters are read through the "newstudent" cache under the same key that
		// getDetailExportListHeader and getMatter use, and the loader query runs only on a miss,
		// so all three share one list order.
		List<Matter> listMatter = CacheUtil.get("newstudent",
			"matter:list:", "enable:", () -> matterService.list(Wrappers.<Matter>lambdaQuery().eq(Matter::getIsEnable, "1")));
		List<Long> matterIds = new ArrayList<>();
		if (CollUtil.isNotEmpty(listMatter)) {
			listMatter.forEach(matter -> matterIds.add(matter.getId()));
		}
		List<Map> mapList = handleDetailList(infoDTO);
		if (mapList != null && !mapList.isEmpty()) {
			mapList.forEach(map -> {
				List<Object> list = new ArrayList<>();
				list.add(map.get("studentName"));
				list.add(map.get("studentNo"));
				list.add(map.get("candidateNo"));
				list.add(map.get("batchName"));
				list.add(map.get("deptName"));
				list.add(map.get("majorName"));
				list.add(map.get("className"));
				list.add(map.get("enrollmentYear"));
				list.add(map.get("sex"));
				list.add(map.get("personalTel"));
				if (!matterIds.isEmpty()) {
					for (Long id : matterIds) {
						// The status is stored under the Long matter id and the time under the
						// text id plus "HandleTime", the two key forms written by getMatter and
						// getStudentMatterDetailByStudentId.
						list.add(map.get(id));
						list.add(map.get(id + "HandleTime"));
					}
				}
				dataList.add(list);
			});
		}
		return dataList;
	}

	/**
	 * The fixed columns put the name before the student and candidate numbers, matching
	 * getDetailExportListData rather than getExportListHeader; each enabled matter adds a status
	 * column and a handle-time column.
	 */
	@Override
	public List<List<String>> getDetailExportListHeader(InfoDTO infoDTO) {
		List<List<String>> headerList = new ArrayList<>();
		String[] str = {
			"姓名", "学号", "考生号", "所属批次", "学院", "专业", "班级", "入学年份", "性别", "联系方式"
		};
		for (String s : str) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		List<Matter> matterList = CacheUtil.get("newstudent",
			"matter:list:", "enable:", () -> matterService.list(Wrappers.<Matter>lambdaQuery().eq(Matter::getIsEnable, "1")));
		if (CollUtil.isNotEmpty(matterList)) {
			matterList.forEach(matter -> {
				List<String> s1 = new ArrayList<>();
				List<String> t = new ArrayList<>();
				s1.add(matter.getMatterName());
				t.add(matter.getMatterName() + "办理时间");
				headerList.add(s1);
				headerList.add(t);
			});
		}
		return headerList;
	}

	/**
	 * Returns one entry per matter the current user's roles can see in the batch, each carrying
	 * the batch's new-student total and the count of students whose handling passed.
	 */
	@Override
	public List<HandleCountMattersVO> getHandleMatterCountByBatchId(Long batchId) {
		List<HandleCountMattersVO> resultList = new ArrayList<>();
		//维度：事项，人数
		//获取当前批次总人数
		int total = batchService.countNewstudentNum(batchId);
		//查询当前页签下的事项，根据当前用户的角色筛选事项
		BladeUser user = AuthUtil.getUser();
		// The role ids go to matterService, which picks the matters that appear.
		String roleIds = user.getRoleId();
		List<MatterVO> matterList = matterService.getMatterListByBatchIdAndRole(batchId, roleIds);
		if (CollUtil.isNotEmpty(matterList)) {
			//初始化每个事项的人员数量以及办理人数
			List<Long> matterIdList = new ArrayList<>();
			for (MatterVO matterVO : matterList) {
				HandleCountMattersVO handleCountMattersVO = new HandleCountMattersVO();
				handleCountMattersVO.setMatterId(matterVO.getId());
				handleCountMattersVO.setMatterName(matterVO.getMatterName());
				handleCountMattersVO.setTotalNum(total);
				resultList.add(handleCountMattersVO);
				matterIdList.add(matterVO.getId());
			}
			//查询当前事项下，办理通过的人数
			List<HandleCountMattersVO> handleMatterPassCount = getBaseMapper().getHandleMatterPassCount(batchId, matterIdList);
			// Pass counts are merged by matter id and default to 0; with a total of 200 and pass
			// results only for A (150), A reads 150 of 200 and B 0 of 200. If the pass query
			// returns nothing, passNum is left unset.
			if(CollUtil.isNotEmpty(handleMatterPassCount)) {
				Map<Long, Integer> passIdCountMap = new HashMap<>();
				handleMatterPassCount.forEach(p -> passIdCountMap.put(p.getMatterId(), p.getPassNum()));
				resultList.forEach(result -> result.setPassNum(passIdCountMap.get(result.getMatterId()) != null ? passIdCountMap.get(result.getMatterId()) : 0));
			}
		}
		return resultList;
	}

	/**
	 * 撤回指定学生的指定事项
	 *
	 * @param studentId 学生主键
	 * @param matterId 事项主键
	 * @param operationRemark 撤回备注
	 * @param userId 操作用户id
	 * @return 撤回是否成功
	 */
	@Transactional(rollbackFor = Exception.class)
	public boolean revokeHandleStudentMatter(Long studentId, Long matterId, String operationRemark, Long userId) {
		// 判断当前事项是否可撤回
		StudentMatterVO studentMatter = this.getBaseMapper().getStudentMatterDetail(studentId, matterId);
		// No assigned matter means nothing to revoke, and that counts as success.
		if (studentMatter == null) {
			// 未查到指定学生的指定事项，无办理即无需撤回
			return true;
		}
		// Status 0 means unhandled, so there is no row to remove and the call succeeds without
		// writing history. For a register matter, registration is reverted before the history row
		// is written, and that result is not checked.
		if (studentMatter.getMatterStatus() == 0) {
			// 该事项未办理，无需撤回
			return true;
		}
        // 如果是报到事项，需要撤销报到
        if ("1".equals(studentMatter.getIsRegisterMatter())) {
            // 撤销报到
            infoService.register(studentId, false);
        }
		// 记录撤回历史，删除办理列表
		Handle handle = new Handle();
		// This Handle exists only to be copied into the history row; no status is set on it.
		handle.setStudentId(studentId);
		handle.setMatterId(matterId);
		handle.setOperatorId(userId);
		handle.setOperationTime(DateUtil.date());
		HandleHistory history = BeanUtil.copyProperties(handle, HandleHistory.class);
		history.setId(null);
		history.setOperationRemark(operationRemark);
		// Operation mode "9" is the value set on history rows written by a revocation.
		history.setOperationMode("9");
		boolean res = handleHistoryService.save(history);
		// The handle rows are deleted only after the history row is saved, and every row for this
		// student and matter is removed.
		if (res) {
			// 删除办理表中指定学生的指定事项
			this.remove(Wrappers.<Handle>lambdaQuery()
				.eq(Handle::getStudentId, studentId)
				.eq(Handle::getMatterId, matterId));
		}
		return res;
	}

	/**
	 * Scheduled-style pass over every unhandled matter marked for automatic handling. Each row's
	 * approval result is fetched, and any positive result is written as the status through
	 * handleStudentMatter, bypassing handleMatter's checks.
	 */
	@Override
	public boolean autoHandle() {
		log.info("自动办理 - start - {}" ,DateUtil.now());
		//查找设置为自动办理的学生事项
		List<StudentMatterVO> studentMatter = this.getBaseMapper().getNotHandledAutoMatterList();
		// Nothing pending is a normal, successful run.
		if (CollUtil.isEmpty(studentMatter)) {
			return true;
		}
		// The school year comes from the current term, or the calendar year if no term is cached;
		// the same rule is used in scanMatterCode.
		String nowSchoolYear = String.valueOf(DateUtil.thisYear());
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		if (nowSchoolTerm != null) {
			nowSchoolYear = nowSchoolTerm.getSchoolYear();
		}
		// An effectively final copy, so the lambda below can read it.
		String schoolYear = nowSchoolYear;
		// 依次自动办理
		studentMatter.forEach(vo->{
			Integer result = queryApproveResult(vo, schoolYear);

			log.info("自动办理执行 - studentId = {}, matterId = {}, status = {}", vo.getStudentId(), vo.getMatterId(), result);
			// The approval result is the status written, so 2 writes status 2, while 0 or a
			// negative value leaves the matter unhandled for a later run.
			if (result > 0) {
				Handle handle = new Handle();
				handle.setId(vo.getHandleId());
				handle.setStudentId(vo.getStudentId());
				handle.setMatterId(vo.getMatterId());
				handle.setMatterStatus(result);
				handle.setOperationRemark("系统自动办理");
				handle.setOperationMode("2");
				this.handleStudentMatter(handle, null, vo.getIsRegisterMatter());
			}
		});
		studentMatter.clear();
		log.info("自动办理 - end - {}" ,DateUtil.now());
		return true;
	}

	/**
	 * 获取学生事项审批结果
	 * @param studentMatterVO  studentMatterVO
	 * @return 返回审批结果
	 */
	private Integer queryApproveResult(StudentMatterVO studentMatterVO, String schoolYear){
		// The prefix picks the source: "custom" goes to the remote scene client, "inner" to the
		// built-in checks, and any other code is treated as a data set code; the code must be
		// non-null for startsWith to run.
		String autoModelCode = studentMatterVO.getAutoModelCode();
		if(autoModelCode.startsWith("custom")){
			return this.queryApproveResultCustom(studentMatterVO, schoolYear);
		}else if(autoModelCode.startsWith("inner")){
			// 内置事件编码
			return this.queryApproveResultInner(autoModelCode, studentMatterVO, schoolYear);
		}else {
			return this.queryApproveResultDataSet(studentMatterVO, schoolYear);
		}
	}

	/**
	 * Only "inner_checkPay" is known, and it returns 1 when the payment check succeeds; any other
	 * inner code, or a failed check, returns 0, which leaves the matter unhandled.
	 */
	private Integer queryApproveResultInner(String autoModelCode, StudentMatterVO studentMatterVO, String schoolYear){
		int result = 0;

		if(Objects.equals(autoModelCode, "inner_checkPay")){
			R<?> r = iPayService.checkPay(studentMatterVO.getStudentId());
			if (r.isSuccess()) {
				result = 1;
			}
		}

		return result;
	}

	/**
	 * The data set gets the school year and the student's identifiers; the first row's RESULT
	 * column, parsed as an int, becomes the status.
	 */
	private Integer queryApproveResultDataSet(StudentMatterVO studentMatterVO, String schoolYear){
		Map<String, String> param = new HashMap<>();
		param.put("schoolYear", schoolYear);
		param.put("candidateNo", studentMatterVO.getCandidateNo());
		param.put("studentNo", studentMatterVO.getStudentNo());
		param.put("idCard", studentMatterVO.getIdCard());
		param.put("studentId", String.valueOf(studentMatterVO.getStudentId()));

		log.info("自动办理 - 获取第三方数据 - start - {}", DateUtil.now());
		List<Map<String, Object>> list = DataSetUtils.getData(studentMatterVO.getAutoModelCode(), param);
		log.info("自动办理 - 获取第三方数据 - end - {}", DateUtil.now());
		if (CollUtil.isEmpty(list)) {
			return 0;
		}
		Map<String, Object> map = list.get(0);
		// RESULT must be present and parse as an integer.
		return Integer.parseInt(map.get("RESULT").toString());
	}

	/**
	 * A failed remote call or null data is turned into 0, so the matter stays pending for the next
	 * run.
	 */
	private Integer queryApproveResultCustom(StudentMatterVO studentMatterVO, String schoolYear){
		R<Integer> resultR = sceneCustomClient.getApproveStatus(studentMatterVO.getAutoModelCode(), studentMatterVO.getStudentId(), schoolYear);
		if(resultR.isSuccess() && !Objects.isNull(resultR.getData())){
			return resultR.getData();
		}else {
			return 0;
		}
	}

	/**
	 * 获取未办理的前置事项列表
	 *
	 * @param studentId 学生id
	 * @param beforeMatterIds 前置办理的事项id列表
	 * @return 未办理的前置事项列表
	 */
	private List<String> getNotHandledBeforeMatters(Long studentId, String beforeMatterIds) {
		// Returns the names of prerequisite matters that the student has at status 0; a blank id
		// list returns an empty list, and so does a list where all prerequisites are handled.
		List<String> resList = new ArrayList<>();
		if (StrUtil.isBlank(beforeMatterIds)) {
			return resList;
		}
		List<Long> matterIds = Func.toLongList(beforeMatterIds);
		// 根据事项id查询指定学生的办理情况
		List<StudentMatterVO> matterList = this.getBaseMapper().getStudentMatterByMatterIds(studentId, matterIds);
		// Only rows the mapper returns can be reported, so a prerequisite id with no row for this
		// student adds no name.
		matterList.forEach(vo -> {
			if (vo.getMatterStatus() == 0) {
				// 未办理
				resList.add(vo.getMatterName());
			}
		});
		return resList;
	}

	/**
	 * Pages the students through infoService, turns each one into a map with its matter labels,
	 * and copies total, current, size and pages onto a new Page that holds those maps; it runs one
	 * matter query per student on the page.
	 */
	@Override
	public IPage<Map> handlePage(IPage<InfoVO> page, InfoDTO info) {
		List<Map> resList = new ArrayList<>();
		IPage<InfoVO> pageInfo = infoService.selectInfoPage(page, info, false);
		List<InfoVO> listInfo = pageInfo.getRecords();
		//获取学生所办理的事项
		listInfo.stream().forEach(vo -> {
			Map map = getStuVo2Map(vo);
			resList.add(getStudentMatterByStudentId(map, vo.getStudentId()));
		});
		IPage<Map> resPage = new Page<>();
		resPage.setTotal(pageInfo.getTotal());
		resPage.setCurrent(pageInfo.getCurrent());
		resPage.setSize(pageInfo.getSize());
		resPage.setPages(pageInfo.getPages());
		resPage.setRecords(resList);
		return resPage;
	}

	/**
	 * Like handlePage, except each map is first pre-filled with every enabled matter as "无需办理"
	 * with an empty time, so matters not assigned to the student keep that value while assigned
	 * ones are overwritten.
	 */
	@Override
	public IPage<Map> handleDetailPage(IPage<InfoVO> page, InfoDTO info) {
		List<Map> resList = new ArrayList<>();
		IPage<InfoVO> pageInfo = infoService.selectInfoPage(page, info, false);
		List<InfoVO> listInfo = pageInfo.getRecords();
		//获取学生所办理的事项
		listInfo.stream().forEach(vo -> {
			Map map = getStuVo2Map(vo);
			map = getMatter(map);
			resList.add(getStudentMatterDetailByStudentId(map, vo.getStudentId()));
		});
		IPage<Map> resPage = new Page<>();
		resPage.setTotal(pageInfo.getTotal());
		resPage.setCurrent(pageInfo.getCurrent());
		resPage.setSize(pageInfo.getSize());
		resPage.setPages(pageInfo.getPages());
		resPage.setRecords(resList);
		return resPage;
	}

	/**
	 * The unpaged form of handleDetailPage over the full filtered list; getDetailExportListData
	 * builds its rows from it.
	 */
	@Override
	public List<Map> handleDetailList(InfoDTO info) {
		List<Map> resList = new ArrayList<>();
		List<InfoVO> listInfo = infoService.getInfoList(info);
		//获取学生所办理的事项
		listInfo.stream().forEach(vo -> {
			Map map = getStuVo2Map(vo);
			map = getMatter(map);
			resList.add(getStudentMatterDetailByStudentId(map, vo.getStudentId()));
		});
		return resList;
	}

	/**
	 * 将所有启用的事项以"无需办理"初始化到map中
	 */
	private Map<String, Object> getMatter(Map map) {
		// Pre-fill step for the detail views: each enabled matter is written under its Long id and
		// under the text id plus "HandleTime"; these must be the same key forms the student's own
		// values use, or they would sit side by side instead of overwriting.
		List<Matter> listMatter = CacheUtil.get("newstudent",
			"matter:list:", "enable:", () -> matterService.list(Wrappers.<Matter>lambdaQuery().eq(Matter::getIsEnable, "1")));
		if (CollUtil.isNotEmpty(listMatter)) {
			for (Matter matter : listMatter) {
				map.put(matter.getId(), "无需办理");
				map.put(matter.getId() + "HandleTime", "");
			}
		}
		return map;
	}

	/**
	 * 将学生信息转换为map
	 */
	private Map<String, Object> getStuVo2Map(InfoVO vo) {
		// The student id is stored twice as text, under "id" and "studentId", and the sex code is
		// turned into its dictionary label.
		Map<String, Object> matters = new HashMap<>();
		matters.put("id", vo.getStudentId().toString());
		matters.put("studentId", vo.getStudentId().toString());
		matters.put("candidateNo", vo.getCandidateNo());
		matters.put("studentNo",vo.getStudentNo());
		matters.put("studentName",vo.getStudentName());
		matters.put("batchName",vo.getBatchName());
		matters.put("deptName",vo.getDeptName());
		matters.put("majorName",vo.getMajorName());
		matters.put("grade",vo.getGrade());
		matters.put("className",vo.getClassName());
		matters.put("enrollmentYear",vo.getEnrollmentYear());
		matters.put("sex",BaseCache.getDictSysAndBiz("sex",vo.getSex()));
		matters.put("personalTel",vo.getPersonalTel());
		return matters;
	}

	/**
	 * 将学生所办理的事项添加到map中
	 */
	@Override
	public Map getStudentMatterByStudentId(Map matters, Long studentId) {
		// Writes each of the student's matters under its Long id, using the status label or "未办理"
		// when the label is blank; rows with a null matter id are dropped first.
		List<StudentMatterVO> studentMatters = getBaseMapper().getMatterListByStudentId(studentId);
		if (CollUtil.isEmpty(studentMatters)) {
			return matters;
		}
		studentMatters = studentMatters.stream().filter(item -> item.getMatterId() != null).collect(Collectors.toList());
		for (StudentMatterVO studentMatter : studentMatters) {
			if (StrUtil.isBlank(studentMatter.getStatusLabel())) {
				matters.put(studentMatter.getMatterId(), "未办理");
				continue;
			}
			matters.put(studentMatter.getMatterId(), studentMatter.getStatusLabel());
		}
		return matters;
	}

	/**
	 * 将学生所办理的事项及办理时间添加到map中
	 */
	@Override
	public Map getStudentMatterDetailByStudentId(Map matters, Long studentId) {
		// Like getStudentMatterByStudentId but also writes the time under the id plus
		// "HandleTime", left empty for a blank label, which overwrites the pre-fill from
		// getMatter.
		List<StudentMatterVO> studentMatters = getBaseMapper().getMatterListByStudentId(studentId);
		if (CollUtil.isEmpty(studentMatters)) {
			return matters;
		}
		for (StudentMatterVO studentMatter : studentMatters) {
			if (StrUtil.isBlank(studentMatter.getStatusLabel())) {
				matters.put(studentMatter.getMatterId(), "未办理");
				matters.put(studentMatter.getMatterId() + "HandleTime", "");
				continue;
			}
			matters.put(studentMatter.getMatterId(), studentMatter.getStatusLabel());
			matters.put(studentMatter.getMatterId() + "HandleTime", studentMatter.getOperationTime());
		}
		return matters;
	}

	/**
	 * Pass-through to the mapper; returns the department ids managed by the given teacher.
	 */
	@Override
	public List<Long> queryManageDeptIdList(Long teacherId) {
		return getBaseMapper().selectManageDeptIdList(teacherId);
	}

	/**
	 * Handles the student's register matter with its default status and the operation mode given,
	 * then returns the student's detail; a student without a register matter still receives the
	 * detail, while a failed handling returns the failure instead.
	 */
	@Override
	public R otherRegister(Long studentId, String operationMode) {
		// Hutool's Assert throws IllegalArgumentException with this message when the id is null.
		Assert.notNull(studentId, "学生id不能为空");
		StudentMatterVO registerMatter = getBaseMapper().getRegisterMatterByStudent(studentId);
		if (registerMatter != null) {
			// The status must be marked as the default for the register matter, otherwise nothing
			// is handled and a failure is returned.
			MatterStatus matterStatus = matterStatusService.getOne(Wrappers.<MatterStatus>lambdaQuery()
				.eq(MatterStatus::getMatterId, registerMatter.getMatterId())
				.eq(MatterStatus::getIsDefault, "1"));
			if (matterStatus == null) {
				return R.fail("报到事项未设置默认状态，不可办理！");
			}
			Handle handle = new Handle();
			handle.setStudentId(studentId);
			handle.setMatterStatus(matterStatus.getStatusValue());
			handle.setOperationMode(operationMode);
			// The mode picks the matter and the remark: "3" and "5" use the register matter, and
			// "31" uses the face matter id from the same row; any other mode leaves the matter id
			// unset.
			switch (operationMode) {
				case "3":
					handle.setMatterId(registerMatter.getMatterId());
					handle.setOperationRemark("人脸识别报到");
					break;
				case "31":
					handle.setMatterId(registerMatter.getFaceMatterId());
					handle.setOperationRemark("人脸识别办事项");
					break;
				case "5":
					handle.setMatterId(registerMatter.getMatterId());
					handle.setOperationRemark("线上报到");
					break;
			}
			R res = handleMatter(handle, false);
			if (!res.isSuccess()) {
				return res;
			}
		}
		// The detail is loaded after the handling, so a successful registration shows up in the
		// returned data.
		InfoVO infoVO = infoService.getOneDetail(studentId);
		return R.data(infoVO);
	}

	/**
	 * Pass-through; the same mapper query supplies the totals in getStudentHandleMatterTotal and
	 * the App view.
	 */
	@Override
	public List<HandleMattersReportVO> getEchartCountByBatchId(InfoDTO info) {
		return this.getBaseMapper().getEchartCountByBatchId(info);
	}

	/**
	 * Two header levels: 学院 and 专业, then three columns per matter (matter name over 已办理, 未办理,
	 * 办理率). When info.matterId is set, only the matter whose id matches it as text is added, so
	 * "7" yields three matter columns for matter 7 alone.
	 */
	@Override
	public List<List<String>> getReportHeaderListByDeptAndMajor(InfoDTO info) {
		List<List<String>> headerList = new ArrayList<>();
		// 学院与专业
		String[] str = {
			"学院", "专业"
		};
		for (String s : str) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		List<MatterVO> matterByBatch = batchService.getMatterByBatch(info.getBatchId());
		if (matterByBatch != null && !matterByBatch.isEmpty()) {
			matterByBatch.forEach(matterVO -> {
				if(StrUtil.isNotBlank(info.getMatterId())) {
					if (info.getMatterId().equals(matterVO.getId().toString())) {
						// 添加已办理、未办理和办理率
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
					// 添加已办理、未办理和办理率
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
	 * Rows go department_major group by group in mapper order, with a department subtotal inserted
	 * whenever the department changes, a subtotal for the last department, and then a grand-total
	 * row. For groups A_x, A_y, B_z the result is A x, A y, A 小计, B z, B 小计, 所有学院 合计.
	 */
	@Override
	public List<List<Object>> getReportDataListByDeptAndMajor(InfoDTO info) {
		List<List<Object>> list = new ArrayList<>();
		LinkedHashMap<String, LinkedHashMap<Long, HashMap<String, Object>>> studentHandleMatter = this.getStudentHandleMatterByDeptMajor(info);
		LinkedHashMap<String, LinkedHashMap<Long, HashMap<String, Object>>> studentHandleMatterByDept = this.getStudentHandleMatterByDept(info);
		studentHandleMatter.forEach((k,v) -> {
			List<Object> listObj1 = new ArrayList<>();
			// The group key is department name + "_" + major name; a name that contains "_" splits
			// into more than two parts, and both leading cells are then left blank.
			String[] split = k.split("_");
			if (split.length == 2) {
				listObj1.add(split[0]);
				listObj1.add(split[1]);
			} else {
				listObj1.add("");
				listObj1.add("");
			}
			// Each matter contributes Y, N and RATE cells, in the order the matters were first
			// seen for this group, turned into text.
			v.forEach((k1, v1) -> {
				listObj1.add(v1.get("Y") + "");
				listObj1.add(v1.get("N") + "");
				listObj1.add(v1.get("RATE") + "");
			});
			list.add(listObj1);
			// 插入学院小计
			if (list.size() > 1) {
				// The row just added is compared with the row before it, which can be a subtotal;
				// subtotals also carry the department name in column 0, so the comparison still
				// holds.
				String deptName2 = list.get(list.size()-2).get(0) + "";
				String deptName1 = list.get(list.size()-1).get(0) + "";
				if (!StrUtil.equals(deptName1, deptName2)){
					LinkedHashMap<Long, HashMap<String, Object>> deptMatters = studentHandleMatterByDept.get(deptName2);
					List<Object> listObj2 = new ArrayList<>();
					listObj2.add(deptName2);
					listObj2.add("小计");
					deptMatters.forEach((k2, v2) -> {
						listObj2.add(v2.get("Y") + "");
						listObj2.add(v2.get("N") + "");
						listObj2.add(v2.get("RATE") + "");
					});
					// The subtotal for the previous department goes in just before the row that
					// started the new department, using that department's figures from
					// getStudentHandleMatterByDept.
					list.add(list.size() - 1, listObj2);
				}
			}
		});
		// 最后插入小计
		if (CollUtil.isNotEmpty(list)) {
			// After the loop, the last row belongs to the final department, which has not had a
			// subtotal yet.
			String deptName = list.get(list.size() - 1).get(0) + "";
			LinkedHashMap<Long, HashMap<String, Object>> deptMatters = studentHandleMatterByDept.get(deptName);
			List<Object> listLast = new ArrayList<>();
			listLast.add(deptName);
			listLast.add("小计");
			deptMatters.forEach((k2, v2) -> {
				listLast.add(v2.get("Y") + "");
				listLast.add(v2.get("N") + "");
				listLast.add(v2.get("RATE") + "");
			});
			list.add(listLast);
		}
		// 添加总计
		LinkedHashMap<Long, HashMap<String, Object>> studentHandleMatterTotal = this.getStudentHandleMatterTotal(info);
		// The total row uses the batch-wide figures from getStudentHandleMatterTotal, one Y, N and
		// RATE group per matter.
		List<Object> listObj = new ArrayList<>();
		listObj.add("所有学院");
		listObj.add("合计");
		studentHandleMatterTotal.forEach((k,v) -> {
			listObj.add(v.get("Y") + "");
			listObj.add(v.get("N") + "");
			listObj.add(v.get("RATE") + "");
		});
		list.add(listObj);
		return list;
	}

	/**
	 * Same two-level layout and matterId filter as getReportHeaderListByDeptAndMajor, with only
	 * the 学院 column in front.
	 */
	@Override
	public List<List<String>> getReportHeaderListByDept(InfoDTO info) {
		List<List<String>> headerList = new ArrayList<>();
		// 学院
		String[] str = {
			"学院"
		};
		for (String s : str) {
			List<String> strList = new ArrayList<>();
			strList.add(s);
			headerList.add(strList);
		}
		List<MatterVO> matterByBatch = batchService.getMatterByBatch(info.getBatchId());
		if (matterByBatch != null && !matterByBatch.isEmpty()) {
			matterByBatch.forEach(matterVO -> {
				if(StrUtil.isNotBlank(info.getMatterId())) {
					if (info.getMatterId().equals(matterVO.getId().toString())) {
						// 添加已办理、未办理和办理率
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
					// 添加已办理、未办理和办理率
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
	 * One row per department in mapper order, with Y, N and RATE cells per matter, followed by a
	 * 合计 row with the batch-wide figures; no subtotals are needed at this level.
	 */
	@Override
	public List<List<Object>> getReportDataListByDept(InfoDTO info) {
		List<List<Object>> list = new ArrayList<>();
		LinkedHashMap<String, LinkedHashMap<Long, HashMap<String, Object>>> studentHandleMatter = this.getStudentHandleMatterByDept(info);
		studentHandleMatter.forEach((k,v) -> {
			List<Object> listObj1 = new ArrayList<>();
			listObj1.add(k);
			v.forEach((k1, v1) -> {
				listObj1.add(v1.get("Y") + "");
				listObj1.add(v1.get("N") + "");
				listObj1.add(v1.get("RATE") + "");
			});
			list.add(listObj1);
		});
		// 添加总计
		LinkedHashMap<Long, HashMap<String, Object>> studentHandleMatterTotal = this.getStudentHandleMatterTotal(info);
		List<Object> listObj = new ArrayList<>();
		listObj.add("合计");
		studentHandleMatterTotal.forEach((k,v) -> {
			listObj.add(v.get("Y") + "");
			listObj.add(v.get("N") + "");
			listObj.add(v.get("RATE") + "");
		});
		list.add(listObj);
		return list;
	}

	/**
	 * 获取指定批次的办理占比数据，根据学院/专业
	 * @param info 批次id
	 * @return 办理占比相关数据
	 */
	private LinkedHashMap<String, LinkedHashMap<Long, HashMap<String, Object>>> getStudentHandleMatterByDeptMajor(InfoDTO info) {
		// Groups the report rows by department_major in first-seen order, each holding matterId to
		// {Y, N, RATE}; a later row with the same group and matter replaces the earlier one. A
		// null info or batch id gives an empty map.
		if (info == null || info.getBatchId() == null) {
			return new LinkedHashMap<>();
		}
		List<HandleMattersReportVO> studentHandleMatterList = getBaseMapper().getStudentHandleMatterByDeptMajor(info);
		if (studentHandleMatterList == null || studentHandleMatterList.isEmpty()) {
			return new LinkedHashMap<>();
		}
		LinkedHashMap<String, LinkedHashMap<Long, HashMap<String, Object>>> maps = new LinkedHashMap<>();
		for (HandleMattersReportVO entity : studentHandleMatterList) {
			String keyStr = entity.getDeptName() + "_" + entity.getMajorName();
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
	 * 获取指定批次的办理占比数据，根据学院
	 * @param info 批次id
	 * @return 办理占比相关数据
	 */
	private LinkedHashMap<String, LinkedHashMap<Long, HashMap<String, Object>>> getStudentHandleMatterByDept(InfoDTO info) {
		// Same grouping keyed by department name alone; the subtotal rows in both the list and
		// table reports read from this map.
		if (info == null || info.getBatchId() == null) {
			return new LinkedHashMap<>();
		}
		List<HandleMattersReportVO> studentHandleMatterList = getBaseMapper().getStudentHandleMatterByDept(info);
		if (studentHandleMatterList == null || studentHandleMatterList.isEmpty()) {
			return new LinkedHashMap<>();
		}
		LinkedHashMap<String, LinkedHashMap<Long, HashMap<String, Object>>> maps = new LinkedHashMap<>();
		for (HandleMattersReportVO entity : studentHandleMatterList) {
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
	 * 获取指定批次的办理占比数据，所有人
	 * @param info 批次id
	 * @return 办理占比相关数据
	 */
	private LinkedHashMap<Long, HashMap<String, Object>> getStudentHandleMatterTotal(InfoDTO info) {
		// Batch-wide figures keyed by matter id, using the same mapper query as
		// getEchartCountByBatchId; an empty result gives an empty map, and the total row then has
		// only its labels.
		if (info == null || info.getBatchId() == null) {
			return new LinkedHashMap<>();
		}
		List<HandleMattersReportVO> studentHandleMatterList = getBaseMapper().getEchartCountByBatchId(info);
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
	 * 获取所有学生事项办理情况（App端使用）
	 * @param info 批次id
	 * @return 办理占比相关数据
	 */
	@Override
	public List<HashMap<String, Object>> getAppStudentHandleMatterTotal(InfoDTO info) {
		// A flat list in mapper order, with each entry holding Y, N, RATE and MATTER_NAME, so an
		// App client can show the figures without resolving matter ids.
		List<HashMap<String, Object>> stringList = new ArrayList<>();

		if (info == null || info.getBatchId() == null) {
			return stringList;
		}

		List<HandleMattersReportVO> studentHandleMatterList = getBaseMapper().getEchartCountByBatchId(info);
		if (studentHandleMatterList == null || studentHandleMatterList.isEmpty()) {
			return stringList;
		}

		studentHandleMatterList.forEach(entity -> {
			HashMap<String, Object> matterReport = new HashMap<>();
			matterReport.put("Y", entity.getY());
			matterReport.put("N", entity.getN());
			matterReport.put("RATE", entity.getRate());
			matterReport.put("MATTER_NAME", entity.getMatterName());
			stringList.add(matterReport);
		});
		return stringList;
	}

	/**
	 * Column definitions for a front-end table: each "label:prop" pair becomes a map with those
	 * two entries, and setHeaderList then adds one group per matter whose child props match the
	 * data keys Y_id, N_id and RATE_id.
	 */
	@Override
	public List<Map<String, Object>> getTableHeaderByDeptAndMajor(InfoDTO info) {
		List<Map<String, Object>> list = new ArrayList<>();
		// 学院与专业
		String[] str = {
			"学院:DEPT_NAME", "专业:MAJOR_NAME"
		};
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
	 * Same as getTableHeaderByDeptAndMajor with only the department column, DEPT_NAME, in front.
	 */
	@Override
	public List<Map<String, Object>> getTableHeaderByDept(InfoDTO info) {
		List<Map<String, Object>> list = new ArrayList<>();
		// 学院
		String[] str = {
			"学院:DEPT_NAME"
		};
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
	 * 根据批次id查询学生在各个学院的办理占比（每个学院办理人数/待办理人数）
	 *
	 * @param info 批次id
	 */
	@Override
	public List<Map<String, Object>> getTableDataByDept(InfoDTO info) {
		// One map per department with DEPT_NAME, DEPT_ID and Y_/N_/RATE_ keys per matter id, then
		// a 合计 map built from the batch totals. An empty mapper result returns an empty list with
		// no total row.
		List<Map<String, Object>> list = new ArrayList<>();
		// 获取各个学院的办理占比
		List<HandleMattersReportVO> studentHandleMatterList = getBaseMapper().getStudentHandleMatterByDept(info);
		if (studentHandleMatterList != null && !studentHandleMatterList.isEmpty()) {
			// A HashMap groups the rows here, so the department rows come out in hash iteration
			// order rather than mapper order.
			Map<String, Map<String, Object>> objectMap = new HashMap<>();
			studentHandleMatterList.forEach(entity -> {
				if (objectMap.containsKey(entity.getDeptName())) {
					Map<String, Object> map1 = objectMap.get(entity.getDeptName());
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
					objectMap.put(entity.getDeptName(), map1);
				}
			});
			objectMap.forEach((k,v) -> {
				list.add(v);
			});
			// 添加总计
			LinkedHashMap<Long, HashMap<String, Object>> studentHandleMatterTotal = this.getStudentHandleMatterTotal(info);
			Map<String, Object> map = new HashMap<>();
			map.put("DEPT_NAME", "合计");
			studentHandleMatterTotal.forEach((k,v) -> {
				map.put("Y_" + k, v.get("Y"));
				map.put("N_" + k, v.get("N"));
				map.put("RATE_" + k, v.get("RATE"));
			});
			list.add(map);
		}
		return list;
	}

	/**
	 * 根据批次id查询学生在各个学院下各个专业的办理占比（每个专业办理人数/待办理人数）
	 *
	 * @param info 批次id
	 */
	@Override
	public List<Map<String, Object>> getTableDataByDeptAndMajor(InfoDTO info) {
		// Like getTableDataByDept but grouped by department_major in mapper order, with a 小计 map
		// inserted whenever the department changes, one for the last department, and a 所有学院 合计 map
		// at the end.
		List<Map<String, Object>> list = new ArrayList<>();
		// 获取学院和专业办理占比
		List<HandleMattersReportVO> studentHandleMatterList = getBaseMapper().getStudentHandleMatterByDeptMajor(info);
		if (studentHandleMatterList != null && !studentHandleMatterList.isEmpty()) {
			// A LinkedHashMap keeps the mapper order, which the subtotal logic needs because it
			// only compares neighbouring rows.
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
			LinkedHashMap<String, LinkedHashMap<Long, HashMap<String, Object>>> studentHandleMatterByDept = this.getStudentHandleMatterByDept(info);
			objectMap.forEach((k,v) -> {
				list.add(v);
				// The subtotal map is built for every row after the first but is inserted only
				// when the department changes; it takes its name and DEPT_ID from the previous
				// row.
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
								map1.put(k3 + "_" + k2, v3);
							});
						});
						// Subtotal keys are the figure name + "_" + the matter id, so Y for matter
						// 7 becomes "Y_7", the same key form as the data rows and the header
						// props.
						list.add(list.size() - 1, map1);
					}
				}
			});
			// The list is non-empty here, so this adds the subtotal for the final department.
			if (CollUtil.isNotEmpty(list)) {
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
			// 添加总计
			LinkedHashMap<Long, HashMap<String, Object>> studentHandleMatterTotal = this.getStudentHandleMatterTotal(info);
			// Grand total keyed the same way, from the batch-wide figures.
			Map<String, Object> map = new HashMap<>();
			map.put("DEPT_NAME", "所有学院");
			map.put("MAJOR_NAME", "合计");
			studentHandleMatterTotal.forEach((k,v) -> {
				map.put("Y_" + k, v.get("Y"));
				map.put("N_" + k, v.get("N"));
				map.put("RATE_" + k, v.get("RATE"));
			});
			list.add(map);
		}
		return list;
	}

	/**
	 * Builds example rows for the Excel import template, one per enabled status of the matter;
	 * only the first row also carries the filling hints, so a matter with no enabled status gives
	 * an empty list.
	 */
	@Override
	public List<ApproveTemplate> getExcelImportHelp(Long matterId) {
		LambdaQueryWrapper<MatterStatus> queryWrapper = Wrappers.<MatterStatus>lambdaQuery()
			.eq(MatterStatus::getMatterId, matterId)
			.eq(MatterStatus::getIsEnable, "1");
		List<MatterStatus> matterStatusList = matterStatusService.list(queryWrapper);
		List<ApproveTemplate> resultList = new ArrayList<>(matterStatusList.size());
		for (int i = 0; i < matterStatusList.size(); i++) {
			ApproveTemplate result = new ApproveTemplate();
			if (i == 0) {
				result.setIdentifierNo("「学号」和「高考考生号」只需要填写其中之一");
				result.setStudentName("姓名需要与学号或考生号相对应");
			}
			MatterStatus matterStatus = matterStatusList.get(i);
			result.setMatterStatusName(matterStatus.getStatusLabel());
			resultList.add(result);
		}
		return resultList;
	}

	/**
	 * Imports each row through handleMatter with role checks off, so every other check still
	 * applies; successes and failures are only logged, and the method returns true whatever the
	 * outcome.
	 */
	@Override
	public Boolean importExcel(List<ApproveTemplate> successList, BladeUser user, Long matterId) {
		Date currentDate = new Date();
		Integer successNum = 0;
		Integer failNum = 0;
		for (ApproveTemplate template : successList) {
			Handle handle = new Handle();
			handle.setStudentId(template.getStudentId());
			handle.setMatterStatus(template.getMatterStatus());
			handle.setMatterId(matterId);
			handle.setOperationMode("1");
			handle.setOperationRemark(template.getOperationRemark());
			// The operation time set here is replaced by the current time in handleStudentMatter;
			// the create user comes from the importing user.
			handle.setOperationTime(currentDate);
			handle.setCreateUser(user.getUserId());
			//指定学生加办理
			R<?> approveResult = this.handleMatter(handle, false);
			log.info("导入审批->" + handle);
			if (approveResult.isSuccess()){
				successNum++;
			}else {
				failNum++;
			}
		}
		log.info("审批完成：成功个数：{}；失败个数：{}",successNum,failNum);
		return true;
	}

	/**
	 * Pass-through to the mapper; the same detail row that handleMatter and scanMatterCode check
	 * against.
	 */
	@Override
	public StudentMatterVO getStudentMatterDetail(Long studentId, Long matterId) {
		return this.getBaseMapper().getStudentMatterDetail(studentId, matterId);
	}

	/**
	 * 设置表头集合
	 * @param info 批次id
	 * @param list 表头集合
	 */
	private void setHeaderList(InfoDTO info, List<Map<String, Object>> list) {
		// Appends one column group per batch matter (or only the matter whose id matches
		// info.matterId as text), each with three children whose props Y_id, N_id and RATE_id are
		// the keys the getTableData methods fill.
		List<MatterVO> matterByBatch = batchService.getMatterByBatch(info.getBatchId());
		if (matterByBatch != null && !matterByBatch.isEmpty()) {
			matterByBatch.forEach(matterVO -> {
				if (StrUtil.isNotBlank(info.getMatterId())) {
					if (info.getMatterId().equals(matterVO.getId().toString())) {
						List<Map<String, Object>> childrenList = new ArrayList<>();
						// 添加已办理、未办理和办理率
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
					// 添加已办理、未办理和办理率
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
