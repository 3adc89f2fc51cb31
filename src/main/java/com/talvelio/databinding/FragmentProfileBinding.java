/*
 * Binds R.layout.fragment_profile by finding each named child by id and holding it in a final
 * field. One entry, the toolbar, is an included layout wrapped in its own binding. inflate creates
 * the tree and passes it to bind. bind walks the ids in a fixed order, binds the included toolbar
 * in the middle of that walk, and constructs the object only after every lookup has succeeded. On
 * the first absent id it throws, and whatever it had found up to then is discarded.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.facebook.shimmer.ShimmerFrameLayout;

import com.talvelio.R;

/**
 * Holds the 30 views of R.layout.fragment_profile, all required. bind fails if any one
 * is absent.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the passed view to ConstraintLayout, so the layout's
   * root must be of that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout child found by id, separate from the private root view.
   */
  @NonNull
  public final ConstraintLayout avatarPreview;

  @NonNull
  public final ImageView circleImageView;

  @NonNull
  public final ImageView closePreview;

  @NonNull
  public final EditText displayName;

  @NonNull
  public final TextView displayNameError;

  @NonNull
  public final LinearLayout displayNameFields;

  @NonNull
  public final Button editButton;

  @NonNull
  public final ImageView editProfileImage;

  @NonNull
  public final EditText email;

  @NonNull
  public final TextView emailError;

  @NonNull
  public final ImageView emailStatusIcon;

  @NonNull
  public final TextView emailStatusText;

  @NonNull
  public final TextView logout;

  @NonNull
  public final EditText mobilePhone;

  @NonNull
  public final TextView mobilePhoneError;

  @NonNull
  public final ImageView mobilePhoneStatusIcon;

  @NonNull
  public final TextView mobilePhoneStatusText;

  /**
   * Stored like any other child. The binding only stores the reference and leaves scrolling to
   * callers.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView realAvatar;

  @NonNull
  public final TextView resendEmail;

  @NonNull
  public final TextView resendMobile;

  @NonNull
  public final ConstraintLayout rootScreen;

  @NonNull
  public final Button save;

  /**
   * The binding only holds the container; starting or stopping its shimmer effect is left to the
   * code using it.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout1;

  /**
   * Holds a nested binding rather than a view. The toolbar's inner views are reached through this
   * object, and their lookups were done by CustomToolbarBinding.bind.
   */
  @NonNull
  public final CustomToolbarBinding toolbar;

  @NonNull
  public final EditText userName;

  @NonNull
  public final TextView userNameError;

  @NonNull
  public final ImageView userNameStatusIcon;

  @NonNull
  public final TextView userNameStatusText;

  /**
   * Takes one argument per field plus the root, in the same order that bind collects them. Several
   * share the ImageView, TextView or EditText type, so a swapped pair would still compile.
   */
  private FragmentProfileBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout avatarPreview, @NonNull ImageView circleImageView, @NonNull ImageView closePreview, @NonNull EditText displayName, @NonNull TextView displayNameError, @NonNull LinearLayout displayNameFields, @NonNull Button editButton, @NonNull ImageView editProfileImage, @NonNull EditText email, @NonNull TextView emailError, @NonNull ImageView emailStatusIcon, @NonNull TextView emailStatusText, @NonNull TextView logout, @NonNull EditText mobilePhone, @NonNull TextView mobilePhoneError, @NonNull ImageView mobilePhoneStatusIcon, @NonNull TextView mobilePhoneStatusText, @NonNull NestedScrollView nestedScrollView, @NonNull ProgressBar progress, @NonNull ImageView realAvatar, @NonNull TextView resendEmail, @NonNull TextView resendMobile, @NonNull ConstraintLayout rootScreen, @NonNull Button save, @NonNull ShimmerFrameLayout shimmerFrameLayout1, @NonNull CustomToolbarBinding toolbar, @NonNull EditText userName, @NonNull TextView userNameError, @NonNull ImageView userNameStatusIcon, @NonNull TextView userNameStatusText) {
    this.rootView = rootView;
    this.avatarPreview = avatarPreview;
    this.circleImageView = circleImageView;
    this.closePreview = closePreview;
    this.displayName = displayName;
    this.displayNameError = displayNameError;
    this.displayNameFields = displayNameFields;
    this.editButton = editButton;
    this.editProfileImage = editProfileImage;
    this.email = email;
    this.emailError = emailError;
    this.emailStatusIcon = emailStatusIcon;
    this.emailStatusText = emailStatusText;
    this.logout = logout;
    this.mobilePhone = mobilePhone;
    this.mobilePhoneError = mobilePhoneError;
    this.mobilePhoneStatusIcon = mobilePhoneStatusIcon;
    this.mobilePhoneStatusText = mobilePhoneStatusText;
    this.nestedScrollView = nestedScrollView;
    this.progress = progress;
    this.realAvatar = realAvatar;
    this.resendEmail = resendEmail;
    this.resendMobile = resendMobile;
    this.rootScreen = rootScreen;
    this.save = save;
    this.shimmerFrameLayout1 = shimmerFrameLayout1;
    this.toolbar = toolbar;
    this.userName = userName;
    this.userNameError = userNameError;
    this.userNameStatusIcon = userNameStatusIcon;
    this.userNameStatusText = userNameStatusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view given to bind, not a copy.
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes get no parent-derived LayoutParams until
    // the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build matching LayoutParams
    // without attaching yet.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // When this is true, parent must not be null, since addView is called on it. If bind then
    // throws, the root stays attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it names the view that was not found.
    int id;
    // Each null check breaks out of this labeled block and skips the return. Java keeps label
    // names apart from variables, so the String of the same name below is legal.
    missingId: {
      id = R.id.avatarPreview;
      // findChildViewById returns null when no descendant of rootView has this id. Its generic
      // result is cast to the declared type, so a view of another class under this id throws
      // ClassCastException rather than breaking out.
      ConstraintLayout avatarPreview = ViewBindings.findChildViewById(rootView, id);
      if (avatarPreview == null) {
        break missingId;
      }

      id = R.id.circleImageView;
      ImageView circleImageView = ViewBindings.findChildViewById(rootView, id);
      if (circleImageView == null) {
        break missingId;
      }

      id = R.id.closePreview;
      ImageView closePreview = ViewBindings.findChildViewById(rootView, id);
      if (closePreview == null) {
        break missingId;
      }

      id = R.id.displayName;
      EditText displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.displayNameError;
      TextView displayNameError = ViewBindings.findChildViewById(rootView, id);
      if (displayNameError == null) {
        break missingId;
      }

      id = R.id.displayNameFields;
      LinearLayout displayNameFields = ViewBindings.findChildViewById(rootView, id);
      if (displayNameFields == null) {
        break missingId;
      }

      id = R.id.editButton;
      Button editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.editProfileImage;
      ImageView editProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (editProfileImage == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailError;
      TextView emailError = ViewBindings.findChildViewById(rootView, id);
      if (emailError == null) {
        break missingId;
      }

      id = R.id.emailStatusIcon;
      ImageView emailStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailStatusIcon == null) {
        break missingId;
      }

      id = R.id.emailStatusText;
      TextView emailStatusText = ViewBindings.findChildViewById(rootView, id);
      if (emailStatusText == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.mobilePhone;
      EditText mobilePhone = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhone == null) {
        break missingId;
      }

      id = R.id.mobilePhoneError;
      TextView mobilePhoneError = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhoneError == null) {
        break missingId;
      }

      id = R.id.mobilePhoneStatusIcon;
      ImageView mobilePhoneStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhoneStatusIcon == null) {
        break missingId;
      }

      id = R.id.mobilePhoneStatusText;
      TextView mobilePhoneStatusText = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhoneStatusText == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.realAvatar;
      ImageView realAvatar = ViewBindings.findChildViewById(rootView, id);
      if (realAvatar == null) {
        break missingId;
      }

      id = R.id.resendEmail;
      TextView resendEmail = ViewBindings.findChildViewById(rootView, id);
      if (resendEmail == null) {
        break missingId;
      }

      id = R.id.resendMobile;
      TextView resendMobile = ViewBindings.findChildViewById(rootView, id);
      if (resendMobile == null) {
        break missingId;
      }

      id = R.id.rootScreen;
      ConstraintLayout rootScreen = ViewBindings.findChildViewById(rootView, id);
      if (rootScreen == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.shimmerFrameLayout1;
      ShimmerFrameLayout shimmerFrameLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerFrameLayout1 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because the nested binding needs only the view itself. If it is
      // absent, the method breaks out before any toolbar lookup is tried.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind throws its own exception for ids missing inside the toolbar layout. That
      // exception passes straight out of this method, so userName and the ids after it are not
      // checked.
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(toolbar);

      id = R.id.userName;
      EditText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userNameError;
      TextView userNameError = ViewBindings.findChildViewById(rootView, id);
      if (userNameError == null) {
        break missingId;
      }

      id = R.id.userNameStatusIcon;
      ImageView userNameStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (userNameStatusIcon == null) {
        break missingId;
      }

      id = R.id.userNameStatusText;
      TextView userNameStatusText = ViewBindings.findChildViewById(rootView, id);
      if (userNameStatusText == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. binding_toolbar goes in where the toolbar view
      // would otherwise be.
      return new FragmentProfileBinding((ConstraintLayout) rootView, avatarPreview, circleImageView, closePreview, displayName, displayNameError, displayNameFields, editButton, editProfileImage, email, emailError, emailStatusIcon, emailStatusText, logout, mobilePhone, mobilePhoneError, mobilePhoneStatusIcon, mobilePhoneStatusText, nestedScrollView, progress, realAvatar, resendEmail, resendMobile, rootScreen, save, shimmerFrameLayout1, binding_toolbar, userName, userNameError, userNameStatusIcon, userNameStatusText);
    }
    // getResourceName turns the failing int into a package:type/entry name for the message. For
    // example, if logout is absent, the message ends with its id name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull result, so callers of bind or inflate
    // never receive null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
