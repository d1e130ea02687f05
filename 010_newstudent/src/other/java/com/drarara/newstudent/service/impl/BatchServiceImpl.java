/*
 * Service for enrolment batches and their ordered matters (handling steps). Lists and pages come
 * from BatchMapper or lambda queries. selectBatchPage and getMatterByBatch enrich each row with
 * extra queries per row. Saving replaces all of a batch's BatchMatter rows in one transaction, and
 * deletion skips batches that still have students. Date filters rely on start dates stored at the
 * start of a day and end dates at the end of a day. getAllBatchList caches every batch with a
 * disabled flag.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.newstudent.dto.BatchDTO;
import com.drarara.newstudent.dto.BatchMatterDTO;
import com.drarara.newstudent.entity.Batch;
import com.drarara.newstudent.entity.BatchMatter;
import com.drarara.newstudent.entity.MatterStatus;
import com.drarara.newstudent.mapper.BatchMapper;
import com.drarara.newstudent.service.IBatchMatterService;
import com.drarara.newstudent.service.IBatchService;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.service.IMatterStatusService;
import com.drarara.newstudent.vo.BatchVO;
import com.drarara.newstudent.vo.MatterVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 入学批次表 服务实现类
 *
 */
@Service
@AllArgsConstructor
@Slf4j
public class  BatchServiceImpl extends BasicServiceImpl<BatchMapper, Batch> implements IBatchService {

	private IBatchMatterService batchMatterService;
	private IMatterStatusService matterStatusService;
	@Lazy
	private IInfoService infoService;

	@Override
	public IPage<BatchVO> selectBatchPage(IPage<BatchVO> page, BatchVO batch) {
		// The key is wrapped for a LIKE match, so " A1 " becomes "%A1%". This mutates the caller's
		// VO.
		if(batch != null && StrUtil.isNotBlank(batch.getQueryKey())){
			batch.setQueryKey("%"+batch.getQueryKey().trim()+"%");
		}
		List<BatchVO> batchList = baseMapper.selectBatchPage(page, batch);
		// Each batch costs two more queries: its matters ordered by sortNum, and its student
		// count.
		batchList.forEach(vo->{
			List<BatchMatter> matterList = batchMatterService.list(Wrappers.<BatchMatter>lambdaQuery().eq(BatchMatter::getBatchId, vo.getId()).orderByAsc(BatchMatter::getSortNum));
			vo.setMatterList(matterList);
			int cntStu = infoService.getCountByBatchId(vo.getId());
			vo.setCntStu(cntStu);
		});
		return page.setRecords(batchList);
	}

	@Override
	public List<MatterVO> getMatterByBatch(Long batchId) {
		// A null id returns null, not an empty list.
		if(batchId==null){
			return null;
		}
		List<MatterVO> resList =  baseMapper.getMatterByBatch(batchId);
		for (MatterVO vo : resList) {
			List<MatterStatus> statusList = matterStatusService.list(Wrappers.<MatterStatus>lambdaQuery().eq(MatterStatus::getMatterId,vo.getId()).orderByAsc(MatterStatus::getStatusValue));
			vo.setStatusList(statusList);
		}
		return resList;
	}

	@Override
	public List<Batch> getUsableBatchList() {
		Date today = new Date();
		// Both bounds compare with today's 00:00. Since start is stored at 00:00 and end at
		// 23:59:59, a batch running from day 1 to day 5 counts as usable on day 1 through day 5
		// inclusive.
		List<Batch> list = this.list(Wrappers.<Batch>lambdaQuery().eq(Batch::getIsEnable, "1").le(Batch::getStartDate, DateUtil.beginOfDay(today)).ge(Batch::getEndDate, DateUtil.beginOfDay(today)).orderByDesc(Batch::getStartDate));
		return list;
	}

	@Override
	public List<Batch> getUnclosedBatchList() {
		Date today = new Date();
		// Same as the usable list but without the start bound, so enabled batches that have not
		// started yet are included.
		List<Batch> list = this.list(Wrappers.<Batch>lambdaQuery().eq(Batch::getIsEnable, "1").ge(Batch::getEndDate, DateUtil.beginOfDay(today)).orderByDesc(Batch::getStartDate));
		return list;
	}

	@Override
	public List<Batch> getMatterListBySchoolYear(String schoolYear) {
		// A blank school year drops the filter and returns every batch.
		List<Batch> list = this.list(Wrappers.<Batch>lambdaQuery().eq(StrUtil.isNotBlank(schoolYear), Batch::getSchoolYear, schoolYear).orderByDesc(Batch::getStartDate));
		return list;
	}

