/*
 * Stand-in for drarara-basedata's class client: a plain interface served in this program by
 * ClassClient, which reads the stand-in tables BASE_CLASS and BASE_MAJOR.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.Class;
import org.springblade.core.tool.api.R;

import java.util.List;
import java.util.Map;

public interface IClassClient {

	/**
	 * 班级详情
	 */
	R<Class> getClassById(Long id);

	/**
	 * 班级id - 年级
	 */
	R<Map<String, String>> getClassIdGradeMap();

	/**
	 * 院系名称_专业名称_班级名称 - 院系id_专业id_班级id
	 */
	R<Map<String, String>> getDeptMajorClassNameMap();

	/**
	 * 院系、专业、年级、班级名称列表
	 */
	R<List<YxzynjbjDTO>> getYxZyNjBjList();

}
