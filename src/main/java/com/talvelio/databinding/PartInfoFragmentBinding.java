/*
 * Gives typed, final references to the views of the part_info_fragment layout and builds them from
 * an inflated view tree. Both inflate overloads end in bind. bind looks up each view by resource
 * id in a fixed order and hands the results to the private constructor, which only stores them. If
 * any id cannot be found below the root, bind stops at that id and throws a NullPointerException
 * that names the resource instead of returning a binding with holes in it. The root
 * ConstraintLayout is kept twice: getRoot returns it, and it is also published as
 * bottomSheetCardView.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;
import com.talvelio.tools.widget.CustomCircleRoundProgressBar;
import com.talvelio.tools.widget.SquareProgressBar;
import com.talvelio.tools.widget.Zapp3DImageButton;
import com.talvelio.tools.widget.Zapp3DMaterialButton;

/**
 * Instances come only from bind, either directly or through inflate, because the constructor is
 * private; every public field is final and set once, so a binding always reflects the view tree it
 * was built from.
 */
public final class PartInfoFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the very object that bind casts and also
   * stores in bottomSheetCardView, so the two always refer to the same view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addComment;

  @NonNull
  public final TextView authorName;

  @NonNull
  public final ImageView authorThumbnail;

  /**
   * Unlike the other fields, this one is not found by id. bind fills it by casting the root view
   * itself, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout bottomSheetCardView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView commentsAndCount;

  @NonNull
  public final TextView commentsCount;

  @NonNull
  public final RecyclerView commentsRecyclerView;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final ConstraintLayout corner;

  @NonNull
  public final TextView devUsedStorage;

  @NonNull
  public final TextView difficultyEn;

  @NonNull
  public final TextView difficultyFa;

  /**
   * The declared field type is what bind assigns the lookup result to. findChildViewById is
   * generic, so the cast to Zapp3DImageButton happens at the assignment, and a view of another
   * class at this id would fail there with a ClassCastException rather than later.
   */
  @NonNull
  public final Zapp3DImageButton downloadButton;

  @NonNull
  public final AppCompatImageView downloadButton2;

  @NonNull
  public final TextView downloadButtonText;

  @NonNull
  public final SquareProgressBar downloadProgress;

  @NonNull
  public final AppCompatTextView duration;

  @NonNull
  public final ConstraintLayout emptyComments;

  @NonNull
  public final ConstraintLayout fileInfo;

  @NonNull
  public final TextView fullDesc;

  @NonNull
  public final View headerLine;

  @NonNull
  public final ImageView imageView22;

  @NonNull
  public final ImageView imageView23;

  @NonNull
  public final ImageView imageView24;

  @NonNull
  public final AppCompatImageView imageView6;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final TextView knowWordsPercent;

  /**
   * Both progress-bar fields use the same CustomCircleRoundProgressBar type, so code written for
   * one can be reused on the other without casts.
   */
  @NonNull
  public final CustomCircleRoundProgressBar knowWordsProgressBar;

  @NonNull
  public final TextView learnedWordsPercent;

  @NonNull
  public final TextView learningWordsPercent;

  @NonNull
  public final CustomCircleRoundProgressBar learningWordsProgressBar;

  @NonNull
  public final Zapp3DImageButton leitnerButton;

  @NonNull
  public final TextView leitnerButtonTitle;

  /**
   * Declared as FrameLayout, so the view at this id must be a FrameLayout or a subclass of it for
   * bind to succeed.
   */
  @NonNull
  public final FrameLayout loadingWithHead;

  @NonNull
  public final TextView moveFiles;

  @NonNull
  public final ProgressBar moveProgressBar;

  @NonNull
  public final TextView newWordsPercent;

  @NonNull
  public final RecyclerView partParentsRecycleView;

  @NonNull
  public final TextView partScore;

  @NonNull
  public final ImageView partThumbnail;

  @NonNull
  public final TextView partTranslateStatus;

  @NonNull
  public final TextView partTranslateText;

  @NonNull
  public final TextView removeFiles;

  @NonNull
  public final Zapp3DImageButton reportButton;

  @NonNull
  public final TextView reportButtonTitle;

  @NonNull
  public final TextView requiredSpace;

  @NonNull
  public final TextView sdUsedStorage;

  @NonNull
  public final ConstraintLayout showAllComments;

  @NonNull
  public final Zapp3DMaterialButton startButton;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView48;

  @NonNull
  public final TextView textView49;

  @NonNull
  public final TextView textView55;

  @NonNull
  public final TextView textView57;

  @NonNull
  public final TextView textView64;

  @NonNull
  public final TextView textView65;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final TextView totalWordsCount;

  @NonNull
  public final AppCompatTextView typeName;

  @NonNull
  public final View view11;

  @NonNull
  public final View view12;

  @NonNull
  public final View view123;

  @NonNull
  public final View view1234;

  /**
   * view13 is typed as ImageView while the neighbouring viewNN fields are plain View. Changing the
   * view class at this id in the layout means changing this type, the constructor parameter and
   * the local in bind together.
   */
  @NonNull
  public final ImageView view13;

  @NonNull
  public final View view15;

  @NonNull
  public final View view17;

  @NonNull
  public final ConstraintLayout wordIndexes;

  /**
   * Parameters are positional and many share a type, mostly TextView, so swapping two of them
   * still compiles. Their order must match both the call at the end of bind and the assignments
   * below.
   */
  private PartInfoFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addComment,
      @NonNull TextView authorName, @NonNull ImageView authorThumbnail,
      @NonNull ConstraintLayout bottomSheetCardView, @NonNull ImageView close,
      @NonNull TextView commentsAndCount, @NonNull TextView commentsCount,
      @NonNull RecyclerView commentsRecyclerView, @NonNull ConstraintLayout constraintLayout4,
      @NonNull ConstraintLayout constraintLayout5, @NonNull ConstraintLayout corner,
      @NonNull TextView devUsedStorage, @NonNull TextView difficultyEn,
      @NonNull TextView difficultyFa, @NonNull Zapp3DImageButton downloadButton,
      @NonNull AppCompatImageView downloadButton2, @NonNull TextView downloadButtonText,
      @NonNull SquareProgressBar downloadProgress, @NonNull AppCompatTextView duration,
      @NonNull ConstraintLayout emptyComments, @NonNull ConstraintLayout fileInfo,
      @NonNull TextView fullDesc, @NonNull View headerLine, @NonNull ImageView imageView22,
      @NonNull ImageView imageView23, @NonNull ImageView imageView24,
      @NonNull AppCompatImageView imageView6, @NonNull ImageView imageView9,
      @NonNull TextView knowWordsPercent, @NonNull CustomCircleRoundProgressBar knowWordsProgressBar,
      @NonNull TextView learnedWordsPercent, @NonNull TextView learningWordsPercent,
      @NonNull CustomCircleRoundProgressBar learningWordsProgressBar,
      @NonNull Zapp3DImageButton leitnerButton, @NonNull TextView leitnerButtonTitle,
      @NonNull FrameLayout loadingWithHead, @NonNull TextView moveFiles,
      @NonNull ProgressBar moveProgressBar, @NonNull TextView newWordsPercent,
      @NonNull RecyclerView partParentsRecycleView, @NonNull TextView partScore,
      @NonNull ImageView partThumbnail, @NonNull TextView partTranslateStatus,
      @NonNull TextView partTranslateText, @NonNull TextView removeFiles,
      @NonNull Zapp3DImageButton reportButton, @NonNull TextView reportButtonTitle,
      @NonNull TextView requiredSpace, @NonNull TextView sdUsedStorage,
      @NonNull ConstraintLayout showAllComments, @NonNull Zapp3DMaterialButton startButton,
      @NonNull TextView textView16, @NonNull TextView textView3, @NonNull TextView textView48,
      @NonNull TextView textView49, @NonNull TextView textView55, @NonNull TextView textView57,
      @NonNull TextView textView64, @NonNull TextView textView65, @NonNull AppCompatTextView title,
      @NonNull TextView totalWordsCount, @NonNull AppCompatTextView typeName, @NonNull View view11,
      @NonNull View view12, @NonNull View view123, @NonNull View view1234, @NonNull ImageView view13,
      @NonNull View view15, @NonNull View view17, @NonNull ConstraintLayout wordIndexes) {
    // No null checks are done here; every argument was already checked by bind, which is the only
    // caller, so the @NonNull promise on the fields rests on that.
    this.rootView = rootView;
    this.addComment = addComment;
    this.authorName = authorName;
    this.authorThumbnail = authorThumbnail;
    this.bottomSheetCardView = bottomSheetCardView;
    this.close = close;
    this.commentsAndCount = commentsAndCount;
    this.commentsCount = commentsCount;
    this.commentsRecyclerView = commentsRecyclerView;
    this.constraintLayout4 = constraintLayout4;
    this.constraintLayout5 = constraintLayout5;
    this.corner = corner;
    this.devUsedStorage = devUsedStorage;
    this.difficultyEn = difficultyEn;
    this.difficultyFa = difficultyFa;
    this.downloadButton = downloadButton;
    this.downloadButton2 = downloadButton2;
    this.downloadButtonText = downloadButtonText;
    this.downloadProgress = downloadProgress;
    this.duration = duration;
    this.emptyComments = emptyComments;
    this.fileInfo = fileInfo;
    this.fullDesc = fullDesc;
    this.headerLine = headerLine;
    this.imageView22 = imageView22;
    this.imageView23 = imageView23;
    this.imageView24 = imageView24;
    this.imageView6 = imageView6;
    this.imageView9 = imageView9;
    this.knowWordsPercent = knowWordsPercent;
    this.knowWordsProgressBar = knowWordsProgressBar;
    this.learnedWordsPercent = learnedWordsPercent;
    this.learningWordsPercent = learningWordsPercent;
    this.learningWordsProgressBar = learningWordsProgressBar;
    this.leitnerButton = leitnerButton;
    this.leitnerButtonTitle = leitnerButtonTitle;
    this.loadingWithHead = loadingWithHead;
    this.moveFiles = moveFiles;
    this.moveProgressBar = moveProgressBar;
    this.newWordsPercent = newWordsPercent;
    this.partParentsRecycleView = partParentsRecycleView;
    this.partScore = partScore;
    this.partThumbnail = partThumbnail;
    this.partTranslateStatus = partTranslateStatus;
    this.partTranslateText = partTranslateText;
    this.removeFiles = removeFiles;
    this.reportButton = reportButton;
    this.reportButtonTitle = reportButtonTitle;
    this.requiredSpace = requiredSpace;
    this.sdUsedStorage = sdUsedStorage;
    this.showAllComments = showAllComments;
    this.startButton = startButton;
    this.textView16 = textView16;
    this.textView3 = textView3;
    this.textView48 = textView48;
    this.textView49 = textView49;
    this.textView55 = textView55;
    this.textView57 = textView57;
    this.textView64 = textView64;
    this.textView65 = textView65;
    this.title = title;
    this.totalWordsCount = totalWordsCount;
    this.typeName = typeName;
    this.view11 = view11;
    this.view12 = view12;
    this.view123 = view123;
    this.view1234 = view1234;
    this.view13 = view13;
    this.view15 = view15;
    this.view17 = view17;
    this.wordIndexes = wordIndexes;
  }

  /**
   * Satisfies ViewBinding. The returned layout is the one passed to bind, and when inflate was
   * asked to attach it, it is the child that was added, not the parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created without a parent's layout params and
    // is not attached anywhere. The caller must add getRoot() to a container or set it as content
    // itself.
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only when attachToParent is false; with true, parent.addView is
   * called on null and throws a NullPointerException.
   */
  @NonNull
  public static PartInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here even when attaching is wanted. LayoutInflater returns the
    // parent instead of the layout root when it attaches, and bind needs the layout root. Passing
    // parent still lets the root's layout attributes be resolved against it.
    View root = inflater.inflate(R.layout.part_info_fragment, parent, false);
    // Attaching is done by hand after inflation so that root still points at the inflated layout.
    // For example, with a FrameLayout parent and true, the ConstraintLayout root is added as that
    // FrameLayout's child and is also what gets bound.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if a view is missing the exception is thrown with the
    // root already added to the parent.
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, whether freshly inflated or already on screen.
   * It does no inflation itself and never returns null: it either returns a full binding or
   * throws.
   */
  @NonNull
  public static PartInfoFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and set before each lookup, so once a lookup breaks out,
    // id still holds the resource that failed and can be named in the exception.
    int id;
    // The labeled block is an early-exit chain: each failed lookup breaks out, and full success
    // returns from inside. So reaching the code after the block always means some view was
    // missing, and the first one in lookup order is the one reported.
    missingId: {
      id = R.id.addComment;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, so an id that only the root carries would not be found this way.
      TextView addComment = ViewBindings.findChildViewById(rootView, id);
      if (addComment == null) {
        break missingId;
      }

      id = R.id.authorName;
      TextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.authorThumbnail;
      ImageView authorThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (authorThumbnail == null) {
        break missingId;
      }

      // The root is cast rather than looked up, consistent with the root being searched only
      // through its children. If the root is not a ConstraintLayout, this throws a
      // ClassCastException before any of the later lookups run.
      ConstraintLayout bottomSheetCardView = (ConstraintLayout) rootView;

      id = R.id.close;
      // Lookups run strictly in this order. If both close and commentsCount were missing, only
      // close would be reported, because the break here skips every later check.
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.commentsAndCount;
      TextView commentsAndCount = ViewBindings.findChildViewById(rootView, id);
      if (commentsAndCount == null) {
        break missingId;
      }

      id = R.id.commentsCount;
      TextView commentsCount = ViewBindings.findChildViewById(rootView, id);
      if (commentsCount == null) {
        break missingId;
      }

      id = R.id.commentsRecyclerView;
      // A RecyclerView found here has no adapter or layout manager set by the binding; that is
      // left to the caller.
      RecyclerView commentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (commentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.corner;
      ConstraintLayout corner = ViewBindings.findChildViewById(rootView, id);
      if (corner == null) {
        break missingId;
      }

      id = R.id.devUsedStorage;
      TextView devUsedStorage = ViewBindings.findChildViewById(rootView, id);
      if (devUsedStorage == null) {
        break missingId;
      }

      id = R.id.difficultyEn;
      TextView difficultyEn = ViewBindings.findChildViewById(rootView, id);
      if (difficultyEn == null) {
        break missingId;
      }

      id = R.id.difficultyFa;
      TextView difficultyFa = ViewBindings.findChildViewById(rootView, id);
      if (difficultyFa == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      // Like every typed local below, this assignment casts the found view to the declared class.
      // A view of the wrong type at this id throws a ClassCastException rather than being reported
      // as missing.
      Zapp3DImageButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.downloadButton2;
      AppCompatImageView downloadButton2 = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton2 == null) {
        break missingId;
      }

      id = R.id.downloadButtonText;
      TextView downloadButtonText = ViewBindings.findChildViewById(rootView, id);
      if (downloadButtonText == null) {
        break missingId;
      }

      id = R.id.downloadProgress;
      SquareProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.duration;
      AppCompatTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.emptyComments;
      ConstraintLayout emptyComments = ViewBindings.findChildViewById(rootView, id);
      if (emptyComments == null) {
        break missingId;
      }

      id = R.id.fileInfo;
      ConstraintLayout fileInfo = ViewBindings.findChildViewById(rootView, id);
      if (fileInfo == null) {
        break missingId;
      }

      id = R.id.fullDesc;
      TextView fullDesc = ViewBindings.findChildViewById(rootView, id);
      if (fullDesc == null) {
        break missingId;
      }

      id = R.id.headerLine;
      // Typed as plain View, so any widget class at this id is accepted; only its absence stops
      // the binding.
      View headerLine = ViewBindings.findChildViewById(rootView, id);
      if (headerLine == null) {
        break missingId;
      }

      id = R.id.imageView22;
      ImageView imageView22 = ViewBindings.findChildViewById(rootView, id);
      if (imageView22 == null) {
        break missingId;
      }

      id = R.id.imageView23;
      ImageView imageView23 = ViewBindings.findChildViewById(rootView, id);
      if (imageView23 == null) {
        break missingId;
      }

      id = R.id.imageView24;
      ImageView imageView24 = ViewBindings.findChildViewById(rootView, id);
      if (imageView24 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      AppCompatImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.knowWordsPercent;
      TextView knowWordsPercent = ViewBindings.findChildViewById(rootView, id);
      if (knowWordsPercent == null) {
        break missingId;
      }

      id = R.id.knowWordsProgressBar;
      // Same lookup pattern as the rest; the cast to the custom progress-bar class happens on this
      // assignment.
      CustomCircleRoundProgressBar knowWordsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (knowWordsProgressBar == null) {
        break missingId;
      }

      id = R.id.learnedWordsPercent;
      TextView learnedWordsPercent = ViewBindings.findChildViewById(rootView, id);
      if (learnedWordsPercent == null) {
        break missingId;
      }

      id = R.id.learningWordsPercent;
      TextView learningWordsPercent = ViewBindings.findChildViewById(rootView, id);
      if (learningWordsPercent == null) {
        break missingId;
      }

      id = R.id.learningWordsProgressBar;
      CustomCircleRoundProgressBar learningWordsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (learningWordsProgressBar == null) {
        break missingId;
      }

      id = R.id.leitnerButton;
      Zapp3DImageButton leitnerButton = ViewBindings.findChildViewById(rootView, id);
      if (leitnerButton == null) {
        break missingId;
      }

      id = R.id.leitnerButtonTitle;
      TextView leitnerButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (leitnerButtonTitle == null) {
        break missingId;
      }

      id = R.id.loadingWithHead;
      FrameLayout loadingWithHead = ViewBindings.findChildViewById(rootView, id);
      if (loadingWithHead == null) {
        break missingId;
      }

      id = R.id.moveFiles;
      TextView moveFiles = ViewBindings.findChildViewById(rootView, id);
      if (moveFiles == null) {
        break missingId;
      }

      id = R.id.moveProgressBar;
      // The framework ProgressBar type means a subclass of it in the layout would still bind here.
      ProgressBar moveProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (moveProgressBar == null) {
        break missingId;
      }

      id = R.id.newWordsPercent;
      TextView newWordsPercent = ViewBindings.findChildViewById(rootView, id);
      if (newWordsPercent == null) {
        break missingId;
      }

      id = R.id.partParentsRecycleView;
      RecyclerView partParentsRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (partParentsRecycleView == null) {
        break missingId;
      }

      id = R.id.partScore;
      TextView partScore = ViewBindings.findChildViewById(rootView, id);
      if (partScore == null) {
        break missingId;
      }

      id = R.id.partThumbnail;
      ImageView partThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (partThumbnail == null) {
        break missingId;
      }

      id = R.id.partTranslateStatus;
      TextView partTranslateStatus = ViewBindings.findChildViewById(rootView, id);
      if (partTranslateStatus == null) {
        break missingId;
      }

      id = R.id.partTranslateText;
      TextView partTranslateText = ViewBindings.findChildViewById(rootView, id);
      if (partTranslateText == null) {
        break missingId;
      }

      id = R.id.removeFiles;
      TextView removeFiles = ViewBindings.findChildViewById(rootView, id);
      if (removeFiles == null) {
        break missingId;
      }

      id = R.id.reportButton;
      Zapp3DImageButton reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.reportButtonTitle;
      TextView reportButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportButtonTitle == null) {
        break missingId;
      }

      id = R.id.requiredSpace;
      TextView requiredSpace = ViewBindings.findChildViewById(rootView, id);
      if (requiredSpace == null) {
        break missingId;
      }

      id = R.id.sdUsedStorage;
      TextView sdUsedStorage = ViewBindings.findChildViewById(rootView, id);
      if (sdUsedStorage == null) {
        break missingId;
      }

      id = R.id.showAllComments;
      ConstraintLayout showAllComments = ViewBindings.findChildViewById(rootView, id);
      if (showAllComments == null) {
        break missingId;
      }

      id = R.id.startButton;
      // startButton uses a different custom button class from downloadButton, leitnerButton and
      // reportButton. Changing the widget in the layout requires changing this local, the field
      // and the constructor parameter together.
      Zapp3DMaterialButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView48;
      TextView textView48 = ViewBindings.findChildViewById(rootView, id);
      if (textView48 == null) {
        break missingId;
      }

      id = R.id.textView49;
      TextView textView49 = ViewBindings.findChildViewById(rootView, id);
      if (textView49 == null) {
        break missingId;
      }

      id = R.id.textView55;
      TextView textView55 = ViewBindings.findChildViewById(rootView, id);
      if (textView55 == null) {
        break missingId;
      }

      id = R.id.textView57;
      TextView textView57 = ViewBindings.findChildViewById(rootView, id);
      if (textView57 == null) {
        break missingId;
      }

      id = R.id.textView64;
      TextView textView64 = ViewBindings.findChildViewById(rootView, id);
      if (textView64 == null) {
        break missingId;
      }

      id = R.id.textView65;
      TextView textView65 = ViewBindings.findChildViewById(rootView, id);
      if (textView65 == null) {
        break missingId;
      }

      id = R.id.title;
      // title and typeName are typed as AppCompatTextView rather than TextView, so a plain
      // TextView at either id would fail the cast here.
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.totalWordsCount;
      TextView totalWordsCount = ViewBindings.findChildViewById(rootView, id);
      if (totalWordsCount == null) {
        break missingId;
      }

      id = R.id.typeName;
      AppCompatTextView typeName = ViewBindings.findChildViewById(rootView, id);
      if (typeName == null) {
        break missingId;
      }

      id = R.id.view11;
      View view11 = ViewBindings.findChildViewById(rootView, id);
      if (view11 == null) {
        break missingId;
      }

      id = R.id.view12;
      View view12 = ViewBindings.findChildViewById(rootView, id);
      if (view12 == null) {
        break missingId;
      }

      id = R.id.view123;
      View view123 = ViewBindings.findChildViewById(rootView, id);
      if (view123 == null) {
        break missingId;
      }

      id = R.id.view1234;
      View view1234 = ViewBindings.findChildViewById(rootView, id);
      if (view1234 == null) {
        break missingId;
      }

      id = R.id.view13;
      // The only viewNN lookup typed as ImageView; the others accept any View.
      ImageView view13 = ViewBindings.findChildViewById(rootView, id);
      if (view13 == null) {
        break missingId;
      }

      id = R.id.view15;
      View view15 = ViewBindings.findChildViewById(rootView, id);
      if (view15 == null) {
        break missingId;
      }

      id = R.id.view17;
      View view17 = ViewBindings.findChildViewById(rootView, id);
      if (view17 == null) {
        break missingId;
      }

      id = R.id.wordIndexes;
      // This is the last check; after it every local is non-null, which is what allows the
      // constructor call below to satisfy all its @NonNull parameters.
      ConstraintLayout wordIndexes = ViewBindings.findChildViewById(rootView, id);
      if (wordIndexes == null) {
        break missingId;
      }

      // The root is cast again for the first argument. It is the same object as
      // bottomSheetCardView, so the binding holds the root twice. Arguments are positional and
      // must follow the constructor's order exactly.
      return new PartInfoFragmentBinding((ConstraintLayout) rootView, addComment, authorName,
          authorThumbnail, bottomSheetCardView, close, commentsAndCount, commentsCount,
          commentsRecyclerView, constraintLayout4, constraintLayout5, corner, devUsedStorage,
          difficultyEn, difficultyFa, downloadButton, downloadButton2, downloadButtonText,
          downloadProgress, duration, emptyComments, fileInfo, fullDesc, headerLine, imageView22,
          imageView23, imageView24, imageView6, imageView9, knowWordsPercent, knowWordsProgressBar,
          learnedWordsPercent, learningWordsPercent, learningWordsProgressBar, leitnerButton,
          leitnerButtonTitle, loadingWithHead, moveFiles, moveProgressBar, newWordsPercent,
          partParentsRecycleView, partScore, partThumbnail, partTranslateStatus, partTranslateText,
          removeFiles, reportButton, reportButtonTitle, requiredSpace, sdUsedStorage,
          showAllComments, startButton, textView16, textView3, textView48, textView49, textView55,
          textView57, textView64, textView65, title, totalWordsCount, typeName, view11, view12,
          view123, view1234, view13, view15, view17, wordIndexes);
    }
    // Reached only through a break, so id is the first missing view. getResourceName turns it into
    // a readable name of the form package:id/entry, for example one ending in id/close when the
    // close view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps bind from ever returning a partly filled binding. The message reads "Missing
    // required view with ID: " followed by the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
