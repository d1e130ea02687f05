/*
 * Declares a Feign client to the drarara-newstudent service for reading student records. It can
 * fetch an admitted-student list filtered by an InfoDTO body, or lists selected by tenant or by
 * query keyword. It can also fetch a single record by id, either from the admission store or from
 * the student-status store. No fallback is declared, and every result comes wrapped in R.
 */
package com.drarara.newstudent.fegin;

import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.vo.InfoVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 信息类服务
 *
 */
@FeignClient(
	value = "drarara-newstudent"
)
public interface IInfoClient {

	/**
	 * Each path below is API_PREFIX joined directly to its suffix with no separator added. The
	 * provider must map that exact concatenated string.
	 */
	String API_PREFIX = "/client";
	String NEW_STUDENT_INFO_LIST = API_PREFIX + "new-student-info-list";
	String NEW_STUDENT_INFO_LIST_BY_TENANT_ID = API_PREFIX + "new-student-info-list-by-tenant-id";
	String NEW_STUDENT_INFO_DETAIL_BY_ID = API_PREFIX + "new-student-info-detail-by-id";
	String SIAS_STUDENT_INFO_DETAIL_BY_ID = API_PREFIX + "sias-student-info-detail-by-id";
	/**
	 * The capital K in query-Key is part of the path as written. Path matching is case-sensitive,
	 * so the provider must use the same casing.
	 */
	String NEW_STUDENT_INFO_LIST_BY_QUERY_KEY = API_PREFIX + "new-student-info-list-by-query-Key";


	/***
	 * 获取新生录取库信息
	 */
	@PostMapping(NEW_STUDENT_INFO_LIST)
	R<List<InfoVO>> getNewStudentList(@RequestBody InfoDTO infoDTO);

	/***
	 * 获取新生录取库信息
	 * 根据租户id为推送
	 */
	@GetMapping(NEW_STUDENT_INFO_LIST_BY_TENANT_ID)
	R<List<InfoVO>> getNewStudentListByTenantId(@RequestParam("tenantId") String tenantId);

	/***
	 * 获取新生录取库信息
	 * 根据查询关键字获取
	 */
	@GetMapping(NEW_STUDENT_INFO_LIST_BY_QUERY_KEY)
	R<List<InfoVO>> getNewStudentListByQueryKey(@RequestParam("queryKey") String queryKey);

	/***
	 * 获取新生录取库信息
	 * 根据学生id为推送
	 */
	@GetMapping(NEW_STUDENT_INFO_DETAIL_BY_ID)
	R<InfoVO> getNewStudentDetailById(@RequestParam("id") String id);

	/***
	 * 获取学生学籍库信息
	 * 根据学生id为推送
	 */
	@GetMapping(SIAS_STUDENT_INFO_DETAIL_BY_ID)
	R<InfoVO> getSiasDetailById(@RequestParam("id") String id);
}
