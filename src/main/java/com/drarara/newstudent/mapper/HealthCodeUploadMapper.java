/*
 * MyBatis-Plus mapper for uploaded health code screenshots. It offers a paged list filtered by a
 * HealthCodeUploadVO and a detail lookup by id.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.HealthCodeUpload;
import com.drarara.newstudent.vo.HealthCodeUploadVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 健康码证照截图上传 Mapper 接口
 *
 */
public interface HealthCodeUploadMapper extends BaseMapper<HealthCodeUpload> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param healthCode
	 * @return
	 */
	List<HealthCodeUploadVO> selectHealthCodeUploadPage(IPage page, @Param("query") HealthCodeUploadVO healthCode);

	/**
	 * The id is bound under the name "query", so the statement reads it as query, not as id.
	 */
	HealthCodeUploadVO detail(@Param("query") Long id);
}
