/*
 * Builds its list from the FilterWord names once, at construction; rows map back to words by
 * position, and the click handler reads the listener at click time, so it may be set after
 * construction.
 */
package com.synerel.housekeeper.yhdd.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.synerel.housekeeper.yhdd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists an ad's dislike reasons; picking one reports it to OnDislikeItemClick and closes the
 * dialog.
 */
public class DislikeDialog extends Dialog {

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    private OnDislikeItemClick onDislikeItemClick;

    public DislikeDialog(Context context, final List<FilterWord> words) {
        super(context, R.style.DialogStyleCenter);
        setContentView(R.layout.dialog_dislike);
        // Names are added in the order of words, so a row's position is also that word's index in
        // words.
        List<String> names = new ArrayList<>();
        for (FilterWord word : words) {
            names.add(word.getName());
        }
        ListView list = findViewById(R.id.dislike_list);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Without a listener a click only closes the dialog.
            if (onDislikeItemClick != null) {
                onDislikeItemClick.onItemClick(words.get(position));
            }
            dismiss();
        });
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        this.onDislikeItemClick = onDislikeItemClick;
    }
}
