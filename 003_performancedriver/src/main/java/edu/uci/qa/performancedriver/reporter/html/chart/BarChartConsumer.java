/*
 * Adjusts the options inherited from PieChartConsumer for a bar chart: the legend is hidden,
 * vertical grid lines are off, the y axis is labelled by yAxisLabel and starts at zero, and the
 * tooltip title is empty.
 */
package edu.uci.qa.performancedriver.reporter.html.chart;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base bar chart consumer. It is used to provide a default configuration for bar charts.
 */
public abstract class BarChartConsumer<T> extends PieChartConsumer<T> {

    public BarChartConsumer(String type) {
        super(type);
    }


    public abstract String yAxisLabel();

    @Override
    protected JSONObject produceOptions() {
        final JSONObject out = super.produceOptions();
        // getJSONObject throws if the parent options lack a legend object or a tooltips.callbacks
        // object, so the parent must supply both.
        out.getJSONObject("legend").put("display", false);

        final JSONObject scales = new JSONObject();
        final JSONObject gridLines = new JSONObject().put("display", false);
        final JSONObject xAxis = new JSONObject();
        final JSONObject yAxis = new JSONObject();

        xAxis.put("gridLines", gridLines);
        yAxis.put("scaleLabel", new JSONObject()
            .put("display", true)
            .put("labelString", yAxisLabel())
        );
        xAxis.put("ticks", new JSONObject().put("maxRotation", 0));
        yAxis.put("ticks", new JSONObject().put("beginAtZero", true));
        yAxis.put("display", true);
        scales.put("xAxes", new JSONArray().put(xAxis));
        scales.put("yAxes", new JSONArray().put(yAxis));
        out.put("scales", scales);
        // Chart.getChartOptions strips the escaped quotes, leaving a raw JavaScript function that
        // returns an empty title.
        out.getJSONObject("tooltips").getJSONObject("callbacks").put("title", "\"function(i,d){return'';}\"");
        return out;
    }
}
