package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.NoRegister;
import com.drarara.newstudent.vo.NoRegisterVO;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 新生未报到表 Mapper 接口
 *
 */
public interface NoRegisterMapper extends BaseMapper<NoRegister> {

	/**
	 * 自定义分页
	 *
	 * @param noRegister
	 * @return
	 */
	List<NoRegisterVO> selectNoRegisterPage(IPage page, @Param("query")NoRegisterVO noRegister);

	/**
	 * 自定义分页-查询待审核
	 * @param page
	 * @param noRegisterVO
	 * @return
	 */
	List<NoRegisterVO> selectNoCheckPage(IPage<NoRegisterVO> page,@Param("query")NoRegisterVO noRegisterVO);

	/**
	 * 自定义分页-查询新生
	 * @param page
	 * @param noRegisterVO
	 * @return
	 */
	List<NoRegisterVO> selectNewStudentByStudentIdOrName(IPage page,@Param("query")NoRegisterVO noRegisterVO);

	/**
	 * 根据主键id查询详情
	 * @param id
	 * @return
	 */
	NoRegisterVO selectNoCheckDetail(Long id);

	/**
	 * 查询未报到详细
	 * @param id
	 * @return
	 */
	NoRegisterVO selectNoRegistDetail(Long id);

	/**
	 * 分学院统计未报到人数
	 * @param noRegisterVO
	 * @return
	 */
	List<NoRegisterVO> selectDeptCount(@Param("query")NoRegisterVO noRegisterVO);

	/**
	 * 分专业统计未报到人数
	 * @param noRegisterVO
	 * @return
	 */
	List<NoRegisterVO> selectMajorCount(@Param("query")NoRegisterVO noRegisterVO);

	/**
	 * 分性别统计未报到人数
	 * @param noRegisterVO
	 * @return
	 */
	List<NoRegisterVO> selectSexCount(@Param("query")NoRegisterVO noRegisterVO);

	/**
	 * 分生源地
	 * @param noRegisterVO
	 * @return
	 */
	List<NoRegisterVO> selectOriginPlaceCount(@Param("query")NoRegisterVO noRegisterVO);

	/**
	 * 根据学生id集合查询未报到的学生id
	 * @param idColl
	 * @return
	 */
	List<Long> selectNoRegisterStuId(@Param("idColl") Collection<Long> idColl);
}
