/*
 * Extends the self check-in face-recognition record with a quick-search keyword for query and view
 * use.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.SelfFaceRecord;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *
 * 视图实体类
 *
 * @title SelfFaceRecordVO
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SelfFaceRecordVO对象", description = "迎新自主报到人脸识别记录")
public class SelfFaceRecordVO extends SelfFaceRecord {
	private static final long serialVersionUID = 1L;

	/**
	 * equals and hashCode combine this keyword with the results of SelfFaceRecord's own equals and
	 * hashCode.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;


}
