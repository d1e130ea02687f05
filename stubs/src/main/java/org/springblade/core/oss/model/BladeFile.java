/*
 * Stand-in for SpringBlade's org.springblade.core.oss.model.BladeFile. The class of the same name in
 * blade-core-oss 3.7.1 (Maven Central) lacks recordId, which the project reads (the id of the
 * stored file's row in blade_record); this one holds the jar's members (link, domain, name,
 * originalName) and recordId, and is found first because the program's own classes precede its jars.
 */
package org.springblade.core.oss.model;

import lombok.Data;

import java.io.Serializable;

@Data
public class BladeFile implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 文件地址
	 */
	private String link;

	/**
	 * 域名地址
	 */
	private String domain;

	/**
	 * 文件名
	 */
	private String name;

	/**
	 * 初始文件名
	 */
	private String originalName;

	/**
	 * 附件表（blade_record）的主键
	 */
	private String recordId;

}
