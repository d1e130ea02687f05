/*
 * Maintains one record per major direction holding a directionStus value, keyed by
 * majorDirectionId, with a paged list and two upsert endpoints. Both edit and batchEdit look a
 * record up by majorDirectionId. If it exists they change only directionStus, and otherwise they
 * save a new record whose id equals majorDirectionId. The controller performs the
 * lookup-then-write itself through IMajorDirectionService rather than in one service call.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.MajorDirection;
import com.drarara.newstudent.service.IMajorDirectionService;
import com.drarara.newstudent.vo.MajorDirectionVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
  * 专业方向人数
  *
  */
 @PreAuth("permissionAllV2()")
 @RestController
 @RequestMapping("/majorDirecion")
 @Api(value = "专业方向人数", tags = "专业方向人数")
 public class MajorDirectionController extends BladeController {
 	/**
 	 * Not final, but the constructor assigns it and nothing else in this class changes it.
 	 */
 	private IMajorDirectionService majorDirectionService;

	/**
	 * 分页列表查询
	 */
	@PreAuth("permissionAllV2()")
	@GetMapping("/list")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "分页", notes = "传入info")
	public R<IPage<MajorDirectionVO>> list(MajorDirectionVO vo, Query query) {
		IPage<MajorDirectionVO> pages = majorDirectionService.selectPage(Condition.getPage(query), vo);
		return R.data(pages);
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("修改")
	@PostMapping("/edit")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "新增或修改", notes = "")
	public R edit(@Valid @RequestBody MajorDirection majorDirection) {
		// Under MyBatis-Plus defaults getOne throws if several rows share this majorDirectionId,
		// so the upsert relies on at most one row per direction.
		MajorDirection md = majorDirectionService.getOne(Wrappers.<MajorDirection>lambdaQuery()
			.eq(MajorDirection::getMajorDirectionId, majorDirection.getMajorDirectionId()));
		if(md != null) {
			// Only directionStus is copied from the request, and every other column of the stored
			// row keeps its value.
			md.setDirectionStus(majorDirection.getDirectionStus());
			return R.status(majorDirectionService.updateById(md));
		}else {
			md = new MajorDirection();
			// The new row's id mirrors the direction id, so direction 42 is stored with id 42 and
			// majorDirectionId 42.
			md.setId(majorDirection.getMajorDirectionId());
			md.setMajorDirectionId(majorDirection.getMajorDirectionId());
			md.setDirectionStus(majorDirection.getDirectionStus());
			return R.status(majorDirectionService.save(md));
		}
	}



	/**
	 * 批量修改
	 */
	@ApiLog("批量修改")
	@PostMapping("/batchEdit")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "批量修改", notes = "")
	public R batchEdit(@Valid @RequestBody MajorDirectionVO vo) {
		// A blank or missing ids string skips all writes.
		if(StrUtil.isNotBlank(vo.getIds())) {
			// ids执行循环修改或新增
			Func.toLongList(vo.getIds())
				.stream().forEach(id -> {
					// ids is a comma-separated string, so "3,5" runs this lookup once for 3 and
					// once for 5, each followed by its own update or save. The boolean results of
					// these writes are not collected.
					MajorDirection md = majorDirectionService.getOne(Wrappers.<MajorDirection>lambdaQuery()
						.eq(MajorDirection::getMajorDirectionId, id));
					if(md != null) {
						md.setDirectionStus(vo.getDirectionStus());
						majorDirectionService.updateById(md);
					}else {
						md = new MajorDirection();
						md.setId(id);
						md.setMajorDirectionId(id);
						md.setDirectionStus(vo.getDirectionStus());
						majorDirectionService.save(md);
					}
				});
		}
		// Success is returned whatever the individual writes returned, and also when ids was
		// blank.
		return R.status(true);
	}

	public MajorDirectionController(final IMajorDirectionService majorDirectionService) {
		this.majorDirectionService = majorDirectionService;
	}
 }
