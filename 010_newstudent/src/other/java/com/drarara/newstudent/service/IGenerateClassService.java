/*
 * Declares the service for the basedata Class entity. It inherits the generic persistence methods
 * of BasicService and adds two paged GenerateClassVO queries plus several generate and count
 * methods, each keyed by department and major ids.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.vo.GenerateClassVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 服务类
 *
 */
public interface IGenerateClassService extends BasicService<com.drarara.basedata.entity.Class> {
	IPage<GenerateClassVO> queryGenPage(IPage<GenerateClassVO> page, GenerateClassVO param,boolean ignoreBatch);

	IPage<GenerateClassVO> queryInfoPage(IPage<GenerateClassVO> page, GenerateClassVO param);

	Integer generateClass(Long deptId,Long majorId,String className,Integer classNum);

	Integer accountClassNum(Integer batchId,Integer deptId,Integer majorId);

	Integer[] generateClassBatch(String batchNo,Integer deptId,Integer majorId);

	/**
	 * Overload taking a Long batch id and a tenant id in place of a batch number string.
	 */
	Integer[] generateClassBatch(Long fromBatch, String tenantId, Integer deptId, Integer majorId);

	Integer generateClassAgain(Long deptId,Long majorId,String className,Integer classNum);
}
