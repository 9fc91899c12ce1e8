package edu.uci.qa.performancedriver.reporter.html.selector;

import java.util.Arrays;

/**
 * Selects a given name as the dataset
 * 
 * @param <T>
 *            the source object type
 */
public class StaticDatasetSelector<T> implements DatasetSelector<T> {
    /**
     * Stays null with the no-arg constructor until setDatasetName is called.
     */
    private String datasetName;

    /**
     * Constructs the static dataset selector
     */
    public StaticDatasetSelector() {
    }

    /**
     * Constructs a static dataset selector
     * 
     * @param name
     *            the name of the dataset
     */
    public StaticDatasetSelector(String name) {
        datasetName = name;
    }

    /**
     * Returns the dataset name
     * 
     * @return the dataset name
     */
    public final String getDatasetName() {
        return datasetName;
    }

    /**
     * Sets the dataset name
     * 
     * @param name
     *            the dataset name
     */
    public final void setDatasetName(String name) {
        datasetName = name;
    }

    @Override
    public Iterable<String> select(T result) {
        // Every source maps to the same single dataset, whatever its content.
        return Arrays.asList(datasetName);
    }
}
