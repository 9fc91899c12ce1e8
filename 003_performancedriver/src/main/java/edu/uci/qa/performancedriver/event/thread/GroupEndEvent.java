/*
 * An event for the end of a thread group, carrying the group and its start and end times. The
 * static handler list is shared by every instance, and getHandlers and getHandlerList both return
 * it, so listeners registered on the class see each group-end event.
 */
package edu.uci.qa.performancedriver.event.thread;

import edu.uci.qa.performancedriver.event.Event;
import edu.uci.qa.performancedriver.event.HandlerList;
import edu.uci.qa.performancedriver.thread.ThreadGroupComponent;

public class GroupEndEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final ThreadGroupComponent group;
    private final long startTime;
    private final long endTime;

    public GroupEndEvent(ThreadGroupComponent group, long startTime, long endTime) {
        this.group = group;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public ThreadGroupComponent getGroup() {
        // Returns the stored group reference itself.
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
