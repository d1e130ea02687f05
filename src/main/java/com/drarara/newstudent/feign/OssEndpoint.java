/*
 * Declares a Feign client for the object storage endpoints of the blade-resource service: it
 * uploads a single file, or a zip with an auth value, as multipart form data, and fetches file
 * records by a recordIds string. Spring Cloud OpenFeign generates the implementation, and the
 * nested configuration class supplies the encoder that the multipart uploads need.
 */
package com.drarara.newstudent.feign;

import feign.codec.Encoder;
import feign.form.spring.SpringFormEncoder;

import java.util.List;

import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.context.annotation.Bean;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * 对象存储调用接口
 */
@FeignClient(
	value = "blade-resource",
	contextId = "ossEndpoint",
	configuration = OssEndpoint.MultipartSupportConfig.class
)
public interface OssEndpoint {
	/**
	 * 上传文件
	 *
	 * @param file 文件
	 * @return
	 */
	@PostMapping(value = "/oss/endpoint/put-file", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
	R<BladeFile> putFile(@RequestPart(value = "file") MultipartFile file);

	/**
	 * 上传zip
	 *
	 * @param file 文件
	 * @param auth
	 * @return
	 */
	@PostMapping(value = "/oss/endpoint/put-zip", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
	R<List<BladeFile>> putZip(@RequestPart(value = "file") MultipartFile file, @RequestParam(value = "auth") String auth);

	/**
	 * 根据id获取文件信息
	 *
	 * @param recordIds
	 * @return
	 */
	@GetMapping(value = "/oss/endpoint/files-by-recordIds")
	R<List<BladeFile>> filesByRecordIds(@RequestParam("recordIds") String recordIds);

	class MultipartSupportConfig {
		@Bean
		public Encoder feignFormEncoder() {
			// SpringFormEncoder writes @RequestPart MultipartFile arguments as multipart/form-data
			// bodies.
			return new SpringFormEncoder();
		}
	}
}
