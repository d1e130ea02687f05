package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.InfoSyncLog;
import com.drarara.newstudent.vo.InfoSyncLogVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 信息同步日志表 Mapper 接口
 *
 */
public interface InfoSyncLogMapper extends BaseMapper<InfoSyncLog> {

	/**
	 * 分页
	 *
	 * @param page
	 * @param query
	 * @return
	 */
	List<InfoSyncLogVO> selectInfoSyncLogPage(IPage page, @Param("query") InfoSyncLogVO query);
}
