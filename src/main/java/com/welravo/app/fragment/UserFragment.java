/*
 * Shows the account screen: user name, avatar, version label, a logout button, an image grid and
 * rows that open other screens. onCreateView inflates the layout and lets ButterKnife fill the
 * @Bind fields and wire the @OnClick methods. It then reads the login state from Auth, and
 * initView builds the avatar file path, fills the login-dependent widgets and sets up the grid.
 * isLoggined is shared state: onCreateView sets it, onResume refreshes it, logoutClicked clears
 * it, and initLoginView and avatarClicked read it. The avatar bitmap comes from a fixed file on
 * external storage, both when the view is filled and after AvatarActivity returns with request
 * code 1.
 */
package com.welravo.app.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.ImageLoader;
import com.welbevex.android.component.update.UpdateChecker;
import com.welbevex.android.http.VolleyHelper;
import com.welbevex.android.util.PackageUtils;
import com.welbevex.android.util.ToastUtils;
import com.welbevex.android.view.CircleImageView;
import com.welravo.app.R;
import com.welravo.app.activity.AvatarActivity;
import com.welravo.app.activity.ComingActivity;
import com.welravo.app.activity.LoginActivity;
import com.welravo.app.activity.MainActivity;
import com.welravo.app.activity.OrderActivity;
import com.welravo.app.activity.OrderDiningActivity;
import com.welravo.app.activity.PersonAddress;
import com.welravo.app.activity.UserOpinionActivity;
import com.welravo.app.activity.WebActivity;
import com.welravo.app.adapter.GridViewAdapter;
import com.welravo.app.component.Auth;
import com.welravo.app.http.RestClient;

import java.io.File;

public class UserFragment extends Fragment {

    @Bind(R.id.iv_avatar)
    CircleImageView ivAvatar;

    @Bind(R.id.tv_username)
    TextView tvUsername;

    @Bind(R.id.tv_vesion)
    TextView tvVersion;

    @Bind(R.id.logout)
    Button btnLogout;

    /**
     * The adapter and grid are set up by hand in initView, not through ButterKnife.
     */
    private GridViewAdapter _GridViewAdapter;
    private GridView my_gridView_user;

    /**
     * A boxed Boolean that is unboxed in each if, so it has to be assigned before initLoginView or
     * avatarClicked runs.
     */
    private Boolean isLoggined;

    private String avatarPath;
    /**
     * Both path fields are empty until initView runs; initLoginView and onActivityResult decode
     * the image from avatarFileName.
     */
    private String avatarFileName;

    @Bind(R.id.ll_my_order)
    LinearLayout ll_user_life;

    @Bind(R.id.ll_user_members)
    LinearLayout ll_user_members;

    @Bind(R.id.ll_user_cart)
    LinearLayout ll_user_cart;

    @Bind(R.id.ll_user_opinion)
    LinearLayout ll_user_opinion;

    @Bind(R.id.ll_user_consignee)
    LinearLayout ll_user_consignee;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root gets no layout parameters from the
        // container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user, null);

        // Binding has to come first, because initView and initLoginView use the bound views right
        // away.
        ButterKnife.bind(this, view);
        isLoggined = Auth.getInstance(getActivity()).isLogined();

        initView(view);

