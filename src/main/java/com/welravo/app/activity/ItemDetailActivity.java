/*
 * Shows one product passed in the launching intent as a serialized JsonObject: onCreate binds
 * views, then afterView fills the text fields, the image pager, the favorite icon and an HTML
 * description in the WebView. onQtyClick steps the quantity text between 1 and 1000 and adds that
 * amount to the cart if stock allows, while onClick handles favoriting, opening the cart and going
 * back. The favorite flag is read from and written to SharedPreferences per item id, and
 * ItemDetailPopupWindow reports back through onClickBuynowPopup. The quantity lives only in
 * tvQuantity's text, which every quantity branch parses.
 */
package com.welravo.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.ImageLoader;
import com.welbevex.android.http.VolleyHelper;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.welbevex.android.model.Cart;
import com.welbevex.android.model.CartHelper;
import com.welravo.app.FragmentActivity;
import com.welravo.app.MyView.ItemDetailPopupWindow;
import com.welravo.app.R;
import com.welravo.app.custom.ScaleView.HackyViewPager;
import com.welravo.app.fragment.CartFragment;

import java.util.ArrayList;

/*
 * 商品详情Activity (容器)
 */
public class ItemDetailActivity extends FragmentActivity implements
        ItemDetailPopupWindow.OnItemClickListener, View.OnClickListener {

    @Bind(R.id.common_titlebar_right)
    ImageView commonTitlebarRight;
    @Bind(R.id.common_titlebar_title)
    TextView commonTitlebarTitle;
    @Bind(R.id.iv_baby)
    HackyViewPager viewPager;
    @Bind(R.id.iv_favorite)
    ImageView ivFavorite;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.content_webview)
    WebView mWebView;//内容
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_stock)
    TextView tvStock;
    @Bind(R.id.tv_deal_count)
    TextView tvDealCount;
    @Bind(R.id.tv_origin)
    TextView tvOrigin;
    @Bind(R.id.tv_add)
    TextView tvAdd;
    @Bind(R.id.tv_reduce)
    TextView tvReduce;
    @Bind(R.id.tv_quantity)
    TextView tvQuantity;
    @Bind(R.id.all_choice_layout)
    LinearLayout all_choice_layout;

    /**
     * Fetched once in onCreate and used by onClickBuynowPopup to make this item the only selected
     * entry.
     */
    private Cart shoppingCart;
    /**
     * Both the step for each add or reduce tap and the lowest quantity allowed.
     */
    private final int quantityBase=1;
    private ArrayList<View> allListView;
    private ItemDetailPopupWindow popWindow;
    /**
     * Saved under a preference key of its own for each item id, so each item keeps its own flag.
     */
    private boolean isCollection = false;
    private int[] resId = {R.drawable.ic_launcher, R.drawable.ic_launcher};
    JsonObject item;
    /**
     * onClick sets 1 before showing the popup, and onClickBuynowPopup branches on it: 1 returns
     * result 119 and finishes, 2 selects the item and opens BuynowActivity.
     */
    int clickBuyType=0;//0 无触发购物等事件 1 加入购物车

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail_container);
        // Binding must come before afterView, which writes into the bound views.
        ButterKnife.bind(this);
        shoppingCart=CartHelper.getCart(getContext());
        // getExtras() and the item entry are required: the intent must carry a Serializable
        // JsonObject under "item", and everything after this reads fields from it.
        item = (JsonObject) getIntent().getExtras().getSerializable("item");
        afterView();
    }
    /*
    加载视图，添加事件，数据绑定等。
     */
    protected void afterView(){

        // Loaded before the favorite check below so that the icon matches the stored flag.
        getSaveCollection();

        // Prepares a cart item with id, name, image and price, and onQtyClick later adds the item
        // returned by getCartItem(false). parseDouble needs a numeric price string; a missing
        // price falls back to "", which throws NumberFormatException.
        CartHelper.getCartItem(true)
                    .setItemId(item.getInt("id", 0))
                    .setName( item.getString("name", ""))
                    .setImage(item.getString("main_image", ""))
                    .setPrice(Double.parseDouble(item.getString("price", "")));

        commonTitlebarTitle.setText("商品详情");
        commonTitlebarRight.setImageResource(R.drawable.icon_cart);

        tvName.setText(item.getString("name", ""));

        tvPrice.setText("￥" + item.getString("price",""));
        // A missing deal_count or stock shows as 0, e.g. "月销 0 件".
        tvDealCount.setText("月销 " + item.getInt("deal_count", 0) + " 件");
        tvStock.setText("库存 " + item.getInt("stock",0));
        tvOrigin.setText("产地： " + item.getString("origin", ""));

        // image must be present and be a JSON array; each element is an object whose image field
        // becomes one page.
        initViewPager(item.get("image").asArray());

        if(isCollection){
            ivFavorite.setImageResource(R.drawable.second_2_collection);
        }

        // The popup is built from the same item and reports its button taps through
        // onClickBuynowPopup.
        popWindow = new ItemDetailPopupWindow(this, item);
        popWindow.setOnItemClickListener(this);

        //加载内容
        WebSettings mWebSetting=mWebView.getSettings();
        mWebSetting.setDefaultTextEncodingName("utf-8");//设置编码
        mWebSetting.setBuiltInZoomControls(true);//设置缩放比例
        mWebSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置进入时不缓存

        String normalProperty=item.getString("normal_property", "");

        // The default covers a missing key and the check below covers an empty one, so both cases
        // show the same placeholder text.
        String content = item.getString("description", "该商品详情内容正在制作中。");
        if(content.equals("")){
            content="该商品详情内容正在制作中。";
        }

        String head="<h3>商品规格属性</h3><hr>";
        // For example, normal_property "500g" and description "<img>" give a spec heading and
        // rule, then <p>500g</p>, then a detail heading and rule, then <img>; both values go in as
        // raw HTML.
        content=head+"<p>"+normalProperty+"</p>"+"<h3>商品详情</h3><hr>"+content;
        mWebView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
    }

    //数量规则
    @OnClick({R.id.tv_reduce, R.id.tv_quantity, R.id.tv_add, R.id.tv_add_to_cart})
    public void onQtyClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reduce:
                // Reduce compares the text with "1": from "3" a tap shows "2", and at "1" it shows
                // a toast instead of going to 0.
                if (!tvQuantity.getText().toString().equals("" + quantityBase)) {
                    int data = Integer.valueOf(tvQuantity.getText().toString()) - quantityBase;
                    tvQuantity.setText(data + "");
                } else {
                    Toast.makeText(getContext(), "购买数量不能低于"+quantityBase+"件", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_add:
                // Add stops at exactly "1000": from "999" one tap shows "1000" and the next tap is
                // refused.
                if (!tvQuantity.getText().toString().equals("1000")) {
                    int data = Integer.valueOf(tvQuantity.getText().toString()) + quantityBase;
                    tvQuantity.setText(data + "");
                } else {
                    Toast.makeText(getContext(), "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_add_to_cart:
                // 1000 is rejected before stock is checked; otherwise a quantity above stock, such
                // as 5 against stock 3, is refused, and a missing stock counts as 0, so nothing
                // can be added.
                if(tvQuantity.getText().toString().equals("1000")){
                    Toast.makeText(getContext(), "亲，你不能购买这么多哦", Toast.LENGTH_SHORT).show();
                }else if(Integer.valueOf(tvQuantity.getText().toString())>item.getInt("stock",0)){
                    Toast.makeText(getContext(), "亲，库存不足哦", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The cart entry is keyed by the item id as a string and given the parsed
                    // quantity.
                    CartHelper.getCart(getContext()).add("" + item.getInt("id", 0), CartHelper.getCartItem(false), Integer.parseInt(tvQuantity.getText().toString()));
                    Toast.makeText(getContext(), "亲，宝贝已添加到购物车", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    //收藏、进入购物车、返回
    @Override
    @OnClick({R.id.iv_favorite, R.id.tv_goto_cart, R.id.common_titlebar_right, R.id.common_titlebar_back})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_favorite:
                // Setting a favorite saves at once, while removing one goes through a confirm
                // dialog in cancelCollection.
                if(isCollection){
                    cancelCollection();
                }else{
                    isCollection = true;
                    setSaveCollection();
                    ivFavorite.setImageResource(R.drawable.second_2_collection);
                    Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.add_to_cart:
            case R.id.tv_add_to_cart:
                clickBuyType=1;//加入购物车记录
                // Shows the all_choice_layout overlay before the popup opens; onClickBuynowPopup
                // hides it again.
                setBackgroundBlack(all_choice_layout, 0);
                popWindow.showAsDropDown(view);
                break;
            case R.id.tv_goto_cart:
            case R.id.common_titlebar_right:
                // Opens MainActivity with the CartFragment class name under showFragment and
                // finishes this screen, so going back does not return to the item.
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("showFragment", CartFragment.class.getName());
                startActivity(intent);
                finish();
                break;
            case R.id.common_titlebar_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void initViewPager(JsonArray slidePics) {
        // Clears any earlier page list so that a repeat call rebuilds the pages from scratch.
        if (allListView != null) {
            allListView.clear();
            allListView = null;
        }
        allListView = new ArrayList<View>();
        for (int i = 0; i < slidePics.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.pic_item, null);
            ImageView pic = (ImageView) view.findViewById(R.id.pic_item);
            pic.setScaleType(ImageView.ScaleType.FIT_XY);
            // ic_launcher serves both as the placeholder while loading and as the image on error.
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(pic, R.drawable.ic_launcher, R.drawable.ic_launcher);
            VolleyHelper.getInstance(mContext).getImageLoader().get(""+slidePics.get(i).asObject().getString("image", ""), listener);

            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            allListView.add(view);
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                position = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setAdapter(adapter);
    }

    private int position = 0;

    @Override
    public void onClickBuynowPopup(int type) {
        // Hides the overlay shown in onClick whatever type the popup reports; only type 1 acts
        // further.
        setBackgroundBlack(all_choice_layout, 1);
        if(type==1){
            switch (clickBuyType){
                case 1:
                    setResult(119);
                    finish();
                    break;
                case 2:
                    // Clears earlier selections so this item is the only one selected before
                    // BuynowActivity starts.
                    shoppingCart.resetSelected();
                    shoppingCart.addSelected(""+item.getInt("id",0));
                    Intent intent = new Intent(getContext(), BuynowActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Serves the prebuilt views in allListView: each page object is the view itself, so
     * isViewFromObject is an identity check and destroyItem just detaches it. With an empty image
     * array the count is 0.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return allListView.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = allListView.get(position);
            container.addView(view);
            return view;
        }
    }

    /**
     * 0 shows the view and 1 hides it with GONE; any other value leaves visibility unchanged.
     */
    public void setBackgroundBlack(View v, int what) {
        switch (what) {
            case 0:
                v.setVisibility(View.VISIBLE);
                break;
            case 1:
                v.setVisibility(View.GONE);
                break;
        }
    }

    private void setSaveCollection(){
        // commit writes synchronously before returning.
        SharedPreferences sp = getSharedPreferences("SAVECOLLECTION", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Item id 42 gives the key "isCollection42", and an item without an id uses
        // "isCollection0".
        editor.putBoolean("isCollection" + item.getInt("id", 0), isCollection);
        editor.commit();
    }

    private void getSaveCollection(){
        SharedPreferences sp = getSharedPreferences("SAVECOLLECTION", MODE_PRIVATE);
        // Defaults to false when no flag was ever saved for this id.
        isCollection = sp.getBoolean("isCollection" + item.getInt("id", 0), false);
    }

    private void cancelCollection(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("是否取消收藏");
        // Only the confirm button clears the flag, restores the normal icon and saves; the cancel
        // button just dismisses the dialog.
        dialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isCollection = false;
                ivFavorite.setImageResource(R.drawable.second_2);
                setSaveCollection();
            }
        });
        dialog.setNegativeButton("取消",null);
        dialog.create().show();
    }
}
