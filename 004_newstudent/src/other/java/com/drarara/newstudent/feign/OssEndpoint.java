/*
 * Calls the blade-resource service's object-storage endpoints over Feign. The two upload methods
 * send a file as multipart form data, one as a single file and one as a zip with an auth value,
 * and a third method looks up stored files by record ids. The nested configuration supplies the
 * form encoder that lets a MultipartFile go out as a multipart part.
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

@FeignClient(
	contextId = "ossEndpoint",
	value = "blade-resource",
	configuration = OssEndpoint.MultipartSupportConfig.class
)
public interface OssEndpoint {

	@PostMapping(value = "/oss/endpoint/put-file", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
	R<BladeFile> putFile(@RequestPart(value = "file") MultipartFile file);

	@PostMapping(value = "/oss/endpoint/put-zip", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
	R<List<BladeFile>> putZip(@RequestPart(value = "file")MultipartFile file, @RequestParam(value = "auth") String auth);

	@GetMapping("/oss/endpoint/files-by-recordIds")
	R<List<BladeFile>> filesByRecordIds(@RequestParam String recordIds);

	/**
	 * Not marked as a configuration class, so its encoder bean is meant only for this client's own
	 * Feign context, which the configuration attribute above names.
	 */
	class MultipartSupportConfig {
		@Bean
		public Encoder feignFormEncoder() {
			return new SpringFormEncoder();
		}
	}
}
