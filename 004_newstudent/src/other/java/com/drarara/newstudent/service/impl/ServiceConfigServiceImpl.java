/*
 * Manages the configuration of new-student services and decides which services a student may use.
 * It pages and lists configs, filters the enabled ones by the current student's training level,
 * and manages form content for services of type "4". Both listVOEnable and queryServiceStatus
 * start from listEnable with the current user id. queryServiceStatus then runs each config's check
 * code through fillIsFinish into the private estimateBeforeCondition. That method sends codes
 * starting with "custom" to a remote client and codes starting with "data" to a dataset query.
 * Other codes go to one of five fixed checkers, and any unmatched code passes as true.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.basedata.feign.ICommonModelClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.IStudentSubInfoClient;
import com.drarara.basedata.vo.StuNosVO;
import com.drarara.newstudent.entity.FormCondition;
import com.drarara.newstudent.entity.ServiceConfig;
import com.drarara.newstudent.fegin.SceneCustomClient;
import com.drarara.newstudent.mapper.ServiceConfigMapper;
import com.drarara.newstudent.service.INewstudentDirectionService;
import com.drarara.newstudent.service.IPayService;
import com.drarara.newstudent.service.IServiceConfigService;
import com.drarara.newstudent.vo.MajorDirectionVO;
import com.drarara.newstudent.vo.ServiceConfigVO;
import com.drarara.newstudent.wrapper.ServiceConfigWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.stereotype.Service;

/**
 * 新生服务配置表 服务实现类
 */
@Service
@AllArgsConstructor
public class ServiceConfigServiceImpl extends BasicServiceImpl<ServiceConfigMapper, ServiceConfig> implements IServiceConfigService {
	/**
	 * checkPayItem and alreadyPayItem both read only the success flag of payService.checkPay.
	 */
	private final IPayService payService;
	private final IStudentSubInfoClient iStudentSubInfoClient;
	private final INewstudentDirectionService newstudentDirectionService;
	private final IStudentClient studentClient;
	private final ICommonModelClient commonModelClient;
	/**
	 * Evaluates every condition code that starts with "custom".
	 */
	private final SceneCustomClient sceneCustomClient;

	@Override
	public IPage<ServiceConfigVO> selectServiceConfigPage(IPage<ServiceConfigVO> page, ServiceConfigVO serviceConfig) {
		// Wraps the filters in % for LIKE matching, so "abc" becomes "%abc%". This writes back
		// into the caller's VO, so passing the same VO again would wrap the value twice.
		if (StrUtil.isNotBlank(serviceConfig.getQueryKey())) {
			serviceConfig.setQueryKey("%" + serviceConfig.getQueryKey() + "%");
		}
		if (StrUtil.isNotBlank(serviceConfig.getTrainingLevel())) {
			serviceConfig.setTrainingLevel("%" + serviceConfig.getTrainingLevel() + "%");
		}
		// The page object goes to the mapper so paging applies to the query. The returned entities
		// are then turned into VOs and set as the page's records.
		List<ServiceConfig> serviceConfigList = baseMapper.selectServiceConfigPage(page, serviceConfig);
		List<ServiceConfigVO> serviceConfigVOList = ServiceConfigWrapper.build().listVO(serviceConfigList);
		return page.setRecords(serviceConfigVOList);
	}

	@Override
	public List<ServiceConfigVO> listVOEnable() {
		// The logged-in user id is used as the student id. listEnable returns an empty list when
		// no cached student matches it.
		Long studentId = SecureUtil.getUserId();
		List<ServiceConfig> entityList = listEnable(studentId);
		if (CollUtil.isEmpty(entityList)) {
			return new ArrayList<>(0);
		}
		List<ServiceConfigVO> resultList = new ArrayList<>(entityList.size());
		for (ServiceConfig config : entityList) {
			ServiceConfigVO result = new ServiceConfigVO();
			BeanUtil.copyProperties(config, result);
			// fillApplySite runs after copyProperties, so the copy cannot overwrite the fields it
			// sets.
			ServiceConfigWrapper.fillApplySite(config, result);
			resultList.add(result);
		}
		return resultList;
	}

