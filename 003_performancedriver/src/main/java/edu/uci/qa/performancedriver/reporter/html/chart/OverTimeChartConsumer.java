/*
 * Specializes the line chart for time series keyed by Long timestamps taken from a
 * TimeStampKeySelector. Keys are written as formatted date strings, which the options tell
 * Chart.js to parse with moment on a time axis. One granularity value is kept here, and
 * setGranularity pushes it into the key selector, the aggregator factories and every existing
 * aggregator. That way points are bucketed and aggregated at one common resolution.
 */
package edu.uci.qa.performancedriver.reporter.html.chart;

import edu.uci.qa.performancedriver.reporter.html.Granular;
import edu.uci.qa.performancedriver.reporter.html.selector.KeySelector;
import edu.uci.qa.performancedriver.reporter.html.selector.TimeStampKeySelector;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Base time series consumer. It is used to provide a default configuration for time series charts.<br />
 * Automatically adds granularity enforcement, time series and moment format.
 *
 * @param <T> type of data
 */
public abstract class OverTimeChartConsumer<T> extends LineChartConsumer<Long, T> implements Granular {

    /** Simple Java Time Format */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    /**
     * Mirrors the value given to setGranularity; xAxisLabel reads the key selector's copy instead.
     */
    private long granularity = Granular.DEFAULT_GRANULARITY;

    protected abstract TimeStampKeySelector<T> createTimeStampKeySelector();

    @Override
    protected KeySelector<Long, T> createKeySelector() {
        return createTimeStampKeySelector();
    }

    @Override
    public long getGranularity() {
        return granularity;
    }

    @Override
    public String yConversion(Double value) {
        // The default y text is the float form, e.g. 2.5 gives 2.5 and 3 gives 3.0; subclasses may
        // round instead.
        return value.floatValue() + "";
    }

    @Override
    public String xConversion(Long value) {
        return FORMAT.format(new Date(value));
    }

    @Override
    public String xAxisLabel() {
        return "Elapsed Time (granularity: " + Granular.granularityBreakdown(((TimeStampKeySelector) keySelector).getGranularity()) + ")";
    }

    @Override
    protected JSONObject produceOptions() {
        final JSONObject out = super.produceOptions();
        // Reuses the single x axis built by LineChartConsumer, so the scales structure from the
        // parent is required.
        final JSONObject xAxis = out.getJSONObject("scales").getJSONArray("xAxes").getJSONObject(0);
        xAxis.put("type", "time");
        final JSONObject time = new JSONObject();
        time.put("unit", "second");
        time.put("displayFormats", new JSONObject().put("second", "hh:mm:ss"));
        time.put("tooltipFormat", "hh:mm:ss");
        // Wrapped in escaped quotes so that Chart strips them and moment parses the strings
        // written by xConversion.
        time.put("parser", "\"function(l){return moment(l);}\"");
        xAxis.put("time", time);
        return out;
    }

    @Override
    public void setGranularity(long granularity) {
        this.granularity = granularity;
        ((TimeStampKeySelector) keySelector).setGranularity(granularity);
        // Updating a factory only affects aggregators created later, so the aggregators already
        // held by existing datasets are also updated here.
        groupInfos.values().forEach(v -> {
            if(v.getAggregatorFactory() instanceof Granular) {
                ((Granular) v.getAggregatorFactory()).setGranularity(granularity);
            }
            v.getDatasets().values().forEach(d -> {
                if(d.getKeyAggregator() instanceof Granular) {
                    ((Granular) d.getKeyAggregator()).setGranularity(granularity);
                }
                if(d.getValueAggregator() instanceof Granular) {
                    ((Granular) d.getValueAggregator()).setGranularity(granularity);
                }
                d.getAggregatorInfo().values().forEach(a -> {
                    if(a instanceof Granular) {
                        ((Granular) a).setGranularity(granularity);
                    }
                });
            });
        });
    }
}
