package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.GreenChannel;
import com.drarara.newstudent.vo.GreenChannelVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 迎新迎检-绿色通道申请 Mapper 接口
 *
 *
 */
public interface GreenChannelMapper extends BaseMapper<GreenChannel> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param greenChannel
	 * @return
	 */
	List<GreenChannelVO> selectGreenChannelPage(IPage page, @Param("query")GreenChannelVO greenChannel);


	/**
	 * 根据学生id
	 * 获取绿色通道
	 * @param studentId 学生Id
	 * @return 新生绿色通道信息
	 */
	GreenChannelVO queryByStudentId(Long studentId,String recruitTypes);

	Integer checkGreenChannel(Long studentId, String recruitTypes);

	GreenChannelVO getDetailById(Long id);

}