	@Override
	public List<ServiceConfigVO> queryServiceStatus() {
		Long currentUserId = SecureUtil.getUserId();
		List<ServiceConfig> entityList = listEnable(currentUserId);
		if (CollUtil.isEmpty(entityList)) {
			return new ArrayList<>(0);
		}
		List<ServiceConfigVO> resultList = new ArrayList<>(entityList.size());
		for (ServiceConfig config : entityList) {
			ServiceConfigVO result = new ServiceConfigVO();
			// Only the id and the check code are copied. isFinish stays null when the config has
			// no check code, because fillIsFinish returns early.
			result.setId(config.getId());
			result.setCheckFinishCode(config.getCheckFinishCode());
			fillIsFinish(result, currentUserId);
			resultList.add(result);
		}
		return resultList;
	}

	@Override
	public R<Boolean> estimateBeforeCondition(String beforeCondition) {
		// This public overload takes the user id from AuthUtil, while the list methods use
		// SecureUtil.getUserId.
		return estimateBeforeCondition(beforeCondition, AuthUtil.getUserId());
	}

	@Override
	public String getFormConfigById(Long serviceId) {
		ServiceConfig config = this.getById(serviceId);
		Assert.notNull(config, "指定服务不存在");
		// Hutool's Assert throws IllegalArgumentException on a missing service or a type other
		// than "4". Callers get an exception, not an empty result.
		Assert.isTrue("4".equals(config.getServiceType()), "非采集类服务，无法获取表单配置");
		return config.getServiceContent();
	}

	@Override
	public List<FormCondition> getFormFieldsById(Long formId) {
		List<FormCondition> result = new ArrayList<>();
		// formId is used as a service id, so a missing service or wrong type throws here instead
		// of returning an empty list.
		String formConfig = getFormConfigById(formId);
		if (StrUtil.isBlank(formConfig)) {
			return result;
		}
		// Expects content shaped like {"column":[{"label":..,"prop":..,"type":..}]}. A blank
		// config or a missing "column" yields an empty list. Each non-null element becomes one
		// FormCondition, other keys are ignored, and an element that is not a JSON object would
		// fail the cast.
		JSONObject content = JSON.parseObject(formConfig);
		JSONArray columns = content.getJSONArray("column");
		if (null == columns) {
			return result;
		}
		result = columns.stream()
			.filter(Objects::nonNull)
			.map(json -> {
				JSONObject item = (JSONObject) json;
				FormCondition condition = new FormCondition();
				condition.setFieldLabel(item.getString("label"));
				condition.setFieldProp(item.getString("prop"));
				condition.setFieldType(item.getString("type"));

				return condition;
			}).collect(Collectors.toList());
		return result;
	}

	@Override
	public R saveFormConfig(ServiceConfig serviceConfig) {
		ServiceConfig config = this.getById(serviceConfig.getId());
		Assert.notNull(config, "指定服务不存在");
		if (!"4".equals(config.getServiceType())) {
			return R.fail("非采集类服务，无需进行表单配置");
		}
		// Form content can be written only once: after it is non-blank, every later save fails.
		// The update touches only serviceContent, so any other fields in the argument are ignored.
		if (StrUtil.isNotBlank(config.getServiceContent())) {
			return R.fail("已有表单配置信息，无法进行修改");
		}
		return R.status(this.update(Wrappers.<ServiceConfig>lambdaUpdate()
			.eq(ServiceConfig::getId, serviceConfig.getId())
			.set(ServiceConfig::getServiceContent, serviceConfig.getServiceContent())));
	}

	@Override
	public R<List<ServiceConfig>> getFormServiceList() {
		// The select limits the columns to name, code and id, so all other fields of the returned
		// entities are left null.
		List<ServiceConfig> resList = this.list(Wrappers.<ServiceConfig>lambdaQuery()
			.select(ServiceConfig::getServiceName, ServiceConfig::getServiceCode, ServiceConfig::getId)
			.eq(ServiceConfig::getIsEnable, "1")
			.eq(ServiceConfig::getServiceType, "4"));
		return R.data(resList);
	}

	/**
	 * 查询所有可用的服务配置
	 *
	 * @param studentId 学生账号ID
	 * @return 所有可用的服务配置
	 */
	private List<ServiceConfig> listEnable(Long studentId) {
		LambdaQueryWrapper<ServiceConfig> queryWrapper = Wrappers.<ServiceConfig>lambdaQuery()
			.eq(ServiceConfig::getIsEnable, "1")
			.eq(ServiceConfig::getIsDeleted, 0)
			.orderByAsc(ServiceConfig::getServiceSort);
		// With no cached student the result is empty, and both list callers then return an empty
		// list too.
		Student student = BaseCache.getBaseStudentById(studentId);
		if (ObjectUtil.isNull(student)) {
			return new ArrayList<>();
		}
		if (StrUtil.isBlank(student.getTrainingLevel())) {
			//学生没有培养层次时，只查询适用所有人群的服务
			queryWrapper.isNull(ServiceConfig::getTrainingLevel);
		} else {
			//查询所有适用人群或者指定培养层次
			queryWrapper.and(condition -> condition.isNull(ServiceConfig::getTrainingLevel)
				.or()
				.like(ServiceConfig::getTrainingLevel, student.getTrainingLevel()));
		}
		// Runs the query with enabled = "1", not deleted, and the level filter, sorted by
		// serviceSort ascending. For a student level "A", a config with level "A,B" matches
		// through LIKE '%A%', and so does one with a null level.
		return super.list(queryWrapper);
	}

