package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.HandleHistory;
import com.drarara.newstudent.vo.HandleHistoryVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 历史待办事项 Mapper 接口
 *
 *
 */
public interface HandleHistoryMapper extends BaseMapper<HandleHistory> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param handleHistory
	 * @return
	 */
	List<HandleHistoryVO> selectHandleHistoryPage(IPage page, @Param("query") HandleHistoryVO handleHistory);

}
