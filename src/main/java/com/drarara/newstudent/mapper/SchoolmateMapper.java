package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.Schoolmate;
import com.drarara.newstudent.vo.SchoolmateVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 校友信息 Mapper 接口
 *
 */
public interface SchoolmateMapper extends BaseMapper<Schoolmate> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param schoolmate
	 * @return
	 */
	List<SchoolmateVO> selectSchoolmatePage(IPage page, @Param("query") SchoolmateVO schoolmate);

	/**
	 * 校友详情
	 * @param migrateId
	 * @return
	 */
	SchoolmateVO querySchoolmate(Long migrateId);

	/**
	 * 校友信息
	 * @param page
	 * @param queryMigrate
	 * @return
	 */
	List<SchoolmateVO> querySchoolmateList(IPage<SchoolmateVO> page, @Param("query") SchoolmateVO queryMigrate);
}
