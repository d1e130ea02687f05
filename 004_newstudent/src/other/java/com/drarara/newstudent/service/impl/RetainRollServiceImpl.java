/*
 * Serves retained-enrolment records through four operations: a paged listing that adds each
 * creator's real name from the user cache, a count by retain reason for one school year, a lookup
 * of a student's record for the current school year, and an insert-or-update keyed on student and
 * school year. The lookup and the insert-or-update both take the current school year from
 * BaseCache. A record saved without a year is therefore one the lookup can later find.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.newstudent.entity.RetainRoll;
import com.drarara.newstudent.mapper.RetainRollMapper;
import com.drarara.newstudent.service.IRetainRollService;
import com.drarara.newstudent.vo.RetainRollVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springframework.stereotype.Service;

/**
 * 保留学籍信息(RetainRoll)表服务实现类
 */
@Service
public class RetainRollServiceImpl extends BasicServiceImpl<RetainRollMapper, RetainRoll> implements IRetainRollService {

    /**
     * Retain-reason code counted as "sick" by retainRollSituation; codes other than this and
     * REASON_ARMY are not counted there.
     */
    private static final String REASON_SICK = "1";

    private static final String REASON_ARMY = "2";

    @Override
    public IPage<RetainRollVO> queryRetainRollVOPage(IPage<RetainRollVO> page, RetainRollVO retainRoll) {
        //fixme 拼接模糊查询字符串
        if (StrUtil.isNotBlank(retainRoll.getQueryKey())) {
            // Wraps the keyword for a LIKE match, so "Li" becomes "%Li%"; this changes the
            // caller's VO as well.
            retainRoll.setQueryKey(StrUtil.format("%{}%", retainRoll.getQueryKey()));
        }

        List<RetainRollVO> retainRollVOS = this.baseMapper.selectAllRetainRollVOPage(page, retainRoll);
        for (RetainRollVO retainRollVO : retainRollVOS) {
            //fixme 当创建用户不为空时，设置该用户的姓名
            if (!Objects.isNull(retainRollVO.getCreateUser())) {
                User User = UserCache.getUser(retainRollVO.getCreateUser());
                // A creator id that is not in the user cache gives a null name rather than an
                // error.
                String realName = Objects.isNull(User) ? null : User.getRealName();
                retainRollVO.setCreateUserName(realName);
            }
        }
        return page.setRecords(retainRollVOS);
    }

    @Override
    public Map<String, Integer> retainRollSituation(String schoolYear) {
        //fixme 病保留学生人数
        Integer sickNum = 0;
        //fixme 入伍保留学生人数
        Integer joinArmyNum = 0;

        Map<String, Integer> resultMap = new HashMap<>(2);
        // The counting is done in Java over the rows the mapper returns for the year. For example,
        // reasons "1", "1", "2" and "3" give sick 2 and joinArmy 1. Both keys are always put,
        // holding 0 when no rows come back.
        List<RetainRoll> retainRollList = this.baseMapper.countRetainRollSituationList(schoolYear);
        if (CollUtil.isNotEmpty(retainRollList)) {


            for (RetainRoll retainRoll : retainRollList) {
                // Null elements in the returned list are skipped.
                if (Objects.isNull(retainRoll)) {
                    continue;
                }

                //fixme 根据保留学籍原因判断判断总数
                switch (retainRoll.getRetainReason()) {
                    case REASON_SICK:
                        sickNum++;
                        break;
                    case REASON_ARMY:
                        joinArmyNum++;
                        break;
                    default:
                        break;
                }
            }
        }
        resultMap.put("sick", sickNum);
        resultMap.put("joinArmy", joinArmyNum);
        return resultMap;
    }

    @Override
    public RetainRoll queryByStudentId(Long studentId) {
        // Only undeleted rows of the current school year match. When several match, the first in
        // list order is returned; when none match, null is returned.
        LambdaQueryWrapper<RetainRoll> queryWrapper = Wrappers.<RetainRoll>lambdaQuery()
            .eq(RetainRoll::getStudentId, studentId)
            //fixme 查询当前学年的保留学籍信息
            .eq(RetainRoll::getSchoolYear, BaseCache.getNowSchoolTerm().getSchoolYear())
            .eq(RetainRoll::getIsDeleted, 0);
        List<RetainRoll> list = super.list(queryWrapper);
        if (CollUtil.isEmpty(list)) {
            return null;
        }
        return list.get(0);
    }

    @Override
    public boolean saveOrUpdate(RetainRoll entity) {
        //fixme 学年为空取当前学期的学年
        if (StrUtil.isBlank(entity.getSchoolYear())) {
            // Fills a blank year from the current term, so the existence check below and the
            // stored row use the same year.
            SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
            entity.setSchoolYear(nowSchoolTerm.getSchoolYear());
        }
        // Looks for an existing row by student and year only. If one exists with id 42, the entity
        // takes id 42 and is updated in place, so a student keeps one row per year instead of
        // gaining duplicates.
        List<RetainRoll> list = super.list(Wrappers.<RetainRoll>lambdaQuery()
            .eq(RetainRoll::getStudentId, entity.getStudentId())
            .eq(RetainRoll::getSchoolYear, entity.getSchoolYear()));
        if (CollUtil.isNotEmpty(list)) {
            //fixme 保存时设置对应学生当前学年匹配的id
            entity.setId(list.get(0).getId());
            return super.updateById(entity);
        }
        return super.save(entity);
    }
}
