package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.PhoneSelect;
import com.drarara.newstudent.vo.PhoneSelectVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 号码抽取(学生选号)表 Mapper 接口
 *
 */
public interface PhoneSelectMapper extends BaseMapper<PhoneSelect> {

	/**
	 * 自定义分页
	 *
	 * @param phoneSelect
	 * @return
	 */
	List<PhoneSelectVO> selectPhoneSelectPage(IPage page, @Param("query") PhoneSelectVO phoneSelect);

	/**
	 * 获取指定条件下的剩余号码数量
	 * @param schoolYear 学年季
	 * @param semester 学期季
	 * @param phoneType 电话类型（固话或者手机）
	 * @param conditions
	 * @return
	 */
	List<PhoneSelectVO> getRemainCount(String schoolYear, String semester, String phoneType, List<Map<String, String>> conditions);

	/**
	 * 获取当前学期学生已选电话
	 *
	 * @param schoolYear
	 * @param studentId
	 * @param semester
	 * @return
	 */
	PhoneSelectVO getSelectedPhone(String schoolYear, Long studentId, String semester);

	/**
	 * 获取待录入的号码
	 * @param phoneSelectVO
	 * @return
	 */
	List<PhoneSelect> getPhoneNumPage(@Param("query")PhoneSelectVO phoneSelectVO);

	/**
	 * 获取统计个人数
	 * @param schoolYear 学年季
	 * @return
	 */
    int getPersonCount(String schoolYear);

}
