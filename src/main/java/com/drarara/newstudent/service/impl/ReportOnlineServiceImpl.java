/*
 * Backs online check-in for new students. Admins page through submissions with birthplace codes
 * turned into names, approve or reject them in batch, and read one submission with dictionary
 * codes shown as labels. Students submit their data and ask whether their batch is open for
 * check-in. submitInfo writes student and contact data through remote clients, then saves the
 * local check-in row with status "01". updateVerifyStatusBatch later sets another status; approval
 * with STATUS_PASS also registers each id through the handle service.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.IStudentConnectionClient;
import com.drarara.newstudent.entity.Batch;
import com.drarara.newstudent.entity.ReportOnline;
import com.drarara.newstudent.mapper.ReportOnlineMapper;
import com.drarara.newstudent.service.IHandleService;
import com.drarara.newstudent.service.IReportOnlineService;
import com.drarara.newstudent.vo.ReportOnlineVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 在线报到(ReportOnline)表服务实现类
 */
@Service
@AllArgsConstructor
public class ReportOnlineServiceImpl extends BasicServiceImpl<ReportOnlineMapper, ReportOnline> implements IReportOnlineService {
    private final IStudentClient studentClient;
    private final IStudentConnectionClient studentConnectionClient;
    private final IHandleService handleService;
    /**
     * Verify status that counts as approval and triggers the extra registration in
     * updateVerifyStatusBatch.
     */
    private static final String STATUS_PASS = "02";

    @Override
    public IPage<ReportOnlineVO> selectReportOnlinePage(IPage<ReportOnlineVO> page, ReportOnlineVO reportOnline) {
        //fixme 入参拼接模糊查询字符串
        if (StrUtil.isNotBlank(reportOnline.getQueryKey())) {
            // Wraps the keyword for a LIKE match, so "Wang" becomes "%Wang%"; the caller's VO is
            // changed as well.
            reportOnline.setQueryKey("%" + reportOnline.getQueryKey() + "%");
        }

        //fixme 查询分页信息
        List<ReportOnlineVO> result = baseMapper.selectReportOnlinePage(page, reportOnline);
        if (CollUtil.isEmpty(result)) {
            // Returns an empty record list instead of null when nothing matches.
            return page.setRecords(new ArrayList<>(0));
        }

        for (ReportOnlineVO vo : result) {
            //fixme 省市县转化
            if (StrUtil.isNotBlank(vo.getOriginPlace())) {
                // Adds a readable name next to the code and keeps the code itself, unlike
                // queryVOById, which replaces originPlace with the name.
                vo.setOriginPlaceName(BaseCache.getProvinceCityCountyName(vo.getOriginPlace()));
            }
        }
        return page.setRecords(result);
    }

    @Override
    @Transactional
    public Boolean updateVerifyStatusBatch(ReportOnlineVO reportOnlineVO) {
        //fixme 修改学生审核状态(审核状态,拒绝原因)
        LambdaUpdateWrapper<ReportOnline> updateWrapper = Wrappers.<ReportOnline>lambdaUpdate()
            .in(ReportOnline::getId, reportOnlineVO.getIdList())
            .set(ReportOnline::getRejectReason, reportOnlineVO.getRejectReason())
            .set(ReportOnline::getVerifyStatus, reportOnlineVO.getVerifyStatus());

        //fixme 已通过状态, 其他注册
        if (Objects.equals(reportOnlineVO.getVerifyStatus(), STATUS_PASS)) {
            // Ids are passed as student ids, which matches submitInfo keying a row by the current
            // user's id when none is given. Registration runs before the status update, and both
            // run inside one transaction.
            for (Long studentId : reportOnlineVO.getIdList()) {
                handleService.otherRegister(studentId, "5");
            }
        }

        return super.update(updateWrapper);
    }

    @Override
    public ReportOnlineVO queryInfo(Long studentId) {
        ReportOnlineVO result = baseMapper.selectInfo(studentId);
        if (StrUtil.isNotBlank(result.getOriginPlace())) {
            result.setOriginPlaceName(BaseCache.getProvinceCityCountyName(result.getOriginPlace()));
        }
        return result;
    }

