/*
 * Holds one thread's run state. The thread runner fills it before its tree runs, and components
 * reach it through the thread-local service. The getters for thread number, group number, loop
 * count, initial delay, name and pool throw ContextAccessException while the field still holds its
 * unset value, either negative or null.
 */
package edu.uci.qa.performancedriver.thread;

import edu.uci.qa.performancedriver.data.DataPool;
import edu.uci.qa.performancedriver.exception.ContextAccessException;

public class ThreadContext {

    /**
     * Volatile, so a change made from another thread is seen by the run loop and the ramp-up wait.
     */
    private volatile boolean running = false;
    private int threadNum = -1;
    private int groupNum = -1;
    private int loopCount = -1;
    /**
     * Counts from 1, and decrLoops never takes it below 1.
     */
    private int currentLoop = 1;
    private int initialDelay = -1;
    private boolean runForever = false;
    
    private String threadName = null;
    private DataPool pool = null;
    private ArrayTree tree;
    
    private ResultId parent;
    
    ThreadContext() {
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean value) {
        running = value;
    }

    /**
     * Ends only the current tree pass. The next pass still starts, because run clears the
     * early-end flag.
     */
    public void stopTree() {
        tree.stop();
    }

    /**
     * Ends the current pass and also stops the thread loop from starting another.
     */
    public void stopThread() {
        tree.stop();
        running = false;
    }

    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }

    public int getThreadNum() {
        if (threadNum < 0) {
            throw new ContextAccessException();
        }
        return threadNum;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getLoopCount() {
        if (loopCount < 0) {
            throw new ContextAccessException();
        }
        return loopCount;
    }
    
    void incrLoops() {
        currentLoop++;
    }
    
    void decrLoops() {
        if (currentLoop > 1)
            currentLoop--;
    }

    public int getCurrentLoops() {
        return currentLoop;
    }

    public void setThreadName(String name) {
        threadName = name;
        // Also renames the calling Java thread, so call it on the thread this context belongs to.
        Thread.currentThread().setName(threadName);
    }

    public String getThreadName() {
        if (threadName == null) {
            throw new ContextAccessException();
        }
        return threadName;
    }

    public void setInitialDelay(int delay) {
        initialDelay = delay;
    }

    public int getInitialDelay() {
        if (initialDelay < 0) {
            throw new ContextAccessException();
        }
        return initialDelay;
    }

    public int getGroupNum() {
        if (groupNum < 0) {
            throw new ContextAccessException();
        }
        return groupNum;
    }

    public void setGroupNum(int num) {
        groupNum = num;
    }
    
    public ResultId parentId() {
        return parent;
    }
    
    void setParentId(ResultId result) {
        this.parent = result;
    }
    
    public DataPool getPool() {
        if (pool == null) {
            throw new ContextAccessException();
        }
        return pool;
    }
    
    public void setPool(DataPool pool) {
        this.pool = pool;
    }

    public void setRunForever(boolean value) {
        this.runForever = value;
    }

    public boolean getRunForever() {
        return runForever;
    }
    
    void setArrayTree(ArrayTree tree) {
        this.tree = tree;
    }
    
    ArrayTree getTree() {
        return tree;
    }

}