	@Override
	@Transactional
	public boolean saveOrUpdateBatchInfo(BatchDTO dto) {
		Batch entity = BeanUtil.copyProperties(dto, Batch.class);
		// Normalising here keeps the day-based comparisons in the query methods correct.
		entity.setStartDate(DateUtil.beginOfDay(entity.getStartDate()));
		entity.setEndDate(DateUtil.endOfDay(entity.getEndDate()));
		// On insert, saveOrUpdate fills entity's id, which the matter rows below use as their
		// batch id.
		boolean res = this.saveOrUpdate(entity);
		if(!res){
			return false;
		}
		// 先删除原有环节，再新增
		batchMatterService.remove(Wrappers.<BatchMatter>lambdaQuery().eq(BatchMatter::getBatchId,entity.getId()));
		List<BatchMatterDTO> lstMatter = dto.getMatterList();
		if(CollUtil.isNotEmpty(lstMatter)){
			lstMatter.forEach(batchMatter -> {
				// The old rows were just removed, so clearing the id makes each matter insert as a
				// new row.
				batchMatter.setId(null);
				batchMatter.setBatchId(entity.getId());
				// Array fields become comma-joined strings, so roles [3, 7] are stored as "3,7",
				// which getCanHandleMatterListByBatchId later splits.
				String beforeMatter = ArrayUtil.join(batchMatter.getBeforeMatterArr(),",");
				String handleRole = ArrayUtil.join(batchMatter.getHandleRoleArr(),",");
				batchMatter.setBeforeMatter(beforeMatter);
				batchMatter.setHandleRole(handleRole);
				batchMatterService.saveOrUpdate(batchMatter);
			});
		}
		return true;
	}

	@Override
	@Transactional
	public R removeBatchByIds(List<Long> ids) {
		int cnt_success = 0,cnt_fail = 0,cnt_stu = 0;
		for (Long id : ids) {
			cnt_stu = infoService.getCountByBatchId(id);
			// Batches that have students are counted as failures and kept. For ids [1, 2] where
			// only batch 2 has students, the result is cnt_success 1 and cnt_fail 1. An empty list
			// gives 0 and 0.
			if(cnt_stu > 0){
				cnt_fail++;
				continue;
			}
			this.removeBatchById(id);
			cnt_success++;
		}
		Map resMap = new HashMap();
		resMap.put("cnt_success",cnt_success);
		resMap.put("cnt_fail",cnt_fail);
		return R.data(resMap);
	}

	@Override
	public List<MatterVO> getCanHandleMatterListByBatchId(Long batchId) {
		BladeUser user = SecureUtil.getUser();
		String userRoles = user.getRoleId();
		if(StrUtil.isBlank(userRoles)){
			return null;
		}
		Date today = new Date();
		// Matters are returned only for a batch that is enabled and open today. Otherwise the
		// result is null.
		Batch batch = this.getOne(Wrappers.<Batch>lambdaQuery().eq(Batch::getId, batchId).eq(Batch::getIsEnable, "1").le(Batch::getStartDate, DateUtil.beginOfDay(today)).ge(Batch::getEndDate, DateUtil.beginOfDay(today)));
		if(batch == null){
			return null;
		}
		List<MatterVO> lstMatter = this.getMatterByBatch(batchId);
		List<MatterVO> resList = new ArrayList();
		for (MatterVO vo : lstMatter) {
			if(StrUtil.isNotBlank(vo.getHandleRole())){
				String[] roleList = vo.getHandleRole().split(",");
				for(String role : roleList){
					// Each listed role is checked with String.contains against the user's role id
					// string, and one hit adds the matter once.
					if(userRoles.contains(role)){
						resList.add(vo);
						break;
					}
				}
			}
		}
		return resList;
	}

	@Override
	public BatchVO queryByStudentId(Long studentId) {
		return baseMapper.queryByStudentId(studentId);
	}

	@Override
	public List<BatchVO> getAllBatchList() {
		Date today = DateUtil.beginOfDay(new Date());
		// The entry is cached under key "batch:list:" with "all". The disabled flags are computed
		// only when the entry is loaded, so later reads return the stored flags.
		List<BatchVO> list = CacheUtil.get("newstudent", "batch:".concat("list:"), "all", () -> {
			List<Batch> batchList = this.list(Wrappers.<Batch>lambdaQuery().orderByAsc(Batch::getStartDate));
			List<BatchVO> voListTemp = new ArrayList<>();
			if (CollectionUtil.isNotEmpty(batchList)) {
				batchList.forEach(b -> {
					BatchVO batchVO = BeanUtil.copy(b, BatchVO.class);
					// Because end dates are stored at the end of a day, a batch ending today is
					// not yet after today's 00:00 and stays enabled.
					boolean isAfter = today.after(batchVO.getEndDate());
					if ("0".equals(batchVO.getIsEnable())) {
						batchVO.setDisabled(Boolean.TRUE);
					} else if (isAfter) {
						batchVO.setDisabled(Boolean.TRUE);
					} else {
						batchVO.setDisabled(Boolean.FALSE);
					}
					voListTemp.add(batchVO);
				});
			}
			return voListTemp;
		});
		return list;
	}

	@Transactional
	boolean removeBatchById(Long batchId) {
		batchMatterService.remove(Wrappers.<BatchMatter>lambdaQuery().eq(BatchMatter::getBatchId, batchId));
		return this.removeById(batchId);
	}

}
