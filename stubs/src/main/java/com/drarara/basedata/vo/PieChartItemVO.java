/*
 * Stand-in for drarara-basedata's PieChartItemVO: one slice of a pie chart, its name and value.
 */
package com.drarara.basedata.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class PieChartItemVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private Long value;

}
