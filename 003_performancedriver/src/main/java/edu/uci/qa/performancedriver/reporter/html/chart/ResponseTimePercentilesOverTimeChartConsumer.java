/*
 * Plots the 90th, 95th and 99th percentiles of successful elapsed times over time, drawn as filled
 * lines without points. Results from resultEvent are consumed against three groups, one per
 * percentile, each keyed by the result time stamp. Each group has a single fixed dataset named by
 * its display string, and createProperties gives each of those names its own color.
 */
package edu.uci.qa.performancedriver.reporter.html.chart;

import edu.uci.qa.performancedriver.event.EventHandler;
import edu.uci.qa.performancedriver.event.tree.ResultEvent;
import edu.uci.qa.performancedriver.reporter.html.GroupInfo;
import edu.uci.qa.performancedriver.reporter.html.aggregator.PercentileAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.selector.ResultTimeStampKeySelector;
import edu.uci.qa.performancedriver.reporter.html.selector.StaticDatasetSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.StaticTitleSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.SuccessfulElapsedTimeValueSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.TimeStampKeySelector;
import edu.uci.qa.performancedriver.result.Result;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class ResponseTimePercentilesOverTimeChartConsumer extends OverTimeChartConsumer<Result> {

    public ResponseTimePercentilesOverTimeChartConsumer() {
        this.showFill = true;
        this.showPoint = false;
        this.showLine = true;
    }

    @Override
    public String yAxisLabel() {
        return "Response Time in ms";
    }

    /**
     * The same display string names both the dataset and its title, so it is also the value
     * createProperties must match; for example, 95th Percentile with percentile 95 yields a
     * dataset of that name aggregated at 95.
     */
    private GroupInfo<Long, Result> createPercentileGroupInfo(String key, int percentile) {
        return new GroupInfo<>(
                new PercentileAggregatorFactory(percentile), // aggregatorFactory
                new StaticDatasetSelector<>(key), // datasetSelector
                new SuccessfulElapsedTimeValueSelector(), // valueSelector
                new StaticTitleSelector<>(key), // titleSelector
                false // hasAggregatedKey
        );
    }

    @Override
    protected Map<String, GroupInfo<Long, Result>> createGroupInfos() {
        // Map keys such as 90pct only identify groups, and HashMap gives no fixed order among
        // them.
        var out = new HashMap<String, GroupInfo<Long, Result>>(3);
        out.put("90pct", createPercentileGroupInfo("90th Percentile", 90));
        out.put("95pct", createPercentileGroupInfo("95th Percentile", 95));
        out.put("99pct", createPercentileGroupInfo("99th Percentile", 99));

        return out;
    }

    @Override
    protected Map<String, Object> createProperties(String dataset) {
        var props = new HashMap<String, Object>();

        // Matching is exact and case sensitive against the names built in
        // createPercentileGroupInfo; any other dataset name gets an empty map.
        if (dataset.equals("99th Percentile")) {
            props.put("color", new Color(210, 214, 222));
        } else if (dataset.equals("95th Percentile")) {
            props.put("color", new Color(62, 150, 81));
        } else if (dataset.equals("90th Percentile")) {
            props.put("color", new Color(60, 141, 188));
        }

        return props;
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
