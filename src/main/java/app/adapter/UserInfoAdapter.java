/*
 * Binds a user list with three view types: group headers (type 0), plain user rows (type 1) and
 * selectable user rows with a checkbox (type 2). User rows show getColor as the name and getHint
 * as the phone. They show a rank badge layout when getWidth is positive and a circular avatar
 * loaded with Glide. The avatar URL is taken from footer, description or label, in that order. A
 * footer or description is skipped when it is ten characters or shorter or contains the default
 * head image path.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.entity.Block;
import app.util.GlideUrlUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UserInfoAdapter extends BaseMultiItemQuickAdapter<Block, BaseViewHolder> {

    /**
     * Read on every avatar load, so the context must still be reachable while rows are bound.
     */
    public WeakReference<Context> mContextWeakReference;

    public UserInfoAdapter(Context context, ArrayList<Block> goodsCartEntities) {
        super(goodsCartEntities);
        this.mContextWeakReference = new WeakReference<>(context);
        // 绑定holder
        addItemType(0, R.layout.item_header_group);

        addItemType(1, R.layout.item_user_informations);
        addItemType(2, R.layout.item_user_informations_select);

    }

    @Override
    public void convert(BaseViewHolder helper, Block item) {
        int type = helper.getItemViewType();
        String url = "";
        switch (type) {
            case 2:
                // The rank badge layout shows only for a positive width. The pifaico image
                // switches to the English drawable only when the app language is "en"; otherwise
                // it keeps whatever the layout or an earlier bind set.
                if (item.getWidth() > 0) {
                    ((LinearLayout) helper.getView(R.id.user_rank_img_lay)).setVisibility(View.VISIBLE);
                    if (Application.getInstance().language.equals("en")) {
                        helper.setImageResource(R.id.pifaico, R.drawable.pifaico_en);
                    }
                } else {
                    ((LinearLayout) helper.getView(R.id.user_rank_img_lay)).setVisibility(View.GONE);
                }

                // The checkbox image follows isEnabled on every bind.
                if (item.isEnabled()){
                    ((ImageView) helper.getView(R.id.checkboxBut)).setImageResource(R.drawable.checkboxs_ico);
                }else {
                    ((ImageView) helper.getView(R.id.checkboxBut)).setImageResource(R.drawable.checkbox_ico);
                }

                ((TextView) helper.getView(R.id.username)).setText(item.getColor());
                ((TextView) helper.getView(R.id.phone)).setText(item.getHint());

                // The footer is kept when it is longer than ten characters and lacks the default
                // head path; otherwise the description takes its place. For example, an empty
                // footer and a description containing upload/default_head.png both fail, so the
                // label is used. getFooter and getDescription must not return null, since length()
                // is called on them.
                url = item.getFooter();
                if (url.length() > 10 && url.indexOf("upload/default_head.png") == -1) {

                } else {
                    url = item.getDescription();
                }
                if ((url.length() <= 10) || (url.indexOf("upload/default_head.png") != -1)) {
                    // Whichever value is chosen passes through GlideUrlUtils.getImageUrl again
                    // when it is loaded below.
                    url = GlideUrlUtils.getImageUrl(item.getLabel());
                }
                RequestOptions cropOptions = new RequestOptions().placeholder(R.drawable.loadings).centerCrop();
                // The circle crop is what gets applied. thumbnail(0.05f) loads a preview at one
                // twentieth of full size first, and default_head shows if the load fails.
                RequestOptions options = RequestOptions.circleCropTransform();
                ((RequestBuilder) Glide.with(mContextWeakReference.get())
                        .load(GlideUrlUtils.getImageUrl(url))
                        .thumbnail(0.05f)
                        .error(R.drawable.default_head))
                        .apply(options)
                        .into((ImageView) helper.getView(R.id.userimg));

                break;
            // Type 1 binds like type 2 but without the checkbox. Here the language check runs
            // before the badge layout is shown, with the same result.
            case 1:

                if (item.getWidth() > 0) {
                    if (Application.getInstance().language.equals("en")) {
                        helper.setImageResource(R.id.pifaico, R.drawable.pifaico_en);
                    }
                    ((LinearLayout) helper.getView(R.id.user_rank_img_lay)).setVisibility(View.VISIBLE);
                } else {
                    ((LinearLayout) helper.getView(R.id.user_rank_img_lay)).setVisibility(View.GONE);
                }

                ((TextView) helper.getView(R.id.username)).setText(item.getColor());
                ((TextView) helper.getView(R.id.phone)).setText(item.getHint());

                // Same fallback as type 2: footer, then description, then a URL built from the
                // label.
                url = item.getFooter();
                if (url.length() > 10 && url.indexOf("upload/default_head.png") == -1) {

                } else {
                    url = item.getDescription();
                }
                if ((url.length() <= 10) || (url.indexOf("upload/default_head.png") != -1)) {
                    url = GlideUrlUtils.getImageUrl(item.getLabel());
                }
                RequestOptions cropOptions2 = new RequestOptions().placeholder(R.drawable.loadings).centerCrop();
                RequestOptions options2 = RequestOptions.circleCropTransform();
                ((RequestBuilder) Glide.with(mContextWeakReference.get())
                        .load(GlideUrlUtils.getImageUrl(url))
                        .thumbnail(0.05f)
                        .error(R.drawable.default_head))
                        .apply(options2)
                        .into((ImageView) helper.getView(R.id.userimg));
                break;
            //二级组
            case 0:
                ((TextView) helper.getView(R.id.tv)).setText(item.getName());
                // Group headers only set their name text and load no image.
                break;

        }
    }



}