	/**
	 * 填充已完成标记
	 *
	 * @param configVO      服务配置VO
	 * @param currentUserId 当前操作用户
	 */
	private void fillIsFinish(ServiceConfigVO configVO, Long currentUserId) {
		if (StrUtil.isBlank(configVO.getCheckFinishCode())) {
			return;
		}
		R<Boolean> resultR = estimateBeforeCondition(configVO.getCheckFinishCode(), currentUserId);
		// A true result is stored as "1" and a false result as "0".
		String result = resultR.getData() ? "1" : "0";
		configVO.setIsFinish(result);
	}

	/**
	 * 获取前置条件校验结果
	 *
	 * @param beforeCondition 前置条件
	 * @param userId          用户ID
	 * @return 校验结果
	 */
	private R<Boolean> estimateBeforeCondition(String beforeCondition, Long userId) {
		// The prefix checks run before the switch, so codes like "custom_x" or "data_y" never
		// reach it. Any code not listed in the switch passes as true.
		if (beforeCondition.startsWith("custom")) {
			return sceneCustomClient.chkBeforeCondition(beforeCondition, userId);
		}
		//数据回调校验
		if (beforeCondition.startsWith("data")) {
			return checkByData(beforeCondition, userId);
		}
		R<Boolean> result;
		switch (beforeCondition) {
			case "check_pay_item":
				//是否已缴费
				result = checkPayItem(userId);
				break;
			case "already_pay_item":
				//是否已完成缴费
				result = alreadyPayItem(userId);
				break;
			case "perfect_info":
				//是否完善个人信息
				result = perfectInfo(userId);
				break;
			case "major_direction":
				//是否需要选择专业方向
				result = majorDirection(userId);
				break;
			case "check_ecard_pay":
				//是否一卡通缴费
				result = checkECardPay(userId);
				break;
			default:
				result = R.data(true);
		}
		return result;
	}

	/**
	 * 数据校验
	 *
	 * @param code   代码
	 * @param userId 用户ID
	 * @return 校验结果
	 */
	private R<Boolean> checkByData(String code, Long userId) {
		Map<String, String> paramsMap = new HashMap<>();
		// Builds four lookup keys for the dataset named by the full condition code. checkECardPay
		// sends the same keys except studentId.
		StuNosVO student = BaseCache.getStudentNosById(userId);
		paramsMap.put("studentId", String.valueOf(userId));
		paramsMap.put("candidateNo", student.getCandidateNo());
		paramsMap.put("studentNo", student.getStudentNo());
		paramsMap.put("idCard", student.getIdCard());
		List<Map<String, Object>> dataList = DataSetUtils.getData(code, paramsMap);
		R<Boolean> result = new R<>();
		// An empty dataset result counts as a failed check with a configuration error message, not
		// as a pass.
		if (CollUtil.isEmpty(dataList)) {
			result.setData(false);
			result.setMsg("前置校验模型配置错误");
			return result;
		}
		// Only the first row is read. CHECK_RESULT "0" fails the check and any other value passes,
		// so "1" gives true. A missing FAIL_MSG leaves the message null.
		String checkResult = dataList.get(0).get("CHECK_RESULT").toString();
		String failMsg = Objects.toString(dataList.get(0).get("FAIL_MSG"), null);
		result.setData(!"0".equals(checkResult));
		result.setMsg(failMsg);
		return result;
	}

	/**
	 * 标记是否完成缴费
	 *
	 * @param userId 用户ID
	 * @return 是否缴费
	 */
	private R<Boolean> checkPayItem(Long userId) {
		// Starts as true, then the success flag of checkPay decides the result. A message is set
		// only on failure.
		R<Boolean> result = R.data(true);
		Boolean data = payService.checkPay(userId).isSuccess();
		result.setData(data);
		if (!data) {
			result.setMsg("未正常缴费，请先完成缴费后再访问当前服务");
		}
		return result;
	}

