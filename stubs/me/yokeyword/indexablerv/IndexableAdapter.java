// Stands in for indexablerecyclerview's IndexableAdapter: a RecyclerView adapter of items grouped under index title rows.
package me.yokeyword.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Items are grouped by the upper-cased first character of their index text
 * ({@link IndexableEntity#getFieldIndexBy()}, else toString()); groups are sorted in Chinese
 * collation order, each led by a title row.
 */
public abstract class IndexableAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;

    /** A String for a title row, a T for a content row. */
    private final List<Object> rows = new ArrayList<>();

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        Map<String, List<T>> groups = new TreeMap<>(Collator.getInstance(Locale.CHINA));
        for (T item : datas) {
            String text = item instanceof IndexableEntity ? ((IndexableEntity) item).getFieldIndexBy() : String.valueOf(item);
            String title = text == null || text.isEmpty() ? "#" : text.substring(0, 1).toUpperCase(Locale.ROOT);
            List<T> group = groups.get(title);
            if (group == null) groups.put(title, group = new ArrayList<>());
            group.add(item);
        }
        rows.clear();
        for (Map.Entry<String, List<T>> e : groups.entrySet()) {
            rows.add(e.getKey());
            rows.addAll(e.getValue());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? TYPE_TITLE : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_TITLE ? onCreateTitleViewHolder(parent) : onCreateContentViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof String) {
            onBindTitleViewHolder(holder, (String) row);
        } else {
            onBindContentViewHolder(holder, (T) row);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
