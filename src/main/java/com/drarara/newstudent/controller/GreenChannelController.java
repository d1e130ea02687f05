/*
 * Serves the green-channel REST endpoints under /greenchannel: create, update and page records,
 * submit with duplicate checks, workflow and approval lookups, attachment templates, counts and
 * zip download, reapply flags, and Excel import. Almost every handler hands its arguments to
 * IGreenChannelService and wraps or passes on the R result. submit and checkGreenChannel first ask
 * ISchoolCalendarClient for the current term and stop with a failure when its code is not 200.
 * importExcel gathers known ID-card numbers and school years into a map before a read listener
 * processes the uploaded file. Each endpoint requires PreAuth("permissionAllV2()").
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.entity.GreenChannel;
import com.drarara.newstudent.excel.listener.GreenChannelTemplateReadListener;
import com.drarara.newstudent.excel.template.GreenChannelTemplate;
import com.drarara.newstudent.service.IGreenChannelService;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.vo.GreenChannelVO;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.wrapper.GreenChannelWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.entity.Param;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 绿色通道 控制器
 *
 */
@RestController
@RequestMapping("/greenchannel")
@AllArgsConstructor
@Api(value = "绿色通道接口", tags = "pc 绿色通道接口")
public class GreenChannelController extends BladeController {

	/**
	 * Does the data work for every endpoint; the controller itself holds no record state.
	 */
	private IGreenChannelService greenChannelService;
	private ISchoolCalendarClient schoolCalendarClient;

	/**
	 * Used only by importExcel, to collect the ID-card numbers of existing students.
	 */
	private IInfoService iInfoService;
	/**
	 * 详情
	 */
	@ApiLog("详情 ")
	@GetMapping("/detail")
	@PreAuth("permissionAllV2()")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入greenChannel")
	public R<GreenChannelVO> detail(Long id) {
		return R.data(greenChannelService.getDetailById(id));
	}

