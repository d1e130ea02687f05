/*
 * Serves the list of enabled batches for a school year through the shared cache, so repeat calls
 * for the same year skip the database.
 */
package com.drarara.newstudent.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.newstudent.entity.Batch;
import com.drarara.newstudent.fegin.IBatchClient;
import com.drarara.newstudent.service.IBatchService;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@AllArgsConstructor
@ApiIgnore
@RestController
public class BatchClient implements IBatchClient {

	/**
	 * Lombok's all-args constructor sets this field, and Spring injects through it.
	 */
	private IBatchService batchService;
	/**
	 * 获取可用的批次列表
	 *@param schoolYear 学年
	 * @return
	 */
	@GetMapping("/clientbatch_enable_list")
	public  R<List<Batch>>  getEnableBatchList(String schoolYear){
		// The cache name is 'newstudent' and the key prefix is 'batch:list:enable:' plus the
		// school year. On a miss the loader selects batches with isEnable '1' and the given
		// schoolYear and stores them. This method never refreshes an entry itself.
		List<Batch> list = CacheUtil.get("newstudent", "batch:".concat("list:").concat("enable:"), schoolYear, () -> this.batchService.list(
			Wrappers.<Batch>lambdaQuery().eq(Batch::getIsEnable, "1").eq(Batch::getSchoolYear, schoolYear)));
		return R.data(list);
	}
}
