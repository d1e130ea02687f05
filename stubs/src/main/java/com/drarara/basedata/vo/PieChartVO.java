/*
 * Stand-in for drarara-basedata's PieChartVO: the slices of a pie chart.
 */
package com.drarara.basedata.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class PieChartVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<PieChartItemVO> data;

}
