/*
 * Stand-in for SpringBlade's org.springblade.core.mp.basic.BasicService, which the 3.7.1 jars on
 * Maven Central lack: MyBatis-Plus IService with logical delete.
 */
package org.springblade.core.mp.basic;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

public interface BasicService<T> extends IService<T> {

	/**
	 * 逻辑删除
	 */
	boolean deleteLogic(List<Long> ids);

}