	/**
	 * 标记是否完成缴费 判断已经缴费
	 *
	 * @param userId 用户ID
	 * @return 是否缴费
	 */
	private R<Boolean> alreadyPayItem(Long userId) {
		// The logic is inverted: the check passes only when checkPay fails, so a student who has
		// paid is blocked with a message.
		R<Boolean> result = R.data(true);
		boolean data = payService.checkPay(userId).isSuccess();
		result.setData(!data);
		if (data) {
			result.setMsg("已完成缴费，不可访问当前服务");
		}
		return result;
	}

	/**
	 * 判断是否已经完成个人信息的完善
	 *
	 * @param userId 用户ID
	 * @return 是否完成个人信息的完善
	 */
	private R<Boolean> perfectInfo(Long userId) {
		R<Boolean> result = R.data(true);
		R<StudentSubinfo> studentSubInfo = iStudentSubInfoClient.getStudentSubInfo(userId);
		// A failed call or null data means the info is incomplete. Otherwise by3 must equal "1",
		// and any other value, including null, gives false.
		if (!studentSubInfo.isSuccess() || studentSubInfo.getData() == null) {
			result.setData(false);
			result.setMsg("个人信息未完善，请先在信息采集中完善个人信息");
		} else {
			StudentSubinfo subInfo = studentSubInfo.getData();
			if (!"1".equals(subInfo.getBy3())) {
				result.setData(false);
				result.setMsg("个人信息未完善，请先在信息采集中完善个人信息");
			}
		}
		return result;
	}

	/**
	 * 判断学生报名的专业是否需要选择专业方向
	 *
	 * @param userId 用户ID
	 * @return 是否需要选择专业方向
	 */
	private R<Boolean> majorDirection(Long userId) {
		R<Boolean> result = R.data(true);
		List<MajorDirectionVO> list = newstudentDirectionService.getMajordirectionList(userId);
		// A null or empty direction list means no direction is needed, and the result is false.
		if (list == null || list.size() == 0) {
			result.setData(false);
			result.setMsg("你报名得专业不需要选择专业方向");
		} else {
			// The student client takes the id as a string. A failed call or null data gives false
			// with an error message.
			R<Student> stu = studentClient.getBaseStudentById(String.valueOf(userId));
			if (!stu.isSuccess() || stu.getData() == null) {
				result.setData(false);
				result.setMsg("获取学生信息出错");
			} else {
				Student student = stu.getData();
				// Educational system "2" or "5" also gives false, even when directions exist. All
				// other values keep the initial true.
				if ("2".equals(student.getEducationalSystem()) || "5".equals(student.getEducationalSystem())) {
					result.setData(false);
					result.setMsg("你报名得专业不需要选择专业方向");
				}
			}
		}
		return result;
	}

	/**
	 * 判断是否已经完成一卡通缴费
	 *
	 * @param userId 用户ID
	 * @return 校验结果
	 */
	private R<Boolean> checkECardPay(Long userId) {
		R<Boolean> result = R.data(true);
		Map<String, String> paramsMap = new HashMap<>();
		StuNosVO studentNos = BaseCache.getStudentNosById(userId);
		String candidateNo = studentNos.getCandidateNo();
		String studentNo = studentNos.getStudentNo();
		String idCard = studentNos.getIdCard();
		paramsMap.put("candidateNo", candidateNo);
		paramsMap.put("studentNo", studentNo);
		paramsMap.put("idCard", idCard);
		// Queries the remote model "check_ecard_pay" with the three student numbers. The first row
		// follows the same CHECK_RESULT and FAIL_MSG rules as checkByData.
		List<Map<String, Object>> checkEcardPayList = commonModelClient.getModelJson("check_ecard_pay", paramsMap).getData();
		if (CollectionUtil.isNotEmpty(checkEcardPayList)) {
			String checkEcardPayResult = checkEcardPayList.get(0).get("CHECK_RESULT").toString();
			String failMsg = Objects.toString(checkEcardPayList.get(0).get("FAIL_MSG"), null);
			if ("0".equals(checkEcardPayResult)) {
				result.setData(false);
				result.setMsg(failMsg);
			}
		} else {
			// A null or empty model result is treated as a failed check with its own error
			// message.
			result.setData(false);
			result.setMsg("获取一卡通缴费信息出错");
		}
		return result;
	}
}
