/*
 * REST endpoints under /v2/greenchannel/data for green-channel application records. They cover a
 * self-service submit flow, paging, save or update, recall-count lookup, attachment counts and zip
 * download, deletion, Excel export and import, and amount totals. Each handler checks at most one
 * required field with Hutool Assert and then hands the work to one of the two injected services.
 * The controller holds no state beyond those two service references. Every endpoint except
 * flowGreenChannel is guarded by @PreAuth("permissionAllV2()").
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.MultipartFileTransformFileUtils;
import com.drarara.newstudent.dto.GreenChannelDataDTO;
import com.drarara.newstudent.entity.GreenChannelData;
import com.drarara.newstudent.service.IGreenChannelDataService;
import com.drarara.newstudent.service.IGreenChannelFormService;
import com.drarara.newstudent.vo.FormContentDetailVO;
import com.drarara.newstudent.vo.GreenChannelDataVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 迎新绿色通道数据
 *
 */
@Slf4j
@RestController
@AllArgsConstructor
@RequestMapping("/v2/greenchannel/data")
@Api(value = "迎新绿色通道数据",tags = "迎新绿色通道数据接口v2")
public class GreenChannelDataController extends BladeController {

	private final IGreenChannelDataService greenChannelDataService;
	/**
	 * Used only for form field definitions, export and Excel import.
	 */
	private final IGreenChannelFormService greenChannelFormService;

