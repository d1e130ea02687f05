/*
 * Serves student schoolmate records. It offers a paged query annotated with readable place names
 * and a list of public fields, an opt-in switch that creates or updates a student's record, a
 * single-record lookup, and a peer search. The peer search reads the caller's own record and
 * passes the mapper two filters: the first two comma-separated parts of the leave place and the
 * formatted leave date. Place codes become names through BaseCache.getProvinceCityCountyName.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.newstudent.entity.Schoolmate;
import com.drarara.newstudent.mapper.SchoolmateMapper;
import com.drarara.newstudent.service.ISchoolmateService;
import com.drarara.newstudent.vo.SchoolmateVO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.stereotype.Service;

/**
 * 亲爱的同学 服务实现类
 */
@Service
public class SchoolmateServiceImpl extends BasicServiceImpl<SchoolmateMapper, Schoolmate> implements ISchoolmateService {

    /**
     * Wraps queryKey in % signs, then for each row resolves the leave-place name. It also builds
     * publicFields from the flag columns equal to "1", in fixed order. For example, with the
     * department and phone flags set, ",院系,手机" is built and then becomes "院系,手机".
     */
    @Override
    public IPage<SchoolmateVO> selectSchoolmatePage(IPage<SchoolmateVO> page, SchoolmateVO schoolmate) {
        if (StringUtils.isNotBlank(schoolmate.getQueryKey())) {
            schoolmate.setQueryKey("%" + schoolmate.getQueryKey() + "%");
        }
        List<SchoolmateVO> list = baseMapper.selectSchoolmatePage(page, schoolmate);
        list.stream().forEach(vo->{
            if(StringUtil.isNotBlank(vo.getLeavePlace())) {
                String lp = vo.getLeavePlace();
                if (StringUtil.isNotBlank(lp)) {
                    vo.setLeavePlaceName(BaseCache.getProvinceCityCountyName(lp));
                }
            }
            String publicFields = "";
            if("1".equals(vo.getStudentDept())){
                publicFields = publicFields + ",院系";
            }
            if("1".equals(vo.getStudentMajor())){
                publicFields = publicFields + ",专业";
            }
            if("1".equals(vo.getStudentName())){
                publicFields = publicFields + ",姓名";
            }
            if("1".equals(vo.getStudentPhone())){
                publicFields = publicFields + ",手机";
            }
            if("1".equals(vo.getStudentQq())){
                publicFields = publicFields + ",QQ";
            }
            if("1".equals(vo.getStudentTrain())){
                publicFields = publicFields + ",车次";
            }
            if("1".equals(vo.getStudentWechat())){
                publicFields = publicFields + ",微信";
            }
            // The leading comma is cut off. A row with no flag set keeps publicFields unset rather
            // than getting an empty string.
            if(publicFields.length()>0) {
                publicFields = publicFields.substring(1, publicFields.length());
                vo.setPublicFields(publicFields);
            }
        });
        return page.setRecords(list);
    }

    /**
     * Upsert keyed on student id. A missing record is created with only studentId and isEnable
     * set, and an existing record has only isEnable changed. The saved or updated entity is
     * returned as data.
     */
    @Override
    public R changeSchoolmateState(String state,Long userId){
        Schoolmate schoolmate = baseMapper.selectOne(Wrappers.<Schoolmate>query().lambda()
                .eq(Schoolmate::getStudentId, userId));
        if(schoolmate==null) {
            schoolmate = new Schoolmate();
            schoolmate.setStudentId(userId);
            schoolmate.setIsEnable(state);
            this.save(schoolmate);
        }else{
            schoolmate.setIsEnable(state);
            this.updateById(schoolmate);
        }
        return R.data(schoolmate);
    }

    @Override
    public R querySchoolmate(Long userId){
        // Returns success with null data when the user has no record. Otherwise the leave-place
        // name is filled when a place is stored.
        SchoolmateVO schoolmate = baseMapper.querySchoolmate(userId);
        if(schoolmate!=null && StringUtil.isNotBlank(schoolmate.getLeavePlace())) {
            String lp = schoolmate.getLeavePlace();
            if (StringUtil.isNotBlank(lp)) {
                schoolmate.setLeavePlaceName(BaseCache.getProvinceCityCountyName(lp));
            }
        }
        return R.data(schoolmate);
    }

    @Override
    public IPage<SchoolmateVO> querySchoolmateList(IPage<SchoolmateVO> page, Long userId){
        // The caller's own record supplies the filters. Its id is also copied into the query VO
        // with the place and date.
        Schoolmate schoolmate = baseMapper.selectOne(Wrappers.<Schoolmate>query().lambda()
                .eq(Schoolmate::getStudentId, userId));
        SchoolmateVO vo = new SchoolmateVO();
        if(schoolmate != null && schoolmate.getId()!=null) {
            vo.setId(schoolmate.getId());
        }
        if(schoolmate != null && StrUtil.isNotBlank(schoolmate.getLeavePlace())) {
            // Only the first two segments of the stored place are kept and wrapped in % signs; for
            // example, "a,b,c" becomes "%a,b%".
            String[] placeList = schoolmate.getLeavePlace().split(",");
            vo.setLeavePlace("%" + placeList[0]+","+placeList[1] + "%");
        }
        if(schoolmate!=null && schoolmate.getLeaveTime()!= null){
            // Only the date part of the leave time is passed as queryTime.
            String time = DateUtil.formatDate(schoolmate.getLeaveTime());
            vo.setQueryTime(time);
        }
        List<SchoolmateVO> list = new ArrayList<>();
        // The peer query runs only when the caller's record has both a leave place and a leave
        // time. Otherwise the page gets an empty record list.
        if(schoolmate != null && StrUtil.isNotBlank(schoolmate.getLeavePlace()) && schoolmate.getLeaveTime()!= null) {
            list = baseMapper.querySchoolmateList(page, vo);
            list.stream().forEach(sm->{
                String lp = sm.getLeavePlace();
                if (StrUtil.isNotBlank(lp)) {
                    sm.setLeavePlaceName(BaseCache.getProvinceCityCountyName(lp));
                }
            });
        }
        return page.setRecords(list);
    }
}
