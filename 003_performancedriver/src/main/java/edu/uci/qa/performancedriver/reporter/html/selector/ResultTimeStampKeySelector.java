/*
 * Supplies a result's start or end time to the base selector, which then rounds that time down to
 * its granularity.
 */
package edu.uci.qa.performancedriver.reporter.html.selector;

import edu.uci.qa.performancedriver.result.Result;

/**
 * Extracts the time stamp from a result
 */
public class ResultTimeStampKeySelector extends TimeStampKeySelector<Result> {

    @Override
    public long getTime(Result t, boolean selectBeginTime) {
        return selectBeginTime ? t.getStartTime() : t.getEndTime();
    }

}