	/**
	 * 分页 绿色通道
	 */
	@ApiLog("分页 ")
	@GetMapping("/list")
	@PreAuth("permissionAllV2()")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入greenChannel")
	public R<IPage<GreenChannelVO>> list(GreenChannel greenChannel, Query query) {
		// Condition turns the Query into a page request and the GreenChannel argument into a query
		// wrapper used as the filter; GreenChannelWrapper then converts each entity on the page
		// into a VO.
		IPage<GreenChannel> pages = greenChannelService.page(Condition.getPage(query), Condition.getQueryWrapper(greenChannel));
		return R.data(GreenChannelWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 绿色通道
	 */
	@ApiLog("自定义分页 ")
	@GetMapping("/page")
	@PreAuth("permissionAllV2()")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入greenChannel")
	public R<IPage<GreenChannelVO>> page(GreenChannelVO greenChannel, Query query) {
		// The custom service query already returns VOs, so unlike list no wrapper step is needed.
		IPage<GreenChannelVO> pages = greenChannelService.selectGreenChannelPage(Condition.getPage(query), greenChannel);
		return R.data(pages);
	}

	/**
	 * 新增 绿色通道
	 */
	@ApiLog("新增 ")
	@PostMapping("/save")
	@PreAuth("permissionAllV2()")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入greenChannel")
	public R save(@Valid @RequestBody GreenChannel greenChannel) {
		return R.status(greenChannelService.save(greenChannel));
	}

	/**
	 * 修改 绿色通道
	 */
	@ApiLog("修改 ")
	@PostMapping("/update")
	@PreAuth("permissionAllV2()")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入greenChannel")
	public R update(@Valid @RequestBody GreenChannel greenChannel) {
		return R.status(greenChannelService.updateById(greenChannel));
	}

	/**
	 * 新增或修改 绿色通道
	 */
	@ApiLog("新增或修改 ")
	@PostMapping("/submit")
	@PreAuth("permissionAllV2()")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入greenChannel")
	public R submit(@Valid @RequestBody GreenChannel greenChannel) {
		// The current term is fetched before anything is written, so a missing term rejects the
		// whole request.
		R<SchoolCalendar> r = schoolCalendarClient.getNowSchoolTerm();
		if (r.getCode() != 200) {
			return R.fail("未设置当前学年");
		}
		// Taken from the term data on the assumption that a 200 response carries a non-null
		// SchoolCalendar.
		String schoolYear = r.getData().getSchoolYear();
		// The duplicate check runs only for inserts (no id); updates of an existing record skip
		// it.
		if (null == greenChannel.getId()) {
			// Only the first returned record decides the outcome, whatever the size of the list.
			List<GreenChannel> list = greenChannelService.checkGreenChannel(greenChannel.getStudentId());
			if (!list.isEmpty()) {
				GreenChannel green = list.get(0);
				// Statuses "12" and "1" are rejected as already approved, "2", "99" and "3" as
				// still in approval, and "0" as not approved. An empty list or any other status
				// falls through to the save.
				if("12".equals(green.getApprovalStatus()) || "1".equals(green.getApprovalStatus())){
					return R.fail("该生已经申请绿色通道且通过审批，不能重复添加！");
				}
				if("2".equals(green.getApprovalStatus()) || "99".equals(green.getApprovalStatus()) ||"3".equals(green.getApprovalStatus())){
					return R.fail("该生已经申请绿色通道，审批通过将自动添加！");
				}
				if("0".equals(green.getApprovalStatus())){
					return R.fail("该生已经申请绿色通道且未通过审批，不能添加！");
				}
			}
		}
		// The client's school year is always replaced by the current term's, for inserts and
		// updates alike.
		greenChannel.setSchoolYear(schoolYear);
		// saveOrUpdate inserts when the id is null, otherwise updates by id.
		return R.status(greenChannelService.saveOrUpdate(greenChannel));
	}

	/**
	 * 逻辑删除 绿色通道
	 */
	@ApiLog("删除 ")
	@PostMapping("/remove")
	@PreAuth("permissionAllV2()")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, e.g. "3,7" becomes [3, 7], and those rows are deleted
		// logically.
		return R.status(greenChannelService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 *  学生端 查看绿色通道
	 */
	@ApiLog("绿色通道查询是否已有数据")
	@GetMapping("/checkGreenChannel")
	@PreAuth("permissionAllV2()")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "绿色通道查询是否已有数据", notes = "")
	public R<GreenChannelVO> checkGreenChannel() {
		// Same term check as submit, since the lookup is scoped to the current school year.
		R<SchoolCalendar> r = schoolCalendarClient.getNowSchoolTerm();
		if (r.getCode() != 200) {
			return R.fail("未设置当前学年");
		}
		String schoolYear = r.getData().getSchoolYear();
		// The student id is the logged-in user's id, so a student can only see their own record.
		return R.data(greenChannelService.queryByStudentId(SecureUtil.getUserId(), schoolYear));
	}

	/**
	 *   表格顶部字段
	 */
	@ApiLog("表格顶部字段 ")
	@GetMapping("/queryTitleValue")
	@PreAuth("permissionAllV2()")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "表格顶部字段", notes = "传入greenChannel")
	public R<GreenChannelVO> queryTitleValue(GreenChannelVO greenChannel) {
		// Returns the values for the table header, computed by the service from the same filter
		// object used by page.
		GreenChannelVO vo = greenChannelService.queryTitleValue(greenChannel);
		return R.data(vo);
	}


	@ApiLog("绿色通道单体流程")
	@PostMapping("/flowGreenChannel")
	@PreAuth("permissionAllV2()")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "绿色通道单体流程", notes = "")
	public R flowGreenChannel( @RequestBody Map<String, String> applyMap ){
		// The service builds the R itself, so its code and message reach the client unchanged.
		return greenChannelService.flowGreenChannel(applyMap);
	}


