/*
 * MyBatis-Plus mapper for GreenChannel, adding paged and unpaged searches, per-student and
 * per-id-card checks, school-year and role lists, and record lookups by string id.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.GreenChannel;
import com.drarara.newstudent.entity.GreenChannelData;
import com.drarara.newstudent.vo.GreenChannelVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.resource.entity.Record;

/**
 * 绿色通道 Mapper 接口
 *
 */
public interface GreenChannelMapper extends BaseMapper<GreenChannel> {

	List<GreenChannelVO> selectGreenChannelPage(IPage page, @Param("query") GreenChannelVO greenChannelVO);

	GreenChannelVO queryByStudentId(@Param("studentId")Long studentId, @Param("schoolYear")String schoolYear);

	List<GreenChannel> checkGreenChannel(@Param("studentId")Long studentId);

	GreenChannelVO getDetailById(Long id);

	List<GreenChannelVO> selectGreenChannelList(@Param("query") GreenChannelVO greenChannelVO);

	GreenChannelVO queryGreenByStudentId(Long studentId, String schoolYear);

	List<String> selectGreenChannelRole(String id);

	Record selectRecordSizeById(String id);

	int selectRecallCount(String id);

	List<String> selectSchoolYearList();

	List<GreenChannel> checkGreenChannelByIdCard(String idCard);

	/**
	 * Returns GreenChannelData entities, not this mapper's own GreenChannel type.
	 */
	List<GreenChannelData> queryNewGreenByStudentId(@Param("studentId")Long studentId);
}
