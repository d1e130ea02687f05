/*
 * Builds zip manifests, which are lists of maps holding a download URL and an in-archive path,
 * from attachment records or OSS files, naming student folders from BaseCache or caller-supplied
 * values. zipUrlToFile then downloads each manifest URL in order and streams the archive into the
 * servlet response, with uniqueName keeping entry names distinct through a per-call set.
 */
package com.drarara.newstudent.util;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.vo.StuNosVO;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;

import org.springblade.core.oss.model.BladeFile;
import org.springblade.resource.entity.Record;

/**
 * 附件打包下载工具类
 *
 * 打包清单的每一项是一个 Map：url 为文件地址，name 为文件在压缩包内的路径。
 */
@Slf4j
public class FileUtil {

	/**
	 * 文件地址
	 */
	public static final String URL = "url";

	/**
	 * 压缩包内路径
	 */
	public static final String NAME = "name";

	/**
	 * 命名规则：学号姓名
	 */
	public static final String NAME_TYPE_NO = "no_and_name";

	/**
	 * 命名规则：考生号姓名
	 */
	public static final String NAME_TYPE_CANDIDATE = "candidate_and_name";

	/**
	 * 按命名规则生成学生的文件名前缀（no_and_name 学号_姓名；candidate_and_name 考生号_姓名）
	 *
	 * @param nameType  命名规则
	 * @param studentId 学生ID
	 * @return 文件名前缀
	 */
	public static String generateNameByType(String nameType, Long studentId) {
		// Unknown students fall back to the bare id, e.g. 1001 gives "1001".
		StuNosVO student = BaseCache.getStudentNosById(studentId);
		if (student == null) {
			return String.valueOf(studentId);
		}
		// Any nameType other than candidate_and_name, including null, uses the student number;
		// missing parts become empty, so both null gives "_".
		String no = NAME_TYPE_CANDIDATE.equals(nameType) ? student.getCandidateNo() : student.getStudentNo();
		return StrUtil.nullToEmpty(no) + "_" + StrUtil.nullToEmpty(student.getStudentName());
	}

	/**
	 * 学生附件记录的打包清单，文件放在以学生命名的目录下
	 *
	 * @param records   附件记录
	 * @param nameType  命名规则
	 * @param studentId 学生ID
	 * @return 打包清单
	 */
	public static List<Map<String, String>> getListZip(List<Record> records, String nameType, Long studentId) {
		String folder = generateNameByType(nameType, studentId);
		// The folder is computed once, so every record lands in the same directory, e.g.
		// /folder/report.pdf.
		return getListZipByMapper(records, Record::getFileLink,
			record -> StrUtil.format("/{}/{}", folder, record.getOriginalName()));
	}

	/**
	 * 附件记录的打包清单，地址与压缩包内路径由调用方给出
	 *
	 * @param records    附件记录
	 * @param urlMapper  取文件地址
	 * @param nameMapper 取压缩包内路径
	 * @return 打包清单
	 */
	public static List<Map<String, String>> getListZipByMapper(List<Record> records, Function<Record, String> urlMapper,
															   Function<Record, String> nameMapper) {
		List<Map<String, String>> list = new ArrayList<>();
		if (records == null) {
			return list;
		}
		for (Record record : records) {
			String url = urlMapper.apply(record);
			// Blank URLs are dropped before nameMapper runs, so zipUrlToFile never requests an
			// empty address.
			if (StrUtil.isBlank(url)) {
				continue;
			}
			list.add(zipItem(url, nameMapper.apply(record)));
		}
		return list;
	}

