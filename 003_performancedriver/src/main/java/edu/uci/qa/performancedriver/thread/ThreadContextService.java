package edu.uci.qa.performancedriver.thread;

/**
 * A thread-safe holder for all the information a given thread
 * needs.  Allows for static access to all its data.
 * 
 *
 */
public final class ThreadContextService {
    
    /**
     * Each thread gets its own new context the first time it calls get.
     */
    private static final ThreadLocal<ThreadContext> threadContext = ThreadLocal.withInitial(ThreadContext::new);
    
    private ThreadContextService() {
        //can't instantiate 
    }
    
    public static ThreadContext getContext() {
        return threadContext.get();
    }
    
    static void removeContext() {
        threadContext.remove();
    }
    
    //this should be used by a component so that actions can alter
    //data in between components.
    public static void replaceContext(ThreadContext context) {
        // Replaces the context for the calling thread only; other threads keep theirs.
        threadContext.remove();
        threadContext.set(context);
    }
    
}
