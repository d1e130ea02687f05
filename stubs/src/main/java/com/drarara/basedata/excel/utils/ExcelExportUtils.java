/*
 * Stand-in for drarara-basedata's ExcelExportUtils: writes with EasyExcel the import template of a
 * template class (with a sheet of reference values), the rows the last import of the current user
 * rejected (kept by ExcelImportUtils), and plain exports of a list by column mappers.
 */
package com.drarara.basedata.excel.utils;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.basedata.excel.template.ExcelTemplate;
import com.fasterxml.jackson.databind.JavaType;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.util.Pair;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ExcelExportUtils {

	private static final String TEMPLATE_SHEET = "导入模板";
	private static final String HELP_SHEET = "参考数据";
	private static final String ERROR_SHEET = "错误数据";

	/**
	 * 导出导入模板：第一页为空模板，helpList 不为空时第二页列出可填的值
	 */
	public static <T extends ExcelTemplate> void exportTemplate(String fileName, T template, List<T> helpList,
																HttpServletRequest request, HttpServletResponse response) {
		write(fileName, template, TEMPLATE_SHEET, Collections.emptyList(), false, helpList, response);
	}

	/**
	 * 导出当前用户最近一次以该模板导入时未通过校验的行（含错误信息），helpList 不为空时第二页列出可填的值
	 */
	public static <T extends ExcelTemplate> void exportErrorNew(String fileName, T template, List<T> helpList,
																HttpServletRequest request, HttpServletResponse response) {
		write(fileName, template, ERROR_SHEET, readErrors(template), true, helpList, response);
	}

	/**
	 * 按列导出：每个 Pair 为 列名 - 取值函数
	 */
	public static <T> void exportExcel(String fileName, List<T> list, List<Pair<String, Function<T, Object>>> headNameDataMapperList,
									   String sheetName, HttpServletResponse response) {
		List<List<String>> head = headNameDataMapperList.stream()
			.map(pair -> Collections.singletonList(pair.getFirst())).collect(Collectors.toList());
		List<List<Object>> rows = new ArrayList<>(list.size());
		for (T item : list) {
			List<Object> row = new ArrayList<>(headNameDataMapperList.size());
			headNameDataMapperList.forEach(pair -> row.add(pair.getSecond().apply(item)));
			rows.add(row);
		}
		EasyExcel.write(outputStream(fileName, response)).head(head).registerWriteHandler(new CustomCellWriteHandler())
			.sheet(sheetName).doWrite(rows);
	}

	private static <T extends ExcelTemplate> void write(String fileName, T template, String sheetName, List<?> rows, boolean withError,
														List<T> helpList, HttpServletResponse response) {
		List<String> exclude = Collections.singletonList(ExcelTemplate.ERROR_MESSAGE_FIELD);
		ExcelWriter writer = EasyExcel.write(outputStream(fileName, response), template.getClass()).build();
		try {
			WriteSheet sheet = EasyExcel.writerSheet(0, sheetName)
				.excludeColumnFieldNames(withError ? Collections.emptyList() : exclude).build();
			writer.write(rows, sheet);
			if (helpList != null && !helpList.isEmpty()) {
				WriteSheet helpSheet = EasyExcel.writerSheet(1, HELP_SHEET).excludeColumnFieldNames(exclude).build();
				writer.write(helpList, helpSheet);
			}
		} finally {
			writer.finish();
		}
	}

	private static List<?> readErrors(ExcelTemplate template) {
		StringRedisTemplate redis = SpringUtil.getBean(StringRedisTemplate.class);
		String prefix = redis.opsForValue().get(ExcelImportUtils.lastImportKey(template, AuthUtil.getUserId()));
		String json = prefix == null ? null : redis.opsForValue().get(ExcelImportUtils.errorKey(prefix));
		if (json == null) {
			return Collections.emptyList();
		}
		JavaType type = ExcelImportUtils.MAPPER.getTypeFactory().constructCollectionType(List.class, template.getClass());
		try {
			return ExcelImportUtils.MAPPER.readValue(json, type);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static OutputStream outputStream(String fileName, HttpServletResponse response) {
		response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		response.setCharacterEncoding("utf-8");
		String name = URLEncoder.encode(fileName, StandardCharsets.UTF_8).replaceAll("\\+", "%20");
		response.setHeader("Content-Disposition", "attachment;filename*=utf-8''" + name + ".xlsx");
		try {
			return response.getOutputStream();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

}
