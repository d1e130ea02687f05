/*
 * Stand-in for drarara-basedata's MultipartFileTransformFileUtils: checks that an uploaded file is
 * an Excel workbook before it is read.
 */
package com.drarara.basedata.excel.utils;

import cn.hutool.core.io.FileTypeUtil;
import cn.hutool.core.util.StrUtil;
import org.springframework.web.multipart.MultipartFile;

import java.io.IOException;
import java.io.InputStream;

public class MultipartFileTransformFileUtils {

	/**
	 * 文件非空、扩展名为 xls/xlsx 且内容确为 Excel（xls 为 OLE2，xlsx 为 zip）时合法
	 */
	public static boolean verifyMultipartFile(MultipartFile file) {
		if (file == null || file.isEmpty() || StrUtil.isBlank(file.getOriginalFilename())) {
			return false;
		}
		String name = file.getOriginalFilename().toLowerCase();
		if (!name.endsWith(".xls") && !name.endsWith(".xlsx")) {
			return false;
		}
		try (InputStream in = file.getInputStream()) {
			String type = FileTypeUtil.getType(in);
			return "xls".equals(type) || "xlsx".equals(type) || "zip".equals(type) || "doc".equals(type);
		} catch (IOException e) {
			return false;
		}
	}

}
