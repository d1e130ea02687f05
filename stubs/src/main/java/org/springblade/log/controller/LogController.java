/*
 * Stand-in for the SpringBlade log service blade-log: the endpoints /log/saveApiLog,
 * /log/saveUsualLog and /log/saveErrorLog that blade-core-log's ILogClient (Feign, service
 * "blade-log") calls for @ApiLog, usual and error logs. Stores them in the stand-in tables
 * blade_log_api, blade_log_usual and blade_log_error.
 */
package org.springblade.log.controller;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import lombok.AllArgsConstructor;
import org.springblade.core.log.model.LogAbstract;
import org.springblade.core.log.model.LogApi;
import org.springblade.core.log.model.LogError;
import org.springblade.core.log.model.LogUsual;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("/log")
public class LogController {

	private static final String COMMON_COLUMNS = "id, service_id, server_ip, server_host, env, remote_ip, user_agent, request_uri, " +
		"method, method_class, method_name, params, time, create_by, create_time";

	private final JdbcTemplate jdbcTemplate;

	private static Object[] commonValues(LogAbstract log, Object... more) {
		Object[] values = new Object[15 + more.length];
		values[0] = IdWorker.getId();
		values[1] = log.getServiceId();
		values[2] = log.getServerIp();
		values[3] = log.getServerHost();
		values[4] = log.getEnv();
		values[5] = log.getRemoteIp();
		values[6] = log.getUserAgent();
		values[7] = log.getRequestUri();
		values[8] = log.getMethod();
		values[9] = log.getMethodClass();
		values[10] = log.getMethodName();
		values[11] = log.getParams();
		values[12] = log.getTime();
		values[13] = log.getCreateBy();
		values[14] = log.getCreateTime() == null ? DateUtil.now() : log.getCreateTime();
		System.arraycopy(more, 0, values, 15, more.length);
		return values;
	}

	/**
	 * 保存操作日志（@ApiLog）
	 */
	@PostMapping("/saveApiLog")
	public R<Boolean> saveApiLog(@RequestBody LogApi log) {
		return R.data(jdbcTemplate.update("insert into blade_log_api (" + COMMON_COLUMNS + ", type, title) " +
			"values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", commonValues(log, log.getType(), log.getTitle())) > 0);
	}

	/**
	 * 保存通用日志
	 */
	@PostMapping("/saveUsualLog")
	public R<Boolean> saveUsualLog(@RequestBody LogUsual log) {
		return R.data(jdbcTemplate.update("insert into blade_log_usual (" + COMMON_COLUMNS + ", log_level, log_id, log_data) " +
			"values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", commonValues(log, log.getLogLevel(), log.getLogId(), log.getLogData())) > 0);
	}

	/**
	 * 保存错误日志
	 */
	@PostMapping("/saveErrorLog")
	public R<Boolean> saveErrorLog(@RequestBody LogError log) {
		return R.data(jdbcTemplate.update("insert into blade_log_error (" + COMMON_COLUMNS + ", stack_trace, exception_name, message, file_name, line_number) " +
			"values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
			commonValues(log, log.getStackTrace(), log.getExceptionName(), log.getMessage(), log.getFileName(), log.getLineNumber())) > 0);
	}

}
