/*
 * Imports green-channel form rows from a spreadsheet read by EasyExcel, one row per invoke call.
 * The first row becomes the header: asterisks are stripped and any "错误信息" column is dropped. Each
 * later row is mapped from header text to cell value and checked against the form field
 * configuration given to the constructor. Valid rows are buffered and stored through the form
 * service in batches. Rows that fail get an extra "错误信息" column and are pushed to Redis under the
 * error key. Progress goes to a Redis schedule key for polling, and doAfterAllAnalysed flushes
 * both buffers before writing the final status.
 */
package com.drarara.newstudent.excel.listener;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.drarara.newstudent.entity.GreenChannelData;
import com.drarara.newstudent.service.IAgentClientService;
import com.drarara.newstudent.service.IGreenChannelFormService;
import com.drarara.newstudent.vo.FormContentDetailVO;
import com.drarara.newstudent.vo.InfoVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.util.RedisCacheUtils;

/**
 * 绿色通道表单校验监听器
 *
 */
public class GreenChannelDataExcelListener extends AnalysisEventListener<Map<Integer, String>> {
	private static final Logger log = LoggerFactory.getLogger(GreenChannelDataExcelListener.class);

	protected BladeRedis redisCache;
	protected BladeUser user;

	/**
	 * Shared threshold for both buffers: when either list reaches 1000 rows it is flushed in the
	 * middle of the import.
	 */
	private static final int BATCH_COUNT = 1000;
	private List<FormContentDetailVO> list;
	// 定义一个变量来保存 IGreenChannelFormService 的实例
	private IGreenChannelFormService greenChannelFormService;
	private IAgentClientService iAgentClientService;
    // 表头参数
	private Map<Integer, String> header = new LinkedHashMap<>();
	private List<Map<String, String>> successDataList = new ArrayList<>();
	private List<Map<String, String>> errorDataList = new ArrayList<>();
	/**
	 * Field label to field configuration. Row keys come from header text, so a header must match a
	 * label exactly to be found. A duplicate label keeps the last configuration in the list.
	 */
	private Map<String, FormContentDetailVO> checkedParams;
	// 校验字典集合
	private Map<String, Object> validates = new HashMap<>();
	// 错误信息的存放的key，用于取出错误信息
	private String errorKey;
	// 存放redis进度的key
	private String redisKeySchedule;
    // 存放redis进度的value
	private String redisKeyScheduleValue = "导入状态:{},已处理条数:{},其中正确条数:{},错误条数:{}";

	// 索引
	private Integer index = 0;
	// 校验错误的条数
	private Integer error = 0;
	// 校验成功的条数
	private Integer success = 0;


    // 传入参数
	public GreenChannelDataExcelListener(Map<String, String> map, BladeUser user, List<FormContentDetailVO> list, IGreenChannelFormService greenChannelFormService, IAgentClientService iAgentClientService) {
		// The order matters here: checkedParams must be built before getValidateFiled reads it.
		// updateSchedule then runs with index 0 and writes an initial status of all zeros.
		this.redisCache = RedisCacheUtils.getBladeRedis();
		this.errorKey = map.get("errorKey");
		this.redisKeySchedule = map.get("scheduleKey");
		this.list = list;
		this.user = user;
		this.greenChannelFormService = greenChannelFormService;
		this.checkedParams = this.getFieldsChecked(list);
		this.iAgentClientService = iAgentClientService;
		this.getValidateFiled(this.checkedParams);
		this.updateSchedule();
	}

	/**
	 * 所有操作完成时调用
	 */
	@Override
	public void doAfterAllAnalysed(AnalysisContext analysisContext) {
		// index also counts the header row, so index - 1 is the number of data rows: a header plus
		// 5 rows leaves index at 6 and logs 5.
		log.info("所有数据解析完成！总数据{}条，正确数据{}条，错误数据{}条", index - 1, success, error);
		// Status 1 marks the import as finished, while updateSchedule always writes 0. The totals
		// are written after the last partial batches are flushed.
		// 导入结束清空数据
		this.saveErrorDateToRedis();
		this.saveData();
		String value = StrUtil.format(redisKeyScheduleValue, 1, index -1, success, error);
		// Uses the same 1800-second TTL as the error list, so the final status and the error rows
		// expire on a similar schedule.
		this.redisCache.setEx(redisKeySchedule, value, 1800L);
	}

