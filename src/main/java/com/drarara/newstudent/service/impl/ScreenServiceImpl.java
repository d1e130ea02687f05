/*
 * Assigns school, department and class check-in ranks to students whose scan records arrived since
 * the last run, and runs a one-record screen display queue. taskCountRank reads a cached timestamp
 * as the window start and asks the mapper for pending records up to now. countStusRank then
 * numbers them after the rows already stored for the current school year and batch-saves them. The
 * display queue is the set of rows whose createUser is 1: syncScreen puts a student's latest
 * record into it only when it is empty, and showScreen takes that record out by setting createUser
 * back to -1.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.newstudent.entity.ScreenCard;
import com.drarara.newstudent.mapper.ScreenMapper;
import com.drarara.newstudent.service.IScreenService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;

/**
 * 投屏打卡 服务实现类
 */
@Service
public class ScreenServiceImpl extends BasicServiceImpl<ScreenMapper, ScreenCard> implements IScreenService {

	private static final Logger log = LoggerFactory.getLogger(ScreenServiceImpl.class);

	@Override
	public R<?> taskCountRank(String param){
		log.info("【定时计算报道排名】,param = {}", param);
		R<?> resp = R.status(true);
		// The cached value is the end time of the previous run; when nothing is cached, startTime
		// stays null.
		Object cacheTime = CacheUtil.get("newstudent", "screen:qrcode", "count");
		// 统计开始时间
		String startTime = ObjectUtil.isEmpty(cacheTime) ? null : (String)cacheTime;
		// 统计结束时间
		String endTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
		// 获取当前学年
		String schoolYear = BaseCache.getCurrentSchoolYearFromNewStudent();
		log.info("【统计起始时间】,start = {}, end = {}, schoolYear = {}", startTime, endTime, schoolYear);
		// Only records registered between startTime and endTime for this school year are
		// candidates, so each run picks up just the new scans.
		List<ScreenCard> stuList = baseMapper.getWaitCountStus(startTime, endTime, schoolYear);
		int realNum = 0;
		if (ObjectUtil.isNotEmpty(stuList)){
			log.info("【等待计算排名数量】= {}", stuList.size());
			realNum = countStusRank(stuList, schoolYear);
		}
		// The watermark advances to endTime after every run, even when nothing was ranked, so the
		// next run starts where this one ended.
		CacheUtil.put("newstudent", "screen:qrcode", "count", endTime);
		log.info("【本次计算，待排名={},实际排名={}", stuList.size(), realNum);
		resp.setMsg("【本次计算，待排名= " + stuList.size() + "，实际排名=" + realNum  +"】");
		return resp;
	}

	/**
	 * 计算报到序号
	 * @param stuList  收到最新扫码报到记录
	 * @return int 新增排名的人数
	 */
	private int countStusRank(List<ScreenCard> stuList, String schoolYear){
		// 定义当前学年已经扫码的学生
		List<ScreenCard> reportlist =
			list(Wrappers.<ScreenCard>lambdaQuery().eq(ScreenCard::getSchoolYear, schoolYear));
		// 学生map
		// 院系map
		// 班级map
		Map<Long, List<ScreenCard>> stuMap = reportlist.stream()
			.collect(Collectors.groupingBy(ScreenCard::getStudentId));

		Map<String, List<ScreenCard>> deptMap = reportlist.stream()
			.collect(Collectors.groupingBy(ScreenCard::getDeptCode));

		Map<String, List<ScreenCard>> classMap = reportlist.stream()
			.collect(Collectors.groupingBy(ScreenCard::getClassCode));
		// 理论排名 = REPORTLIST.SIZE+1
		int schoolRank = ObjectUtil.isEmpty(reportlist) ? 1 : reportlist.size() + 1;

		// 院系排名map
		Map<String, Integer> deptRank = new ConcurrentHashMap<>();
		// 班级排名map
		Map<String, Integer> classRank = new ConcurrentHashMap<>();

		// 已经排名了的学生应该放在里面
		List<ScreenCard> doList = new ArrayList<>();
		// Ranks are handed out in the order of stuList, so the mapper's ordering decides who comes
		// first.
		for(ScreenCard bean: stuList){
			// 如果当前学年已经存在排名就直接过滤
			if (ObjectUtil.isNotEmpty(stuMap.get(bean.getStudentId()))){
				log.info("【该生本学年已经存在排名不再进行处理】studentId = {}", bean.getStudentId());
				continue;
			}
			// 院系或班级编码为空过滤
			if (StrUtil.isEmpty(bean.getDeptCode()) || StrUtil.isEmpty(bean.getClassCode())){
				log.info("【该生院系/班级编码为空】deptCode = {}, classCode = {}", bean.getDeptCode(), bean.getClassCode());
				continue;
			}
			// The counter only moves for students actually ranked, so skipped entries leave no
			// gaps.
			bean.setSchoolRank(schoolRank);
			schoolRank ++;
			// 院系排名
			bean.setDeptRank(doDeptClassNo(deptRank, deptMap, bean.getDeptCode()));
			// 设置班级排名
			bean.setClassRank(doDeptClassNo(classRank, classMap, bean.getClassCode()));
			// 设置创建时间和创建人
			bean.setCreateTime(new Date());
			// -1 marks a ranked row as outside the display queue, which syncScreen and showScreen
			// look up by createUser 1.
			bean.setCreateUser(-1L);
			bean.setSchoolYear(schoolYear);
			doList.add(bean);
		}
		if (ObjectUtil.isNotEmpty(doList)){
			log.info("【本次计算排名学生数量】= {}", doList.size());
			// Inserted in batches of 100 rows.
			saveBatch(doList,100);
		}
		return doList.size();
	}

