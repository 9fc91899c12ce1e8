/*
 * Plots the median elapsed time of results against the request rate at which they ran, with
 * separate colored datasets split by StatusDatasetSelector. VersusRequestsChartConsumer caches
 * each result and, when the chart is produced, sets its x key to requests per second for its
 * granularity interval. For example, 3 results in a 2000 ms interval give 3 * 1000 / 2000 = 1
 * under integer division.
 */
package edu.uci.qa.performancedriver.reporter.html.chart;

import edu.uci.qa.performancedriver.event.EventHandler;
import edu.uci.qa.performancedriver.event.tree.ResultEvent;
import edu.uci.qa.performancedriver.reporter.html.GroupInfo;
import edu.uci.qa.performancedriver.reporter.html.aggregator.MedianAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.selector.ElapsedTimeValueSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.StatusDatasetSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.StatusTitleSelector;
import edu.uci.qa.performancedriver.result.Result;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class ResponseTimeVsRequestChartConsumer extends VersusRequestsChartConsumer {
    @Override
    protected Map<String, GroupInfo<Long, Result>> createGroupInfos() {
        var groupInfos = new HashMap<String, GroupInfo<Long, Result>>(1);
        groupInfos.put("DEFAULT", new GroupInfo<>(
                new MedianAggregatorFactory(), // aggregatorFactory
                new StatusDatasetSelector(), // datasetSelector
                new ElapsedTimeValueSelector(), // valueSelector
                new StatusTitleSelector(), // titleSelector
                false // hasAggregatedKey
        ));

        return groupInfos;
    }

    @Override
    protected Map<String, Object> createProperties(String dataset) {
        var props = new HashMap<String, Object>();
        // Names other than Successes or Failures, in any letter case, get an empty map.
        if (dataset.equalsIgnoreCase("Successes")) {
            props.put("color", new Color(40, 167, 69));
        } else if (dataset.equalsIgnoreCase("Failures")) {
            props.put("color", new Color(220, 53, 69));
        }

        return props;
    }

    @Override
    public String yAxisLabel() {
        return "Median Response Time (ms)";
    }

    @Override
    public String xConversion(Long value) {
        return value.toString();
    }

    @Override
    public String yConversion(Double value) {
        return value.toString();
    }

    @EventHandler
    public void resultEvent(ResultEvent event) {
        consume(event.getResult());
    }
}