	/**
	 * OSS 文件的打包清单，文件放在以“学号_姓名”命名的目录下
	 *
	 * @param files       OSS 文件
	 * @param studentNo   学号
	 * @param studentName 姓名
	 * @return 打包清单
	 */
	public static List<Map<String, String>> getZipList(List<BladeFile> files, String studentNo, String studentName) {
		List<Map<String, String>> list = new ArrayList<>();
		if (files == null) {
			return list;
		}
		String folder = StrUtil.nullToEmpty(studentNo) + "_" + StrUtil.nullToEmpty(studentName);
		for (BladeFile file : files) {
			if (StrUtil.isBlank(file.getLink())) {
				continue;
			}
			// A blank original name falls back to the link's last path segment, e.g. a/b/photo.png
			// gives photo.png.
			String fileName = StrUtil.blankToDefault(file.getOriginalName(), StrUtil.subAfter(file.getLink(), "/", true));
			list.add(zipItem(file.getLink(), StrUtil.format("/{}/{}", folder, fileName)));
		}
		return list;
	}

	/**
	 * 下载清单中的文件，打成 zip 写入响应。下载失败的文件记日志后跳过，重名文件自动加序号。
	 *
	 * @param mapList  打包清单
	 * @param request  请求
	 * @param response 响应
	 */
	public static void zipUrlToFile(List<Map<String, String>> mapList, HttpServletRequest request, HttpServletResponse response) {
		String zipName = "附件_" + DateUtil.format(DateUtil.date(), "yyyyMMddHHmmss") + ".zip";
		// filename* expects percent-encoding, where a space is %20, not the + that URLEncoder
		// produces.
		String encodedName = URLEncoder.encode(zipName, StandardCharsets.UTF_8).replace("+", "%20");
		// Clears earlier headers and buffered output; per the servlet spec this throws
		// IllegalStateException once the response is committed.
		response.reset();
		response.setContentType("application/zip");
		response.setCharacterEncoding(StandardCharsets.UTF_8.name());
		response.setHeader("Content-Disposition", "attachment;filename=" + encodedName + ";filename*=UTF-8''" + encodedName);
		// ZipOutputStream rejects a repeated entry name with ZipException, so names already
		// written to this archive are tracked here.
		Set<String> entryNames = new HashSet<>();
		try (ZipOutputStream zos = new ZipOutputStream(response.getOutputStream(), StandardCharsets.UTF_8)) {
			for (Map<String, String> item : mapList) {
				String url = item.get(URL);
				byte[] bytes;
				try {
					bytes = HttpUtil.downloadBytes(url);
				} catch (Exception e) {
					// Any download failure, including a null URL, skips only that item, so one bad
					// link cannot abort the archive.
					log.warn("附件下载失败，跳过：{}，{}", url, e.getMessage());
					continue;
				}
				// The entry is opened only after a successful download, so failed files leave no
				// empty entries; each file is held fully in memory.
				zos.putNextEntry(new ZipEntry(uniqueName(entryNames, item.get(NAME), url)));
				zos.write(bytes);
				zos.closeEntry();
			}
			zos.finish();
		} catch (IOException e) {
			throw new UncheckedIOException("附件打包下载失败", e);
		}
	}

	private static Map<String, String> zipItem(String url, String name) {
		Map<String, String> map = new HashMap<>(2);
		map.put(URL, url);
		map.put(NAME, name);
		return map;
	}

	/**
	 * 压缩包内路径去掉开头的“/”，重名时在扩展名前加序号
	 */
	private static String uniqueName(Set<String> entryNames, String name, String url) {
		// Falls back to the URL's last segment, then removes one leading slash, e.g.
		// /2023001_A/a.pdf gives 2023001_A/a.pdf.
		String entry = StrUtil.removePrefix(StrUtil.blankToDefault(name, StrUtil.subAfter(url, "/", true)), "/");
		String base = entry;
		String ext = "";
		int dot = entry.lastIndexOf('.');
		// The dot must follow the last slash, so v1.2/readme gets no extension; with no dot at
		// all, -1 > -1 fails and there is none either.
		if (dot > entry.lastIndexOf('/')) {
			base = entry.substring(0, dot);
			ext = entry.substring(dot);
		}
		int i = 1;
		// add returns false for a taken name; three x/a.pdf entries become x/a.pdf, x/a(1).pdf and
		// x/a(2).pdf, the third retrying (1) first.
		while (!entryNames.add(entry)) {
			entry = base + "(" + i++ + ")" + ext;
		}
		return entry;
	}
}
