/*
 * Manages records of students who have not registered. It offers a paged search with LIKE filters,
 * a detail view, grouped counts and a transactional batch write. The read methods run mapper
 * queries and then swap codes for display names taken from the region cache and the business
 * dictionary cache. The batch write finds which students in the batch already have a record,
 * updates those rows and inserts the rest. Both paths stamp the current user and tenant on the
 * records.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.newstudent.entity.NoRegister;
import com.drarara.newstudent.mapper.NoRegisterMapper;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.service.INoRegisterService;
import com.drarara.newstudent.vo.NoRegisterVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.system.cache.DictBizCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class NoRegisterServiceImpl extends BasicServiceImpl<NoRegisterMapper, NoRegister> implements INoRegisterService {

    /**
     * Used only by the detail view, to add the student's dormitory information.
     */
    private final IInfoService infoService;

    /**
     * 分页查询未注册学生
     *
     * @param page       分页
     * @param noRegister 未注册学生信息
     * @return 未注册学生分页
     */
    @Override
    public IPage<NoRegisterVO> selectNoRegisterPage(IPage<NoRegisterVO> page, NoRegisterVO noRegister) {
        // The filter object is changed in place, so a query string "Li" becomes "%Li%" for a LIKE
        // match, and the caller sees the wrapped value.
        if(StringUtils.isNotBlank(noRegister.getQueryStr())){
            noRegister.setQueryStr("%" + noRegister.getQueryStr() + "%");
        }
        if(StrUtil.isNotBlank(noRegister.getTutorInfo())){
            noRegister.setTutorInfo("%" + noRegister.getTutorInfo() + "%");
        }
        // The mapper gets the page for paging, and the list it returns becomes the page's records.
        List<NoRegisterVO> noRegisterVOS = baseMapper.selectNoCheckPage(page, noRegister);
        noRegisterVOS.forEach(noRegisterVO -> {
            // The province code in this field is replaced by its cached region name, so the field
            // holds a name after this call.
            noRegisterVO.setOriginPlaceProvince(BaseCache.getProvinceCityCountyName(noRegisterVO.getOriginPlaceProvince()));
            String reasonTypeName = DictBizCache.getValue("newstudent_noregist_reason_type", noRegisterVO.getReasonType());
            noRegisterVO.setReasonTypeName(reasonTypeName);
        });
        return page.setRecords(noRegisterVOS);
    }

    /**
     * 查询未注册学生详情
     *
     * @param studentId 学生ID
     * @return 未注册学生详情
     */
    @Override
    public NoRegisterVO selectOneNoRegisterDetail(Long studentId) {
        // 判断是否核对
        NoRegisterVO noRegisterVO = baseMapper.selectNoRegistDetail(studentId);
        // A hit from the first query marks the student as checked (1). On a miss, the second query
        // is tried and a hit there is marked unchecked (0). If both miss, null is returned before
        // any dormitory lookup.
        if (noRegisterVO != null) {
            // 已核对
            noRegisterVO.setIsCheck(1);
        } else {
            noRegisterVO = baseMapper.selectNoCheckDetail(studentId);
            if (noRegisterVO == null) {
                return null;
            }
            noRegisterVO.setIsCheck(0);
        }
        // 查询学生宿舍信息
        noRegisterVO.setDormInfo(infoService.getDormInfo(studentId));
        return noRegisterVO;
    }

    /**
     * 未核对学生分组统计
     *
     * @return 统计信息
     */
    @Override
    public Map<String, Map<String, Long>> groupingCount(NoRegisterVO noRegister) {
        Map<String, Map<String, Long>> listHashMap = new HashMap<>();

        List<NoRegisterVO> deptCount = baseMapper.selectDeptCount(noRegister);
        // Collectors.toMap throws on a duplicate key or a null count. Each grouping query must
        // therefore return unique, non-null names with non-null counts.
        Map<String, Long> deptCountMap = deptCount.stream().collect(Collectors.toMap(NoRegisterVO::getDeptName, NoRegisterVO::getNumberPerson));
        List<NoRegisterVO> majorCount = baseMapper.selectMajorCount(noRegister);
        Map<String, Long> majorCountMap = majorCount.stream().collect(Collectors.toMap(NoRegisterVO::getMajorName, NoRegisterVO::getNumberPerson));
        List<NoRegisterVO> sexCount = baseMapper.selectSexCount(noRegister);
        Map<String, Long> sexCountMap = sexCount.stream().collect(Collectors.toMap(NoRegisterVO::getSex, NoRegisterVO::getNumberPerson));
        List<NoRegisterVO> originPlaceProvinceCount = baseMapper.selectOriginPlaceCount(noRegister);
        // When the origin query returns nothing, this stays null, so the result holds a null map
        // under its key instead of an empty one.
        Map<String, Long> originPlaceProvinceCountMap = null;
        if (CollUtil.isNotEmpty(originPlaceProvinceCount)) {
            originPlaceProvinceCountMap = new HashMap<>(originPlaceProvinceCount.size());
            for (NoRegisterVO vo : originPlaceProvinceCount) {
                String provinceCityCountyName = BaseCache.getProvinceCityCountyName(vo.getOriginPlaceProvince());
                // Codes with no cached name are dropped. Two codes that resolve to the same name
                // keep only the later count, because put overwrites.
                if (StrUtil.isBlank(provinceCityCountyName)) {
                    continue;
                }
                originPlaceProvinceCountMap.put(provinceCityCountyName, vo.getNumberPerson());
            }
        }

        listHashMap.put("deptCountMap", deptCountMap);
        listHashMap.put("majorCountMap", majorCountMap);
        listHashMap.put("sexCountMap", sexCountMap);
        listHashMap.put("originPlaceProvinceCountMap", originPlaceProvinceCountMap);

        return listHashMap;
    }

    /**
     * 批量保存或修改未注册学生信息
     *
     * @param noRegisterList 未注册学生信息列表
     * @return 保存结果
     */
    @Override
    @Transactional
    public Boolean submitBatch(List<NoRegister> noRegisterList) {
        BladeUser currentUser = AuthUtil.getUser();
        List<Long> collect = noRegisterList.stream().map(NoRegister::getStudentId).collect(Collectors.toList());
        // Returns the IDs from the batch that already have a record. It decides which entries are
        // inserted and which are updated.
        List<Long> stuIdList = baseMapper.selectNoRegisterStuId(collect);
        // When no student in the batch has a record yet, the whole list is saved, with studentId
        // copied into id and the creation fields set.
        if (CollUtil.isEmpty(stuIdList)) {
            // 学生不存在未注册记录：保存
            noRegisterList.forEach(e -> {
                // The primary key is set equal to the student ID, so there is at most one record
                // per student.
                e.setId(e.getStudentId());
                e.setCreateUser(currentUser.getUserId());
                e.setCreateTime(new Date());
                e.setTenantId(currentUser.getTenantId());
            });
            return super.saveBatch(noRegisterList);
        }
        // 学生存在未注册记录：修改
        List<NoRegister> updateList = new ArrayList<>(noRegisterList.size());
        List<NoRegister> saveList = new ArrayList<>(noRegisterList.size());
        for (NoRegister noRegister : noRegisterList) {
            // id和student_id保持一致
            noRegister.setId(noRegister.getStudentId());
            // The contains check scans the list, so each entry costs a pass over the existing IDs.
            if (stuIdList.contains(noRegister.getStudentId())) {
                // 存在未注册记录：修改
                noRegister.setUpdateUser(currentUser.getUserId());
                noRegister.setUpdateTime(new Date());
                updateList.add(noRegister);
            } else {
                // 不存在未注册记录：保存
                noRegister.setCreateUser(currentUser.getUserId());
                noRegister.setCreateTime(new Date());
                noRegister.setId(noRegister.getStudentId());
                noRegister.setTenantId(currentUser.getTenantId());
                saveList.add(noRegister);
            }
        }
        if (CollUtil.isNotEmpty(updateList)) {
            // Each existing record is updated on its own, matched by student ID, which issues one
            // statement per record.
            updateList.forEach(e ->
                    update(e, Wrappers.<NoRegister>lambdaQuery()
                            .eq(NoRegister::getStudentId, e.getStudentId())
                    ));
        }
        if (CollUtil.isNotEmpty(saveList)) {
            // 有待保存记录: 保存
            super.saveBatch(saveList);
        }

        // TRUE is returned whatever the update and save calls report. Only an exception, which
        // rolls back the transaction, signals failure.
        return Boolean.TRUE;
    }
}
