/*
 * Base of every layout item; its ElementType is fixed when it is built.
 */
package edu.uci.qa.performancedriver.reporter.html;

public abstract class Element {

	private final ElementType type;
	
	public Element(ElementType type) {
		this.type = type;
	}
	
	public ElementType getType() {
		return type;
	}
}
