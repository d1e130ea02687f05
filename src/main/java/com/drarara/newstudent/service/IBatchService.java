/*
 * BasicService contract for Batch, the new-student intake batch. It provides paging, lists of
 * usable, unclosed or all batches, school-year lookups, saving from a BatchDTO, removal with an R
 * result, and the matters attached to a batch, including those the caller may handle.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.BatchDTO;
import com.drarara.newstudent.entity.Batch;
import com.drarara.newstudent.vo.BatchVO;
import com.drarara.newstudent.vo.MatterVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 迎新批次服务类
 *
 */
public interface IBatchService extends BasicService<Batch> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param batch
	 * @return
	 */
	IPage<BatchVO> selectBatchPage(IPage<BatchVO> page, BatchVO batch);

	List<Batch> getUsableBatchList();

	List<Batch> getUnclosedBatchList();

	List<Batch> getMatterListBySchoolYear(String schoolYear);

	List<MatterVO> getMatterByBatch(Long id);

	boolean saveOrUpdateBatchInfo(BatchDTO batchDTO);

	R removeBatchByIds(List<Long> longs);

	/**
	 * 通过批次的id,返回该批次调用方能处理的事项列表
	 * @param batchId
	 * @return
	 */
	List<MatterVO> getCanHandleMatterListByBatchId(Long batchId);

	/**
	 * Resolves the single batch a student belongs to as a BatchVO.
	 */
	BatchVO queryByStudentId(Long studentId);

	List<BatchVO> getAllBatchList();

	/**
	 * Returns only ids, for filtering other queries to batches within the current user's scope.
	 */
	List<Long> getMyScopeBatchIds();

	Integer countNewstudentNum(Long batchId);

    /**
     * Untyped Map rows; keys are fixed only by the implementation.
     */
    List<Map> getSchoolYear();

}
