package edu.uci.qa.performancedriver.reporter.html;

import java.util.LinkedList;
import java.util.List;

/**
 * A titled section of the report holding other elements.
 */
public class Group extends Element {

	private final String name;
	private final String icon;
	/**
	 * Keeps insertion order. getChildren returns this live list, so changes made through it change
	 * the group.
	 */
	private final List<Element> children = new LinkedList<>();

	/**
	 * @param name the section's title
	 * @param icon the name of its Material icon
	 */
	public Group(String name, String icon) {
		super(ElementType.GROUP);
		this.name = name;
		this.icon = icon;
	}

	public void addChild(Element child) {
		children.add(child);
	}

	public List<Element> getChildren() {
		return children;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}
}
