/*
 * Declares the Student service that pages and counts GenerateStudentNoVO queries and generates
 * student numbers. Every generate method returns an Integer, and the service inherits the generic
 * persistence methods of BasicService.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Student;
import com.drarara.newstudent.vo.DivideClassVO;
import com.drarara.newstudent.vo.GenerateStudentNoVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 服务类
 *
 */
public interface IGenerateStudentNoService extends BasicService<Student> {
	IPage<GenerateStudentNoVO> queryPage(IPage<GenerateStudentNoVO> page, GenerateStudentNoVO param);

	IPage<GenerateStudentNoVO> queryStudentNoPage(IPage<GenerateStudentNoVO> page, GenerateStudentNoVO param);

	Integer queryStudentNum(GenerateStudentNoVO param);

	Integer generateStudentNo(GenerateStudentNoVO param);
	/**
	 * Overload that takes a DivideClassVO instead of a GenerateStudentNoVO.
	 */
	Integer generateStudentNo(DivideClassVO param);

	Integer generateStudentNoAgain(GenerateStudentNoVO param);

	Integer generateStudentNoBatch(GenerateStudentNoVO param);
}