	@Override
	public void invoke(Map<Integer, String> integerStringMap, AnalysisContext context) {
		// Incremented before the header test, so the first row seen is index 1 and is treated as
		// the header.
		this.index++;
		// 到达表格的首行
		if (index == 1) {
			integerStringMap.forEach((k, v) -> {
				// A null header cell becomes "" so replace cannot fail. The "错误信息" test uses the
				// raw text, so a starred "*错误信息" would still be kept as a column.
				v = v == null ? "" : v;
				// 剔除 * 符号
				String head = v.replace("*", "");
				if (!"错误信息".equals(v)){
					this.header.put(k, head);
				}
			});
		} else {
			// dataMap 使用 LinkedHashMap 保持有序
			Map<String, String> dataMap = new LinkedHashMap<>();

			// 将表头映射保存下来后面校验的时候有用。
			this.header.forEach((k, v) -> dataMap.put(v, integerStringMap.get(k)));
			// checked concatenates the messages from every field, so a blank result means the row
			// passed all checks.
			String msg = this.checked(dataMap);
			if (StrUtil.isBlank(msg)) {
				this.successDataList.add(dataMap);
				this.success++;
			} else {
				// Copies the row so the extra error column is added without changing dataMap.
				Map<String, String> errDataMap = new LinkedHashMap<>(dataMap);
				errDataMap.put("错误信息", msg);
				this.errorDataList.add(errDataMap);
				this.error++;
			}
			if (successDataList.size() >= BATCH_COUNT) {
				this.saveData();
			}
			if (errorDataList.size() >= BATCH_COUNT) {
				this.saveErrorDateToRedis();
			}
			// 保存新的redis进度
			this.updateSchedule();
			log.info("校验成功的数据{}", this.successDataList);
		}
	}

	/**
	 * 保存数据
	 */
	private void saveData() {
		log.info("{}条数据，开始存储数据库！", successDataList.size());
		int i = 0;
		// 存储完成清理 list
		i = greenChannelFormService.importData(successDataList);
		successDataList.clear();
		if (i > 0) {
			log.info("存储数据库成功！");
		} else {
			log.error("存储数据库失败！");
		}
	}

	/**
	 * 保存错误数据到redis
	 */
	private void saveErrorDateToRedis() {
		this.redisCache.rPush(errorKey, errorDataList);
		// The expiry is reset on every flush, so the error list lives 1800 seconds from the last
		// push.
		this.redisCache.expire(errorKey, 1800L);
		errorDataList.clear();
	}

	/**
	 * 定时更新到redis，方便前端轮询
	 */
	private void updateSchedule() {
		// The progress value reports index - 1 data rows. At index 0 this would give -1, which is
		// why that case formats 0 instead. Index 1 never reaches here because the header branch
		// does not call this method.
		String value = StrUtil.format(this.redisKeyScheduleValue, 0, index -1, success, error);
		if (index == 0) {
			value = StrUtil.format(this.redisKeyScheduleValue, 0, 0, success, error);
			this.redisCache.setEx(this.redisKeySchedule, value, 1800L);
		}
		// Index 2 is the first data row, so progress appears at once and then at each multiple of
		// 100. For example, index 100 reports 99 rows.
		if (index == 2) {
			this.redisCache.setEx(this.redisKeySchedule, value, 1800L);
		}
		if (index % 100 == 0) {
			this.redisCache.setEx(this.redisKeySchedule, value, 1800L);
		}
	}

	/**
	 * 格式化校验的字段
	 */
	private Map<String, FormContentDetailVO> getFieldsChecked(List<FormContentDetailVO> list) {
		Map<String, FormContentDetailVO> fieldsChecked = new HashMap<>();
		// With no configuration the map stays empty, so every data row later fails with the
		// template message.
		if (CollUtil.isEmpty(list)) {
			log.error("表单配置数据为空");
			return fieldsChecked;
		}
		for (FormContentDetailVO formCondition : list) {
			fieldsChecked.put(formCondition.getFieldLabel(), formCondition);
		}
		return fieldsChecked;
	}

	/**
	 * 处理字典集合
	 */
	private void getValidateFiled(Map<String, FormContentDetailVO> checkedFields) {
		// Only fields with a non-blank fieldBind get an entry. The business dictionary is tried
		// first and the system dictionary is the fallback. If both are empty, an empty set is
		// stored, and any non-blank value for that field then fails verifyByRef.
		for (Map.Entry<String, FormContentDetailVO> entity : checkedFields.entrySet()) {
			String key = entity.getKey();
			FormContentDetailVO formCondition = entity.getValue();
			String bindType = formCondition.getFieldBind();
			if (StrUtil.hasBlank(bindType)){
				continue;
			}
			List<String> list = DictBizCache.getValueList(bindType);
			Set<String> set = new HashSet<>();
			if (CollUtil.isEmpty(list)){
				list = DictCache.getValueList(bindType);
			}
			if (CollUtil.isNotEmpty(list)) {
				set = list.stream().collect(Collectors.toSet());
			}
			this.validates.put(key, set);
		}
	}

