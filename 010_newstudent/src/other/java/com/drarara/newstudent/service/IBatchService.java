package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.BatchDTO;
import com.drarara.newstudent.entity.Batch;
import com.drarara.newstudent.vo.BatchVO;
import com.drarara.newstudent.vo.MatterVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 人员采集批次 服务类
 *
 */
public interface IBatchService extends BasicService<Batch> {

	/**
	 * This returns a page of BatchVO filtered by the given VO.
	 */
	IPage<BatchVO> selectBatchPage(IPage<BatchVO> page, BatchVO batch);

	/**
	 * 获取可用的批次列表
	 * @return
	 */
	List<Batch> getUsableBatchList();

	/**
	 * 获取未结束的批次列表
	 * @return
	 */
	List<Batch> getUnclosedBatchList();

	/**
	 * Despite its name, this returns Batch records for the school year, not matters.
	 */
	List<Batch> getMatterListBySchoolYear(String schoolYear);

	/**
	 * This returns the matters configured on one batch as MatterVO.
	 */
	List<MatterVO> getMatterByBatch(Long batchId);

	/**
	 * 保存批次、事项信息
	 * @param batch
	 * @return
	 */
	boolean saveOrUpdateBatchInfo(BatchDTO batch);

	/**
	 * 删除批次配置
	 * @param batchIds
	 * @return
	 */
	R removeBatchByIds(List<Long> batchIds);

	/**
	 * 获取可以开放的事项列表
	 * @param batchId
	 * @return
	 */
	List<MatterVO> getCanHandleMatterListByBatchId(Long batchId);

    /**
     * 根据学生id获取批次信息
     * @param studentId
     * @return
     */
	BatchVO queryByStudentId(Long studentId);

	/**
	 * 获取全部批次列表
	 * @return
	 */
	List<BatchVO> getAllBatchList();
}
