package edu.uci.qa.performancedriver.result;

import edu.uci.qa.performancedriver.thread.ResultId;

/**
 * This allows you to provide a custom way to create results.
 * 
 * If a component is given a custom result factory then
 * it can propagate custom data through the results it creates.
 */
@FunctionalInterface
public interface ResultFactory<T extends Result> {
    /**
     * Creates a result of type T that carries the given id.
     */
    public T create(ResultId id);
}
