/*
 * Binds a header row to a NotificationTag. The tag arrives through setTag or setVariable id 36 and
 * sets dirty bit 0x1; invalidateAll sets bit 0x2. On either bit, executeBindings reads the tag's
 * icon URL and title and passes the URL to bindImage. It hides the icon when the URL is empty and
 * sets the title text. A null tag gives a null URL and title, so the icon is hidden and the text
 * is cleared.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.rts.rtsinfo.R;

/**
 * Slots 1 and 2 are the tagged icon and title of the header. The spacer in slot 3 is found by
 * id.
 */
public class ItemHeaderBindingImpl extends ItemHeaderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The spacer has no binding expression, so it is found by id and placed in slot 3.
        sViewsWithIds.put(R.id.spacing, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root, 1 the icon, 2 the title, both found by tag, and 3 the spacer.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the views in the order imageView, spacer, text, so the slots
        // are passed as 1, 3, 2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing the tags of the tagged views removes the binding markers; the spacer, found by
        // id, has none.
        this.imageView.setTag(null);
        this.text.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone makes the next executeBindings run, because its mask 0x3 includes
                // it.
                mDirtyFlags = 0x2L;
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
        // 36 is the tag variable's id; any other id returns false.
        if (36 == variableId) {
            setTag((ch.rts.push.domain.model.NotificationTag) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTag(@Nullable ch.rts.push.domain.model.NotificationTag Tag) {
        this.mTag = Tag;
        synchronized(this) {
            // Setting the same tag again still marks it dirty and rebinds; there is no equality
            // check.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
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
        ch.rts.push.domain.model.NotificationTag tag = mTag;
        java.lang.String tagIconUrl = null;
        java.lang.String tagTitle = null;
        boolean tagIconUrlEmpty = false;

        // Bits 0x1 and 0x2 both trigger a full read of the tag, since both of its values feed the
        // views.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null tag, both values stay null and the empty check below is true.
                if (tag != null) {
                    // read tag.iconUrl
                    tagIconUrl = tag.getIconUrl();
                    // read tag.title
                    tagTitle = tag.getTitle();
                }


                // read TextUtils.isEmpty(tag.iconUrl)
                tagIconUrlEmpty = android.text.TextUtils.isEmpty(tagIconUrl);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            ch.rts.shared.utils.CustomBindingAdapterKt.bindImage(this.imageView, tagIconUrl, (java.lang.Integer) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.Integer) null, (java.lang.Boolean) null, (java.lang.Integer) null, (java.lang.Integer) null, (com.bumptech.glide.request.RequestListener) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.String) null, (java.lang.Boolean) null);
            // An empty URL hides the icon; its second argument is passed as null.
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.imageView, tagIconUrlEmpty, (java.lang.Boolean) null);
            // TextViewBindingAdapter.setText compares with the current text, so an unchanged title
            // does not reset the TextView.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, tagTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tag
        flag 1 (0x2L): null
    flag mapping end*/
}
