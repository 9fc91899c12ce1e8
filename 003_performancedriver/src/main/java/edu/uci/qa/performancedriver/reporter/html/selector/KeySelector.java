package edu.uci.qa.performancedriver.reporter.html.selector;

/**
 * Selects a key by which source objects will be ordered
 * 
 * @param <T>
 *            the type of the selected key
 * @param <R>
 *            the source object type
 */
public interface KeySelector<T, R> extends Selector<T, R> {

    /**
     * Selects a key from the source objects
     * 
     * @param source
     *            the source object
     * 
     * @return the selected key
     */
    @Override
    public T select(R source);

}
