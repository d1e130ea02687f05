package com.drarara.newstudent.xxljob.mapper;

import com.drarara.newstudent.xxljob.vo.GreenChannelSyncVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * DKPay处理Mapper
 */
public interface DkPayMapper {

    /**
     * <p>Description: 获取老平台未同步的绿色通道信息 </p>
     * @Param syncType 同步情况
     * @Param date 二次启动指定日期，之后的数据 datetime类型
     * @Return: 绿色通道信息列表。
     */
    List<GreenChannelSyncVO> getOldGreenChannelList(@Param("syncType")String syncType, @Param("startTime") String date);

    /**
     * <p>Description: 获取新平台未同步的绿色通道信息 </p>
     * @Param syncType 同步情况
     * @Param date 二次启动指定日期，之后的数据 datetime类型
     * @Return: 绿色通道信息列表。
     */
    List<GreenChannelSyncVO> getNewGreenChannelList(@Param("syncType")String syncType,@Param("startTime") String date);


    /**
     * <p>Description: 更新老平台同步信息</p>
     * @Return: 无
     */
    void updateOldGreenChannel(@Param("syncDatas")List<GreenChannelSyncVO> oldUpdateDatas);

    /**
     * <p>Description: 更新新平台同步信息</p>
     * @Return: 无
     */
    void updateNewGreenChannel(@Param("syncDatas")List<GreenChannelSyncVO> newUpdateDatas);
}
