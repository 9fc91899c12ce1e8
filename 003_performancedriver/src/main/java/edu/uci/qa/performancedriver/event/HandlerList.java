/*
 * Keeps the listener methods registered for one event class and invokes them, in the order added,
 * when an event is called. The copy-on-write list lets call iterate a snapshot while handlers are
 * added or removed on other threads, so it never throws ConcurrentModificationException.
 */
package edu.uci.qa.performancedriver.event;

import edu.uci.qa.performancedriver.exception.EventException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The handlers registered for one event class.
 */
public class HandlerList {

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    void register(Listener listener, Method method) {
        // Nothing checks for duplicates, so registering the same method twice makes it run twice
        // per event.
        handlers.add(new Handler(listener, method));
    }

    void unregister(Listener listener) {
        // Compares by identity, so every method of that listener object goes, while another object
        // that only equals it stays.
        handlers.removeIf(h -> h.listener == listener);
    }

    /**
     * Hands the event to every handler; a failing handler does not keep it from the others.
     */
    void call(Event event) {
        for (Handler handler : handlers) {
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                // Reports the handler's own exception as the cause, then the loop carries on with
                // the next handler.
                new EventException("Handler " + handler.method + " failed on " + event.getClass().getSimpleName(),
                        e.getCause()).printStackTrace();
            } catch (IllegalAccessException e) {
                new EventException("Handler " + handler.method + " cannot be called", e).printStackTrace();
            }
        }
    }

    private static final class Handler {
        private final Listener listener;
        private final Method method;

        Handler(Listener listener, Method method) {
            this.listener = listener;
            this.method = method;
        }
    }
}
