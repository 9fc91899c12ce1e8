package edu.uci.qa.performancedriver.thread;

import edu.uci.qa.performancedriver.component.ThreadComponent;
import edu.uci.qa.performancedriver.data.DataPool;
import edu.uci.qa.performancedriver.data.Populator;
import edu.uci.qa.performancedriver.event.EventService;
import edu.uci.qa.performancedriver.event.thread.GroupEndEvent;
import edu.uci.qa.performancedriver.event.thread.GroupStartEvent;
import edu.uci.qa.performancedriver.exception.ThreadGroupException;
import edu.uci.qa.performancedriver.reader.Reader;
import edu.uci.qa.performancedriver.result.Result;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The abstraction of a thread group to run a set of thread components
 */
public class ThreadGroupComponent implements ThreadComponent<Result> {
    /**
     * Holds one tree and one data pool per thread, indexed by thread number minus one. Both arrays
     * are sized from getNumThreads() when the tree is first set.
     */
    private ArrayTree[] trees;
    private DataPool[] pools;

    private int numLoops = 1;         // set the number of times to run the executor thread
    private long rampUpPeriod = 0;    // total time over which all executor threads are started (millis)
    private long maxRunTime = 0;      // set the total running time of all threads.
    private long startInterval = 0;   // set the time between starting n threads in a tick (millis)
    private int intervalThreads = 0;  // set the number of threads to run in each start interval
    private boolean runForever = false;

    private int groupNum;         // group number
    private String groupName;         // name of group
    // should the group produce results or not
    private boolean disable = true;

    // number of threads in this group
    private final AtomicInteger numberOfThreads = new AtomicInteger(1);
    /**
     * This counter is shared by all groups, so each new instance takes the next number, starting
     * at 1.
     */
    private static AtomicInteger numCounter =  new AtomicInteger(1);

    public ThreadGroupComponent(){
        groupNum = getGroupNum();
    }

    @Override
    public void setArrayTree(ArrayTree tree, Reader reader) {
        // Validation runs on every call, even when the trees are already built and the argument is
        // then ignored.
        tree.validate();

        // Only the first call builds trees and pools; later calls keep the existing ones. This is
        // why setNumThreads refuses a new count once trees are set.
        if(trees == null){
            trees = new ArrayTree[getNumThreads()];

            pools = new DataPool[getNumThreads()];

            for(int i=0; i<pools.length; ++i){
                // Pools are numbered from 1, matching the thread number each ComponentThread is
                // given.
                pools[i] = Populator.createPool(groupNum, i+1, reader);
            }

            for(int i=0; i<trees.length; ++i){
                // Each thread gets its own copy of the tree, and each copy is initialised with the
                // same reader.
                trees[i] = new ArrayTree(tree);
                trees[i].initRun(reader);
            }
        }
    }

    public int groupNum(){
        return groupNum;
    }

    public ThreadGroupComponent disable(boolean value){
        disable = value;
        return this;
    }

    public ThreadGroupComponent setGroupName(String name){
        groupName = name;
        return this;
    }

    /**
     * Sets the number of threads in this group
     *
     * @param count No. of threads
     * @throws IllegalArgumentException if less than 1
     * @throws ThreadGroupException if the ArrayTree has already been set
     */
    public ThreadGroupComponent setNumThreads(int count) {
        if (count <= 0)
            throw new IllegalArgumentException("Threads must at least be 1!");
        if(trees != null)
            throw new ThreadGroupException("Cannot set number of threads after ArrayTree has been set!");

        numberOfThreads.set(count);
        return this;
    }

    /**
     * Sets the number of loops each thread runs
     *
     * A value of -1 is accepted as well
     *
     * @param loops No. of Loops
     * @throws IllegalArgumentException if loops is less than 1 and not -1
     */
    public ThreadGroupComponent setLoops(int loops) {
        if (loops <= 0 && loops != -1)
            throw new IllegalArgumentException("Loops must at least be 1!");
        numLoops = loops;
        return this;
    }

    /**
     * Starts threads in a ramp up period (in seconds)
     *
     * @param rampUp Time for all threads to start (seconds)
     * @throws IllegalArgumentException if rampUp is negative
     * @throws ThreadGroupException if Setting Ramp up while group interval is set
     */
    public ThreadGroupComponent setRampUp(int rampUp) {
        return setRampUp(rampUp, TimeUnit.SECONDS);
    }

