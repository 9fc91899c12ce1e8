package edu.uci.qa.performancedriver.result;

import edu.uci.qa.performancedriver.thread.ResultId;

import java.util.LinkedList;
import java.util.List;

/**
 * A container class that holds the results from any given component.  Each
 * {@link Result} contains a start time, and end time and a way 
 * to access the result's operation runtime.
 *
 */
public class Result {

	private final ResultId id;

	/**
	 * Parent result.
	 */
	private Result parent;
	
	/**
	 * A list of all the result's sub-results.
	 */
	private List<Result> subResults;

	/**
	 * Both times default to 0, so a result whose times were never set reports a run time of 0.
	 */
	private long startTime = 0;
	
	private long endTime = 0;
	
	private String label = "";
	
	/**
	 * A negative toleration or frustration means unset, as hasToleration and hasFrustration check.
	 */
	private long toleration = -1;
	
	private long frustration = -1;
	
	private boolean disabled = false;
	
	/**
	 * If the result has passed or failed.
	 */
	private boolean passed = true;
	
	/**
	 * Error message if there was one.
	 */
	private String message = "Unknown";
	
	public Result(ResultId id) {
		this.id = id;
	}
	
	/**
	 * Copy constructor.  Note that this just copies the data
	 * over, including the sub-results, so all sub-results
	 * are shared between the parent and the copy.
	 * 
	 * @param other
	 */
	public Result(Result other) {
		// The copy gets the same parent link but is not added to that parent's sub-results. Its
		// sub-result list is a new list holding the same Result objects, and their parent still
		// points to other.
		this.id = other.id;
		parent = other.parent;
		if (other.subResults != null)
			subResults = new LinkedList<Result>(other.subResults);
		startTime = other.startTime;
		endTime = other.endTime;
		label = other.label;
		toleration = other.toleration;
		frustration = other.frustration;
		disabled = other.disabled;
		passed = other.passed;
		message = other.message;
	}
	
	/**
	 * 
	 * @return The result's id.
	 */
	public final ResultId getId() {
		return id;
	}
	
	/**
	 * Function that returns the current time stamp
	 * in milliseconds from the computer's clock.
	 * 
	 * @return The current time in milliseconds.
	 */
	public final long currentTime() {
		return System.currentTimeMillis();
	}
	
	/**
	 * 
	 * @return The endTime - startTime
	 */
	public final long getRunTime() {
		// Goes through the overridable getters, while getElapsedTime reads the fields. E.g. start
		// 1000 and end 1250 give 250.
		return getEndTime() - getStartTime();
	}
	
	/**
	 * Marks that this result has passed or failed.
	 * 
	 * true - Pass
	 * false - Fail
	 * @param value
	 */
	public void passed(boolean value) {
		passed = value;
	}
	
	public boolean hasPassed() {
		return passed;
	}
	
	public boolean hasFailed() {
		return !hasPassed();
	}
	
	public void disable(boolean value) {
		disabled = value;
	}
	
	public boolean isDisabled() {
		return disabled;
	}
	
	/**
	 * 
	 * @return The elapsed time or endTime - startTime of the operation this result represents.
	 */
	public long getElapsedTime() {
		return endTime - startTime;
	}
	
	public long getStartTime() {
		return startTime;
	}
	
	public long getEndTime() {
		return endTime;
	}
	
	public void setStartTime(long time) {
		startTime = time;
	}
	
	public void setStartTime() {
		startTime = currentTime();
	}
	
	public void setEndTime(long time) {
		endTime = time;
	}
	
	public void setEndTime() {
		endTime = currentTime();
	}
	
	/**
	 * Error message.  Should only be set if the result has failed.
	 * @return
	 */
	public String getErrorMessage() {
		return message;
	}
	
	public boolean hasErrorMessage() {
		return message != null && !message.isEmpty();
	}
	
	/**
	 * Null or empty input is ignored and the previous message stays, so a message cannot be
	 * cleared this way.
	 */
	public void setErrorMessage(String message) {
		if (message == null || message.isEmpty()) {
			return;
		}
		this.message = message;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public long getToleration() {
		return toleration;
	}

	public long getFrustration() {
		return frustration;
	}
	
	public boolean hasToleration() {
		return toleration >= 0;
	}
	
	public boolean hasFrustration() {
		return frustration >= 0;
	}

	public void setToleration(long toleration) {
		this.toleration = toleration;
	}

	public void setFrustration(long frustration) {
		this.frustration = frustration;
	}
	
	public Result getParent() {
		return parent;
	}
	
	public void setParent(Result parent) {
		this.parent = parent;
	}
	
	/**
	 * Adds a sub-result and updates the parent end time as necessary.
	 * 
	 * Prefer this method to adding a sub-result.
	 * 
	 * @param subResult
	 */
	public void addSubResult(Result subResult) {
		// A null sub-result is ignored. Otherwise the end time only grows: end 500 with a
		// sub-result ending 700 becomes 700, and one ending 300 leaves 500. The start time is
		// never changed.
		if (subResult == null) {
			return;
		}
		
		//update end time to have the correct time.
		this.setEndTime(Math.max(this.getEndTime(), subResult.getEndTime()));
		
		addRawSubResult(subResult);
	}
	
	/**
	 * Adds a sub-result without any additional calculations.
	 * 
	 * This is useful for components that have some missing times they
	 * wish to add in between results.
	 * 
	 * @param result
	 */
	public void addRawSubResult(Result result) {
		this.storeSubResult(result);
	}
	
	/**
	 * Adds a sub-result down in the hierarchy, does not propagate up.
	 * 
	 * This method must be overridden if some custom propagation is needed.
	 * 
	 * @param subResult
	 */
	protected void storeSubResult(Result subResult) {
		// A result can belong to only one parent. Adding it a second time throws, even when it is
		// added to the same parent.
		if (subResult.getParent() != null) {
			throw new IllegalArgumentException("Result " + subResult + " already has a parent set!");
		}
		
		if (subResults == null) {
			subResults = new LinkedList<>();
		}
		
		subResults.add(subResult);
		subResult.setParent(this);
	}
	
	/**
	 * Returns a new array, so changes to it do not affect this result's list. When there are no
	 * sub-results it returns an empty array, never null.
	 */
	public Result[] getSubResults() {
		if (subResults == null)
			return new Result[0];
		
		return subResults.toArray(new Result[subResults.size()]);
	}
	
	/**
	 * Drops the list but leaves each child's parent link set, so those children still cannot be
	 * added to another result.
	 */
	public void removeSubResults() {
		subResults = null;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("id:" + getId() + ", ");
		if (getLabel() != null && !getLabel().isEmpty())
			sb.append("label:'" + getLabel() + "', ");
		sb.append("runTime:" + getRunTime() + ", ");
		sb.append("time:" + getElapsedTime());
		if (subResults != null) {
			sb.append(", sub:[");
			// Recurses through the whole subtree, and each entry, including the last, is followed
			// by ", ".
			subResults.forEach(s -> sb.append(s.toString()).append(", "));
			sb.append("]");
		}
		return sb.toString();
	}
}
