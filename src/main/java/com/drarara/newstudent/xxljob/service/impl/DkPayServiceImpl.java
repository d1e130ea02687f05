package com.drarara.newstudent.xxljob.service.impl;

import com.drarara.newstudent.xxljob.mapper.DkPayMapper;
import com.drarara.newstudent.xxljob.service.IDkPayService;
import com.drarara.newstudent.xxljob.vo.GreenChannelSyncVO;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

/**
 * <p>Description: DKPay处理 </p>
 */
@AllArgsConstructor
@Service
public class DkPayServiceImpl implements IDkPayService {

    private DkPayMapper dkPayMapper;

    /**
     * <p>Description: 获取老平台未同步的绿色通道信息 </p>
     * @Param synType 同步状态
     * @Param date 二次启动指定日期，之后的数据 datetime类型
     * @Return: 绿色通道信息列表
     */
    @Override
    public List<GreenChannelSyncVO> getOldGreenChannelList(String synType, String date) {
        return dkPayMapper.getOldGreenChannelList(synType,date);
    }

    /**
     * <p>Description: 获取新平台未同步的绿色通道信息 </p>
     * @Param synType 同步状态
     * @Param date 二次启动指定日期，之后的数据 datetime类型
     * @Return: 绿色通道信息列表
     */
    @Override
    public List<GreenChannelSyncVO> getNewGreenChannelList(String synType,String date) {
        return dkPayMapper.getNewGreenChannelList(synType,date);
    }

    /**
     * <p>Description: 更新老平台同步信息 </p>
     */
    @Override
    public void updateOldGreenChannel(List<GreenChannelSyncVO> oldUpdateDatas) {
        dkPayMapper.updateOldGreenChannel(oldUpdateDatas);
    }

    /**
     * <p>Description: 更新新平台同步信息 </p>
     */
    @Override
    public void updateNewGreenChannel(List<GreenChannelSyncVO> newUpdateDatas) {
        dkPayMapper.updateNewGreenChannel(newUpdateDatas);
    }
}
