/* Stand-in for hongyangAndroid's flowlayout (not served by Maven Central): the tags' data. */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Keeps no selection, unlike the library's adapter with its setSelectedList.
 */
public abstract class TagAdapter<T> {
    private final List<T> data;
    private TagFlowLayout host;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (host != null) host.bindTags();
    }

    void attach(TagFlowLayout layout) {
        host = layout;
    }
}
