/*
 * Inflates the live-TV screen layout and resolves its child views by resource ID into one holder
 * of final fields, so callers reach each view directly instead of repeating lookups. The static
 * factory inflates the layout and looks up every required ID in a fixed, nested order. Only when
 * all of them are present does it hand the kept views to the constructor. Several IDs are checked
 * for presence but not kept. If any checked view is absent, the factory turns the ID of the first
 * absent one into its resource name and throws, so it never returns a partly filled holder.
 */
package binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.stb.qsmart.R;

/**
 * Holds view references only: it performs no lookups and keeps no state besides these final
 * fields, so one instance stays tied to the single inflated tree it was built from.
 */
public final class LiveBinding {
   /**
    * The root of the inflated tree and the view the caller attaches or returns as content; it is
    * the inflated layout itself cast to ConstraintLayout, not a looked-up child.
    */
   public final ConstraintLayout root;
   public final AppCompatImageView profileIcon;
   /**
    * Bound to R.id.tv_title, while titleText below is bound to R.id.text_title; the two names are
    * easy to swap, so check the ID before changing either.
    */
   public final AppCompatTextView title;
   public final RecyclerView epgList;
   public final LinearLayout emptyFavoritesLayout;
   public final LinearLayout lockedCategoryLayout;
   public final LinearLayout unlockingCategoryLayout;
   public final ImageView leftArrow;
   public final RecyclerView categoryList;
   public final RecyclerView streamList;
   /**
    * Declared as plain View because R.id.menutext is looked up without a cast, so any view type
    * under that ID is accepted.
    */
   public final View menuText;
   public final AppCompatTextView playError;
   public final PlayerView playerView;
   /**
    * The ProgressBar under R.id.progress; the SpinKitView under R.id.progress_bar must also exist
    * for inflation to succeed, but it is not kept here.
    */
   public final ProgressBar progress;
   public final SurfaceView surfaceView;
   /**
    * Bound to R.id.text_title.
    */
   public final AppCompatTextView titleText;
   public final TextView channelNameOverlay;
   /**
    * Bound to R.id.tv_dec.
    */
   public final AppCompatTextView decText;
   public final AppCompatTextView endTimer;
   public final AppCompatTextView profileName;
   public final AppCompatTextView startTimer;
   public final TextView totalChannels;
   public final View videoBlackBackground;

   /**
    * Stores each argument in the field of the same name with no checks, so nulls are accepted
    * here; the factory below is what guarantees every argument is non-null. Arguments are
    * positional, and seven share the AppCompatTextView type, three are RecyclerView and three
    * LinearLayout, so swapping two of the same type still compiles and silently binds the wrong
    * view.
    */
   public LiveBinding(ConstraintLayout root, RecyclerView epgList, AppCompatImageView profileIcon, LinearLayout emptyFavoritesLayout, LinearLayout lockedCategoryLayout, LinearLayout unlockingCategoryLayout, ImageView leftArrow, RecyclerView categoryList, RecyclerView streamList, View menuText, AppCompatTextView playError, PlayerView playerView, ProgressBar progress, SurfaceView surfaceView, AppCompatTextView titleText, TextView channelNameOverlay, AppCompatTextView decText, AppCompatTextView endTimer, AppCompatTextView profileName, AppCompatTextView startTimer, AppCompatTextView title, TextView totalChannels, View videoBlackBackground) {
      this.root = root;
      this.epgList = epgList;
      this.profileIcon = profileIcon;
      this.emptyFavoritesLayout = emptyFavoritesLayout;
      this.lockedCategoryLayout = lockedCategoryLayout;
      this.unlockingCategoryLayout = unlockingCategoryLayout;
      this.leftArrow = leftArrow;
      this.categoryList = categoryList;
      this.streamList = streamList;
      this.menuText = menuText;
      this.playError = playError;
      this.playerView = playerView;
      this.progress = progress;
      this.surfaceView = surfaceView;
      this.titleText = titleText;
      this.channelNameOverlay = channelNameOverlay;
      this.decText = decText;
      this.endTimer = endTimer;
      this.profileName = profileName;
      this.startTimer = startTimer;
      this.title = title;
      this.totalChannels = totalChannels;
      this.videoBlackBackground = videoBlackBackground;
   }

