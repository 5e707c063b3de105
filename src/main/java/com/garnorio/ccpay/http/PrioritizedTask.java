/*
 * Orders tasks with the highest priority first when they are placed in a queue that takes the
 * smallest element first, such as PriorityQueue.
 */
package com.garnorio.ccpay.http;

/**
 * 带优先级的任务：TaskQueue 的优先队列队首是最小的元素，所以优先级高的排在前面先执行
 */
public abstract class PrioritizedTask implements Comparable<PrioritizedTask> {

    public abstract int getPriority();

    /**
     * 执行任务
     */
    public abstract boolean execute();

    @Override
    public int compareTo(PrioritizedTask another) {
        // The comparison is reversed on purpose. A task with priority 5 compared with one of
        // priority 3 returns -1, so the 5 is taken first.
        return another.getPriority() < getPriority() ? -1 : (another.getPriority() == getPriority() ? 0 : 1);
    }
}
