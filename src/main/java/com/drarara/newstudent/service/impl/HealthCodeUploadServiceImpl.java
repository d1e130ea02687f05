/*
 * Stores health-code uploads, keeping one row per student per day when saves go through
 * saveOrUpdate. Each save stamps the upload time and current school year, then looks up that
 * student's record for today through the mapper's page query. It overwrites that record's code
 * fields if one exists and inserts a new row otherwise. Paging and listing share the same mapper
 * query, with search text wrapped for LIKE matching.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.newstudent.entity.HealthCodeUpload;
import com.drarara.newstudent.mapper.HealthCodeUploadMapper;
import com.drarara.newstudent.service.IHealthCodeUploadService;
import com.drarara.newstudent.vo.HealthCodeUploadVO;

import java.util.Date;
import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 健康码上传 服务实现类
 *
 */
@Service
public class HealthCodeUploadServiceImpl extends BasicServiceImpl<HealthCodeUploadMapper, HealthCodeUpload> implements IHealthCodeUploadService {

	@Override
	public IPage<HealthCodeUploadVO> selectHealthCodeUploadPage(IPage<HealthCodeUploadVO> page, HealthCodeUploadVO healthCodeUpload) {
		// Adds % wildcards by mutating the caller's VO.
		if (StrUtil.isNotBlank(healthCodeUpload.getQueryKey())) {
			healthCodeUpload.setQueryKey("%" + healthCodeUpload.getQueryKey() + "%");
		}

		return page.setRecords(baseMapper.selectHealthCodeUploadPage(page, healthCodeUpload));
	}

	/**
	 * 保存健康码信息，如当天已有记录则覆盖上传
	 */
	@Override
	public boolean saveOrUpdate(HealthCodeUpload healthCodeUpload) {
		healthCodeUpload.setUploadTime(new Date());
		// The school year comes from the base-data cache at save time.
		String schoolYear = BaseCache.getCurrentSchoolYearFromNewStudent();
		healthCodeUpload.setSchoolYear(schoolYear);

		HealthCodeUploadVO query = new HealthCodeUploadVO();
		query.setStudentId(healthCodeUpload.getStudentId());
		// Matches today's date as yyyy-MM-dd. Only the first match is overwritten; any others are
		// left as they are.
		query.setUploadTimeStr(DateUtil.format(new Date(), "yyyy-MM-dd"));
		List<HealthCodeUploadVO> healthCodeUploadVOList = this.selectList(query);
		boolean isSuccess = false;
		if (healthCodeUploadVOList.size() > 0) {
			// Copies the stored row so its id and other columns are kept. Only the code fields,
			// the promise flag and the upload time are replaced.
			HealthCodeUpload copy = BeanUtil.copy(healthCodeUploadVOList.get(0), HealthCodeUpload.class);
			copy.setIsAbnormal(healthCodeUpload.getIsAbnormal());
			copy.setHealthCode(healthCodeUpload.getHealthCode());
			copy.setHealthCodeState(healthCodeUpload.getHealthCodeState());
			copy.setTourCode(healthCodeUpload.getTourCode());
			copy.setTourCodeState(healthCodeUpload.getTourCodeState());
			copy.setIsPromise(healthCodeUpload.getIsPromise());
			copy.setUploadTime(healthCodeUpload.getUploadTime());
			isSuccess = this.updateById(copy);
		} else {
			isSuccess = this.save(healthCodeUpload);
		}
		return isSuccess;
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// Deletes each id separately. The reply always reports success with both counts, so 3 ids
		// with one failure gives 2 and 1.
		int cntSuccess = 0;
		int cntFail = 0;
		for (Long id : ids) {
			boolean res = this.deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "健康码上传已被使用，不可删除"));
	}

	/**
	 * 删除健康码上传
	 */
	@Transactional
	boolean deleteById(Long id) {
		return removeById(id);
	}


	@Override
	public List<HealthCodeUploadVO> selectList(HealthCodeUploadVO healthCodeUpload) {
		if (StrUtil.isNotBlank(healthCodeUpload.getQueryKey())) {
			healthCodeUpload.setQueryKey("%" + healthCodeUpload.getQueryKey() + "%");
		}
		// A null page fetches every match.
		return baseMapper.selectHealthCodeUploadPage(null, healthCodeUpload);
	}

	@Override
	public HealthCodeUploadVO detail(Long id) {
		return baseMapper.detail(id);
	}

}