	/**
	 * 绿色通道单体流程
	 *
	 */
	@ApiLog("绿色通道单体流程")
	@PostMapping("/flowGreenChannel")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "绿色通道单体流程", notes = "")
	public  R flowGreenChannel(@RequestBody Map<String, Object> applyMap){
		// A new ObjectMapper is built on each call; convertValue maps only the nested
		// "greenChannelData" entry of the body onto the DTO, and the rest of the map is ignored.
		ObjectMapper mapper = new ObjectMapper();
		GreenChannelDataDTO gc = mapper.convertValue(applyMap.get("greenChannelData"), GreenChannelDataDTO.class);
		// The follow-up lookup filters on the logged-in user's id from AuthUtil rather than any
		// student id inside the submitted DTO, and runs only when the save reports success.
		if (greenChannelDataService.saveData(gc).isSuccess()){
			List<GreenChannelData> resList =greenChannelDataService.list(Wrappers.<GreenChannelData>lambdaQuery()
							.eq(GreenChannelData::getStudentId, AuthUtil.getUserId())
			);
			// If several rows match, the first one in the list is returned; the query sets no
			// ordering. A failed save or an empty result both fall through to the failure reply
			// below.
			if (CollUtil.isNotEmpty(resList)){
				return R.data(resList.get(0).getRecordId());
			}
		}
				return R.fail("申请失败");
	}

	/**
	 * 分页
	 *
	 * @param query
	 * @return 绿色通道数据
	 */
	@ApiLog("迎新绿色通道数据分页")
	@PreAuth("permissionAllV2()")
	@PostMapping("/page")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "绿色通道服务数据分页", notes = "传入formDataVO,其中formId必传")
	public R<IPage<GreenChannelDataVO>> page(@Valid @RequestBody GreenChannelDataVO formData, Query query) {
		// Hutool Assert.notNull throws IllegalArgumentException with this message when formId is
		// null, so the paging query never runs without a form.
		Assert.notNull(formData.getFormId(),"formId不能为空");
		// Condition.getPage turns the Query paging parameters into a MyBatis-Plus page, and the
		// VO's other fields are passed along as filters.
		IPage<GreenChannelDataVO> pages = greenChannelDataService.selectGreenChannelDataPage(Condition.getPage(query), formData);
		return R.data(pages);
	}
	/**
	 * 新增或修改绿色通道数据
	 *
	 * @param greenChannelData 绿色通道DTO
	 */
	@ApiLog("新增或编辑")
	@PreAuth("permissionAllV2()")
	@PostMapping("/saveOrUpdate")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "新增或编辑", notes = "传入greenChannelData")
	public R saveData(@Valid @RequestBody GreenChannelDataDTO greenChannelData) {
		// Only studentId is checked here; choosing between insert and update is left to
		// saveOrUpdate.
		Assert.notNull(greenChannelData.getStudentId(),"学生ID不能为空");
		return greenChannelDataService.saveOrUpdate(greenChannelData);
	}

	@ApiLog("查询撤回次数详情")
	@PreAuth("permissionAllV2()")
	@GetMapping("/recallCount")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "查询撤回次数详情", notes = "传入recordId")
	public R<Map<String,String>> reacallCount(@ApiParam(value = "主键", required = true) @RequestParam String recordId){
		// The service's R result is returned unchanged.
		return greenChannelDataService.recallCount(recordId);
	}

	/**
	 * 获取指定记录附件数量
	 * @param formData
	 * @return
	 */
	@ApiLog("获取指定记录附件数量")
	@PreAuth("permissionAllV2()")
	@PostMapping("/getCntAttachment")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "获取指定记录附件数量", notes = "传入列表ids,formId")
	public R<Map<String,String>> getCntAttachment(@RequestBody GreenChannelDataVO formData){
		// The ids to count travel in the same VO as formId; only formId is required here.
		Assert.notNull(formData.getFormId(),"表单id不可为空");
		return greenChannelDataService.getCntAttachment(formData);
	}

	/**
	 * 打包下载附件
	 * @param formData
	 */
	@ApiLog("打包下载附件")
	@PreAuth("permissionAllV2()")
	@PostMapping("/getZip")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "打包下载附件", notes = "传入列表ids,formId,nameType（命名规则，no_and_name 学号姓名；candidate_and_name考生号姓名）")
	public void downloadZipHttpByDataStream( @RequestBody GreenChannelDataVO formData){
		 // Returns nothing itself; the whole VO, including the nameType naming rule, is passed to
		 // downloadZip.
		 greenChannelDataService.downloadZip(formData);
	}

	/**
	 *
	 * 删除
	 */
	@ApiLog("删除 ")
	@PreAuth("permissionAllV2()")
	@GetMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {

		// Func.toLongList splits the comma-separated ids into Longs, for example "3,7" becomes [3,
		// 7]. R.status then turns the boolean outcome into a success or failure reply.
		boolean temp = greenChannelDataService.removeByStuId(Func.toLongList(ids));
		return R.status(temp);
	}

	/**
	 * 导出绿色通道表
	 * @param query
	 */
	@ApiLog("绿色通道数据导出")
	@PreAuth("permissionAllV2()")
	@PostMapping("/exportData")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "绿色通道数据导出", notes = "")
	public void formData(HttpServletRequest request, HttpServletResponse response, @RequestBody GreenChannelDataVO query) throws IOException {
		Assert.notNull(query.getFormId(),"formId不能为空");
		// The field list is fetched without any argument, so it does not depend on the query's
		// formId; it is handed to exportData together with the request and response.
		List<FormContentDetailVO> fieldList = greenChannelFormService.getFormContentDetail();
		greenChannelFormService.exportData( request, response, fieldList, query);
	}

	//绿色通道导入
	@ApiLog("绿色通道导入")
	@PreAuth("permissionAllV2()")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 19)
	@ApiOperation("绿色通道导入")
	public R importExcel(@RequestParam("file") MultipartFile file) throws IOException {
		// An invalid upload is rejected here, so excelImport is never called for it.
		if (!MultipartFileTransformFileUtils.verifyMultipartFile(file)){
			return R.fail("导入失败，导入文件不合法");
		}
		return	greenChannelFormService.excelImport(file);
	}

	/**
	 * 统计金额
	 */
	@ApiLog("统计金额")
	@PreAuth("permissionAllV2()")
	@PostMapping("/queryTitleValue")
	@ApiOperationSupport(order = 20)
	@ApiOperation(value = "统计金额", notes = "传入greenChannel")
	public R<Map<String,String>> queryTitleValue(@RequestBody GreenChannelDataVO formData){
		// Unlike page, no formId check is made here; the service's map is wrapped in R.data as is.
		Map<String,String> result = greenChannelDataService.queryTitleValue(formData);
		return R.data(result) ;
	}


}
