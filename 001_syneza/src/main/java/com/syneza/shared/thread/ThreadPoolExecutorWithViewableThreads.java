/*
 * Thread pool that records which task each worker is running and when it started, so that status
 * pages can list running tasks and their threads. beforeExecute adds an entry and afterExecute
 * removes it. getRunningThreadHash returns a copy, so callers can iterate while workers change the
 * live map. All three methods lock the executor, which keeps the map consistent.
 */
package com.syneza.shared.thread;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class ThreadPoolExecutorWithViewableThreads extends ThreadPoolExecutor {
	/**
	 * Keys are the Runnables handed to beforeExecute. Tasks passed through submit() arrive wrapped
	 * in a FutureTask, so only execute() keeps the caller's own object as the key. One Runnable
	 * running on two workers at once shares a single entry.
	 */
	protected HashMap<Runnable, ThreadInfo> runningThreads = new HashMap<Runnable, ThreadInfo>();
	private static Logger logger = Logger.getLogger(ThreadPoolExecutorWithViewableThreads.class);
	
	public ThreadPoolExecutorWithViewableThreads(int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maxPoolSize, keepAliveTime, unit, workQueue);
	}
	
	/**
	 * Returns a snapshot of the map that the worker threads write to.
	 */
	public synchronized HashMap<Runnable, ThreadInfo> getRunningThreadHash() {
		return new HashMap<Runnable, ThreadInfo>(runningThreads);
	}
	
	protected synchronized void beforeExecute(Thread t, Runnable r) {
		// The entry is recorded before the task body runs, so a task is visible for its whole run.
		runningThreads.put(r, new ThreadInfo(System.currentTimeMillis(), t));
		super.beforeExecute(t, r);
    }

	protected synchronized void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
		// Removal happens after the parent hook, whether the task completed or threw.
		runningThreads.remove(r);
	}

	private static class TestRunnable implements Runnable {
		public int n;
		public TestRunnable(int n) {
			this.n = n; 
		}
		public void run() {
			try {
				Thread.sleep(10000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Inner, non-static class, so every instance is bound to an executor; it is created only in
	 * beforeExecute.
	 */
	public class ThreadInfo {
		public Thread thread;
		public long startTime;
		public ThreadInfo(long startTime, Thread thread) {
			this.startTime = startTime;
			this.thread = thread;
		}
	}
	
	
	
	public static void main(String[] args) {
		// Three fixed workers and an unbounded queue: of the five ten-second tasks, three run and
		// two wait. The snapshot taken right after therefore prints at most three numbers, fewer
		// if a worker has not yet reached beforeExecute.
		ThreadPoolExecutorWithViewableThreads ex = new ThreadPoolExecutorWithViewableThreads(3, 3, 50000l, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	    ex.execute(new TestRunnable(1));
	    ex.execute(new TestRunnable(2));
	    ex.execute(new TestRunnable(3));
	    ex.execute(new TestRunnable(4));
	    ex.execute(new TestRunnable(5));
	    
	    logger.debug("shared logging!");
	    
	    HashMap<Runnable, ThreadInfo> hash = ex.getRunningThreadHash();
	    Iterator<Runnable> it = hash.keySet().iterator();
	    while (it.hasNext()) {
	    	Runnable t = it.next();
	    	TestRunnable tr = (TestRunnable)t;
	    	System.out.println(tr.n);
	    }
	    ex.shutdown();
	}
}
