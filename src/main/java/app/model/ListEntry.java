/*
 * A key-value row with a kind code and an optional PostLabel; one constructor takes the kind
 * directly, the other derives it from the label.
 */
package app.model;

public class ListEntry {

    public String key;
    public String value;
    public int kind;
    public PostLabel label;

    public ListEntry(String str, String str2, int i) {
        this.key = str;
        this.value = str2;
        this.kind = i;
    }

    // kind: 2 without label, 3 for a post link, 4 for a label link
    public ListEntry(String str, String str2, PostLabel pLabel) {
        this.key = str;
        this.value = str2;
        this.label = pLabel;
        if (pLabel == null) {
            this.kind = 2;
        } else if (pLabel.getPostId() != -1) {
            this.kind = 3;
        } else if (pLabel.getLabelId() != -1) {
            this.kind = 4;
        }
    }
}
