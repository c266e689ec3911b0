/*
 * Runs tasks on one shared thread pool and, in the callback variants, hands each result back to
 * the main thread through a Handler bound to the main looper. A holder class builds the singleton
 * lazily on the first getInstance call. Each start method wraps its argument in a Runnable and
 * passes it to startRun. The Extra variants also run extraTask on the worker thread, right after
 * posting the callback.
 */
package com.melneza.weilv.base;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程任务管理者
 * */
public class ThreadManager {

	// 线程池
	private final ThreadPoolExecutor threadPool;

	private final Handler handler;

	private ThreadManager() {
		// cpu个数
		final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
		// 创建线程池
		threadPool = new ThreadPoolExecutor(
				CPU_COUNT + 1, // 核心线程数
				CPU_COUNT * 2 + 1, // 扩容线程数
				30 * 1000, // 线程最大空闲时间
				TimeUnit.MILLISECONDS, // 时间单位
				new LinkedBlockingQueue<Runnable>(128) // 缓冲队列，容量128
		);
		// 获取主线程的handler
		handler = new Handler(Looper.getMainLooper());

	}

	public static ThreadManager getInstance() {
		return ThreadManagerHolder.tm;
	}

	/**
	 * Class initialization of this holder creates the single instance once, on first use, and the
	 * JVM makes that initialization thread-safe.
	 */
	private static class ThreadManagerHolder {
		public static final ThreadManager tm = new ThreadManager();
	}

	/**
	 * 开始异步任务
	 */
	private void startRun(Runnable r) {
		threadPool.execute(r);
	}

	/**
	 * Task 异步执行无回调
	 * */
	abstract public static class AsyncExecute implements Runnable {

		public void run() {
			this.doBackground();
		}

		public abstract void doBackground();

	}

	public void startAsync(final ThreadManager.AsyncExecute asyncExecute) {
		startRun(asyncExecute);
	}

	/**
	 * Task 异步执行且有回调对象
	 * */
	public interface AsyncGetObject<T> {

		public T doBackground();

		public void callBack(T t);
	}

	public <T> void startAsyncBackObject(
			final ThreadManager.AsyncGetObject<T> asyncGetObject) {
		final Runnable r = new Runnable() {

			@Override
			public void run() {
				final T t = asyncGetObject.doBackground();
				// 主线程执行
				handler.post(new Runnable() {

					@Override
					public void run() {
						asyncGetObject.callBack(t);
					}
				});
			}
		};
		startRun(r);
	}

	/**
	 * Task 异步执行且有回调列表 默认实现异步执行且有回调列表
	 * */
	public interface AsyncGetList<T> {

		public List<T> doBackground();

		public void callBack(List<T> list);
	}

	public <T> void startAsyncBackList(
			final ThreadManager.AsyncGetList<T> asyncGetList) {
		final Runnable r = new Runnable() {

			@Override
			public void run() {
				final List<T> list = asyncGetList.doBackground();
				// 主线程执行
				handler.post(new Runnable() {

					@Override
					public void run() {
						asyncGetList.callBack(list);
					}
				});
			}
		};
		startRun(r);
	}
	/**
	 * Task 异步执行顺序执行且有回调对象
	 * */
	public interface AsyncExtraObject<T> {
	    
		public T doBackground();

		public void callBack(T t);
		
		public void extraTask();	
	}

	public <T> void startAsyncExtraObject(
			final ThreadManager.AsyncExtraObject<T> asyncExtraObject) {
		final Runnable r = new Runnable() {

			@Override
			public void run() {
				final T t = asyncExtraObject.doBackground();
				// 主线程执行
				handler.post(new Runnable() {

					@Override
					public void run() {
						asyncExtraObject.callBack(t);
					}
				});
				// Runs on the worker thread while callBack is only queued, so it may run before or
				// alongside callBack.
				asyncExtraObject.extraTask();
			}
		};
		startRun(r);
	}
	/**
	 * Task 异步执行顺序执行且有回调列表
	 * */
	public interface AsyncExtraList<T> {
	    
		public List<T> doBackground();

		public void callBack(List<T> list);
		
		public void extraTask();	
	}

	public <T> void startAsyncExtraList(
			final ThreadManager.AsyncExtraList<T> asyncExtraList) {
		final Runnable r = new Runnable() {

			@Override
			public void run() {
				final List<T> list = asyncExtraList.doBackground();
				// 主线程执行
				handler.post(new Runnable() {

					@Override
					public void run() {
					        asyncExtraList.callBack(list);
					}
				});
				asyncExtraList.extraTask();
			}
		};
		startRun(r);
	}
	/**
	 * 异步有回调泛型类
	 * */
	public interface ThreadCallback<T> {

		public void done(T t);
	}

	/**
	 * 异步有回调数组泛型类
	 * */
	public interface ThreadListCallback<T> {

		public void done(List<T> t);

	}
}
