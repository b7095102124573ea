/*
 * Plain holder pairing a label with an integer range from minValue to maxValue and an enabled
 * switch.
 */
package com.zaltenia.objects;

public class ListItem {
    public String label;
    public int minValue;
    public int maxValue;
    public boolean enabled;

    public ListItem(String label, int minValue, int maxValue, boolean enabled) {
        this.label = label;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.enabled = enabled;
    }
}
