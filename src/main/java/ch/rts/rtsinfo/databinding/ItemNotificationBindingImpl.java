/*
 * Binds one push notification row. It copies fields of a NotificationData into the row's image,
 * pictogram, caption, subtitle and title views, and turns a click on the row into a call on the
 * handler with the notification and position. Each setter stores its variable, ORs a bit into
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * lock, and it updates views only when the notification bit or the full-invalidate bit is set.
 * Whether the notification has an action sets most of the row's look: colours, alpha, background,
 * clickability and title style. The handler and position are read only when a click arrives.
 */
package ch.rts.rtsinfo.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import ch.rts.push.domain.model.NotificationData;
import ch.rts.rtsinfo.R;
import ch.rts.shared.utils.CustomBindingAdapterKt;

import com.bumptech.glide.request.RequestListener;

public class ItemNotificationBindingImpl extends ItemNotificationBinding implements ch.rts.rtsinfo.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // text_flow has an id but no binding expression, so it is mapped by id to slot 6 of the
        // bindings array, which is the Flow passed to the superclass.
        sViewsWithIds.put(R.id.text_flow, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemNotificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at index 0, the five tagged views at 1 to 5, and text_flow at 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.helper.widget.Flow) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clearing the tags removes the layout markers used to find the views, now that each view
        // is held in a field.
        this.image.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.picto.setTag(null);
        this.tvCaption.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ch.rts.rtsinfo.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them. 0x8 is the full-invalidate bit,
                // and the 0x9 masks in executeBindings include it, so every view update runs.
                mDirtyFlags = 0x8l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the position and handler bits that change
            // no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids this layout does not use, so the caller can tell the variable was
        // not taken; an object of the wrong type for a known id fails the cast instead.
        boolean variableSet = true;
        if (22 == variableId) {
            setNotification((ch.rts.push.domain.model.NotificationData) variable);
        }
        else if (26 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (14 == variableId) {
            setHandler((ch.rts.shared.ui.push.notifications.NotificationsActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNotification(@Nullable ch.rts.push.domain.model.NotificationData Notification) {
        this.mNotification = Notification;
        synchronized(this) {
            // Bit 0x1 is the notification; executeBindings tests it together with the
            // full-invalidate bit 0x8.
            mDirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x2 only; no view depends on position, which is read when the row is clicked.
            mDirtyFlags |= 0x2l;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public void setHandler(@Nullable ch.rts.shared.ui.push.notifications.NotificationsActionHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x4 only; like position, the handler is read at click time and changes no view.
            mDirtyFlags |= 0x4l;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (zero local fields are passed to the superclass), so
        // no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags in one locked step means a setter that runs during the
            // pass leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String notificationImageUrl = null;
        float textAlpha = 0;
        java.lang.String notificationTitle = null;
        boolean notificationRead = false;
        int notificationBackgroundColor = 0;
        boolean notificationHasImage = false;
        boolean notificationHasImageNot = false;
        boolean notificationHasAction = false;
        boolean notificationHasActionNot = false;
        boolean notificationHasMedia = false;
        boolean notificationHasMediaNot = false;
        boolean notificationPodcast = false;
        boolean notificationTitleEmpty = false;
        int subtitleColor = 0;
        java.lang.String notificationMessage = null;
        int titleTextAppearance = 0;
        boolean notificationIsVideo = false;
        long notificationDateTime = 0;
        Drawable pictoDrawable = null;
        // Read once into a local so the whole pass works on one notification reference.
        NotificationData notification = mNotification;

        if ((dirtyFlags & 0x9l) != 0) {
                // With a null notification every value keeps its default: false flags, null
                // strings and a zero time. As a result the image, pictogram and subtitle end up
                // gone.
                if (notification != null) {
                    // read notification.imageUrl
                    notificationImageUrl = notification.getImageUrl();
                    // read notification.dateTime
                    notificationDateTime = notification.getDateTime();
                    // read notification.hasImage
                    notificationHasImage = notification.hasImage();
                    // read notification.message
                    notificationMessage = notification.getMessage();
                    // read notification.podcast
                    notificationPodcast = notification.getPodcast();
                    // read notification.hasAction
                    notificationHasAction = notification.hasAction();
                    // read notification.hasMedia
                    notificationHasMedia = notification.hasMedia();
                    // read notification.title
                    notificationTitle = notification.getTitle();
                }
            if((dirtyFlags & 0x9l) != 0) {
                // 0x20 marks a podcast and 0x10 a non-podcast; 0x10 is tested below to pick the
                // video or audio pictogram.
                if(notificationPodcast) {
                        dirtyFlags |= 0x20l;
                }
                else {
                        dirtyFlags |= 0x10l;
                }
            }
            if((dirtyFlags & 0x9l) != 0) {
                if(notificationHasAction) {
                        dirtyFlags |= 0x200l;
                        dirtyFlags |= 0x800l;
                }
                else {
                        dirtyFlags |= 0x100l;
                        dirtyFlags |= 0x400l;
                }
            }

                // read !notification.hasImage
                notificationHasImageNot = !notificationHasImage;
                // read notification.hasAction ? @color/colorAccent : @color/textCaption
                subtitleColor = ((notificationHasAction) ? (getColorFromResource(tvSubtitle, R.color.colorAccent)) : (getColorFromResource(tvSubtitle, R.color.textCaption)));
                // read !notification.hasAction
                notificationHasActionNot = !notificationHasAction;
                // read notification.hasAction ? 1.0f : 0.6f
                textAlpha = ((notificationHasAction) ? (1.0f) : (0.6f));
                // read !notification.hasMedia
                notificationHasMediaNot = !notificationHasMedia;
                // read TextUtils.isEmpty(notification.title)
                notificationTitleEmpty = TextUtils.isEmpty(notificationTitle);
            if((dirtyFlags & 0x9l) != 0) {
                if(notificationHasActionNot) {
                        // 0x4000 is set only when the notification has an action; it gates reading
                        // the stored read state below.
                        dirtyFlags |= 0x80l;
                        dirtyFlags |= 0x8000l;
                }
                else {
                        dirtyFlags |= 0x40l;
                        dirtyFlags |= 0x4000l;
                }
            }
                // read !notification.hasAction ? @color/read_background : @color/colorSurface
                notificationBackgroundColor = ((notificationHasActionNot) ? (getColorFromResource(rootLayout, R.color.read_background)) : (getColorFromResource(rootLayout, R.color.colorSurface)));
        }
        // The stored read state is read only for notifications with an action; those without one
        // are forced to read further down.
        if((dirtyFlags & 0x4000l) != 0) {
                if (notification != null) {
                    // read notification.read
                    notificationRead = notification.getRead();
                }
        }
        // Reached only for non-podcasts: isVideo true gives the play icon, false the wave icon.
        if((dirtyFlags & 0x10l) != 0) {
                    if (notification != null) {
                    // read notification.isVideo
                    notificationIsVideo = notification.isVideo();
                }
            if((dirtyFlags & 0x10l) != 0) {
                if(notificationIsVideo) {
                        dirtyFlags |= 0x2000l;
                }
                else {
                        dirtyFlags |= 0x1000l;
                }
            }
                // read notification.isVideo ? @drawable/ic_play : @drawable/ic_wave
                pictoDrawable = ((notificationIsVideo) ? (AppCompatResources.getDrawable(picto.getContext(), R.drawable.ic_play)) : (AppCompatResources.getDrawable(picto.getContext(), R.drawable.ic_wave)));
        }

        // Runs after the video/wave choice, so a podcast's icon replaces it.
        if((dirtyFlags & 0x9l) != 0) {
            // podcasts always use the podcast icon
            if (notificationPodcast) {
                pictoDrawable = AppCompatResources.getDrawable(picto.getContext(), R.drawable.ic_podcast);
            }
            // notifications without action are shown as read
            if (notificationHasActionNot) {
                // Example: hasAction false with read false gives notificationRead true and the
                // Body1 title style, while hasAction true with read false gives Subtitle2.
                notificationRead = true;
            }
            if((dirtyFlags & 0x9l) != 0) {
                if(notificationRead) {
                        dirtyFlags |= 0x20000l;
                }
                else {
                        dirtyFlags |= 0x10000l;
                }
            }
            // read notification.read ? @style/TextAppearance.RTS.Body1 : @style/TextAppearance.RTS.Subtitle2
            titleTextAppearance = ((notificationRead) ? (R.style.TextAppearanceRTSBody1) : (R.style.TextAppearanceRTSSubtitle2));
        }
        // Uses the same mask as the computation above, so every view is refreshed from one
        // consistent set of values.
        if ((dirtyFlags & 0x9l) != 0) {
            // The URL is passed whatever hasImage says; the image's visibility comes from
            // setIsGone on the next line.
            CustomBindingAdapterKt.bindImage(this.image, notificationImageUrl, (java.lang.Integer) null, true, (java.lang.Boolean) null, (java.lang.Boolean) null, 4, (java.lang.Boolean) null, (java.lang.Integer) null, (java.lang.Integer) null, (RequestListener) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.String) null, (java.lang.Boolean) null);
            CustomBindingAdapterKt.setIsGone(this.image, notificationHasImageNot, (java.lang.Boolean) null);
            // Example: a notification with an action gets the colorSurface background, full alpha
            // and the accent subtitle colour. One without an action gets read_background, 0.6
            // alpha and the caption colour.
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(notificationBackgroundColor));
            // hasAction is passed as the clickable flag, so rows without an action do not take
            // taps.
            ViewBindingAdapter.setOnClick(this.rootLayout, mCallback2, notificationHasAction);
            ch.rts.rtsinfo.utilities.CustomBindingAdapterKt.bindSrcCompat(this.picto, pictoDrawable);
            CustomBindingAdapterKt.setIsGone(this.picto, notificationHasMediaNot, (java.lang.Boolean) null);
            // The time is boxed here; with a null notification it is 0.
            CustomBindingAdapterKt.setDateTime(this.tvCaption, java.lang.Long.valueOf(notificationDateTime));
            TextViewBindingAdapter.setText(this.tvSubtitle, notificationTitle);
            this.tvSubtitle.setTextColor(subtitleColor);
            CustomBindingAdapterKt.setIsGone(this.tvSubtitle, notificationTitleEmpty, (java.lang.Boolean) null);
            TextViewBindingAdapter.setText(this.tvTitle, notificationMessage);
            CustomBindingAdapterKt.textAppearanceStyle(this.tvTitle, titleTextAppearance);
            // View.setAlpha exists only from API 11, so older builds keep full opacity.
            if(getBuildSdkInt() >= 11) {

                this.tvCaption.setAlpha(textAlpha);
                this.tvSubtitle.setAlpha(textAlpha);
                this.tvTitle.setAlpha(textAlpha);
            }
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // position
        java.lang.Integer position = mPosition;
        // notification
        ch.rts.push.domain.model.NotificationData notification = mNotification;
        // handler
        ch.rts.shared.ui.push.notifications.NotificationsActionHandler handler = mHandler;



        // Notification and position are read at click time, so the handler gets the latest values
        // set; with no handler the click does nothing.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            handler.onItemClicked(notification, position);
        }
    }
}
