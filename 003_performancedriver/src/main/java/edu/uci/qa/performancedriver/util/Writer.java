/*
 * Writes a string to a file, replacing its contents, and rethrows any failure as an unchecked
 * RuntimeException.
 */
package edu.uci.qa.performancedriver.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class Writer {

    public static void write(File file, String text) {
        try(BufferedWriter wr = new BufferedWriter(new FileWriter(file))) {
            wr.write(text);
        }
        catch (Exception ex){
            throw new RuntimeException(ex);
        }
    }

}
