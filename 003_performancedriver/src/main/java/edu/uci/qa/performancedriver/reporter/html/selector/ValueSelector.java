package edu.uci.qa.performancedriver.reporter.html.selector;

/**
 * Selects numeric values from source objects
 */
public interface ValueSelector<T> extends Selector<Double, T> {

    /**
     * Selects a numeric value from the source object
     * 
     * @param result
     *            the source object
     * 
     * @return the selected value
     */
    @Override
    public Double select(T result);

}
