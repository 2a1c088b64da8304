/*
 * Sizes a ListView to the total height of all its rows plus dividers, so every row shows at once
 * inside a scrolling parent. The touch listener stops the parent from taking touch events and
 * returns false, so the list still handles them itself.
 */
package com.quanoria.android.apps.funny.videos.tntl.views.programically

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

object ListViewMatchParent{

    @SuppressLint("ClickableViewAccessibility")
    fun recycle(listView: ListView){

        listView.setOnTouchListener { v, _ ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        }

        val adapter = listView.adapter

        // Without an adapter, the height is left unchanged.
        if(adapter != null){

            // The spec uses the list's current width with no size constraint.
            val desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.width, View.MeasureSpec.UNSPECIFIED)
            var view: View? = null
            var totalHeight = 0

            for (i in 0 until adapter.count) {
                // Each row view is passed back in as the view to reuse, so one view is measured
                // row after row.
                view = adapter.getView(i, view, listView)
                // Only the first row gets layout params, and the reused view keeps them for the
                // rows after it.
                if(i==0) view.layoutParams = ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED)
                totalHeight += view.measuredHeight
            }

            val params = listView.layoutParams
            // Row heights plus one divider between each pair of rows: for example, 3 rows of 100
            // px with 2 px dividers give 304, and no rows give 0.
            params.height = totalHeight + (listView.dividerHeight * maxOf(adapter.count - 1, 0))
            listView.layoutParams = params
        }

    }

}
