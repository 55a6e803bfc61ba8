/*
 * Fresco drawee view that shows a grey placeholder and failure colour, centre-crops images and
 * resolves image URIs before loading them. Each constructor calls initBack once the superclass has
 * built the drawee hierarchy. setImageURI then picks one of three load paths from the string it is
 * given.
 */
package com.alterio.android.aiparent.weiget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alterio.android.aiparent.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class PImageView extends SimpleDraweeView {

    public PImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        initBack();
    }

    public PImageView(Context context) {
        super(context);
        initBack();
    }

    public PImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBack();
    }

    public PImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBack();
    }

    public PImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initBack();
    }

    /**
     * Reads the hierarchy that the superclass constructor created, so it has to run after
     * super(...). Placeholder and failure share one colour resource, so a failed load looks the
     * same as one still loading.
     */
    private void initBack() {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        hierarchy.setPlaceholderImage(R.color.c666666);
        hierarchy.setFailureImage(R.color.c666666);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        setHierarchy(hierarchy);
    }

    @Override
    public void setImageURI(String uri) {
        // A null or empty URI loads the bundled default image resource and starts no network
        // request.
        if (TextUtils.isEmpty(uri)) {
            super.setActualImageResource(R.mipmap.default_img);
        } else if (uri.startsWith("http")) {
            super.setImageURI(uri);
        } else {
            // Relative paths are resolved against the image repository host
            super.setImageURI("https://img-repo.example/"+uri);
        }
    }
}
