package com.drarara.newstudent.xxljob.service;

import com.drarara.newstudent.xxljob.vo.GreenChannelSyncVO;

import java.util.List;

/**
 * <p>Description: DKPay处理 </p>
 */
public interface IDkPayService {

    /**
     * <p>Description: 获取老平台未同步的绿色通道信息 </p>
     * @Param synType 同步状态
     * @Param date 二次启动指定日期，之后的数据 datetime类型
     * @Return: 绿色通道信息列表
     */
    List<GreenChannelSyncVO> getOldGreenChannelList(String synType, String date);

    /**
     * <p>Description: 获取新平台未同步的绿色通道信息 </p>
     * @Param synType 同步状态
     * @Param date 二次启动指定日期，之后的数据 datetime类型
     * @Return: 绿色通道信息列表
     */
    List<GreenChannelSyncVO> getNewGreenChannelList(String synType,String date);

    /**
     * <p>Description: 更新老平台同步信息 </p>
     */
    void updateOldGreenChannel(List<GreenChannelSyncVO> oldUpdateDatas);

    /**
     * <p>Description: 更新新平台同步信息 </p>
     */
    void updateNewGreenChannel(List<GreenChannelSyncVO> newUpdateDatas);
}
