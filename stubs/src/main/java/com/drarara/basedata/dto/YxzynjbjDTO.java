/*
 * Stand-in for drarara-basedata's YxzynjbjDTO: one 院系-专业-年级-班级 line of the class client, built
 * from BASE_CLASS and BASE_MAJOR.
 */
package com.drarara.basedata.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class YxzynjbjDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 院系名称
	 */
	private String deptName;
	/**
	 * 专业名称
	 */
	private String zyName;
	/**
	 * 年级
	 */
	private String njName;
	/**
	 * 班级名称
	 */
	private String bjName;

}
