package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.GreenChannelForm;
import com.drarara.newstudent.vo.GreenChannelFormVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 绿色通道表单 Mapper 接口
 */
public interface GreenChannelFormMapper extends BaseMapper<GreenChannelForm> {

	/**
	 * 分页
	 *
	 * @param page
	 * @param greenChannelForm
	 * @return
	 */
	List<GreenChannelFormVO> selectGreenChannelFormPage(IPage page, @Param("query") GreenChannelFormVO greenChannelForm);
}
