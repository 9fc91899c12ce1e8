/*
 * Declares one handler per event type, each marked with EventHandler, so a registered listener
 * receives group, thread, tree-start and result events.
 */
package edu.uci.qa.performancedriver.reporter;

import edu.uci.qa.performancedriver.event.EventHandler;
import edu.uci.qa.performancedriver.event.Listener;
import edu.uci.qa.performancedriver.event.thread.GroupEndEvent;
import edu.uci.qa.performancedriver.event.thread.GroupStartEvent;
import edu.uci.qa.performancedriver.event.thread.ThreadEndEvent;
import edu.uci.qa.performancedriver.event.thread.ThreadStartEvent;
import edu.uci.qa.performancedriver.event.tree.ResultEvent;
import edu.uci.qa.performancedriver.event.tree.TreeStartEvent;

/**
 * Being a Listener is what makes Report.start register a reporter with EventService, and
 * implementers must define all six methods or extend AbstractReporter.
 */
public interface EventListener extends Listener {
    @EventHandler
    void onResultEvent(ResultEvent event);

    @EventHandler
    void onGroupStartEvent(GroupStartEvent event);

    @EventHandler
    void onGroupEndEvent(GroupEndEvent event);

    @EventHandler
    void onThreadStartEvent(ThreadStartEvent event);

    @EventHandler
    void onThreadEndEvent(ThreadEndEvent event);

    @EventHandler
    void onTreeStartEvent(TreeStartEvent event);
}
