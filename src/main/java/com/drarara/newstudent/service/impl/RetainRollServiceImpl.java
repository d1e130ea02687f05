/*
 * Manages the records of new students who keep their enrolment place (retained roll): a paged list
 * with creator names filled in, counts per retention reason, a lookup for the current school year,
 * a save-or-update keyed by student and school year, and a student search. Search keys are wrapped
 * in "%" wildcards before they reach the mapper. The student search returns at most ten rows.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.RetainRoll;
import com.drarara.newstudent.mapper.RetainRollMapper;
import com.drarara.newstudent.service.IRetainRollService;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.RetainRollVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springframework.stereotype.Service;

/**
 * 预留接口 服务实现类
 *
 */
@Service
public class RetainRollServiceImpl extends BasicServiceImpl<RetainRollMapper, RetainRoll> implements IRetainRollService {
	// 数据字典：预留原因-生病
	private static final String REASON_SICK = "1";
	// 数据字典：预留原因-参军
	private static final String REASON_ARMY = "2";

	/**
	 * The search key is wrapped as "%key%" in place. Each row with a create user gets that user's
	 * real name from UserCache, or null when the cache has no such user.
	 */
	@Override
	public IPage<RetainRollVO> queryRetainRollVOPage(IPage<RetainRollVO> page, RetainRollVO retainRoll) {
		if (StrUtil.isNotBlank(retainRoll.getQueryKey())) {
			retainRoll.setQueryKey(StrUtil.format("%{}%", retainRoll.getQueryKey()));
		}
		final List<RetainRollVO> retainRollVOS = baseMapper.selectAllRetainRollVOPage(page, retainRoll);
		for (RetainRollVO retainRollVO : retainRollVOS) {
			if (!Objects.isNull(retainRollVO.getCreateUser())) {
				final User createUser = UserCache.getUser(retainRollVO.getCreateUser());
				final String realName = Objects.isNull(createUser) ? null : createUser.getRealName();
				retainRollVO.setCreateUserName(realName);
			}
		}
		// The mapper fills the page with its totals, and the enriched rows are set back as its
		// records.
		return page.setRecords(retainRollVOS);
	}

	/**
	 * 获取新生中各个预留情况人数
	 *
	 * @param schoolYear 学年
	 * @return 以Map形式返回的各个情况的人数
	 */
	@Override
	public Map<String, Integer> retainRollSituation(String schoolYear) {
		Integer sickNum = 0;
		Integer joinArmyNum = 0;
		Map<String, Integer> resultMap = new HashMap<>(2);

		List<RetainRoll> retainRollList = baseMapper.countRetainRollSituationList(schoolYear);
		if (CollUtil.isNotEmpty(retainRollList)) {
			for (RetainRoll retainRoll : retainRollList) {
				if (Objects.isNull(retainRoll)) {
					continue;
				}
				// Inside the switch, continue moves straight to the next record. Reasons other
				// than "1" and "2" go to the empty default and are not counted. For example,
				// reasons 1, 2, 1, 3 give sick=2, joinArmy=1.
				switch (retainRoll.getRetainReason()) {
					case REASON_SICK:
						sickNum++;
						continue;
					case REASON_ARMY:
						joinArmyNum++;
						continue;
					default:
				}
			}
		}
		// Both keys are always present, set to 0 when the list is empty.
		resultMap.put("sick", sickNum);
		resultMap.put("joinArmy", joinArmyNum);
		return resultMap;
	}

	/**
	 * 根据学生id和当前学年查询预留信息
	 *
	 * @param studentId 学生id
	 * @return {@link RetainRoll}
	 */
	@Override
	public RetainRoll queryByStudentId(Long studentId) {
		// Matches the student in the current new-student school year, only among rows whose
		// isDeleted is 0. When several rows match, the first one is returned.
		final LambdaQueryWrapper<RetainRoll> queryWrapper = Wrappers.<RetainRoll>lambdaQuery()
				.eq(RetainRoll::getStudentId, studentId)
				.eq(RetainRoll::getSchoolYear, BaseCache.getCurrentSchoolYearFromNewStudent())
				.eq(BasicEntity::getIsDeleted, 0);
		final List<RetainRoll> list = super.list(queryWrapper);
		if (CollUtil.isEmpty(list)) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * 保存或修改
	 *
	 * @param entity 实体
	 * @return boolean
	 */
	@Override
	public boolean saveOrUpdate(RetainRoll entity) {
		// 未传入学年时取当前学年
		if (StrUtil.isBlank(entity.getSchoolYear())) {
			final String schoolYear = BaseCache.getCurrentSchoolYearFromNewStudent();
			entity.setSchoolYear(schoolYear);
		}
		// Looks for an existing row with the same student and school year. This query does not
		// filter on isDeleted.
		final List<RetainRoll> list = super.list(Wrappers.<RetainRoll>lambdaQuery()
				.eq(RetainRoll::getStudentId, entity.getStudentId())
				.eq(RetainRoll::getSchoolYear, entity.getSchoolYear())
		);
		if (CollUtil.isNotEmpty(list)) {
			// Copying the found row's id turns the save into an update of that row, so each
			// student keeps one record per school year.
			entity.setId(list.get(0).getId());
			return super.updateById(entity);
		}
		return super.save(entity);
	}

	/**
	 * 根据queryKey获取新生信息列表
	 *
	 * @param queryKey  查询关键字
	 * @param isCurrent "1"是查当前年级的，其他是查所有年级
	 * @return {@link InfoVO}
	 */
	@Override
	public List<InfoVO> getNewStudentInfoByQueryKey(String queryKey, String isCurrent) {
		if (StrUtil.isBlank(queryKey)) {
			// A blank key returns null, not an empty list.
			return null;
		}
		InfoDTO info = new InfoDTO();
		info.setQueryKey(queryKey);

		if ("1".equals(isCurrent)) {
			String schoolYear = BaseCache.getCurrentSchoolYearFromNewStudent();
			// The current school year is used as the grade and must be numeric, otherwise parseInt
			// throws NumberFormatException.
			info.setGrade(Integer.parseInt(schoolYear));
		}
		return getListByQuery(info);
	}

	/**
	 * 查询语句拼接
	 *
	 * @param info 条件
	 * @return 结果列表
	 */
	public List<InfoVO> getListByQuery(InfoDTO info) {
		if (info != null) {
			if (StrUtil.isNotBlank(info.getQueryKey())) {
				info.setQueryKey("%" + info.getQueryKey().trim() + "%");
			}
			if (StrUtil.isNotBlank(info.getOriginPlace())) {
				info.setOriginPlace("%" + info.getOriginPlace().trim() + "%");
			}
			// 逗号分隔的批次id拆分为数组
			if (StrUtil.isNotBlank(info.getBatchIds())) {
				// A comma-separated string such as "3,7" becomes the array ["3","7"] for the
				// mapper.
				info.setBatchArray(info.getBatchIds().split(","));
			}
		}
		List<InfoVO> infoList = baseMapper.getListByQuery(info);
		// Results are capped at the first ten rows. subList returns a view backed by the mapper's
		// list.
		if (infoList.size() > 10) {
			infoList = infoList.subList(0, 10);
		}
		return infoList;
	}
}
