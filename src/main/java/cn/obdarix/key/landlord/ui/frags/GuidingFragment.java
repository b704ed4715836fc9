package cn.obdarix.key.landlord.ui.frags;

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
     * initListener.
     */
    public static GuidingFragment newInstance(int imageRes) {
        GuidingFragment frag = new GuidingFragment();

        frag.setImageRes(imageRes);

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
