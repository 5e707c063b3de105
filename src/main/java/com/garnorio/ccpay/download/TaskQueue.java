/*
 * Shared priority queue drained by three worker threads, which start when the singleton is first
 * created. enqueue and removeTask change the queue under its monitor. Each worker waits on that
 * monitor in 30 ms slices until the queue is non-empty, takes the head and runs execute outside
 * the lock, so up to three tasks run at once.
 */
package com.garnorio.ccpay.download;

import com.garnorio.ccpay.http.PrioritizedTask;

import java.util.concurrent.PriorityBlockingQueue;

public final class TaskQueue {
    
    private static TaskQueue instance;
    private PriorityBlockingQueue<PrioritizedTask> queue;
    public TaskWorker[] workers;
    
    public static TaskQueue getInstance() {
        synchronized (TaskQueue.class) {
            if (instance == null) {
                instance = new TaskQueue();
            }
        }
        return instance;
    }
    
    private TaskQueue() {
        queue = new PriorityBlockingQueue<PrioritizedTask>();
        // Each TaskWorker starts its thread in its constructor, so all three run as soon as the
        // queue exists.
        workers = new TaskWorker[3];
        for (int i = 0; i < workers.length; i++) {
            workers[i] = new TaskWorker();
        }
    }
    
    public void enqueue(PrioritizedTask task) {
        synchronized (queue) {
            queue.add(task);
            // Wakes any worker waiting on the monitor so the new task is picked up without waiting
            // out the 30 ms slice.
            queue.notifyAll();
        }
    }
    
    public void removeTask(PrioritizedTask task) {
    	synchronized (queue) {
    		queue.remove(task);
    		queue.notifyAll();
		}
    }
    
    private class TaskWorker extends Thread {
        
        private boolean running = true;
        public TaskWorker() {
            start();
        }
        @Override
        public void run() {
            PrioritizedTask task;
            while (running) {
                try {
                    synchronized (queue) {
                        while (queue.isEmpty()) {
                            try {
                                // The timed wait makes each idle worker check the queue again at
                                // least every 30 ms, even without a notify.
                                queue.wait(30);
                            } catch (Exception e) {
                            }
                        }
                        // take does not block here: the queue was just seen non-empty under the
                        // lock, and enqueue, removeTask and take all hold the same lock.
                        task = queue.take();
                    }
                    if (task != null) {
                    	// execute runs outside the lock, so other workers keep taking tasks. Its
                    	// return value is ignored, and an exception is printed while the loop goes
                    	// on.
                    	task.execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
