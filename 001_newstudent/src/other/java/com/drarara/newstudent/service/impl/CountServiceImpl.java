/*
 * Computes new-student registration and matter-handling statistics. Most query methods first fill
 * the school year and data-scope filter into the parameter object, then run a CountMapper query.
 * They then derive unfinished counts and percentage rates for rows that have students. Chart
 * methods turn rows into x and y axes sorted by count. The origin-place charts are limited to the
 * province derived from the school_city system parameter. queryRegisteCount splits every day of a
 * date range into one-hour windows and asks the mapper for counts in each window. Two shared
 * DecimalFormat instances are used only inside synchronized blocks.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.vo.LineChartVO;
import com.drarara.basedata.vo.PieChartItemVO;
import com.drarara.newstudent.dto.RegisteCountDTO;
import com.drarara.newstudent.mapper.CountMapper;
import com.drarara.newstudent.service.ICountService;
import com.drarara.newstudent.vo.CountParamVO;
import com.drarara.newstudent.vo.CountResultVO;
import com.drarara.newstudent.vo.RegisteCountVO;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.datascope.enums.DataScopeEnum;
import org.springblade.core.datascope.handler.BladeScopeModelHandler;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class CountServiceImpl implements ICountService {

    private final CountMapper countMapper;
    /**
     * Used only by fillParam, to collect managed department ids or a teacher's class ids.
     */
    private final BladeScopeModelHandler scopeModelHandler;

    // 学校所在市的系统参数键
    private static final String SCHOOL_CITY_PARAM_KEY = "school_city";

    // 以 0000 结尾的就是省级地址码
    private static final String PROVINCE_CODE_SUFFIX = "0000";

    @Override
    public List<CountResultVO> queryStuReportRate(CountParamVO countParamVO) {
        fillParam(countParamVO);
        List<CountResultVO> resultList = countMapper.selectStuReportRate(countParamVO);
        if (CollUtil.isEmpty(resultList)) {
            return new ArrayList<>(0);
        }
        // The totals row counts only classes that have students. For example, rows 40/30 and 0/0
        // give an all row of 40 students and 30 finished at 75%.
        CountResultVO all = new CountResultVO();
        int studentNum = 0;
        int reportedNum = 0;
        for (CountResultVO resultVO: resultList) {

            // 过滤掉未生成学生名单的班级
            if (resultVO.getStudentNum() == 0) {
                // Zero-student rows are skipped for the totals and get no rate here, but they stay
                // in the returned list.
                continue;
            }
            studentNum += resultVO.getStudentNum();
            reportedNum += resultVO.getFinishNum();
            resultVO.setRate(formatRate((float) resultVO.getFinishNum() / resultVO.getStudentNum()));
        }
        // If every row had zero students, an empty list is returned rather than rows without
        // rates.
        if (studentNum == 0) {
            return new ArrayList<>(0);
        }
        all.setStudentNum(studentNum);
        all.setFinishNum(reportedNum);
        all.setRate(formatRate((float) reportedNum / studentNum));
        all.setCountName("all");
        // The totals row goes in at index 0, so callers find it first.
        resultList.add(0, all);
        return resultList;
    }

    @Override
    public List<CountResultVO> queryStuReportRateByArea(CountParamVO countParamVO) {
        fillParam(countParamVO);
        List<CountResultVO> resultList = countMapper.selectStuReportRateByArea(countParamVO);
        fillResult(resultList);
        return resultList;
    }

    @Override
    public List<CountResultVO> queryStuReportRateByPycc(CountParamVO countParamVO) {
        fillParam(countParamVO);
        List<CountResultVO> resultList =  countMapper.selectStuReportRateByPycc(countParamVO);
        fillResult(resultList);
        return resultList;
    }

    @Override
    public List<CountResultVO> queryDeptReportRate(CountParamVO countParamVO) {
        fillParam(countParamVO);
        List<CountResultVO> resultList = countMapper.selectDeptReportRate(countParamVO);
        fillResult(resultList);
        // Orders departments by finish ratio, highest first. Zero-student rows count as 0 and sort
        // with real 0% rows at the end. Stream.sorted is stable here, so ties keep the mapper's
        // order.
        resultList = resultList.stream().sorted(Comparator.comparingDouble((CountResultVO vo) -> vo.getStudentNum() == 0 ? 0d : (double) vo.getFinishNum() / vo.getStudentNum()).reversed()).collect(Collectors.toList());
        return resultList;
    }

    @Override
    public List<CountResultVO> queryMajorReportRate(CountParamVO countParamVO) {
        fillParam(countParamVO);
        List<CountResultVO> resultList = countMapper.selectMajorReportRate(countParamVO);
        fillResult(resultList);
        return resultList;
    }

    @Override
    public List<CountResultVO> queryClassReportRate(CountParamVO countParamVO) {
        fillParam(countParamVO);
        List<CountResultVO> resultList = countMapper.selectClassReportRate(countParamVO);
        fillResult(resultList);
        return resultList;
    }

    @Override
    public List<CountResultVO> queryMatterHandleRate(CountParamVO countParamVO) {
        fillParam(countParamVO);
        List<CountResultVO> resultList = countMapper.selectMatterHandleRate(countParamVO);
        fillResult(resultList);
        // The arrive-matter query runs on its own, and only its first row is appended after the
        // regular matter rows.
        List<CountResultVO> arriveResultList = countMapper.selectArriveMatterHandleRate(countParamVO);
        fillResult(arriveResultList);
        if (CollUtil.isNotEmpty(arriveResultList)) {
            resultList.add(arriveResultList.get(0));
        }
        return resultList;
    }

    @Override
    public List<CountResultVO> queryArriveHandleRate(CountParamVO countParamVO) {
        fillParam(countParamVO);
        List<CountResultVO> arriveResultList = countMapper.selectArriveHandleRate(countParamVO);
        fillResult(arriveResultList);
        return arriveResultList;
    }

    @Override
    public String queryStudentNumHan(CountParamVO countParamVO) {
        fillParam(countParamVO);
        return countMapper.selectStudentNumHan(countParamVO);
    }

    @Override
    public LineChartVO queryLineChartNation(CountParamVO countParamVO) {
        fillParam(countParamVO);
        List<CountResultVO> resultVOList = countMapper.selectReportedNation(countParamVO);
        return resultList2lineChart(resultVOList);
    }

    @Override
    public LineChartVO queryLineChartOriginPlace(CountParamVO countParamVO) {
        // The province code is resolved before fillParam. A missing city setting or district code
        // throws from the Assert before any statistics query runs.
        String provinceCode = queryProvinceCode();
        fillParam(countParamVO);
        List<CountResultVO> resultVOList = countMapper.selectLineChartOriginPlace(countParamVO, provinceCode);
        return resultList2lineChart(resultVOList);
    }

    @Override
    public String queryLineChartOriginPlaceNum(CountParamVO countParamVO) {
        String provinceCode = queryProvinceCode();
        fillParam(countParamVO);
        List<CountResultVO> resultVOList = countMapper.selectLineChartOriginPlace(countParamVO, provinceCode);
        // Sums studentNum over the origin-place rows, so 12 and 30 give "42"; no rows give "0".
        if (CollUtil.isNotEmpty(resultVOList)) {
            return resultVOList.stream().mapToInt(
                    resultVO -> resultVO.getStudentNum()
            ).sum() + "";
        } else {
            return "0";
        }
    }

    @Override
    public LineChartVO queryLineChartOriginPlaceOwn(CountParamVO countParamVO) {
        String provinceCode = queryProvinceCode();
        fillParam(countParamVO);
        List<CountResultVO> resultVOList = countMapper.selectLineChartOriginPlaceOwn(countParamVO, provinceCode);
        return resultList2lineChart(resultVOList);
    }

    @Override
    public List<PieChartItemVO> queryPieChartPoliticsCode(CountParamVO countParamVO) {
        fillParam(countParamVO);
        return countMapper.selectPieChartPoliticsCode(countParamVO);
    }

    @Override
    public List<String> getRoleMenuList(Long roleId) {
       // Returns the menu codes for the role straight from the mapper, without fillParam.
       return countMapper.selectAPPMenuCode(roleId);
    }

    @Override
    public List<RegisteCountVO> queryRegisteCount(RegisteCountDTO registeCountDTO){
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // Both dates must be yyyy-MM-dd, or LocalDate.parse throws DateTimeParseException. The
        // hourly windows of each day are appended in date order.
        LocalDate startDate = LocalDate.parse(registeCountDTO.getQueryStartDate(), df);
        LocalDate endDate = LocalDate.parse(registeCountDTO.getQueryEndDate(), df);
        List<String> dateList = getDatesBetween(startDate,endDate);
        List<RegisteCountVO> returnList =new ArrayList<>();
        for (String strDate:dateList){
            List<RegisteCountVO> partStartList = partList(strDate,registeCountDTO.getStartTime(),registeCountDTO.getEndTime(),
                registeCountDTO.getBatchId(), registeCountDTO.getCampusId(), registeCountDTO.getSchoolYear());
            returnList.addAll(partStartList);
        }
        return returnList;
    }



    private List<RegisteCountVO> partList(String queryDate,String startTime,String endTime,
                                          String batchId, String campusId, String schoolYear){
        List<RegisteCountVO> startList =new ArrayList<>();
        // Builds one day's hour boundaries from startTime to endTime, both HH:mm. For example,
        // 08:00 to 10:30 gives 08:00, 09:00, 10:00 and 10:30. If endTime is not after startTime
        // there is only one boundary, and the day adds no rows.
        List<Date> startDateList=cutDate(queryDate,queryDate+" "+startTime,queryDate+
            " "+endTime,"1");
        // The four boundaries above give the windows 08:00-09:00, 09:00-10:00 and 10:00-10:30.
        // Both branches end the window at the next boundary; the extra i++ in the last window only
        // ends the loop.
        for (int i=0;i<startDateList.size()-1;i++){
            String startTimeCount=new SimpleDateFormat("yyyy-MM-dd HH:mm").format(startDateList.get(i));
            String endTimeCount = "";
            if(i<startDateList.size()-2) {
                endTimeCount = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(startDateList.get(i + 1));
            }else {
                endTimeCount = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(startDateList.get(i + 1));
                i++;
            }
            List<Float> partList =countMapper.selectRegisteReport(startTimeCount,endTimeCount,batchId,campusId,schoolYear);
            // An empty mapper result abandons the whole day, including windows already built, and
            // returns an empty list.
            if(CollUtil.isEmpty(partList)){return Collections.EMPTY_LIST;}
            // The mapper row is read by position: index 0 becomes partCount, index 1 becomes
            // countNum and the rate numerator, and index 2 is the rate denominator.
            Float partNum =partList.get(0);
            Float comNum =partList.get(1);
            Float stuNum =partList.get(2);
            String rate = "";
            // A zero student count gives "0%" instead of a division; 15 of 60 gives 25%.
            if(stuNum==0){
                rate ="0%";
            }else {
                rate =formatRate((float) comNum/stuNum);
            }
            RegisteCountVO vo =new RegisteCountVO();
            vo.setCountNum(formatNum(comNum));
            vo.setPartCount(formatNum(partNum));
            vo.setRate(rate);
            // The date label drops the year (yyyy-MM-dd becomes MM-dd), and the time label joins
            // the window's HH:mm ends, such as 08:00-09:00.
            vo.setRegisteDate(queryDate.substring(5));
            vo.setRegisteTime(startTimeCount.split(" ")[1]+"-"+endTimeCount.split(" ")[1]);
            startList.add(vo);
        }
        return startList;
    }

    /**
     * Both ends are included, so dates one day apart give two entries. An end before the start
     * yields only the end date.
     */
    public static List<String> getDatesBetween(LocalDate startDate, LocalDate endDate) {
        List<String> dates = new ArrayList<>();
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate currentDate = startDate;
        while (currentDate.isBefore(endDate)) {
            dates.add(currentDate.format(df));
            currentDate = currentDate.plusDays(1);
        }
        dates.add(endDate.format(df));
        return dates;
    }

    // 查询学校所在省的编号
    private String queryProvinceCode() {
        // Looks up the district code for the configured city and keeps only its first two digits,
        // so 123456 becomes 120000.
        String schoolCityName = SysCache.getParamByKey(SCHOOL_CITY_PARAM_KEY);
        Assert.notBlank(schoolCityName,"请设置学校所在地");
        // 城市的地区码通常是 6 位数，前两位为省，中间两位为市，最后两位为区县
        // 查询学校所在市的地区码
        String districtCode= countMapper.selectDistrictCode(schoolCityName);
        Assert.notBlank(districtCode,"未获取到地区码，请完善数据或学校所在地设置错误");
        // 地区码的前两位 + 0000
        return districtCode.substring(0,2).concat(PROVINCE_CODE_SUFFIX);
    }

    // 从查询结果转换成折线图数据对象
    private LineChartVO resultList2lineChart(List<CountResultVO> resultVOList) {
        // Empty input gives a chart whose two axes share one empty list.
        if (CollUtil.isEmpty(resultVOList)) {
            List<String> none = new ArrayList<>(0);
            return new LineChartVO(none, none);
        }
        List<String> xLine = new ArrayList<>(resultVOList.size());
        List<String> yLine = new ArrayList<>(resultVOList.size());
        // 按数量排序
        resultVOList = resultVOList.stream().sorted(Comparator.comparing(CountResultVO::getStudentNum).reversed()).collect(Collectors.toList());
        for (CountResultVO resultVO: resultVOList) {
            xLine.add(resultVO.getCountName());
            yLine.add(String.valueOf(resultVO.getStudentNum()));
        }
        return new LineChartVO(xLine, yLine);
    }

    /**
     * DecimalFormat is not thread-safe, so both shared formats are used only inside synchronized
     * blocks. ##.##% multiplies by 100 and keeps up to two decimals, with default half-even
     * rounding: 0.756 gives 75.6%, 2/3 gives 66.67% and 1.0 gives 100%.
     */
    private static final DecimalFormat RATE_FORMAT = new DecimalFormat("##.##%");

    /**
     * Groups thousands with no decimals, so 12345.0 gives 12,345; the separator follows the
     * default locale.
     */
    private static final DecimalFormat NUM_FORMAT = new DecimalFormat("###,###");

    private static String formatRate(double value) {
        synchronized (RATE_FORMAT) {
            return RATE_FORMAT.format(value);
        }
    }

    private static String formatNum(Object value) {
        synchronized (NUM_FORMAT) {
            return NUM_FORMAT.format(value);
        }
    }

    /**
     * 填充学年和数据权限范围
     * @param countParamVO 参数
     */
    private void fillParam(CountParamVO countParamVO) {
        // 如果没有学年信息，填充当前的
        if (StrUtil.isBlank(countParamVO.getSchoolYear())) {
            // Supplies the current school year only when the caller gave none.
            SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
            countParamVO.setSchoolYear(nowSchoolTerm.getSchoolYear());
        }

        // 填充 scopeId
        countParamVO.setUserId(AuthUtil.getUserId());

        // The role comes from the request's roleId, and its scopeType decides the data filter. A
        // blank type leaves scopeType and scopeIdList unset.
        Role role = SysCache.getRole(countParamVO.getRoleId());
        countParamVO.setScopeType(role.getScopeType());
        if (StrUtil.isBlank(countParamVO.getScopeType())) {
            countParamVO.setScopeType(null);
            return;
        }

        // scopeType must be a numeric DataScopeEnum code, or Integer.valueOf throws
        // NumberFormatException.
        DataScopeEnum dataScopeEnum = DataScopeEnum.of(Integer.valueOf(countParamVO.getScopeType()));

        List<Long> idList;
        // Only the department-manager and class-teacher scopes collect ids; every other scope
        // leaves the list null.
        switch (dataScopeEnum) {
            case DEPT_MANAGER:
                // 填充范围ID
                idList = scopeModelHandler.getManagerDeptIds(countParamVO.getUserId());
                break;
            case TEACHER_CLASSES:
                idList = scopeModelHandler.getTeacherClassIds(countParamVO.getUserId(), role.getId().toString());
                break;
            default:
                idList = null;
                break;
        }
        // An empty id list is stored as null, so the mapper never receives an empty list.
        if (CollUtil.isEmpty(idList)) {
            countParamVO.setScopeIdList(null);
        } else {
            countParamVO.setScopeIdList(idList);
        }
    }

    // 填充结果中的数据
    private void fillResult(List<CountResultVO> resultVOList) {
        if (CollUtil.isEmpty(resultVOList)) {
            return;
        }
        for (CountResultVO resultVO: resultVOList) {

            // 过滤掉未生成学生名单的班级
            if (resultVO.getStudentNum() == 0) {
                continue;
            }

            // notFinishNum is studentNum minus finishNum, so 50 and 35 give 15, and the rate is
            // 70%.
            resultVO.setNotFinishNum(resultVO.getStudentNum() - resultVO.getFinishNum());
            resultVO.setRate(formatRate((float) resultVO.getFinishNum() / resultVO.getStudentNum()));
        }
    }

    /**
     * Parses both times as yyyy-MM-dd HH:mm and returns findDates' boundaries; any parse or step
     * exception returns null.
     */
    private List<Date> cutDate(String dateType,String start,String end,String per){

        Date d1;
        Date d2;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            d1 = sdf.parse(start);
            d2 = sdf.parse(end);
            return findDates(dateType, d1, d2,per);

        } catch (Exception e) {
            return null;
        }

    }
    /**
     * Starts with the begin time, then adds per hours at each step. The list closes with the end
     * time itself, so the last gap can be shorter than per.
     */
    private List<Date> findDates(String dateType, Date d1, Date d2,String per)
            throws Exception {
        List<Date> listDate = new ArrayList<Date>();

        Calendar calBegin = Calendar.getInstance();
        // 使用给定的 Date 设置此 Calendar 的时间
        calBegin.setTime(d1);
        listDate.add(calBegin.getTime());
        Calendar calEnd = Calendar.getInstance();
        // 使用给定的 Date 设置此 Calendar 的时间
        calEnd.setTime(d2);
        // Runs only while the end is after the current time. Equal times therefore produce just
        // the start, and the loop breaks once a step reaches or passes the end.
        while (calEnd.after(calBegin)) {

            //---每次循环向当前时间段 添加 per小时
            calBegin.add(Calendar.HOUR,Integer.parseInt(per));
            if (calEnd.after(calBegin)) {
                listDate.add(calBegin.getTime());
            } else {
                listDate.add(calEnd.getTime());

                break;
            }
        }

        return listDate;
    }

}
