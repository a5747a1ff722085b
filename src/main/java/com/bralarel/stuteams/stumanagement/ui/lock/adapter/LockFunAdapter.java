/*
 * Binds LockFunBean.DataBean items into item_lock_fun rows, each showing a local icon resource and
 * a title. Row taps are passed on to a caller-supplied OnClickItem.
 */
package com.bralarel.stuteams.stumanagement.ui.lock.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarel.stuteams.stumanagement.R;
import com.bralarel.stuteams.stumanagement.net.bean.LockFunBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class LockFunAdapter extends BaseQuickAdapter<LockFunBean.DataBean, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener {

    public LockFunAdapter() {
        super(R.layout.item_lock_fun);

        // The adapter acts as its own item click listener, so taps are routed through onItemClick
        // below.
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, LockFunBean.DataBean item) {

        ImageView mImg = helper.getView(R.id.item_lock_fun_iv_img);
        TextView mText = helper.getView(R.id.item_lock_fun_tv_text);
        // getLocalIcon must return a drawable resource id, not a URL or path.
        mImg.setImageResource(item.getLocalIcon());
        mText.setText(item.getTitle());

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // setOnClickItem must be called before any tap, because onClickItem is used without a null
        // check; the handler receives the item's title, its position and the item itself.
        onClickItem.onItemClick(mData.get(position).getTitle(), position, mData.get(position));
    }

    private OnClickItem onClickItem;

    public interface OnClickItem {


        void onItemClick(String text, int position, LockFunBean.DataBean mDataBean);
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }
}
