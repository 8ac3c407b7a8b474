/*
 * Dialog button listener that closes the tags dialog through the fragment's self field rather than
 * the DialogInterface passed in, ignoring the button index.
 */
package com.belraria.recipestash.android;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
    private final TagsDialogFragment fragment;

    DismissClickListener2(TagsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        fragment.self.dismiss();
    }
}
