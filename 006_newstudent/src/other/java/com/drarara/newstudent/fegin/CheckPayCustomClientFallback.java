/*
 * Fallback for the pay-check client: checkPay returns a failed R with a fixed message when the
 * Feign call to drarara-custom cannot complete.
 */
package com.drarara.newstudent.fegin;

import com.drarara.newstudent.vo.PayDetailVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Component;

/**
 * 自定义类熔断
 *
 */
@Component
public class CheckPayCustomClientFallback implements CheckPayCustomClient {
	@Override
	public R checkPay(List<PayDetailVO> voList) {
		return R.fail("获取数据失败");
	}
}
