/*
 * Pairs a PropertyEntity with its TimedRecord values, kept both as a flat list and as a map from
 * integer keys to lists.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CompilePropertyEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private PropertyEntity property;
	private List<TimedRecord> values;
	/**
	 * Set independently of values; nothing here keeps the map and the list in step.
	 */
	private Map<Integer,List<TimedRecord>> valueMap;

	public PropertyEntity getProperty() {
		return property;
	}

	public void setProperty(PropertyEntity property) {
		this.property = property;
	}

	/**
	 * setSubItems, setValues and setRecords all write the same values field, so the last call wins
	 * and getValues returns it.
	 */
	public void setSubItems(List<TimedRecord> values) {
		this.values = values;
	}

	public List<TimedRecord> getValues() {
		return values;
	}

	public void setValues(List<TimedRecord> values) {
		this.values = values;
	}

	public Map<Integer,List<TimedRecord>> getValueMap() {
		return valueMap;
	}

	public void setValueMap(Map<Integer,List<TimedRecord>> valueMap) {
		this.valueMap = valueMap;
	}

	public void setRecords(List<TimedRecord> values) {
		this.values = values;
	}
}
