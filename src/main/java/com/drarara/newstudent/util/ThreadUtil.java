/*
 * Holds two ThreadPoolExecutors, built in init from ThreadProperties after construction and shut
 * down in close when the bean is destroyed. execFast goes to a pool with a SynchronousQueue, which
 * hands each task straight to a free thread or a new one up to the maximum. exec and invokeAll go
 * to a pool whose bounded queue buffers tasks before extra threads are added. Both pools share a
 * rejection handler type that counts rejections in one static counter and then runs the task on
 * the caller's thread. The step methods split a list into chunks and submit each chunk through
 * invokeAll, waiting for one chunk before starting the next.
 */
package com.drarara.newstudent.util;

import com.drarara.newstudent.props.ThreadProperties;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.LongAdder;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 包含线程池和一些线程的工具方法... etc
 *
 * <p>
 * 所有的defined线程池方法均需要==close==操作
 * <p>
 * <p>
 * 另外还提供了一些包含切分和批量invoke的方法.
 * <p>
 * InvokeAll,invoke的closure为函数{@code(F)->R}的invoke方法:
 * <ul>
 * <li> {@link #stepInvokeAllStream(List, int, Function)} </li>
 * <li> {@link #stepBatchInvokeAllStream(List, int, int, Function)} </li>
 * </ul>
 */
@Component
public class ThreadUtil {

    /**
     * Set once by the constructor; only init reads it, to size both pools.
     */
    private final ThreadProperties threadProperties;

    /**
     * This is the only place the two pool fields are assigned, so every execution method depends
     * on it having run.
     */
    @PostConstruct
    public void init(){
        log.info("初始化ThreadUtil:{}", threadProperties);
        /*
            1. 任务处理耗时普遍较长，同时会等待调用的返回结果
            2. 线程池直接推给调用方去执行
         */
        syncQueueThreadPool = new ThreadPoolExecutor(threadProperties.getSyncCore(), threadProperties.getSyncMax(),
                threadProperties.getSyncKeepAliveSecond(), TimeUnit.SECONDS,
                new SynchronousQueue<>(), new CustomRejectedExecutionHandler());
        /*
            1. 任务处理耗时不明确，同时不关心结果
         */
        blockingQueueThreadPool = new ThreadPoolExecutor(threadProperties.getBlockingCore(), threadProperties.getBlockingMax(),
                threadProperties.getBlockingKeepAliveSecond(), TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(threadProperties.getBlockingQueueCapacity()), new CustomRejectedExecutionHandler());
    }

    @PreDestroy
    public void close(){
        // Pools that were never created are skipped, and each existing pool is drained in turn.
        Stream.of(syncQueueThreadPool, blockingQueueThreadPool).filter(Objects::nonNull).forEach(this::closeThreadPool);
        log.info("销毁ThreadUtil线程池");
    }

    /**
     * Calls shutdown so queued and running tasks can finish, then keeps waiting until the pool
     * terminates. The first interrupt escalates to shutdownNow; later interrupts are ignored, and
     * waiting goes on until the pool terminates.
     */
    private void closeThreadPool(ThreadPoolExecutor poolExecutor) {
        boolean terminated = poolExecutor.isTerminated();
        if (!terminated) {
            poolExecutor.shutdown();
            //保证线程中断状态向上传播
            boolean interrupted = false;
            while (!terminated) {//直到线程停止.
                try {
                    // awaitTermination returns false when the one-day wait runs out, so the loop
                    // waits again.
                    terminated = poolExecutor.awaitTermination(1, TimeUnit.DAYS);
                } catch (InterruptedException e) {
                    if (!interrupted) {
                        poolExecutor.shutdownNow();
                        interrupted = true;
                    }
                }
            }
            if (interrupted) {//状态传播
                // The interrupt flag cleared by the caught exception is restored so callers can
                // still see it.
                Thread.currentThread().interrupt();
            }
        }
    }


    /**
     * Static, so the nested rejection handler can log through it too.
     */
    private static final Logger log = LoggerFactory.getLogger(ThreadUtil.class);

    //==========ThreadPoolExecutor===========

    /**
     * 请直接接受调用方等待的异步任务, 比如提供api
     * <p>
     * 当没有空闲线程, 不等待直接丢给调用方处理
     * <p>
     * 已存在的线程将被复用, 且由于关闭耗时, 且会消耗大量的cpu资源与线程诞生过程和关闭过程, 会生成新线程时请重复使用此线程池
     */
    private ThreadPoolExecutor syncQueueThreadPool;
    /**
     * 用于不需等待结果的异步任务, 任务先进入有界队列排队, 队列满且线程数已达上限时交给调用方处理. 同synQueue, 已存在的线程将被复用
     */
    private ThreadPoolExecutor blockingQueueThreadPool;

    /**
     * 马上执行线程, 如果没有空闲线程将由调用方线程执行
     *
     * @param runnable 异步线程
     */
    public void execFast(Runnable runnable) {
        // When no thread is idle and the maximum is reached, the handoff fails and the task runs
        // on the calling thread.
        syncQueueThreadPool.execute(runnable);
    }

    /**
     * 执行线程, 必须要执行线程
     *
     * @param runnable 异步线程
     */
    public void exec(Runnable runnable) {
        // A task is only rejected, and then run by the caller, once the queue is full and the
        // thread count is at its maximum.
        blockingQueueThreadPool.execute(runnable);
    }

    /**
     * 异步等待所有任务
     *
     * @param tasks 线程任务列表
     * @param <T>   结果列表
     * @return 线程本次执行结果列表
     * @throws InterruptedException 线程中断
     */
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        // Blocks until every task is done and returns the futures in task order. If the pool is
        // saturated, the calling thread runs some tasks itself.
        return blockingQueueThreadPool.invokeAll(tasks);
    }


    /**
     * 线程池步长invoke的方式处理, 有返回值
     *
     * @param sourceList   源列表
     * @param blockingStep 步长
     * @param closure      闭包函数, split后会对每个元素执行invoke操作
     * @param <E>          执行参数类型
     * @param <R>          执行返回类型
     * @return 步进后返回的结果列表
     */
    public <E, R> Stream<R> stepInvokeAllStream(List<E> sourceList, int blockingStep, Function<E, R> closure) {
        // The returned stream is lazy: nothing runs until it is consumed, and each chunk is
        // awaited before the next is submitted. For example, 8 elements with step 3 form chunks of
        // 3, 3 and 2, giving 8 results in source order.
        return FunctionUtil.splitStep(sourceList, blockingStep)
                .flatMap(subList -> {
                            final List<Callable<R>> callableList = subList.stream()
                                    .map(e -> (Callable<R>) () -> closure.apply(e))
                                    .collect(Collectors.toList());
                            return invokeAllOrThrow(callableList);
                        }
                );
    }


    /**
     * 线程池批量执行
     *
     * @param sourceList   源数据列表
     * @param blockingStep 阻塞步长
     * @param batch        批量调用数量
     * @param closure      闭包函数, split后会对每个元素执行invoke操作
     * @param <E>          切分源类型
     * @param <R>          返回类型
     * @return 步进后返回的结果列表
     */
    public <E, R> Stream<R> stepBatchInvokeAllStream(List<E> sourceList, int blockingStep, int batch, Function<List<E>, R> closure) {
        // Outer chunks hold blockingStep × batch elements, and each is split into lists of
        // blockingStep, with one closure call per list. For example, 14 elements with step 3 and
        // batch 2 form outer chunks of 6, 6 and 2, then lists of [3,3], [3,3] and [2], so 5
        // results are produced.
        return FunctionUtil.splitStep(sourceList, blockingStep * batch)
                .flatMap(subList -> {
                            final List<Callable<R>> tasks = FunctionUtil.splitStep(subList, blockingStep).map(batchList -> (Callable<R>) (() -> closure.apply(batchList))).collect(Collectors.toList());
                            return invokeAllOrThrow(tasks);
                        }
                );
    }


    /**
     * 将异常包装为运行时异常
     *
     * @param tasks 线程任务集合
     * @param <R>   结果集合
     * @return 执行任务后的结果
     */
    private <R> Stream<R> invokeAllOrThrow(Collection<? extends Callable<R>> tasks) {
        try {
            return invokeAll(tasks)
                    .stream()
                    .map(f -> {
                        try {
                            // invokeAll has already waited, so get only hands back the value. An
                            // exception thrown by the closure surfaces here, wrapped, when the
                            // stream is consumed.
                            return f.get();
                        } catch (InterruptedException | ExecutionException e) {
                            throw new RuntimeException(e);
                        }
                    });
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 自定义拒绝策略, 记录拒绝次数后按CallerRunsPolicy由调用方执行
     */
    static class CustomRejectedExecutionHandler extends ThreadPoolExecutor.CallerRunsPolicy {
        /**
         * Static, so one total counts rejections from both pools, even though each pool has its
         * own handler instance.
         */
        private final static LongAdder rejectedNumber = new LongAdder();

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            rejectedNumber.increment();
            log.info("线程进入RejectedHandler," +  "当前活动线程数:{}," + "执行完成:{}," + "排队线程数:{}," + "任务总数:{}," + "历史最大线程数:{}," + "rejected总数量:{}", e.getActiveCount(), e.getCompletedTaskCount(), e.getQueue().size(), e.getTaskCount(), e.getLargestPoolSize(), rejectedNumber.longValue());
            // CallerRunsPolicy runs the task on the submitting thread, or discards it if the
            // executor has been shut down.
            super.rejectedExecution(r, e);
        }
    }

    /**
     * Constructor injection fills threadProperties before init is invoked.
     */
    public ThreadUtil(final ThreadProperties threadProperties) {
        this.threadProperties = threadProperties;
    }
}
