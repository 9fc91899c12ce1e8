/*
 * Runs one worker's repeated passes over a component tree. run fetches the thread-local context,
 * and initRun copies into it the settings given through the package-private setters, then waits
 * out the initial delay. Each pass clears the data pool, builds a result id from the parent,
 * group, thread and loop numbers, and runs the tree. Start and end events bracket the whole run,
 * and the context is removed from the thread when it ends.
 */
package edu.uci.qa.performancedriver.thread;

import edu.uci.qa.performancedriver.data.DataPool;
import edu.uci.qa.performancedriver.event.EventService;
import edu.uci.qa.performancedriver.event.thread.ThreadEndEvent;
import edu.uci.qa.performancedriver.event.thread.ThreadStartEvent;
import edu.uci.qa.performancedriver.event.tree.TreeStartEvent;

import java.util.concurrent.TimeUnit;

/**
 * One of the core classes that facilitates thread management. Cannot be
 * instantiated directly.
 */
final class ComponentThread implements Runnable {

    private final ArrayTree data;


    private String threadName;
    private int initialDelay = 0;
    private int threadNum = 0;
    private int loopCount = 0;
    private boolean runForever = false;
    private ThreadGroupComponent group;
    private ResultId parent;
    private DataPool pool;

    ComponentThread(ArrayTree data) {
        this.data = data;
    }

    void setThreadName(String name) {
        threadName = name;
    }

    void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }

    void setInitialDelay(int delay) {
        initialDelay = delay;
    }

    void setLoopCount(int count) {
        // Non-positive counts are ignored and leave 0. With 0, a thread that is not set to run
        // forever still completes one pass.
        if (count > 0)
            loopCount = count;
    }
    
    void setPool(DataPool pool) {
        this.pool = pool;
    }
    
    void setParentId(ResultId parent) {
        this.parent = parent;
    }

    void setGroup(ThreadGroupComponent group) {
        this.group = group;
    }
    
    void runForever(boolean value) {
        runForever = value;
    }

    /**
     * Setup method for the ComponentThread.
     */
    public long initRun(ThreadContext context) {
        // Fills the context before any getter is read, because several getters throw while their
        // field is unset.
        context.setRunning(true);
        context.setInitialDelay(initialDelay);
        context.setLoopCount(loopCount);
        context.setThreadName(threadName);
        context.setThreadNum(threadNum);
        context.setArrayTree(data);
        context.setGroupNum(group.groupNum());
        context.setParentId(parent);
        context.setPool(pool);
        context.setRunForever(runForever);
        
        // Handle Delay
        rampUpDelay(context);
        
        long start = System.currentTimeMillis();
        //send the thread start event
        EventService.queueEvent(new ThreadStartEvent(context, start));
        
        return start;
    }

    @Override
    public void run() {
        ThreadContext context = ThreadContextService.getContext();
        // Fallback start time, so the end event still has one if initRun throws.
        long start = System.currentTimeMillis();
        try {
            start = initRun(context);
            // Run main loop
            while (context.isRunning() && !Thread.currentThread().isInterrupted()) {
                context.getPool().clear();
                ResultId treeId = new ResultId(context.parentId(), context.getGroupNum(), context.getThreadNum(), context.getCurrentLoops());
                EventService.queueEvent(new TreeStartEvent(treeId));
                context.getTree().run(treeId);
                
                // Loop numbers start at 1, so a loopCount of 3 runs passes 1, 2 and 3 and stops
                // after the third. With runForever, this method never advances the counter, so
                // every pass reuses loop number 1.
                if (context.getCurrentLoops() >= context.getLoopCount() && !context.getRunForever()) {
                    context.setRunning(false);
                }
                if (!context.getRunForever())
                    context.incrLoops();
            }
        } finally {
            //send the thread end event
            EventService.queueEvent(new ThreadEndEvent(context, start, System.currentTimeMillis()));
            
            // Clears the thread-local so a later use of this thread starts with a fresh context.
            ThreadContextService.removeContext();
        }
    }

    private static void rampUpDelay(ThreadContext context) {
        if (context.getInitialDelay() > 0) {
            long start = System.currentTimeMillis();
            long end = start + context.getInitialDelay();
            long now;
            // Sleeps in chunks of at most one second so a cleared running flag ends the wait
            // promptly. A 2500 ms delay sleeps 1000, 1000, then 500.
            long pause = 1000L;
            while (context.isRunning() && (now = System.currentTimeMillis()) < end) {
                long togo = end - now;
                if (togo < pause) {
                    pause = togo;
                }
                try {
                    TimeUnit.MILLISECONDS.sleep(pause);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, which also makes run's main loop exit before
                    // its first pass.
                    Thread.currentThread().interrupt();
                    break; // end the loop
                }
            }
        }
    }

}
