/*
 * Binds newstudent.thread.* settings for a sync pool and a blocking pool, with defaults scaled to
 * CPU count.
 */
package com.drarara.newstudent.props;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 异步线程配置
 *
 */
@Data
@ConfigurationProperties(prefix = "newstudent.thread")
public class ThreadProperties {

    private static final int CPU = Runtime.getRuntime().availableProcessors();

    private int syncCore = Math.max(CPU, 8);

    private int syncMax = Math.max(CPU * 2, 200);

    private int syncKeepAliveSecond = 60;

    /**
     * <p/>
     * 以下为I/O密集型线程池专用 <p/>
     */

    private int blockingCore = Math.max(CPU, 8);

    /**
     * Set from the default blockingCore at construction, before binding, so overriding only
     * blocking-core leaves this at the old doubled value.
     */
    private int blockingMax = blockingCore * 2;

    private int blockingKeepAliveSecond = 60;

    private int blockingQueueCapacity = 200;

}
