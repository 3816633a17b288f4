/*
 * Shows a list of picture paths as square thumbnails. appendData picks the thumbnail edge: two per
 * row when the appended batch holds exactly four pictures, otherwise three per row. Each tap is
 * passed, by position, to an optional OnItemClickListener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;

public class Contribute11PicAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {

    private ArrayList<String> items = new ArrayList<>();
    private Context mContext;
    /**
     * Both values are always set equal, so thumbnails are square. They stay 0 until the first
     * non-null appendData.
     */
    private int picW, picH;

    public Contribute11PicAdapter(Context context){
        this.mContext = context;
    }

    public void appendData(ArrayList<String> itemData){
        if(itemData == null){
            return;
        }
        // The size comes from the batch being added, not the running total. For example, appending
        // four after two still uses the two-column size.
        if (itemData.size() == 4){                //当图片数量为四个时
            picW = picH = (Variable.WIDTH - Util.toDip(25)) / 2;
        }else {
            // This divides the screen width, less 30 dp, into three equal edges.
            picW = picH = (Variable.WIDTH - Util.toDip(30)) / 3;
        }
        this.items.addAll(itemData);
        notifyDataSetChanged();
    }

    /**
     * This clears without notifying, so the list on screen changes only on a later appendData or
     * notify call.
     */
    public void clearData(){
        this.items.clear();
    }

    @NonNull
    @Override
    public RVBaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contribute11_pic_item, null);
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RVBaseViewHolder rvBaseViewHolder, final int i) {

        // This guard skips binding for a position past the list, leaving the row as it was.
        if (items != null && items.size() > i){
            ImageView contribute11_pic = (ImageView) rvBaseViewHolder.retrieveView(R.id.contribute11_pic);
            // Set on every bind, because picW can change between appendData calls while views are
            // recycled.
            contribute11_pic.getLayoutParams().width = picW;    //设置图片的宽
            contribute11_pic.getLayoutParams().height = picH;

            //显示封面
            rvBaseViewHolder.setImageView(R.id.contribute11_pic, items.get(i), picH,picH);

            //图片的点击事件
            rvBaseViewHolder.itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (onItemClickListener != null){
                        onItemClickListener.setOnItemClickListener(i);
                    }
                }
            });
        }

    }

    /**
     * Stays null until set, and taps are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
