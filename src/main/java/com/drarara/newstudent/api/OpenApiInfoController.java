/*
 * Open lookups of new-student data. One endpoint does a precise search by a single query key and
 * fills in display names for the sex, certificate type and student type codes. Two others return
 * per-class student rows and photo row groups from IClassStuphoPrintService.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.service.IClassStuphoPrintService;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.vo.InfoVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Title: OpenApiInfoController
 * @Package com.drarara.newstudent.api
 * @Description: 新生信息查询开放接口
 */
@RestController
@Api(tags = "新生信息查询开放接口")
@RequestMapping("/v1/openApi/newstudent/info")
public class OpenApiInfoController {

	/**
	 * Uses field injection, where the other controllers use constructor injection.
	 */
	@Autowired
	private IInfoService infoService;
	@Autowired
	private IClassStuphoPrintService classStuphoPrintService;

	@ApiEncryptAes
	@GetMapping("/queryNewstudentPrecise")
	@ApiOperation(value = "获取新生信息 精确查询",notes = "精确查询")
	public R<InfoVO> getListByQueryPrecise(@ApiDecryptAes String queryKey){
		// A blank key returns success with null data and runs no query.
		if(StrUtil.isBlank(queryKey)){
			return R.data(null);
		}
		InfoDTO info = new InfoDTO();
		info.setQueryKey(queryKey);
		// The precise query may return several rows, but only the first is used.
		List<InfoVO> list = infoService.getNewstudentListByQueryPrecise(info);
		InfoVO infoVO = null;
		if(CollectionUtil.isNotEmpty(list)){
			infoVO = list.get(0);
			if(StrUtil.isNotBlank(infoVO.getSex())){
				// DictCache.getValue maps each stored code to its label in the named dictionary. A
				// name stays unset when its code is blank.
				infoVO.setSexName(DictCache.getValue("sex",infoVO.getSex()));
			}
			if(StrUtil.isNotBlank(infoVO.getIdType())){
				infoVO.setIdTypeName(DictCache.getValue("certificate_type",infoVO.getIdType()));
			}
			if(StrUtil.isNotBlank(infoVO.getStudentType())){
				infoVO.setStudentTypeName(DictCache.getValue("student_type",infoVO.getStudentType()));
			}
		}
		// Data is null when nothing matched.
		return R.data(infoVO);
	}

	@ApiLog("根据班级查询对应的学生信息/因为该数据源不需要登录所以方法写在了这个类中")
	@GetMapping("/selectInfoByClassesId")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "ds1数据源查询", notes = "传入classesId")
	public R selectInfoByClassesId(String classesId) {
		// Each student row comes back as a column-to-value map.
		List<Map<String, Object>> list =  classStuphoPrintService.selectInfoByClassesId(classesId);
		return R.data(list);
	}

	@ApiLog("获取单个班级一共会打印多少行照片/因为该数据源不需要登录所以方法写在了这个类中")
	@GetMapping("/rowGroupData")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "ds1数据源查询", notes = "传入classesId")
	public R rowGroupData(String classesId) {
		// Returns the row-grouping data the service computes for photo printing of the class.
		List<Map<String, Object>> list =  classStuphoPrintService.rowGroupData(classesId);
		return R.data(list);
	}

}