    /**
     * Starts threads in a ramp up period
     *
     * @param rampUp Time for all threads to start
     * @param unit any TimeUnit
     * @throws IllegalArgumentException if rampUp is negative
     * @throws ThreadGroupException if Setting Ramp up while group interval is set
     */
    public ThreadGroupComponent setRampUp(int rampUp, TimeUnit unit) {
        if (rampUp < 0)
            throw new IllegalArgumentException("RampUpPeriod cannot be negative!");
        // Ramp-up and start interval exclude each other. An interval only counts as set when both
        // its thread count and its time are positive, so a zero in either still allows a ramp-up.
        if(startInterval > 0 && intervalThreads > 0)
            throw new ThreadGroupException("Cannot set a RampUp period when a Start Interval is set!");
        // The value is stored in millis; setRampUp(10) stores 10000.
        rampUpPeriod = unit.toMillis(rampUp);

        return this;
    }

    /**
     *
     * @param time Set how long to run from start of group's run in seconds
     * @throws IllegalArgumentException if run time is negative.
     */
    public ThreadGroupComponent setRunTime(int time){
        return setRunTime(time, TimeUnit.SECONDS);
    }

    /**
     * Set how long to run from start of group's run; remaining threads are stopped once it elapses.
     *
     * @param time Time to run all threads, using the supplied TimeUnit
     * @throws IllegalArgumentException if run time is negative.
     */
    public ThreadGroupComponent setRunTime(int time, TimeUnit unit) {
        if(time < 0)
            throw new IllegalArgumentException("RunTime cannot be negative!");
        maxRunTime = unit.toMillis(time);
        return this;
    }

    /**
     * Set a start interval, which will pause the start of each tick in seconds
     * Will run n-threads per tick until all threads have been started.
     *
     * @param threads Number of threads per tick
     * @param interval Time to pause between starting threads
     * @throws IllegalArgumentException for negative values
     * @throws ThreadGroupException if trying to set interval when rampUp is set
     */
    public ThreadGroupComponent startInterval(int threads, int interval) {
        return startInterval(threads, interval, TimeUnit.SECONDS);
    }

    /**
     * Set a start interval, which will pause the start of each tick
     * Will run n-threads per tick until all threads have been started.
     *
     * @param threads Number of threads per tick
     * @param interval Time to pause between starting threads
     * @param unit any TimeUnit
     * @throws IllegalArgumentException for negative values
     * @throws ThreadGroupException if trying to set interval when rampUp is set
     */
    public ThreadGroupComponent startInterval(int threads, int interval, TimeUnit unit) {
        if(threads < 0 || interval < 0)
            throw new IllegalArgumentException("Threads and Interval cannot be negative!");
        // Only a positive ramp-up blocks this, so a ramp-up of 0 does not.
        if( getRampUp() > 0)
            throw new ThreadGroupException("Cannot set a Start Interval when a RampUp period is set!");

        intervalThreads = threads;
        startInterval = unit.toMillis(interval);
        return this;
    }

    /**
     * Set whether the threads should run forever
     * @param value run forever threads? true yes, of false will just follow rules of thread (loops/rampup/intervals)
     */
    public ThreadGroupComponent runForever(boolean value){
        runForever = value;
        return this;
    }

    /**
     * Threads per tick of start interval
     *
     * @return the number of threads started per tick
     */
    public int intervalThreads() {
        return intervalThreads;
    }

    /**
     * Start Interval between ticks of starting threads.
     *
     * @return the start interval in milliseconds
     */
    public long startInterval() {
        return startInterval;
    }

    /**
     * Get the number of loops to run
     *
     * @return the number of loops to run
     */
    public int getLoops() {
        return numLoops;
    }

    /**
     * Get the current number of threads to run
     *
     * @return the number of threads to run
     */
    public int getNumThreads() {
        return numberOfThreads.get();
    }

    /**
     * Get the ramp up period
     *
     * @return the ramp up period in milliseconds
     */
    public long getRampUp() {
        return rampUpPeriod;
    }

