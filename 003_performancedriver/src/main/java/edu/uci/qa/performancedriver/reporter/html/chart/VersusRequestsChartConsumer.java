package edu.uci.qa.performancedriver.reporter.html.chart;

import edu.uci.qa.performancedriver.reporter.html.Granular;
import edu.uci.qa.performancedriver.reporter.html.selector.KeySelector;
import edu.uci.qa.performancedriver.result.Result;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Works in two passes. consume() only counts and stores results; produce() computes each result's
 * requests per second and then feeds the results to the line-chart base. Every result is held
 * until produce().
 */
public abstract class VersusRequestsChartConsumer extends LineChartConsumer<Long, Result> implements Granular {

    /**
     * Result count per end-time bucket aligned to granularity.
     */
    private HashMap<Long, Long> counts = new HashMap<>();
    private List<VsRequestsResult> resultStore = new LinkedList<>();
    private long granularity = Granular.DEFAULT_GRANULARITY;

    /**
     * Create consumer for a versus requests chart.
     */
    public VersusRequestsChartConsumer() {
        this.showFill = false;
        this.showLine = false;
        this.showPoint = true;
    }

    @Override
    public final long getGranularity() {
        return granularity;
    }

    @Override
    public final void setGranularity(long granularity) {
        this.granularity = granularity;

        // Set granularity on descendants.
        groupInfos.values().forEach(v -> {
            if (v.getAggregatorFactory() instanceof Granular) {
                ((Granular) v.getAggregatorFactory()).setGranularity(granularity);
            }

            v.getDatasets().values().forEach(d -> {
                if (d.getKeyAggregator() instanceof Granular) {
                    ((Granular) d.getKeyAggregator()).setGranularity(granularity);
                }

                if (d.getValueAggregator() instanceof Granular) {
                    ((Granular) d.getValueAggregator()).setGranularity(granularity);
                }

                d.getAggregatorInfo().values().forEach(a -> {
                    if (a instanceof Granular) {
                        ((Granular) a).setGranularity(granularity);
                    }
                });
            });
        });
    }

    /**
     * Get the nearest time to which a specific result time stamp belongs.
     *
     * @param result Result.
     * @return Time interval.
     */
    private Long getTimeInterval(Result result) {
        var time = result.getEndTime();
        // Rounds down to a multiple of granularity: with 1000, an end time of 12345 becomes 12000.
        // A granularity of 0 throws ArithmeticException.
        return time - (time % granularity);
    }

    @Override
    protected KeySelector<Long, Result> createKeySelector() {
        // The key is the precomputed rate, so only VsRequestsResult instances may reach the base
        // consume; anything else fails the cast.
        return r -> ((VsRequestsResult)r).value;
    }

    @Override
    public void consume(Result result) {
       consume(new VsRequestsResult(result));
    }

    /**
     * Not forwarded to the base yet, because an interval's rate is known only after every result
     * in it has been counted.
     */
    public void consume(VsRequestsResult result) {
        // Get aggregated time interval for counts.
        Long time = getTimeInterval(result);

        // Get the current count for a particular granularity interval and add one.
        Long count = counts.get(time);
        counts.put(time, count != null ? count + 1 : 1);

        // Cache result for later processing.
        resultStore.add(result);
    }

    /**
     * Consume an already converted result.
     *
     * @param result Result.
     */
    private void consumeBase(final VsRequestsResult result) {
        // Goes to the base consume directly, skipping this class's counting overrides.
        super.consume(result);
    }

    /**
     * Produce the base chart.
     *
     * @return Chart.
     */
    private Chart produceBase() {
        // Calls the base produce so this produce() is not re-entered.
        return super.produce();
    }

    @Override
    protected JSONObject produceOptions() {
        var out = super.produceOptions();
        out.getJSONObject("tooltips").put("mode", "point").put("intersect", true);
        out.getJSONObject("hover").put("mode", "point");

        var xAxis = out.getJSONObject("scales").getJSONArray("xAxes").getJSONObject(0);
        var yAxis = out.getJSONObject("scales").getJSONArray("yAxes").getJSONObject(0);

        xAxis.getJSONObject("gridLines").put("display", true);
        xAxis.put("type", "linear");
        xAxis.getJSONObject("ticks").put("beginAtZero", true);

        yAxis.getJSONObject("gridLines").put("display", true);
        // Replaces the whole y ticks object instead of editing it, so any default y tick settings
        // are dropped.
        yAxis.put("ticks", new JSONObject().put("beginAtZero", true));

        // Disable vertical line.
        out.getJSONObject("verticalLine").put("enabled", false);

        return out;
    }

    @Override
    public Chart produce() {
       for (var result: this.resultStore) {
           // Get value that will be plotted against. Get number of requests that occurred in the same granularity interval
           // to which the time of this result belongs.
           // Convert to requests / second.
           Long requestsPerGranularity = counts.get(getTimeInterval(result));
           // Example: 250 results in a 5000 ms interval give 250 * 1000 / 5000 = 50 per second.
           // Integer division truncates, so 7 results in 5000 ms give 1.
           Long requestsPerSecond = requestsPerGranularity  * 1000 / granularity;

           result.value = requestsPerSecond;

           consumeBase(result);
       }

       return produceBase();
    }

    @Override
    public String xAxisLabel() {
        return "Global number of requests per second";
    }
}
