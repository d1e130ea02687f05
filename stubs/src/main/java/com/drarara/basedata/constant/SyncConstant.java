/*
 * Stand-in for drarara-basedata's SyncConstant: the sync states of imported rows waiting to become
 * students (0 未同步, 1 已同步, 9 同步失败, as the SYNC_STATUS column of InfoTemp says).
 */
package com.drarara.basedata.constant;

public interface SyncConstant {

	/**
	 * 未同步
	 */
	Integer SYNC_STATUS_UNSYNC = 0;

	/**
	 * 已同步
	 */
	Integer SYNC_STATUS_ALREADY = 1;

	/**
	 * 同步失败
	 */
	Integer SYNC_STATUS_FAIL = 9;

}
