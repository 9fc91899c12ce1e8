package edu.uci.qa.performancedriver.reporter.html.selector;

/**
 * Selects a given title for every source object
 *
 * @param <T>
 *            the source object type
 */
public class StaticTitleSelector<T> implements TitleSelector<T> {
    private final String title;

    /**
     * Constructs a static title selector
     *
     * @param title
     *            the title
     */
    public StaticTitleSelector(String title) {
        this.title = title;
    }

    @Override
    public String select(T source) {
        // The source is ignored and may be null.
        return title;
    }
}
