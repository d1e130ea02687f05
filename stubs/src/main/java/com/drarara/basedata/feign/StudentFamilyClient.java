/*
 * Stand-in for drarara-basedata's student-family client: writes the stand-in table
 * BASE_STUDENT_FAMILY.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.mapper.BaseStudentFamilyMapper;
import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import java.util.List;

@Component
@AllArgsConstructor
public class StudentFamilyClient implements IStudentFamilyClient {

	private final BaseStudentFamilyMapper familyMapper;

	@Override
	public R<Boolean> deleteByStudentId(Long studentId) {
		familyMapper.delete(Wrappers.<StudentFamily>lambdaQuery().eq(StudentFamily::getStudentId, studentId));
		return R.data(true);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R<Boolean> saveBatchStudentFamily(List<StudentFamily> studentFamilyList) {
		if (studentFamilyList != null) {
			studentFamilyList.forEach(family -> {
				if (family.getIsDeleted() == null) {
					family.setIsDeleted(0);
				}
				familyMapper.insert(family);
			});
		}
		return R.data(true);
	}

}
