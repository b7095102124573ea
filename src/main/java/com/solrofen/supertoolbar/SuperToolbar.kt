/*
 * Extends the support Toolbar so the title can be drawn by an inflated text view, either centered
 * or in a sans-serif typeface, and so the shadow can be animated in and out. The init block reads
 * the styled attributes once and records the elevation to restore later. It adds the custom title
 * view only when centering or the light font is requested. The four title overrides then send
 * text, color and appearance to that view whenever it exists, and otherwise fall back to the
 * Toolbar's own title. showElevationAtStart is both the XML setting and the live shown/hidden
 * state used by setElevationVisibility.
 */
package com.solrofen.supertoolbar

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.DecelerateInterpolator

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat

import com.wiadevelopers.digilibrary.R

class SuperToolbar(
        context: Context,
        attrs: AttributeSet?) : Toolbar(context, attrs) {

    /**
     * Set only from the XML attribute during construction; changing it later has no effect because
     * the title view is already placed.
     */
    var centerTitle = false
        private set
    /**
     * Also tracks whether the shadow is currently shown. Assigning it directly does not move the
     * view, but it changes whether setElevationVisibility sees anything to do.
     */
    var showElevationAtStart = false

    /**
     * Target elevation when the shadow is shown. It is kept even after the view's own elevation is
     * set to 0.
     */
    var defaultElevation = 0f

    private var useLightFont = false
    private var animationDuration: Long = 0
    private var titleView: AppCompatTextView? = null

    init {
        // In the layout preview, or without attributes, nothing is read. No custom title view is
        // added, and animationDuration stays 0, so elevation changes land instantly.
        if (!isInEditMode && attrs != null) {

            val attributes = context.obtainStyledAttributes(
                    attrs, R.styleable.SuperToolbar, 0, 0)

            // Falls back to 250 ms when the attribute is absent.
            this.animationDuration = attributes.getInt(R.styleable.SuperToolbar_superToolbar_animationDuration, 250).toLong()
            this.showElevationAtStart = attributes.getBoolean(R.styleable.SuperToolbar_superToolbar_showElevationAtStart, false)
            this.centerTitle = attributes.getBoolean(R.styleable.SuperToolbar_superToolbar_centerTitle, false)
            this.useLightFont = attributes.getBoolean(R.styleable.SuperToolbar_superToolbar_useLightFont, false)

            attributes.recycle()

            // Read before the elevation is zeroed below, so an elevation set in XML or a theme,
            // say 4dp, becomes the restore target. A 0 falls back to the library's dimension
            // resource.
            val elevation = ViewCompat.getElevation(this)
            this.defaultElevation = if (elevation == 0f)
                resources.getDimension(R.dimen.super_toolbar_default_elevation)
            else
                elevation

            if (!this.showElevationAtStart)
            //start without elevation
                ViewCompat.setElevation(this, 0f)

            if (centerTitle || useLightFont) {

                // attachToRoot is false, so the view gets layout params generated for this Toolbar
                // without being added yet. The casts assume the layout's root is an
                // AppCompatTextView.
                titleView = LayoutInflater.from(context).inflate(R.layout.super_toolbar_title,
                        this, false) as AppCompatTextView
                if (useLightFont) {
                    titleView!!.typeface = Typeface.SANS_SERIF
                }

                if (centerTitle) {
                    val lp = titleView!!.layoutParams as Toolbar.LayoutParams
                    lp.gravity = Gravity.CENTER
                    addView(titleView, lp)
                } else
                    addView(titleView)

            }
        }

    }

    fun setElevationVisibility(visible: Boolean) {
        // Returns early when the state already matches, so repeated calls do not restart the
        // animation.
        if (showElevationAtStart == visible) return

        showElevationAtStart = visible

        // Animates z (static elevation plus translationZ), so the target holds whatever the static
        // elevation is.
        ViewCompat.animate(this)
                .z(if (visible) defaultElevation else 0f)
                .setInterpolator(DecelerateInterpolator())
                .setDuration(animationDuration)
                .start()

    }

    /**
     * Once titleView exists, these overrides never touch the built-in title, so only the custom
     * view shows text. While the Toolbar constructor runs, titleView is still null, so calls made
     * then go to super.
     */
    override fun setTitle(titleId: Int) {
        if (titleView != null)
            titleView!!.setText(titleId)
        else
            super.setTitle(titleId)
    }

    override fun setTitle(title: CharSequence?) {
        if (titleView != null)
            titleView!!.text = title
        else
            super.setTitle(title)
    }

    override fun setTitleTextColor(@ColorInt color: Int) {
        if (titleView != null)
            titleView!!.setTextColor(color)
        else
            super.setTitleTextColor(color)
    }

    override fun setTitleTextAppearance(context: Context?, resId: Int) {
        if (titleView != null)
            // The single-argument setTextAppearance exists from API 23 (M). Older devices need the
            // Context overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                titleView!!.setTextAppearance(resId)
            else
                titleView!!.setTextAppearance(context, resId)
        else
            super.setTitleTextAppearance(context, resId)
    }

}
