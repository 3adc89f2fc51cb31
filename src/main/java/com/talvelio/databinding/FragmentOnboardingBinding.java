/*
 * Gives typed, non-null access to the views of the fragment_onboarding layout, so callers don't
 * need repeated id lookups. Both inflate methods build the view tree from the layout resource and
 * pass its root to bind. bind looks up every required child by id and stops at the first one it
 * can't find, throwing an error that names it. Otherwise it builds the binding, using the root as
 * a ConstraintLayout. Every field is final and set once in the private constructor, so a binding
 * holds the root plus all seventeen child views.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.talvelio.R;
import com.talvelio.tools.widget.Zapp3DButton;

public final class FragmentOnboardingBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is filled by casting the view passed to bind, so the layout's
   * outermost element must be a ConstraintLayout or bind fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final Zapp3DButton next;

  @NonNull
  public final LinearLayout landingContainer;

  @NonNull
  public final LinearLayout landingView;

  @NonNull
  public final LinearLayout onboardingFooter;

  @NonNull
  public final LinearLayout onboardingHeader;

  @NonNull
  public final LinearProgressIndicator onboardingProgress;

  @NonNull
  public final AppCompatTextView onboardingTitle;

  @NonNull
  public final LinearLayout questionControlButton;

  @NonNull
  public final LinearLayout questionView;

  @NonNull
  public final MaterialButton resultNext;

  @NonNull
  public final MaterialButton skipExam;

  @NonNull
  public final AppCompatTextView vocabEstimation;

  @NonNull
  public final AppCompatTextView vocabRound;

  @NonNull
  public final RecyclerView vocabRv;

  @NonNull
  public final LinearLayout vocabView;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view, which is what
   * keeps the NonNull promises on the public fields true.
   */
  private FragmentOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout landingContainer, @NonNull LinearLayout landingView,
      @NonNull ConstraintLayout loadingLayout, @NonNull NestedScrollView nestedScrollView,
      @NonNull Zapp3DButton next, @NonNull LinearLayout onboardingFooter,
      @NonNull LinearLayout onboardingHeader, @NonNull LinearProgressIndicator onboardingProgress,
      @NonNull AppCompatTextView onboardingTitle, @NonNull LinearLayout questionControlButton,
      @NonNull LinearLayout questionView, @NonNull MaterialButton resultNext,
      @NonNull MaterialButton skipExam, @NonNull AppCompatTextView vocabEstimation,
      @NonNull AppCompatTextView vocabRound, @NonNull RecyclerView vocabRv,
      @NonNull LinearLayout vocabView) {
    this.rootView = rootView;
    this.landingContainer = landingContainer;
    this.landingView = landingView;
    this.loadingLayout = loadingLayout;
    this.nestedScrollView = nestedScrollView;
    this.next = next;
    this.onboardingFooter = onboardingFooter;
    this.onboardingHeader = onboardingHeader;
    this.onboardingProgress = onboardingProgress;
    this.onboardingTitle = onboardingTitle;
    this.questionControlButton = questionControlButton;
    this.questionView = questionView;
    this.resultNext = resultNext;
    this.skipExam = skipExam;
    this.vocabEstimation = vocabEstimation;
    this.vocabRound = vocabRound;
    this.vocabRv = vocabRv;
    this.vocabView = vocabView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that bind received, so it is the inflated layout root and never the
    // parent it may have been added to.
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the layout root is inflated without parent layout parameters
    // and is attached nowhere; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here: with attach set to true, LayoutInflater would return the
    // parent instead of the layout root. Attaching by hand afterwards keeps root as the layout's
    // own top view for bind.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view inflated from this layout; each lookup searches the descendants of rootView,
   * and none of the lookups is optional.
   */
  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the error below can name the missing view.
    int id;
    // Any break out of this labelled block skips the return and falls through to the error below.
    // Because lookups run in a fixed order, when several views are absent the message names the
    // earliest one in that order.
    missingId: {
      id = R.id.landingContainer;
      // findChildViewById yields null when no descendant has the id. For example, if
      // landingContainer is found but landingView is not, id still holds R.id.landingView at the
      // break, so the error names landingView.
      LinearLayout landingContainer = ViewBindings.findChildViewById(rootView, id);
      if (landingContainer == null) {
        break missingId;
      }

      id = R.id.landingView;
      LinearLayout landingView = ViewBindings.findChildViewById(rootView, id);
      if (landingView == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.next;
      Zapp3DButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.onboarding_footer;
      LinearLayout onboardingFooter = ViewBindings.findChildViewById(rootView, id);
      if (onboardingFooter == null) {
        break missingId;
      }

      id = R.id.onboarding_header;
      LinearLayout onboardingHeader = ViewBindings.findChildViewById(rootView, id);
      if (onboardingHeader == null) {
        break missingId;
      }

      id = R.id.onboarding_progress;
      LinearProgressIndicator onboardingProgress = ViewBindings.findChildViewById(rootView, id);
      if (onboardingProgress == null) {
        break missingId;
      }

      id = R.id.onboarding_title;
      AppCompatTextView onboardingTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardingTitle == null) {
        break missingId;
      }

      id = R.id.questionControlButton;
      LinearLayout questionControlButton = ViewBindings.findChildViewById(rootView, id);
      if (questionControlButton == null) {
        break missingId;
      }

      id = R.id.question_view;
      LinearLayout questionView = ViewBindings.findChildViewById(rootView, id);
      if (questionView == null) {
        break missingId;
      }

      id = R.id.result_next;
      MaterialButton resultNext = ViewBindings.findChildViewById(rootView, id);
      if (resultNext == null) {
        break missingId;
      }

      id = R.id.skipExam;
      MaterialButton skipExam = ViewBindings.findChildViewById(rootView, id);
      if (skipExam == null) {
        break missingId;
      }

      id = R.id.vocab_estimation;
      AppCompatTextView vocabEstimation = ViewBindings.findChildViewById(rootView, id);
      if (vocabEstimation == null) {
        break missingId;
      }

      id = R.id.vocab_round;
      AppCompatTextView vocabRound = ViewBindings.findChildViewById(rootView, id);
      if (vocabRound == null) {
        break missingId;
      }

      id = R.id.vocab_rv;
      RecyclerView vocabRv = ViewBindings.findChildViewById(rootView, id);
      if (vocabRv == null) {
        break missingId;
      }

      id = R.id.vocab_view;
      LinearLayout vocabView = ViewBindings.findChildViewById(rootView, id);
      if (vocabView == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; this cast is the point where a root
      // that is not a ConstraintLayout would fail.
      return new FragmentOnboardingBinding((ConstraintLayout) rootView, landingContainer,
          landingView, loadingLayout, nestedScrollView, next, onboardingFooter, onboardingHeader,
          onboardingProgress, onboardingTitle, questionControlButton, questionView, resultNext,
          skipExam, vocabEstimation, vocabRound, vocabRv, vocabView);
    }
    // This gives the full resource name, such as "com.talvelio:id/next", rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here at bind time as a NullPointerException with message text,
    // rather than as a null field that fails later on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
