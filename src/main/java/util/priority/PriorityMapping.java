/*
 * Maps three datatransport Priority values to the integers 0 to 2 and back, using a forward
 * HashMap and a reverse SparseArray that is filled from it when the class loads.
 */
package util.priority;

import com.google.android.datatransport.Priority;

import android.util.SparseArray;

import app.hash.StringUtils;

import java.util.HashMap;

public abstract class PriorityMapping {
	public static final SparseArray<Priority> valueToPriority = new SparseArray<>();
	public static final HashMap<Priority, Integer> priorityToValue = new HashMap<>();

	static {
		PriorityMapping.priorityToValue.put(Priority.DEFAULT, 0);
		PriorityMapping.priorityToValue.put(Priority.VERY_LOW, 1);
		PriorityMapping.priorityToValue.put(Priority.HIGHEST, 2);
		// The reverse table is built from the forward one, so the two always agree.
		for(Object key: PriorityMapping.priorityToValue.keySet()) {
			PriorityMapping.valueToPriority.append((int)PriorityMapping.priorityToValue.get(((Priority)key)), ((Priority)key));
		}
	}

	public static int toValue(Priority priority) {
		Integer value = PriorityMapping.priorityToValue.get(priority);
		if(value != null) {
			return ((int)value);
		}
		// Any Priority other than the three mapped ones throws.
		throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
	}

	public static Priority fromValue(int value) {
		Priority priority = (Priority)PriorityMapping.valueToPriority.get(value);
		if(priority != null) {
			return priority;
		}
		// Values other than 0, 1 or 2 throw; for example, fromValue(2) returns HIGHEST and
		// fromValue(3) throws.
		throw new IllegalArgumentException(StringUtils.formatWithInt(value, "Unknown Priority for value "));
	}
}
