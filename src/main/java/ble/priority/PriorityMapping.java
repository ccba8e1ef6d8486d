/*
 * Keeps a two-way mapping between datatransport Priority constants and small integer codes, so a
 * priority can be stored as an int and restored later. The static block fills the Priority-to-int
 * HashMap first and then builds the reverse SparseArray from it. toValue and fromValue each throw
 * when the value they are given has no entry.
 */
package ble.priority;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.google.android.datatransport.Priority;

import java.util.HashMap;

/**
 * 优先级映射表
 */
public final class PriorityMapping {

    private static SparseArray<Priority> priorityByValue = new SparseArray<>();
    private static HashMap<Priority, Integer> valueByPriority = new HashMap<>();

    static {

        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        // The reverse table is derived from the forward map so the two cannot disagree; for
        // example, HIGHEST->2 yields the entry 2->HIGHEST.
        for (Priority priority : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    public static int toValue(@NonNull Priority priority) {
        Integer value = valueByPriority.get(priority);
        //noinspection ConstantConditions
        if (value == null) {
            throw new IllegalStateException(
                    "PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    @NonNull
    public static Priority fromValue(int value) {
        Priority priority = priorityByValue.get(value);
        //noinspection ConstantConditions
        if (priority == null) {
            // Only codes 0, 1 and 2 are mapped, so fromValue(3) lands here.
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }
}
