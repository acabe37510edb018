/*
 * Wraps the exam screen layout so callers reach each of its eleven required child views through a
 * typed final field instead of repeated lookups. A caller inflates the layout with either inflate
 * method, and both hand the new view tree to bind. bind resolves every child in a fixed order and
 * then calls the private constructor. The object holds only these view references, and it fails at
 * once with an exception that names the first child it cannot find.
 */
package com.veldeza.secureexam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veldeza.secureexam.R;

public final class ActivityExamBinding implements ViewBinding {
    /**
     * Root of the inflated tree, kept private and exposed through getRoot. bind casts it to
     * ConstraintLayout, so a layout whose root is another type fails there with a
     * ClassCastException.
     */
    @NonNull private final ConstraintLayout rootView;
    /**
     * Each public view field is assigned once, from a lookup that bind has already checked for
     * null, so callers can use it without a null check.
     */
    @NonNull public final LinearLayout alarmOverlay;
    @NonNull public final LinearLayout bottomBar;
    @NonNull public final MaterialButton btnAcknowledgeAlarm;
    @NonNull public final ImageView btnExit;
    @NonNull public final LinearLayout topBar;
    @NonNull public final TextView tvAlarmReason;
    @NonNull public final TextView tvExamTitle;
    @NonNull public final TextView tvStudentInfo;
    @NonNull public final TextView tvTimer;
    @NonNull public final TextView tvWatermark;
    @NonNull public final WebView webView;

    /**
     * Private so instances come only from bind, which passes a view for every argument only after
     * all lookups succeed.
     */
    private ActivityExamBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout alarmOverlay,
            @NonNull LinearLayout bottomBar, @NonNull MaterialButton btnAcknowledgeAlarm,
            @NonNull ImageView btnExit, @NonNull LinearLayout topBar, @NonNull TextView tvAlarmReason,
            @NonNull TextView tvExamTitle, @NonNull TextView tvStudentInfo, @NonNull TextView tvTimer,
            @NonNull TextView tvWatermark, @NonNull WebView webView) {
        this.rootView = rootView;
        this.alarmOverlay = alarmOverlay;
        this.bottomBar = bottomBar;
        this.btnAcknowledgeAlarm = btnAcknowledgeAlarm;
        this.btnExit = btnExit;
        this.topBar = topBar;
        this.tvAlarmReason = tvAlarmReason;
        this.tvExamTitle = tvExamTitle;
        this.tvStudentInfo = tvStudentInfo;
        this.tvTimer = tvTimer;
        this.tvWatermark = tvWatermark;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityExamBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityExamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout parameters for the root, and
        // attachment is always false here. When attaching is requested, the explicit addView below
        // does it, so parent must then be non-null.
        View view = inflater.inflate(R.layout.activity_exam, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityExamBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block and set before each lookup, so after any break
        // it still holds the identifier that failed. For example, if btnAcknowledgeAlarm is
        // absent, id is left at R.id.btnAcknowledgeAlarm even though alarmOverlay and bottomBar
        // were found.
        int id;
        // The labeled block gives one shared exit: any null lookup breaks to the error path, and
        // only a fully resolved set reaches the return. Because the lookups run in this order,
        // when several views are missing only the earliest one in the sequence is reported.
        missingId: {
            id = R.id.alarmOverlay;
            LinearLayout alarmOverlay = ViewBindings.findChildViewById(rootView, id);
            if (alarmOverlay == null) {
                break missingId;
            }

            id = R.id.bottomBar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.btnAcknowledgeAlarm;
            MaterialButton btnAcknowledgeAlarm = ViewBindings.findChildViewById(rootView, id);
            if (btnAcknowledgeAlarm == null) {
                break missingId;
            }

            id = R.id.btnExit;
            ImageView btnExit = ViewBindings.findChildViewById(rootView, id);
            if (btnExit == null) {
                break missingId;
            }

            id = R.id.topBar;
            LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.tvAlarmReason;
            TextView tvAlarmReason = ViewBindings.findChildViewById(rootView, id);
            if (tvAlarmReason == null) {
                break missingId;
            }

            id = R.id.tvExamTitle;
            TextView tvExamTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvExamTitle == null) {
                break missingId;
            }

            id = R.id.tvStudentInfo;
            TextView tvStudentInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvStudentInfo == null) {
                break missingId;
            }

            id = R.id.tvTimer;
            TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
            if (tvTimer == null) {
                break missingId;
            }

            id = R.id.tvWatermark;
            TextView tvWatermark = ViewBindings.findChildViewById(rootView, id);
            if (tvWatermark == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new ActivityExamBinding((ConstraintLayout) rootView, alarmOverlay, bottomBar,
                    btnAcknowledgeAlarm, btnExit, topBar, tvAlarmReason, tvExamTitle, tvStudentInfo, tvTimer,
                    tvWatermark, webView);
        }
        // getResourceName turns the numeric identifier into its package:type/entry name, so the
        // message names the view rather than showing a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
