/*
 * Turns aggregated per-key values into pie chart JSON. produce() walks every group and dataset. It
 * copies each aggregator result into the slot whose index is its integer key and picks a color for
 * each slot. It then packages these arrays with the label list and tooltip options into a Chart.
 * Subclasses supply the labels through labels(). Each key must be a valid index into that list, so
 * key i feeds the slice named by the i-th label.
 */
package edu.uci.qa.performancedriver.reporter.html.chart;

import edu.uci.qa.performancedriver.util.PaletteGenerator;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PieChartConsumer<T> extends ChartConsumer<Integer, T> {

    private String type;

    /**
     * Shared by all pie chart instances, so ids run pc1, pc2 and onward across every pie chart,
     * and getAndIncrement keeps two charts produced concurrently from receiving the same id.
     */
    private static AtomicInteger uniqueId = new AtomicInteger(1);

    /**
     * Generate a unique identifier.
     * @return Id.
     */
    private static String getId() {
        return "pc" + uniqueId.getAndIncrement();
    }

    /**
     * Set of labels to display in the pie chart.
     * @return Labels.
     */
    protected abstract Set<String> labels();

    /**
     * Create pie chart with the given chart type.
     * @param type Type.
     */
    public PieChartConsumer(String type) {
        this.type = type;
    }

    @Override
    protected JSONObject produceOptions() {
        var out = Chart.defaultOptions();

        var tooltips = new JSONObject();
        tooltips.put("displayColors", false);

        // Need to use this to show percentage in tooltip.
        var callbacks = new JSONObject().put("label", "\"tooltipLabelPercentage\"");
        tooltips.put("callbacks", callbacks);
        out.put("tooltips", tooltips);

        return out;
    }

    @Override
    public Chart produce() {
        var datasets = new JSONArray();
        // Copied into a list because slots are addressed by index, so the label set's iteration
        // order decides which label each key gets and subclasses need an ordered set.
        var labels = new ArrayList<>(labels());
        for (var groupEntry: this.groupInfos.entrySet()) {
            var group = groupEntry.getValue();
            for (var datasetEntry: group.getDatasets().entrySet()) {
                var datasetKey = datasetEntry.getKey();
                var dset = datasetEntry.getValue();

                // Slots for keys that never received a result stay null.
                var data = new Double[labels.size()];
                var colors = new String[labels.size()];

                // Generate palette.
                var palette = PaletteGenerator.generate(labels.size());

                dset.getAggregatorInfo().forEach((k, v) -> {
                    data[k] = v.getResult();
                    // A color property named after the label, such as the fixed success and
                    // failure colors, overrides the palette entry; otherwise the slice takes the
                    // generated palette color at the same index.
                    if (dset.hasProperty(labels.get(k))) {
                        colors[k] = dset.getPropertyOrDefault(labels.get(k), Chart.solidColor(Chart.randomColor()));
                    } else {
                        colors[k] = Chart.solidColor(new Color(palette[k]));
                    }

                });

                var outSet = new JSONObject();
                outSet.put("label", datasetKey);
                outSet.put("data", data);
                outSet.put("backgroundColor", colors);

                datasets.put(outSet);
            }
        }

        var out = new JSONObject();
        var outLabels = new JSONArray();
        // Each label is emitted as the text of a formatLabel call with 25 as its second argument,
        // wrapped in escaped quotes like the tooltip callback, rather than as the bare label.
        labels.forEach(s -> outLabels.put("\"formatLabel('" + s + "', 25)\""));
        out.put("labels", outLabels);
        out.put("datasets", datasets);

        // A new id is drawn on every call, so producing the same consumer twice yields two
        // distinct chart ids.
        return new Chart(getId(), type, out, produceOptions());
    }
}
