/*
 * BasicService contract for Matter. It covers paging, save or update from a MatterDTO and removal
 * by ids with R results, and matter lists by batch, by batch and role codes, or all usable
 * matters.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.MatterDTO;
import com.drarara.newstudent.entity.Matter;
import com.drarara.newstudent.vo.MatterVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 服务类
 *
 */
public interface IMatterService extends BasicService<Matter> {

    IPage<MatterVO> selectMatterPage(IPage<MatterVO> page, MatterVO matter);

    R saveOrUpdateMatter(MatterDTO matterDTO);

    R removeMatterByIds(List<Long> longs);

    List<MatterVO> getMatterListByBatchId(Long batchId);

    List<MatterVO> getMatterListByBatchIdAndRole(Long batchId, String roleCodes);

    List<MatterVO> getUsableMatterVOList();

    /**
     * Builds the QR code export from a matter id and batch code and returns it as a String.
     */
    String exportMatterQRCode(Long matterId, String batchCode);
}
