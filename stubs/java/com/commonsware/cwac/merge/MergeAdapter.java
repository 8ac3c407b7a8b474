// Replacement for CommonsWare's merge adapter, which no package registry serves: one ListAdapter
// that shows the rows of the adapters added to it, one after another.
package com.commonsware.cwac.merge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {

  private final List<ListAdapter> pieces = new ArrayList<ListAdapter>();

  public void addAdapter(ListAdapter adapter) {
    pieces.add(adapter);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    int count = 0;
    for (ListAdapter piece : pieces) {
      count += piece.getCount();
    }
    return count;
  }

  @Override
  public Object getItem(int position) {
    int[] at = locate(position);
    return pieces.get(at[0]).getItem(at[1]);
  }

  @Override
  public long getItemId(int position) {
    int[] at = locate(position);
    return pieces.get(at[0]).getItemId(at[1]);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    int[] at = locate(position);
    return pieces.get(at[0]).getView(at[1], convertView, parent);
  }

  @Override
  public int getViewTypeCount() {
    int count = 0;
    for (ListAdapter piece : pieces) {
      count += piece.getViewTypeCount();
    }
    return Math.max(count, 1);
  }

  /** Each piece's view types are numbered after those of the pieces before it. */
  @Override
  public int getItemViewType(int position) {
    int[] at = locate(position);
    int offset = 0;
    for (int i = 0; i < at[0]; i++) {
      offset += pieces.get(i).getViewTypeCount();
    }
    return offset + pieces.get(at[0]).getItemViewType(at[1]);
  }

  @Override
  public boolean isEnabled(int position) {
    int[] at = locate(position);
    return pieces.get(at[0]).isEnabled(at[1]);
  }

  /** The index of the piece that holds a position, and the position inside that piece. */
  private int[] locate(int position) {
    for (int i = 0; i < pieces.size(); i++) {
      int count = pieces.get(i).getCount();
      if (position < count) {
        return new int[]{i, position};
      }
      position -= count;
    }
    throw new IndexOutOfBoundsException("No row at " + position);
  }
}
