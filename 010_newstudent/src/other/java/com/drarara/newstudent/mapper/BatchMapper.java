package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.Batch;
import com.drarara.newstudent.vo.BatchVO;
import com.drarara.newstudent.vo.MatterVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 批次表 Mapper 接口
 *
 *
 */
public interface BatchMapper extends BaseMapper<Batch> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param batch
	 * @return
	 */
	List<BatchVO> selectBatchPage(IPage page, @Param("query") BatchVO batch);

	/**
	 * 根据批次id获取material信息
	 * @param batchId
	 * @return
	 */
	List<MatterVO> getMatterByBatch(@Param("query") Long batchId);

    /**
     * 根据用户id获取批次信息
     * @param studentId
     * @return
     */
    BatchVO queryByStudentId(Long studentId);
}