        return view;
    }

    private void initView(View view) {
        // The directory is the external storage root plus the package name plus upload, so the
        // image ends up at external-root/package-name/upload/avatar.jpg.
        avatarPath = Environment.getExternalStorageDirectory()
                + File.separator + PackageUtils.getPackageName(getActivity())
                + File.separator + "upload";

        avatarFileName = avatarPath + "/avatar.jpg";

        // This call has to follow the path assignment, because initLoginView decodes
        // avatarFileName.
        initLoginView();

        // The label text is followed by the version name read from the package.
        tvVersion.setText("当前版本 " + PackageUtils.getVersionName(getActivity()));

        my_gridView_user = (GridView) view.findViewById(R.id.gridView_user);

        // A transparent selector hides the highlight when a grid cell is pressed.
        my_gridView_user.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // pic_path is declared further down, but field initializers run during construction, so it
        // is already filled by the time this line runs.
        _GridViewAdapter = new GridViewAdapter(getActivity(), pic_path);
        my_gridView_user.setAdapter(_GridViewAdapter);

        my_gridView_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), OrderActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Called again from logoutClicked and onResume, so it has to set every widget for both states
     * and not assume their starting values.
     */
    private void initLoginView() {
        if (isLoggined) {
            btnLogout.setVisibility(View.VISIBLE);
            tvUsername.setText(Auth.getInstance(getActivity()).getUsername());

            // decodeFile returns null when the file is missing or can't be decoded, which sends
            // control to the fallback branch.
            Bitmap bitmap = BitmapFactory.decodeFile(avatarFileName);
            if (bitmap != null) {
                ivAvatar.setImageBitmap(bitmap);
            } else {
                // ic_launcher is passed as both the default and the error image for the avatar.
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(ivAvatar,
                        R.drawable.ic_launcher, R.drawable.ic_launcher);
                VolleyHelper.getInstance(getActivity()).getImageLoader().get("", listener);
            }
        } else {
            // INVISIBLE hides the button but keeps its space, so the layout does not shift when
            // login state changes.
            btnLogout.setVisibility(View.INVISIBLE);
            tvUsername.setText("登录 / 注册");

            ImageLoader.ImageListener listener = ImageLoader.getImageListener(ivAvatar,
                    R.drawable.ic_launcher, R.drawable.ic_launcher);
            VolleyHelper.getInstance(getActivity()).getImageLoader().get("", listener);
        }
    }

    @OnClick(R.id.logout)
    void logoutClicked() {
        // The flag is cleared before initLoginView so that the logged-out branch runs.
        isLoggined = false;
        Auth.getInstance(getActivity()).logout();

        initLoginView();
        ToastUtils.show(getActivity(), "您已经退出");
    }

    @OnClick({R.id.iv_avatar, R.id.tv_username})
    void avatarClicked(View view) {
        if (isLoggined) {
            Intent intent = new Intent(getActivity(), AvatarActivity.class);
            // Request code 1 is matched by case 1 in onActivityResult, which reloads the avatar
            // file.
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // The avatar is reloaded whatever the result code is, so a cancelled edit just
                // shows the file that is already there.
                Bitmap bitmap = BitmapFactory.decodeFile(avatarFileName);
                if (bitmap != null) {
                    ivAvatar.setImageBitmap(bitmap);
                } else {
                    ImageLoader.ImageListener listener = ImageLoader.getImageListener(ivAvatar,
                            R.drawable.ic_launcher, R.drawable.ic_launcher);
                    VolleyHelper.getInstance(getActivity()).getImageLoader().get("", listener);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.ll_user_cart, R.id.ll_my_dining_order, R.id.ll_my_order,
            R.id.ll_user_members, R.id.ll_user_password, R.id.ll_user_consignee,
            R.id.ll_user_opinion, R.id.ll_user_hotline, R.id.ll_user_newfood, R.id.ll_user_check_update})
    public void onClick(View v) {
        // One Intent is shared by most cases; each case sets its target class before starting it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_user_cart:
                ((MainActivity) getActivity()).setFragmentSelection(CartFragment.class);
                break;
            case R.id.ll_my_dining_order:
                intent.setClass(getActivity(), OrderDiningActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_my_order:
                intent.setClass(getActivity(), OrderActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_user_members:
                intent.setClass(getActivity(), ComingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_user_password:
                intent.setClass(getActivity(), ComingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_user_consignee:
                intent.setClass(getActivity(), PersonAddress.class);
                startActivity(intent);
                break;
            case R.id.ll_user_opinion:
                intent.setClass(getActivity(), UserOpinionActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_user_hotline:
                // On Android, ACTION_CALL needs the CALL_PHONE permission to start the call.
                Intent intentHotline = new Intent(Intent.ACTION_CALL, Uri
                        .parse("tel:4000000000"));// 直接拨打客服电话
                startActivity(intentHotline);
                break;
            case R.id.ll_user_newfood:
                intent.setClass(getActivity(), WebActivity.class);
                intent.putExtra("url", "http://newfood.example");
                startActivity(intent);
                break;
            case R.id.ll_user_check_update:
                // The update endpoint is RestClient's base URL with /update/check-android
                // appended.
                String updateServiceUrl = RestClient.getBaseUrl() + "/update/check-android";
                UpdateChecker.checkForDialog(getActivity(), updateServiceUrl);
                //是否升级
                break;
        }
    }

    /**
     * Holds five drawable ids, which initView passes to GridViewAdapter.
     */
    private int[] pic_path = new int[]{R.drawable.user_3, R.drawable.user_4, R.drawable.user_5, R.drawable.user_6, R.drawable.user_7};

    @Override
    public void onResume() {
        super.onResume();
        // Login state may have changed while the fragment was paused, for example in LoginActivity
        // opened from avatarClicked, so it is read again and the widgets are refreshed.
        isLoggined = Auth.getInstance(getActivity()).isLogined();
        initLoginView();
    }

}
