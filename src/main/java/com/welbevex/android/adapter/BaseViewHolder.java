/*
 * Holds one inflated row and hands it back for reuse: the constructor stores the holder in the
 * row's tag, and get reads that tag back to reuse a holder whose layout id matches. Child views
 * are looked up once and cached by id, and the setters return the holder so calls can be chained
 * in an adapter's convert. Network image loads are tracked per view id, so a reused row cancels
 * the load it started for its previous item.
 */
package com.welbevex.android.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.welbevex.android.http.VolleyHelper;

/**
 * 一行视图的持有者，缓存子视图并提供链式设置方法
 */
public class BaseViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	private final SparseArray<ImageLoader.ImageContainer> imageRequests = new SparseArray<ImageLoader.ImageContainer>();
	protected final Context context;
	protected final View convertView;
	protected final int layoutId;
	protected int position;

	protected BaseViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.context = context;
		this.layoutId = layoutId;
		this.position = position;
		// Inflates with the parent so the row's layout params apply, but without attaching it,
		// since the list attaches the returned row itself.
		this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get depends on this tag to find the holder again from a recycled view.
		this.convertView.setTag(this);
	}

	/**
	 * 复用convertView的ViewHolder；convertView为空或属于另一布局时新建
	 */
	public static BaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView != null && convertView.getTag() instanceof BaseViewHolder) {
			BaseViewHolder holder = (BaseViewHolder) convertView.getTag();
			// A recycled row from another layout is not reused; a holder for layout A offered when
			// layout B is wanted leads to a fresh inflation.
			if (holder.layoutId == layoutId) {
				holder.position = position;
				return holder;
			}
		}
		return new BaseViewHolder(context, parent, layoutId, position);
	}

	public View getView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T retrieveView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			// The cache stays valid for the life of the holder because the holder belongs to a
			// single inflated view.
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public BaseViewHolder setText(int viewId, String value) {
		TextView view = retrieveView(viewId);
		view.setText(value);
		return this;
	}

	public String getText(int viewId) {
		TextView view = retrieveView(viewId);
		return view.getText().toString();
	}

	public BaseViewHolder setTextColorRes(int viewId, int textColorRes) {
		TextView view = retrieveView(viewId);
		view.setTextColor(context.getResources().getColor(textColorRes));
		return this;
	}

	/**
	 * 用VolleyHelper的ImageLoader加载网络图片，加载中和失败时显示defaultImage
	 */
	public BaseViewHolder setImageUrl(int viewId, String imageUrl, int defaultImage) {
		ImageView view = retrieveView(viewId);
		// 复用的行先取消上一张图的请求，免得旧图盖住新图
		ImageLoader.ImageContainer old = imageRequests.get(viewId);
		if (old != null) {
			old.cancelRequest();
			imageRequests.remove(viewId);
		}
		if (imageUrl == null || imageUrl.length() == 0) {
			view.setImageResource(defaultImage);
			return this;
		}
		// The same defaultImage serves as the placeholder while loading and as the image shown on
		// error.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(view, defaultImage, defaultImage);
		// The container is kept so the next call for this view id can cancel it.
		imageRequests.put(viewId, VolleyHelper.getInstance(context).getImageLoader().get(imageUrl, listener));
		return this;
	}

	public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
		View view = retrieveView(viewId);
		view.setOnClickListener(listener);
		return this;
	}

	public BaseViewHolder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
		CompoundButton view = retrieveView(viewId);
		view.setOnCheckedChangeListener(listener);
		return this;
	}
}
