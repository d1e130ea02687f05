/*
 * Stand-in for drarara-basedata's StudentDTOBatch: the students that one call of the student client
 * adds or updates, with the user on whose behalf it runs.
 */
package com.drarara.basedata.dto;

import lombok.Data;
import org.springblade.core.secure.BladeUser;

import java.io.Serializable;
import java.util.List;

@Data
public class StudentDTOBatch implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<StudentDTO> studentDTOList;

	private BladeUser user;

}
