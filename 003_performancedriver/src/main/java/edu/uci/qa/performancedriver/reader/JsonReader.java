/*
 * Parses a JSON file on start into an object keyed by group number, where each group holds arrays
 * keyed by thread number. dataAsList returns one group and thread's array as strings. start throws
 * ReaderException if the file is absent, and it must run before dataAsList.
 */
package edu.uci.qa.performancedriver.reader;

import edu.uci.qa.performancedriver.exception.ReaderException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonReader implements Reader {

    private String filePath;
    private JSONObject data;

    public JsonReader(String filePath) {
        this.filePath = filePath;
    }

    public JsonReader(File file) {
        this(file.getAbsolutePath());
    }

    @Override
    public void start() {
        data = new JSONObject(readAllText(filePath));
    }

    @Override
    public List<String> dataAsList(int groupNum, int threadNum) {
        List<String> out = new ArrayList<>();

        // Keys are decimal strings, so group 1 thread 0 reads the "0" array inside the "1" object,
        // and a missing key makes the JSON library throw.
        JSONArray thread = data.getJSONObject("" + groupNum).getJSONArray("" + threadNum);

        // Each element is converted with toString, so nested objects come back as JSON text.
        thread.forEach(item -> out.add(item.toString()));

        return out;
    }

    @Override
    public Map<String, String> dataAsMap(int groupNum, int threadNum) {
        throw new UnsupportedOperationException();
    }

    private static String readAllText(String filePath) {
        File file = new File(filePath);

        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                byte[] data = new byte[(int) file.length()];
                fis.read(data);
                return new String(data, "UTF-8");
            } catch (IOException ex) {
                throw new ReaderException("Unable to Read file " + file);
            }
        }

        throw new ReaderException("Unable to find file " + file);
    }
}
