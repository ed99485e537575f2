/*
 * Concrete binding for the empty notifications screen: it wires the settings button's click to the
 * handler and toggles the button from showActivate. setHandler ORs 0x1 and setShowActivate ORs 0x2
 * into mDirtyFlags, and invalidateAll sets 0x4. executeBindings attaches the listener only for 0x4
 * and recomputes the button's gone state for 0x2 or 0x4. The handler is read at click time, so
 * replacing it needs no view update.
 */
package ch.rts.shared.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.rts.shared.BR;
import ch.rts.shared.R;

/**
 * Slot 1 is the tagged settings button and slot 2 the image, found by id. Button clicks arrive
 * here through the OnClickListener built with source id 1.
 */
public class NotifEmptyBindingImpl extends NotifEmptyBinding implements ch.rts.shared.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 2 is the image, looked up by id. Slots 0 and 1 come from binding tags.
        sViewsWithIds.put(R.id.emptyImageView, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public NotifEmptyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root, the button and the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private NotifEmptyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ch.rts.shared.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit that sets the click listener, and it also forces the
                // visibility to be recomputed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((ch.rts.shared.ui.push.notifications.NotificationsActionHandler) variable);
        }
        else if (BR.showActivate == variableId) {
            // The cast is unchecked, so a value that is not a Boolean under this id throws
            // ClassCastException.
            setShowActivate((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable ch.rts.shared.ui.push.notifications.NotificationsActionHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 is in neither mask of executeBindings, so a new handler changes no view and
            // takes effect on the next tap.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    public void setShowActivate(@Nullable java.lang.Boolean ShowActivate) {
        this.mShowActivate = ShowActivate;
        synchronized(this) {
            // Bit 0x2 lies in the 0x6 mask, so the button's state is recomputed on the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.showActivate);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showActivate = mShowActivate;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowActivate = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowActivateNot = false;

        // 0x6 means the showActivate bit or the invalidate bit. For example, setShowActivate(true)
        // gives 0x2, and 0x2 & 0x6 = 0x2, so safeUnbox yields true and its negation, false, is
        // passed on. A null value unboxes to false, so the negation is true.
        if ((dirtyFlags & 0x6L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(showActivate)
                androidxDatabindingViewDataBindingSafeUnboxShowActivate = androidx.databinding.ViewDataBinding.safeUnbox(showActivate);


                // read !androidx.databinding.ViewDataBinding.safeUnbox(showActivate)
                androidxDatabindingViewDataBindingSafeUnboxShowActivateNot = !androidxDatabindingViewDataBindingSafeUnboxShowActivate;
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.mboundView1.setOnClickListener(mCallback1);
        }
        // setIsGone receives the negation of showActivate, with null as its second argument.
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.mboundView1, androidxDatabindingViewDataBindingSafeUnboxShowActivateNot, (java.lang.Boolean) null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        ch.rts.shared.ui.push.notifications.NotificationsActionHandler handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        // sourceId is not checked, since the listener with id 1 is the only one built here. With a
        // null handler the tap is dropped.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            handler.openNotificationSettings();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): showActivate
        flag 2 (0x4L): null
    flag mapping end*/
}
