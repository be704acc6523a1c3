/*
 * Builds, in code, a vertical block with a bold 18sp title above a horizontally scrollable row of
 * playlist tiles. bindSelection fills both from one selection and can be called again on the same
 * view, because it empties the row before adding tiles. Every size and spacing comes from one 16dp
 * unit converted to pixels.
 */
package com.android.apps.components.discover.selection

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.apps.components.binding.BindingKt
import com.android.apps.repository.api.soundcloud.MixedSelection

/**
 * One discover selection: its title above a row of its playlists (artwork and title).
 */
class ViewDiscoverSelection(context: Context) : LinearLayout(context) {

    /**
     * 16dp in pixels. On a density-2.0 screen this is 32 px, and every padding, margin and tile
     * size here is a multiple or fraction of it.
     */
    private val space = (16 * resources.displayMetrics.density).toInt()

    private val textTitle = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        setTypeface(typeface, Typeface.BOLD)
    }

    private val listPlaylists = LinearLayout(context)

    init {
        orientation = VERTICAL
        // There is no bottom padding, so the bottom margin of the tiles gives the block its lower
        // spacing.
        setPadding(space, space, space, 0)
        addView(textTitle)
        addView(HorizontalScrollView(context).apply { addView(listPlaylists) })
    }

    fun bindSelection(selection: MixedSelection.Selection) {
        textTitle.text = selection.title
        listPlaylists.removeAllViews()
        // Tiles are seven units square, which is 112dp, or 224 px at density 2.0.
        val size = space * 7
        selection.items.forEach { playlist ->
            val item = LinearLayout(context).apply {
                orientation = VERTICAL
                addView(ImageView(context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    BindingKt.setImageView(this, playlist.artwork_url)
                }, LayoutParams(size, size))
                addView(TextView(context).apply {
                    text = playlist.title
                    maxLines = 2
                    ellipsize = TextUtils.TruncateAt.END
                }, LayoutParams(size, LayoutParams.WRAP_CONTENT))
            }
            listPlaylists.addView(item, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                // Half a unit above, below and to the right spaces the tiles apart. There is none
                // on the left, so the first tile lines up with the padded title.
                setMargins(0, space / 2, space / 2, space / 2)
            })
        }
    }
}
