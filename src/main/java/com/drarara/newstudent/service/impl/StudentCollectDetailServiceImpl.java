/*
 * Stores student collect detail records through a mapper that Spring supplies by constructor
 * injection.
 */
package com.drarara.newstudent.service.impl;

import com.drarara.newstudent.entity.StudentCollectDetail;
import com.drarara.newstudent.mapper.StudentCollectDetailMapper;
import com.drarara.newstudent.service.IStudentCollectDetailService;

import org.springframework.stereotype.Service;

@Service
public class StudentCollectDetailServiceImpl implements IStudentCollectDetailService {
	/**
	 * Set once by the constructor. insert passes each entity straight to the mapper with no checks
	 * or defaults.
	 */
	private StudentCollectDetailMapper studentCollectDetailMapper;

	@Override
	public void insert(StudentCollectDetail studentCollectDetail){
		this.studentCollectDetailMapper.insert(studentCollectDetail);
	}

	public StudentCollectDetailServiceImpl(final StudentCollectDetailMapper studentCollectDetailMapper) {
		this.studentCollectDetailMapper = studentCollectDetailMapper;
	}
}
