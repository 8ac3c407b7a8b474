/*
 * Save-button listener for the tags dialog: it collects the text of each child of the
 * tags_container FlowLayout into a JSONArray in layout order and stores it as the recipe's "tags"
 * field before calling saveEventually. Nothing is stored when the fragment has no recipe or its
 * link is null.
 */
package com.belraria.recipestash.android;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;

class TagsSaveListener implements DialogInterface.OnClickListener {

    private final View container;
    private final TagsDialogFragment fragment;

    TagsSaveListener(TagsDialogFragment fragment, View container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FlowLayout tagsContainer = (FlowLayout) container.findViewById(R.id.tags_container);

        JSONArray tagsArray = new JSONArray();

        for (int i = 0; i < tagsContainer.getChildCount(); i++) {
            // Every child is cast to TextView, so any other view type in the container would throw
            // ClassCastException.
            TextView textView = (TextView) tagsContainer.getChildAt(i);
            tagsArray.put(textView.getText().toString());
        }

        // The null check runs first, so getString is never called on a missing recipe.
        if (fragment.recipe != null && fragment.recipe.getString("link") != null) {

            fragment.recipe.put("tags", tagsArray);
            fragment.recipe.saveEventually();
        }


    }
}
