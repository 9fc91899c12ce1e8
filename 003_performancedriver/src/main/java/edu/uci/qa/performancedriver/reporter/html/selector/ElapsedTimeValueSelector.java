package edu.uci.qa.performancedriver.reporter.html.selector;

import edu.uci.qa.performancedriver.result.Result;

/**
 * Extracts the elapsed time from a result
 */
public class ElapsedTimeValueSelector implements ValueSelector<Result> {

    @Override
    public Double select(Result result) {
        // The long is widened to double, which is exact up to 2^53.
        return (double) result.getElapsedTime();
    }

}
