/*
 * MyBatis-Plus mapper for green-channel applications. It offers paged and unpaged lists filtered
 * by a GreenChannelVO, plus lookups by student and type and by record id.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.GreenChannel;
import com.drarara.newstudent.vo.GreenChannelVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 绿色通道申请 Mapper 接口
 *
 */
public interface GreenChannelMapper extends BaseMapper<GreenChannel> {

	/**
	 * 自定义分页
	 */
	List<GreenChannelVO> selectGreenChannelPage(IPage page, @Param("query") GreenChannelVO greenChannel);

	GreenChannelVO queryByStudentId(Long studentId, String type);

	Integer checkGreenChannel(Long studentIds, String type);

	GreenChannelVO getDetailById(Long id);

	/**
	 * 获取列表
	 * @param query
	 * @return
	 */
	List<GreenChannelVO> selectGreenChannelList(@Param("query") GreenChannelVO query);

	GreenChannelVO queryGreenByStudentId(Long studentId, String type);
}
