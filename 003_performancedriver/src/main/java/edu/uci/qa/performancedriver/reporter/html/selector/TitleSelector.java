package edu.uci.qa.performancedriver.reporter.html.selector;

/**
 * Selects a title from source objects.
 * 
 * @param <T>
 *            the source object type
 */
public interface TitleSelector<T> extends Selector<String, T> {

    /**
     * Selects a title for a group
     * 
     * @param source
     *            the source object
     * @return the title for the group
     */
    @Override
    public String select(T source);

}
