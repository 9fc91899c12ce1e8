/*
 * Loads a text file's lines on start, and each dataAsList call then returns the next line split on
 * semicolons, wrapping to the first line after the last. Group and thread numbers are ignored, and
 * start must run first because data is null until then.
 */
package edu.uci.qa.performancedriver.reader;

import edu.uci.qa.performancedriver.exception.ReaderException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlatFileReader implements Reader {
    private String filePath;
    private String[] data;

    private String delim = ";";

    private int index = 0;

    public FlatFileReader(String filePath) {
        this.filePath = filePath;
    }

    public FlatFileReader(File file) {
        this(file.getAbsolutePath());
    }

    @Override
    public void start() {
        data = readFile(filePath);
    }

    @Override
    public List<String> dataAsList(int groupNum, int threadNum) {
        // A missing file gives an empty array, so callers get null here instead of a list.
        if (data.length == 0) {
            return null;
        }

        List<String> out = new ArrayList<>();

        for (String part : data[index].split(delim)) {
            out.add(part);
        }

        index++;
        if (index >= data.length) {
            index = 0;
        }

        return out;
    }

    @Override
    public Map<String, String> dataAsMap(int groupNum, int threadNum) {
        throw new UnsupportedOperationException();
    }

    private static String[] readFile(String filePath) {
        File file = new File(filePath);

        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                byte[] data = new byte[(int) file.length()];
                fis.read(data);
                // The optional carriage return lets both Windows and Unix line endings split
                // cleanly.
                return new String(data, "UTF-8").split("\\r?\\n");
            } catch (IOException ex) {
                throw new ReaderException("Unable to read file " + file);
            }
        }

        return new String[0];
    }
}