	/**
	 * Returns the next rank for one department or class code. rankMap keeps the last rank given
	 * out in this run. Only on a code's first use does the count of stored rows apply. Example:
	 * department D has 5 stored rows, so its first new student gets 6 and the next gets 7. A code
	 * with no stored rows starts at 1.
	 */
	private int doDeptClassNo(Map<String, Integer> rankMap, Map<String, List<ScreenCard>> exitsRankMap,
							  String code){
		int rank = 1;
		// 如果缓存了就去缓存，没有缓存去取数据库，都没有从1开始
		if (ObjectUtil.isNotEmpty(rankMap.get(code))){
			rank = rankMap.get(code) + 1;
		}else if (ObjectUtil.isNotEmpty(exitsRankMap.get(code)) ){
			rank = exitsRankMap.get(code).size() + 1;
		}
		rankMap.put(code, rank);
		return rank;
	}

	@Override
	public ScreenCard scanCode(Long userId){
		// 获取当前学年
		String schoolYear = BaseCache.getCurrentSchoolYearFromNewStudent();
		// Newest record by registerTime for this student in the current school year; null when
		// there is none.
		List<ScreenCard> reportlist =
			list(Wrappers.<ScreenCard>lambdaQuery().eq(ScreenCard::getStudentId, userId)
				.eq(ScreenCard::getSchoolYear, schoolYear)
				.orderByDesc(ScreenCard::getRegisterTime));
		if (ObjectUtil.isNotEmpty(reportlist)){
			return reportlist.get(0);
		}
		return null;
	}

	@Override
	public boolean syncScreen(Long userId){
		ScreenCard screenCard = scanCode(userId);
		// 投屏队列中待展示的记录（创建人为1）
		List<ScreenCard> reportlist = list(Wrappers.<ScreenCard>lambdaQuery().eq(ScreenCard::getCreateUser, 1L));
		// Holds the queue to one record: nothing is queued while another record still waits, and
		// false is returned then or when the student has no record.
		if (ObjectUtil.isNotEmpty(screenCard) && ObjectUtil.isEmpty(reportlist)){
			log.info("【同步投屏打卡队列】");
			screenCard.setCreateUser(1L);
			updateById(screenCard);
			return true;
		}
		return false;
	}

	@Override
	public ScreenCard showScreen(){
		List<ScreenCard> reportlist = list(Wrappers.<ScreenCard>lambdaQuery().eq(ScreenCard::getCreateUser, 1L));
		if(ObjectUtil.isEmpty(reportlist)){
			return null;
		}
		// Setting createUser to -1 removes the record from the queue, so each queued record is
		// shown once and later calls return null until syncScreen queues another.
		ScreenCard screenCard = reportlist.get(0);
		screenCard.setCreateUser(-1L);
		updateById(screenCard);
		return screenCard;
	}
}
