/*
 * Holds data for one new-student statistics comparison: a dimension label with its compared
 * values, plus separate string lists for categories such as college, ethnicity, place of origin,
 * political status, training level, student type, candidate type and campus. Lombok generates the
 * accessors, equals, hashCode and toString, and Swagger annotations describe each field for the
 * API docs.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * NewsStatisticsContrastDataVO对象
 *
 */
@Data
@NoArgsConstructor
@ApiModel(value = "NewsStatisticsContrastDataVO", description = "迎新统计对比数据")
public class NewsStatisticsContrastDataVO  implements Serializable {
	/**
	 * A fixed version ID keeps Java-serialized instances readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "对比维度")
	private String contrastDimension;
	@ApiModelProperty(value = "对比数据")
	private List<String> contrastData;
	@ApiModelProperty(value = "学院")
	private List<String> deptList;
	@ApiModelProperty(value = "学院")
	private List<String> sexList;
	@ApiModelProperty(value = "民族")
	private List<String> nationList;
	@ApiModelProperty(value = "生源地")
	private List<String> originPlaceList;
	@ApiModelProperty(value = "政治面貌")
	private List<String> politicsCodeList;
	@ApiModelProperty(value = "培养层次")
	private List<String> trainingLevelList;
	@ApiModelProperty(value = "学生类别")
	private List<String> studentTypeList;
	@ApiModelProperty(value = "考生类别")
	private List<String> candidateTypeList;
	/**
	 * Like the other lists, campusList is written as a JSON array; a null value goes through
	 * BaseDataNullJsonSerializer.
	 */
	@ApiModelProperty(value = "所属校区")
	@JsonSerialize(nullsUsing = BaseDataNullJsonSerializer.class)
	private List<String> campusList;

	/**
	 * Sets only the dimension and its data; every category list stays null until a setter fills
	 * it.
	 */
	public NewsStatisticsContrastDataVO(String contrastDimension,List<String> contrastData){
		this.contrastDimension = contrastDimension;
		this.contrastData = contrastData;
	}

}
