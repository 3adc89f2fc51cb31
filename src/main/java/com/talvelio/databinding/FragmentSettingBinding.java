/*
 * Builds typed references to a fixed set of views in the settings-screen layout, so callers can
 * reach them without repeated id lookups. Both inflate overloads create R.layout.fragment_setting
 * and hand its root to bind. bind looks up each required id under that root in a fixed order and
 * either builds an instance or throws, naming the first id it could not find. The child found
 * under R.id.toolbar is wrapped in its own CustomToolbarBinding. All fields are final and set once
 * by the private constructor, so an instance always points at the same views.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

/**
 * Implementing ViewBinding lets generic code reach the layout root through getRoot without knowing
 * this concrete type.
 */
public final class FragmentSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its ConstraintLayout type depends on the cast
   * performed in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The ConstraintLayout fields below are the screen's row containers; each is non-null because
   * bind checks every lookup before calling the constructor.
   */
  @NonNull
  public final ConstraintLayout aboutItem;

  @NonNull
  public final ConstraintLayout commentItem;

  @NonNull
  public final ConstraintLayout designItem;

  @NonNull
  public final ConstraintLayout editTargetItem;

  /**
   * Looked up under R.id.emailPhone and bound as a TextView, so that view in the layout must be a
   * TextView or a subclass.
   */
  @NonNull
  public final TextView emailPhone;

  /**
   * These ImageView fields, through imageView188888888888, each hold the view found under the id
   * of the same name; near-identical names differ only in digits, so match them by the exact id.
   */
  @NonNull
  public final ImageView imageView1166;

  @NonNull
  public final ImageView imageView1188;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final ImageView imageView166;

  @NonNull
  public final ImageView imageView1666;

  @NonNull
  public final ImageView imageView16666;

  @NonNull
  public final ImageView imageView166666;

  @NonNull
  public final ImageView imageView1666666;

  @NonNull
  public final ImageView imageView16666666;

  @NonNull
  public final ImageView imageView166666666;

  @NonNull
  public final ImageView imageView1666666666;

  @NonNull
  public final ImageView imageView16666666666;

  @NonNull
  public final ImageView imageView166666666666;

  @NonNull
  public final ImageView imageView166666666667;

  @NonNull
  public final ImageView imageView18;

  @NonNull
  public final ImageView imageView188;

  @NonNull
  public final ImageView imageView1888;

  @NonNull
  public final ImageView imageView18888;

  @NonNull
  public final ImageView imageView188888;

  @NonNull
  public final ImageView imageView1888888;

  @NonNull
  public final ImageView imageView18888888;

  @NonNull
  public final ImageView imageView188888888;

  @NonNull
  public final ImageView imageView1888888888;

  @NonNull
  public final ImageView imageView18888888888;

  @NonNull
  public final ImageView imageView188888888887;

  @NonNull
  public final ImageView imageView188888888888;

  @NonNull
  public final ConstraintLayout leitnerItem;

  @NonNull
  public final ConstraintLayout lessonPlayerItem;

  /**
   * The line fields are typed as plain View, so any widget under those ids satisfies bind; only a
   * missing id fails.
   */
  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  @NonNull
  public final View line6;

  @NonNull
  public final ConstraintLayout memoryItem;

  @NonNull
  public final ConstraintLayout notificationsItem;

  @NonNull
  public final ConstraintLayout profileItem;

  @NonNull
  public final ConstraintLayout questionsItem;

  @NonNull
  public final ConstraintLayout shareItem;

  @NonNull
  public final ConstraintLayout statusItem;

  @NonNull
  public final ConstraintLayout subscriptionItem;

  @NonNull
  public final ConstraintLayout supportItem;

  /**
   * These TextView fields, through textView444444447, each come from the id of the same name, with
   * the same digit-by-digit naming as the image fields.
   */
  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView44;

  @NonNull
  public final TextView textView444;

  @NonNull
  public final TextView textView4444;

  @NonNull
  public final TextView textView44444;

  @NonNull
  public final TextView textView444444;

  @NonNull
  public final TextView textView4444444;

  @NonNull
  public final TextView textView44444444;

  @NonNull
  public final TextView textView444444444;

  @NonNull
  public final TextView textView444444447;

  /**
   * Holds a nested binding rather than a view; its root is the view found under R.id.toolbar, and
   * the toolbar's own children are reached through it.
   */
  @NonNull
  public final CustomToolbarBinding toolbar;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView userName;

  /**
   * Looked up last in bind, so it is the final id that can be reported as missing.
   */
  @NonNull
  public final View view14;

  /**
   * Private, so bind is the only way to create an instance. Parameters are positional and many
   * share a type, so swapping two ImageView or TextView arguments here or at the call in bind
   * still compiles but wires the wrong view to a field.
   */
  private FragmentSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout aboutItem, @NonNull ConstraintLayout commentItem,
      @NonNull ConstraintLayout designItem, @NonNull ConstraintLayout editTargetItem,
      @NonNull TextView emailPhone, @NonNull ImageView imageView1166,
      @NonNull ImageView imageView1188, @NonNull ImageView imageView13, @NonNull ImageView imageView16,
      @NonNull ImageView imageView166, @NonNull ImageView imageView1666,
      @NonNull ImageView imageView16666, @NonNull ImageView imageView166666,
      @NonNull ImageView imageView1666666, @NonNull ImageView imageView16666666,
      @NonNull ImageView imageView166666666, @NonNull ImageView imageView1666666666,
      @NonNull ImageView imageView16666666666, @NonNull ImageView imageView166666666666,
      @NonNull ImageView imageView166666666667, @NonNull ImageView imageView18,
      @NonNull ImageView imageView188, @NonNull ImageView imageView1888, @NonNull ImageView imageView18888,
      @NonNull ImageView imageView188888, @NonNull ImageView imageView1888888,
      @NonNull ImageView imageView18888888, @NonNull ImageView imageView188888888,
      @NonNull ImageView imageView1888888888, @NonNull ImageView imageView18888888888,
      @NonNull ImageView imageView188888888887, @NonNull ImageView imageView188888888888,
      @NonNull ConstraintLayout leitnerItem, @NonNull ConstraintLayout lessonPlayerItem,
      @NonNull View line3, @NonNull View line4, @NonNull View line5, @NonNull View line6,
      @NonNull ConstraintLayout memoryItem, @NonNull ConstraintLayout notificationsItem,
      @NonNull ConstraintLayout profileItem, @NonNull ConstraintLayout questionsItem,
      @NonNull ConstraintLayout shareItem, @NonNull ConstraintLayout statusItem,
      @NonNull ConstraintLayout subscriptionItem, @NonNull ConstraintLayout supportItem,
      @NonNull TextView textView4, @NonNull TextView textView44, @NonNull TextView textView444,
      @NonNull TextView textView4444, @NonNull TextView textView44444, @NonNull TextView textView444444,
      @NonNull TextView textView4444444, @NonNull TextView textView44444444,
      @NonNull TextView textView444444444, @NonNull TextView textView444444447,
      @NonNull CustomToolbarBinding toolbar, @NonNull ImageView userImage, @NonNull TextView userName,
      @NonNull View view14) {
    // The assignments run without null checks; the @NonNull promise on each field holds only
    // because bind rejects a null lookup before it gets here.
    this.rootView = rootView;
    this.aboutItem = aboutItem;
    this.commentItem = commentItem;
    this.designItem = designItem;
    this.editTargetItem = editTargetItem;
    this.emailPhone = emailPhone;
    this.imageView1166 = imageView1166;
    this.imageView1188 = imageView1188;
    this.imageView13 = imageView13;
    this.imageView16 = imageView16;
    this.imageView166 = imageView166;
    this.imageView1666 = imageView1666;
    this.imageView16666 = imageView16666;
    this.imageView166666 = imageView166666;
    this.imageView1666666 = imageView1666666;
    this.imageView16666666 = imageView16666666;
    this.imageView166666666 = imageView166666666;
    this.imageView1666666666 = imageView1666666666;
    this.imageView16666666666 = imageView16666666666;
    this.imageView166666666666 = imageView166666666666;
    this.imageView166666666667 = imageView166666666667;
    this.imageView18 = imageView18;
    this.imageView188 = imageView188;
    this.imageView1888 = imageView1888;
    this.imageView18888 = imageView18888;
    this.imageView188888 = imageView188888;
    this.imageView1888888 = imageView1888888;
    this.imageView18888888 = imageView18888888;
    this.imageView188888888 = imageView188888888;
    this.imageView1888888888 = imageView1888888888;
    this.imageView18888888888 = imageView18888888888;
    this.imageView188888888887 = imageView188888888887;
    this.imageView188888888888 = imageView188888888888;
    this.leitnerItem = leitnerItem;
    this.lessonPlayerItem = lessonPlayerItem;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.memoryItem = memoryItem;
    this.notificationsItem = notificationsItem;
    this.profileItem = profileItem;
    this.questionsItem = questionsItem;
    this.shareItem = shareItem;
    this.statusItem = statusItem;
    this.subscriptionItem = subscriptionItem;
    this.supportItem = supportItem;
    this.textView4 = textView4;
    this.textView44 = textView44;
    this.textView444 = textView444;
    this.textView4444 = textView4444;
    this.textView44444 = textView44444;
    this.textView444444 = textView444444;
    this.textView4444444 = textView4444444;
    this.textView44444444 = textView44444444;
    this.textView444444444 = textView444444444;
    this.textView444444447 = textView444444447;
    this.toolbar = toolbar;
    this.userImage = userImage;
    this.userName = userName;
    this.view14 = view14;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get the concrete root
   * without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that bind received, not a copy, so changes made through it show on
    // screen.
    return rootView;
  }

  /**
   * Convenience overload for when there is no parent yet; the inflated root is left unattached for
   * the caller to place, for example as a fragment's returned view.
   */
  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent together with false means no parent is involved at any step of the
    // three-argument overload.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; with a null parent the addView call
   * below throws NullPointerException.
   */
  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below, because
    // LayoutInflater.inflate returns the parent rather than the inflated layout when it attaches.
    // Without this, root would be the parent, and bind would run against the wrong view.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    // The addView step runs before bind, so if bind later throws, the inflated view has already
    // been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends in bind, so the missing-view check applies to inflated layouts as
    // well as to views passed in directly.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, or of one with the same ids, and must be a
   * ConstraintLayout. Otherwise either the NullPointerException below or a ClassCastException at
   * the constructor call is thrown.
   */
  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // Labeled block: any failed lookup breaks out past the return, so control reaches the
    // exception code with id still holding the failing id. Only the first missing view is
    // reported; later ids are not checked. For example, if aboutItem is found but commentItem is
    // not, id equals R.id.commentItem at the break, and the message names commentItem.
    missingId: {
      // Setting id before the lookup is what makes the error name correct; moving it after the
      // lookup would report the previous id.
      id = R.id.aboutItem;
      // The generic result type is inferred from the variable, so a view of the wrong class under
      // this id fails with ClassCastException at the assignment instead of taking the break path.
      ConstraintLayout aboutItem = ViewBindings.findChildViewById(rootView, id);
      if (aboutItem == null) {
        break missingId;
      }

      id = R.id.commentItem;
      ConstraintLayout commentItem = ViewBindings.findChildViewById(rootView, id);
      if (commentItem == null) {
        break missingId;
      }

      id = R.id.designItem;
      ConstraintLayout designItem = ViewBindings.findChildViewById(rootView, id);
      if (designItem == null) {
        break missingId;
      }

      id = R.id.editTargetItem;
      ConstraintLayout editTargetItem = ViewBindings.findChildViewById(rootView, id);
      if (editTargetItem == null) {
        break missingId;
      }

      // Must resolve to a TextView; the same pattern of record id, look up, and break on null
      // repeats for every view that follows.
      id = R.id.emailPhone;
      TextView emailPhone = ViewBindings.findChildViewById(rootView, id);
      if (emailPhone == null) {
        break missingId;
      }

      // The ImageView lookups run in the same order as the fields, and each must exist for the
      // binding to be built.
      id = R.id.imageView1166;
      ImageView imageView1166 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1166 == null) {
        break missingId;
      }

      id = R.id.imageView1188;
      ImageView imageView1188 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1188 == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.imageView16;
      ImageView imageView16 = ViewBindings.findChildViewById(rootView, id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.imageView166;
      ImageView imageView166 = ViewBindings.findChildViewById(rootView, id);
      if (imageView166 == null) {
        break missingId;
      }

      id = R.id.imageView1666;
      ImageView imageView1666 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1666 == null) {
        break missingId;
      }

      id = R.id.imageView16666;
      ImageView imageView16666 = ViewBindings.findChildViewById(rootView, id);
      if (imageView16666 == null) {
        break missingId;
      }

      id = R.id.imageView166666;
      ImageView imageView166666 = ViewBindings.findChildViewById(rootView, id);
      if (imageView166666 == null) {
        break missingId;
      }

      id = R.id.imageView1666666;
      ImageView imageView1666666 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1666666 == null) {
        break missingId;
      }

      id = R.id.imageView16666666;
      ImageView imageView16666666 = ViewBindings.findChildViewById(rootView, id);
      if (imageView16666666 == null) {
        break missingId;
      }

      id = R.id.imageView166666666;
      ImageView imageView166666666 = ViewBindings.findChildViewById(rootView, id);
      if (imageView166666666 == null) {
        break missingId;
      }

      id = R.id.imageView1666666666;
      ImageView imageView1666666666 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1666666666 == null) {
        break missingId;
      }

      id = R.id.imageView16666666666;
      ImageView imageView16666666666 = ViewBindings.findChildViewById(rootView, id);
      if (imageView16666666666 == null) {
        break missingId;
      }

      id = R.id.imageView166666666666;
      ImageView imageView166666666666 = ViewBindings.findChildViewById(rootView, id);
      if (imageView166666666666 == null) {
        break missingId;
      }

      id = R.id.imageView166666666667;
      ImageView imageView166666666667 = ViewBindings.findChildViewById(rootView, id);
      if (imageView166666666667 == null) {
        break missingId;
      }

      id = R.id.imageView18;
      ImageView imageView18 = ViewBindings.findChildViewById(rootView, id);
      if (imageView18 == null) {
        break missingId;
      }

      id = R.id.imageView188;
      ImageView imageView188 = ViewBindings.findChildViewById(rootView, id);
      if (imageView188 == null) {
        break missingId;
      }

      id = R.id.imageView1888;
      ImageView imageView1888 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1888 == null) {
        break missingId;
      }

      id = R.id.imageView18888;
      ImageView imageView18888 = ViewBindings.findChildViewById(rootView, id);
      if (imageView18888 == null) {
        break missingId;
      }

      id = R.id.imageView188888;
      ImageView imageView188888 = ViewBindings.findChildViewById(rootView, id);
      if (imageView188888 == null) {
        break missingId;
      }

      id = R.id.imageView1888888;
      ImageView imageView1888888 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1888888 == null) {
        break missingId;
      }

      id = R.id.imageView18888888;
      ImageView imageView18888888 = ViewBindings.findChildViewById(rootView, id);
      if (imageView18888888 == null) {
        break missingId;
      }

      id = R.id.imageView188888888;
      ImageView imageView188888888 = ViewBindings.findChildViewById(rootView, id);
      if (imageView188888888 == null) {
        break missingId;
      }

      id = R.id.imageView1888888888;
      ImageView imageView1888888888 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1888888888 == null) {
        break missingId;
      }

      id = R.id.imageView18888888888;
      ImageView imageView18888888888 = ViewBindings.findChildViewById(rootView, id);
      if (imageView18888888888 == null) {
        break missingId;
      }

      id = R.id.imageView188888888887;
      ImageView imageView188888888887 = ViewBindings.findChildViewById(rootView, id);
      if (imageView188888888887 == null) {
        break missingId;
      }

      id = R.id.imageView188888888888;
      ImageView imageView188888888888 = ViewBindings.findChildViewById(rootView, id);
      if (imageView188888888888 == null) {
        break missingId;
      }

      // Row containers resume here after the image views; their order matters only in deciding
      // which id is reported when several are missing.
      id = R.id.leitnerItem;
      ConstraintLayout leitnerItem = ViewBindings.findChildViewById(rootView, id);
      if (leitnerItem == null) {
        break missingId;
      }

      id = R.id.lessonPlayerItem;
      ConstraintLayout lessonPlayerItem = ViewBindings.findChildViewById(rootView, id);
      if (lessonPlayerItem == null) {
        break missingId;
      }

      // Typed as View, so these four checks test only that the id exists, not what kind of widget
      // it is.
      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      View line5 = ViewBindings.findChildViewById(rootView, id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.line6;
      View line6 = ViewBindings.findChildViewById(rootView, id);
      if (line6 == null) {
        break missingId;
      }

      id = R.id.memoryItem;
      ConstraintLayout memoryItem = ViewBindings.findChildViewById(rootView, id);
      if (memoryItem == null) {
        break missingId;
      }

      id = R.id.notificationsItem;
      ConstraintLayout notificationsItem = ViewBindings.findChildViewById(rootView, id);
      if (notificationsItem == null) {
        break missingId;
      }

      id = R.id.profileItem;
      ConstraintLayout profileItem = ViewBindings.findChildViewById(rootView, id);
      if (profileItem == null) {
        break missingId;
      }

      id = R.id.questionsItem;
      ConstraintLayout questionsItem = ViewBindings.findChildViewById(rootView, id);
      if (questionsItem == null) {
        break missingId;
      }

      id = R.id.shareItem;
      ConstraintLayout shareItem = ViewBindings.findChildViewById(rootView, id);
      if (shareItem == null) {
        break missingId;
      }

      id = R.id.statusItem;
      ConstraintLayout statusItem = ViewBindings.findChildViewById(rootView, id);
      if (statusItem == null) {
        break missingId;
      }

      id = R.id.subscriptionItem;
      ConstraintLayout subscriptionItem = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionItem == null) {
        break missingId;
      }

      id = R.id.supportItem;
      ConstraintLayout supportItem = ViewBindings.findChildViewById(rootView, id);
      if (supportItem == null) {
        break missingId;
      }

      // The TextView lookups follow; any one of them being absent stops the search and reports
      // that id.
      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView44;
      TextView textView44 = ViewBindings.findChildViewById(rootView, id);
      if (textView44 == null) {
        break missingId;
      }

      id = R.id.textView444;
      TextView textView444 = ViewBindings.findChildViewById(rootView, id);
      if (textView444 == null) {
        break missingId;
      }

      id = R.id.textView4444;
      TextView textView4444 = ViewBindings.findChildViewById(rootView, id);
      if (textView4444 == null) {
        break missingId;
      }

      id = R.id.textView44444;
      TextView textView44444 = ViewBindings.findChildViewById(rootView, id);
      if (textView44444 == null) {
        break missingId;
      }

      id = R.id.textView444444;
      TextView textView444444 = ViewBindings.findChildViewById(rootView, id);
      if (textView444444 == null) {
        break missingId;
      }

      id = R.id.textView4444444;
      TextView textView4444444 = ViewBindings.findChildViewById(rootView, id);
      if (textView4444444 == null) {
        break missingId;
      }

      id = R.id.textView44444444;
      TextView textView44444444 = ViewBindings.findChildViewById(rootView, id);
      if (textView44444444 == null) {
        break missingId;
      }

      id = R.id.textView444444444;
      TextView textView444444444 = ViewBindings.findChildViewById(rootView, id);
      if (textView444444444 == null) {
        break missingId;
      }

      id = R.id.textView444444447;
      TextView textView444444447 = ViewBindings.findChildViewById(rootView, id);
      if (textView444444447 == null) {
        break missingId;
      }

      // Fetched as a plain View because the toolbar's contents are described by their own binding
      // class, not by this layout's fields.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check above, so CustomToolbarBinding.bind always receives a real
      // view; any exception it throws passes out of this method unchanged.
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(toolbar);

      // Looked up after the toolbar is bound, so a failure in the toolbar's own binding is raised
      // before this id is ever checked.
      id = R.id.userImage;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Last required lookup; passing this check means every field value is non-null.
      id = R.id.view14;
      View view14 = ViewBindings.findChildViewById(rootView, id);
      if (view14 == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block. The cast here is where a
      // non-ConstraintLayout root fails, and the argument order must match the constructor
      // exactly.
      return new FragmentSettingBinding((ConstraintLayout) rootView, aboutItem, commentItem,
          designItem, editTargetItem, emailPhone, imageView1166, imageView1188, imageView13,
          imageView16, imageView166, imageView1666, imageView16666, imageView166666,
          imageView1666666, imageView16666666, imageView166666666, imageView1666666666,
          imageView16666666666, imageView166666666666, imageView166666666667, imageView18,
          imageView188, imageView1888, imageView18888, imageView188888, imageView1888888,
          imageView18888888, imageView188888888, imageView1888888888, imageView18888888888,
          imageView188888888887, imageView188888888888, leitnerItem, lessonPlayerItem, line3, line4,
          line5, line6, memoryItem, notificationsItem, profileItem, questionsItem, shareItem,
          statusItem, subscriptionItem, supportItem, textView4, textView44, textView444, textView4444,
          textView44444, textView444444, textView4444444, textView44444444, textView444444444,
          textView444444447, binding_toolbar, userImage, userName, view14);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full resource name,
    // so the message shows a readable id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException with the name of the first missing view; no partial binding is
    // ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
