/*
 * Focus listener for the image-link field of AddCustomRecipeFragment: when the field loses focus
 * it reads the typed URL and has Ion load it into the preview ImageView, showing a placeholder
 * while loading and an error drawable if loading fails. Gaining focus does nothing.
 */
package com.belraria.recipestash.android;

import android.view.View;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;

class ImageUrlFocusListener implements View.OnFocusChangeListener {

    private final ImageView imageView;
    private final AddCustomRecipeFragment fragment;

    ImageUrlFocusListener(AddCustomRecipeFragment fragment, ImageView imageView){
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus){
            String url = fragment.imageLinkInput.getText().toString();
            Ion.with(this.imageView).placeholder(R.drawable.placeholder).error(R.drawable.error).load(url);
        }
    }
}
