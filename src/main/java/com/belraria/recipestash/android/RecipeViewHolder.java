/*
 * Caches the image and title views of one template_recipe row, so bindRecipe can set them without
 * looking them up again on each bind.
 */
package com.belraria.recipestash.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * {@link RecyclerView.ViewHolder} used in {@link RecyclerView}
 */
public class RecipeViewHolder extends RecyclerView.ViewHolder {

  public ImageView image;
  public TextView title;

  public RecipeViewHolder(View v) {
    super(v);

    image = (ImageView) v.findViewById(R.id.template_recipe_image);
    title = (TextView) v.findViewById(R.id.template_recipe_title);
  }
}
