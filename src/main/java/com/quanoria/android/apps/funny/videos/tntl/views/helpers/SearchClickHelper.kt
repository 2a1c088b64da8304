/*
 * Toggles a collapsible search field. searchClick records whether the field is open, and click
 * calls show or hide to match it. show widens the icons container, makes the EditText visible and
 * focused and asks for the soft keyboard. hide reverses each of those steps. Both can also be
 * called directly and keep the flag in step.
 */
package com.quanoria.android.apps.funny.videos.tntl.views.helpers

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

class SearchClickHelper(private val editText: EditText,
                        private val iconsContainer: View,
                        private val inputMethodManager: InputMethodManager) {

    var searchClick = false

    fun click() {
        if (searchClick) {
            hide()
        } else {
            show()
        }
    }

    fun hide() {
        // The keyboard is closed through the EditText's window token. Flag 0 requests no extra
        // options.
        with(inputMethodManager) { hideSoftInputFromWindow(editText.windowToken, 0) }
        iconsContainer.apply {
            // The params are read, changed and assigned back, because reassigning them is what
            // triggers a new layout pass. Changing them in place alone would not.
            val layoutParams = layoutParams
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            this.layoutParams = layoutParams
        }
        editText.visibility = View.GONE
        // Turning off focus in touch mode keeps the hidden field from taking focus again.
        editText.isFocusableInTouchMode = false
        searchClick = false
    }

    fun show() {
        iconsContainer.apply {
            val layoutParams = layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            this.layoutParams = layoutParams
        }
        editText.visibility = View.VISIBLE
        editText.isFocusableInTouchMode = true
        // The field must have focus before showSoftInput, or the keyboard request has no target.
        editText.requestFocus()
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        searchClick = true
    }
}
