/*
 * Fallback for SceneCustomClient: each of the four methods returns a failed R with the same fixed
 * message.
 */
package com.drarara.newstudent.fegin;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Component;

/**
 * 自定义类熔断
 *
 */
@Component
public class SceneCustomClientFallback implements SceneCustomClient {
	/**
	 * A failure here comes back as a failed R, not as a Boolean false. Callers must check R's
	 * success flag before reading its data.
	 */
	@Override
	public R<Boolean> chkBeforeCondition(String code,Long studentId) {
		return R.fail("获取数据失败");
	}

	@Override
	public R<Boolean> chkOtherHandleCondition(String code, Long studentId,String account) {
		return R.fail("获取数据失败");
	}

	@Override
	public R<Integer> getApproveStatus(String code, Long studentId, String schoolYear) {
		return R.fail("获取数据失败");
	}

	@Override
	public R<List<Map<String, Object>>> getPayDetail(String identifier,String schoolYear) {
		return R.fail("获取数据失败");
	}
}
