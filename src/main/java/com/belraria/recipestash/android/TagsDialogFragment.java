/*
 * Shows a dialog for editing a recipe's tags. The tags arrive as a JSON array string and appear as
 * removable views in a FlowLayout. A text field adds new tags through TagInputWatcher. Save hands
 * the dialog view to TagsSaveListener. When the dialog is dismissed, the drawer tags are rebuilt
 * from this recipe, and the details fragment found by its tag is resumed again so it can redraw.
 */
package com.belraria.recipestash.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Dialog for editing the tags of a recipe
 */
public class TagsDialogFragment extends DialogFragment {

  /**
   * Keeps a reference to this fragment as a DialogFragment.
   */
  DialogFragment self = this;

  /**
   * The fragment starts with a new "Recipes" object, which setRecipe replaces with the recipe
   * being edited.
   */
  ParseObject recipe = new ParseObject("Recipes");

  /**
   * The tags must be a JSON array string, for example ["soup","quick"], which onCreateDialog
   * parses.
   */
  public static TagsDialogFragment newInstance(String tags) {
    TagsDialogFragment frag = new TagsDialogFragment();
    Bundle args = new Bundle();

    args.putString("tags", tags);

    frag.setArguments(args);

    return frag;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    super.onCreateDialog(savedInstanceState);

    try {
      View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_tags, null);
      JSONArray tags = new JSONArray(getArguments().getString("tags"));

      EditText input = (EditText) view.findViewById(R.id.tags_edit);
      final FlowLayout tagGroup = (FlowLayout) view.findViewById(R.id.tags_container);

      input.addTextChangedListener(new TagInputWatcher(this, tagGroup));
      input.setOnFocusChangeListener(new TagFocusListener(this));

      // Existing tags get TagRemoveClickListener so a tap removes them. The container stays hidden
      // when the array is empty.
      if (tags.length() != 0) {
        for (int i = 0; i < tags.length(); i++) {
          TextView tag = (TextView) getActivity().getLayoutInflater().inflate(R.layout.template_tag, null);
          tag.setText(tags.getString(i));
          tag.setOnClickListener(new TagRemoveClickListener(this));

          tagGroup.addView(tag);
        }
        tagGroup.invalidate();
        tagGroup.setVisibility(View.VISIBLE);
      }

      return new AlertDialog.Builder(getActivity())
          .setTitle(R.string.tags)
          .setView(view)
          .setNegativeButton(android.R.string.cancel, new DismissClickListener2(this))
          .setPositiveButton(R.string.save, new TagsSaveListener(this, view))
          .create();
    } catch (JSONException ex) {
      // Tags that are not a valid JSON array give a plain, empty Dialog instead of the editor.
      ex.printStackTrace();

      return new Dialog(getActivity());
    }
  }

  /**
   * Pass in a Parse object to save tags to
   *
   * @param po {@code ParseObject} to save to
   */
  public void setRecipe(ParseObject po) {
    recipe = po;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // The drawer tags are rebuilt from a one-element list holding only this recipe.
    List recipes = new ArrayList();
    recipes.add(recipe);

    ((MainActivity) getActivity()).setDrawerTags(recipes);

    ((RecipeDetailsFragment) getActivity().getSupportFragmentManager().findFragmentByTag(getString(R.string.detail_fragment_tag))).onResume();

    super.onDismiss(dialog);
  }

  @Override
  public void onStart() {
    super.onStart();

    // Records a screen view with the app tracker each time the dialog starts.
    Tracker t = ((RecipeStashApplication) getActivity().getApplication()).getTracker(
        AnalyticsTracker.APP_TRACKER);
    t.setScreenName(getString(R.string.analytics_screen_tags));
    t.send(new HitBuilders.ScreenViewBuilder().build());
  }
}
