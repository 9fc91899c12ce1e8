/*
 * An event for the start of a thread group, carrying the group, its start time and its run-time
 * end. Both constructors take threadDelay but drop it, so listeners cannot read it from the event.
 * Every instance shares the static handler list that getHandlers and getHandlerList both return.
 */
package edu.uci.qa.performancedriver.event.thread;

import edu.uci.qa.performancedriver.event.Event;
import edu.uci.qa.performancedriver.event.HandlerList;
import edu.uci.qa.performancedriver.result.Result;
import edu.uci.qa.performancedriver.thread.ThreadGroupComponent;

public class GroupStartEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final ThreadGroupComponent group;
    private final long startTime;
    private final long endTime;

    /**
     * The result must be non-null because its start time is read at once; the result itself is not
     * stored.
     */
    public GroupStartEvent(ThreadGroupComponent group, Result result, long endTime, float threadDelay) {
        this(group, result.getStartTime(), endTime, threadDelay);
    }

    /**
     * @param endTime when the group's run time ends, 0 without one
     * @param threadDelay milliseconds between the starts of two threads (not kept)
     */
    public GroupStartEvent(ThreadGroupComponent group, long startTime, long endTime, float threadDelay) {
        this.group = group;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public ThreadGroupComponent getGroup() {
        return group;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
