/*
 * Feign client that asks the drarara-dorm-stay service, by student id, about a presorted check-in
 * and about the student's bed. Both answers come back as an untyped R.
 */
package com.drarara.newstudent.feign;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient("drarara-dorm-stay")
public interface DormClient {

	@GetMapping("client/check-presort-in")
	R<?> checkInPresort(@RequestParam("studentId") Long studentId);

	@GetMapping("client/checkStudentBed")
	R<?> checkStudentBed(@RequestParam("studentId") Long studentId);

}
