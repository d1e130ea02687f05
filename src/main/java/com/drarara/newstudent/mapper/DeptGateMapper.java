package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.DeptGate;
import com.drarara.newstudent.vo.DeptGateVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 迎新迎检-校门配置映射表 Mapper 接口
 *
 *
 */
public interface DeptGateMapper extends BaseMapper<DeptGate> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param deptGate
	 * @return
	 */
	List<DeptGateVO> selectDeptGatePage(IPage page, @Param("query")DeptGateVO deptGate);

	/**
	 * 在迎新管理查询
	 * @param deptGate 校门信息
	 * @return 校门信息
	 */
	List<DeptGateVO> selectDeptGateList(@Param("query")DeptGateVO deptGate);
}
