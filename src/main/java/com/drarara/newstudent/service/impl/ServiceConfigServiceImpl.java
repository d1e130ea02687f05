/*
 * Picks, lists and evaluates service configuration rows for new students. The data covers paged
 * admin listings, the enabled services that match a student's training level, enrolment intent and
 * campus, and form field definitions kept as JSON in the service content. Every finish check and
 * entry check goes through estimateBeforeCondition. It routes a condition code to a remote custom
 * check, a data-set query, a payment check, a profile check or a major-direction check. It returns
 * an R whose data is the pass flag and whose message explains a failure. Form fields are cached
 * per form id, and saveFormConfig evicts that entry before it writes.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.basedata.vo.StuNosVO;
import com.drarara.common.vo.ServiceMngVO;
import com.drarara.newstudent.entity.ServiceConfig;
import com.drarara.newstudent.enums.EnumFieldType;
import com.drarara.newstudent.fegin.SceneCustomClient;
import com.drarara.newstudent.mapper.ServiceConfigMapper;
import com.drarara.newstudent.service.IFormDataService;
import com.drarara.newstudent.service.INewstudentDirectionService;
import com.drarara.newstudent.service.IPayService;
import com.drarara.newstudent.service.IServiceConfigService;
import com.drarara.newstudent.vo.FieldVO;
import com.drarara.newstudent.vo.FormFieldVO;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.MajorDirectionVO;
import com.drarara.newstudent.vo.ServiceConfigVO;
import com.drarara.newstudent.wrapper.ServiceConfigWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springframework.stereotype.Service;

/**
 * 服务配置信息 服务实现类
 *
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class ServiceConfigServiceImpl extends BasicServiceImpl<ServiceConfigMapper, ServiceConfig> implements IServiceConfigService {

	/**
	 * Used by both payment conditions: check_pay_item passes when checkPay succeeds, and
	 * already_pay_item passes only when it does not.
	 */
	private final IPayService payService;
	private final INewstudentDirectionService newstudentDirectionService;
	private final IFormDataService formDataService;
	/**
	 * Remote client that decides every condition code starting with "custom".
	 */
	private final SceneCustomClient sceneCustomClient;

	/**
	 * Wraps queryKey and trainingLevel in % wildcards for pattern matching in the mapper query.
	 * This changes the caller's own VO object.
	 */
	@Override
	public IPage<ServiceConfigVO> selectServiceConfigPage(IPage<ServiceConfigVO> page, ServiceConfigVO serviceConfig) {
		if(StrUtil.isNotBlank(serviceConfig.getQueryKey())){
			serviceConfig.setQueryKey("%" + serviceConfig.getQueryKey() + "%");
		}
		if(StrUtil.isNotBlank(serviceConfig.getTrainingLevel())){
			serviceConfig.setTrainingLevel("%" + serviceConfig.getTrainingLevel() + "%");
		}
		List<ServiceConfigVO> serviceConfigList = baseMapper.selectServiceConfigPage(page, serviceConfig);

		// Only rows of service type "4" get hasData, because that is the only type
		// getFormConfigById accepts as form-bearing. It is "1" when submitted data exists for that
		// id, else "0". This costs one lookup per such row.
		serviceConfigList.stream().forEach(item->{
			if("4".equals(item.getServiceType())){
				boolean hasData = formDataService.checkDataByFormId(item.getId());
				item.setHasData(hasData ? "1": "0");
			}

		});

		// The mapper was given this same page object, so the records go back on the page that
		// carries its paging data.
		return page.setRecords(serviceConfigList);
	}

	/**
	 * Writes only beforeCondition and checkFinishCode for the given id and ignores the other
	 * fields. A null value in the argument is written as null, not skipped.
	 */
	@Override
	public boolean updateService(ServiceConfig serviceConfig) {
		return update(Wrappers.<ServiceConfig>lambdaUpdate()
			.eq(ServiceConfig::getId, serviceConfig.getId())
			.set(ServiceConfig::getBeforeCondition, serviceConfig.getBeforeCondition())
			.set(ServiceConfig::getCheckFinishCode, serviceConfig.getCheckFinishCode())
		);
	}

	/**
	 * Picks the services enabled for the logged-in user's profile. Each entity is copied into a VO
	 * and its apply-site fields are filled by the wrapper. No match yields a new empty list.
	 */
	@Override
	public List<ServiceConfigVO> listEnable() {
		List<ServiceConfig> entityList = this.listEnable(AuthUtil.getUserId());
		if (CollUtil.isEmpty(entityList)) {
			return new ArrayList<>(0);
		}
		List<ServiceConfigVO> resultList = new ArrayList<>(entityList.size());
		for (ServiceConfig config : entityList) {
			ServiceConfigVO result = new ServiceConfigVO();
			BeanUtil.copyProperties(config, result);
			ServiceConfigWrapper.fillApplySite(config, result);
			resultList.add(result);
		}
		return resultList;
	}

	/**
	 * Same entity-to-VO mapping as listEnable, but the rows come from listEnableService with no
	 * per-user profile filter.
	 */
	@Override
	public List<ServiceConfigVO> teaListEnable() {
		List<ServiceConfig> entityList = this.teaListEnableList();
		if (CollUtil.isEmpty(entityList)) {
			return new ArrayList<>(0);
		}
		List<ServiceConfigVO> resultList = new ArrayList<>(entityList.size());
		for (ServiceConfig config : entityList) {
			ServiceConfigVO result = new ServiceConfigVO();
			BeanUtil.copyProperties(config, result);
			ServiceConfigWrapper.fillApplySite(config, result);
			resultList.add(result);
		}
		return resultList;
	}

	/**
	 * Same as listEnable, but it filters on the given student's profile instead of the logged-in
	 * user's.
	 */
	@Override
	public List<ServiceConfigVO> listEnableByStuId(Long studentId) {
		List<ServiceConfig> entityList = this.listEnable(studentId);
		if (CollUtil.isEmpty(entityList)) {
			return new ArrayList<>(0);
		}
		List<ServiceConfigVO> resultList = new ArrayList<>(entityList.size());
		for (ServiceConfig config : entityList) {
			ServiceConfigVO result = new ServiceConfigVO();
			BeanUtil.copyProperties(config, result);
			ServiceConfigWrapper.fillApplySite(config, result);
			resultList.add(result);
		}
		return resultList;
	}

	private List<ServiceConfig> teaListEnableList() {
		return this.baseMapper.listEnableService();
	}

	/**
	 * Returns only id, checkFinishCode and isFinish for each enabled service. Services without a
	 * finish code stay in the list with isFinish unset.
	 */
	@Override
	public List<ServiceConfigVO> queryServiceStatus() {
		final Long currentUserId = AuthUtil.getUserId();
		final List<ServiceConfig> entityList = this.listEnable(currentUserId);
		if (CollUtil.isEmpty(entityList)) {
			return new ArrayList<>(0);
		}
		List<ServiceConfigVO> resultList = new ArrayList<>(entityList.size());
		for (ServiceConfig config : entityList) {
			ServiceConfigVO result = new ServiceConfigVO();
			result.setId(config.getId());
			result.setCheckFinishCode(config.getCheckFinishCode());
			this.fillIsFinish(result, currentUserId);
			resultList.add(result);
		}
		return resultList;
	}

	/**
	 * Evaluates the finish code for the user through the same router as entry conditions and maps
	 * pass to "1" and fail to "0". A blank code leaves isFinish untouched.
	 */
	private void fillIsFinish(ServiceConfigVO configVO, Long currentUserId) {
		if (StrUtil.isBlank(configVO.getCheckFinishCode())) {
			return;
		}
		R<Boolean> resultR = this.estimateBeforeCondition(configVO.getCheckFinishCode(), currentUserId);
		String result = resultR.getData() ? "1" : "0";
		configVO.setIsFinish(result);
	}

	/**
	 * Public overload that evaluates a condition code for the logged-in user.
	 */
	@Override
	public R<Boolean> estimateBeforeCondition(String beforeCondition) {
		final Long currentUserId = AuthUtil.getUserId();
		return this.estimateBeforeCondition(beforeCondition, currentUserId);
	}

	/**
	 * Both hutool Assert checks throw IllegalArgumentException: one for a missing service, one for
	 * a type other than "4". The raw JSON string is returned as stored and may be blank.
	 */
	@Override
	public String getFormConfigById(Long serviceId) {
		ServiceConfig config = this.getById(serviceId);
		Assert.notNull(config, "指定服务不存在");
		Assert.isTrue("4".equals(config.getServiceType()), "非采集类服务，无法获取表单配置");
		return config.getServiceContent();
	}

	/**
	 * On a cache miss, the loader parses the "column" array of the form JSON into FormFieldVO
	 * objects. For example, {"column":[{"prop":"a"}]} gives one field with prop "a". A blank
	 * config makes the loader return null, which becomes an empty list here.
	 */
	@Override
	public List<FormFieldVO> getFormFieldsById(Long formId) {
		// Field lists are cached per formId under the "newstudent" cache. saveFormConfig evicts
		// the entry for its form.
		List<FormFieldVO> resultList = CacheUtil.get("newstudent",
			"service:form:field:", formId, () -> {
				// Assertion failures from getFormConfigById propagate out of the loader to the
				// caller.
				String formConfig = this.getFormConfigById(formId);
				if (StrUtil.isBlank(formConfig)) {
					return null;
				}
				JSONObject content = JSONUtil.parseObj(formConfig);
				return JSONUtil.toList(content.getJSONArray("column"), FormFieldVO.class);
			});
		if (resultList == null) {
			return new ArrayList<>();
		}
		return resultList;
	}

	/**
	 * Takes the first field whose type equals the DYNAMIC enum type and whose prop equals
	 * formField, then returns its children's column list. When nothing matches, it returns a new
	 * empty list.
	 */
	@Override
	public List<FieldVO> getChildFieldsByFormId(Long formId, String formField) {
		List<FieldVO> result = new ArrayList<>();
		List<FormFieldVO> fieldList = this.getFormFieldsById(formId);
		Optional<FormFieldVO> optField = fieldList.stream().filter(item ->
			EnumFieldType.DYNAMIC.getType().equals(item.getType())
			&& Objects.equals(formField, item.getProp())).findFirst();
		if (!optField.isPresent()) {
			return result;
		}
		FormFieldVO fieldItem = optField.get();
		return fieldItem.getChildren().getColumn();
	}

	/**
	 * The cache entry is evicted before any check, so even a refused save makes the next
	 * getFormFieldsById reload from the database. Saving is refused for types other than "4", and
	 * once any student has submitted data, so the field layout cannot change under existing
	 * submissions.
	 */
	@Override
	public R saveFormConfig(final ServiceConfig serviceConfig) {
		CacheUtil.evict("newstudent", "service:form:field:", serviceConfig.getId());
		ServiceConfig config = this.getById(serviceConfig.getId());
		Assert.notNull(config, "指定服务不存在");
		if (!"4".equals(config.getServiceType())) {
			return R.fail("非采集类服务，无需进行表单配置");
		}
		if (formDataService.checkDataByFormId(config.getId())) {
			return R.fail("当前服务已有学生提交数据，不可修改表单");
		}
		return R.status(update(Wrappers.<ServiceConfig>lambdaUpdate()
			.eq(ServiceConfig::getId, serviceConfig.getId())
			.set(ServiceConfig::getServiceContent, serviceConfig.getServiceContent())));
	}

	/**
	 * Selects only name, code, id, beforeCondition and checkFinishCode, sorted ascending by
	 * serviceSort. A blank serviceType drops the type filter.
	 */
	@Override
	public R<List<ServiceConfig>> getServiceList(String serviceType) {
		List<ServiceConfig> resList = this.list(Wrappers.<ServiceConfig>lambdaQuery()
			.select(ServiceConfig::getServiceName, ServiceConfig::getServiceCode,
				ServiceConfig::getId, ServiceConfig::getBeforeCondition, ServiceConfig::getCheckFinishCode)
			.eq(StrUtil.isNotBlank(serviceType), ServiceConfig::getServiceType, serviceType)
			.orderByAsc(ServiceConfig::getServiceSort));
		return R.data(resList);
	}

	/**
	 * Lists the services visible to the current user for a terminal type. The role id must parse
	 * as a long, otherwise the result is an empty list. It is matched against service roles as the
	 * pattern %roleId%.
	 */
	@Override
	public List<com.drarara.common.vo.ServiceConfigVO> getServices(String terminalType) {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "用户身份获取失败");
		String roleId = user.getRoleId();
		if(!NumberUtil.isLong(roleId)){
			return new ArrayList<>();
		}
		ServiceMngVO query = new ServiceMngVO();
		query.setServiceRoles(StrUtil.format("%{}%",roleId));
		query.setApplySystem("newstudent");
		query.setTerminalType(terminalType);
		// Profile values used for matching are wrapped in % wildcards. If no profile row exists,
		// info stays null and is passed to the mapper as null.
		InfoVO info = baseMapper.newStudentInfoVOById(user.getUserId());
		if(info!=null){
			if(StrUtil.isNotBlank(info.getTrainingLevel())){
				info.setTrainingLevel(StrUtil.format("%{}%",info.getTrainingLevel()));
			}
			if(StrUtil.isNotBlank(info.getCampus())){
				info.setCampus(StrUtil.format("%{}%",info.getCampus()));
			}
			if(StrUtil.isNotBlank(info.getEnrolIntent())){
				info.setEnrolIntent("%" + info.getEnrolIntent()+"%");
			}
			info.setBatchIds(StrUtil.format("%{}%",info.getBatchId()));
		}
		//获取招生意向开启关闭标志位
		String isOpen = SysCache.getParamByKey("ISOPEN_ENROL_INTENT");
		// The role query, the profile filter and the enrolment-intent switch go to the mapper
		// together.
		List<com.drarara.common.vo.ServiceConfigVO> list = baseMapper.getService(query, info,isOpen);
		return list;
	}

	/**
	 * Parses comma-separated ids with Func.toLongList. Ids with no row, or with a blank finish
	 * code, are simply absent from the result. This differs from queryServiceStatus, which keeps
	 * them.
	 */
	@Override
	public List<ServiceConfigVO> getFinishStatus(String serviceIds) {
		if(StrUtil.isBlank(serviceIds)){
			return new ArrayList<>();
		}
		Long userId = AuthUtil.getUserId();
		Assert.notNull(userId, "用户身份获取失败");
		List<ServiceConfig> configs = this.listByIds(Func.toLongList(serviceIds));
		List<ServiceConfigVO> resultList = configs.stream().filter(item -> StrUtil.isNotBlank(item.getCheckFinishCode()))
			.map(item -> {
				ServiceConfigVO result = new ServiceConfigVO();
				result.setId(item.getId());
				result.setCheckFinishCode(item.getCheckFinishCode());
				this.fillIsFinish(result, userId);
				return result;
			}).collect(Collectors.toList());
		return resultList;
	}

	/**
	 * Moves from service `from` to service `to`. When flag is "1" and `from` is mandatory (isMust
	 * "1") with a finish code, that code must pass first. Then the target's before condition must
	 * pass, and its own message is returned on failure. For example, from=10 with a failing finish
	 * code gives the "finish current service" failure, and `to` is never checked.
	 */
	@Override
	public R<com.drarara.common.vo.ServiceConfigVO> jump(final Long from, final Long to, final String flag) {
		Long userId = AuthUtil.getUserId();
		Assert.notNull(userId, "用户身份获取失败");
		if ("1".equals(flag)) {
			ServiceConfig current = this.getById(from);
			if (current == null) {
				return R.fail("指定服务不存在");
			}
			if ("1".equals(current.getIsMust()) && StrUtil.isNotBlank(current.getCheckFinishCode())) {
				R<Boolean> resultR = this.estimateBeforeCondition(current.getCheckFinishCode(), userId);
				if (!resultR.getData()) {
					log.info("----- jump ----- finishCheck: is false, msg is {}", resultR.getMsg());
					return R.fail("请先完成当前服务的办理，再进行下一步");
				}
			}
		}
		com.drarara.common.vo.ServiceConfigVO serviceTo = this.baseMapper.getServiceById(to);
		if (serviceTo == null) {
			return R.fail("指定服务不存在");
		}
		if (StrUtil.isNotBlank(serviceTo.getBeforeCondition())) {
			R<Boolean> resultBefore = this.estimateBeforeCondition(serviceTo.getBeforeCondition(), userId);
			if (!resultBefore.getData()) {
				return R.fail(resultBefore.getMsg());
			}
		}
		return R.data(serviceTo);
	}

	/**
	 * 根据用户ID查询其用户信息，并找到符合这个用户条件的启用状态的服务列表
	 */
	private List<ServiceConfig> listEnable(Long studentId) {
		// An absent profile, or a blank value, leaves the matching filter field null. Present
		// values become % patterns, e.g. campus "North" becomes "%North%".
		InfoVO infoVO = this.baseMapper.newStudentInfoVOById(studentId);
		ServiceConfig serviceConfig = new ServiceConfig();
		if (infoVO != null && StrUtil.isNotBlank(infoVO.getTrainingLevel())) {
			serviceConfig.setTrainingLevel("%" + infoVO.getTrainingLevel() + "%");
		}
		if (infoVO != null && StrUtil.isNotBlank(infoVO.getEnrolIntent())) {
			serviceConfig.setEnrolIntent("%" + infoVO.getEnrolIntent() + "%");
		}
		if (infoVO != null && StrUtil.isNotBlank(infoVO.getCampus())) {
			serviceConfig.setCampus("%" + infoVO.getCampus() + "%");
		}
		// Same enrolment-intent switch that getServices passes to its mapper query.
		String isOpen = SysCache.getParamByKey("ISOPEN_ENROL_INTENT");
		return this.baseMapper.listEnable(serviceConfig, isOpen);
	}

	/**
	 * Prefix checks run before the switch, so "custom…" codes go to the remote client and "data…"
	 * codes are used directly as data-set codes. Any other unknown code passes with data true. The
	 * code must not be null, because startsWith is called on it.
	 */
	private R<Boolean> estimateBeforeCondition(final String beforeCondition, final Long userId) {
		R<Boolean> result;
		if (beforeCondition.startsWith("custom")) {
			return this.sceneCustomClient.chkBeforeCondition(beforeCondition, userId);
		}
		if (beforeCondition.startsWith("data")) {
			result = this.checkByData(beforeCondition, userId);
			return result;
		}
		switch (beforeCondition) {
			case "check_pay_item":
				result = this.checkPayItem(userId);
				break;
			case "already_pay_item":
				result = this.alreadyPayItem(userId);
				break;
			case "perfect_info":
				result = this.perfectInfo(userId);
				break;
			case "major_direction":
				result = this.majorDirection(userId);
				break;
			case "check_ecard_pay":
				result = this.checkECardPay(userId);
				break;
			default:
				result = R.data(true);
				break;
		}
		return result;
	}

	/**
	 * Only the first row is read. CHECK_RESULT "0" fails, and any other value passes. FAIL_MSG is
	 * returned as the message even on success and may be null; rows must carry CHECK_RESULT.
	 */
	private R<Boolean> checkByData(final String code, final Long userId) {
		Map<String, String> paramsMap = new HashMap<>();
		// The student's numbers come from the base cache. Together with the user id, they fill the
		// data-set parameters named by the condition code itself.
		final StuNosVO student = BaseCache.getStudentNosById(userId);
		paramsMap.put("studentId", String.valueOf(userId));
		paramsMap.put("candidateNo", student.getCandidateNo());
		paramsMap.put("studentNo", student.getStudentNo());
		paramsMap.put("idCard", student.getIdCard());
		List<Map<String, Object>> dataList = DataSetUtils.getData(code, paramsMap);
		final R<Boolean> result = new R<>();
		if (CollUtil.isEmpty(dataList)) {
			result.setData(false);
			result.setMsg("前置校验模型配置错误");
			return result;
		}
		// The first row's CHECK_RESULT decides the outcome. For example, "0" with FAIL_MSG
		// "unpaid" gives data false and message "unpaid".
		String checkResult = dataList.get(0).get("CHECK_RESULT").toString();
		String failMsg = Objects.toString(dataList.get(0).get("FAIL_MSG"), null);
		result.setData(!"0".equals(checkResult));
		result.setMsg(failMsg);
		return result;
	}

	/**
	 * Passes exactly when checkPay reports success, and adds a "please pay first" message
	 * otherwise.
	 */
	private R<Boolean> checkPayItem(final Long userId) {
		final R<Boolean> result = R.data(true);
		Boolean data = payService.checkPay(userId).isSuccess();
		result.setData(data);
		if (!data) {
			result.setMsg("未正常缴费，请先完成缴费后再访问当前服务");
		}
		return result;
	}

	/**
	 * The inverse of checkPayItem: it passes only while payment is not yet complete, so it blocks
	 * services once the student has paid.
	 */
	private R<Boolean> alreadyPayItem(final Long userId) {
		final R<Boolean> result = R.data(true);
		boolean data = payService.checkPay(userId).isSuccess();
		result.setData(!data);
		if (data) {
			result.setMsg("已完成缴费，不可访问当前服务");
		}
		return result;
	}

	/**
	 * Passes only when the cached sub-info's by3 equals "1". Missing sub-info fails with a
	 * lookup-error message instead.
	 */
	private R<Boolean> perfectInfo(final Long userId) {
		final R<Boolean> result = R.data(true);
		StudentSubinfo subInfo = BaseCache.getStudentSubInfo(userId);
		if (subInfo != null) {
			if (!"1".equals(subInfo.getBy3())) {
				result.setData(false);
				result.setMsg("个人信息未完善，请先在信息采集中完善个人信息");
			}
		} else {
			result.setData(false);
			result.setMsg("获取学生信息出错");
		}
		return result;
	}

	/**
	 * Fails when no direction options exist, when the student record is missing, or when
	 * educationalSystem is "2" or "5". For example, three directions with system "4" pass.
	 */
	private R<Boolean> majorDirection(final Long userId) {
		final R<Boolean> result = R.data(true);
		List<MajorDirectionVO> list = this.newstudentDirectionService.getMajordirectionList(userId);
		if (list == null || list.size() == 0) {
			result.setData(false);
			result.setMsg("你报名得专业不需要选择专业方向");
		} else {
			Student student = BaseCache.getBaseStudentById(userId);
			if(student != null){
				if("2".equals(student.getEducationalSystem()) || "5".equals(student.getEducationalSystem())){
					result.setData(false);
					result.setMsg("你报名得专业不需要选择专业方向");
				}
			} else {
				result.setData(false);
				result.setMsg("获取学生信息出错");
			}
		}
		return result;
	}

	/**
	 * 判断一卡通是否缴费
	 *
	 * @param studentId 个人id
	 */
	private R<Boolean> checkECardPay(final Long studentId) {
		final R<Boolean> result = R.data(true);
		Map<String, String> paramsMap = new HashMap<>();
		StuNosVO studentNos = BaseCache.getStudentNosById(studentId);
		String candidateNo = studentNos.getCandidateNo();
		String studentNo = studentNos.getStudentNo();
		String idCard = studentNos.getIdCard();
		paramsMap.put("candidateNo", candidateNo);
		paramsMap.put("studentNo", studentNo);
		paramsMap.put("idCard", idCard);
		// Uses the fixed data-set code "check_ecard_pay". Unlike checkByData, studentId is not
		// among the parameters. A result other than "0" passes and leaves the message unset.
		List<Map<String, Object>> checkEcardPayList = DataSetUtils.getData("check_ecard_pay", paramsMap);
		// An empty result counts as a failure, with a lookup-error message, not as a pass.
		if (CollectionUtil.isNotEmpty(checkEcardPayList)) {
			String checkEcardPayResult = checkEcardPayList.get(0).get("CHECK_RESULT").toString();
			String failMsg = Objects.toString(checkEcardPayList.get(0).get("FAIL_MSG"), null);
			if ("0".equals(checkEcardPayResult)) { //没缴费
				result.setData(false);
				result.setMsg(failMsg);
			}
		} else {
			result.setData(false);
			result.setMsg("获取一卡通缴费信息出错");
		}
		return result;
	}
}
