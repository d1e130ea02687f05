/*
 * Stand-in for drarara-basedata's StudentCache: the few student fields an import keeps in memory
 * to find a student by number.
 */
package com.drarara.basedata.entity;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;

import java.io.Serializable;

@Data
public class StudentCache implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;

	private String studentNo;

	private String studentName;

}
