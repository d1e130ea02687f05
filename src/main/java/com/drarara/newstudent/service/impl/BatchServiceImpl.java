/*
 * Serves new-student batches and the matters attached to each, reading through BatchMapper and
 * writing BatchMatter rows through the injected matter service. The listing methods add detail to
 * each row with further queries: batches get their matters in sort order and a student count, and
 * matters get their status rows. Saving a batch replaces all of its matters inside one
 * transaction. Bulk delete skips any batch that still has students and removes a batch's matters
 * before the batch row. Date filters compare against the start of the current day, and the full
 * batch list is cached under the "newstudent" cache.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.newstudent.dto.BatchDTO;
import com.drarara.newstudent.dto.BatchMatterDTO;
import com.drarara.newstudent.entity.Batch;
import com.drarara.newstudent.entity.BatchMatter;
import com.drarara.newstudent.entity.MatterStatus;
import com.drarara.newstudent.mapper.BatchMapper;
import com.drarara.newstudent.service.IBatchMatterService;
import com.drarara.newstudent.service.IBatchService;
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
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 迎新事项批次 服务实现类
 *
 */
@Slf4j
@Service
@AllArgsConstructor
public class BatchServiceImpl extends BasicServiceImpl<BatchMapper, Batch> implements IBatchService {

	/**
	 * Holds the BatchMatter rows keyed by batch id; paging, saving and deleting a batch all go
	 * through it.
	 */
	private final IBatchMatterService batchMatterService;
	private final IMatterStatusService matterStatusService;
	@Override
	public IPage<BatchVO> selectBatchPage(IPage<BatchVO> page, BatchVO batch) {
		// Trims the keyword and wraps it in percent signs so the mapper can match it as a LIKE
		// pattern, e.g. " abc " becomes "%abc%"; a null filter or blank keyword is passed on
		// unchanged.
		if(batch!=null && StrUtil.isNotBlank(batch.getQueryKey())){
			batch.setQueryKey("%"+batch.getQueryKey().trim()+"%");
		}
		// The page object is passed in so the mapper query is paged; the returned list is set back
		// as the page's records at the end.
		List<BatchVO> batchList = baseMapper.selectBatchPage(page, batch);
		// Each batch on the page costs one matter query and one count query, so a page of 10
		// batches issues 20 extra queries.
		batchList.forEach(vo->{
			List<BatchMatter> matterList = batchMatterService.list(Wrappers.<BatchMatter>lambdaQuery().eq(BatchMatter::getBatchId, vo.getId())
				.orderByAsc(BatchMatter::getSortNum));
			vo.setMatterList(matterList);

			int cntStu = this.countNewstudentNum(vo.getId());
			//查询批次下的学生数量
			vo.setCntStu(cntStu);
		});
		return page.setRecords(batchList);
	}

	@Override
	public List<MatterVO> getMatterByBatch(Long batchId) {
		// A null batch id returns an empty list without querying.
		if(batchId==null){
			return  new ArrayList<>();
		}
		List<MatterVO> resList = baseMapper.getMatterByBatch(batchId);
		for(MatterVO vo:resList){
			// One status query per matter, with statuses ordered ascending by status value.
			List<MatterStatus> statusList = matterStatusService.list(Wrappers.<MatterStatus>lambdaQuery().eq(MatterStatus::getMatterId,vo.getId()).orderByAsc(MatterStatus::getStatusValue));
			vo.setStatusList(statusList);
		}
		return resList;
	}

	@Override
	public List<Batch> getUsableBatchList() {
		Date today = new Date();
		// Matches enabled batches whose start is at or before today's midnight and whose end is at
		// or after it; because save stores the end as the end of its day, a batch ending on the
		// 10th still matches on the 10th.
		List<Batch> list = this.list(Wrappers.<Batch>lambdaQuery().eq(Batch::getIsEnable,"1").le(Batch::getStartDate, DateUtil.beginOfDay(today)).ge(Batch::getEndDate, DateUtil.beginOfDay(today)).orderByDesc(Batch::getStartDate));
		return list;
	}

	@Override
	public List<Batch> getUnclosedBatchList() {
		Date today = new Date();
		// Same filter as the usable list but with no start bound, so batches that have not started
		// yet are included.
		List<Batch> list = this.list(Wrappers.<Batch>lambdaQuery().eq(Batch::getIsEnable,"1").ge(Batch::getEndDate, DateUtil.beginOfDay(today)).orderByDesc(Batch::getStartDate));
		return list;
	}

