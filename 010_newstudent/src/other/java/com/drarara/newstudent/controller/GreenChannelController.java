/*
 * Exposes the HTTP endpoints for green channel records: a detail lookup, two paged listings,
 * insert, update, combined save, logical delete, and a lookup of the caller's own record. Each
 * handler passes its work to the injected service. The save and self-lookup endpoints first ask
 * the remote school calendar client for the current term and stop with a failure if it does not
 * answer with code 200. The save endpoint then stamps that school year onto the record. When it is
 * creating a record, it also allows only one record per student per school year.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.newstudent.entity.GreenChannel;
import com.drarara.newstudent.service.IGreenChannelService;
import com.drarara.newstudent.vo.GreenChannelVO;
import com.drarara.newstudent.wrapper.GreenChannelWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 绿色通道 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/greenchannel")
@Api(value = "绿色通道接口", tags = "pc 绿色通道接口")
public class GreenChannelController extends BladeController {

	/**
	 * Injected through the constructor that Lombok generates; handles every database read and
	 * write in this controller.
	 */
	private IGreenChannelService greenChannelService;

	/**
	 * Remote client used only by submit and checkGreenChannel to find the current school year.
	 */
	private ISchoolCalendarClient schoolCalendarClient;

	/**
	 * 详情
	 */
	@ApiLog("详情 ")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入greenChannel")
	public R<GreenChannelVO> detail(Long id) {
		return R.data(greenChannelService.getDetailById(id));
	}

	/**
	 * 分页 
	 */
	@ApiLog("分页 ")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入greenChannel")
	public R<IPage<GreenChannelVO>> list(GreenChannel greenChannel, Query query) {
		// Condition.getPage builds the page request from query, and the greenChannel entity is
		// turned into the query conditions, so this listing filters on entity fields only.
		IPage<GreenChannel> pages = greenChannelService.page(Condition.getPage(query), Condition.getQueryWrapper(greenChannel));
		// The wrapper converts each entity in the page into a VO while keeping the paging totals.
		return R.data(GreenChannelWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 
	 */
	@ApiLog("自定义分页 ")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入greenChannel")
	public R<IPage<GreenChannelVO>> page(GreenChannelVO greenChannel, Query query) {
		// Unlike list, filtering is done by the service's own query on the VO fields, and its
		// result is returned without going through the wrapper.
		IPage<GreenChannelVO> pages = greenChannelService.selectGreenChannelPage(Condition.getPage(query), greenChannel);
		return R.data(pages);
	}

	/**
	 * 新增 
	 */
	@ApiLog("新增 ")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入greenChannel")
	public R save(@Valid @RequestBody GreenChannel greenChannel) {
		return R.status(greenChannelService.save(greenChannel));
	}

	/**
	 * 修改 
	 */
	@ApiLog("修改 ")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入greenChannel")
	public R update(@Valid @RequestBody GreenChannel greenChannel) {
		return R.status(greenChannelService.updateById(greenChannel));
	}

	/**
	 * 新增或修改 
	 */
	@ApiLog("新增或修改 ")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入greenChannel")
	public R submit(@Valid @RequestBody GreenChannel greenChannel) {
		// Any response code other than 200 is treated as "no current school year set", and nothing
		// is saved.
		R<SchoolCalendar> r = schoolCalendarClient.getNowSchoolTerm();
		if(r.getCode()!=200){
			return R.fail("未设置当前学年");
		}
		SchoolCalendar schoolCalendar = r.getData();
		String schoolYear=schoolCalendar.getSchoolYear();
		// A null id means an insert. Only inserts get approval status "11" and the duplicate
		// check; updates skip both.
		if(greenChannel.getId()==null){
			greenChannel.setApprovalStatus("11");
			//1.判断是否已经存在绿色通道数据
			int count=greenChannelService.checkGreenChannel(greenChannel.getStudentId(),schoolYear);
			// For example, if the student already has one record for this school year, count is 1
			// and the insert is rejected.
			if(count>0){
				return R.fail("信息录入重复,一名学生一年只允许有一条绿色通道数据！");
			}
		}
		// Runs for both inserts and updates, so any school year sent by the client is replaced
		// with the current one.
		greenChannel.setSchoolYear(schoolYear);
		// saveOrUpdate inserts when the id is null and updates by id otherwise.
		return R.status(greenChannelService.saveOrUpdate(greenChannel));
	}

	
	/**
	 * 删除 
	 */
	@ApiLog("删除 ")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, so "3,7" becomes [3, 7]. Rows are marked as deleted
		// rather than removed.
		return R.status(greenChannelService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 绿色通道查询是否已有数据
	 */
	@ApiLog("绿色通道查询是否已有数据")
	@GetMapping("/checkGreenChannel")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "绿色通道查询是否已有数据", notes = "")
	public R<GreenChannelVO> checkGreenChannel() {
		R<SchoolCalendar> r = schoolCalendarClient.getNowSchoolTerm();
		if(r.getCode()!=200){
			return R.fail("未设置当前学年");
		}
		SchoolCalendar schoolCalendar = r.getData();
		String schoolYear=schoolCalendar.getSchoolYear();
		// The student id comes from the logged-in user rather than from a request parameter, so
		// callers can only look up their own record.
		return R.data(greenChannelService.queryByStudentId(SecureUtil.getUserId(),schoolYear));
	}

}
