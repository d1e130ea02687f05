package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.InfoSyncField;
import com.drarara.newstudent.vo.InfoSyncFieldVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 信息同步字段 Mapper 接口
 *
 */
public interface InfoSyncFieldMapper extends BaseMapper<InfoSyncField> {

	/**
	 * 分页
	 *
	 * @param page
	 * @param query
	 * @return
	 */
	List<InfoSyncFieldVO> selectInfoSyncFieldPage(IPage page, @Param("query") InfoSyncFieldVO query);

	/**
	 * 根据字段类型查询字段
	 *
	 * @param fieldType
	 * @return
	 */
	List<InfoSyncField> getFieldsByType(@Param("fieldType") String fieldType);
}
