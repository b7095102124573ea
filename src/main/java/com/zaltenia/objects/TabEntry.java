/*
 * Groups the title, tag, target class and argument Bundle of one tab entry, all given to the
 * constructor.
 */
package com.zaltenia.objects;

import android.os.Bundle;

public class TabEntry
{
    public String title;
    public String tag;
    public Class<?> target;
    public Bundle args;

    public TabEntry(String title, String tag, Class<?> target, Bundle args)
    {
        this.title = title;
        this.tag = tag;
        this.target = target;
        this.args = args;
    }
}
