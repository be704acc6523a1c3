/*
 * Turns an inflated layout root into the generated binding object for one of eight layouts.
 * getDataBinder first maps the resource layout id to a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the expected
 * "layout/..._0" string before it builds the matching binding class. getLayoutId goes the other
 * way, from tag string to resource id, and convertBrIdToString turns a BR id back into its
 * property name. collectDependencies returns the base adapters mapper alongside this one.
 */
package com.android.apps;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.apps.databinding.FragmentNowPlayingBindingImpl;
import com.android.apps.databinding.ItemGenresBindingImpl;
import com.android.apps.databinding.ItemHistorySearchBindingImpl;
import com.android.apps.databinding.ItemPlaylistBindingImpl;
import com.android.apps.databinding.ItemQueueSongBindingImpl;
import com.android.apps.databinding.ItemRealmSongBindingImpl;
import com.android.apps.databinding.ItemSongBindingImpl;
import com.android.apps.databinding.LayoutPlayerBottomBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * reads 0 as an unknown layout.
   */
  private static final int LAYOUT_FRAGMENTNOWPLAYING = 1;

  private static final int LAYOUT_ITEMGENRES = 2;

  private static final int LAYOUT_ITEMHISTORYSEARCH = 3;

  private static final int LAYOUT_ITEMPLAYLIST = 4;

  private static final int LAYOUT_ITEMQUEUESONG = 5;

  private static final int LAYOUT_ITEMREALMSONG = 6;

  private static final int LAYOUT_ITEMSONG = 7;

  private static final int LAYOUT_LAYOUTPLAYERBOTTOMBAR = 8;

  /**
   * Maps resource layout ids to the local constants above, sized for the eight entries put in the
   * static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_now_playing, LAYOUT_FRAGMENTNOWPLAYING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_genres, LAYOUT_ITEMGENRES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history_search, LAYOUT_ITEMHISTORYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_playlist, LAYOUT_ITEMPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_queue_song, LAYOUT_ITEMQUEUESONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_realm_song, LAYOUT_ITEMREALMSONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_song, LAYOUT_ITEMSONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_player_bottom_bar, LAYOUT_LAYOUTPLAYERBOTTOMBAR);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters library mapper is the only dependency returned.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.item_song gives 7, so the view must carry the tag "layout/item_song_0" to
    // yield an ItemSongBindingImpl. A layout id missing from the table gives 0 and falls through
    // to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // An untagged root can't be matched to a layout variant, so the method throws instead of
      // returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTNOWPLAYING: {
          // Only the _0 variant tag is accepted. A known layout with any other tag throws
          // IllegalArgumentException naming the tag it received.
          if("layout/fragment_now_playing_0".equals(tag)) {
            return new FragmentNowPlayingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_now_playing is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGENRES: {
          if("layout/item_genres_0".equals(tag)) {
            return new ItemGenresBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_genres is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORYSEARCH: {
          if("layout/item_history_search_0".equals(tag)) {
            return new ItemHistorySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_history_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLAYLIST: {
          if("layout/item_playlist_0".equals(tag)) {
            return new ItemPlaylistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_playlist is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMQUEUESONG: {
          if("layout/item_queue_song_0".equals(tag)) {
            return new ItemQueueSongBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_queue_song is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREALMSONG: {
          if("layout/item_realm_song_0".equals(tag)) {
            return new ItemRealmSongBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_realm_song is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSONG: {
          if("layout/item_song_0".equals(tag)) {
            return new ItemSongBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_song is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPLAYERBOTTOMBAR: {
          if("layout/layout_player_bottom_bar_0".equals(tag)) {
            // This binding's constructor takes a view array, so the single root is wrapped in a
            // one-element array.
            return new LayoutPlayerBottomBarBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_player_bottom_bar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from the lookup table, because every local id has a case
    // that returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and it decides the binding for the whole array.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Only layout_player_bottom_bar is built from several views. The other known layouts fall
        // out of the switch and return null here.
        case  LAYOUT_LAYOUTPLAYERBOTTOMBAR: {
          if("layout/layout_player_bottom_bar_0".equals(tag)) {
            return new LayoutPlayerBottomBarBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_player_bottom_bar is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both null and unknown tags give 0.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/item_genres_0" returns R.layout.item_genres. InnerLayoutIdLookup is a
    // nested class, so its map is built only when it is first read here.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // An unknown id gives null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(id);
    return tmpVal;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/fragment_now_playing_0", R.layout.fragment_now_playing);
      sKeys.put("layout/item_genres_0", R.layout.item_genres);
      sKeys.put("layout/item_history_search_0", R.layout.item_history_search);
      sKeys.put("layout/item_playlist_0", R.layout.item_playlist);
      sKeys.put("layout/item_queue_song_0", R.layout.item_queue_song);
      sKeys.put("layout/item_realm_song_0", R.layout.item_realm_song);
      sKeys.put("layout/item_song_0", R.layout.item_song);
      sKeys.put("layout/layout_player_bottom_bar_0", R.layout.layout_player_bottom_bar);
    }
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(15);

    static {
      // Each name here repeats the BR constant that has the same id.
      sKeys.put(0, "_all");
      sKeys.put(1, "song");
      sKeys.put(2, "onClick");
      sKeys.put(3, "isPlaying");
      sKeys.put(4, "isShowActionMove");
      sKeys.put(5, "title");
      sKeys.put(6, "isVisibleImage");
      sKeys.put(7, "playbackState");
      sKeys.put(8, "name");
      sKeys.put(9, "viewModel");
      sKeys.put(10, "position");
      sKeys.put(11, "text");
      sKeys.put(12, "isVisiblePosition");
      sKeys.put(13, "thumbnailURL");
    }
  }
}
