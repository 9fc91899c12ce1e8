package edu.uci.qa.performancedriver.reporter.html.chart;

import java.awt.Color;
import java.util.Random;

import org.json.JSONObject;

/**
 * The Chart class encapsulates a chart and helps in producing the work of ChartConsumers.
 * Use getChartData() and getChartOptions() through the template; toString() gives a readable dump.
 */
public class Chart {

    private String id;
    private String chartType;
    private JSONObject chartData;
    private JSONObject chartOptions;

    public Chart(String id, String type, JSONObject chartData, JSONObject chartOptions) {
        this.id = id;
        this.chartType = type;
        this.chartData = chartData;
        this.chartOptions = chartOptions;
    }

    public String getId() {
        return id;
    }

    public String getChartType() {
        return chartType;
    }

    /**
     * Retrieves the chart data as a json string, with the escaped quotes around embedded JavaScript removed
     * @return chart data as json string
     */
    public String getChartData() {
        // Embedded JavaScript is stored as a string wrapped in escaped quotes, for example
        // "\"tooltipLabelColor\"". toString() renders it as "\"...\"". Removing the leading and
        // trailing sequences leaves the bare code in the output. Any ordinary string value that
        // begins or ends with an escaped quote gets unwrapped too.
        return chartData.toString().replace("\"\\\"", "").replace("\\\"\"", "");
    }

    public String getChartOptions() {
        // Same unwrapping as getChartData, so option callbacks come out as raw JavaScript.
        return chartOptions.toString().replace("\"\\\"", "").replace("\\\"\"", "");
    }

    public static Color randomColor() {
        final Random rand = new Random();
        // nextInt(255) yields 0 to 254, so a channel never reaches 255.
        return new Color(rand.nextInt(255), rand.nextInt(255), rand.nextInt(255));
    }

    public static JSONObject defaultLineDataset(String label) {
        return defaultLineDataset(label, randomColor());
    }

    public static String solidColor(Color color) {
        return "rgb(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + ")";
    }

    /**
     * Generates a json properties for a default line dataset that can be used in a line chart
     * @param label label of the dataset
     * @param color RGB color of the dataset
     * @return json properties for line dataset
     */
    public static JSONObject defaultLineDataset(String label, Integer color) {
        // The Integer is read as packed 0xRRGGBB. Color(int) ignores the top byte and makes the
        // color opaque.
        return defaultLineDataset(label, new Color(color));
    }

    /**
     * Generates a json properties for a default line dataset that can be used in a line chart
     * @param label label of the dataset
     * @param color color of the dataset
     * @return json properties for line dataset
     */
    public static JSONObject defaultLineDataset(String label, Color color) {
        final JSONObject out = new JSONObject();
        final String solidColor = solidColor(color);
        // The same hue at half opacity is used as the fill under the line.
        final String transColor = "rgba(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + ",0.5)";
        out.put("label", label);
        out.put("borderColor", solidColor);
        out.put("backgroundColor", transColor);
        out.put("pointHitRadius", 5);
        out.put("pointHoverRadius", 5);
        out.put("pointBackgroundColor", "#fff");
        out.put("pointBorderColor", solidColor);
        out.put("pointRadius", 3);
        out.put("borderWidth", 3);
        out.put("fill", false);
        out.put("showLine", true);
        return out;
    }

    /**
     * Generates a json properties that can be used with a chart
     * @return default chart options
     */
    public static JSONObject defaultOptions() {
        final JSONObject out = new JSONObject();
        out.put("scaleoverride", true);
        out.put("responsive", true);
        out.put("maintainAspectRatio", false);
        out.put("pointHitDetectionRadius", 0);
        out.put("responsiveAnimationDuration", 0);
        out.put("legend", new JSONObject()
            .put("display", true)
            .put("position", "top")
        );
        return out;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("id: " + id);
        sb.append("\n ChartData: \n");
        // Indented by 2 spaces for a readable dump. The escaped JavaScript quotes are not removed
        // here.
        sb.append(chartData.toString(2));
        sb.append("\n ChartOptions: \n");
        sb.append(chartOptions.toString(2));
        return sb.toString();
    }
}
