/*
 * Builds a Chart.js line chart from the datasets collected by ChartConsumer.consume. produce gives
 * each dataset a color, taken either from its own color property or from the next slot of a
 * palette sized to the total dataset count. It then sorts each dataset's key/aggregate pairs by
 * key and turns them into strings through the abstract xConversion and yConversion. The show flags
 * set by subclasses are defaults that per-dataset properties can override. produceOptions supplies
 * shared tooltip, hover and axis settings that subclasses extend.
 */
package edu.uci.qa.performancedriver.reporter.html.chart;

import edu.uci.qa.performancedriver.reporter.html.Dataset;
import edu.uci.qa.performancedriver.reporter.html.GroupInfo;
import edu.uci.qa.performancedriver.reporter.html.aggregator.Aggregator;
import edu.uci.qa.performancedriver.util.Pair;
import edu.uci.qa.performancedriver.util.PaletteGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base line chart consumer. It is used to provide a default configuration for line charts.
 *
 * @param <K> type of keys
 * @param <T> type of data
 */
public abstract class LineChartConsumer<K, T> extends ChartConsumer<K, T> {

    /**
     * Defaults for every dataset; a dataset's showPoint, showFill and showLine properties take
     * precedence in produce.
     */
    protected boolean showPoint = true;
    protected boolean showFill = false;
    protected boolean showLine = true;
    /**
     * Shared by all instances, so each produced chart id is unique within the process, e.g. lc1,
     * then lc2.
     */
    private static AtomicInteger uniqueId = new AtomicInteger(1);

    public abstract String xAxisLabel();

    public abstract String yAxisLabel();

    public abstract String xConversion(K value);

    public abstract String yConversion(Double value);

    private static String getId() {
        return "lc" + uniqueId.getAndIncrement();
    }

    @Override
    protected JSONObject produceOptions() {
        final JSONObject out = Chart.defaultOptions();
        final JSONObject tooltips = new JSONObject();
        tooltips.put("displayColors", true);
        tooltips.put("mode", "index");
        tooltips.put("intersect", false);
        // The value is wrapped in escaped quotes so that Chart.getChartOptions strips them and the
        // page sees the bare name tooltipLabelColor rather than a string.
        tooltips.put("callbacks", new JSONObject().put("labelColor", "\"tooltipLabelColor\""));
        out.put("tooltips", tooltips);
        out.put("hover", new JSONObject().put("mode", "x-axis").put("animationDuration", 0));

        final JSONObject scales = new JSONObject();
        final JSONObject gridLines = new JSONObject().put("display", false);
        final JSONObject xAxis = new JSONObject();
        final JSONObject yAxis = new JSONObject();


        xAxis.put("gridLines", gridLines);
        yAxis.put("gridLines", gridLines);
        xAxis.put("scaleLabel", new JSONObject()
            .put("display", true)
            .put("labelString", xAxisLabel())
        );
        yAxis.put("scaleLabel", new JSONObject()
            .put("display", true)
            .put("labelString", yAxisLabel())
        );
        xAxis.put("ticks", new JSONObject()
            .put("maxRotation", 0)
            .put("autoSkip", true)
            .put("autoSkipPadding", 25)
        );

        scales.put("xAxes", new JSONArray().put(xAxis));
        scales.put("yAxes", new JSONArray().put(yAxis));
        out.put("scales", scales);
        out.put("verticalLine", new JSONObject().put("enabled", true));
        return out;
    }

    @Override
    public Chart produce() {
        final JSONArray out = new JSONArray();
        int i = 0;
        int datasetCount = 0;
        for(GroupInfo<K, T> group: groupInfos.values()) {
            datasetCount += group.getDatasets().size();
        }
        // One palette color per dataset across all groups. i only advances for datasets without
        // their own color, so it stays below datasetCount.
        final Integer[] colors = PaletteGenerator.generate(datasetCount);
        for(Map.Entry<String, GroupInfo<K, T>> groupEntry: groupInfos.entrySet()) {
            final GroupInfo<K, T> group = groupEntry.getValue();
            for(Map.Entry<String, Dataset<K>> datasetEntry: group.getDatasets().entrySet()) {
                final String datasetKey = datasetEntry.getKey();
                final Dataset<K> dataset = datasetEntry.getValue();
                JSONObject outSet = null;
                if(dataset.hasProperty("color")) {
                    outSet = Chart.defaultLineDataset(
                        group.getDatasetTitles().get(datasetKey),
                        dataset.getPropertyOrDefault("color", Chart.randomColor()));
                } else {
                    outSet = Chart.defaultLineDataset(
                            group.getDatasetTitles().get(datasetKey),
                            colors[i]);
                    i++;
                }
                final SortedData data = new SortedData();
                // Each key's aggregator is reduced to its result and inserted in key order.
                dataset.getAggregatorInfo().forEach(data::insert);
                outSet.put("data", data.toJson());
                outSet.put("showLine", dataset.getPropertyOrDefault("showLine", showLine));
                outSet.put("fill", dataset.getPropertyOrDefault("showFill", showFill));
                // Points are drawn only when they are enabled and either the line is hidden or
                // there are fewer than 120 points. For example, 200 points on a visible line get
                // radius 0.
                outSet.put("pointRadius",
                        dataset.getPropertyOrDefault("showPoint", showPoint) && (!dataset.getPropertyOrDefault("showLine", showLine) || data.size() < 120) ? 3 : 0);
                out.put(outSet);
            }
        }
        // A fresh id is taken on every call, so producing twice yields two different ids.
        return new Chart(getId(), "line", new JSONObject().put("datasets", out), produceOptions());
    }

    private class SortedData extends ArrayList<Pair<K, Double>> {

        private static final long serialVersionUID = -2959042729599256924L;

        public void insert(K x, Aggregator y) {
            insert(x, y.getResult());
        }

        public void insert(K x, Double y) {
            add(new Pair<>(x, y));
            // Insertion sort step: the new pair moves left past every larger key, so equal keys
            // keep their arrival order. Keys that are not Comparable stay in insertion order.
            if(x instanceof Comparable) {
                final Comparable<K> cmp = (Comparable<K>)x;
                for(int i = size() - 1; i > 0 && cmp.compareTo(get(i - 1).getLeft()) < 0; i--) {
                    Collections.swap(this, i, i - 1);
                }
            }
        }

        public JSONArray toJson() {
            JSONArray out = new JSONArray();
            forEach(e -> out.put(entry(e)));
            return out;
        }

        private JSONObject entry(Pair<K, Double> e) {
            JSONObject out = new JSONObject();
            out.put("x", xConversion(e.getLeft()));
            out.put("y", yConversion(e.getRight()));
            return out;
        }
    }
}
