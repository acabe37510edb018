/*
 * Binds the five required child views of the finish screen layout, plus its root, into typed
 * fields for the screen that shows the exit PIN form. inflate builds the view tree and passes it
 * to bind. bind looks up each child in a fixed order and builds the object only when all of them
 * are present; otherwise it throws an exception that names the first missing one.
 */
package com.veldeza.secureexam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.veldeza.secureexam.R;

public final class ActivityFinishBinding implements ViewBinding {
    /**
     * Root LinearLayout returned by getRoot. bind casts to this type, so the layout root must be a
     * LinearLayout or the cast fails.
     */
    @NonNull private final LinearLayout rootView;
    @NonNull public final MaterialButton btnVerifyExitPin;
    @NonNull public final TextInputEditText etExitPin;
    @NonNull public final ProgressBar progressBarExit;
    @NonNull public final TextView tvFinishReason;
    @NonNull public final TextView tvPinError;

    /**
     * Reached only from bind, so every field set here is a view already confirmed non-null.
     */
    private ActivityFinishBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnVerifyExitPin,
            @NonNull TextInputEditText etExitPin, @NonNull ProgressBar progressBarExit,
            @NonNull TextView tvFinishReason, @NonNull TextView tvPinError) {
        this.rootView = rootView;
        this.btnVerifyExitPin = btnVerifyExitPin;
        this.etExitPin = etExitPin;
        this.progressBarExit = progressBarExit;
        this.tvFinishReason = tvFinishReason;
        this.tvPinError = tvPinError;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFinishBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, leaving the caller to place the root,
        // typically through setContentView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here. When attachToParent is true, the view is added
        // explicitly afterwards, which needs a non-null parent.
        View view = inflater.inflate(R.layout.activity_finish, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityFinishBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so the failing identifier survives the break. If
        // etExitPin is absent, id stays at R.id.etExitPin, after btnVerifyExitPin has already been
        // found.
        int id;
        // Any null lookup jumps past the return to the error path below. The order of the five
        // lookups decides which view is reported when more than one is missing.
        missingId: {
            id = R.id.btnVerifyExitPin;
            MaterialButton btnVerifyExitPin = ViewBindings.findChildViewById(rootView, id);
            if (btnVerifyExitPin == null) {
                break missingId;
            }

            id = R.id.etExitPin;
            TextInputEditText etExitPin = ViewBindings.findChildViewById(rootView, id);
            if (etExitPin == null) {
                break missingId;
            }

            id = R.id.progressBarExit;
            ProgressBar progressBarExit = ViewBindings.findChildViewById(rootView, id);
            if (progressBarExit == null) {
                break missingId;
            }

            id = R.id.tvFinishReason;
            TextView tvFinishReason = ViewBindings.findChildViewById(rootView, id);
            if (tvFinishReason == null) {
                break missingId;
            }

            id = R.id.tvPinError;
            TextView tvPinError = ViewBindings.findChildViewById(rootView, id);
            if (tvPinError == null) {
                break missingId;
            }

            return new ActivityFinishBinding((LinearLayout) rootView, btnVerifyExitPin, etExitPin,
                    progressBarExit, tvFinishReason, tvPinError);
        }
        // Converts the identifier to its resource name for a readable message before throwing
        // NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
