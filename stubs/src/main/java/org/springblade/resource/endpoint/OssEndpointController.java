/*
 * Stand-in for blade-resource's object storage endpoint (/oss/endpoint/...), which the project's
 * OssEndpoint Feign client calls: stores uploaded files on local disk under the directory of
 * property blade.resource.local-dir (default <java.io.tmpdir>/newstudent-oss), records each in the
 * stand-in table blade_record and answers BladeFile (link, domain, name, originalName, recordId).
 * The link is GET /oss/endpoint/file/{recordId} of this program, which sends the stored file back.
 */
package org.springblade.resource.endpoint;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.FileUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.resource.entity.Record;
import org.springblade.resource.mapper.RecordMapper;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.MediaTypeFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@Slf4j
@RestController
@RequestMapping("/oss/endpoint")
public class OssEndpointController {

	private final RecordMapper recordMapper;
	private final Path baseDir;

	public OssEndpointController(RecordMapper recordMapper,
								 @Value("${blade.resource.local-dir:${java.io.tmpdir}/newstudent-oss}") String localDir) {
		this.recordMapper = recordMapper;
		this.baseDir = Paths.get(localDir);
	}

	/**
	 * 上传文件
	 */
	@PostMapping("/put-file")
	public R<BladeFile> putFile(@RequestPart("file") MultipartFile file) throws IOException {
		try (InputStream in = file.getInputStream()) {
			return R.data(store(in, file.getOriginalFilename()));
		}
	}

	/**
	 * 上传zip：压缩包中的每个文件分别存储（auth 随请求传来，存储不需要它）
	 */
	@PostMapping("/put-zip")
	public R<List<BladeFile>> putZip(@RequestPart("file") MultipartFile file, @RequestParam("auth") String auth) throws IOException {
		List<BladeFile> files = new ArrayList<>();
		// 未标记 UTF-8 的条目名按 GBK 读取（Windows 压缩工具的常见编码）
		try (ZipInputStream zip = new ZipInputStream(file.getInputStream(), Charset.forName("GBK"))) {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				if (!entry.isDirectory()) {
					files.add(store(zip, Paths.get(entry.getName()).getFileName().toString()));
				}
			}
		}
		return R.data(files);
	}

	/**
	 * 根据id获取文件信息
	 */
	@GetMapping("/files-by-recordIds")
	public R<List<BladeFile>> filesByRecordIds(@RequestParam("recordIds") String recordIds) {
		List<Long> ids = Func.toLongList(recordIds);
		if (ids.isEmpty()) {
			return R.data(new ArrayList<>());
		}
		String domain = domain();
		return R.data(recordMapper.selectBatchIds(ids).stream().map(record -> toBladeFile(record, domain)).collect(Collectors.toList()));
	}

	/**
	 * 下载文件
	 */
	@GetMapping("/file/{recordId}")
	public ResponseEntity<FileSystemResource> file(@PathVariable Long recordId) {
		Record record = recordMapper.selectById(recordId);
		File stored = record == null ? null : baseDir.resolve(record.getFileName()).toFile();
		if (stored == null || !stored.isFile()) {
			return ResponseEntity.notFound().build();
		}
		MediaType type = MediaTypeFactory.getMediaType(record.getOriginalName()).orElse(MediaType.APPLICATION_OCTET_STREAM);
		return ResponseEntity.ok().contentType(type)
			.header(HttpHeaders.CONTENT_DISPOSITION, ContentDisposition.inline()
				.filename(record.getOriginalName(), StandardCharsets.UTF_8).build().toString())
			.body(new FileSystemResource(stored));
	}

	private BladeFile store(InputStream in, String originalName) throws IOException {
		Record record = new Record();
		record.setId(IdWorker.getId());
		String extension = FileUtil.getFileExtension(StringUtil.isBlank(originalName) ? "" : originalName);
		String fileName = DateUtil.format(DateUtil.now(), "yyyyMMdd") + "/" + record.getId()
			+ (StringUtil.isBlank(extension) ? "" : "." + extension);
		Path target = baseDir.resolve(fileName);
		Files.createDirectories(target.getParent());
		long size = Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
		String domain = domain();
		record.setOriginalName(originalName);
		record.setFileName(fileName);
		record.setExtension(extension);
		record.setFileSize(size);
		// The link points back at this program's own download endpoint, not at an object storage
		// bucket as blade-resource's endpoint returns. Its host comes from the request that
		// uploaded the file, so it only resolves while this program is reachable there and still
		// reads the same local directory.
		record.setFileLink(domain + "/oss/endpoint/file/" + record.getId());
		record.setCreateTime(DateUtil.now());
		record.setIsDeleted(0);
		recordMapper.insert(record);
		log.info("文件已存储：{} -> {}", originalName, target);
		return toBladeFile(record, domain);
	}

	private static BladeFile toBladeFile(Record record, String domain) {
		BladeFile bladeFile = new BladeFile();
		bladeFile.setLink(record.getFileLink());
		bladeFile.setDomain(domain);
		bladeFile.setName(record.getFileName());
		bladeFile.setOriginalName(record.getOriginalName());
		bladeFile.setRecordId(String.valueOf(record.getId()));
		return bladeFile;
	}

	private static String domain() {
		return ServletUriComponentsBuilder.fromCurrentContextPath().toUriString();
	}

}
