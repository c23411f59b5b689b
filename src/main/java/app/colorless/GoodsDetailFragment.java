/*
 * Renders one goods item from data placed in goodsJson, imgArray, introText and yudingArray before
 * the view is built: intro text, name, prices, a reservation badge and list, and a swipeable image
 * pager. onCreateView reads screen metrics, finds the views and calls showGoodsDetail
 * synchronously, so those fields must already be filled. The pager pages live in imageViews, which
 * are shared by the PagerAdapter, the page-change listener and a main-thread Handler. A Timer
 * thread drives that Handler with message 102 to advance pages, and onDestroyView cancels the
 * timer and drops queued messages. Tapping a page opens a full-screen preview, and tapping a
 * reservation row opens GoodsYudingListActivity.
 */
package app.colorless;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.goods.GoodsYudingListActivity;

import app.common.constant.AppConfig;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailFragment extends Fragment implements View.OnClickListener {


    public View rootView;
    public JSONObject goodsJson = new JSONObject();

    public GoodsDetailListener listener;

    /**
     * Static, so every instance shares one value; openYudingList sends it as "goods_id".
     */
    public static int goodsId = 0;
    /**
     * Company that owns the goods; showGoodsDetail resets it and reads it from goods_com_id on
     * every call.
     */
    public int goodsComId = 0;

    public int goodsBuyType = 0;

    public TextView goodsNameText;
    public TextView pageTopText;
    public TextView pageNextText;

    public GoodsDetailFragment() {
        // Required empty public constructor
    }


    /**
     * Must run before initViews, because the image box and the pager pages are sized from
     * screenWidth; it needs the fragment to be attached to an activity.
     */
    public void initScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenDensity = dm.density;
    }

    /**
     * 商品图片相关
     */
    public RelativeLayout bearingImgRel;
    public LinearLayout attrListLayout;
    public LayoutInflater inflater;  //布局填充器
    public ViewPager imgViewPager; //图片滚动容器
    /**
     * Prebuilt pager pages, one per imgArray entry, in display order; the adapter, the handler and
     * the page listener all index into this list.
     */
    public List<View> imageViews = new ArrayList<>();//图片资源
    public List<String> imageUrls = new ArrayList<>();

    /*当前商品的总计时器*/
    public SlideTimer timer;
    /**
     * Created only when there is more than one image; onDestroyView cancels timer, which stops
     * this task.
     */
    public SlideTask slideTask;

    /**
     * Zero-based index of the page shown, kept in step by both the timer handler and manual
     * swipes.
     */
    public int currentPage = 0;  //当前页
    public int screenWidth = 0;//屏幕宽度
    public float screenDensity;
    /**
     * Created with no Looper argument, so it handles messages on the thread that constructs the
     * fragment; SlideTask posts from the Timer thread and this handler makes the view changes
     * there.
     */
    public final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 102) {
                // 更新页面
                currentPage++;
                // Wraps around to the first page: with 3 images, currentPage 2 becomes 3, which
                // resets to 0, and the label shows 1.
                if (currentPage >= imageViews.size()) {
                    currentPage = 0;
                }
                // 切换到图片当前
                imgViewPager.setCurrentItem(currentPage, false);
                // 切换字符串图片当前页
                pageTopText.setText(String.valueOf((currentPage + 1)));
            }
        }
    };

    public String introText = "";
    public JSONArray imgArray = new JSONArray();
    public ListView yudingListView;
    public RelativeLayout yudingBox; //预定弹窗
    public RelativeLayout networkLoadingRel;
    public Button closeYudingButton;
    public ImageView yudingImage;

    public JSONArray yudingArray = new JSONArray();


    /**
     * 显示商品信息的方法
     */
    public final void showGoodsDetail() {

        // The loading overlay is hidden first, so it stays hidden even if parsing below fails.
        networkLoadingRel.setVisibility(View.GONE);

        // Every step shares this try, so the first missing or mistyped JSON key skips all the
        // remaining steps and only prints a stack trace.
        try {

            if (introText != "") {
                // The intro is appended as a new TextView with 20 px of vertical padding and a
                // line-spacing multiplier of 2.
                TextView introTextView = new TextView(rootView.getContext());
                LinearLayout.LayoutParams pL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                introTextView.setPadding(0, 20, 0, 20);
                introTextView.setTextColor(0xff555555);
                introTextView.setText(introText);
                introTextView.setTextSize(14);
                introTextView.setLineSpacing(1, 2);
                attrListLayout.addView(introTextView, pL);
            }

            goodsNameText.setText(this.goodsJson.getString("goods_name"));

            /**
             *  先取得产品视频地址
             */
            String videoUrl = "";
            String videoImgUrl = "";
            if (this.goodsJson.getString("media_file") != null && this.goodsJson.getString("media_file") != "") {

                if(this.goodsJson.getString("media_file").indexOf("http://") !=-1 || this.goodsJson.getString("media_file").indexOf("https://") !=-1) {
                    videoUrl = this.goodsJson.getString("media_file");
                }else {
                    videoUrl = AppConfig.getInstance().webBaseUrl  + this.goodsJson.getString("media_file");
                }

                // getString returns the text "null" for a JSON null, hence the extra equals check;
                // a thumbnail path containing "http" is kept, and any other path is prefixed with
                // baseUrl.
                if (this.goodsJson.getString("media_file_img") != "" && !this.goodsJson.getString("media_file_img").equals("null") && this.goodsJson.getString("media_file_img") != null) {
                    if (this.goodsJson.getString("media_file_img").indexOf("http") != -1) {
                        videoImgUrl = this.goodsJson.getString("media_file_img");
                    } else {
                        videoImgUrl = AppConfig.getInstance().baseUrl + this.goodsJson.getString("media_file_img");
                    }
                }

            }

            /**
             * 显示预定图片
             */
            if (this.goodsJson.getInt("is_yuding") > 0) {
                yudingImage.setVisibility(View.VISIBLE);
            } else {
                yudingImage.setVisibility(View.GONE);
            }

            if (this.goodsJson.getInt("is_yuding") > 0) {

            }

            // The reservation box is shown only to a logged-in user (id above 0) whose adminId has
            // more than one character; the close button hides it again.
            if (Application.getInstance().getUserId() > 0 && Application.adminId.length() > 1) {
                yudingBox.setVisibility(View.VISIBLE);
            }

            /**显示列表预定信息**/
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

            TextView ShopPriceText = (TextView) rootView.findViewById(R.id.ShopPrice);
            TextView ShopQuPriceText = (TextView) rootView.findViewById(R.id.qu_shop_price);

            // An is_price of 0 shows qu_shop_price; any other value hides that price view.
            if (this.goodsJson.getInt("is_price") == 0) {
                ShopQuPriceText.setText(this.goodsJson.getString("qu_shop_price"));
            } else {
                ShopQuPriceText.setVisibility(View.GONE);
            }

            this.goodsComId = 0;
            // getString throws on a missing key rather than returning null, so a goods record
            // without goods_com_id ends the method in the catch.
            if (this.goodsJson.getString("goods_com_id") != null) {
                this.goodsComId = this.goodsJson.getInt("goods_com_id");
            }

            // The reservation list is filled only for company 1 or for the company that owns the
            // goods: with goodsComId 5, company 5 or 1 sees it, and company 7 does not.
            if ((this.goodsComId > 0 && Application.getInstance().getCompanyId() == this.goodsComId) || Application.getInstance().getCompanyId() == 1) {

                for (int i = 0; i < this.yudingArray.length(); i++) {
                    JSONObject item = this.yudingArray.getJSONObject(i);

                    Map<String, Object> map = new HashMap<String, Object>();

                    map.put("item_name", item.getString("admin_nich"));
                    // A tiandantishi value of "10" picks the goods_bill_gc label and an empty
                    // tishiyibei; any other value uses the reservation labels.
                    map.put("ydtishilay", item.getString("tiandantishi").equals("10") ? rootView.getContext().getString(R.string.goods_bill_gc) : rootView.getContext().getString(R.string.goods_reservation));
                    map.put("tishiyibei", item.getString("tiandantishi").equals("10") ? "" : rootView.getContext().getString(R.string.goods_it));
                    map.put("item_yd_time", rootView.getContext().getString(R.string.goods_yd_time) + "：" + item.getString("yuding_time"));
                    map.put("item_zt_time", rootView.getContext().getString(R.string.goods_state_time) + "：" + item.getString("update_state_time"));
                    map.put("item_zt", item.getString("postscript"));
                    list.add(map);
                }

                // The key array and the view id array are matched by position, so both must keep
                // the same order and length.
                SimpleAdapter adapter = new SimpleAdapter(rootView.getContext(), list, R.layout.item_goodsyd_list, new String[]{"item_name", "ydtishilay", "tishiyibei", "item_yd_time", "item_zt_time", "item_zt"}, new int[]{R.id.item_name, R.id.ydtishilay, R.id.tishiyibei, R.id.item_yd_time, R.id.item_zt_time, R.id.item_zt});

                SimpleAdapter.ViewBinder viewBinder = new SimpleAdapter.ViewBinder() {
                    @Override
                    public boolean setViewValue(View view, Object data,
                                                String textRepresentation) {
                        // Returning true for an ImageView given a String stops SimpleAdapter's own
                        // image binding; every other view falls back to the default text binding.
                        if (view instanceof ImageView && data instanceof String) {
                            ImageView iv = (ImageView) view;

                            return true;
                        } else
                            return false;
                    }

                };

                adapter.setViewBinder(viewBinder);

                yudingListView.setAdapter(adapter);
                // Every row opens the same full reservation list; the tapped position is not used.
                yudingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                        openYudingList();
                    }
                });

            }

            if (this.goodsJson.getInt("is_price") == 0) {
                ShopQuPriceText.setText(this.goodsJson.getString("qu_shop_price"));
            } else {
                ShopQuPriceText.setVisibility(View.GONE);
            }


            Integer isOnSale = this.goodsJson.getInt("is_on_sale");
            String ShopPrice = this.goodsJson.getString("shop_price");

            ShopPriceText.setText(ShopPrice);


            // Read for the fixed-price check near the end of the method.
            this.goodsBuyType = this.goodsJson.getInt("goods_buy_type");


            imageViews.clear();
            if (imgArray.length() > 0) {
                for (int i = 0; i < imgArray.length(); i++) {
                    JSONObject item = imgArray.getJSONObject(i);

                    imageUrls.add(AppConfig.getInstance().baseUrl + item.getString("img_url").toString());

                    View qidong = inflater.inflate(R.layout.viewpager_goods_img, null);

                    // Each page is a square the width of the screen: on a 1080-pixel-wide display,
                    // both the layout and the image are 1080 × 1080 px.
                    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
                    LinearLayout lay = (LinearLayout) qidong.findViewById(R.id.img_lay);
                    lay.setLayoutParams(mParams);
                    // The page index is stored as a string tag; the click handler parses it back
                    // to open the preview at that image.
                    lay.setTag(String.valueOf(i));

                    ImageView iv = (ImageView) qidong.findViewById(R.id.pagergoodsimgs);
                    iv.setLayoutParams(mParams);

                    lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String index = (String) view.getTag();

                            showImageViewer(Integer.valueOf(index));
                        }
                    });


                    // Absolute image URLs load directly and relative ones get baseUrl; failed
                    // loads show the img_error drawable.
                    if (item.getString("img_url").indexOf("http://") != -1 || item.getString("img_url").indexOf("https://") != -1) {
                        Glide.with(rootView.getContext()).load(item.getString("img_url")).error(R.drawable.img_error).into(iv);
                    } else {
                        Glide.with(rootView.getContext()).load(AppConfig.getInstance().baseUrl + item.getString("img_url")).error(R.drawable.img_error).into(iv);
                    }

                    // imageViews is read here and by the handler; it is created with the
                    // field and emptied above, so a recreated view gets only its own pages.
                    imageViews.add(qidong);  //将这个View放到数组里面
                }
            }


            /// 以上功能为显示产品图片

            PagerAdapter mAdapter = new PagerAdapter() {
                @Override
                public void destroyItem(ViewGroup container, int position,
                                        Object object) {
                    // Instantiated pages are the prebuilt views themselves, so each view doubles
                    // as its page key and isViewFromObject compares by identity.
                    container.removeView(imageViews.get(position));
                }

                @Override
                public int getCount() {
                    return imageViews.size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    container.addView(imageViews.get(position));
                    return imageViews.get(position);
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

            };

            imgViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Syncing currentPage with manual swipes makes the next timer tick continue
                    // from the page the user chose.
                    currentPage = position;
                    pageTopText.setText(String.valueOf((position + 1)));
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            imgViewPager.setAdapter(mAdapter);

            // 如果有多张图片，开启轮播图片
            if (imgArray.length() > 1) {
                slideTask = new SlideTask();
                timer = new SlideTimer();
                timer.startSchedule(slideTask, 1000L, 6000L);
            }

            // The total page count; together with pageTopText it forms the "current / total"
            // indicator.
            pageNextText.setText(String.valueOf(imgArray.length()));

            if (goodsBuyType != AppConfig.TYPE_FIXED_PRICE) {
                if (Application.getInstance().getUserId() > 0 && Application.adminId.length() > 1) {
                    Integer isyuding = this.goodsJson.getInt("is_yuding");
                    if (isyuding > 0) {


                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 当前商品的轮播定时器
     */
    public class SlideTimer extends Timer {
        /**
         * java.util.Timer runs its tasks on its own background thread, which is why SlideTask only
         * posts a message instead of touching views.
         */
        public void startSchedule(SlideTask slideTask, long delay, long period) {
            super.schedule(slideTask, delay, period);
        }
    }


    /**
     * Checked by SlideTask after each tick; once it is true, the task cancels itself after posting
     * one final page-change message.
     */
    public boolean stopSlide = false;

    /**
     * 当前商品的轮播图片
     */
    public class SlideTask extends TimerTask {

        @Override
        public void run() {
            // The message carries the current time as obj; the handler acts only on what == 102.
            Message msg = new Message();
            msg.what = 102;
            msg.obj = System.currentTimeMillis();
            handler.sendMessage(msg);
            if (stopSlide) {
                System.gc();
                cancel();
            }

        }

    }


    /**
     * 显示大图的方法
     */
    public final void showImageViewer(int initIndex) {

        // Does nothing when there are no images; initIndex is the tapped page index.
        if (imgArray.length() > 0) {
            // This local list, built with the same absolute-or-baseUrl rule as the pager, is the
            // list the preview receives.
            ArrayList<String> imageUrls = new ArrayList<>();
            List<cc.shinichi.library.bean.ImageInfo> photos = new ArrayList<>();

            try {
                for (int i = 0; i < imgArray.length(); i++) {
                    JSONObject item = imgArray.getJSONObject(i);
                    cc.shinichi.library.bean.ImageInfo photo = new cc.shinichi.library.bean.ImageInfo();


                    if (item.getString("img_url").indexOf("http://") != -1 || item.getString("img_url").indexOf("https://") != -1) {
                        imageUrls.add(item.getString("img_url"));
                        photo.setOriginUrl(item.getString("img_url"));
                        photo.setThumbnailUrl(item.getString("img_url"));
                    } else {
                        imageUrls.add(AppConfig.getInstance().baseUrl + item.getString("img_url"));
                        photo.setOriginUrl(AppConfig.getInstance().baseUrl + item.getString("img_url"));
                        photo.setThumbnailUrl(AppConfig.getInstance().baseUrl + item.getString("img_url"));
                    }

                    photos.add(photo);
                }

                // ImagePreview is a shared instance configured before start: download icon, save
                // folder name, context, image list and starting index.
                cc.shinichi.library.ImagePreview imageViewer = cc.shinichi.library.ImagePreview.getInstance();
                imageViewer.setDownIconResId(R.drawable.icon_download);
                imageViewer.setFolderName("MyRiZuanImage");  //存放图片的文件夹

                imageViewer.setContext(rootView.getContext());

                imageViewer.setImageList(imageUrls);
                imageViewer.setIndex(initIndex); //保存的下标
                imageViewer.start();//开启图片查看界面

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    public final void openYudingList() {

        try {
            Intent activity = new Intent(rootView.getContext(), GoodsYudingListActivity.class);
            // Uses the static goodsId, so the activity receives the id last set on any instance.
            activity.putExtra("goods_id", goodsId);
            startActivity(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement GoodsDetailListener; otherwise a RuntimeException aborts
        // the attach.
        if (context instanceof GoodsDetailListener) {
            listener = (GoodsDetailListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments are read only into local variables.
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_goods_content, container, false);
        // 屏幕设置
        initScreenMetrics();
        // initViews also renders the goods data, so the fields it reads must be set before the
        // fragment's view is created.
        initViews();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        // Cancelling the timer stops further ticks, and removing queued 102 messages keeps the
        // handler from moving a pager whose view is being destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeMessages(102);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    public void initViews() {
        //初始化布局
        this.inflater = getLayoutInflater();
        this.bearingImgRel = (RelativeLayout) rootView.findViewById(R.id.bearingGoodsImgListRel);
        this.yudingBox = (RelativeLayout) rootView.findViewById(R.id.YudingTcBox);
        this.networkLoadingRel = (RelativeLayout) rootView.findViewById(R.id.wangluojiazai);

        this.attrListLayout = (LinearLayout) rootView.findViewById(R.id.goodsattrlist);
        LinearLayout imgListLayout = (LinearLayout) rootView.findViewById(R.id.goods_img_list);

        imgViewPager = (ViewPager) rootView.findViewById(R.id.GoodsImgViewPager);
        goodsNameText = (TextView) rootView.findViewById(R.id.goodsName);
        yudingListView = (ListView) rootView.findViewById(R.id.YdxxlistView);

        closeYudingButton = (Button) rootView.findViewById(R.id.clossyudingbox);
        closeYudingButton.setOnClickListener(this);

        pageTopText = (TextView) rootView.findViewById(R.id.img_page_top);
        pageNextText = (TextView) rootView.findViewById(R.id.img_page_next);
        yudingImage = (ImageView) rootView.findViewById(R.id.showyudingimgbox);

        // 设置大小
        LinearLayout.LayoutParams bearingLayoutParams = new LinearLayout.LayoutParams(screenWidth / 2, screenWidth / 2);

        bearingLayoutParams.width = screenWidth / 2 - 30;
        bearingLayoutParams.height = screenWidth / 2 - 30;

        bearingImgRel.setLayoutParams(bearingLayoutParams);

        // Runs last because showGoodsDetail uses every view found above.
        showGoodsDetail();

    }


    /**
     * 此主事件监听器
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        // Only the close button is handled; it hides the reservation box.
        switch (v.getId()) {
            case R.id.clossyudingbox:
                yudingBox.setVisibility(View.GONE);
                break;
            default:
        }
    }


    /**
     * Has no methods; onAttach uses it only to check the host type.
     */
    public interface GoodsDetailListener {
    }

}
