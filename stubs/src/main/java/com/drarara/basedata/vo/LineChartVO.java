/*
 * Stand-in for drarara-basedata's LineChartVO: the x-axis labels and the y values of a line or bar
 * chart, in the same order.
 */
package com.drarara.basedata.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LineChartVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> xLine;

	private List<String> yLine;

}
