/*
 * An event wrapping one result, delivered to listeners registered through the class-wide static
 * handler list, which getHandlers and getHandlerList both return.
 */
package edu.uci.qa.performancedriver.event.tree;

import edu.uci.qa.performancedriver.event.Event;
import edu.uci.qa.performancedriver.event.HandlerList;
import edu.uci.qa.performancedriver.result.Result;

public class ResultEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Result result;

    public ResultEvent(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
