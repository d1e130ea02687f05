/*
 * Stand-in for drarara-basedata's ExcelImportUtils: reads an uploaded sheet with EasyExcel into the
 * template class through the given listener, then keeps the rows that failed, with their messages,
 * in Redis under the listener's getRedisKeyPrefix() + "::error" for one day, and notes that key for
 * the importing user and template so that ExcelExportUtils.exportErrorNew finds them.
 */
package com.drarara.basedata.excel.utils;

import com.alibaba.excel.EasyExcel;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.excel.template.ExcelTemplate;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.web.multipart.MultipartFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ExcelImportUtils {

	static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private static final long ERROR_KEEP_HOURS = 24;

	/**
	 * 导入 Excel：逐行校验，校验通过的行保存，未通过的行留待导出
	 *
	 * @return 总数、成功数、失败数
	 */
	public static <T extends ExcelTemplate> R<Map<String, Object>> importExcel(MultipartFile file, ExcelTemplateReadListenerV1<T> listener, T template) {
		try (InputStream in = file.getInputStream()) {
			EasyExcel.read(in, template.getClass(), listener).sheet().doRead();
		} catch (IOException e) {
			return R.fail("读取导入文件失败");
		}
		saveErrors(listener, template, AuthUtil.getUserId());
		Map<String, Object> result = new LinkedHashMap<>();
		int successCount = listener.getSuccessList().size();
		int errorCount = listener.getErrorList().size();
		result.put("total", successCount + errorCount);
		result.put("successCount", successCount);
		result.put("errorCount", errorCount);
		if (!listener.isSaved()) {
			return R.fail("导入失败，数据保存出错");
		}
		return R.data(result, "导入完成：成功 " + successCount + " 条，失败 " + errorCount + " 条");
	}

	/**
	 * redis 中记下某用户某模板最近一次导入的错误数据 key 的 key
	 */
	static String lastImportKey(ExcelTemplate template, Long userId) {
		return "excel:import:" + template.getClass().getName() + ":" + userId;
	}

	static String errorKey(String redisKeyPrefix) {
		return redisKeyPrefix + "::error";
	}

	private static <T extends ExcelTemplate> void saveErrors(ExcelTemplateReadListenerV1<T> listener, T template, Long currentUserId) {
		StringRedisTemplate redis = SpringUtil.getBean(StringRedisTemplate.class);
		BladeUser user = listener.getUser();
		Long userId = user == null ? currentUserId : user.getUserId();
		String errorKey = errorKey(listener.getRedisKeyPrefix());
		if (listener.getErrorList().isEmpty()) {
			redis.delete(errorKey);
		} else {
			try {
				redis.opsForValue().set(errorKey, MAPPER.writeValueAsString(listener.getErrorList()), ERROR_KEEP_HOURS, TimeUnit.HOURS);
			} catch (JsonProcessingException e) {
				throw new IllegalStateException(e);
			}
		}
		redis.opsForValue().set(lastImportKey(template, userId), listener.getRedisKeyPrefix(), ERROR_KEEP_HOURS, TimeUnit.HOURS);
	}

}
