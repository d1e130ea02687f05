package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.NoRegister;
import com.drarara.newstudent.vo.NoRegisterVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 * 未报到学生服务类
 *
 */
public interface INoRegisterService extends BasicService<NoRegister> {
    /**
     * 分页
     * @param page 分页对象
     * @param noRegisterVO 条件对象
     * @return
     */
    IPage<NoRegisterVO> selectNoRegisterPage(IPage<NoRegisterVO> page, NoRegisterVO noRegisterVO);

    /**
     * 查询一条明细数据
     * @param id
     * @return
     */
    NoRegisterVO selectOneNoRegisterDetail(Long id);

    /**
     * 获取统计图数据
     * @param noRegisterVO 查询条件
     * @return
     */
    Map<String, Map<String, Long>> groupingCount(NoRegisterVO noRegisterVO);

    /**
     * 批量提交
     * @param noRegisters
     * @return Boolean
     */
    Boolean submitBatch(List<NoRegister> noRegisters);
}
