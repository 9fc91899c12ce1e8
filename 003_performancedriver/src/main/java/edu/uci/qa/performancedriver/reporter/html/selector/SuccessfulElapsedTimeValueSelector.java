/*
 * Returns the elapsed time of a passed result as a double, and null for any other result, which
 * leaves that result without a value.
 */
package edu.uci.qa.performancedriver.reporter.html.selector;

import edu.uci.qa.performancedriver.result.Result;

/**
 * Extracts the elapsed time from successful results only
 */
public class SuccessfulElapsedTimeValueSelector implements ValueSelector<Result> {

    @Override
    public Double select(Result result) {
        if (result.hasPassed()) {
            return (double) result.getElapsedTime();
        }

        return null;
    }

}
