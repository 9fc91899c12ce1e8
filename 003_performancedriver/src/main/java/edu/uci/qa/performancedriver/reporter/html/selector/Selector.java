package edu.uci.qa.performancedriver.reporter.html.selector;

/**
 * Selects metadata from objects used to group the objects within categories
 * 
 * @param <T>
 *            the selected type
 * @param <R>
 *            the source object type
 */
@FunctionalInterface
public interface Selector<T, R> {

    /**
     * Selects a key or label to be used to group the object
     * 
     * @param source
     *            the source object
     * @return the key or label to be used to group the object
     */
    public T select(R source);

}