	/**
	 * 校验业务
	 */
	private String checked(Map<String, String> dataMap) {
		StringBuilder message = new StringBuilder();
		for (Map.Entry<String, String> entity : dataMap.entrySet()) {
			String msg = "";
			String key = entity.getKey();
			String value = entity.getValue();
			FormContentDetailVO formField = this.checkedParams.get(key);
			// An unmatched header returns only the template message, and messages already
			// collected for earlier columns are discarded.
			if (ObjectUtil.isNull(formField)){
				msg = "导入模板不正确,重新下载导入模板;";
				return msg;
			}
			boolean isRequired = formField.isFieldRequired();
			String refType = formField.getFieldBind();
			String fieldType = formField.getFieldType();
			String fieldPro = formField.getFieldProp();
			String valueFormat = formField.getFieldValueFormat();
			// A blank required field produces only the required-field message. A blank optional
			// field skips every check.
			if (isRequired) {
				if (StrUtil.hasBlank(value)){
					msg = "必填字段[" + key + "]值不能为空;";
					log.error(msg);
				} else {
					// 类型校验
					msg = this.verifyByType(fieldType, value, valueFormat);
					if (StrUtil.isNotBlank(msg)){
						// The key is inserted into the "[{}]" placeholder. For example, key 年龄
						// with a failed number check gives "[年龄]数字校验不通过;".
						msg = "[{}]" + msg;
						msg = StrUtil.format(msg, key);
					}
					// 学生类校验
					msg += this.verifyByStu(fieldPro, value, dataMap.entrySet());
					// 字典类校验
					msg +=this.verifyByRef(refType, key, value);
					// 绿色通道唯一记录类校验
					msg +=this.verifyIsCount(fieldPro, value);
				}
			} else if (!StrUtil.hasBlank(value)){
				// 如果该字段不必要
				msg = this.verifyByType(fieldType, value, valueFormat);
				if (StrUtil.isNotBlank(msg)){
					msg = "[{}]" + msg;
					msg = StrUtil.format(msg, key);
				}
				// 学生类校验
				msg += this.verifyByStu(fieldPro, value, dataMap.entrySet());
				// 字典类校验
				msg +=this.verifyByRef(refType, key, value);
				// 绿色通道唯一记录类校验
				msg +=this.verifyIsCount(fieldPro, value);
			}
			message.append(msg);
		}
		return message.toString();
	}

	/**
	 * 学生校验
	 */
	private String verifyByStu(String fieldPro, String value, Set<Map.Entry<String, String>> entrySet){
		String msg = "";
		// Runs only for the field whose prop is stuId. It looks up the student by the cell value
		// and compares the returned name with every column whose prop is stuName.
		if ("stuId".equals(fieldPro)) {
			InfoVO infoVO = iAgentClientService.getStudentByParams(value);
			if (ObjectUtil.isNull(infoVO)) {
				msg = "学生标识号不存在;";
			} else {
				String studentName = infoVO.getStudentName();
				for (Map.Entry<String, String> entity : entrySet) {
					String key2 = entity.getKey();
					String value2 = entity.getValue();
					FormContentDetailVO formField = this.checkedParams.get(key2);
					if (ObjectUtil.isNotNull(formField)){
						String fieldProp = formField.getFieldProp();
						if ("stuName".equals(fieldProp) && !StrUtil.equals(value2, studentName)){
							msg = "学生标识号、姓名不匹配;";
						}
					}
				}
			}
		}
		return msg;
	}

	/**
	 * 判断该生在绿色通道表中是否已存在
	 */
	private String verifyIsCount(String fieldPro, String value){
		String msg = "";
		if ("stuId".equals(fieldPro)) {
			// Performs its own student lookup, separate from the one in verifyByStu. The
			// existing-record query uses the returned studentId, not the cell text.
			InfoVO infoVO = iAgentClientService.getStudentByParams(value);
			if (ObjectUtil.isNotNull(infoVO)) {
				List<GreenChannelData> dataList = greenChannelFormService.getFormDataList(infoVO.getStudentId());
				if (CollUtil.isNotEmpty(dataList)) {
					msg = "该生已经存在绿色通道记录;";
				}
			}
		}
		return msg;
	}

	/**
	 * 根据类型校验
	 */
	private String verifyByType(String validateType, String value, String valueFormat){
		// The switch cannot take null, so a missing type becomes "" and is not checked. Unknown
		// types also pass.
		validateType = StrUtil.hasBlank(validateType) ? "" : validateType;
		value = StrUtil.hasBlank(value) ? "" : value;
		String msg = "";
		switch (validateType) {
			case "":
				//validateType值均为空，直接返回,不做校验
				break;
			case "number":
				if (!Validator.isNumber(value)){
					msg = "数字校验不通过;";
				}
				break;
			case "date":
				if (!isValidDateFormat(value, valueFormat)) {
					msg = "日期格式校验不通过;";
				}
				break;
			default:
				break;
		}
		return msg;
	}

	/**
	 * 字典类校验
	 */
	private String verifyByRef(String refType, String key, String value){
		String msg = "";
		// 如果没有传递字典值，直接返回，不做校验
		if (StrUtil.hasBlank(refType)) {
			return msg;
		}
		Object obj = this.validates.get(key);
		if (obj instanceof Set) {
			Set set = (Set) obj;
			// The value must match a dictionary value exactly, as a plain string.
			boolean contains = set.contains(value);
			if (!contains) {
				msg = "[{}]该字段值在字典中不存在;";
				msg = StrUtil.format(msg, key);
			}
		}
		return msg;
	}

	private static boolean isValidDateFormat(String dateStr, String dateFormat) {
		if (ObjectUtil.isEmpty(dateStr)){
			return false;
		}
		// Any exception from parsing, whether from bad text or a bad pattern, is reported as an
		// invalid date.
		try {
			DateUtil.parse(dateStr, dateFormat);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
