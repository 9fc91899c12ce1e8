/*
 * A sized column with a heading; each subclass exposes the consumer that the reporter registers
 * for events.
 */
package edu.uci.qa.performancedriver.reporter.html;

public abstract class Panel extends Column {
	
	private String heading;
	
	public Panel(ElementType type, String heading) {
		super(type);
		this.heading = heading;
	}
	
	public String getHeading() {
		return heading;
	}
	
	public abstract Consumer<?> getConsumer();

}
