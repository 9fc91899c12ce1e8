/*
 * Puts a chart consumer inside a CHART panel. The reporter registers that consumer for events, and
 * getChart asks it to produce a chart on each call.
 */
package edu.uci.qa.performancedriver.reporter.html;

import edu.uci.qa.performancedriver.reporter.html.chart.Chart;
import edu.uci.qa.performancedriver.reporter.html.chart.ChartConsumer;

public class ChartPanel extends Panel {
	
	private ChartConsumer<?, ?> chart;
	
	public ChartPanel(String heading, ChartConsumer<?, ?> chart) {
		super(ElementType.CHART, heading);
		this.chart = chart;
	}
	
	public void setChart(ChartConsumer<?, ?> chart) {
		this.chart = chart;
	}

	@Override
	public ChartConsumer<?, ?> getConsumer() {
		return chart;
	}
	
	public Chart getChart() {
		return chart.produce();
	}

}
