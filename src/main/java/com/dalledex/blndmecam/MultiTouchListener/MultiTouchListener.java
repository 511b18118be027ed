/*
 * Keeps its gesture state, last raw position, starting finger spacing and starting scale, in
 * fields, so each touched view needs its own instance. Dragging works in raw screen coordinates
 * because moving the view changes its local coordinates in the middle of the gesture. Selection is
 * written into static fields of Double_Exposure_Activity, which the editor shares with every
 * listener. onTouch always returns true, so the view receives the whole gesture after ACTION_DOWN.
 */
package com.dalledex.blndmecam.MultiTouchListener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalledex.blndmecam.Activities.Double_Exposure_Activity;

/**
 * One finger drags the touched view, two fingers pinch-scale it. A touch on an editor layer (the
 * RelativeLayout that addImage builds: the fitted image, then its visible blurred copy) makes that
 * layer the editor's selection.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY;
    private float startSpacing, startScale;

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates stay fixed while the view moves; local ones would shift with
                // each translation and feed back into the drag.
                lastX = event.getRawX();
                lastY = event.getRawY();
                // A layer with fewer than two children, such as one emptied by delete, is not
                // selected; child 1 is assumed to be an ImageView.
                if (v instanceof RelativeLayout && ((ViewGroup) v).getChildCount() > 1) {
                    Double_Exposure_Activity.selectedImage = (ImageView) ((ViewGroup) v).getChildAt(1);
                    Double_Exposure_Activity.deleteButton.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records the distance at the moment the second finger lands; scaleX also stands
                // in for scaleY.
                startSpacing = spacing(event);
                startScale = v.getScaleX();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen goes on dragging from where it is.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                // Turns the remaining pointer's local x into a raw one by adding the
                // raw-minus-local offset of pointer 0: local 40 with pointer 0 at local 10 and raw
                // 110 gives 140.
                lastX = event.getX(stay) - event.getX() + event.getRawX();
                lastY = event.getY(stay) - event.getY() + event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // A zero spacing, from touching fingers or a missing POINTER_DOWN, skips the
                    // division; otherwise, with spacing 50 at the start and 100 now from scale 1,
                    // the scale becomes 2.
                    if (startSpacing > 0) {
                        float scale = startScale * spacing(event) / startSpacing;
                        v.setScaleX(scale);
                        v.setScaleY(scale);
                    }
                } else {
                    // With a down at raw (10,10) and a move to (40,30), the translation grows by
                    // (30,20).
                    v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
                    v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        return true;
    }

    /**
     * Euclidean distance between pointers 0 and 1; callers only call it with at least two pointers
     * down.
     */
    private static float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
