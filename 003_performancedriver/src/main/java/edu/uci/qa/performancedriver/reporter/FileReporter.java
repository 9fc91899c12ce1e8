package edu.uci.qa.performancedriver.reporter;

/**
 * A reporter that writes its report to a file.
 */
public abstract class FileReporter extends AbstractReporter {

    /**
     * Left null here until a subclass assigns it.
     */
    protected String filePath;
}
