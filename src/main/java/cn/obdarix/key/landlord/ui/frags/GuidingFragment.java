package cn.obdarix.key.landlord.ui.frags;

import android.os.Bundle;
import android.widget.ImageView;

import cn.obdarix.key.landlord.R;
import cn.obdarix.key.landlord.util.StringUtils;

import wind.thousand.com.common.ui.ImageFragment;

/**
 * One page of the guide, showing a single image.
 */
public class GuidingFragment extends ImageFragment {
    private int imageRes;
    private String imageUrl;

    private ImageView imageView;

    /**
     * The image resource is set here, before the fragment's views exist. It is only read in
     * initView and initListener.
     */
    public static GuidingFragment newInstance(int imageRes) {
        GuidingFragment frag = new GuidingFragment();

        frag.setImageRes(imageRes);
        // kept in the arguments too, which a fragment rebuilt by the system gets back
        Bundle args = new Bundle();
        args.putInt("imageRes", imageRes);
        frag.setArguments(args);

        return frag;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_guiding;
    }

    @Override
    protected void initView() {
        imageView = rootView.findViewById(R.id.img);
        if (getArguments() != null) imageRes = getArguments().getInt("imageRes");
    }

    @Override
    protected void initListener() {
        // A non-blank imageUrl takes precedence. Otherwise the resource from newInstance is
        // loaded.
        if (!StringUtils.isBlank(imageUrl)) {
            loadImage(imageView, imageUrl);
        }
        else {
            loadImage(imageView, imageRes);
        }
    }
}
