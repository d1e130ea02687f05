/*
 * Declares a single insert method for StudentCollectDetail records and does not extend
 * BasicService.
 */
package com.drarara.newstudent.service;

import com.drarara.newstudent.entity.StudentCollectDetail;

/**
 * 新增采集信息历史记录
 *
 */
public interface IStudentCollectDetailService {

	void insert(StudentCollectDetail studentCollectDetail);
}
