package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.PhoneInstruction;
import com.drarara.newstudent.vo.PhoneInstructionVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 选号之前的关于电话时间描述 Mapper 接口
 *
 */
public interface PhoneInstructionMapper extends BaseMapper<PhoneInstruction> {

	/**
	 * 自定义分页
	 *
	 * @param phoneInstruction
	 * @return
	 */
	List<PhoneInstructionVO> selectPhoneInstructionPage(IPage page, @Param("query") PhoneInstructionVO phoneInstruction);

}