   /**
    * Each lookup sits inside the null check of the one before, so control reaches the constructor
    * call only when every checked view is found. The variable id is set before every checked
    * lookup, which lets the fall-through after the chain report exactly the first ID that failed.
    * For example, if both categoryIcon and epgList were absent, the chain stops at categoryIcon
    * and the message names that one, not epgList.
    */
   public static LiveBinding inflate(LayoutInflater inflater, ViewGroup parent) {
      // With attachToRoot false the root is not added to parent; parent only supplies layout
      // parameters for the root's layout attributes, and attaching the returned root is left to
      // the caller.
      View root = inflater.inflate(R.layout.fragment_live, parent, false);
      int id = R.id.bottomContainer;
      // findChildViewById searches below root, not root itself. A missing ID yields null, and
      // casting null succeeds, so absence reaches the null check. A view of the wrong type under
      // the ID instead throws ClassCastException at the cast, before the missing-view message can
      // be built.
      ConstraintLayout bottomContainer = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
      if (bottomContainer != null) {
         // categoryIcon, clock, clockImg and the three guidelines are presence checks only; none
         // becomes a field, but an absent one still aborts inflation.
         id = R.id.categoryIcon;
         ImageView imageView = (ImageView) ViewBindings.findChildViewById(root, id);
         if (imageView != null) {
            id = R.id.clock;
            TextClock constraintLayout = (TextClock) ViewBindings.findChildViewById(root, id);
            if (constraintLayout != null) {
               id = R.id.clockImg;
               ImageView clockImg = (ImageView) ViewBindings.findChildViewById(root, id);
               if (clockImg != null) {
                  // The root is cast only after four lookups have succeeded, so a layout whose
                  // root is not a ConstraintLayout fails with ClassCastException at this point; id
                  // is left unchanged because the root is not found by ID.
                  ConstraintLayout constraintLayout2 = (ConstraintLayout) root;
                  id = R.id.epgList;
                  RecyclerView epgList = (RecyclerView) ViewBindings.findChildViewById(root, id);
                  if (epgList != null) {
                     // Local names are offset from the IDs: guideline1 holds R.id.guideline2,
                     // guideline2 holds R.id.guideline3 and guideline3 holds R.id.guideline4.
                     id = R.id.guideline2;
                     Guideline guideline1 = (Guideline) ViewBindings.findChildViewById(root, id);
                     if (guideline1 != null) {
                        id = R.id.guideline3;
                        Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(root, id);
                        if (guideline2 != null) {
                           id = R.id.guideline4;
                           Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(root, id);
                           if (guideline3 != null) {
                              id = R.id.iv_profile_icon;
                              AppCompatImageView ivProfileIcon = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
                              if (ivProfileIcon != null) {
                                 id = R.id.layout_empty_favorites;
                                 LinearLayout layoutEmptyFavorites = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                 if (layoutEmptyFavorites != null) {
                                    id = R.id.layout_locked_category;
                                    LinearLayout layoutLockedCategory = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                    if (layoutLockedCategory != null) {
                                       id = R.id.layout_unlocking_category;
                                       LinearLayout layoutUnlockingCategory = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                       if (layoutUnlockingCategory != null) {
                                          id = R.id.left_arrow;
                                          ImageView leftArrow = (ImageView) ViewBindings.findChildViewById(root, id);
                                          if (leftArrow != null) {
                                             id = R.id.lv_category;
                                             RecyclerView lvCategory = (RecyclerView) ViewBindings.findChildViewById(root, id);
                                             if (lvCategory != null) {
                                                id = R.id.lv_stream;
                                                RecyclerView lvStream = (RecyclerView) ViewBindings.findChildViewById(root, id);
                                                if (lvStream != null) {
                                                   id = R.id.menutext;
                                                   // The result is kept uncast, which is why the
                                                   // menuText field is typed View.
                                                   View menutext = ViewBindings.findChildViewById(root, id);
                                                   if (menutext != null) {
                                                      TextView textView = (TextView) ViewBindings.findChildViewById(root, R.id.menutext1);
                                                      id = R.id.playError;
                                                      AppCompatTextView playError = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                                      if (playError != null) {
                                                         id = R.id.player_view;
                                                         PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(root, id);
                                                         if (playerView != null) {
                                                            // R.id.playlist, progress_bar, right_info and space,
                                                            // like tv_favori, tv_favorite, tv_movie and
                                                            // tv_series further down, are required but not
                                                            // stored. Removing one from the layout breaks
                                                            // inflation even though no field depends on it.
                                                            id = R.id.playlist;
                                                            AppCompatTextView playlist = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                                            if (playlist != null) {
                                                               id = R.id.progress;
                                                               ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(root, id);
                                                               if (progress != null) {
                                                                  id = R.id.progress_bar;
                                                                  SpinKitView progressBar = (SpinKitView) ViewBindings.findChildViewById(root, id);
                                                                  if (progressBar != null) {
                                                                     id = R.id.right_info;
                                                                     ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
                                                                     if (constraintLayout3 != null) {
                                                                        id = R.id.space;
                                                                        TextView space = (TextView) ViewBindings.findChildViewById(root, id);
                                                                        if (space != null) {
                                                                           id = R.id.surface_view;
                                                                           SurfaceView surfaceView = (SurfaceView) ViewBindings.findChildViewById(root, id);
                                                                           if (surfaceView != null) {
                                                                              id = R.id.text_title;
                                                                              AppCompatTextView textTitle = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                                                              if (textTitle != null) {
                                                                                 id = R.id.tv_channel_name_overlay;
                                                                                 TextView channelNameOverlay = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                 if (channelNameOverlay != null) {
                                                                                    id = R.id.tv_dec;
                                                                                    AppCompatTextView tvDec = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                                                                    if (tvDec != null) {
                                                                                       id = R.id.tv_end_timer;
                                                                                       AppCompatTextView tvEndTimer = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                                                                       if (tvEndTimer != null) {
                                                                                          id = R.id.tv_favori;
                                                                                          AppCompatTextView tvFavori = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                                                                          if (tvFavori != null) {
                                                                                             id = R.id.tv_favorite;
                                                                                             AppCompatTextView tvFavorite = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                                                                             if (tvFavorite != null) {
                                                                                                id = R.id.tv_movie;
                                                                                                AppCompatTextView tvMovie = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                                                                                if (tvMovie != null) {
                                                                                                   id = R.id.tv_profile_name;
                                                                                                   AppCompatTextView tvProfileName = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                                                                                   if (tvProfileName != null) {
                                                                                                      id = R.id.tv_series;
                                                                                                      AppCompatTextView tvSeries = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                                                                                      if (tvSeries != null) {
                                                                                                         id = R.id.tv_start_timer;
                                                                                                         AppCompatTextView tvStartTimer = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                                                                                         if (tvStartTimer != null) {
                                                                                                            id = R.id.tv_title;
                                                                                                            AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                                                                                            if (tvTitle != null) {
                                                                                                               // Cast to TextView rather than AppCompatTextView,
                                                                                                               // matching the totalChannels field type, so a plain
                                                                                                               // TextView in the layout is accepted here.
                                                                                                               id = R.id.tvTotalChannels;
                                                                                                               TextView tvTotalChannels = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                               if (tvTotalChannels != null) {
                                                                                                                  id = R.id.video_black_background;
                                                                                                                  View videoBlackBackground = ViewBindings.findChildViewById(root, id);
                                                                                                                  if (videoBlackBackground != null) {
                                                                                                                     // The arguments follow the lookup order, which
                                                                                                                     // matches the constructor's parameter order.
                                                                                                                     // lvCategory goes to categoryList, lvStream to
                                                                                                                     // streamList, textTitle to titleText, tvDec to
                                                                                                                     // decText and tvTitle to title. A new view must be
                                                                                                                     // added to the field list, the constructor and this
                                                                                                                     // call in the same position.
                                                                                                                     return new LiveBinding(constraintLayout2, epgList, ivProfileIcon, layoutEmptyFavorites, layoutLockedCategory, layoutUnlockingCategory, leftArrow, lvCategory, lvStream, menutext, playError, playerView, progress, surfaceView, textTitle, channelNameOverlay, tvDec, tvEndTimer, tvProfileName, tvStartTimer, tvTitle, tvTotalChannels, videoBlackBackground);
                                                                                                                  }
                                                                                                               }
                                                                                                            }
                                                                                                         }
                                                                                                      }
                                                                                                   }
                                                                                                }
                                                                                             }
                                                                                          }
                                                                                       }
                                                                                    }
                                                                                 }
                                                                              }
                                                                           }
                                                                        }
                                                                     }
                                                                  }
                                                               }
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when some checked lookup returned null. id still holds that lookup's ID,
      // because the nesting stops before id is reassigned. getResourceName returns the full
      // package:type/entry form, so the message ends in id/epgList when epgList is the first
      // absent view.
      String missingId = root.getResources().getResourceName(id);
      // Throws immediately with the absent view's name, so the failure points at the layout
      // instead of surfacing later as an unexplained null dereference in a caller.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
