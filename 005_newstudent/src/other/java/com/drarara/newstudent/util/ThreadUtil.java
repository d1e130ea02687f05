/*
 * Runs background tasks on two thread pools built from the injected thread settings after the bean
 * is initialised, and shuts both down when it is destroyed. execFast hands tasks straight to a
 * thread. exec and invokeAll go through a bounded queue first. When a pool can take no more, the
 * shared handler counts the rejection, logs it and runs the task on the caller's thread.
 */
package com.drarara.newstudent.util;

import com.drarara.newstudent.props.ThreadProperties;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.LongAdder;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

/**
 * 线程池工具类
 *
 */
@Slf4j
@Component
@RequiredArgsConstructor
public class ThreadUtil {
	private final ThreadProperties threadProperties;
	/**
	 * Both pools stay null until init runs, so execFast, exec and invokeAll called before then
	 * throw NullPointerException.
	 */
	private ThreadPoolExecutor syncQueueThreadPool;
	private ThreadPoolExecutor blockingQueueThreadPool;

	@PostConstruct
	public void init()
	{
		log.info("初始化ThreadUtil:{}",threadProperties);
		// A SynchronousQueue holds no tasks, so each task goes to an idle thread or to a new one
		// up to syncMax; any task beyond that is rejected.
		syncQueueThreadPool = new ThreadPoolExecutor(
				threadProperties.getSyncCore(),
				threadProperties.getSyncMax(),
				threadProperties.getSyncKeepAliveSecond(),
				TimeUnit.SECONDS,
				new SynchronousQueue<>(),
				new CustomRejectedExecutionHandler());

		// Tasks use core threads first, then wait in the queue up to blockingQueueCapacity. Only a
		// full queue makes the pool grow toward blockingMax before it rejects.
		blockingQueueThreadPool = new ThreadPoolExecutor(
				threadProperties.getBlockingCore(),
				threadProperties.getBlockingMax(),
				threadProperties.getBlockingKeepAliveSecond(),
				TimeUnit.SECONDS,
				new LinkedBlockingQueue<>(threadProperties.getBlockingQueueCapacity()),
				new CustomRejectedExecutionHandler());
	}


	@PreDestroy
	public void close()
	{
		// Null pools are skipped, so closing still works if init failed partway.
		Stream.of(syncQueueThreadPool,blockingQueueThreadPool)
			  .filter(Objects::nonNull)
			  .forEach(this::closeThreadPool);
		log.info("销毁ThreadUtil线程池");
	}

	private void closeThreadPool(ThreadPoolExecutor poolExecutor) {
		boolean terminated = poolExecutor.isTerminated();
		if (!terminated) {
			poolExecutor.shutdown();
			boolean interrupted = false;
			// Waits in one-day steps until the pool ends. The first interrupt escalates to
			// shutdownNow, later interrupts change nothing, and the loop keeps waiting.
			while (!terminated) {
				try {
					terminated = poolExecutor.awaitTermination(1, TimeUnit.DAYS);
				} catch (InterruptedException e) {
					if (!interrupted) {
						poolExecutor.shutdownNow();
						interrupted = true;
					}
				}
			}
			// Restores the interrupt flag swallowed above so the caller still sees it.
			if (interrupted) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public void execFast(Runnable runnable)
	{
		syncQueueThreadPool.execute(runnable);
	}

	public void exec(Runnable runnable)
	{
		blockingQueueThreadPool.execute(runnable);
	}

	/**
	 * Blocks until every task has finished or failed, and returns futures in the collection's
	 * iteration order.
	 */
	public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException
	{
		 return blockingQueueThreadPool.invokeAll(tasks);
	}

	/**
	 * 自定义拒绝策略
	 */
	static class CustomRejectedExecutionHandler extends ThreadPoolExecutor.CallerRunsPolicy
	{
		/**
		 * Static, so one count covers rejections from both pools.
		 */
		private  static final LongAdder rejectedNumber = new LongAdder();
		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor e )
		{
			rejectedNumber.increment();
			log.info("线程进入RejectedHandler,当前活动线程数:{},执行完成:{},排队线程数:{},任务总数:{},历史最大线程数:{},rejected总数量:{}",
					e.getActiveCount(),
					e.getCompletedTaskCount(),
					e.getQueue().size(),
					e.getTaskCount(),
					e.getLargestPoolSize(),
					rejectedNumber.longValue());
			// CallerRunsPolicy runs the task on the submitting thread, or silently drops it once
			// the pool is shut down.
			super.rejectedExecution(r, e);
		}
	}

}
