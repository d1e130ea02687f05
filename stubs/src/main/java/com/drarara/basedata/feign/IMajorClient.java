/*
 * Stand-in for drarara-basedata's major client: a plain interface served in this program by
 * MajorClient, which reads the stand-in table BASE_MAJOR.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.Major;
import org.springblade.core.tool.api.R;

import java.util.List;
import java.util.Map;

public interface IMajorClient {

	/**
	 * 专业详情
	 */
	R<Major> getMajorById(Long id);

	/**
	 * 租户的全部专业（含专业方向）
	 */
	R<List<Major>> getMajorListByTenantId(String tenantId);

	/**
	 * 院系名称_专业名称 - 院系id_专业id
	 */
	R<Map<String, String>> getDeptMajorNameMap();

	/**
	 * 院系名称_专业名称 - 专业培养层次
	 */
	R<Map<String, String>> getMajorLevelNameMap(String tenantId);

	/**
	 * 院系名称_专业名称_专业方向名称 - 专业方向id
	 */
	R<Map<String, Long>> getMajorDirectionNameMap();

}
