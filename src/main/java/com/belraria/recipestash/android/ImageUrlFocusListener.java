package com.belraria.recipestash.android;

import android.view.View;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;

/**
 * Acts only when the URL field loses focus, so the entered URL is read once editing leaves the
 * field.
 */
class ImageUrlFocusListener implements View.OnFocusChangeListener {

    private final ImageView imageView;
    private final AddCustomRecipeFragment holder;

    ImageUrlFocusListener(AddCustomRecipeFragment holder, ImageView imageView){
        this.holder = holder;
        this.imageView = imageView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus){
            String url = holder.imageLinkInput.getText().toString();
            Ion.with(this.imageView).placeholder(R.drawable.placeholder).error(R.drawable.error).load(url);
        }
    }
}
