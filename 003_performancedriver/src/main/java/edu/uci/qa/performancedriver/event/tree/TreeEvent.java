/*
 * Base for events tied to one ResultId, which is fixed at construction and exposed to handlers.
 */
package edu.uci.qa.performancedriver.event.tree;

import edu.uci.qa.performancedriver.event.Event;
import edu.uci.qa.performancedriver.thread.ResultId;

public abstract class TreeEvent extends Event {
    private ResultId id;

    public TreeEvent(ResultId id) {
        this.id = id;
    }

    public ResultId getId() {
        return id;
    }
}