    @Override
    @Transactional
    public Boolean submitInfo(ReportOnlineVO reportOnlineVO) {
        Long currentUserId = SecureUtil.getUserId();

        //fixme 若在线报到id为空则默认为当前学生信息id
        if (Objects.isNull(reportOnlineVO.getId())) {
            reportOnlineVO.setId(currentUserId);
        }

        Student student = new Student();
        StudentConnection studentConnection = new StudentConnection();
        ReportOnline reportOnline = new ReportOnline();
        // The same VO feeds all three targets, and each copies only the properties whose names it
        // shares with the VO.
        BeanUtil.copyProperties(reportOnlineVO, student);
        BeanUtil.copyProperties(reportOnlineVO, studentConnection);
        BeanUtil.copyProperties(reportOnlineVO, reportOnline);

        //fixme 保存信息
        studentClient.updateById(student);
        studentConnectionClient.saveOrUpdate(studentConnection);

        //fixme 保存提交信息(报到状态)
        reportOnline.setVerifyStatus("01");
        ReportOnline byId = super.getById(reportOnlineVO.getId());

        //fixme 判断是否为空来保存或修改信息
        if (Objects.isNull(byId)) {
            return super.save(reportOnline);
        } else {
            return super.updateById(reportOnline);
        }
    }

    @Override
    public ReportOnlineVO queryVOById(Long id) {
        ReportOnlineVO result = baseMapper.selectVOById(id);

        //fixme 无数据的情况
        if (Objects.isNull(result)) {
            // Returns an empty VO rather than null, so callers need no null check.
            return new ReportOnlineVO();
        }

        //fixme 非不通过状态, 清空拒绝原因
        if (!Objects.equals(result.getVerifyStatus(), "03")) {
            result.setRejectReason(null);
        }

        //fixme 性别,培养层次,政治面貌,学生类别,民族,出生地转化
        if (StrUtil.isNotBlank(result.getSex())) {
            // Dictionary codes are replaced by their labels in the same fields, so the returned VO
            // carries labels rather than codes.
            result.setSex(DictCache.getValue("sex", result.getSex()));
        }
        if (StrUtil.isNotBlank(result.getTrainingLevel())) {
            result.setTrainingLevel(DictCache.getValue("training_level", result.getTrainingLevel()));
        }
        if (StrUtil.isNotBlank(result.getPoliticsCode())) {
            result.setPoliticsCode(DictCache.getValue("politics_code", result.getPoliticsCode()));
        }
        if (StrUtil.isNotBlank(result.getStudentType())) {
            result.setStudentType(DictCache.getValue("student_type", result.getStudentType()));
        }
        if (StrUtil.isNotBlank(result.getNation())) {
            result.setNation(DictCache.getValue("nation", result.getNation()));
        }
        if (StrUtil.isNotBlank(result.getOriginPlace())) {
            result.setOriginPlace(BaseCache.getProvinceCityCountyName(result.getOriginPlace()));
        }

        return result;
    }

    @Override
    public Map<String, Object> queryVerifyStatus(Long studentId) {
        Batch batch = this.baseMapper.selectVerifyStatus(studentId);

        if (Objects.isNull(batch)) {
            // When the student has no batch, the map is empty and neither key is present.
            return new HashMap<>(0);
        }

        //fixme 可返回数据有两个 1. 填报状态  2.当前是否可用
        Map<String, Object> resultMap = new HashMap<>(2);
        // The verifyStatus key carries the batch's isEnable flag, not a check-in status.
        resultMap.put("verifyStatus", batch.getIsEnable());

        // A batch missing either date is never open. Otherwise canReport is true when the current
        // time falls within the start and end dates, as tested by DateUtil.isIn.
        if (Objects.isNull(batch.getStartDate()) || Objects.isNull(batch.getEndDate())) {
            resultMap.put("canReport", false);
        } else {
            resultMap.put("canReport", DateUtil.isIn(new Date(), batch.getStartDate(), batch.getEndDate()));
        }
        return resultMap;

    }
}
