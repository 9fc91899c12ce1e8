/*
 * Queues events from any thread and delivers them one at a time, in order, on a single daemon
 * thread. Delivery calls the HandlerList returned by each event. Registration uses reflection:
 * every method marked EventHandler on the listener's class, superclasses or interfaces is resolved
 * to its concrete implementation. That method is then added to the HandlerList found through the
 * static getHandlerList of its parameter type. Events may be queued before start and wait until it
 * runs. stop queues a sentinel and joins, so events queued earlier are delivered first. The queue
 * and the thread are static state shared by all callers.
 */
package edu.uci.qa.performancedriver.event;

import edu.uci.qa.performancedriver.exception.IllegalEventAccessException;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Delivers queued events to the registered listeners on a thread of its own.
 */
public final class EventService {

    /**
     * Recognised by identity in deliver and never delivered, so its null handler list is never
     * used.
     */
    private static final Event STOP = new Event() {
        @Override
        public HandlerList getHandlers() {
            return null;
        }
    };

    /**
     * Unbounded, so queueEvent never waits for room.
     */
    private static final BlockingQueue<Event> queue = new LinkedBlockingQueue<>();
    /**
     * Read and written only under the class lock, in start and stop; null means no delivery thread
     * is running.
     */
    private static Thread thread = null;

    private EventService() {
    }

    /**
     * Starts delivering queued events, unless it already does.
     */
    public static synchronized void start() {
        if (thread != null) {
            return;
        }
        // A daemon, so a running delivery thread does not keep the JVM alive.
        thread = new Thread(EventService::deliver, "EventService");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Delivers every event queued so far, then stops.
     */
    public static synchronized void stop() throws InterruptedException {
        // Starting first lets stop work even if start was never called; otherwise join would be on
        // null.
        start();
        // STOP lands behind every event already queued, so those are delivered before the thread
        // ends; later events wait for the next start.
        queue.put(STOP);
        thread.join();
        // Clearing the thread lets a later start create a new one.
        thread = null;
    }

    public static void queueEvent(Event event) {
        queue.add(event);
    }

    /**
     * Registers every {@link EventHandler} method of the listener, also those declared on a class or
     * interface it inherits from.
     */
    public static void register(Listener listener) {
        for (Method method : handlerMethods(listener.getClass())) {
            // handlerMethods has already checked that this single parameter is an Event type.
            Class<?> type = method.getParameterTypes()[0];
            handlerList(type).register(listener, method);
        }
    }

    public static void unregister(Listener listener) {
        for (Method method : handlerMethods(listener.getClass())) {
            handlerList(method.getParameterTypes()[0]).unregister(listener);
        }
    }

    private static void deliver() {
        try {
            for (Event event = queue.take(); event != STOP; event = queue.take()) {
                event.getHandlers().call(event);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Walks the class, its superclasses and its interfaces breadth first; the set keeps an
     * implementation found through several declarations only once.
     */
    private static Set<Method> handlerMethods(Class<?> listenerClass) {
        Set<Method> out = new HashSet<>();
        Deque<Class<?>> types = new ArrayDeque<>();
        types.add(listenerClass);
        while (!types.isEmpty()) {
            Class<?> type = types.poll();
            for (Method declared : type.getDeclaredMethods()) {
                if (declared.isAnnotationPresent(EventHandler.class)) {
                    // A handler with the wrong signature fails at registration, not at delivery.
                    if (declared.getParameterCount() != 1 || !Event.class.isAssignableFrom(declared.getParameterTypes()[0])) {
                        throw new IllegalEventAccessException("Event handler " + declared + " must take one Event");
                    }
                    // The marked declaration may be abstract or sit on an interface, so the
                    // listener's concrete method is stored in its place.
                    out.add(implementation(listenerClass, declared));
                }
            }
            if (type.getSuperclass() != null) {
                types.add(type.getSuperclass());
            }
            types.addAll(Arrays.asList(type.getInterfaces()));
        }
        return out;
    }

    private static Method implementation(Class<?> listenerClass, Method declared) {
        // Searches from the listener's own class upward, so the most derived non-abstract override
        // is the one called.
        for (Class<?> type = listenerClass; type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod(declared.getName(), declared.getParameterTypes());
                if (!Modifier.isAbstract(method.getModifiers())) {
                    method.setAccessible(true);
                    return method;
                }
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        // When no class implements the method, an interface default method is used.
        if (declared.isDefault()) {
            declared.setAccessible(true);
            return declared;
        }
        throw new IllegalEventAccessException("No implementation of event handler " + declared);
    }

    private static HandlerList handlerList(Class<?> eventClass) {
        try {
            // getDeclaredMethod ignores inherited methods, so each event class must declare its
            // own static getHandlerList.
            Method method = eventClass.getDeclaredMethod("getHandlerList");
            return (HandlerList) method.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalEventAccessException("Event " + eventClass.getName()
                    + " has no static getHandlerList method");
        }
    }
}
