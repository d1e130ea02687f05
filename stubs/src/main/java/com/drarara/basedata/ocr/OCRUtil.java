/*
 * Stand-in for drarara-basedata's OCRUtil. The real one sends the picture to an outside OCR host,
 * which this program cannot reach; this stand-in recognises nothing and answers with an empty
 * result, so that callers run on.
 */
package com.drarara.basedata.ocr;

import org.springframework.web.multipart.MultipartFile;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public class OCRUtil {

	/**
	 * 识别图片内容；没有 OCR 服务，返回空结果
	 *
	 * @param file    图片
	 * @param type    图片类型
	 * @param timeout 超时（毫秒）
	 */
	public static Map<String, String> getContent(MultipartFile file, OCRContentEnum type, Integer timeout) throws IOException {
		return Collections.emptyMap();
	}

}