    public String getGroupName(){
        return groupName;
    }

    public long getRunTime(){
        return maxRunTime;
    }

    /**
     * runs the thread group
     * @param result accumulated result
     * @return the given result
     */
    @Override
    public Result run(Result result) {
        // The same start time is reported in both the start and end events.
        long startTime = System.currentTimeMillis();
        if(trees == null)
            throw new ThreadGroupException("ArrayTree has not been set for this group!");

        if(result != null)
            result.disable(disable);

        int numThreads = getNumThreads();
        long rampUpPeriodInMillis = getRampUp();
        // With a ramp-up, the delay is spread per thread: 10000 ms over 4 threads gives 2500 ms,
        // so thread i waits i*2500. Otherwise startInterval is the delay per tick of this many
        // threads. With 3 per tick every 2000 ms, indices 0-2 wait 0 and 3-5 wait 2000. An
        // intervalThreads of 0 means one thread per tick.
        int interval = intervalThreads > 0 ? intervalThreads : 1;

        // get the time in between starting threads
        float perThreadDelayInMillis = rampUpPeriodInMillis > 0 ? (float) rampUpPeriodInMillis / numThreads : startInterval;
        // An end of 0 means no run-time limit; otherwise it is an absolute wall-clock deadline.
        long end = getRunTime() > 0 ? (System.currentTimeMillis() + getRunTime()) : 0;

        if(result != null)
            EventService.queueEvent( new GroupStartEvent(this, result, end, perThreadDelayInMillis) );
        else
            EventService.queueEvent( new GroupStartEvent(this, startTime, end, perThreadDelayInMillis) );

        // A cached pool gives every task its own thread, so all components run at once, each
        // holding back by its own initial delay.
        ExecutorService es = Executors.newCachedThreadPool();
        ComponentThread[] threads = new ComponentThread[numThreads];

        for(int i=0; i<numThreads; i++) {
            ComponentThread cThread = threads[i] = makeThread(i);
            // With no result, threads get a null parent id.
            cThread.setParentId( result != null ? result.getId() : null);
            // The cast drops fractional millis: 10000/3 gives thread 1 a delay of 3333 and thread
            // 2 a delay of 6666.
            cThread.setInitialDelay( (int) ( ((rampUpPeriodInMillis > 0) ? i : (i/interval) ) * perThreadDelayInMillis ));
            es.execute(cThread);
        }

        // No further tasks are accepted, but submitted threads keep running; the waits below watch
        // for termination.
        es.shutdown();


        try {
            // Without a run time, the group waits up to 365 days for all threads.
            if(end > 0) {
                // Waits in slices of at most one second, shortening the last slice so it never
                // passes the deadline.
                long pause = 1000;
                long now;
                boolean finished = false;
                while (!finished && (now = System.currentTimeMillis()) < end) {
                    long togo = end - now;
                    if(togo < pause)
                        pause = togo;
                    try {
                        finished = es.awaitTermination(pause, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        // Stops every thread before handing the interrupt to the outer handler.
                        es.shutdownNow();
                        throw e;
                    }
                }
                // Interrupts any threads still running once the deadline has passed; if all
                // finished first, there is nothing to stop.
                es.shutdownNow();
            } else
                es.awaitTermination(365L, TimeUnit.DAYS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller and marks the result as failed.
            Thread.currentThread().interrupt();
            if(result != null)
                result.passed(false);
            return result;
        } finally {
            // The end event is queued on every exit path, including interruption.
            EventService.queueEvent( new GroupEndEvent( this, startTime, System.currentTimeMillis() ) );
        }
        return result;
    }

    private ComponentThread makeThread(int threadNum) {
        ComponentThread cThread = new ComponentThread(trees[threadNum]);
        cThread.setPool(pools[threadNum]);
        // Names read like "A 2-1" for group "A", number 2, thread index 0.
        cThread.setThreadName(groupName+" "+groupNum+"-"+(threadNum+1));
        cThread.setThreadNum(threadNum+1);
        cThread.setLoopCount(numLoops);
        cThread.runForever(runForever);
        cThread.setGroup(this);

        return cThread;
    }

    private static int getGroupNum(){
        return numCounter.getAndIncrement();
    }
}
