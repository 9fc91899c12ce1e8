package edu.uci.qa.performancedriver.reporter.html.selector;

import edu.uci.qa.performancedriver.result.Result;

/**
 * Selects the label from a result instance as the title for a group
 */
public class LabelTitleSelector implements TitleSelector<Result> {

    @Override
    public String select(Result result) {
        // A null or empty label falls back to the id's string form, so every group gets a title.
        return result.getLabel() != null && !result.getLabel().isEmpty() ? result.getLabel()
                : result.getId().toString();
    }

}
