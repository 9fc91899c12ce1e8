package edu.uci.qa.performancedriver.reporter.html.selector;

import edu.uci.qa.performancedriver.result.Result;

import java.util.Arrays;

/**
 * Selects the result ID as the dataset name
 */
public class IdDatasetSelector implements DatasetSelector<Result> {

    @Override
    public Iterable<String> select(Result source) {
        // Appending "" turns the id into a string. The result joins exactly one dataset.
        return Arrays.asList(source.getId().resultId() + "");
    }

}
