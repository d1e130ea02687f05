/*
 * MyBatis-Plus mapper for new-student batches. It covers paged listing, the matters of a batch,
 * the batch of a student, the batch ids in scope for a set of roles, the student count of a batch
 * and the school years found in batches.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.Batch;
import com.drarara.newstudent.vo.BatchVO;
import com.drarara.newstudent.vo.MatterVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 新生批次 Mapper 接口
 *
 */
public interface BatchMapper extends BaseMapper<Batch> {

	/**
	 * 自定义分页
	 */
	List<BatchVO> selectBatchPage(IPage page, @Param("query") BatchVO batch);


	List<MatterVO> getMatterByBatch(@Param("query") Long query);

	BatchVO queryByStudentId(Long studentId);

	List<Long> getScopeBatchIdsByRole(@Param("roleIds") List<Long> roleIds);

	/**
	 * 获取批次下的新生数量
	 * @return
	 */
	Integer countNewstudentNum(@Param("batchId") Long batchId);

	/**
	 * 获取批次中的学年
	 * @return
	 */
	List<Map> getYearByBatch();
}
