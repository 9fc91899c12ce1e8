/*
 * Collects each result event into a JSON array and writes it to a file on flush, indented by two
 * spaces. Each result becomes a map of its id, its elapsed time, an optional label and any extra
 * fields a CustomResult reports. start must run before results arrive or flush is called, because
 * the array is created there.
 */
package edu.uci.qa.performancedriver.reporter;

import edu.uci.qa.performancedriver.event.tree.ResultEvent;
import edu.uci.qa.performancedriver.result.CustomResult;
import edu.uci.qa.performancedriver.result.Result;
import edu.uci.qa.performancedriver.util.Writer;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonReporter extends FileReporter {
    public static enum Type {
        ARRAY,
        TREE
    }

    private final Type type;

    /**
     * Created in start for ARRAY mode and left null otherwise.
     */
    private JSONArray results;

    JsonReporter(Type type) {
        // Sets the JVM-wide default locale to English, which affects every later locale-sensitive
        // call in the process.
        Locale.setDefault(Locale.ENGLISH);
        this.type = type;
    }

    public JsonReporter(String filePath) {
        this(Type.ARRAY);
        this.filePath = filePath;
    }

    public JsonReporter(File file) {
        this(file.getAbsolutePath());
    }

    @Override
    public void start() {
        switch (type) {
            case ARRAY:
                results = new JSONArray();
                break;
            default:
                break;
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void flush() {
        Writer.write(new File(filePath), results.toString(2));
    }

    @Override
    public void onResultEvent(ResultEvent event) {
        switch (type) {
            case ARRAY:
                arrayResultAdd(event.getResult());
                break;
            case TREE:
                treeResultAdd(event.getResult());
                break;
            default:
                break;
        }
    }

    private void arrayResultAdd(Result result) {
        results.put(new JSONObject(resultToMap(result)));
    }

    private void treeResultAdd(Result result) {
        // TODO implement
    }

    private static Map<String, Object> resultToMap(Result result) {
        Map<String, Object> out = new HashMap<>();
        out.put("id", result.getId().toString());
        out.put("time", result.getElapsedTime());

        // The label is left out when null or empty rather than written as blank.
        if (result.getLabel() != null && !result.getLabel().isEmpty()) {
            out.put("label", result.getLabel());
        }

        if (result instanceof CustomResult) {
            // These are put after the standard keys, so a custom field named id, time or label
            // replaces that value.
            for (Map.Entry<String, Object> data : ((CustomResult) result).report().entrySet()) {
                out.put(data.getKey(), data.getValue());
            }
        }

        return out;
    }
}
