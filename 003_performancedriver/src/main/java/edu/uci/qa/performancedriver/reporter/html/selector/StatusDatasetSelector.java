package edu.uci.qa.performancedriver.reporter.html.selector;

import edu.uci.qa.performancedriver.result.Result;

import java.util.Arrays;

/**
 * Selects the dataset as the success or failure status
 */
public class StatusDatasetSelector implements DatasetSelector<Result> {
    /**
     * Defaults are used until the setters replace them.
     */
    private String failureLabel = "Failures";
    private String successLabel = "Successes";

    /**
     * Returns the failure label
     * 
     * @return the failure label
     */
    public final String getFailureLabel() {
        return failureLabel;
    }

    /**
     * Returns the success label
     * 
     * @return the success label
     */
    public final String getSuccessLabel() {
        return successLabel;
    }

    /**
     * Sets the failure label
     * 
     * @param label
     *            the failure label
     */
    public final void setFailureLabel(String label) {
        failureLabel = label;
    }

    /**
     * Sets the success label
     * 
     * @param label
     *            the success label
     */
    public final void setSuccessLabel(String label) {
        successLabel = label;
    }

    @Override
    public Iterable<String> select(Result result) {
        // Uses hasPassed, so any result that has not passed goes to the failure dataset.
        return Arrays.asList(result.hasPassed() ? successLabel : failureLabel);
    }
}
