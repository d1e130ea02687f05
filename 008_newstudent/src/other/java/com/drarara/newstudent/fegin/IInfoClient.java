/*
 * Declares a Feign client to drarara-newstudent for reading new-student records as InfoVO lists or
 * single InfoVO details. Lookups go by a filter DTO, a tenant id, a free-text query key or a
 * record id.
 */
package com.drarara.newstudent.fegin;

import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.vo.InfoVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 *  Fegin接口类
 *
 */
@FeignClient(
	value = "drarara-newstudent"
)
public interface IInfoClient {

	/**
	 * 获取API
	 */
	String API_PREFIX = "/client";
	/**
	 * These suffixes are appended with no slash, so this yields "/clientnew-student-info-list".
	 * The server mapping must match that exact string.
	 */
	String NEW_STUDENT_INFO_LIST = API_PREFIX + "new-student-info-list";
	String NEW_STUDENT_INFO_LIST_BY_TENANT_ID = API_PREFIX + "new-student-info-list-by-tenant-id";
	String NEW_STUDENT_INFO_DETAIL_BY_ID = API_PREFIX + "new-student-info-detail-by-id";
	String SIAS_STUDENT_INFO_DETAIL_BY_ID = API_PREFIX + "sias-student-info-detail-by-id";
	/**
	 * Paths match case-sensitively, so the capital K in "query-Key" must match the server side.
	 */
	String NEW_STUDENT_INFO_LIST_BY_QUERY_KEY = API_PREFIX + "new-student-info-list-by-query-Key";

	/**
	 * The DTO is serialized into the body of a GET request rather than into query parameters.
	 */
	@GetMapping(NEW_STUDENT_INFO_LIST)
	R<List<InfoVO>> getNewStudentList(@RequestBody InfoDTO infoDTO);

	@GetMapping(NEW_STUDENT_INFO_LIST_BY_TENANT_ID)
	R<List<InfoVO>> getNewStudentListByTenantId(@RequestParam("tenantId") String tenantId);

	@GetMapping(NEW_STUDENT_INFO_LIST_BY_QUERY_KEY)
	R<List<InfoVO>> getNewStudentListByQueryKey(@RequestParam("queryKey") String queryKey);

	@GetMapping(NEW_STUDENT_INFO_DETAIL_BY_ID)
	R<InfoVO> getNewStudentDetailById(@RequestParam("id") String id);

	/**
	 * Same id-based lookup shape as the detail call above, but sent to the separate sias path.
	 */
	@GetMapping(SIAS_STUDENT_INFO_DETAIL_BY_ID)
	R<InfoVO> getSiasDetailById(@RequestParam("id") String id);

}
