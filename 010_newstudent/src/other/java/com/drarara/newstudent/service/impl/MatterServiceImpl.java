/*
 * Manages matters together with their status options. Paging adds to each matter its ordered
 * statuses, a joined label string and a usage count. Saving writes the matter and then its
 * statuses in one transaction, and deleting removes only matters that no batch refers to. Usage is
 * the number of BatchMatter rows for the matter id, and the same check feeds both the shown count
 * and the delete guard. Role filtering matches a batch's matters against the handle-role ids each
 * one lists.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.newstudent.dto.MatterDTO;
import com.drarara.newstudent.entity.BatchMatter;
import com.drarara.newstudent.entity.Matter;
import com.drarara.newstudent.entity.MatterStatus;
import com.drarara.newstudent.mapper.MatterMapper;
import com.drarara.newstudent.service.IBatchMatterService;
import com.drarara.newstudent.service.IMatterService;
import com.drarara.newstudent.service.IMatterStatusService;
import com.drarara.newstudent.vo.MatterVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 事项主表 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class MatterServiceImpl extends BasicServiceImpl<MatterMapper, Matter> implements IMatterService {

    private static final Logger log = LoggerFactory.getLogger(MatterServiceImpl.class);
    /**
     * Both services are filled by the Lombok all-args constructor; statuses and batch links are
     * read and written only through them.
     */
    private IMatterStatusService matterStatusService;
    private IBatchMatterService batchMatterService;

    @Override
    public IPage<MatterVO> selectMatterPage(IPage<MatterVO> page, MatterVO matter) {
        // The keyword is trimmed, wrapped in % for a LIKE match and written back into the caller's
        // query object; a null query object skips this step.
        if (matter != null && StrUtil.isNotBlank(matter.getQueryKey())) {
            matter.setQueryKey("%" + matter.getQueryKey().trim() + "%");
        }
        List<MatterVO> matterList = baseMapper.selectMatterPage(page, matter);
        // Each row costs two more queries, one for its statuses and one for its usage count, so a
        // page of 10 matters runs 20 extra selects.
        for (MatterVO vo : matterList) {
            List<MatterStatus> statusList = matterStatusService.list(
                    Wrappers.<MatterStatus>lambdaQuery()
                            .eq(MatterStatus::getMatterId, vo.getId())
                            .orderByAsc(MatterStatus::getStatusValue));
            vo.setStatusList(statusList);
            vo.setUsedCnt(checkUsed(vo.getId()));
            // 拼接结果标签，格式如：合格,退回
            String matterResult = statusList.stream().map(status->status.getStatusLabel()).collect(Collectors.joining(","));
            vo.setMatterResult(matterResult);
        }
        return page.setRecords(matterList);
    }


    @Override
    @Transactional
    public boolean saveOrUpdateMatter(MatterDTO dto) {
        // 1、保存更新事项
        Matter entity = BeanUtil.copyProperties(dto, Matter.class);
        // When the copied entity has no id this inserts and fills the generated id into entity,
        // which the status loop below needs to link each status to its matter.
        boolean res = saveOrUpdate(entity);
        if (!res) {
            return false;
        }
        // 2、保存更新事项状态
        List<MatterStatus> lstStatus = dto.getMatterStatusList();
        // Statuses are upserted one at a time; stored statuses missing from the list are left as
        // they are, and any exception rolls back the matter write as well.
        if (CollUtil.isNotEmpty(lstStatus)) {
            lstStatus.forEach(matterStatus -> {
                matterStatus.setMatterId(entity.getId());
                matterStatusService.saveOrUpdate(matterStatus);
            });
        }
        return true;
    }


    @Override
    @Transactional
    public R removeMatterByIds(List<Long> ids) {
        int cntNot = 0;
        int cntYes = 0;

        // Each id is judged on its own, so deletion can be partial: for ids 1, 2, 3 where only 2
        // is used, 1 and 3 are deleted and the message reports 删除2条，未删除1条.
        for (Long id : ids) {
            // 1、判断是否已使用
            int usedCnt = checkUsed(id);
            if (usedCnt > 0) {
                cntNot++;
                // 如果已使用，则不能删除
                continue;
            }
            cntYes++;
            // 2、删除未使用事项
            removeMatter(id);
        }

        String msg = "";
        if (cntNot > 0) {
            // 有不能删除的情况
            msg = StrUtil.format("操作成功，删除{}条，未删除{}条(事项已使用，不可删除)！", cntYes, cntNot);
        } else {
            msg = "操作成功！";
        }

        // The result always carries a success message, even when every id was in use and nothing
        // was deleted.
        return R.data(msg);
    }

    @Override
    public List<MatterVO> getMatterListByBatchId(Long batchId) {
        return baseMapper.selectMatterListByBatchId(batchId);
    }

    @Override
    public List<MatterVO> getMatterListByBatchIdAndRole(Long batchId,String roleIds) {
        //根据当前角色ID和批次ID获取该角色当前拥有的事项
        List <MatterVO> matterVOList = new ArrayList <>();
        List<String> roleList = new ArrayList <>();
        // roleIds is a comma-separated list such as "3,5"; when it is blank the role list stays
        // empty and an empty result is returned.
        if(StrUtil.isNotBlank(roleIds)){
             roleList = Func.toStrList(roleIds);
        }
        List<MatterVO> matterVOs = this.getMatterListByBatchId(batchId);
        if(matterVOs!=null&&matterVOs.size()>0&&roleList.size()>0){
            // Example: roles "3,5" and a matter whose handle role is "5,7" match on 5, while role
            // "1" would not match a handle role of "11".
            for (String roleId : roleList) {
               // The check compares whole role ids in the handle-role list. A matter that matches
               // several of the given roles is added only once.
               List<MatterVO> collect = matterVOs.stream().filter(m -> Func.toStrList(m.getHandleRole()).contains(roleId) && !matterVOList.contains(m)).collect(Collectors.toList());
               matterVOList.addAll(collect);
            }
        }
        return matterVOList;
    }

    /**
     * 删除事项
     */
    private boolean removeMatter(Long matterId) {
        // Statuses are deleted first so no status row is left pointing at a deleted matter; both
        // deletes run inside the caller's transaction.
        matterStatusService.remove(Wrappers.<MatterStatus>lambdaQuery().eq(MatterStatus::getMatterId, matterId));
        return removeById(matterId);
    }

    /**
     * 给定事项是否被使用
     */
    private int checkUsed(Long matterId) {
        // Counts the batch-matter links for the id; any count above zero marks the matter as used.
        return batchMatterService.count(Wrappers.<BatchMatter>lambdaQuery().eq(BatchMatter::getMatterId, matterId));
    }
}
