/*
 * Lifecycle contract for a collection of reporters. The default start and stop also register or
 * unregister a reporter with EventService when it is a Listener, so events reach it only while it
 * is started.
 */
package edu.uci.qa.performancedriver.reporter;

import edu.uci.qa.performancedriver.event.EventService;
import edu.uci.qa.performancedriver.event.Listener;

public interface Report {
    void start();
    void stop();
    void flush();

    void attach(Reporter reporter);
    void detach(Reporter reporter);

    default void start(Reporter reporter) {
        reporter.start();
        if (reporter instanceof Listener) {
            EventService.register((Listener) reporter);
        }
    }

    default void stop(Reporter reporter) {
        reporter.stop();
        if (reporter instanceof Listener) {
            EventService.unregister((Listener) reporter);
        }
    }
}
