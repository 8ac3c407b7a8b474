/*
 * Feeds recipe ParseObjects to a RecyclerView. Each row shows the recipe's "image" URL, loaded
 * through Ion, and its "name" as the title. The adapter keeps the full list and the list it is
 * showing. getFilter hands out a RecipeFilter that rebuilds the shown list from the full one and
 * then calls notifyDataSetChanged.
 */
package com.belraria.recipestash.android;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link android.support.v7.widget.RecyclerView.Adapter} for {@link android.support.v7.widget.RecyclerView}
 */
public class RecipeAdapter extends RecyclerView.Adapter implements Filterable {

  /**
   * List currently shown. Positions, item count and binding all refer to this list, not to
   * recipes.
   */
  List filteredRecipes;
  /**
   * Full, unfiltered list that RecipeFilter searches.
   */
  List recipes;

  public RecipeAdapter(List inputRecipes) {
    // A non-null input list is shared, not copied, by both fields until a search replaces
    // filteredRecipes. A null input gets two separate empty lists.
    if (inputRecipes != null) {
      recipes = inputRecipes;
      filteredRecipes = inputRecipes;
    } else {
      recipes = new ArrayList();
      filteredRecipes = new ArrayList();
    }

  }

  @Override
  public int getItemCount() {
    return filteredRecipes.size();
  }

  @Override
  public long getItemId(int position) {
    // The id is the position itself, so ids are not stable across a filter change.
    return position;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createRecipeViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    // The cast works because onCreateViewHolder always returns a RecipeViewHolder.
    bindRecipe((RecipeViewHolder) viewHolder, position);
  }

  public void bindRecipe(RecipeViewHolder holder, int position) {
    ImageView image = holder.image;
    TextView title = holder.title;
    String image_url = ((ParseObject) filteredRecipes.get(position)).getString("image");
    String caption = ((ParseObject) filteredRecipes.get(position)).getString("name");

    // Ion shows the placeholder drawable while loading and the error drawable if the URL fails to
    // load.
    Ion.with(image)
        .placeholder(R.drawable.placeholder)
        .error(R.drawable.error)
        .load(image_url);

    title.setText(caption);
  }

  public RecipeViewHolder createRecipeViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View row = inflater.inflate(R.layout.template_recipe, parent, false);

    return new RecipeViewHolder(row);
  }

  @Override
  public Filter getFilter() {
    // Each call builds a new RecipeFilter bound to this adapter.
    return new RecipeFilter(this);
  }
}
