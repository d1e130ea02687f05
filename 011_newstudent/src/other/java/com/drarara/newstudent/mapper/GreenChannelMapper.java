package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.GreenChannel;
import com.drarara.newstudent.vo.GreenChannelVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.resource.entity.Record;

/**
 * 绿色通道表(GreenChannel)表数据库访问层
 *
 */
public interface GreenChannelMapper extends BaseMapper<GreenChannel> {
    /**
     * 分页查询
     * @param page
     * @param greenChannelVO
     * @return
     * */
    List<GreenChannelVO> selectGreenChannelPage(IPage page, @Param("query") GreenChannelVO greenChannelVO);

    /**
     * 根据学生id查询申请信息
     * @param studentId
     * @param schoolYear
     * @return
     * */
    GreenChannelVO queryByStudentId(@Param("studentId") Long studentId,@Param("schoolYear") String schoolYear);


    /**
     * 查看当前学生当前流程实例进行到什么环节（查看当前正在审批的是当前学生的申请）
     * @param studentId
     * @return
     * */
    List<GreenChannel> checkGreenChannel(@Param("studentId")Long studentId);


    /**
     * 根据申请信息的ID 获取详情
     * @param id
     * @return
     */
    GreenChannelVO getDetailById(Long id);


    /**
     * 查询申请列表
     * @param greenChannel
     * @return
     * */
    List<GreenChannelVO> selectGreenChannelList(@Param("query") GreenChannelVO greenChannel);

    /**
     * 查询下一届学年对应的申请（审核流程完结）
     * @param    studentId
     * @return
     * */
    GreenChannelVO queryGreenByStudentId(Long studentId, String schoolYear);

    /**
     * 获取绿色通道流程发起人及其所在部门领导的角色code
     * @param userName
     * @return
     * */
    List<String>selectGreenChannelRole(String userName);

    /**
     * 根据old_id获取Record的信息（old_id：受理单id）
     * @param id
     * @return
     * */
    Record selectRecordSizeById(String id);


    /**
     * 查看当前绿色通道是否可以撤回（未经过主管领导审核可以撤回，经过的话不能撤回）
     * @param applyTableId
     * @return
     * */
    int selectRecallCount(String applyTableId);

    /**
     * 获取所有填写过的学年，判断选项中的学年
     * @return
     * */
    List<String> selectSchoolYearList();

    /**
     * 根据身份证号查询是否在有效时间内
     * @param idCard
     * @return
     */
    List<GreenChannel> checkGreenChannelByIdCard(String idCard);
}
