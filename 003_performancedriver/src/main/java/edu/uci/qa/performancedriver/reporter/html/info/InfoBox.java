package edu.uci.qa.performancedriver.reporter.html.info;

import edu.uci.qa.performancedriver.reporter.html.Column;
import edu.uci.qa.performancedriver.reporter.html.Consumer;
import edu.uci.qa.performancedriver.reporter.html.ElementType;
import edu.uci.qa.performancedriver.reporter.html.aggregator.Aggregator;
import edu.uci.qa.performancedriver.reporter.html.aggregator.AggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.chart.Chart;
import edu.uci.qa.performancedriver.reporter.html.selector.ValueSelector;

import java.awt.Color;

/**
 * An info box is a special type of column prominently displaying a value of data
 *
 * @param <T>
 *            the row type to be consumed
 */
public abstract class InfoBox<T> extends Column implements Consumer<T> {
    private String color;
    private String icon;
    private String title;

    private final ValueSelector<T> valueSelector;
    private final Aggregator aggregator;

    /**
     * Constructs the value selector
     */
    protected abstract ValueSelector<T> createValueSelector();

    /**
     * Constructs the aggregator factory
     */
    protected abstract AggregatorFactory createAggregatorFactory();

    /**
     * Returns the value formatted for display
     *
     * @param value the value to be formatted
     * @return a string representation of the formatted value
     */
    protected abstract String dataFormat(Double value);

    /**
     * Constructs an info box
     *
     * @param title the title of the info box
     * @param icon  the icon to be displayed
     */
    public InfoBox(String title, String icon) {
        super(ElementType.INFO_BOX);
        this.icon = icon;
        this.title = title;

        // These abstract factories run inside the superclass constructor, before subclass field
        // initializers. Overrides must not rely on subclass instance fields.
        valueSelector = createValueSelector();
        aggregator = createAggregatorFactory().createValueAggregator();
    }

    @Override
    public void consume(T result) {
        // Every consumed row adds exactly one selected value to the aggregator.
        aggregator.addValue(valueSelector.select(result));
    }

    /**
     * Sets the color
     *
     * @param color an RGB color
     */
    public void setColor(String color) {
        // Color stays null until one of the setters is called.
        this.color = color;
    }

    /**
     * Sets the color
     *
     * @param color an awt color
     */
    public void setColor(Color color) {
        this.color = Chart.solidColor(color);
    }

    /**
     * Returns the color
     *
     * @return the color
     */
    public String getColor() {
        return color;
    }

    /**
     * Returns the title
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns the icon
     *
     * @return the icon
     */
    public String getIcon() {
        return icon;
    }

    /**
     * Returns a formatted string of the aggregated data
     *
     * @return a formatted string of the aggregated data
     */
    public String getData() {
        // Formats the aggregate as it stands at call time, so consuming more rows later changes
        // the output.
        return dataFormat(aggregator.getResult());
    }
}
