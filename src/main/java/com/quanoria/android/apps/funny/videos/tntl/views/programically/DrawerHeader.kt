/*
 * Sets a drawer's height to the sum of two views' heights, for example 120 and 80 give 200.
 */
package com.quanoria.android.apps.funny.videos.tntl.views.programically

import android.support.constraint.ConstraintLayout
import android.view.View

object DrawerHeader{

    fun setHeight(drawer: ConstraintLayout, view1: View,view2: View){
        // Heights are only known after layout, so read them in posted callbacks
        view1.post {
            val height1 = view1.height
            // If either height is still zero, the drawer keeps its current height.
            if(height1 != 0){
                view2.post {
                    val height2 = view2.height
                    if(height2 != 0){
                        setDrawerHeight(drawer,height1+height2)
                    }
                }
            }
        }
    }

    private fun setDrawerHeight(drawer: ConstraintLayout, height : Int){
        val params = drawer.layoutParams
        params.height = height
        // The params are assigned back so that the new height is applied on the next layout pass.
        drawer.layoutParams = params
    }

}
