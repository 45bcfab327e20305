// Stand-in for the BaseRecyclerViewAdapterHelper library (com.chad.library), written for this app.
package com.chad.library.adapter.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that inflates one row layout per item and lets subclasses bind it in convert. It can
 * show an empty view while there is no data, animate rows as they appear and report row taps.
 *
 * @param <T> the item type
 * @param <K> the view holder type; must be BaseViewHolder
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int ALPHAIN = 1;
    public static final int SCALEIN = 2;
    public static final int SLIDEIN_BOTTOM = 3;
    public static final int SLIDEIN_LEFT = 4;
    public static final int SLIDEIN_RIGHT = 5;

    /** View type of the empty row; far away from any small item type an app uses. */
    private static final int EMPTY_VIEW_TYPE = 0x10000555;
    private static final long ANIMATION_DURATION_MS = 300;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    private View mEmptyView;
    private int mEmptyLayoutResId;
    private boolean mEmptyViewTaken;
    private int mAnimationType;
    private boolean mFirstOnly = true;
    private final SparseBooleanArray mAnimatedPositions = new SparseBooleanArray();
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Binds one item to its row. */
    protected abstract void convert(K helper, T item);

    /** Returns the row layout for a view type. */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    /** Makes rows animate in as they are attached: one of ALPHAIN .. SLIDEIN_RIGHT. */
    public void openLoadAnimation(int animationType) {
        mAnimationType = animationType;
    }

    /** True: each position animates only the first time it appears. False: every time. */
    public void isFirstOnly(boolean firstOnly) {
        mFirstOnly = firstOnly;
    }

    /** Shows the given layout as the only row while the data is empty. */
    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        mEmptyLayoutResId = layoutResId;
        mEmptyView = LayoutInflater.from(viewGroup.getContext())
                .inflate(layoutResId, viewGroup, false);
        mEmptyViewTaken = false;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Returns the item at the position, or null if the position is out of range. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        if (isEmptyViewShown()) {
            return 1;
        }
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isEmptyViewShown() ? EMPTY_VIEW_TYPE : super.getItemViewType(position);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == EMPTY_VIEW_TYPE) {
            // The first empty row gets the view inflated by setEmptyView; a view can belong to
            // only one holder, so any later empty row gets a fresh copy.
            View emptyView = mEmptyViewTaken
                    ? inflater.inflate(mEmptyLayoutResId, parent, false) : mEmptyView;
            mEmptyViewTaken = true;
            return createViewHolder(emptyView);
        }
        View view = inflater.inflate(getLayoutId(viewType), parent, false);
        final K holder = createViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION
                        && position < mData.size()) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW_TYPE) {
            return;
        }
        convert(holder, mData.get(position));
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        if (mAnimationType == 0 || holder.getItemViewType() == EMPTY_VIEW_TYPE) {
            return;
        }
        int position = holder.getLayoutPosition();
        if (mFirstOnly && mAnimatedPositions.get(position)) {
            return;
        }
        mAnimatedPositions.put(position, true);
        animate(holder.itemView);
    }

    private boolean isEmptyViewShown() {
        return mEmptyView != null && mData.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private K createViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    private void animate(View view) {
        Animator[] animators;
        switch (mAnimationType) {
            case ALPHAIN:
                animators = new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
                break;
            case SCALEIN:
                animators = new Animator[]{
                        ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f),
                        ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f)};
                break;
            case SLIDEIN_BOTTOM:
                // A new row is attached before it is measured; then slide from the screen bottom.
                float distance = view.getMeasuredHeight() > 0
                        ? view.getMeasuredHeight() : view.getRootView().getHeight();
                animators = new Animator[]{ObjectAnimator.ofFloat(view, "translationY",
                        distance, 0f)};
                break;
            case SLIDEIN_LEFT:
                animators = new Animator[]{ObjectAnimator.ofFloat(view, "translationX",
                        -view.getRootView().getWidth(), 0f)};
                break;
            case SLIDEIN_RIGHT:
                animators = new Animator[]{ObjectAnimator.ofFloat(view, "translationX",
                        view.getRootView().getWidth(), 0f)};
                break;
            default:
                return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(ANIMATION_DURATION_MS);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }
}
