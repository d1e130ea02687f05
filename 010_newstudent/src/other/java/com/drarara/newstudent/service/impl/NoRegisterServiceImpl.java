/*
 * Serves paged lists, single-student details and grouped headcounts for student records from
 * NoRegisterMapper. Rows come back with raw region codes, which are turned into names through
 * BaseCache before they are returned. The detail lookup tries one query first and falls back to a
 * second, marking which one found the student.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.newstudent.entity.NoRegister;
import com.drarara.newstudent.mapper.NoRegisterMapper;
import com.drarara.newstudent.service.INoRegisterService;
import com.drarara.newstudent.vo.NoRegisterVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * @Classname NoRegisterServiceImpl
 * @Description 库内未注册学生 没有登记学生信息 服务实现类
 */
@Service
public class NoRegisterServiceImpl extends BasicServiceImpl<NoRegisterMapper,NoRegister> implements INoRegisterService {

    @Override
    public IPage<NoRegisterVO> selectNoRegisterPage(IPage<NoRegisterVO> page, NoRegisterVO noRegister) {
        // noRegister must not be null; the keyword is wrapped in % without trimming, so
        // surrounding spaces become part of the LIKE pattern, and the caller's object is changed.
        if (StringUtils.isNotBlank(noRegister.getQueryStr())) {
            noRegister.setQueryStr("%"+noRegister.getQueryStr()+"%");
        }
        List<NoRegisterVO> noRegisterVOS = baseMapper.selectNoCheckPage(page,noRegister);
        // The province field is overwritten in place with the region name BaseCache resolves from
        // its code, so callers get a name, not the code, in that field.
        noRegisterVOS.stream().forEach(noRegisterVO -> {
            //入学前户口所在地（省）
            noRegisterVO.setOriginPlaceProvince(BaseCache.getProvinceCityCountyName(noRegisterVO.getOriginPlaceProvince()));
        });
        return page.setRecords(noRegisterVOS);
    }

    /**
     * 查询单个报到注册学生信息
     *
     * @param studentId 学生id
     * @return
     */
    @Override
    public NoRegisterVO selectOneNoRegisterDetail(Long studentId) {
        // A hit here sets isCheck to 1; otherwise the second query is tried and a hit there gets
        // isCheck 0; null is returned when neither query finds the student.
        NoRegisterVO noRegisterVO = baseMapper.selectNoRegistDetail(studentId);
        if (noRegisterVO != null) {
            // 表示该学生已经报到注册
            //是否已报到（0：未报到 1：已报到）
            noRegisterVO.setIsCheck(1);
            return noRegisterVO;
        }
        // 表示该学生没有报到注册
        noRegisterVO = baseMapper.selectNoCheckDetail(studentId);
        //是否已报到（0：未报到 1：已报到）
        if (noRegisterVO != null) {
            noRegisterVO.setIsCheck(0);
        }
        return noRegisterVO;
    }

    @Override
    public Map<String, Map<String,Long>> groupingCount() {
        Map<String, Map<String,Long>> listHashMap = new HashMap<>();
        //部门
        List<NoRegisterVO> deptCount = baseMapper.selectDeptCount();
        // Collectors.toMap throws IllegalStateException if two rows share a department name and
        // NullPointerException on a null count; the same holds for the major and sex maps.
        Map<String, Long> deptCountMap = deptCount.stream().collect(Collectors.toMap(NoRegisterVO::getDeptName, NoRegisterVO::getNumberPerson));
        //专业
        List<NoRegisterVO> majorCount = baseMapper.selectMajorCount();
        Map<String, Long> majorCountMap = majorCount.stream().collect(Collectors.toMap(NoRegisterVO::getMajorName, NoRegisterVO::getNumberPerson));
        //性别
        List<NoRegisterVO> sexCount = baseMapper.selectSexCount();
        Map<String, Long> sexCountMap = sexCount.stream().collect(Collectors.toMap(NoRegisterVO::getSex, NoRegisterVO::getNumberPerson));
        //生源地
        List<NoRegisterVO> originPlaceProvinceCount = baseMapper.selectOriginPlaceCount();
        // This map stays null when the mapper returns no rows, so the originPlaceProvinceCountMap
        // entry is null, not empty.
        Map<String, Long> originPlaceProvinceCountMap = null;
        if(CollUtil.isNotEmpty(originPlaceProvinceCount)){
            originPlaceProvinceCountMap = new HashMap<>(originPlaceProvinceCount.size());
            for (NoRegisterVO vo : originPlaceProvinceCount) {
                // Codes whose name resolves blank are dropped, and two codes that resolve to the
                // same name keep only the later count.
                String provinceCityCountyName = BaseCache.getProvinceCityCountyName(vo.getOriginPlaceProvince());
                if(StrUtil.isBlank(provinceCityCountyName)) {
                    continue;
                }
                originPlaceProvinceCountMap.put(provinceCityCountyName,vo.getNumberPerson());
            }
        }
        // Callers read the four groups by these exact keys.
        listHashMap.put("deptCountMap", deptCountMap);
        listHashMap.put("majorCountMap", majorCountMap);
        listHashMap.put("sexCountMap", sexCountMap);
        listHashMap.put("originPlaceProvinceCountMap",originPlaceProvinceCountMap);
        return listHashMap;
    }



    /**
     * 对统计的数据进行排序
     * @param map
     * @return
     */
    private List<Map.Entry<String, Long>> sortMapValue(Map<String, Long> map) {
        // Sorts a copy of the entries by count, largest first, because o2 is compared to o1: {A=3,
        // B=7} becomes [B=7, A=3]; the map itself is not reordered.
        ArrayList<Map.Entry<String, Long>> list = new ArrayList<Map.Entry<String, Long>>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, Long>>() {
            @Override
            public int compare(Map.Entry<String, Long> o1, Map.Entry<String, Long> o2) {
                return (o2.getValue()).compareTo(o1.getValue());
            }
        });
        return list;
    }

}