	@Override
	public List<Batch> getMatterListBySchoolYear(String schoolYear) {
		// A blank school year drops the condition and returns every batch, newest start first.
		List<Batch> list = this.list(Wrappers.<Batch>lambdaQuery().eq(StrUtil.isNotBlank(schoolYear),Batch::getSchoolYear, schoolYear).orderByDesc(Batch::getStartDate));
		return list;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean saveOrUpdateBatchInfo(BatchDTO dto) {
		Batch entity = BeanUtil.copyProperties(dto, Batch.class);
		// Normalises the range to whole days, e.g. start on the 1st at 00:00:00 and end on the
		// 10th at 23:59:59, which the day-based filters above rely on.
		entity.setStartDate(DateUtil.beginOfDay(entity.getStartDate()));
		entity.setEndDate(DateUtil.endOfDay(entity.getEndDate()));
		// Inserts when the id is null and updates otherwise; after an insert the entity carries
		// its new id, which the matter rows below need.
		boolean res = this.saveOrUpdate(entity);
		if(!res) return false;
		//先删除原有迎新事项
		batchMatterService.remove(Wrappers.<BatchMatter>lambdaQuery().eq(BatchMatter::getBatchId,entity.getId()));
		List<BatchMatterDTO> lstMatter = dto.getMatterList();
		if(CollUtil.isNotEmpty(lstMatter)) {
			lstMatter.forEach(batchMatter -> {
				//新增事项数据
				batchMatter.setId(null);
				batchMatter.setBatchId(entity.getId());
				// Joins the arrays into comma-separated strings, e.g. [3, 7] becomes "3,7";
				// getCanHandleMatterListByBatchId later splits the handle roles on commas.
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
	@Transactional(rollbackFor = Exception.class)
	public R removeBatchByIds(List<Long> ids) {
		int cntSuccess = 0,cntFail = 0,cntStu = 0;
		// Each id is handled on its own: a batch with students is counted as a failure and kept,
		// and the others are deleted with their matters. Because the method is transactional, an
		// exception undoes every delete.
		for(Long id:ids){
			cntStu = this.countNewstudentNum(id);
			if(cntStu>0){
				//失败一个，有学生存在
				cntFail += 1;
				continue;
			}
			//执行删除操作
			this.removeBatchById(id);
			//成功一个
			cntSuccess += 1;
		}
		// For ids [1, 2, 3] where only batch 2 has students, the result is cnt_success 2 and
		// cnt_fail 1.
		Map resMap = new HashMap<>();
		resMap.put("cnt_success",cntSuccess);
		resMap.put("cnt_fail",cntFail);
		return R.data(resMap);
	}

	@Override
	public List<MatterVO> getCanHandleMatterListByBatchId(Long batchId) {
			List<MatterVO> resList = new ArrayList<>();
			BladeUser user = AuthUtil.getUser();
			String userRoles = user.getRoleId();
			if(StrUtil.isBlank(userRoles)) return resList;
			Date today = new Date();
			// Returns nothing unless the batch is enabled and its date range covers today.
			Batch batch = this.getOne(Wrappers.<Batch>lambdaQuery().eq(Batch::getId,batchId).eq(Batch::getIsEnable,"1").le(Batch::getStartDate, DateUtil.beginOfDay(today)).ge(Batch::getEndDate, DateUtil.beginOfDay(today)));
			if(batch == null) return resList;
			List<MatterVO> lstMatter = this.getMatterByBatch(batchId);
			// Role ids are compared as exact strings: a user with "1,5" matches a matter whose
			// handle roles are "5,9" on "5".
			String[] userRoleIds = userRoles.split(",");
			for(MatterVO vo:lstMatter){
				// A matter is added once, as soon as any of its handle roles equals one of the
				// user's role ids.
				if(StrUtil.isNotBlank(vo.getHandleRole())){
					String[] roleList = vo.getHandleRole().split(",");
					for(String role:roleList){
						if(ArrayUtil.contains(userRoleIds, role)){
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
		// The loader runs only when the cached entry is missing, so the disabled flags reflect the
		// day the list was loaded.
		List<BatchVO> list = CacheUtil.get("newstudent", "batch:"+"list:", "all", () -> {
			List<Batch> batchList = this.list(Wrappers.<Batch>lambdaQuery()
				.orderByAsc(Batch::getStartDate));
			List<BatchVO> voListTemp = new ArrayList<>();
			if (CollectionUtil.isNotEmpty(batchList)) {
				batchList.forEach(b -> {
					BatchVO batchVO = BeanUtil.copy(b, BatchVO.class);
					// A batch is disabled when isEnable is "0" or today's midnight is after its
					// end, e.g. an end of the 10th at 23:59:59 disables it on the 11th but not on
					// the 10th.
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

	/**
	 * 查询当前用户可见批次的ids
	 */
	@Override
	public List<Long> getMyScopeBatchIds() {
		String roleId = AuthUtil.getUser().getRoleId();
		// A user with no role ids gets an empty list without querying.
		if (StrUtil.isBlank(roleId)) {
			return new ArrayList<>();
		}
		log.info("当前用户角色：{}",roleId);
		// Converts a comma-separated string such as "1,5" into the ids [1, 5] for the mapper.
		List<Long> roleIds = Func.toLongList(roleId);
		return baseMapper.getScopeBatchIdsByRole(roleIds);
	}

	@Override
	public Integer countNewstudentNum(Long batchId) {
		return baseMapper.countNewstudentNum(batchId);
	}

	@Override
	public List<Map> getSchoolYear() {
		BladeUser user = AuthUtil.getUser();
		Map<String,String> yearMap = BaseCache.getSchoolYearMap(user.getTenantId());
		List<Map> resList = baseMapper.getYearByBatch();
		resList.stream().forEach(item-> {
			// Looks up each row's SCHOOL_YEAR code in the tenant's year map; a code missing from
			// the map gives a null name.
			item.put("SCHOOL_YEAR_NAME",yearMap.get(item.get("SCHOOL_YEAR").toString()));
		});
		return resList;
	}


	/**
	 * 根据id删除批次
	 */
	boolean removeBatchById(Long batchId) {
		// 先删除批次下的迎新事项
		batchMatterService.remove(Wrappers.<BatchMatter>lambdaQuery().eq(BatchMatter::getBatchId, batchId));
		// Runs inside the transaction of removeBatchByIds, so a failure here also rolls back the
		// matter deletion above.
		return this.removeById(batchId);
	}

}
