/*
 * Gives the login screen typed access to the seventeen required child views of its layout plus the
 * ConstraintLayout root. Creation runs through inflate, which builds the view tree, and then bind,
 * which resolves each child by identifier in declaration order. bind calls the private constructor
 * only when none are missing. Both inflate overloads end in bind, so every instance has passed the
 * same checks, and a missing child stops construction with an exception that names it.
 */
package com.veldeza.secureexam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.veldeza.secureexam.R;

public final class ActivityLoginBinding implements ViewBinding {
    /**
     * Private root of the inflated layout, handed out only by getRoot. bind obtains it by casting
     * the view it receives, so a root that is not a ConstraintLayout fails with a
     * ClassCastException before the constructor runs.
     */
    @NonNull private final ConstraintLayout rootView;
    /**
     * These view fields, from btnLogoutStudent down to tvStudentRoomInfo, are final and assigned
     * once in the constructor from lookups that bind has verified as non-null. A caller can
     * therefore touch any of them right after binding.
     */
    @NonNull public final MaterialButton btnLogoutStudent;
    @NonNull public final MaterialButton btnScanBarcode;
    @NonNull public final ImageView btnSettings;
    @NonNull public final MaterialButton btnStartExam;
    @NonNull public final MaterialButton btnStudentLogin;
    @NonNull public final MaterialCardView cardLogin;
    @NonNull public final TextInputEditText etNisn;
    @NonNull public final TextInputEditText etPassword;
    @NonNull public final TextInputEditText etToken;
    @NonNull public final LinearLayout headerLayout;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final LinearLayout step1Layout;
    @NonNull public final LinearLayout step2Layout;
    @NonNull public final TextView tvError;
    @NonNull public final TextView tvServerUrl;
    @NonNull public final TextView tvStudentGreeting;
    @NonNull public final TextView tvStudentRoomInfo;

    /**
     * Private, taking one argument per field in the same order as the field list. Only bind calls
     * it, and only after all seventeen lookups return a view, which keeps the NonNull markings
     * true.
     */
    private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnLogoutStudent,
            @NonNull MaterialButton btnScanBarcode, @NonNull ImageView btnSettings,
            @NonNull MaterialButton btnStartExam, @NonNull MaterialButton btnStudentLogin,
            @NonNull MaterialCardView cardLogin, @NonNull TextInputEditText etNisn,
            @NonNull TextInputEditText etPassword, @NonNull TextInputEditText etToken,
            @NonNull LinearLayout headerLayout, @NonNull ProgressBar progressBar,
            @NonNull LinearLayout step1Layout, @NonNull LinearLayout step2Layout, @NonNull TextView tvError,
            @NonNull TextView tvServerUrl, @NonNull TextView tvStudentGreeting,
            @NonNull TextView tvStudentRoomInfo) {
        this.rootView = rootView;
        this.btnLogoutStudent = btnLogoutStudent;
        this.btnScanBarcode = btnScanBarcode;
        this.btnSettings = btnSettings;
        this.btnStartExam = btnStartExam;
        this.btnStudentLogin = btnStudentLogin;
        this.cardLogin = cardLogin;
        this.etNisn = etNisn;
        this.etPassword = etPassword;
        this.etToken = etToken;
        this.headerLayout = headerLayout;
        this.progressBar = progressBar;
        this.step1Layout = step1Layout;
        this.step2Layout = step2Layout;
        this.tvError = tvError;
        this.tvServerUrl = tvServerUrl;
        this.tvStudentGreeting = tvStudentGreeting;
        this.tvStudentRoomInfo = tvStudentRoomInfo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form that inflates with a null parent and no attachment, so the root
        // receives no layout parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is given to the inflater only so it can compute layout parameters for the
        // root, and attachToRoot is fixed at false. Attachment, when requested, happens through
        // the separate addView call, which requires parent to be non-null in that case.
        View view = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Declared before the labeled block and updated ahead of every lookup, so the break leaves
        // it holding the identifier that failed. For example, if etPassword is absent, id ends as
        // R.id.etPassword even though the seven earlier lookups all succeeded.
        int id;
        // Each lookup that returns null breaks to the shared error path, and only a complete set
        // of seventeen views reaches the return. With several views missing, only the first in
        // this order is reported.
        missingId: {
            id = R.id.btnLogoutStudent;
            MaterialButton btnLogoutStudent = ViewBindings.findChildViewById(rootView, id);
            if (btnLogoutStudent == null) {
                break missingId;
            }

            id = R.id.btnScanBarcode;
            MaterialButton btnScanBarcode = ViewBindings.findChildViewById(rootView, id);
            if (btnScanBarcode == null) {
                break missingId;
            }

            id = R.id.btnSettings;
            ImageView btnSettings = ViewBindings.findChildViewById(rootView, id);
            if (btnSettings == null) {
                break missingId;
            }

            id = R.id.btnStartExam;
            MaterialButton btnStartExam = ViewBindings.findChildViewById(rootView, id);
            if (btnStartExam == null) {
                break missingId;
            }

            id = R.id.btnStudentLogin;
            MaterialButton btnStudentLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnStudentLogin == null) {
                break missingId;
            }

            id = R.id.cardLogin;
            MaterialCardView cardLogin = ViewBindings.findChildViewById(rootView, id);
            if (cardLogin == null) {
                break missingId;
            }

            id = R.id.etNisn;
            TextInputEditText etNisn = ViewBindings.findChildViewById(rootView, id);
            if (etNisn == null) {
                break missingId;
            }

            id = R.id.etPassword;
            TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }

            id = R.id.etToken;
            TextInputEditText etToken = ViewBindings.findChildViewById(rootView, id);
            if (etToken == null) {
                break missingId;
            }

            id = R.id.headerLayout;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.step1Layout;
            LinearLayout step1Layout = ViewBindings.findChildViewById(rootView, id);
            if (step1Layout == null) {
                break missingId;
            }

            id = R.id.step2Layout;
            LinearLayout step2Layout = ViewBindings.findChildViewById(rootView, id);
            if (step2Layout == null) {
                break missingId;
            }

            id = R.id.tvError;
            TextView tvError = ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) {
                break missingId;
            }

            id = R.id.tvServerUrl;
            TextView tvServerUrl = ViewBindings.findChildViewById(rootView, id);
            if (tvServerUrl == null) {
                break missingId;
            }

            id = R.id.tvStudentGreeting;
            TextView tvStudentGreeting = ViewBindings.findChildViewById(rootView, id);
            if (tvStudentGreeting == null) {
                break missingId;
            }

            id = R.id.tvStudentRoomInfo;
            TextView tvStudentRoomInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvStudentRoomInfo == null) {
                break missingId;
            }

            // All lookups have succeeded at this point, so the cast of the root is the only
            // remaining way for binding to fail.
            return new ActivityLoginBinding((ConstraintLayout) rootView, btnLogoutStudent, btnScanBarcode,
                    btnSettings, btnStartExam, btnStudentLogin, cardLogin, etNisn, etPassword, etToken,
                    headerLayout, progressBar, step1Layout, step2Layout, tvError, tvServerUrl,
                    tvStudentGreeting, tvStudentRoomInfo);
        }
        // getResourceName gives the package:type/entry form of the failing identifier, so the
        // NullPointerException message names the missing view rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
