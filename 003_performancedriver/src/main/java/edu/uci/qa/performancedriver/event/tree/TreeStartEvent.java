/*
 * Tree event whose instances all share one static handler list.
 */
package edu.uci.qa.performancedriver.event.tree;

import edu.uci.qa.performancedriver.event.HandlerList;
import edu.uci.qa.performancedriver.thread.ResultId;

public class TreeStartEvent extends TreeEvent {
    private static final HandlerList handlers = new HandlerList();

    public TreeStartEvent(ResultId id) {
        super(id);
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    /**
     * Static access to the same list that getHandlers returns, usable without an instance.
     */
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
