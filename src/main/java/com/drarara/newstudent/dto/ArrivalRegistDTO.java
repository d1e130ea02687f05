/*
 * Adds a contact-number field to the ArrivalRegist entity; Lombok generates accessors, and equals
 * and hashCode also compare the inherited fields.
 */
package com.drarara.newstudent.dto;

import com.drarara.newstudent.entity.ArrivalRegist;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ArrivalRegistDTO extends ArrivalRegist {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "联系方式")
	 private String personTel;

}
