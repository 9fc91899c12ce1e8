/*
 * Reporter base that implements every event listener method as a no-op. A subclass can override
 * only the events it needs and still be registered as a listener.
 */
package edu.uci.qa.performancedriver.reporter;

import edu.uci.qa.performancedriver.event.thread.GroupEndEvent;
import edu.uci.qa.performancedriver.event.thread.GroupStartEvent;
import edu.uci.qa.performancedriver.event.thread.ThreadEndEvent;
import edu.uci.qa.performancedriver.event.thread.ThreadStartEvent;
import edu.uci.qa.performancedriver.event.tree.ResultEvent;
import edu.uci.qa.performancedriver.event.tree.TreeStartEvent;

/**
 * start, stop and flush from Reporter are left to subclasses.
 */
public abstract class AbstractReporter implements Reporter, EventListener {
    @Override
    public void onGroupStartEvent(GroupStartEvent event) {}

    @Override
    public void onGroupEndEvent(GroupEndEvent event) {}

    @Override
    public void onThreadStartEvent(ThreadStartEvent event) {}

    @Override
    public void onThreadEndEvent(ThreadEndEvent event) {}

    @Override
    public void onTreeStartEvent(TreeStartEvent event) {}

    @Override
    public void onResultEvent(ResultEvent event) {}
}