	@ApiLog("绿色通道单体流程详情")
	@GetMapping("/flowGreenChannelDetail")
	@PreAuth("permissionAllV2()")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "绿色通道单体流程详情", notes = "")
	public R<Map<String,String>>  flowGreenChannelDetail(@RequestParam("applyTableId") Long applyTableId , Long userId ){
		// applyTableId is required; userId is optional and may arrive as null.
		return greenChannelService.greenChannelService(applyTableId,userId);
	}

	@ApiLog("绿色通道附件模板详情")
	@GetMapping("/attachmentTemplate")
	@PreAuth("permissionAllV2()")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "绿色通道附件模板详情", notes = "传入param")
	public R<List<BladeFile>> attachmentTemplate(Param param) {
		// Param is bound from the query string and passed as is to pick the template files.
		return R.data(greenChannelService.getAttachmentTemplate(param));
	}

	@ApiLog("查询附件数量情况")
	@GetMapping("/attachmentCount")
	@PreAuth("permissionAllV2()")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "查询附件数量情况", notes = "传入ids")
	public R<Map<String, String>> attachmentCount(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Same comma-separated id format as remove.
		return greenChannelService.attachmentCount(Func.toLongList(ids));
	}

	@ApiLog("打包下载")
	@GetMapping("/down/zip")
	@PreAuth("permissionAllV2()")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "打包下载", notes = "传入ids")
	public void downloadZipHttpByDataStream(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The handler returns void, so no R result wraps the outcome.
		greenChannelService.downloadZip(Func.toLongList(ids));
	}


	@PreAuth("permissionAllV2()")
	@ApiLog("审批记录详情")
	@GetMapping("/applyDetail")
	@ApiOperationSupport(order = 15)

	@ApiOperation(value = "详情", notes = "传入greenChannel")
	public R<GreenChannelVO> applyDetail(Long id) {
		// Reads a record by id for the approval-record view, through a separate service query from
		// detail.
		return R.data(greenChannelService.applyDetail(id));
	}



	@ApiLog("设置再次申请")
	@GetMapping("/setReapply")
	@PreAuth("permissionAllV2()")
	@ApiOperationSupport(order = 16)
	@ApiOperation("设置是否可以再次申请")
	public R setReapply(@ApiParam(value = "主键集合", required = true) @RequestParam String ids ,String isReapply) {
		// Each id is updated with its own call; the update results are ignored, so the response
		// always reports success.
		List<Long> list=Func.toLongList(ids);
		list.stream().forEach(id->{
			greenChannelService.updateReapply(id,isReapply);
		});
		return R.status(true);
	}

	@ApiLog("查询撤回次数详情")
	@GetMapping("/recallCount")
	@PreAuth("permissionAllV2()")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "查询撤回次数详情", notes = "传入id")
	public R<Map<String,String>> reacallCount(@ApiParam(value = "主键", required = true) @RequestParam String id ) {
		// The id stays a String here and goes to the service unconverted.
		return greenChannelService.recallCount(id);

	}

	@ApiLog("查询待审批与已审批数量")
	@GetMapping("/approveCount")
	@PreAuth("permissionAllV2()")
	@ApiOperationSupport(order = 18)
	@ApiOperation("查询待审批与已审批数量")
	public R<Map<String,String>> approveCount(String schoolYear) {
		// Counts are scoped to the logged-in user; schoolYear is passed as given and may be null
		// when omitted.
		return greenChannelService.approveCount(SecureUtil.getUserId(),schoolYear);

	}
	/**
	 * 绿色通道导入
	 */
	@ApiLog("绿色通道导入")
	@PostMapping("/importExcel")
	@PreAuth("permissionAllV2()")
	@ApiOperationSupport(order = 19)
	@ApiOperation(value = "绿色通道导入")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		// Clears the import:greenchannel cache before each import starts.
		CacheUtil.clear("import:greenchannel");
		BladeUser user = SecureUtil.getUser();
		List<String> idCardList = new ArrayList<>();
		// An empty InfoDTO is passed as the filter, and every ID card from the returned list is
		// collected.
		List<InfoVO> infoList = iInfoService.getInfoList(new InfoDTO());
		infoList.forEach( Info ->{
			idCardList.add(Info.getIdCard());
		});
		// The listener receives reference data through this map under the keys idCardList and
		// schoolYearList.
		Map<String, Object> map = new HashMap<>();
		map.put("idCardList", idCardList);
		map.put("schoolYearList",greenChannelService.selectSchoolYearList());
		// A new listener is built per request with the current user, the service and the map.
		GreenChannelTemplateReadListener greenChannelTemplateReadListener = new GreenChannelTemplateReadListener(user, greenChannelService,map);
		// ExcelImportUtils reads the file against the GreenChannelTemplate row layout and returns
		// the R result.
		return ExcelImportUtils.importExcel(file, greenChannelTemplateReadListener, new GreenChannelTemplate());
	}
}
