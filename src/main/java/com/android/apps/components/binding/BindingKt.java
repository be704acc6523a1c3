/*
 * Holds the binding adapters that layouts call, by attribute name, to set images, visibility and
 * text on views from bound values. Image URLs load through Glide. Playback, repeat, liked,
 * downloaded and playing states each pick a drawable or colour resource. The isDownloading adapter
 * also reads the UI config's country list and the device location through their repositories. The
 * methods keep no state, and Kotlin's Intrinsics checks make a null view or null required value
 * throw before the view is touched.
 */
package com.android.apps.components.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;

import com.android.apps.R;
import com.android.apps.extensions.FunctionsKt;
import com.android.apps.realm.model.PlaybackState;
import com.android.apps.realm.model.RepeatMode;
import com.android.apps.repository.location.LocationRepository;
import com.android.apps.repository.uiconfig.UIConfigRepository;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class BindingKt {

    /**
     * Loads url into the view with animation turned off. If the load fails, a second Glide request
     * for the default playlist thumbnail is shown instead. A null url throws rather than showing
     * that fallback.
     */
    @BindingAdapter("imageURL")
    public static final void setImageView(ImageView imageView, String url) {
        Intrinsics.checkNotNullParameter(imageView, "$this$setImageView");
        Intrinsics.checkNotNullParameter(url, "url");
        RequestBuilder<Drawable> req = Glide.with(imageView.getContext()).load(url);
        req.error(Glide.with(imageView.getContext()).load(Integer.valueOf(R.drawable.drawable_default_playlist_thumbnail)));
        req.dontAnimate().into(imageView);
    }

    @BindingAdapter("srcWithState")
    public static final void srcWithState(ImageView imageView, PlaybackState playbackState) {
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        Intrinsics.checkNotNullParameter(playbackState, "playbackState");
        int src;
        // PLAYING maps to the pause icon, and every other PlaybackState maps to the play arrow.
        switch (playbackState) {

          case PLAYING:
            src = R.drawable.ic_pause_grey_900_36dp;
            break;
          default:
            src = R.drawable.ic_play_arrow_grey_900_36dp;
        }
        imageView.setImageResource(src);
    }

    /**
     * Decides whether the download icon shows. Null shows it, and true hides it while keeping its
     * space. False hides it only when the config country list contains "all" or the current
     * location. A missing list shows it.
     */
    @BindingAdapter("isDownloading")
    public static final void isDownloading(ImageView imageView, Boolean isDownloading) {
        Intrinsics.checkNotNullParameter(imageView, "$this$isDownloading");
        int visibilityState;
        if (isDownloading == null) {
            imageView.setVisibility(View.VISIBLE);
            return;
        }
        if (isDownloading) {
            visibilityState = View.INVISIBLE;
        } else {
            List countryList = UIConfigRepository.Companion.getInstance().getConfig().getCountries();
            if (countryList != null) {
                boolean isHasCurrentCountryInCountryList;
                // indexOf compares with equals, so "all" must match exactly. Example: the list
                // ["all"] hides the icon without reading the location.
                if (countryList.indexOf("all") == -1 ) {
                    LocationRepository.Companion companion = LocationRepository.Companion;
                    Context context = imageView.getContext();
                    // With no context the location can't be read, so the method returns and the
                    // view keeps its previous visibility.
                    if (context == null) {
                        return;
                    }
                    // Example: a list holding neither "all" nor the current location gives -1
                    // here, so the icon ends up VISIBLE.
                    int index = countryList.indexOf(companion.getInstance(context).getLocation());
                    if (index == -1) {
                        isHasCurrentCountryInCountryList = false;
                    } else {
                        isHasCurrentCountryInCountryList = true;
                    }
                } else {
                    isHasCurrentCountryInCountryList = true;
                }

                if (isHasCurrentCountryInCountryList) {
                    visibilityState = View.INVISIBLE;
                } else {
                    visibilityState = View.VISIBLE;
                }
            } else {
                visibilityState = View.VISIBLE;
            }
        }
        imageView.setVisibility(visibilityState);
    }

    @BindingAdapter("isVisible")
    public static final void isVisible(ImageView imageView, boolean state) {
        Intrinsics.checkNotNullParameter(imageView, "$this$isVisible");
        // A false value hides the image but keeps its space.
        imageView.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * True shows the green check, and false shows the download icon.
     */
    @BindingAdapter("isDownloaded")
    public static final void isDownloaded(ImageView imageView, boolean isDownloaded) {
        Intrinsics.checkNotNullParameter(imageView, "$this$isDownloaded");
        imageView.setImageResource(isDownloaded ? R.drawable.ic_check_green_a700_24dp : R.drawable.ic_file_download_white_24dp);
    }

    /**
     * Liked shows the white heart, and not liked shows the grey one.
     */
    @BindingAdapter("likedState")
    public static final void likedStateBinding(ImageView imageView, boolean isLiked) {
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        imageView.setImageResource(isLiked ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_grey_600_24dp);
    }

    @BindingAdapter("repeatState")
    public static final void repeatStateBinding(ImageView imageView, RepeatMode repeatMode) {
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        Intrinsics.checkNotNullParameter(repeatMode, "repeatMode");
        int src;
        switch (repeatMode) {
            case NONE:
                src = R.drawable.ic_repeat_grey_500_24dp;
                break;
            case ONE:
                src = R.drawable.ic_repeat_one_white_24dp;
                break;
            case ALL:
                src = R.drawable.ic_repeat_white_24dp;
                break;
            // Any RepeatMode other than NONE, ONE and ALL throws instead of leaving the old image
            // in place.
            default:
                throw new NoWhenBranchMatchedException();
        }
        imageView.setImageResource(src);
    }

    /**
     * Has no binding adapter attribute, so callers invoke it directly and pass failedRes, the
     * drawable shown when loading url fails.
     */
    public static final void bindUrl(ImageView imageView, String url, int failedRes) {
        Intrinsics.checkNotNullParameter(imageView, "$this$bindUrl");
        Intrinsics.checkNotNullParameter(url, "url");
        Glide.with(imageView.getContext()).load(url).error(failedRes).dontAnimate().into(imageView);
    }

    @BindingAdapter("invisibleUntil")
    public static final void invisibleUntil(View view, boolean condition) {
        Intrinsics.checkNotNullParameter(view, "view");
        // True shows the view, false hides it but keeps its space.
        view.setVisibility(condition ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * True shows the play arrow, and false shows the drag handle.
     */
    @BindingAdapter("actionButtonSrc")
    public static final void setActionButtonSrc(ImageView imageView, boolean isPlaying) {
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        imageView.setImageResource(isPlaying ? R.drawable.ic_play_arrow_grey_900_24dp : R.drawable.ic_drag_handle_grey_900_24dp);
    }

    @BindingAdapter("textColorByPlayingState")
    public static final void setTextColorByPlayingState(TextView textView, boolean isPlaying) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        // The colour resource is resolved to a colour value through ContextCompat against the text
        // view's own context.
        int colorRes = isPlaying ? R.color.colorAccent : android.R.color.white;
        int newColor = ContextCompat.getColor(textView.getContext(), colorRes);
        textView.setTextColor(newColor);
    }

    /**
     * duration is in milliseconds, and parseMillisecondToTimeString produces the displayed text.
     */
    @BindingAdapter("duration")
    public static final void durationBinding(TextView textView, int duration) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        textView.setText(FunctionsKt.parseMillisecondToTimeString(duration));
    }

    @BindingAdapter("visibleUnless")
    public static final void visibleUnless(View view, boolean predicate) {
        Intrinsics.checkNotNullParameter(view, "view");
        // GONE removes the view from layout, unlike INVISIBLE.
        int visibility = predicate ? View.GONE : View.VISIBLE;
        view.setVisibility(visibility);
    }
}
