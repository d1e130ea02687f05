/*
 * Supplies the failed results that CheckPayCustomClient falls back on: each method ignores its
 * arguments and returns R.fail with a fixed message, so callers receive a failed R instead of an
 * exception.
 */
package com.drarara.newstudent.fegin;

import com.drarara.newstudent.vo.PayDetailVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Component;

/**
 * <p>
 * Description:feign调用异常处理类
 */
@Component
public class CheckPayCustomClientFallback implements CheckPayCustomClient {
    @Override
    public R checkPay(List<PayDetailVO> voList) {
        return R.fail("获取数据失败");
    }

	@Override
	public R<Boolean> checkGreenChannel(String code, Long studentId) {
		return R.fail("缴费判断：查询绿色通道是否完成失败！");
	}
}
