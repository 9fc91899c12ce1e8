package edu.uci.qa.performancedriver.reporter.html.selector;

import edu.uci.qa.performancedriver.result.Result;

/**
 * Selects the group title as success or failure from the result status
 */
public class StatusTitleSelector implements TitleSelector<Result> {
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
     * @param label the failure label
     */
    public final void setFailureLabel(String label) {
        failureLabel = label;
    }

    /**
     * Sets the success label
     *
     * @param label the success label
     */
    public final void setSuccessLabel(String label) {
        successLabel = label;
    }

    @Override
    public String select(Result result) {
        // Any result that has not passed is titled with the failure label.
        return result.hasPassed() ? successLabel : failureLabel;
    }

}
