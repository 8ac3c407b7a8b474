/*
 * Turns typed words in the tags input into tag views. When the text ends a word with a space, the
 * trimmed word becomes a removable tag in the FlowLayout, unless an equal tag already exists. The
 * input is then cleared.
 */
package com.belraria.recipestash.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Text watcher for tags
 */
class TagInputWatcher implements TextWatcher {

  final TagsDialogFragment fragment;
  final FlowLayout tagLayout;

  TagInputWatcher(TagsDialogFragment fragment, FlowLayout tagLayout) {
    this.fragment = fragment;
    this.tagLayout = tagLayout;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    // do nothing
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    // do nothing
  }

  @Override
  public void afterTextChanged(Editable editable) {
    String input = editable.toString();
    // A tag is made only from text that contains a space, is longer than one character and does
    // not begin with a space. For example, "soup " becomes "soup", while " soup" is ignored.
    if (!input.contains(" ") || input.length() <= 1 || input.startsWith(" ")) return;

    TextView tag = (TextView) fragment.getDialog().getLayoutInflater().inflate(R.layout.template_tag, null);
    tag.setText(input.trim());
    tag.setOnClickListener(new NewTagClickListener(this));
    // The tag layout starts GONE when there are no tags, so it is shown once the first one is
    // typed.
    if (tagLayout.getVisibility() == View.GONE) tagLayout.setVisibility(View.VISIBLE);

    boolean isNewTag = true;
    for (int i = 0; i < tagLayout.getChildCount(); i++) {
      TextView current = (TextView) tagLayout.getChildAt(i);

      // Duplicates are matched by exact trimmed text, so "Soup" and "soup" count as different
      // tags.
      if (current.getText().toString().equals(input.trim())) isNewTag = false;
    }

    if (isNewTag) {
      tagLayout.addView(tag);
      tagLayout.invalidate();
    }

    // Clearing the text fires afterTextChanged again with empty input. That call returns at the
    // check above because the text has no space.
    editable.clear();
  }
}
