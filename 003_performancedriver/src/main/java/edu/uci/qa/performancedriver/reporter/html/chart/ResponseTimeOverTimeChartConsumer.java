/*
 * Plots the mean elapsed time of results against time stamp keys. resultEvent hands each result to
 * consume, and ResultTimeStampKeySelector provides the Long key. A single DEFAULT group averages
 * elapsed times with a MeanAggregatorFactory aggregator, splits datasets with IdDatasetSelector
 * and titles them with LabelTitleSelector.
 */
package edu.uci.qa.performancedriver.reporter.html.chart;

import edu.uci.qa.performancedriver.event.EventHandler;
import edu.uci.qa.performancedriver.event.tree.ResultEvent;
import edu.uci.qa.performancedriver.reporter.html.GroupInfo;
import edu.uci.qa.performancedriver.reporter.html.aggregator.MeanAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.selector.ElapsedTimeValueSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.IdDatasetSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.LabelTitleSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.ResultTimeStampKeySelector;
import edu.uci.qa.performancedriver.reporter.html.selector.TimeStampKeySelector;
import edu.uci.qa.performancedriver.result.Result;

import java.util.HashMap;
import java.util.Map;

public class ResponseTimeOverTimeChartConsumer extends OverTimeChartConsumer<Result> {

    @Override
    public String yAxisLabel() {
        return "Average Response Time in ms";
    }

    @Override
    protected Map<String, GroupInfo<Long, Result>> createGroupInfos() {
        // One group under DEFAULT, so every result goes through the same mean aggregator and
        // selectors.
        var out = new HashMap<String, GroupInfo<Long, Result>>(1);
        out.put("DEFAULT", new GroupInfo<>(
                new MeanAggregatorFactory(), // aggregatorFactory
                new IdDatasetSelector(), // datasetSelector
                new ElapsedTimeValueSelector(), // valueSelector
                new LabelTitleSelector(), // titleSelector
                false // hasAggregatedKey
        ));

        return out;
    }

    @EventHandler
    public void resultEvent(ResultEvent event) {
        consume(event.getResult());
    }

    @Override
    protected TimeStampKeySelector<Result> createTimeStampKeySelector() {
        return new ResultTimeStampKeySelector();
    }
}
