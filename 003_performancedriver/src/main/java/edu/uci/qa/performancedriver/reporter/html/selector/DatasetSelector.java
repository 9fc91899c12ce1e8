package edu.uci.qa.performancedriver.reporter.html.selector;

/**
 * Selects dataset names from source objects.
 * 
 * @param <T>
 *            the source object type
 */
public interface DatasetSelector<T> extends Selector<Iterable<String>, T> {

    /**
     * Selects the dataset to which the sources will be applied. Can create and
     * translates to multiple datasets
     * 
     * @param source
     *            the source object
     * @return an iterable containing the datasets to which the source belongs
     */
    @Override
    public Iterable<String> select(T source);
}
