/*
 * Stand-in for blade-resource's org.springblade.resource.entity.Record (table blade_record): one
 * stored file (attachment), written by the stand-in OssEndpointController on upload and read by
 * the project's mappers (link, size, original name).
 */
package org.springblade.resource.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
@TableName("blade_record")
public class Record implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	private Long id;

	/**
	 * 文件原名
	 */
	private String originalName;

	/**
	 * 存储文件名
	 */
	private String fileName;

	/**
	 * 文件地址
	 */
	private String fileLink;

	/**
	 * 文件大小（字节）
	 */
	private Long fileSize;

	/**
	 * 文件扩展名
	 */
	private String extension;

	/**
	 * 创建时间
	 */
	private Date createTime;

	/**
	 * 是否已删除
	 */
	@TableLogic
	private Integer isDeleted;

}
